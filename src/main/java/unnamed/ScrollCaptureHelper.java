/*
 * Builds an Android scroll-capture target for a host view from a semantics tree.
 * requestScrollCapture collects capture candidates by visiting the tree, sorts them with a
 * two-selector chained comparator, and keeps the last one after sorting. From that candidate it
 * derives a window-space Rect, a Point taken from the viewport's left and top, and a
 * CaptureCallback, then hands the finished target to the consumer. When no candidate is found,
 * nothing reaches the consumer. The enabled flag starts out false.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ScrollCaptureTarget;

import java.util.Arrays;
import java.util.function.Consumer;

public final class ScrollCaptureHelper {
    public final ObservableValue enabled = CollectionHelpers.stateOf(Boolean.FALSE);

    public final void requestScrollCapture(HostView view, SemanticsTree source, TaskContext uiState, Consumer consumer) {
        MutableVector vector = new MutableVector(new CaptureCandidate[16]);
        // Each visited node is appended through a method reference to MutableVector.add; 16 is
        // only the starting array length, and the real count is kept in size.
        Lists2.visitNodes(source.root(), 0, new MethodRef(1, vector, MutableVector.class, "add", "add(Ljava/lang/Object;)Z", 8));

        Toggle[] selectors = {
                new SelectorLambda((byte) 28),
                new SelectorLambda((byte) 29)
        };
        ChainedComparator comparator = new ChainedComparator(selectors);
        // Only the first size slots are sorted, so unused trailing array slots are never compared.
        Arrays.sort(vector.content, 0, vector.size, comparator);
        // The sort is ascending, so the last element ranks highest under the two selectors.
        CaptureCandidate bestScrollNode = (CaptureCandidate) (vector.size == 0 ? null : vector.content[vector.size - 1]);

        if (bestScrollNode == null) {
            return;
        }

        Bounds bounds = bestScrollNode.viewportBounds;
        TaskScope info = Scopes.scopeOf(uiState);
        CaptureCallback captureCallback = new CaptureCallback(bestScrollNode.node, bounds, info, this, view);
        NodeState node = bestScrollNode.coordinates;
        Rect2 rect2 = CollectionHelpers.rootOf(node).boundsOf(node, true);
        // Packs left into the high 32 bits and top into the low 32 bits. For example, left 10 and
        // top 20 unpack below to Point(10, 20). The mask stops a negative top from sign-extending
        // into the left half.
        long packed = ((long) bounds.left << 32) | (bounds.top & 0xFFFFFFFFL);
        Rect rect = StrokeLayout.toAndroidRect(Measured.roundToBounds(rect2));
        Point point = new Point((int) (packed >> 32), (int) (packed & 0xFFFFFFFFL));

        ScrollCaptureTarget target = new ScrollCaptureTarget(
                view, rect, point, captureCallback
        );

        // The scroll bounds are the viewport bounds themselves, while the target rect above comes
        // from boundsOf on the candidate's coordinates.
        target.setScrollBounds(StrokeLayout.toAndroidRect(bounds));

        consumer.accept(target);
    }
}
