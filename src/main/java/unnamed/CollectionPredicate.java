/*
 * One-argument predicate chosen by kind: kinds 0 and 1 both test whether the collection contains
 * the argument, and any other kind treats the argument as a List, keeps only elements in the
 * collection, and returns whether that list changed.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class CollectionPredicate implements Toggle {
   public final byte kind;
   public final Collection collection;

   public CollectionPredicate(Collection collection, byte kind) {
      this.kind = kind;
      this.collection = collection;
   }

   @Override
   public final Object invoke(Object it) {
      boolean result;
      switch (this.kind) {
         case 0:
            result = this.collection.contains(it);
            break;
         case 1:
            result = this.collection.contains(it);
            break;
         default:
            result = ((List)it).retainAll(this.collection);
            break;
      }
      return result;
   }
}
