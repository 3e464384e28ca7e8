/*
 * Mutable SettingsStore state; settings is volatile because it is read outside the lock.
 */
package io.github.norravo.ithomeadkill.settings

class SettingsStoreState {
    @Volatile
    var settings: ModuleSettings? = null
    var pendingWrite: ModuleSettings? = null
    var pendingBase: ModuleSettings? = null
    var firstRead = true
}
