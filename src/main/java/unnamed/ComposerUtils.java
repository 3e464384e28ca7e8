/*
 * Static helpers for composition slot bookkeeping. They provide a checked cast to the active
 * composition, a binary search over anchors sorted by location, and accessors that read and write
 * fields packed into an int array in groups of five ints per key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public abstract class ComposerUtils {
    public static final ActiveComposition requireComposition(ActiveComposition origin) {
        // A null origin also fails the instanceof test, so null ends in the "Inconsistent
        // composition" exception.
        if (!(origin instanceof ActiveComposition)) {
            origin = null;
        }
        if (origin == null) {
            throw Errors.illegalState("Inconsistent composition");
        }
        return origin;
    }

    public static final int insertionIndex(ArrayList sortedLocations, int location, int n) {
        int searchResult = binarySearch(sortedLocations, location, n);
        if (searchResult >= 0) {
            return searchResult;
        }
        // A miss comes back as -(point + 1) and is converted back here to the insertion point. For
        // example, a search result of -3 gives index 2.
        return -(searchResult + 1);
    }

    public static final int binarySearch(ArrayList sortedLocations, int location, int n) {
        int low = 0;
        int high = sortedLocations.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midValue = ((SlotAnchor) sortedLocations.get(mid)).location;
            // Negative anchors are stored relative to the end
            if (midValue < 0) {
                // For example, a stored -2 with n of 10 compares as 8. The list must be sorted by
                // these adjusted locations for the search to hold.
                midValue += n;
            }
            int comparison = Objects2.compare(midValue, location);
            if (comparison < 0) {
                low = mid + 1;
            } else if (comparison > 0) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        // On a miss, low is where location would be inserted. Encoding it as -(low + 1) keeps it
        // apart from a found index of 0.
        return -(low + 1);
    }

    public static final int countNodes(int[] countNodes, int key) {
        // Adds field 4 of the key's group to the set-bit count of field 1 shifted right by 28. For
        // example, field 4 = 3 and field 1 = 0x30000000 give 3 + 2 = 5.
        return countNodes[(key * 5) + 4] + Integer.bitCount(countNodes[(key * 5) + 1] >> 28);
    }

    public static final void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    public static final void setDataSize(int[] setDataSize, int key, int n) {
        int addr = (key * 5) + 1;
        // -67108864 is 0xFC000000, so the top six bits of field 1 are kept and the low 26 bits are
        // replaced by n. An n wider than 26 bits would spill into the kept bits.
        setDataSize[addr] = (setDataSize[addr] & -67108864) | n;
    }
}
