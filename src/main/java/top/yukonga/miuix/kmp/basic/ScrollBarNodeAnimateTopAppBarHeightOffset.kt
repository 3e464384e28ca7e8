/*
 * Animates a top app bar's height offset to a target value with a spring.
 */
package top.yukonga.miuix.kmp.basic

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.spring

/**
 * Starts from the current heightOffset and writes each frame's value back into the state;
 * dampingRatio 1 means the spring settles without overshoot, and the call suspends until it
 * finishes or is cancelled.
 */
private suspend fun animateTopAppBarHeightOffset(topAppBarState: TopAppBarState, targetHeightOffset: Float) {
    AnimationState(initialValue = topAppBarState.heightOffset).animateTo(
        targetValue = targetHeightOffset,
        animationSpec = spring(dampingRatio = 1f, stiffness = 400f)
    ) { topAppBarState.heightOffset = value }
}
