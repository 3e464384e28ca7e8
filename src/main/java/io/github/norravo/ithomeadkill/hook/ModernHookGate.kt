/*
 * Admits hook setup once per process, only for the first load of com.ruanmei.ithome in the process
 * named after it, and never in the system server.
 */
package io.github.norravo.ithomeadkill.hook

class ModernHookGate {
    private var initialized = false

    @Synchronized
    fun enter(
        packageName: String,
        firstPackage: Boolean,
        processName: String?,
        systemServer: Boolean,
    ): Boolean {
        if (initialized || systemServer || !firstPackage ||
            packageName != HOST_PACKAGE || processName != HOST_PACKAGE) {
            return false
        }
        initialized = true
        return true
    }

    private companion object {
        const val HOST_PACKAGE = "com.ruanmei.ithome"
    }
}
