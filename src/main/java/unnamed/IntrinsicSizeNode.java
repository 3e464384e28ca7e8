/*
 * Layout modifier that gives its child a fixed height equal to the child's min or max intrinsic
 * height, chosen by intrinsicMode, at the incoming maximum width. Widths pass straight through.
 * When enforceConstraints is set, incoming constraints with a fixed height are used as they are,
 * and intrinsic-derived constraints are first fitted into the incoming ones. The child is then
 * measured and placed by DrawAction kind 5.
 */
package unnamed;

public final class IntrinsicSizeNode extends ModifierNodeBase implements LayoutNodeModifier {
   public IntrinsicMode intrinsicMode;

   @Override
   public int maxIntrinsicWidth(IntrinsicScope scope, MeasurableChild measurable, int i) {
      return measurable.maxIntrinsicWidth(i);
   }

   @Override
   public int minIntrinsicWidth(IntrinsicScope scope, MeasurableChild measurable, int i) {
      return measurable.minIntrinsicWidth(i);
   }

   public boolean enforceConstraints;

   @Override
   public int minIntrinsicHeight(IntrinsicScope scope, MeasurableChild measurable, int i) {
      // Both min and max height queries answer with the mode's height, so a parent sees the same
      // value either way.
      return this.intrinsicMode == IntrinsicMode.Min ? measurable.minIntrinsicHeight(i) : measurable.maxIntrinsicHeight(i);
   }

   @Override
   public int maxIntrinsicHeight(IntrinsicScope scope, MeasurableChild measurable, int i) {
      return this.intrinsicMode == IntrinsicMode.Min ? measurable.minIntrinsicHeight(i) : measurable.maxIntrinsicHeight(i);
   }

   @Override
   public LayoutOutcome measure(LayoutScope scope, MeasurableChild measurable, long constraints) {
      long contentConstraints;
      if (this.enforceConstraints && ConstraintsReader.hasFixedHeight(constraints)) {
         contentConstraints = constraints;
      } else {
         // fixed height taken from the child's intrinsic height at the available width
         int height = this.intrinsicMode == IntrinsicMode.Min
               ? measurable.minIntrinsicHeight(ConstraintsReader.maxWidth(constraints))
               : measurable.maxIntrinsicHeight(ConstraintsReader.maxWidth(constraints));
         // A negative intrinsic height is clamped to zero.
         if (height < 0) {
            height = 0;
         }

         if (!(height >= 0)) {
            Preconditions.fail("height(" + height + ") must be >= 0");
         }

         // Width is left open and height is pinned, e.g. a min intrinsic height of 48 gives width
         // 0..Integer.MAX_VALUE and height exactly 48.
         contentConstraints = ConstraintsFactory.create(0, Integer.MAX_VALUE, height, height);
      }

      long childConstraints = contentConstraints;
      if (this.enforceConstraints) {
         // This fits the content constraints into the incoming ones, so the child is not offered a
         // size outside them.
         childConstraints = ConstraintsFactory.constrain(constraints, contentConstraints);
      }

      MeasuredItem placed = measurable.measure(childConstraints);
      // The layout takes the child's measured size, reports no alignment lines, and places the
      // child through DrawAction kind 5.
      return scope.layout(placed.width, placed.height, EmptyMap.INSTANCE, new DrawAction(placed, (byte) 5));
   }
}
