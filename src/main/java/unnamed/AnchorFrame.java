/*
 * Frame that also records an anchor and a long offset.
 */
package unnamed;

public final class AnchorFrame extends Frame {
   public long offset;
   public Anchor anchor;
}
