// Stand-in for miuix's basic components (miuix is not served here), built on Compose foundation:
// a scaffold with a large title bar that collapses as the list scrolls, small group titles, cards
// and text.
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.theme.MiuixTheme

class TopAppBarState {
    /** 0 when expanded, down to minus the collapsible height when collapsed. */
    var heightOffset by mutableFloatStateOf(0f)
}

@Composable
fun rememberTopAppBarState(): TopAppBarState = remember { TopAppBarState() }

class ScrollBehavior(val state: TopAppBarState) {
    var collapsibleHeight = 0f

    /** Collapses the bar before the list scrolls up, and expands it with what the list leaves when it scrolls down. */
    val nestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
            if (available.y < 0) Offset(0f, move(available.y)) else Offset.Zero

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
            if (available.y > 0) Offset(0f, move(available.y)) else Offset.Zero
    }

    private fun move(delta: Float): Float {
        val old = state.heightOffset
        state.heightOffset = (old + delta).coerceIn(-collapsibleHeight, 0f)
        return state.heightOffset - old
    }
}

@Composable
fun MiuixScrollBehavior(state: TopAppBarState = rememberTopAppBarState()): ScrollBehavior =
    remember(state) { ScrollBehavior(state) }

@Composable
fun TopAppBar(title: String, scrollBehavior: ScrollBehavior) {
    val density = LocalDensity.current
    scrollBehavior.collapsibleHeight = with(density) { 56.dp.toPx() }
    val offset = with(density) { scrollBehavior.state.heightOffset.toDp() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(MiuixTheme.colorScheme.background)
            .statusBarsPadding()
            .height(112.dp + offset)
            .clipToBounds()
            .padding(horizontal = 26.dp, vertical = 12.dp),
        contentAlignment = Alignment.BottomStart
    ) {
        Text(text = title, style = MiuixTheme.textStyles.title1)
    }
}

/** The top bar sits above the content, which gets the navigation bar's insets as its padding. */
@Composable
fun Scaffold(topBar: @Composable () -> Unit = {}, content: @Composable (PaddingValues) -> Unit) {
    Column(modifier = Modifier.fillMaxSize().background(MiuixTheme.colorScheme.background)) {
        topBar()
        Box(modifier = Modifier.weight(1f)) { content(WindowInsets.navigationBars.asPaddingValues()) }
    }
}

@Composable
fun SmallTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 28.dp, end = 28.dp, top = 16.dp, bottom = 8.dp),
        color = MiuixTheme.colorScheme.onSurfaceVariantSummary,
        style = MiuixTheme.textStyles.footnote1
    )
}

@Composable
fun Card(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = modifier.clip(RoundedCornerShape(16.dp)).background(MiuixTheme.colorScheme.surfaceContainer),
        content = content
    )
}

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MiuixTheme.colorScheme.onSurface,
    style: TextStyle = MiuixTheme.textStyles.body1
) {
    BasicText(text = text, modifier = modifier, style = style.copy(color = color))
}
