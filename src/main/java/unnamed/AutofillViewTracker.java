/*
 * Reports focus moves between semantics nodes to the Android autofill manager for one host view.
 * The constructor marks the view important for autofill and requires its AutofillId.
 * onVisibilityChanged reports the first argument's node as exited and the second argument's node
 * as entered, with its bounds read from the registry's packed long array. A node is reported only
 * when its semantics config has autofill.
 */
package unnamed;

import android.graphics.Rect;
import android.view.autofill.AutofillId;

public final class AutofillViewTracker extends ListenerBase implements FocusListener {
    public final AutofillId autofillId;
    public final IdSet visibleIds;
    public boolean hasTracked;
    public final ComposeAccessibilityBridge owner;
    public final SemanticsTree session;
    public final HostView view;
    public final NodeRegistry visibilityTracker;
    public final String viewKey;

    public AutofillViewTracker(ComposeAccessibilityBridge owner, SemanticsTree session, HostView view, NodeRegistry visibilityTracker, String viewKey) {
        this.owner = owner;
        this.session = session;
        this.view = view;
        this.visibilityTracker = visibilityTracker;
        this.viewKey = viewKey;
        // 1 is View.IMPORTANT_FOR_AUTOFILL_YES.
        view.setImportantForAutofill(1);
        AutofillId viewAutofillId = view.getAutofillId();
        if (viewAutofillId == null) {
            // A view without an AutofillId makes construction fail with "Required value was null."
            throw Errors.missingValue("Required value was null.");
        }
        this.autofillId = viewAutofillId;
        this.visibleIds = new IdSet();
    }

    @Override
    public final void onVisibilityChanged(FocusTarget child, FocusTarget parent) {
        HostView view = this.view;
        ComposeAccessibilityBridge owner = this.owner;
        if (child != null) {
            LayoutNode layoutNode = Builders.nodeOf(child);
            if (layoutNode != null) {
                SemanticsConfig config = layoutNode.semanticsConfig();
                if (config != null && Conversions.hasAutofill(config)) {
                    int id = layoutNode.semanticsId;
                    // The semantics id serves as the virtual view id in both the exit and enter
                    // calls.
                    owner.getAutofillManager().notifyViewExited(view, id);
                }
            }
        }
        if (parent != null) {
            LayoutNode layoutNode2 = Builders.nodeOf(parent);
            if (layoutNode2 != null) {
                SemanticsConfig config2 = layoutNode2.semanticsConfig();
                if (config2 != null && Conversions.hasAutofill(config2)) {
                    int id = layoutNode2.semanticsId;
                    NodeRegistry registry = this.visibilityTracker;
                    LayoutNode tracked = (LayoutNode) registry.nodesById.get(id);
                    // The node must be registered under this id and have a slot other than -4
                    // before any bounds are read.
                    if (tracked != null && tracked.slot != -4) {
                        RangeHolder rangeHolder = registry.bounds;
                        int index = registry.indexOf(tracked);
                        long[] values = (long[]) rangeHolder.values;
                        // Bounds are two longs per node starting at indexOf: the first packs left
                        // and top, the second right and bottom, each with x in the high 32 bits.
                        // For example, (5 << 32) | 20 gives left 5 and top 20, since the int cast
                        // keeps the low 32 bits.
                        long topLeft = values[index];
                        long bottomRight = values[index + 1];
                        Rect rect = new Rect((int) (topLeft >> 32), (int) topLeft, (int) (bottomRight >> 32), (int) bottomRight);
                        owner.getAutofillManager().notifyViewEntered(view, id, rect);
                    }
                }
            }
        }
    }
}
