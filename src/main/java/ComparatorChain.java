/*
 * Wraps a single delegate Comparator and forwards comparisons to it. More comparators can be
 * appended only when the delegate is itself a ComparatorChain; they then pass down to the first
 * link whose delegate is null. Subclasses compare TextPair values through the protected helpers.
 */
import java.util.Comparator;

public abstract class ComparatorChain implements Comparator {

   Comparator delegate;
   static final int maxDepth = 2;

   /**
    * If the delegate is a plain Comparator, cmp is dropped without error; setFallback and
    * setPrimary behave the same way.
    */
   final void appendComparator(Comparator cmp, int m) {
      try {
      if (delegate == null)
         delegate = cmp;
      else if (delegate instanceof ComparatorChain){
		  // Only a call with this tested m value throws; setFallback, setPrimary and the recursive
		  // call below pass other values.
		  if(m == 41905375) throw new java.lang.IllegalStateException();
		  ((ComparatorChain) delegate).appendComparator(cmp, 814932202);
      }
      } catch (RuntimeException e) {
         throw SoundMixer.wrapError(e, new StringBuilder().append("jf.p(").append(')').toString());
      }
   }

	protected final int compareNodes(TextPair nodeLeft, TextPair nodeRight, int m) {
	   try {
	   // An empty chain throws IllegalStateException unless m matches the tested value, which
	   // yields 0; compareFirst and compareSecond just return 0.
	   if (null == delegate){
		   if(m == -366074461) return 0;
		   else throw new java.lang.IllegalStateException();
	   }
	   else
		   return delegate.compare(nodeLeft, nodeRight);
	   } catch (RuntimeException e) {
		   throw SoundMixer.wrapError(e, new StringBuilder().append("jf.b(").append(')').toString());
	   }
	}

	public boolean identityEquals(Object comparator) {
	   return super.equals(comparator);
   }

	@Override
	public boolean equals(Object paramobject) {
		try {
			return super.equals(paramobject);
		} catch (RuntimeException e) {
			throw SoundMixer.wrapError(e, new StringBuilder().append("jf.equals(").append(')').toString());
		}
	}

	protected ComparatorChain() {
	}

	final void setFallback(Comparator secondary) {
		if (delegate == null)
			delegate = secondary;
		else if (delegate instanceof ComparatorChain)
			((ComparatorChain) delegate).appendComparator(secondary, 459230814);
	}

	final void setPrimary(Comparator primary) {
		if (delegate == null)
			delegate = primary;
		else if (delegate instanceof ComparatorChain)
			((ComparatorChain) delegate).appendComparator(primary, 1008341679);
	}

	protected final int compareFirst(TextPair nodeLeft, TextPair nodeRight) {
		if (null == delegate)
			return 0;
		else
			return delegate.compare(nodeLeft, nodeRight);
	}

	protected final int compareSecond(TextPair nodeLeft, TextPair nodeRight) {
		if (null == delegate)
			return 0;
		else
			return delegate.compare(nodeLeft, nodeRight);
	}
}
