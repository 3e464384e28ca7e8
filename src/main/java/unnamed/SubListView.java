/*
 * Exposes a window of a StateList as a java.util.List, shifting every index by offset and
 * forwarding reads and single-element writes to the backing list. After each write through the
 * view it re-reads the backing modification count. Most operations first compare that count with
 * the stored one, so outside changes surface as ConcurrentModificationException. clear and
 * retainAll instead rebuild the whole backing content from a builder. They commit it through an
 * optimistic retry loop against the current snapshot record.
 */
package unnamed;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

// Live view of the range [offset, offset + size) of a snapshot-backed list.
public final class SubListView implements List, MappedMarker {
   public final StateList backing;
   /**
    * Start index in the backing list; it never changes, so adds and removes through the view
    * change only size.
    */
   public final int offset;
   /**
    * Kept in step by each mutating method here, not read from the backing list.
    */
   public int size;
   /**
    * Backing modification count last seen; refreshed after each write made through this view.
    */
   public int modCount;

   /**
    * toIndex is exclusive and no bounds are checked here, so callers must pass a valid range;
    * fromIndex 2 and toIndex 5 give offset 2 and size 3.
    */
   public SubListView(StateList backing, int fromIndex, int toIndex) {
      this.backing = backing;
      this.offset = fromIndex;
      this.modCount = Builders.modCount(backing);
      this.size = toIndex - fromIndex;
   }

   public final void checkForComodification() {
      if (Builders.modCount(this.backing) != this.modCount) {
         throw new ConcurrentModificationException();
      }
   }

   @Override
   public final boolean add(Object element) {
      this.checkForComodification();
      // Appending inserts just past the view's last element in the backing list; with offset 2 and
      // size 3 that is backing index 5, ahead of any later backing elements.
      int index = this.offset + this.size;
      StateList backing = this.backing;
      backing.add(index, element);
      this.size++;
      // Re-syncing the count keeps this view's own write from tripping its next comodification
      // check.
      this.modCount = Builders.modCount(backing);
      return true;
   }

   @Override
   public final boolean addAll(int index, Collection elements) {
      this.checkForComodification();
      index += this.offset;
      StateList backing = this.backing;
      boolean added = backing.addAll(index, elements);
      if (added) {
         // Size grows by the collection's size only when the backing list reports a change.
         this.size = elements.size() + this.size;
         this.modCount = Builders.modCount(backing);
      }

      return added;
   }

   @Override
   public final void clear() {
      StateList backing = this.backing;
      // An empty view returns at once, skipping even the comodification check.
      if (this.size > 0) {
         this.checkForComodification();
         int offset = this.offset;
         int end = this.size + offset;

         boolean updated;
         // Reads the record's list and modification stamp under the lock, builds the cleared list
         // outside it, then tries to commit against that stamp. If another writer got in first,
         // tryUpdate fails and the loop starts over from fresh state.
         do {
            int modification;
            Casing current;
            synchronized (Builders.lock) {
               ListStateRecord first = backing.firstRecord;
               ListStateRecord record = (ListStateRecord)Snapshots.readable(first, backing);
               modification = record.modification;
               current = record.list;
            }

            ListBuilder builder = current.builder();
            builder.subList(offset, end).clear();
            Casing newBuilder = builder.build();
            // An unchanged list means nothing to commit, which also ends the loop when the range
            // was already empty.
            if (Objects2.areEqual(newBuilder, current)) {
               break;
            }

            ListStateRecord first = backing.firstRecord;
            StateSnapshot snapshot;
            synchronized (Snapshots.lock) {
               snapshot = Snapshots.currentSnapshot();
               updated = Builders.tryUpdate((ListStateRecord)Snapshots.writableRecord(first, backing, snapshot), modification, newBuilder, true);
            }

            Snapshots.notifyWrite(snapshot, backing);
         } while(!updated);

         // The whole range is gone, so size drops to zero while offset stays put.
         this.size = 0;
         this.modCount = Builders.modCount(backing);
      }
   }

   @Override
   public final boolean contains(Object element) {
      return this.indexOf(element) >= 0;
   }

   @Override
   public final boolean containsAll(Collection elements) {
      Iterable iterable = (Iterable)elements;
      // An empty argument is contained by any view, including an empty one.
      if (iterable instanceof Collection && ((Collection)iterable).isEmpty()) {
         return true;
      } else {
         for (Object it : iterable) {
            if (!this.contains(it)) {
               return false;
            }
         }

         return true;
      }
   }

   @Override
   public final Object get(int index) {
      this.checkForComodification();
      // The index is checked against the view size, not the backing size, before being shifted by
      // offset.
      Builders.checkIndex(index, this.size);
      index += this.offset;
      return this.backing.get(index);
   }

   @Override
   public final int indexOf(Object element) {
      this.checkForComodification();
      int offset = this.offset;

      for(int end = this.size + offset, i = offset; i < end; ++i) {
         if (Objects2.areEqual(element, this.backing.get(i))) {
            // Positions are relative to the view: a match at backing index 7 with offset 5 returns
            // 2.
            return i - offset;
         }
      }

      return -1;
   }

   @Override
   public final boolean isEmpty() {
      return this.size == 0;
   }

   @Override
   public final Iterator iterator() {
      return this.listIterator(0);
   }

   @Override
   public final int lastIndexOf(Object element) {
      this.checkForComodification();
      int offset = this.offset;

      // Scans from the view's last element backwards, so the highest matching position is found
      // first.
      for(int i = this.size + offset - 1; i >= offset; --i) {
         if (Objects2.areEqual(element, this.backing.get(i))) {
            return i - offset;
         }
      }

      return -1;
   }

   @Override
   public final ListIterator listIterator() {
      return this.listIterator(0);
   }

   @Override
   public final ListIterator listIterator(int index) {
      this.checkForComodification();
      IntHolder position = new IntHolder();
      // The iterator holds the index of the last returned element, so it starts one before the
      // requested position; index 0 gives -1.
      position.value = index - 1;
      return new SubListIterator(position, this);
   }

   @Override
   public final Object remove(int index) {
      this.checkForComodification();
      // The index is shifted by offset and handed to the backing list; size drops by one once the
      // removal returns.
      int backingIndex = this.offset + index;
      StateList backing = this.backing;
      Object removed = backing.remove(backingIndex);
      --this.size;
      this.modCount = Builders.modCount(backing);
      return removed;
   }

   @Override
   public final boolean remove(Object element) {
      // Removes only the first occurrence inside the view.
      int index = this.indexOf(element);
      if (index >= 0) {
         this.remove(index);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean removeAll(Collection elements) {
      // Each element of the argument removes at most one occurrence, so duplicates in the view
      // remain unless the argument repeats them.
      Iterator iterator = elements.iterator();

      boolean removed = false;
      while (iterator.hasNext()) {
         if (this.remove(iterator.next())) {
            removed = true;
         }
      }

      return removed;
   }

   @Override
   public final boolean retainAll(Collection elements) {
      this.checkForComodification();
      StateList backing = this.backing;
      int offset = this.offset;
      int end = this.size + offset;
      // The drop in backing size after the update gives how many elements left the range. For
      // example, 10 before and 7 after means 3 were removed, so a view of size 5 becomes 2.
      int oldSize = backing.size();

      boolean updated;
      do {
         int modification;
         Casing current;
         synchronized (Builders.lock) {
            ListStateRecord first = backing.firstRecord;
            ListStateRecord record = (ListStateRecord)Snapshots.readable(first, backing);
            modification = record.modification;
            current = record.list;
         }

         ListBuilder builder = current.builder();
         // Only the copy's range for this view is filtered; elements outside it stay.
         builder.subList(offset, end).retainAll(elements);
         Casing newBuilder = builder.build();
         if (Objects2.areEqual(newBuilder, current)) {
            break;
         }

         ListStateRecord first = backing.firstRecord;
         StateSnapshot snapshot;
         synchronized (Snapshots.lock) {
            snapshot = Snapshots.currentSnapshot();
            updated = Builders.tryUpdate((ListStateRecord)Snapshots.writableRecord(first, backing, snapshot), modification, newBuilder, true);
         }

         Snapshots.notifyWrite(snapshot, backing);
      } while(!updated);

      int removedCount = oldSize - backing.size();
      if (removedCount > 0) {
         this.modCount = Builders.modCount(this.backing);
         this.size -= removedCount;
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final Object set(int index, Object element) {
      // Here the index is checked against the view size before the comodification check.
      Builders.checkIndex(index, this.size);
      this.checkForComodification();
      index += this.offset;
      StateList backing = this.backing;
      Object previous = backing.set(index, element);
      this.modCount = Builders.modCount(backing);
      return previous;
   }

   @Override
   public final int size() {
      return this.size;
   }

   @Override
   public final List subList(int fromIndex, int toIndex) {
      // Bounds are relative to this view, and the new view adds this view's offset so it addresses
      // the backing list directly; offset 4 with subList(1, 3) gives backing range [5, 7).
      if (fromIndex < 0 || fromIndex > toIndex || toIndex > this.size) {
         Errors.illegalArgument("fromIndex or toIndex are out of bounds");
      }

      this.checkForComodification();
      int offset = this.offset;
      return new SubListView(this.backing, fromIndex + offset, toIndex + offset);
   }

   @Override
   public final Object[] toArray() {
      return ThemeCache.toArray(this);
   }

   @Override
   public final Object[] toArray(Object[] array) {
      return ThemeCache.toArray(this, array);
   }

   @Override
   public final void add(int index, Object element) {
      this.checkForComodification();
      int backingIndex = this.offset + index;
      StateList backing = this.backing;
      backing.add(backingIndex, element);
      this.size++;
      this.modCount = Builders.modCount(backing);
   }

   @Override
   public final boolean addAll(Collection elements) {
      // Appending a collection inserts at the view's end, backing index offset plus size.
      return this.addAll(this.size, elements);
   }
}
