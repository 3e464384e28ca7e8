/*
 * Draws elbow-shaped connector lines between nested comment rows of a list ViewGroup whose adapter
 * is reached by reflection, and keeps those rows indented by depth. Each pre-draw pass runs
 * refreshStrokes: it rebuilds the comment tree snapshot when needed, walks the visible children to
 * indent them and record avatar positions, releases tracked views that left the screen, and
 * computes a stroke list that draw() paints clipped to the visible rect. The layout and attach
 * callbacks only set needsRebuild, which the next refresh consumes. lineOffsets caches a
 * horizontal line position per depth across frames until the layout state key changes, and
 * resetTrees drops the snapshot whenever the data cannot be read.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Registered as pre-draw, global-layout and attach-state listener, so the view tree drives every
 * refresh.
 */
public final class CommentTreeDrawable extends Drawable implements ViewTreeObserver.OnPreDrawListener, ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {
    public final TreeController treeController;
    /**
     * The activity and group are held weakly so this drawable does not keep them reachable; each
     * method returns early once the group is gone.
     */
    public final WeakReference activityRef;
    public final WeakReference groupRef;
    /**
     * Adapter the current snapshot was built from, compared by identity to detect an adapter swap.
     */
    public WeakReference adapterRef;
    /**
     * Snapshot records keyed by id, looked up by adapter position to detect rows whose item
     * changed.
     */
    public Map nodeMap;
    public int anchorIndex;
    /**
     * Starts at -1 so the first refresh sees a count mismatch and builds the tree.
     */
    public int itemCount;
    public long version;
    /**
     * Maps a depth to the x coordinate of its vertical line, kept across frames until the state
     * key changes.
     */
    public final LinkedHashMap lineOffsets;
    public String lastStateKey;
    public List strokes;
    /**
     * Clip rect for draw, the group's local visible rect from the last refresh that changed
     * strokes.
     */
    public Rect bounds;
    public int color;
    public boolean needsRebuild;
    public final Paint paint;
    public final Path path;
    public CommentTree tree;

    public CommentTreeDrawable(TreeController controller, ViewGroup group, Activity activity) {
        this.treeController = controller;
        this.activityRef = new WeakReference<>(activity);
        this.groupRef = new WeakReference<>(group);
        this.adapterRef = new WeakReference<>(null);
        this.nodeMap = nq.e;
        this.itemCount = -1;
        this.lineOffsets = new LinkedHashMap<>();
        this.lastStateKey = "";
        this.strokes = mq.e;
        this.bounds = new Rect();
        this.needsRebuild = true;
        // Flag 1 turns on anti-aliasing; round caps and joins keep the corners smooth.
        Paint p = new Paint(1);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        this.paint = p;
        this.path = new Path();
    }

    /**
     * Drops the tree snapshot, forces a rebuild on the next refresh, releases every tracked view
     * found inside the group and clears any visible strokes.
     */
    public final void resetTrees() {
        ViewGroup group = (ViewGroup) this.groupRef.get();
        if (group == null) {
            return;
        }
        this.tree = null;
        this.nodeMap = nq.e;
        this.needsRebuild = true;

        TreeController controller = this.treeController;
        WeakHashMap viewTrees = controller.viewTrees;

        Set keys = viewTrees.keySet();
        Iterable snapshot = Lists.snapshot((Iterable) keys);
        // Matches are gathered first and released in a second loop, so the key set is not walked
        // while release runs.
        Collection result = new ArrayList();
        for (Object ref : snapshot) {
            View view = (View) ref;
            boolean belongsToGroup = false;
            View current = view;
            // En fazla 32 üst seviye boyunca grubu arar.
            for (int step = 0; step < 32; step++) {
                View currentTarget = current;
                // The view itself counts at step 0, so a view whose parent is the group matches at
                // step 1; one nested deeper than 32 levels is treated as outside.
                if (currentTarget == group) {
                    belongsToGroup = true;
                    break;
                }
                ViewParent parent = currentTarget.getParent();
                current = parent instanceof View ? (View) parent : null;
                if (current == null) {
                    break;
                }
            }
            if (belongsToGroup) {
                result.add(ref);
            }
        }
        for (Object o : result) {
            View viewToRemove = (View) o;
            controller.release(viewToRemove);
        }
        // Only invalidates when strokes were showing, avoiding a redundant redraw.
        if (!this.strokes.isEmpty()) {
            this.strokes = mq.e;
            invalidateSelf();
        }
    }

    /**
     * Runs on every pre-draw; any exception inside the try resets the trees and is logged by class
     * name instead of propagating into drawing.
     */
    public final void refreshStrokes() {
        ViewGroup group = (ViewGroup) this.groupRef.get();
        if (group == null) return;

        Activity activity = (Activity) this.activityRef.get();
        TreeController controller = this.treeController;
        if (activity == null) {
            // With the activity collected, all controller state for this group is cleared instead
            // of drawing.
            controller.clear(group);
            return;
        }

        FeatureGate featureGate = controller.featureGate;
        WeakHashMap viewTrees = controller.viewTrees;
        ComposeAccessibilityBridge dataBridge = controller.dataBridge;
        DebugLogger debugLog = controller.debugLogger;

        if (!((Boolean) featureGate.isEnabled()).booleanValue() || !ViewUtils.isCommentRecycler(group, activity)) {
            controller.clear(group);
            return;
        }

        // A locked group hides its strokes but keeps the tree, so unlocking needs no rebuild.
        if (((Boolean) controller.lock.isLocked(group)).booleanValue()) {
            if (!this.strokes.isEmpty()) {
                this.strokes = mq.e;
                invalidateSelf();
            }
            return;
        }

        try {
            // Adapter'ı yansıma ile alıyoruz
            Method getAdapter = group.getClass().getMethod("getAdapter", new Class[0]);
            Object adapter = getAdapter.invoke(group, new Object[0]);

            if (adapter == null) {
                resetTrees();
                return;
            }

            Method getItemCount = adapter.getClass().getMethod("getItemCount", new Class[0]);
            Object itemCountResult = getItemCount.invoke(adapter, new Object[0]);
            // A non-Integer result is treated like a missing adapter.
            Integer itemCountObj = itemCountResult instanceof Integer ? (Integer) itemCountResult : null;

            if (itemCountObj == null) {
                resetTrees();
                return;
            }
            int itemCount = itemCountObj.intValue();

            // Ağaç yeniden inşası
            if (this.needsRebuild || this.adapterRef.get() != adapter || this.itemCount != itemCount) {
                // Rebuilds when flagged, when the adapter instance changed or when its count
                // differs; the initial -1 guarantees this on the first call.
                CommentTreeData data = dataBridge.buildCommentSnapshot(adapter);
                if (data == null) {
                    debugLog.log("comment-tree-data", "comment-tree:unavailable:data-contract");
                    resetTrees();
                    return;
                }
                CommentTree newTree = data.tree;
                Map newNodes = newTree.nodes;

                this.adapterRef = new WeakReference<>(adapter);
                this.tree = newTree;
                this.anchorIndex = data.anchorIndex;
                // The stored count comes from the snapshot, not the adapter; if they differ, the
                // next refresh rebuilds again.
                this.itemCount = data.itemCount;

                // Kapasite hesaplama
                int cap = Converter.capacityFor(Collections.sizeOf(newTree.records));
                // Capacity is never below 16 entries.
                if (cap < 16) cap = 16;
                LinkedHashMap temp = new LinkedHashMap(cap);
                for (Object record : newTree.records) {
                    // Records sharing an id overwrite earlier ones, keeping the last.
                    temp.put(((CommentRecord) record).id, record);
                }
                this.nodeMap = temp;
                this.needsRebuild = false;

                // Derinlik hesabı
                int maxD = 0;
                Collection nodeValues = newNodes.values();
                Iterator nodeIter = nodeValues.iterator();
                // Takes the largest node depth, 0 for an empty tree; depths 0, 2, 1 give 2.
                if (nodeIter.hasNext()) {
                    maxD = ((TreeNode) nodeIter.next()).depth;
                    while (nodeIter.hasNext()) {
                        int next = ((TreeNode) nodeIter.next()).depth;
                        if (maxD < next) maxD = next;
                    }
                }
                debugLog.log("comment-tree-ready:" + maxD, "comment-tree:ready records=" + this.nodeMap.size() + " nodes=" + newNodes.size() + " depth=" + maxD);
            }

            CommentTree activeTree = this.tree;
            // Reached with a null tree only if no snapshot was ever stored, so the state is reset.
            if (activeTree == null) {
                resetTrees();
                return;
            }

            Map nodes = activeTree.nodes;
            long version = this.version;
            // Recomputed every frame because the state key and stroke layout need the active
            // tree's depth.
            int maxDepth = 0;
            Collection nvs = nodes.values();
            Iterator it = nvs.iterator();
            if (it.hasNext()) {
                maxDepth = ((TreeNode) it.next()).depth;
                while (it.hasNext()) {
                    int next = ((TreeNode) it.next()).depth;
                    if (maxDepth < next) maxDepth = next;
                }
            }

            // State key oluşturma ve lineOffsets temizliği
            String stateKey = group.getWidth() + ":" + group.getLayoutDirection() + ":" + group.getResources().getDisplayMetrics().density + ":" + group.getResources().getConfiguration().fontScale + ":" + maxDepth;
            // A change in width, direction, density, font scale or max depth, for example from
            // "1080:0:2.75:1.0:3" to "1080:1:2.75:1.0:3", discards offsets computed under the old
            // geometry.
            if (!stateKey.equals(this.lastStateKey)) {
                this.lineOffsets.clear();
                this.lastStateKey = stateKey;
            }

            Method getChildAdapterPosition = group.getClass().getMethod("getChildAdapterPosition", View.class);
            LinkedHashMap rowPositions = new LinkedHashMap();
            // Filled from the first indented row that has an avatar, then left alone while
            // non-empty.
            Map resolvedFloatingAvatarOffsets = nq.e;
            Collection visibleViews = new LinkedHashSet();
            // Set when an indent changes or a stale view is released; either one suppresses
            // strokes for this frame.
            int clearedStaleViewMarker = 0;

            int childCount = group.getChildCount();
            // At most 128 children are inspected per frame.
            if (childCount > 128) childCount = 128;

            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                Object positionResult = getChildAdapterPosition.invoke(group, child);
                Integer pos = positionResult instanceof Integer ? (Integer) positionResult : null;
                if (pos == null) continue;
                int position = pos.intValue();
                // Nodes are keyed by adapter position, so rows outside the snapshot are skipped.
                TreeNode node = (TreeNode) nodes.get(position);
                if (node == null) continue;
                int depth = node.depth;

                Object current = dataBridge.getCommentItem(position, this.anchorIndex, adapter);
                Object original = this.nodeMap.get(position);
                // An item that differs from the snapshot schedules a rebuild and leaves this row
                // out of the frame.
                if (!RectUtils.equal(current, original)) {
                    this.needsRebuild = true;
                    controller.invalidate(child);
                    continue;
                }

                View avatar = ViewUtils.findAvatarPendant(child, depth);
                if (avatar == null) continue;

                // Kök seviyedeki satırlar takip edilmez ve girintilenmez
                if (depth > 0) {
                    ComposeAccessibilityBridge shadowBridge = controller.shadowBridge;
                    // A nonzero value read through the accessor is stored in the markers map with
                    // a weak reference to the group and then set to 0 on the child; failures are
                    // ignored so one row cannot abort the pass.
                    IntFieldAccessor accessor = shadowBridge.getShadowCache(child);
                    if (accessor != null) {
                        try {
                            int shadowId = accessor.field.getInt(child);
                            if (shadowId != 0) {
                                ((WeakHashMap) shadowBridge.markers).put(child, new ViewMarker(shadowId, new WeakReference<>(group)));
                                accessor.setter.invoke(child, 0);
                            }
                        } catch (Throwable ignore) {}
                    }

                    // Marks this child as still on screen so the release pass below keeps it.
                    visibleViews.add(child);
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    ViewGroup.MarginLayoutParams mlp = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : null;
                    if (mlp == null) continue;

                    MarginInfo mi = (MarginInfo) viewTrees.get(child);
                    // Prefers the margin recorded in viewTrees for this child and falls back to
                    // the live layout params.
                    int leftMargin = mi != null ? mi.marginStart : mlp.getMarginStart();
                    int rowStart = leftMargin;
                    // Available row width: with a width of 1080, start margin 40 and end margin 0
                    // this gives 1040.
                    int rowEnd = group.getWidth() - rowStart - mlp.getMarginEnd();

                    float targetX = StrokeLayout.indentFor(depth, group.getResources().getDisplayMetrics().density, rowEnd, maxDepth);
                    int paddingStart = ThemeCache.round(targetX);

                    // A true result means the layout changed this frame, so the positions read now
                    // are not used for strokes.
                    if (controller.applyIndent(child, paddingStart, group)) {
                        clearedStaleViewMarker = 1;
                    }
                }

                FloatRect avatarBounds = ViewUtils.getBoundsInGroup(group, avatar);
                float avatarY = avatarBounds.bottom;

                // Only the first qualifying row computes offsets; if the result is empty, the next
                // indented row tries again.
                if (depth > 0 && resolvedFloatingAvatarOffsets.isEmpty()) {
                    int leftBound;
                    MarginInfo ml = (MarginInfo) viewTrees.get(child);
                    if (ml != null) {
                        leftBound = ml.marginStart;
                    } else {
                        ViewGroup.LayoutParams lp2 = child.getLayoutParams();
                        ViewGroup.MarginLayoutParams mlp2 = lp2 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp2 : null;
                        leftBound = mlp2 != null ? mlp2.getMarginStart() : 0;
                    }
                    // Passes the avatar's horizontal center, the row width after the start margin
                    // and whether the layout is right-to-left.
                    resolvedFloatingAvatarOffsets = StrokeLayout.lineOffsetsFor(node.depth, (avatarBounds.left + avatarBounds.right) / 2.0F, group.getResources().getDisplayMetrics().density, group.getWidth() - leftBound, maxDepth, group.getLayoutDirection() == 1);
                }

                View levelTv = ViewUtils.findViewByName(child, "tv_userLevel", 0);
                // Only a visible level label with nonzero height is considered.
                View candidate = (levelTv != null && levelTv.getVisibility() == 0 && levelTv.getHeight() > 0) ? levelTv : null;
                if (candidate != null) {
                    float levelBottom = ViewUtils.getBoundsInGroup(group, candidate).bottom;
                    // Uses the lower of the two bottoms: avatar 120 and label 134 give 134, so
                    // lines start below both.
                    if (!(levelBottom < avatarY)) avatarY = levelBottom;
                }

                rowPositions.put(position, new NodePosition(ViewUtils.getBoundsInGroup(group, child), avatarBounds, avatarY));
            }

            // Eski/Yeniden kullanılan view'leri temizleme
            Set trackedKeys = viewTrees.keySet();
            Iterable toClear = Lists.snapshot((Iterable) trackedKeys);
            Collection actuallyRemoved = new ArrayList();
            for (Object ref : toClear) {
                View selected = (View) ref;
                boolean belongs = false;
                View current = selected;
                for (int step = 0; step < 32; step++) {
                    View currentTarget = current;
                    if (currentTarget == group) {
                        belongs = true;
                        break;
                    }
                    ViewParent parent = currentTarget.getParent();
                    current = parent instanceof View ? (View) parent : null;
                    if (current == null) break;
                }
                // Only views inside the group that were not seen this frame are released.
                if (belongs && !visibleViews.contains(selected)) actuallyRemoved.add(ref);
            }
            for (Object o : actuallyRemoved) {
                View viewToRemove = (View) o;
                controller.release(viewToRemove);
                clearedStaleViewMarker = 1;
            }

            Rect localVisibleRect = new Rect();
            // Skips drawing when rows were re-indented or released, or when the group has no
            // visible area on screen.
            if (clearedStaleViewMarker != 0 || !group.getLocalVisibleRect(localVisibleRect) || localVisibleRect.isEmpty()) {
                if (!this.strokes.isEmpty()) {
                    this.strokes = mq.e;
                    invalidateSelf();
                }
                return;
            }

            float density = group.getResources().getDisplayMetrics().density;
            // Computed offsets go in first, so the measured avatar centers below override them for
            // every visible depth.
            for (Object e : resolvedFloatingAvatarOffsets.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                this.lineOffsets.put(((Number) entry.getKey()).intValue(), ((Number) entry.getValue()).floatValue());
            }

            for (Object e : rowPositions.entrySet()) {
                Map.Entry rowEntry = (Map.Entry) e;
                int key = ((Number) rowEntry.getKey()).intValue();
                NodePosition pos = (NodePosition) rowEntry.getValue();
                TreeNode node = (TreeNode) nodes.get(key);
                if (node != null) {
                    FloatRect fr = pos.avatarBounds;
                    this.lineOffsets.put(node.depth, (fr.left + fr.right) / 2.0F);
                }
            }

            List newStrokes = mq.e;
            // Strokes are built only if the version is unchanged since it was read at the start of
            // the pass.
            if (version == this.version) {
                newStrokes = StrokeLayout.buildStrokes(this.tree, rowPositions, new FloatRect(localVisibleRect.left, localVisibleRect.top, localVisibleRect.right, localVisibleRect.bottom), density, group.getLayoutDirection() == 1, this.lineOffsets);
            }

            if (!newStrokes.isEmpty()) {
                // Largest depth among visible rows, counting rows without a node as 0; used only
                // for the log line.
                int maxVisibleDepth = 0;
                Collection keys = rowPositions.keySet();
                Iterator kIt = keys.iterator();
                if (kIt.hasNext()) {
                    int key = ((Integer) kIt.next()).intValue();
                    TreeNode node = (TreeNode) nodes.get(key);
                    maxVisibleDepth = node != null ? node.depth : 0;
                    while (kIt.hasNext()) {
                        key = ((Integer) kIt.next()).intValue();
                        node = (TreeNode) nodes.get(key);
                        int next = node != null ? node.depth : 0;
                        if (maxVisibleDepth < next) maxVisibleDepth = next;
                    }
                }
                debugLog.log("comment-tree-visible:" + maxVisibleDepth, "comment-tree:visible rows=" + rowPositions.size() + " depth=" + maxVisibleDepth + " strokes=" + newStrokes.size());
            }

            // Renk seçimi ve bounds güncelleme
            int streamColor = (group.getResources().getConfiguration().uiMode & 48) == 32 ? -10327693 : -2959652;
            // State is replaced and a redraw requested only when strokes, clip rect or color
            // changed.
            if (!newStrokes.equals(this.strokes) || !RectUtils.equal(this.bounds, localVisibleRect) || this.color != streamColor) {
                this.strokes = newStrokes;
                this.bounds = localVisibleRect;
                this.color = streamColor;
                // The drawable covers the whole group while the clip rect limits painting to the
                // visible part.
                setBounds(0, 0, group.getWidth(), group.getHeight());
                invalidateSelf();
            }

        } catch (Throwable e) {
            resetTrees();
            debugLog.log("comment-tree-failure", "comment-tree:unavailable:" + e.getClass().getSimpleName());
        }
    }

    /**
     * Paints each stroke as a vertical leg from start down to the corner, a quadratic curve of the
     * clamped radius, then a horizontal leg to the end.
     */
    @Override
    public final void draw(Canvas canvas) {
        Path path = this.path;

        ViewGroup group = (ViewGroup) this.groupRef.get();
        if (group == null) return;
        if (!((Boolean) this.treeController.featureGate.isEnabled()).booleanValue()) return;
        if (!group.isAttachedToWindow()) return;
        if (this.strokes.isEmpty()) return;

        this.paint.setColor(this.color);
        // Width is 1.25 times density with a 1 pixel floor; density 2.75 gives 3.4375.
        float density = group.getResources().getDisplayMetrics().density * 1.25f;
        if (density < 1.0f) {
            density = 1.0f;
        }
        this.paint.setStrokeWidth(density);

        int saved = canvas.save();
        try {
            canvas.clipRect(this.bounds);
            for (Stroke stroke : (List<Stroke>) this.strokes) {
                Point2 p1 = stroke.start;
                Point2 p2 = stroke.corner;
                Point2 p3 = stroke.end;

                // Sign of the horizontal leg, so the curve turns toward the end point in either
                // layout direction.
                float direction = p3.x >= p2.x ? 1.0f : -1.0f;
                float radius = stroke.radius;

                float maxRadius = Math.abs(p3.x - p2.x);
                // The radius is clamped to both legs: radius 12 with a horizontal leg of 8 and a
                // vertical leg of 5 becomes 5, and a corner above the start gives 0 and a sharp
                // corner.
                if (radius > maxRadius) radius = maxRadius;

                float maxVertical = p2.y - p1.y;
                if (maxVertical < 0.0f) maxVertical = 0.0f;
                if (radius > maxVertical) radius = maxVertical;

                path.reset();
                path.moveTo(p1.x, p1.y);
                path.lineTo(p2.x, p2.y - radius);

                if (radius > 0.0f) {
                    path.quadTo(p2.x, p2.y, p2.x + (radius * direction), p2.y);
                }

                path.lineTo(p3.x, p3.y);
                canvas.drawPath(path, this.paint);
            }
        } finally {
            // Restores the canvas so the clip does not leak to later drawing.
            canvas.restoreToCount(saved);
        }
    }

    /**
     * Returning true lets the current frame draw with whatever strokes this refresh left.
     */
    @Override public final boolean onPreDraw() { refreshStrokes(); return true; }
    @Override public final void onGlobalLayout() { this.needsRebuild = true; }
    @Override public final void onViewAttachedToWindow(View view) { this.needsRebuild = true; }
    /**
     * Detaching the group clears its controller state; other views are ignored.
     */
    @Override public final void onViewDetachedFromWindow(View view) {
        ViewGroup group = view instanceof ViewGroup ? (ViewGroup) view : null;
        if (group != null) {
            this.treeController.clear(group);
        }
    }

    @Override
    public final void setAlpha(int alpha) {}

    @Override
    public final void setColorFilter(ColorFilter color) {}

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, as the lines cover only part of the bounds.
        return -3;
    }
}
