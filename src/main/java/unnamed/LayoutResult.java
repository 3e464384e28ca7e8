/*
 * Immutable record of a placeable element, its bounding constraints and whether it should be
 * measured.
 */
package unnamed;

public final class LayoutResult {
   public final LayoutElement placeable;
   public final Bounds constraints;
   public final boolean shouldMeasure;

   public LayoutResult(LayoutElement placeable, Bounds constraints, boolean shouldMeasure) {
      this.placeable = placeable;
      this.constraints = constraints;
      this.shouldMeasure = shouldMeasure;
   }
}
