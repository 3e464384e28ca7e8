package top.yukonga.miuix.kmp.material

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/**
 * Paints an inner [EdgeStroke] along [shape]. Requires a corner-based shape –
 * for [androidx.compose.foundation.shape.CutCornerShape] the stroke silently skips drawing.
 *
 * @param shape The shape along which the stroke is painted.
 * @param stroke The [EdgeStroke] to paint.
 * @param alpha Global stroke opacity multiplier. Default: `1f`.
 */
fun Modifier.edgeStroke(
    shape: Shape,
    stroke: EdgeStroke,
    alpha: Float = 1f,
): Modifier = this then EdgeStrokeElement(
    shape = shape,
    stroke = stroke,
    alpha = alpha,
)

/**
 * Deferred overload of [edgeStroke]: [stroke] and [alpha] are lambdas invoked during
 * the draw phase rather than composition. A null [stroke] result draws nothing.
 */
fun Modifier.edgeStroke(
    shape: Shape,
    stroke: () -> EdgeStroke?,
    alpha: () -> Float = { 1f },
): Modifier = this then DeferredEdgeStrokeElement(
    shape = shape,
    stroke = stroke,
    alpha = alpha,
)
