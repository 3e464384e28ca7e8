/*
 * Continuation base that reports a stored tag as its kind; toString uses StateFormatter while
 * state is null.
 */
package unnamed;

public abstract class TaggedStateNode extends ContinuationBase implements Kinded {
    public final byte tag;

    public TaggedStateNode(final int tag, final Continuation continuation) {
        super(continuation);
        // Casting keeps the low 8 bits, so a tag of 300 is stored and reported as 44.
        this.tag = (byte)tag;
    }

    @Override
    public final int getKind() {
        return this.tag;
    }

    @Override
    public final String toString() {
        if (this.state == null) {
            return StateFormatter.describe(this);
        }
        return super.toString();
    }
}
