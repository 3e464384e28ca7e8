/*
 * Paints a node's content together with its Android EdgeEffect glows and recoils. Each draw
 * updates the OverscrollState size and then takes one of two routes. Content alone is drawn when
 * the size is empty, when the canvas is not hardware accelerated (after every effect is finished),
 * or when no effect is pulled or recoiling. Otherwise the active effects are recorded into a
 * reused RenderNode first and the content after them. EffectSet owns the eight nullable
 * EdgeEffects and fills empty recoil slots on demand, while OverscrollState's packed long carries
 * the value used by top and bottom in its high 32 bits and the one used by left and right in its
 * low 32 bits.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.os.Build;
import android.widget.EdgeEffect;

/*
 * Draws the content together with the overscroll edge effects. Effects and content
 * are recorded into a RenderNode that is padded by 30dp on the axis without effects,
 * and that node is then drawn onto the canvas with the inverse offset.
 */
public final class EdgeEffectPainter extends DelegatingNode implements DrawModifierNode {

    /**
     * Used on every draw: its size is set, redrawSignal is read, getValue() supplies the packed
     * displacements and reset() runs when a pulled effect still needs frames.
     */
    public final OverscrollState state;
    /**
     * Holds the four side effects and their four recoils; any slot may be null, and draw calls
     * createEffect to fill an empty recoil slot before drawing or pulling it.
     */
    public final EffectSet effects;

    // Lazily created RenderNode that the effects and the content are recorded into.
    public RenderNode overflowNode;

    public EdgeEffectPainter(final NodeOwner owner, final OverscrollState state, final EffectSet effects) {
        this.state = state;
        this.effects = effects;
        setDelegateOwner(owner);
    }

    /**
     * Creates the node on first use and returns the same one afterwards, so the sizing, recording,
     * endRecording and drawRenderNode calls in one draw all act on one node.
     */
    public final RenderNode getOverflowNode() {
        RenderNode node = this.overflowNode;
        if (node == null) {
            node = RenderNodes.create();
            this.overflowNode = node;
        }
        return node;
    }

    @Override
    public final void draw(final DrawScope scope) {
        final DrawParams drawParams = scope.context;
        // Set before any early return, so the state has the current size even on frames that draw
        // content only.
        this.state.setSize(drawParams.getSize());
        // This canvas receives the final drawRenderNode, and its width and height size the node.
        final Canvas multiplatformImpl = CanvasUtils.asCanvas(drawParams.graphics.getSlot());
        // Read only for its side effect; the value is not used
        this.state.redrawSignal.getValue();
        if (SizeUtils.isEmpty(drawParams.getSize())) {
            // Empty size: draw content only
            scope.drawContent();
            return;
        }
        // Canvas.drawRenderNode needs a hardware-accelerated canvas, so the node route cannot be
        // used here; EdgeEffect.finish() ends each existing effect's animation at once.
        if (!multiplatformImpl.isHardwareAccelerated()) {
            // Software canvas: finish all effects and draw content only
            final EdgeEffect ref1 = this.effects.top;
            if (ref1 != null) {
                ref1.finish();
            }
            final EdgeEffect ref2 = this.effects.bottom;
            if (ref2 != null) {
                ref2.finish();
            }
            final EdgeEffect ref3 = this.effects.left;
            if (ref3 != null) {
                ref3.finish();
            }
            final EdgeEffect ref4 = this.effects.right;
            if (ref4 != null) {
                ref4.finish();
            }
            final EdgeEffect ref5 = this.effects.topRecoil;
            if (ref5 != null) {
                ref5.finish();
            }
            final EdgeEffect ref6 = this.effects.bottomRecoil;
            if (ref6 != null) {
                ref6.finish();
            }
            final EdgeEffect ref7 = this.effects.leftRecoil;
            if (ref7 != null) {
                ref7.finish();
            }
            final EdgeEffect ref8 = this.effects.rightRecoil;
            if (ref8 != null) {
                ref8.finish();
            }
            scope.drawContent();
            return;
        }

        // If roundToPx(60.0f) returns 60 at density 2.0, shifting it left by one doubles it, and
        // the padded axis grows by 120px.
        final float portalSize = drawParams.toPx(30.0f); // 30dp

        // Pulled side effects and recoiling recoil effects both count; together with
        // hasHorizontalEffect this decides which axis is padded and which content offset is
        // nonzero.
        final boolean hasVerticalEffect = EffectSet.isPulled(this.effects.top)
                || EffectSet.isRecoiling(this.effects.topRecoil)
                || EffectSet.isPulled(this.effects.bottom)
                || EffectSet.isRecoiling(this.effects.bottomRecoil);
        final boolean hasHorizontalEffect = EffectSet.isPulled(this.effects.left)
                || EffectSet.isRecoiling(this.effects.leftRecoil)
                || EffectSet.isPulled(this.effects.right)
                || EffectSet.isRecoiling(this.effects.rightRecoil);

        if (hasVerticalEffect) {
            // Pad the width unless horizontal effects are shown as well
            if (hasHorizontalEffect) {
                // Both axes active: the node matches the canvas and both content offsets below
                // become 0.
                RenderNodes.setSize(getOverflowNode(), multiplatformImpl.getWidth(), multiplatformImpl.getHeight());
            } else {
                // Only vertical effects: a 1080px-wide canvas with 60px padding gives a
                // 1200px-wide node, and the content is later drawn 60px to the right inside it.
                RenderNodes.setSize(getOverflowNode(),
                        multiplatformImpl.getWidth() + (ThemeCache.roundToPx(portalSize) << 1),
                        multiplatformImpl.getHeight());
            }
        } else if (hasHorizontalEffect) {
            // Only horizontal effects: the height is padded instead, and the content is shifted
            // down inside the node.
            RenderNodes.setSize(getOverflowNode(),
                    multiplatformImpl.getWidth(),
                    multiplatformImpl.getHeight() + (ThemeCache.roundToPx(portalSize) << 1));
        } else {
            // No effects: plain content, no overflow
            scope.drawContent();
            return;
        }

        // Paint the edge effects into the overflow node
        final RecordingCanvas beginRecording = getOverflowNode().beginRecording();
        // A recoil is drawn for this frame and finished right away, so it shows again only when
        // the pulled side below pulls it anew; each recoil uses the opposite rotation of its side.
        if (EffectSet.isRecoiling(this.effects.leftRecoil)) {
            EdgeEffect ref9 = this.effects.leftRecoil;
            if (ref9 == null) {
                ref9 = this.effects.createEffect(Direction.Horizontal);
                this.effects.leftRecoil = ref9;
            }
            drawEdgeEffect(90.0f, ref9, beginRecording);
            ref9.finish();
        }
        // Collects only the four pulled effects' draw results; EdgeEffect.draw returns true while
        // the effect needs more frames, and recoil results are ignored.
        boolean drawEffect = false;
        if (EffectSet.isPulled(this.effects.left)) {
            final EdgeEffect obtainLeftEffect = this.effects.obtainLeftEffect();
            drawEffect = drawEdgeEffect(270.0f, obtainLeftEffect, beginRecording);
            if (EffectSet.isRecoiling(this.effects.left)) {
                // The low 32 bits hold the horizontal float: a state of 0x3F000000_3E800000 gives
                // 0.25f here and 0.5f from the high half.
                final float distance = Float.intBitsToFloat((int) (this.state.getValue() & 0xFFFFFFFFL));
                EdgeEffect ref10 = this.effects.leftRecoil;
                if (ref10 == null) {
                    ref10 = this.effects.createEffect(Direction.Horizontal);
                    this.effects.leftRecoil = ref10;
                }
                final EdgeEffect edgeEffect = ref10;
                // Left and bottom recoils get the complement of the displacement, top and right
                // the raw value; with 0.25f the left recoil is pulled at 0.75f.
                final float n = 1.0f - distance;
                // onPullDistance exists from API 31 and receives the side effect's current
                // distance; older versions use onPull with a zero delta.
                if (Build.VERSION.SDK_INT >= 31) {
                    Compat.onPullDistance(edgeEffect, Compat.getDistance(obtainLeftEffect), n);
                } else {
                    edgeEffect.onPull(0.0f, n);
                }
            }
        }
        if (EffectSet.isRecoiling(this.effects.topRecoil)) {
            EdgeEffect ref11 = this.effects.topRecoil;
            if (ref11 == null) {
                ref11 = this.effects.createEffect(Direction.Vertical);
                this.effects.topRecoil = ref11;
            }
            drawEdgeEffect(180.0f, ref11, beginRecording);
            ref11.finish();
        }
        if (EffectSet.isPulled(this.effects.top)) {
            final EdgeEffect obtainTopEffect = this.effects.obtainTopEffect();
            // The draw call comes first so it always runs; with drawEffect first, || would skip
            // drawing the top effect once the left one returned true.
            drawEffect = drawEdgeEffect(0.0f, obtainTopEffect, beginRecording) || drawEffect;
            if (EffectSet.isRecoiling(this.effects.top)) {
                // The shift by 32 keeps the high half, the vertical float used by top and bottom.
                final float distance2 = Float.intBitsToFloat((int) (this.state.getValue() >> 32));
                EdgeEffect ref12 = this.effects.topRecoil;
                if (ref12 == null) {
                    ref12 = this.effects.createEffect(Direction.Vertical);
                    this.effects.topRecoil = ref12;
                }
                final EdgeEffect edgeEffect2 = ref12;
                if (Build.VERSION.SDK_INT >= 31) {
                    Compat.onPullDistance(edgeEffect2, Compat.getDistance(obtainTopEffect), distance2);
                } else {
                    edgeEffect2.onPull(0.0f, distance2);
                }
            }
        }
        if (EffectSet.isRecoiling(this.effects.rightRecoil)) {
            EdgeEffect ref13 = this.effects.rightRecoil;
            if (ref13 == null) {
                ref13 = this.effects.createEffect(Direction.Horizontal);
                this.effects.rightRecoil = ref13;
            }
            drawEdgeEffect(270.0f, ref13, beginRecording);
            ref13.finish();
        }
        if (EffectSet.isPulled(this.effects.right)) {
            final EdgeEffect obtainRightEffect = this.effects.obtainRightEffect();
            // Unlike ||, |= always evaluates the draw call.
            drawEffect |= drawEdgeEffect(90.0f, obtainRightEffect, beginRecording);
            if (EffectSet.isRecoiling(this.effects.right)) {
                final float distance3 = Float.intBitsToFloat((int) (this.state.getValue() & 0xFFFFFFFFL));
                EdgeEffect ref14 = this.effects.rightRecoil;
                if (ref14 == null) {
                    ref14 = this.effects.createEffect(Direction.Horizontal);
                    this.effects.rightRecoil = ref14;
                }
                final EdgeEffect edgeEffect3 = ref14;
                if (Build.VERSION.SDK_INT >= 31) {
                    Compat.onPullDistance(edgeEffect3, Compat.getDistance(obtainRightEffect), distance3);
                } else {
                    edgeEffect3.onPull(0.0f, distance3);
                }
            }
        }
        if (EffectSet.isRecoiling(this.effects.bottomRecoil)) {
            EdgeEffect ref15 = this.effects.bottomRecoil;
            if (ref15 == null) {
                ref15 = this.effects.createEffect(Direction.Vertical);
                this.effects.bottomRecoil = ref15;
            }
            drawEdgeEffect(0.0f, ref15, beginRecording);
            ref15.finish();
        }
        if (EffectSet.isPulled(this.effects.bottom)) {
            final EdgeEffect obtainBottomEffect = this.effects.obtainBottomEffect();
            drawEffect |= drawEdgeEffect(180.0f, obtainBottomEffect, beginRecording);
            if (EffectSet.isRecoiling(this.effects.bottom)) {
                final float distance4 = Float.intBitsToFloat((int) (this.state.getValue() >> 32));
                EdgeEffect ref16 = this.effects.bottomRecoil;
                if (ref16 == null) {
                    ref16 = this.effects.createEffect(Direction.Vertical);
                    this.effects.bottomRecoil = ref16;
                }
                final EdgeEffect edgeEffect4 = ref16;
                final float n2 = 1.0f - distance4;
                if (Build.VERSION.SDK_INT >= 31) {
                    Compat.onPullDistance(edgeEffect4, Compat.getDistance(obtainBottomEffect), n2);
                } else {
                    edgeEffect4.onPull(0.0f, n2);
                }
            }
        }
        // At least one pulled effect reported that it needs more frames.
        if (drawEffect) {
            this.state.reset();
        }

        // Draw the content into the overflow node, offset by the padding
        final float n3 = hasHorizontalEffect ? 0.0f : portalSize;
        // The offset is portalSize on the padded axis and 0 elsewhere, matching the negative
        // translate before drawRenderNode.
        final float n4 = hasVerticalEffect ? 0.0f : portalSize;
        final LayoutDirection layoutDirection = scope.getLayoutDirection();
        // Wraps the recording canvas so that drawContent, which draws through drawParams.graphics,
        // writes into the node instead of the screen canvas.
        final CanvasHolder holder = new CanvasHolder();
        holder.nativeCanvas = beginRecording;
        final long size = drawParams.getSize();
        // The outer drawing context is captured here and put back in the finally block; without
        // that, later drawing through this scope would still target the node's recording canvas.
        final LayerSource source = drawParams.graphics.getSource();
        final LayoutDirection target = drawParams.graphics.getTarget();
        final Slot slot = drawParams.graphics.getSlot();
        final long stamp = drawParams.graphics.getStamp();
        final HookManager graphics = drawParams.graphics;
        final PendingState store = (PendingState) graphics.pending;
        // For the duration of drawContent the shared context points at this scope, its layout
        // direction, the node canvas and the current size, with pending cleared.
        graphics.setSource(scope);
        graphics.setTarget(layoutDirection);
        graphics.setSlot(holder);
        graphics.setStamp(size);
        graphics.pending = null;
        holder.open();
        try {
            ((CanvasTransform) drawParams.graphics.store).translate(n3, n4);
            try {
                // The inner finally undoes the translate even if drawContent throws, so the
                // transform in store stays balanced.
                scope.drawContent();
            } finally {
                ((CanvasTransform) drawParams.graphics.store).translate(-n3, -n4);
            }
        } finally {
            // close and the restore run even when drawContent throws.
            holder.close();
            final HookManager graphics2 = drawParams.graphics;
            graphics2.setSource(source);
            graphics2.setTarget(target);
            graphics2.setSlot(slot);
            graphics2.setStamp(stamp);
            graphics2.pending = store;
        }

        // Draw the overflow node onto the canvas with the inverse offset
        getOverflowNode().endRecording();
        final int save = multiplatformImpl.save();
        // The negative offset places the padding left of or above the canvas, so the content lands
        // back at its original position; restoreToCount then undoes the translate.
        multiplatformImpl.translate(-n3, -n4);
        multiplatformImpl.drawRenderNode(getOverflowNode());
        multiplatformImpl.restoreToCount(save);
    }

    // Draws the effect rotated by the given degrees
    public static boolean drawEdgeEffect(final float f,
                                         final EdgeEffect edgeEffect,
                                         final Canvas canvas) {
        // At 0 degrees the save, rotate and restore round trip is skipped; otherwise the canvas
        // turns about its origin, and EdgeEffect.draw's need-more-frames flag is returned either
        // way.
        if (f == 0.0f) {
            return edgeEffect.draw(canvas);
        }
        final int save = canvas.save();
        canvas.rotate(f);
        final boolean draw = edgeEffect.draw(canvas);
        canvas.restoreToCount(save);
        return draw;
    }
}
