/*
 * Builds a shape outline from the four corner radii and carries an extra smoothing value through
 * copy, equality, hashing and toString. CornerBasedShape turns each CornerSize into pixels for the
 * current size and passes them to createOutline. That method picks a plain rectangle or a rounded
 * rectangle from those radii. Because copy keeps smoothing, every variant derived from one shape
 * keeps its smoothing value.
 */
package top.yukonga.miuix.kmp.material

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.unit.LayoutDirection

/**
 * 带 [smoothing] 参数的四角圆角形状。
 *
 * [createOutline] 只回报普通的圆角矩形轮廓（[Outline.Rounded]，四角半径 = 各角像素半径），
 * [smoothing] 不进入几何，仅随形状一同保存，参与 [equals]/[hashCode]/[copy]。
 */
class GlassShape(
    topStart: CornerSize,
    topEnd: CornerSize,
    bottomEnd: CornerSize,
    bottomStart: CornerSize,
    val smoothing: Float = 1f,
) : CornerBasedShape(
    topStart = topStart,
    topEnd = topEnd,
    bottomEnd = bottomEnd,
    bottomStart = bottomStart,
) {
    override fun createOutline(
        size: Size,
        topStart: Float,
        topEnd: Float,
        bottomEnd: Float,
        bottomStart: Float,
        layoutDirection: LayoutDirection,
    ): Outline {
        val rect = Rect(
            left = 0f,
            top = 0f,
            right = size.width,
            bottom = size.height,
        )
        // When the resolved radii add up to zero, for example all 0px, the simpler Rectangle
        // outline is returned instead of a RoundRect.
        if (topStart + topEnd + bottomEnd + bottomStart == 0.0f) {
            return Outline.Rectangle(rect)
        }
        // Start and end corners map to left and right in Ltr and swap in Rtl. For example, with
        // topStart = 8px and topEnd = 0px in Rtl, top-right gets 8px and top-left gets 0px.
        val isLtr = layoutDirection == LayoutDirection.Ltr
        val roundRect = RoundRect(
            rect = rect,
            topLeft = CornerRadius(if (isLtr) topStart else topEnd),
            topRight = CornerRadius(if (isLtr) topEnd else topStart),
            bottomRight = CornerRadius(if (isLtr) bottomEnd else bottomStart),
            bottomLeft = CornerRadius(if (isLtr) bottomStart else bottomEnd),
        )
        return Outline.Rounded(roundRect)
    }

    /**
     * Only the corner sizes change; smoothing is taken from this instance.
     */
    override fun copy(
        topStart: CornerSize,
        topEnd: CornerSize,
        bottomEnd: CornerSize,
        bottomStart: CornerSize,
    ): GlassShape = GlassShape(
        topStart = topStart,
        topEnd = topEnd,
        bottomEnd = bottomEnd,
        bottomStart = bottomStart,
        smoothing = smoothing,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any other shape type is unequal, even with identical corners.
        if (other !is GlassShape) return false
        return topStart == other.topStart &&
            topEnd == other.topEnd &&
            bottomEnd == other.bottomEnd &&
            bottomStart == other.bottomStart &&
            smoothing == other.smoothing
    }

    /**
     * Combines the same five fields that equals compares, so equal shapes always hash alike.
     */
    override fun hashCode(): Int {
        var result = topStart.hashCode()
        result = 31 * result + topEnd.hashCode()
        result = 31 * result + bottomEnd.hashCode()
        result = 31 * result + bottomStart.hashCode()
        result = 31 * result + smoothing.hashCode()
        return result
    }

    override fun toString(): String =
        "GlassShape(topStart=$topStart, topEnd=$topEnd, bottomEnd=$bottomEnd, " +
            "bottomStart=$bottomStart, smoothing=$smoothing)"
}
