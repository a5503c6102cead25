/**
 * Integer-keyed lookups. This interface fixes only the signatures, not what the keys or indexes
 * mean.
 */
public interface IndexLookup {
   int[] lookupRange(int first, int second);

   boolean hasEntry(int index);

   boolean isActive(int index, byte guard);

   boolean matches(int index, int target);

   int indexOf(int value);

   int[] entriesFor(int key);

   int countFor(int key);

   int[] listFor(int key);

   int sizeFor(int key);

   int firstFor(int value);

   int lastFor(int value);

   boolean isPresent(int index);

   boolean isValid(int key);

   int lookupAt(int first, int second);

   boolean isLoaded(int key);

   boolean isCached(int index);

   boolean isReady(int index);
}
