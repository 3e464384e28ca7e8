/*
 * Animates the scroll bar thumb's drawn length toward a new value over a short tween.
 */
package top.yukonga.miuix.kmp.basic

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.ui.node.invalidateDraw

/**
 * Runs a 150 ms tween from startValue to targetThumbLength, storing each frame's value on the
 * node; it suspends until the tween ends or its coroutine is cancelled.
 */
private suspend fun animateThumbLength(
    startValue: Float,
    targetThumbLength: Float,
    node: ScrollBarNode
) {
    animate(
        initialValue = startValue,
        targetValue = targetThumbLength,
        animationSpec = tween(durationMillis = 150)
    ) { value, _ ->
        node.displayedThumbLength = value
        // Requests a redraw so the length set on the line above is drawn in this frame.
        node.invalidateDraw()
    }
}
