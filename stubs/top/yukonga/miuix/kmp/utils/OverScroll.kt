// Stand-in for miuix's overscroll (miuix is not served here): the list keeps the platform's own
// overscroll effect, and no spring bounce is added.
package top.yukonga.miuix.kmp.utils

import androidx.compose.ui.Modifier

fun Modifier.overScrollVertical(): Modifier = this
