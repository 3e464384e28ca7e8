// Stand-in for the libxposed API (not served here): what the framework hands a module's callbacks.
package io.github.libxposed.api

interface XposedModuleInterface {
    class ModuleLoadedParam(val processName: String, val isSystemServer: Boolean)

    class PackageReadyParam(val packageName: String, val isFirstPackage: Boolean, val classLoader: ClassLoader)

    fun onModuleLoaded(param: ModuleLoadedParam) {}

    fun onPackageReady(param: PackageReadyParam) {}
}
