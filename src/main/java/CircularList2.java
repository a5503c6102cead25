/*
 * Keeps ChainedNode objects in a circular doubly linked ring closed by a sentinel, so an empty
 * list is the sentinel linked to itself. Nodes are appended at the tail and taken from the head. A
 * walk starts with findNext or one of its copies, which returns a node and stores its successor in
 * cursor. The stepping methods such as advanceCursor then return that stored node and move on,
 * giving null at the sentinel. Every iterator method returns a new LinkIterator over this list.
 */
import java.util.Iterator;

public class CircularList2 implements Iterable {
   /**
    * Node that the next cursor step will return. Because the successor is held ahead of time, the
    * caller can unlink the node just returned without losing its place. It is null once a walk has
    * reached the sentinel.
    */
   ChainedNode cursor;
   public ChainedNode sentinel = new ChainedNode();

   /**
    * Returns the node stored in cursor and moves cursor to its successor. When the stored node is
    * the sentinel, the walk is over: cursor becomes null and null is returned. The cursor must
    * first be set by findNext or one of its copies.
    */
   ChainedNode nextFromCursor() {
      ChainedNode current = this.cursor;
      if (current == sentinel) {
         this.cursor = null;
         return null;
      }

      this.cursor = current.nextLink;
      return current;
   }

   public Iterator openIterator() {
      return new LinkIterator(this);
   }

   public void addLast(ChainedNode node) {
      // A node still linked into a ring is first taken out with unlinkNode, before its links are
      // overwritten below.
      if (node.prevLink != null) {
         node.unlinkNode();
      }

      // Splices the node between the old tail and the sentinel. On an empty list sentinel.prevLink
      // is the sentinel itself, so both links of the node end up pointing at the sentinel.
      node.prevLink = sentinel.prevLink;
      node.nextLink = sentinel;
      node.prevLink.nextLink = node;
      node.nextLink.prevLink = node;
   }

   ChainedNode pollFirst() {
      ChainedNode node = sentinel.nextLink;
      if (node == sentinel) {
         return null;
      }

      node.unlinkNode();
      return node;
   }

   ChainedNode advanceCursor() {
      ChainedNode current = this.cursor;
      if (current == sentinel) {
         this.cursor = null;
         return null;
      }

      this.cursor = current.nextLink;
      return current;
   }

   /**
    * Starts a walk: a null argument means the first node, otherwise the given node is used.
    * Returns that node and stores its successor in cursor; a start at the sentinel means nothing
    * is left, so cursor and the result are null.
    */
   ChainedNode nextAfter(ChainedNode from) {
      ChainedNode node;
      if (from == null) {
         node = sentinel.nextLink;
      } else {
         node = from;
      }

      if (node == sentinel) {
         cursor = null;
         return null;
      }

      cursor = node.nextLink;
      return node;
   }

   ChainedNode pollCursor() {
      ChainedNode current = this.cursor;
      if (current == sentinel) {
         this.cursor = null;
         return null;
      }

      this.cursor = current.nextLink;
      return current;
   }

   ChainedNode findNext(ChainedNode from) {
      ChainedNode node;
      if (from == null) {
         node = sentinel.nextLink;
      } else {
         node = from;
      }

      if (node == sentinel) {
         cursor = null;
         return null;
      }

      cursor = node.nextLink;
      return node;
   }

   public Iterator getIterator() {
      return new LinkIterator(this);
   }

   @Override
   public Iterator iterator() {
      return new LinkIterator(this);
   }

   public Iterator newIterator() {
      return new LinkIterator(this);
   }

   public Iterator makeIterator() {
      return new LinkIterator(this);
   }

   public void appendNode(ChainedNode node) {
      if (node.prevLink != null) {
         node.unlinkNode();
      }

      node.prevLink = sentinel.prevLink;
      node.nextLink = sentinel;
      node.prevLink.nextLink = node;
      node.nextLink.prevLink = node;
   }

   ChainedNode removeHead() {
      ChainedNode node = sentinel.nextLink;
      if (node == sentinel) {
         return null;
      }

      node.unlinkNode();
      return node;
   }

   ChainedNode getFirst() {
      return findNext(null);
   }

   ChainedNode peekFirst() {
      return findNext(null);
   }

   public void clear() {
      // Unlinks the current first node again and again until the sentinel points back to itself;
      // the loop depends on unlinkNode moving sentinel.nextLink on.
      while (sentinel.nextLink != sentinel) {
         sentinel.nextLink.unlinkNode();
      }
   }

   ChainedNode seekNext(ChainedNode from) {
      ChainedNode node;
      if (from == null) {
         node = sentinel.nextLink;
      } else {
         node = from;
      }

      if (node == sentinel) {
         cursor = null;
         return null;
      }

      cursor = node.nextLink;
      return node;
   }

   public CircularList2() {
      // an empty list is the sentinel linked to itself
      sentinel.nextLink = sentinel;
      sentinel.prevLink = sentinel;
   }

   ChainedNode locateNext(ChainedNode from) {
      ChainedNode node;
      if (from == null) {
         node = sentinel.nextLink;
      } else {
         node = from;
      }

      if (node == sentinel) {
         cursor = null;
         return null;
      }

      cursor = node.nextLink;
      return node;
   }

   ChainedNode advanceFrom(ChainedNode from) {
      ChainedNode node;
      if (from == null) {
         node = sentinel.nextLink;
      } else {
         node = from;
      }

      if (node == sentinel) {
         cursor = null;
         return null;
      }

      cursor = node.nextLink;
      return node;
   }

   ChainedNode headNode() {
      return findNext(null);
   }

   ChainedNode takeCursor() {
      ChainedNode current = this.cursor;
      if (current == sentinel) {
         this.cursor = null;
         return null;
      }

      this.cursor = current.nextLink;
      return current;
   }

   ChainedNode consumeCursor() {
      ChainedNode current = this.cursor;
      if (current == sentinel) {
         this.cursor = null;
         return null;
      }

      this.cursor = current.nextLink;
      return current;
   }

   ChainedNode moveCursor() {
      ChainedNode current = this.cursor;
      if (current == sentinel) {
         this.cursor = null;
         return null;
      }

      this.cursor = current.nextLink;
      return current;
   }

   ChainedNode stepCursor() {
      ChainedNode current = this.cursor;
      if (current == sentinel) {
         this.cursor = null;
         return null;
      }

      this.cursor = current.nextLink;
      return current;
   }

   ChainedNode firstElement() {
      return findNext(null);
   }
}
