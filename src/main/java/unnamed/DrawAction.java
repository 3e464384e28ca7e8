/*
 * Placement action chosen by kind that places a measured item in a placement context. Most kinds
 * place it at the origin with place, placeRelative or placeWithLayer. Kind 5 computes the position
 * itself: x is zero in left-to-right layouts or when the parent width is zero, and otherwise
 * parent width minus item width. That x is packed into the high 32 bits and added to the item's
 * own position offset.
 */
package unnamed;

public final class DrawAction implements Toggle {
   public final byte kind;
   public final MeasuredItem target;

   public DrawAction(MeasuredItem target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object scope) {
      Unit unit = Unit.INSTANCE;
      MeasuredItem target = this.target;
      PlacementContext scope2 = (PlacementContext)scope;
      switch (this.kind) {
         case 0:
            PlacementContext.place(scope2, target, 0, 0);
            return unit;
         case 1:
            PlacementContext.place(scope2, target, 0, 0);
            return unit;
         case 2:
            PlacementContext.place(scope2, target, 0, 0);
            return unit;
         case 3:
            PlacementContext.place(scope2, target, 0, 0);
            return unit;
         case 4:
            PlacementContext.placeRelative(scope2, target, 0, 0);
            return unit;
         case 5:
            // outside left-to-right layouts the item is aligned to the parent's right edge
            if (scope2.layoutDirection() == Direction.Ltr || scope2.parentWidth() == 0) {
               scope2.beginPlacement(target);
               // Shifting zero leaves x at zero, so only the item's own position offset applies.
               target.placeAt(Offsets.add((long)0 << 32, target.positionOffset), 0.0F, null);
            } else {
               // The x coordinate sits in the upper 32 bits of the packed offset, e.g. parent
               // width 300 and item width 100 give 200 shifted left by 32.
               long offsetWithinParent = (long)(scope2.parentWidth() - target.width) << 32;
               scope2.beginPlacement(target);
               target.placeAt(Offsets.add(offsetWithinParent, target.positionOffset), 0.0F, null);
            }
            return unit;
         case 6:
            PlacementContext.place(scope2, target, 0, 0);
            return unit;
         case 7:
            PlacementContext.placeRelative(scope2, target, 0, 0);
            return unit;
         case 8:
            PlacementContext.placeWithLayer(scope2, target, 0, 0);
            return unit;
         case 9:
            PlacementContext.placeRelative(scope2, target, 0, 0);
            return unit;
         case 10:
            PlacementContext.place(scope2, target, 0, 0);
            return unit;
         default:
            PlacementContext.place(scope2, target, 0, 0);
            return unit;
      }
   }
}
