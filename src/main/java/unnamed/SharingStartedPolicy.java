/*
 * Combines three roles. It is a model factory that instantiates requested classes, it labels
 * itself in toString by strategyId, and it offers static view helpers for comment screens. The
 * helpers recognise comment RecyclerViews by activity and id name, convert a view's box into a
 * parent's coordinates, search by id name with limits on depth and breadth, and find the avatar
 * pendant in a comment item. All name matching goes through Lists2.idName.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class SharingStartedPolicy implements ModelFactory {
    public final byte strategyId;

    public static SharingStartedPolicy eagerInstance;
    public static SharingStartedPolicy lazyInstance;

    public SharingStartedPolicy(byte strategyId) {
        this.strategyId = strategyId;
    }

    /**
     * Uses strategy 0 and picks the view helper class by SDK level, with 30 and above getting
     * ViewHelperApi30.
     */
    public SharingStartedPolicy(View view) {
        this.strategyId = (byte) 0;
        if (Build.VERSION.SDK_INT >= 30) {
            new ViewHelperApi30(view);
        } else {
            new ViewHelperLegacy(view);
        }
    }

    public static boolean isCommentRecycler(ViewGroup recycler, Activity activity) {
        String idName = Lists2.idName(recycler);
        boolean activityMatch;
        // Each known activity class name maps to exactly one expected RecyclerView id name, and
        // any other activity never matches.
        switch (activity.getClass().getName()) {
            case "com.ruanmei.ithome.ui.NewsCommentUnfoldActivity":
                activityMatch = idName.equals("rv_hotComment");
                break;

            case "com.ruanmei.ithome.ui.CommentListV8Activity":
                activityMatch = idName.equals("rv_commentList");
                break;

            case "com.ruanmei.ithome.ui.NewsInfoV8Activity":
                activityMatch = idName.equals("rv_comment");
                break;

            default:
                activityMatch = false;
                break;
        }

        // Besides the id name, the view must pass an instance check against the androidx
        // RecyclerView class, given by name.
        return activityMatch && Lists2.isInstanceOf(recycler, "androidx.recyclerview.widget.RecyclerView");
    }

    @Override
    public HostedModel createFor(Class javaClass) {
        return Components.instantiate(javaClass);
    }

    @Override
    public HostedModel createForWith(Class javaClass, ExtrasBag args) {
        // The extras are ignored, and creation falls through to createFor.
        return createFor(javaClass);
    }

    @Override
    public final HostedModel createFromScope(ClassRef clazz, ExtrasBag args) {
        // Converts the class reference to a Java class and goes through createForWith, so a
        // subclass override of either method still applies.
        return createForWith(Measured.javaClassOf(clazz), args);
    }

    public boolean acceptsText(CharSequence text) {
        // The base policy rejects every text, and subclasses may override this.
        return false;
    }

    public static FloatRect getBoundsInGroup(ViewGroup viewGroup, View view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        // Shifts the view's local rect (0, 0, w, h) into the group's coordinates. For example, a
        // 100×40 child offset by (10, 200) gives (10, 200, 110, 240).
        viewGroup.offsetDescendantRectToMyCoords(view, rect);
        return new FloatRect(
                rect.left,
                rect.top,
                rect.right,
                rect.bottom
        );
    }

    public static View findViewByName(View view, String targetName, int depth) {
        if (Lists2.idName(view).equals(targetName)) {
            return view;
        }

        // The view itself is checked before its children, so a match on it returns at once.
        // Children are searched depth-first, only down to depth 8 and only through the first 128
        // children of each group.
        if (!(view instanceof ViewGroup) || depth >= 8) {
            return null;
        }

        ViewGroup group = (ViewGroup) view;
        int count = Math.min(group.getChildCount(), 128);

        View foundView;
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);

            foundView = findViewByName(child, targetName, depth + 1);
            if (foundView != null) {
                return foundView;
            }
        }

        return null;
    }

    public static View findAvatarPendant(View view, int mode) {
        boolean isContainer;
        // Mode 0 matches the comment container by id name and class name, and any other mode
        // matches the shadow layout child.
        if (mode == 0) {
            isContainer = Lists2.idName(view).equals("ll_comment_container")
                    && view.getClass().getName().equals("com.ruanmei.ithome.views.ClickEventCoordinatesRelativeLayout");
        } else {
            isContainer = Lists2.idName(view).equals("shadow_child")
                    && view.getClass().getName().equals("com.lihang.ShadowLayout");
        }

        if (!isContainer) {
            return null;
        }

        View pendant = findViewByName(view, "avatar_pendant", 0);

        if (pendant == null) {
            return null;
        }

        View floor = findViewByName(view, "tv_floor", 0);

        // avatar_pendant, tv_floor and tv_user_name must all be found at or beneath the container,
        // or null is returned.
        if (floor == null || findViewByName(view, "tv_user_name", 0) == null) {
            return null;
        }

        // Visibility 0 is View.VISIBLE. The pendant is returned only when the floor label is
        // visible and the pendant has a nonzero laid-out width and height.
        if (floor.getVisibility() == 0 && pendant.getWidth() > 0 && pendant.getHeight() > 0) {
            return pendant;
        }

        return null;
    }

    @Override
    public final String toString() {
        // Ids 1, 2 and 4 have fixed labels, and every other id, including 0 and 3, falls back to
        // Object.toString.
        switch (strategyId) {
            case 1:
                return "SharingStarted.Eagerly";
            case 2:
                return "SharingStarted.Lazily";
            case 4:
                return "ReusedSlotId";

            default:
                return super.toString();
        }
    }
}
