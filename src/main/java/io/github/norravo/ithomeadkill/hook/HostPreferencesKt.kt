@file:JvmName("HostPreferencesKt")

package io.github.norravo.ithomeadkill.hook

import android.util.Log
import io.github.libxposed.api.XposedModule

/**
 * The returned logger never throws, because log failures are swallowed.
 */
fun modernModuleLogger(module: XposedModule): (String) -> Unit = { message ->
    ModernHookFlow.safely({
        module.log(Log.INFO, "ITHomeAdKill", message)
    })
}
