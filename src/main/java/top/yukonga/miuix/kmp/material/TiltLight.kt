package top.yukonga.miuix.kmp.material

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import top.yukonga.miuix.kmp.material.sensor.DeviceTilt
import top.yukonga.miuix.kmp.material.sensor.rememberDeviceTilt

/**
 * Tilt-responsive EdgeLightSource: device orientation shifts [base] by the tilt scaled by [sensitivity].
 */
@Composable
fun rememberTiltLight(
    base: EdgeLightSource,
    sensitivity: Float = 0.1f,
): EdgeLightSource = rememberTiltLightState(base, sensitivity).value

/**
 * Non-composable form of the tilt math: offsets x by roll and y by negative pitch,
 * both scaled by [sensitivity].
 */
fun EdgeLightSource.withTilt(
    tilt: DeviceTilt,
    sensitivity: Float = 0.1f,
): EdgeLightSource {
    // x moves with roll and y moves against pitch. For example, roll 2, pitch 1 and sensitivity
    // 0.1 give x + 0.2 and y − 0.1.
    return copy(
        x = x + tilt.roll * sensitivity,
        y = y - tilt.pitch * sensitivity,  // Y: pitch
    )
}

/**
 * State form of [rememberTiltLight]. Read .value in draw scope → tilt changes
 * only invalidate readers, not the whole composable.
 */
@Composable
fun rememberTiltLightState(
    base: EdgeLightSource,
    sensitivity: Float = 0.1f,
): State<EdgeLightSource> = run {
    val tilt = rememberDeviceTilt()
    // A new tilt state, base or sensitivity rebuilds the derived state. Otherwise the same State
    // is kept and only recomputes when tilt.value changes.
    remember(tilt, base, sensitivity) {
        derivedStateOf {
            base.withTilt(tilt.value, sensitivity)
        }
    }
}
