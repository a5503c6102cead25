/**
 * Codec stage base whose subclasses process and transform a DelayedEventBuffer and implement reset
 * and finish.
 */
public abstract class AbstractFilter extends BaseCodec {
   int state;

   AbstractFilter() throws Throwable {
      super();
      throw new Error();
   }

   abstract int process(DelayedEventBuffer buffer);

   abstract void reset();

   abstract int transform(DelayedEventBuffer buffer);

   abstract void finish();
}
