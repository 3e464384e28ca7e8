/*
 * An immutable range over an item with a tag, where two ranges are equal only when the item,
 * start, end and tag are all equal.
 */
package unnamed;

public final class TaggedRange {
    public final Object item;
    public final int start;
    public final int end;
    public final String tag;

    /**
     * This shorter constructor defaults the tag to an empty string.
     */
    public TaggedRange(final int start, final int end, final Object item) {
        this(item, start, end, "");
    }

    public TaggedRange(final Object item, final int start, final int end, final String tag) {
        this.item = item;
        this.start = start;
        this.end = end;
        this.tag = tag;

        // Equal start and end are allowed, giving an empty range. Only a start greater than end is
        // rejected, through Errors.illegalArgument.
        boolean ordered;
        if (start <= end) {
            ordered = true;
        } else {
            ordered = false;
        }
        if (!ordered) {
            Errors.illegalArgument("Reversed range is not supported");
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TaggedRange)) {
            return false;
        }
        final TaggedRange other = (TaggedRange) o;
        if (!Objects2.areEqual(item, other.item)) {
            return false;
        }
        if (start != other.start) {
            return false;
        }
        if (end != other.end) {
            return false;
        }
        if (!Objects2.areEqual(tag, other.tag)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the item hash (0 for null), start and end through HashMath.combine with factor 31,
        // then adds the tag's hash. A null tag throws here.
        return tag.hashCode() + HashMath.combine(end, HashMath.combine(start, (item == null ? 0 : item.hashCode()) * 31, 31), 31);
    }

    @Override
    public String toString() {
        return "Range(item=" + item + ", start=" + start + ", end=" + end + ", tag=" + tag + ")";
    }
}
