package top.yukonga.miuix.kmp.material

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Preset [EdgeStroke] values for light and dark surfaces in three sizes.
 */
object EdgeStrokes {
    /**
     * Large-card preset for light surfaces.
     */
    val BigLight = EdgeStroke(
        width = 0.8.dp,
        texRadius = 3.5.dp,
        color = Color.White.copy(alpha = 0.05f),
        texCenterTopToBot = EdgeLightSource(
            a = 0.5f,
            b = 0.5f,
            alpha = -0.5f,
            brRatio = 0.3f,
        ),
        texCenterArcBotToTop = EdgeLightSource(
            a = 0.5f,
            b = 0.6f,
            alpha = -0.5f,
            brRatio = 0.2f,
        ),
        peak = EdgePeak.Axial,
    )

    /**
     * Mid-sized-card preset for light surfaces.
     */
    val MiddleLight = EdgeStroke(
        width = 0.8.dp,
        texRadius = 2.8.dp,
        color = Color.White.copy(alpha = 0.05f),
        texCenterTopToBot = EdgeLightSource(
            a = 0.5f,
            b = 0.5f,
            alpha = -0.5f,
            brRatio = 0.4f,
        ),
        texCenterArcBotToTop = EdgeLightSource(
            a = 0.5f,
            b = 0.8f,
            alpha = -0.5f,
            brRatio = 0.25f,
        ),
        peak = EdgePeak.Axial,
    )

    /**
     * Small-card preset for light surfaces.
     */
    val SmallLight = EdgeStroke(
        width = 0.8.dp,
        texRadius = 2.6.dp,
        color = Color.White.copy(alpha = 0.05f),
        texCenterTopToBot = EdgeLightSource(
            a = 0.5f,
            b = 0.5f,
            alpha = -0.5f,
            brRatio = 0.6f,
        ),
        texCenterArcBotToTop = EdgeLightSource(
            a = 0.5f,
            b = 0.95f,
            alpha = -0.5f,
            brRatio = 0.35f,
        ),
        peak = EdgePeak.Axial,
    )

    /**
     * Large-card preset for dark surfaces.
     */
    val BigDark = EdgeStroke(
        width = 0.8.dp,
        texRadius = 1.7.dp,
        color = Color.White.copy(alpha = 0.05f),
        texCenterTopToBot = EdgeLightSource(
            a = 0.5f,
            b = 0.5f,
            alpha = -0.5f,
            brRatio = 0.4f,
        ),
        texCenterArcBotToTop = EdgeLightSource(
            a = 0.5f,
            b = 0.6f,
            alpha = -0.5f,
            brRatio = 0.25f,
        ),
        peak = EdgePeak.Axial,
    )

    /**
     * Mid-sized-card preset for dark surfaces.
     */
    val MiddleDark = EdgeStroke(
        width = 0.8.dp,
        texRadius = 2.0f.dp,
        color = Color.White.copy(alpha = 0.06f),
        texCenterTopToBot = EdgeLightSource(
            a = 0.5f,
            b = 0.5f,
            alpha = -0.5f,
            brRatio = 0.5f,
        ),
        texCenterArcBotToTop = EdgeLightSource(
            a = 0.5f,
            b = 0.8f,
            alpha = -0.5f,
            brRatio = 0.25f,
        ),
        peak = EdgePeak.Axial,
    )

    /**
     * Small-card preset for dark surfaces.
     */
    val SmallDark = EdgeStroke(
        width = 0.8.dp,
        texRadius = 2.3.dp,
        color = Color.White.copy(alpha = 0.08f),
        texCenterTopToBot = EdgeLightSource(
            a = 0.5f,
            b = 0.5f,
            alpha = -0.5f,
            brRatio = 0.6f,
        ),
        texCenterArcBotToTop = EdgeLightSource(
            a = 0.5f,
            b = 0.95f,
            alpha = -0.36f,
            brRatio = 0.25f,
        ),
        peak = EdgePeak.Axial,
    )

    /** Default preset; same as [MiddleLight]. */
    val Default: EdgeStroke = MiddleLight
}
