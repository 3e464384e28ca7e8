// Stand-in for miuix's theme (miuix is not served here): one light colour scheme and the text
// styles that the settings screen uses.
package top.yukonga.miuix.kmp.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class ColorScheme {
    val background = Color(0xFFF7F7F7)
    val surfaceContainer = Color.White
    val onSurface = Color(0xFF1A1A1A)
    val onSurfaceVariantSummary = Color(0xFF6B6B6B)
    val disabledOnSurface = Color(0xFFB3B3B3)
    val primary = Color(0xFF0D84FF)
}

class TextStyles {
    val title1 = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Bold)
    val body1 = TextStyle(fontSize = 16.sp)
    val body2 = TextStyle(fontSize = 14.sp)
    val footnote1 = TextStyle(fontSize = 13.sp)
}

object MiuixTheme {
    val colorScheme = ColorScheme()
    val textStyles = TextStyles()
}

@Composable
fun MiuixTheme(content: @Composable () -> Unit) = content()
