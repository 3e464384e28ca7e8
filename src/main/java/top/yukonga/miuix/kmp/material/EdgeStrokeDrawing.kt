package top.yukonga.miuix.kmp.material

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import top.yukonga.miuix.kmp.material.internal.drawEdgeStrokeShape

/**
 * Draws the [EdgeStroke] inner border at the current DrawScope.
 *
 * Only [CornerBasedShape]s other than [CutCornerShape] are drawn; a [GlassShape]
 * also passes its [GlassShape.smoothing].
 */
fun DrawScope.drawEdgeStroke(
    shape: Shape,
    stroke: EdgeStroke,
    alpha: Float = 1f,
) {
    // Zero or negative width or alpha draws nothing.
    if (stroke.width.value <= 0f || alpha <= 0f) return
    // CutCornerShape is not supported – skip silently.
    if (shape is CutCornerShape) return
    // CutCornerShape is itself a CornerBasedShape, so its check must come first; any other
    // non-corner shape is skipped.
    val cornerShape = shape as? CornerBasedShape ?: return
    // Plain corner shapes pass zero smoothing.
    val smooth = (shape as? GlassShape)?.smoothing ?: 0f
    drawEdgeStrokeShape(this, cornerShape, smooth, stroke, alpha)
}
