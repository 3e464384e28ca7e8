/*
 * Modifier element for the value-based edge stroke. Equality over shape, stroke and alpha lets
 * Compose skip the node when nothing changed. Otherwise update copies all three values into the
 * existing EdgeStrokeNode.
 */
package top.yukonga.miuix.kmp.material

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal class EdgeStrokeElement(
    val shape: Shape,
    val stroke: EdgeStroke,
    val alpha: Float,
) : ModifierNodeElement<EdgeStrokeNode>() {

    override fun create(): EdgeStrokeNode {
        return EdgeStrokeNode(shape, stroke, alpha)
    }

    /**
     * The node is reused, so its fields are overwritten in place rather than recreated.
     */
    override fun update(node: EdgeStrokeNode) {
        node.shape = shape
        node.stroke = stroke
        node.alpha = alpha
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "edgeStroke"
        // Unlike the deferred element, the resolved stroke and alpha are known here, so they are
        // shown to the inspector.
        properties["stroke"] = stroke
        properties["alpha"] = alpha
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EdgeStrokeElement) return false
        if (shape != other.shape) return false
        if (stroke != other.stroke) return false
        if (alpha != other.alpha) return false
        return true
    }

    override fun hashCode(): Int {
        var result = shape.hashCode()
        result = 31 * result + stroke.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }
}
