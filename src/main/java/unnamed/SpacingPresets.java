/*
 * Holds two shared SpecProvider instances, one built from each default spec object.
 */
package unnamed;

public abstract class SpacingPresets {
   public static final SpecProvider horizontalSpec = new SpecProvider(HorizontalSpecDefault.INSTANCE);
   public static final SpecProvider verticalSpec = new SpecProvider(VerticalSpecDefault.INSTANCE);
}
