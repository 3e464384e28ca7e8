/*
 * Adapts either a Task2 or a plain Iterator to ItemSequence. The type byte records which
 * constructor ran and decides how iterator() answers.
 */
package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements ItemSequence {
    public final byte type;
    public final Object source;

    public IterableWrapper(Task2 source) {
        this.type = (byte) 0;
        SequenceToken marker = SequenceToken.INSTANCE;
        this.source = source;
    }

    public IterableWrapper(Iterator source) {
        this.type = (byte) 1;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (type) {
            case 0:
                // Type 0 builds a fresh WrapperIterator over this wrapper on every call.
                return new WrapperIterator(this);

            default:
                // Type 1 hands back the same stored iterator each time, so its items can be walked
                // only once.
                return (Iterator) source;
        }
    }
}
