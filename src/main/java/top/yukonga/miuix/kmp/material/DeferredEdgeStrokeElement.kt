/*
 * Modifier element for the lambda-based edge stroke. It creates a DeferredEdgeStrokeNode holding
 * the shape and both lambdas. When a new element is unequal to the old one, update hands the new
 * values to the existing node rather than building another.
 */
package top.yukonga.miuix.kmp.material

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal class DeferredEdgeStrokeElement(
    val shape: Shape,
    val stroke: () -> EdgeStroke?,
    val alpha: () -> Float,
) : ModifierNodeElement<DeferredEdgeStrokeNode>() {

    override fun create(): DeferredEdgeStrokeNode {
        return DeferredEdgeStrokeNode(shape, stroke, alpha)
    }

    override fun update(node: DeferredEdgeStrokeNode) {
        node.shape = shape
        node.stroke = stroke
        node.alpha = alpha
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "edgeStroke"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeferredEdgeStrokeElement) return false
        if (shape != other.shape) return false
        // `stroke` and `alpha` are compared by identity.
        if (stroke !== other.stroke) return false
        if (alpha !== other.alpha) return false
        return true
    }

    override fun hashCode(): Int {
        var result = shape.hashCode()
        result = 31 * result + stroke.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }
}
