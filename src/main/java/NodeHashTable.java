/*
 * Stores BaseCodec nodes in a fixed number of buckets, each a circular doubly linked list through
 * next and prev, headed by a sentinel that links to itself when empty. A key picks its bucket by
 * key & (bucketCount - 1), which reaches every bucket only when bucketCount is a power of two.
 * Inserts append before the sentinel. Lookups walk one bucket and leave lookupNode on the node
 * after the match. The cursor methods walk all buckets in order through iterCursor and iterNode.
 * That state lives in the table, so it supports one walk at a time.
 */
import java.util.Iterator;

/**
 * Implements Iterable without a type argument, so a for-each loop over the table sees Object
 * elements.
 */
public final class NodeHashTable implements Iterable {
   /**
    * The find methods set it to the node after the match, or to null when nothing matched.
    */
   BaseCodec lookupNode;
   /**
    * Number of buckets entered so far; iterNode belongs to bucket iterCursor - 1.
    */
   int iterCursor = 0;
   /**
    * Next node to hand out in the current bucket. When it equals that bucket's sentinel, the
    * bucket is finished.
    */
   BaseCodec iterNode;
   BaseCodec[] buckets;
   int bucketCount;

   /**
    * Starts a walk from bucket 0 and returns its first node, or null for an empty table. rewind,
    * restartIteration, rewindIteration, startIteration and iterateFromStart do the same.
    */
   public BaseCodec reset() {
      this.iterCursor = 0;
      return this.nextNode();
   }

   public BaseCodec rewind() {
      this.iterCursor = 0;
      return this.nextNode();
   }

   public BaseCodec restartIteration() {
      this.iterCursor = 0;
      return this.nextNode();
   }

   public BaseCodec rewindIteration() {
      this.iterCursor = 0;
      return this.nextNode();
   }

   public BaseCodec startIteration() {
      this.iterCursor = 0;
      return this.nextNode();
   }

   /**
    * advance, step and moveNext each follow the same steps as nextNode and share its cursor.
    */
   public BaseCodec advance() {
      if(this.iterCursor > 0 && this.iterNode != this.buckets[this.iterCursor - 1]) {
         BaseCodec current = this.iterNode;
         this.iterNode = current.next;
         return current;
      } else {
         while(this.iterCursor < this.bucketCount) {
            BaseCodec first = this.buckets[this.iterCursor++].next;
            if(first != this.buckets[this.iterCursor - 1]) {
               this.iterNode = first.next;
               return first;
            }
         }

         return null;
      }
   }

   public BaseCodec step() {
      if(this.iterCursor > 0 && this.iterNode != this.buckets[this.iterCursor - 1]) {
         BaseCodec current = this.iterNode;
         this.iterNode = current.next;
         return current;
      } else {
         while(this.iterCursor < this.bucketCount) {
            BaseCodec first = this.buckets[this.iterCursor++].next;
            if(first != this.buckets[this.iterCursor - 1]) {
               this.iterNode = first.next;
               return first;
            }
         }

         return null;
      }
   }

   public BaseCodec moveNext() {
      if(this.iterCursor > 0 && this.iterNode != this.buckets[this.iterCursor - 1]) {
         BaseCodec current = this.iterNode;
         this.iterNode = current.next;
         return current;
      } else {
         while(this.iterCursor < this.bucketCount) {
            BaseCodec first = this.buckets[this.iterCursor++].next;
            if(first != this.buckets[this.iterCursor - 1]) {
               this.iterNode = first.next;
               return first;
            }
         }

         return null;
      }
   }

   /**
    * A node still in a list (prev not null) is unlinked first, so it is not left in two lists. It
    * is then spliced in just before the sentinel, at the bucket's tail. A node already holding the
    * same key stays, and the find methods return whichever was added first. insertAtBucket and
    * addNode do the same.
    */
   public void putNode(BaseCodec node, long key) {
      if(node.prev != null) {
         node.unlink();
      }

      // Example: key -1 with 8 buckets masks to 7; with a positive bucketCount the long mask keeps
      // the index non-negative for any key.
      BaseCodec sentinel = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.prev = sentinel.prev;
      node.next = sentinel;
      node.prev.next = node;
      node.next.prev = node;
      node.key = key;
   }

   /**
    * Each call builds a new BucketIterator over this table, as openIterator, cursorIterator,
    * iterator and newIterator also do.
    */
   public Iterator createIterator() {
      return new BucketIterator(this);
   }

   public Iterator openIterator() {
      return new BucketIterator(this);
   }

   public Iterator cursorIterator() {
      return new BucketIterator(this);
   }

   @Override
   public Iterator iterator() {
      return new BucketIterator(this);
   }

   /**
    * Re-reads sentinel.next on each pass, since unlink() relinks the list; the loop ends only if
    * that call takes the node out. iterCursor is not reset, so iteration must be restarted
    * afterwards.
    */
   public void clearBuckets() {
      for(int index = 0; index < this.bucketCount; ++index) {
         BaseCodec sentinel = this.buckets[index];

         for(BaseCodec node = sentinel.next; node != sentinel; node = sentinel.next) {
            node.unlink();
         }
      }

      this.lookupNode = null;
      this.iterNode = null;
   }

   public void insertAtBucket(BaseCodec node, long key) {
      if(node.prev != null) {
         node.unlink();
      }

      BaseCodec sentinel = this.buckets[(int)((long)(this.bucketCount - 1) & key)];
      node.prev = sentinel.prev;
      node.next = sentinel;
      node.prev.next = node;
      node.next.prev = node;
      node.key = key;
   }

   /**
    * Scans only the key's bucket from head to tail and returns the first node whose key matches
    * exactly. findLatest and findFirst run the same scan.
    */
   public BaseCodec findNode(long key) {
      BaseCodec sentinel = this.buckets[(int)((long)(this.bucketCount - 1) & key)];

      for(this.lookupNode = sentinel.next; this.lookupNode != sentinel; this.lookupNode = this.lookupNode.next) {
         if(this.lookupNode.key == key) {
            BaseCodec found = this.lookupNode;
            this.lookupNode = this.lookupNode.next;
            return found;
         }
      }

      // No match, so lookupNode is cleared rather than left pointing at the sentinel.
      this.lookupNode = null;
      return null;
   }

   public void addNode(BaseCodec node, long key) {
      if(node.prev != null) {
         node.unlink();
      }

      BaseCodec sentinel = this.buckets[(int)(key & (long)(this.bucketCount - 1))];
      node.prev = sentinel.prev;
      node.next = sentinel;
      node.prev.next = node;
      node.next.prev = node;
      node.key = key;
   }

   /**
    * Returns the next node in bucket order, or null once every bucket is done. The first branch
    * continues inside the current bucket. Otherwise the loop enters buckets in turn, skipping
    * empty ones whose sentinel.next is the sentinel itself. Example: with 4 buckets and one node,
    * in bucket 2, a call from cursor 0 passes buckets 0 and 1 and returns that node with
    * iterCursor at 3; the next call finds bucket 3 empty and returns null.
    */
   public BaseCodec nextNode() {
      if(this.iterCursor > 0 && this.iterNode != this.buckets[this.iterCursor - 1]) {
         BaseCodec current = this.iterNode;
         this.iterNode = current.next;
         return current;
      } else {
         while(this.iterCursor < this.bucketCount) {
            BaseCodec first = this.buckets[this.iterCursor++].next;
            if(first != this.buckets[this.iterCursor - 1]) {
               this.iterNode = first.next;
               return first;
            }
         }

         return null;
      }
   }

   /**
    * size serves as both the array length and the key mask base; a size of 1 masks every key to
    * bucket 0.
    */
   public NodeHashTable(int size) {
      this.bucketCount = size;
      this.buckets = new BaseCodec[size];

      // each bucket is a sentinel linked to itself
      for(int index = 0; index < size; ++index) {
         BaseCodec sentinel = this.buckets[index] = new BaseCodec();
         sentinel.next = sentinel;
         sentinel.prev = sentinel;
      }

   }

   public Iterator newIterator() {
      return new BucketIterator(this);
   }

   public BaseCodec findLatest(long key) {
      BaseCodec sentinel = this.buckets[(int)(key & (long)(this.bucketCount - 1))];

      for(this.lookupNode = sentinel.next; this.lookupNode != sentinel; this.lookupNode = this.lookupNode.next) {
         if(this.lookupNode.key == key) {
            BaseCodec found = this.lookupNode;
            this.lookupNode = this.lookupNode.next;
            return found;
         }
      }

      this.lookupNode = null;
      return null;
   }

   public BaseCodec iterateFromStart() {
      this.iterCursor = 0;
      return this.nextNode();
   }

   /**
    * Same steps as clearBuckets.
    */
   public void resetBuckets() {
      for(int index = 0; index < this.bucketCount; ++index) {
         BaseCodec sentinel = this.buckets[index];

         for(BaseCodec node = sentinel.next; node != sentinel; node = sentinel.next) {
            node.unlink();
         }
      }

      this.lookupNode = null;
      this.iterNode = null;
   }

   /**
    * Same steps as clearBuckets.
    */
   public void emptyBuckets() {
      for(int index = 0; index < this.bucketCount; ++index) {
         BaseCodec sentinel = this.buckets[index];

         for(BaseCodec node = sentinel.next; node != sentinel; node = sentinel.next) {
            node.unlink();
         }
      }

      this.lookupNode = null;
      this.iterNode = null;
   }

   /**
    * Same steps as clearBuckets.
    */
   public void flushBuckets() {
      for(int index = 0; index < this.bucketCount; ++index) {
         BaseCodec sentinel = this.buckets[index];

         for(BaseCodec node = sentinel.next; node != sentinel; node = sentinel.next) {
            node.unlink();
         }
      }

      this.lookupNode = null;
      this.iterNode = null;
   }

   public BaseCodec findFirst(long key) {
      BaseCodec sentinel = this.buckets[(int)(key & (long)(this.bucketCount - 1))];

      for(this.lookupNode = sentinel.next; this.lookupNode != sentinel; this.lookupNode = this.lookupNode.next) {
         if(this.lookupNode.key == key) {
            BaseCodec found = this.lookupNode;
            this.lookupNode = this.lookupNode.next;
            return found;
         }
      }

      this.lookupNode = null;
      return null;
   }
}
