// The framework's part of the host example: it loads the module the way the Xposed framework does,
// from the entry class named in the module's META-INF/xposed/java_init.list, and hands it the
// process and package callbacks.
package io.github.norravo.ithomeadkill.host

import io.github.libxposed.api.XposedModule
import io.github.libxposed.api.XposedModuleInterface

object HostFramework {
    const val HOST = "com.ruanmei.ithome"

    fun load(processName: String = HOST, systemServer: Boolean = false): XposedModule {
        val entry = javaClass.classLoader!!.getResource("META-INF/xposed/java_init.list")!!.readText().lines().first(String::isNotBlank).trim()
        val module = Class.forName(entry).getDeclaredConstructor().newInstance() as XposedModule
        module.onModuleLoaded(XposedModuleInterface.ModuleLoadedParam(processName, systemServer))
        return module
    }

    fun packageReady(module: XposedModule, packageName: String = HOST, firstPackage: Boolean = true) {
        module.onPackageReady(XposedModuleInterface.PackageReadyParam(packageName, firstPackage, module.javaClass.classLoader!!))
    }
}
