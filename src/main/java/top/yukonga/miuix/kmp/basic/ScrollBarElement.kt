/*
 * Wraps the scroll bar settings in a modifier element that Compose turns into a ScrollBarNode:
 * create builds the node when the modifier first attaches, and update pushes new values into that
 * same node. equals and hashCode compare all thirteen constructor values, so Compose calls update
 * only when at least one setting has changed. inspectableProperties lists the settings for layout
 * inspection tools.
 */
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.Dp

/**
 * Holds the settings as immutable values; a fresh element is built on each recomposition and then
 * compared with the previous one.
 */
private class ScrollBarElement(
    private val adapter: ScrollBarAdapter,
    private val orientation: Orientation,
    private val trackPadding: PaddingValues,
    private val thumbColor: Color,
    private val defaultThumbAlpha: Float,
    private val highlightThumbAlpha: Float,
    private val trackColor: Color,
    private val thumbWidth: Dp,
    private val cornerRadius: Dp,
    private val thumbMinLength: Dp,
    private val endPadding: Dp,
    private val isFadeEnabled: Boolean,
    private val topAppBarScrollBehavior: ScrollBehavior?
) : ModifierNodeElement<ScrollBarNode>() {

    /**
     * Runs once per attachment and passes every setting straight to the node's constructor.
     */
    override fun create() = ScrollBarNode(
        adapter = adapter,
        orientation = orientation,
        trackPadding = trackPadding,
        thumbColor = thumbColor,
        defaultThumbAlpha = defaultThumbAlpha,
        highlightThumbAlpha = highlightThumbAlpha,
        trackColor = trackColor,
        thumbWidth = thumbWidth,
        cornerRadius = cornerRadius,
        thumbMinLength = thumbMinLength,
        endPadding = endPadding,
        isFadeEnabled = isFadeEnabled,
        topAppBarScrollBehavior = topAppBarScrollBehavior
    )

    /**
     * Keeps the existing node and overwrites its settings, so any state the node holds survives a
     * configuration change.
     */
    override fun update(node: ScrollBarNode) {
        node.update(
            adapter = adapter,
            orientation = orientation,
            trackPadding = trackPadding,
            thumbColor = thumbColor,
            defaultThumbAlpha = defaultThumbAlpha,
            highlightThumbAlpha = highlightThumbAlpha,
            trackColor = trackColor,
            thumbWidth = thumbWidth,
            cornerRadius = cornerRadius,
            thumbMinLength = thumbMinLength,
            endPadding = endPadding,
            isFadeEnabled = isFadeEnabled,
            topAppBarScrollBehavior = topAppBarScrollBehavior
        )
    }

    /**
     * Compose skips update when this returns true, so every field that affects the node has to be
     * compared here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrollBarElement) return false
        return adapter == other.adapter &&
            orientation == other.orientation &&
            trackPadding == other.trackPadding &&
            thumbColor == other.thumbColor &&
            defaultThumbAlpha == other.defaultThumbAlpha &&
            highlightThumbAlpha == other.highlightThumbAlpha &&
            trackColor == other.trackColor &&
            thumbWidth == other.thumbWidth &&
            cornerRadius == other.cornerRadius &&
            thumbMinLength == other.thumbMinLength &&
            endPadding == other.endPadding &&
            isFadeEnabled == other.isFadeEnabled &&
            topAppBarScrollBehavior == other.topAppBarScrollBehavior
    }

    /**
     * Stays consistent with equals by mixing the same thirteen fields with the usual 31
     * multiplier; a null scroll behavior contributes 0.
     */
    override fun hashCode(): Int {
        var r = adapter.hashCode()
        r = 31 * r + orientation.hashCode()
        r = 31 * r + trackPadding.hashCode()
        r = 31 * r + thumbColor.hashCode()
        r = 31 * r + defaultThumbAlpha.hashCode()
        r = 31 * r + highlightThumbAlpha.hashCode()
        r = 31 * r + trackColor.hashCode()
        r = 31 * r + thumbWidth.hashCode()
        r = 31 * r + cornerRadius.hashCode()
        r = 31 * r + thumbMinLength.hashCode()
        r = 31 * r + endPadding.hashCode()
        r = 31 * r + isFadeEnabled.hashCode()
        r = 31 * r + (topAppBarScrollBehavior?.hashCode() ?: 0)
        return r
    }

    /**
     * "scrollBar" is the name inspection tools show for this modifier.
     */
    override fun InspectorInfo.inspectableProperties() {
        name = "scrollBar"
        properties["adapter"] = adapter
        properties["orientation"] = orientation
        properties["trackPadding"] = trackPadding
        properties["thumbColor"] = thumbColor
        properties["trackColor"] = trackColor
        properties["thumbWidth"] = thumbWidth
        properties["cornerRadius"] = cornerRadius
        properties["thumbMinLength"] = thumbMinLength
        properties["endPadding"] = endPadding
        properties["isFadeEnabled"] = isFadeEnabled
        properties["topAppBarScrollBehavior"] = topAppBarScrollBehavior
    }
}
