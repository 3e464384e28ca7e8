@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package io.github.norravo.ithomeadkill.ui

import android.os.Looper
import android.view.InputDevice
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Reads and taps the Compose screen (popups included) as a person would: one line per row on
 * screen, "[x]"/"[ ]" before a switch and "(disabled)" after a greyed row.
 */
object Screen {
    private val roots = mutableListOf<ViewRootForTest>()

    init {
        ViewRootForTest.onViewCreatedCallback = { roots += it }
    }

    /** Runs the main looper, giving the repository's thread time, until [done] holds. */
    fun settle(done: () -> Boolean = { false }): Boolean {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // New items show only after a layout pass, which idling the looper alone does not run.
            roots.filter { it.view.isAttachedToWindow }.forEach { it.measureAndLayoutForTest() }
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    fun lines(): List<String> = rows().map { it.second }

    fun shows(text: String): Boolean = lines().any { text in it }

    /** Taps the centre of the first row holding [text], looking at the newest window first. */
    fun tap(text: String) {
        val (root, node) = rows().reversed().first { text in it.second }.first
        val centre = node.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, centre.x, centre.y, 0)
            event.source = InputDevice.SOURCE_TOUCHSCREEN
            root.view.dispatchTouchEvent(event)
            event.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        settle { true }
    }

    private fun rows(): List<Pair<Pair<ViewRootForTest, SemanticsNode>, String>> =
        roots.filter { it.view.isAttachedToWindow }.flatMap { root ->
            collect(root.semanticsOwner.rootSemanticsNode).mapNotNull { node ->
                val text = node.config.getOrNull(SemanticsProperties.Text) ?: return@mapNotNull null
                val toggle = when (node.config.getOrNull(SemanticsProperties.ToggleableState)) {
                    ToggleableState.On -> "[x] "
                    ToggleableState.Off -> "[ ] "
                    else -> ""
                }
                val disabled = if (SemanticsProperties.Disabled in node.config) " (disabled)" else ""
                (root to node) to toggle + text.joinToString(" / ") + disabled
            }
        }

    private fun collect(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::collect)
}
