/*
 * Hides the scroll bar after a quiet period: each event on the channel restarts the wait, and the
 * fade runs only when no event arrives in time and the thumb is not highlighted.
 */
package top.yukonga.miuix.kmp.basic

import androidx.compose.animation.core.tween

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull

/**
 * With snapVisibleFirst, the bar is made fully opaque at once before the wait starts.
 */
private suspend fun scheduleFadeOut(
    snapVisibleFirst: Boolean,
    node: ScrollBarNode,
    events: Channel<Unit>
) {
    if (snapVisibleFirst && node.alpha.value < 1f) {
        node.alpha.snapTo(1f)
    }
    // Every new event restarts the delay; fade out only once it passes without events.
    while (true) {
        // Discards at most one already queued event, so it does not end the wait that starts next.
        events.tryReceive()
        val interrupted = withTimeoutOrNull(ScrollBarDefaults.fadeDelayMillis) {
            events.receive()
        }
        // A null result means the delay passed with no event, so the loop ends.
        if (interrupted == null) break
        // A highlighted thumb stops the schedule here and the bar stays visible.
        if (node.isHighlighted()) return
    }
    if (!node.isHighlighted()) {
        node.alpha.animateTo(0f, tween(ScrollBarDefaults.fadeDurationMillis))
    }
}
