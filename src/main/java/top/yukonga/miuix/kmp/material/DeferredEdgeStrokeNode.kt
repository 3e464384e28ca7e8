package top.yukonga.miuix.kmp.material

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode

internal class DeferredEdgeStrokeNode(
    var shape: Shape,
    var stroke: () -> EdgeStroke?,
    var alpha: () -> Float,
) : Modifier.Node(), DrawModifierNode {
    override fun ContentDrawScope.draw() {
        // Content is drawn first so the stroke paints on top of it.
        drawContent()
        // Lambda invocations happen here — inside the draw phase — so any State reads
        // they perform are observed by the draw phase rather than the composition.
        val resolvedStroke = stroke() ?: return
        // Alpha is read only when stroke is non-null.
        val resolvedAlpha = alpha()
        drawEdgeStroke(shape, resolvedStroke, resolvedAlpha)
    }
}
