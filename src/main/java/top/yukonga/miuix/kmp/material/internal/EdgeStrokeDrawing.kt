package top.yukonga.miuix.kmp.material.internal

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import kotlin.math.floor
import kotlin.math.sqrt
import top.yukonga.miuix.kmp.material.DefaultRuntimeShaderCache
import top.yukonga.miuix.kmp.material.EdgeLightSource
import top.yukonga.miuix.kmp.material.EdgePeak
import top.yukonga.miuix.kmp.material.EdgeStroke
import top.yukonga.miuix.kmp.material.RuntimeShader
import top.yukonga.miuix.kmp.material.asBrush
import top.yukonga.miuix.kmp.material.isRuntimeShaderSupported
import top.yukonga.miuix.kmp.material.setSilhouetteUniforms

/**
 * Light x/y offsets are measured from this reference point. Only z is used as given.
 */
internal const val LIGHT_REF_X = 0.5f

internal const val LIGHT_REF_Y = 0.7f

internal val sharedShaderCache: DefaultRuntimeShaderCache = DefaultRuntimeShaderCache()

/**
 * Runtime-shader edge-light stroke.
 *
 * Draws a band along the silhouette of [shape], lit by the primary and secondary light
 * sources of [stroke] and drawn with the stroke's blend mode. Does nothing when the stroke
 * width, [alpha] or the draw size is not positive, or when runtime shaders are unsupported.
 */
internal fun DrawScope.drawEdgeStrokeShape(
    shape: CornerBasedShape,
    smoothing: Float,
    stroke: EdgeStroke,
    alpha: Float,
) {
    if (stroke.width <= 0f || alpha <= 0f) return
    if (!isRuntimeShaderSupported()) return

    val widthPx = size.width
    val heightPx = size.height
    // A draw area with no width or height has nothing to stroke.
    if (widthPx <= 0f || heightPx <= 0f) return

    // The shader source depends on the peak, and the shared cache reuses the compiled shader by
    // its key.
    val backend = edgeStrokeShader(stroke.peak)
    val effect = sharedShaderCache.obtainRuntimeShader(backend.key, backend.source)

    // Silhouette uniforms must be set as well, because setEdgeStrokeUniforms does not set them.
    effect.setSilhouetteUniforms(shape, layoutDirection, size, this, smoothing)
    effect.setEdgeStrokeUniforms(widthPx, heightPx, stroke, alpha, this)

    drawRect(
        brush = effect.asBrush(),
        blendMode = stroke.blendMode,
    )
}

/**
 * Uniform set for the EdgeStroke shader: in_halfViewFloor, in_strokeBand/in_strokeColor/in_strokeAlpha,
 * per-EdgeLightSource direction+intensity+color (in_light1/2 + colors), and the Axial-specific axis1/2.
 * Silhouette uniforms are not set here.
 */
internal fun RuntimeShader.setEdgeStrokeUniforms(
    widthPx: Float,
    heightPx: Float,
    stroke: EdgeStroke,
    alpha: Float,
    density: Density,
) {
    // The band is capped at half the shorter side. For example, a 100×40 px area caps it at 20 px.
    val maxBand = minOf(widthPx * 0.5f, heightPx * 0.5f)
    setFloatUniform("in_halfViewFloor", floor(widthPx * 0.5f), floor(heightPx * 0.5f))
    // The stroke width in px plus half a pixel, capped at maxBand, followed by the bevel in px
    // plus half a pixel.
    setFloatUniform(
        "in_strokeBand",
        (with(density) { stroke.width.toPx() } + 0.5f).coerceAtMost(maxBand),
        0.5f + with(density) { stroke.bevel.toPx() },
    )
    setFloatUniform(
        "in_strokeColor",
        stroke.color.red, stroke.color.green, stroke.color.blue, stroke.color.alpha,
    )
    setFloatUniform("in_strokeAlpha", alpha)

    setEdgeLightUniform("in_light1", "in_light1Color", stroke.primary)
    setEdgeLightUniform("in_light2", "in_light2Color", stroke.secondary)

    when (stroke.peak) {
        EdgePeak.Axial -> {
            // If degenerate, the primary axis falls back to pointing up (-1) and the secondary
            // axis to pointing down (+1).
            setEdgeAxisUniform("axis1", stroke.primary, -1f)
            setEdgeAxisUniform("axis2", stroke.secondary, 1f)
        }

        EdgePeak.Dual, EdgePeak.Vertical -> Unit
    }
}

internal fun RuntimeShader.setEdgeLightUniform(
    directionName: String,
    colorName: String,
    light: EdgeLightSource,
) {
    val dx = light.x - LIGHT_REF_X
    val dy = light.y - LIGHT_REF_Y
    val dz = light.z
    // The length is floored at 1e-6, so a light sitting on the reference point with z 0 yields a
    // zero direction instead of dividing by zero.
    val length = sqrt(dx * dx + dy * dy + dz * dz).coerceAtLeast(1e-6f)
    // Per-light intensity baked in via the direction slot's `w` channel: `(alpha * intensity)`;
    // the `w` of the color uniform is left at 0.
    setFloatUniform(
        directionName,
        dx / length, dy / length, dz / length, light.color.alpha * light.intensity,
    )
    setFloatUniform(
        colorName,
        light.color.red, light.color.green, light.color.blue, 0f,
    )
}

/**
 * Writes a unit axis vector for the Axial peak shader. Falls back to (0, [fallbackY]) when the light offset is degenerate.
 */
internal fun RuntimeShader.setEdgeAxisUniform(
    name: String,
    light: EdgeLightSource,
    fallbackY: Float,
) {
    val dx = light.x - LIGHT_REF_X
    val dy = light.y - LIGHT_REF_Y
    val len = sqrt(dx * dx + dy * dy)
    // Offsets of 0.001 or less in x/y are treated as degenerate, because normalising them would be
    // unstable.
    if (len > 0.001f) {
        setFloatUniform(name, dx / len, dy / len)
    } else {
        setFloatUniform(name, 0f, fallbackY)
    }
}
