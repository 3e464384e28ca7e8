/*
 * Reads module settings from Xposed remote preferences on one background thread and publishes the
 * resulting snapshot on the main thread. reload starts a read, and publish swaps the snapshot and
 * notifies onChanged only when the value differs. finished then clears the loading flag and
 * replays a single forced reload that arrived meanwhile. A change listener on the preferences
 * forces reloads, and close clears the snapshot and unregisters that listener on the worker.
 */
package io.github.norravo.ithomeadkill.hook

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import io.github.norravo.ithomeadkill.settings.ModuleSettings
import io.github.norravo.ithomeadkill.settings.SettingsContract
import io.github.libxposed.api.XposedModule
import java.util.concurrent.Executors

class HostPreferences(
    private val module: XposedModule,
    private val moduleLog: (String) -> Unit,
    private val onChanged: () -> Unit,
) {
    @Volatile
    var snapshot: ModuleSettings? = null
        private set

    @Volatile
    private var closed = false
    /**
     * loading, pending and lastRequested are changed only inside the synchronized methods.
     */
    private var loading = false
    private var pending = false
    /**
     * Only tasks on the single worker thread touch this, so that thread serializes its reads and
     * writes.
     */
    private var remotePreferences: SharedPreferences? = null
    private val worker = Executors.newSingleThreadExecutor { task ->
        Thread(task, "ithome-settings-reader").apply { isDaemon = true }
    }
    private val main = Handler(Looper.getMainLooper())
    private var lastRequested = Long.MIN_VALUE
    private var lastStatus = ""
    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        reload(force = true)
    }

    /**
     * Plain calls within 2000 ms of the last started read are dropped. Forced calls during an
     * active read collapse into one pending flag rather than queueing. For example, after a read
     * starts at t=0, a plain call at t=1500 returns early and one at t=2500 reads.
     */
    @Synchronized
    fun reload(force: Boolean = false) {
        if (closed) return
        if (loading) {
            if (force) pending = true
            return
        }
        val now = SystemClock.uptimeMillis()
        if (!force && lastRequested != Long.MIN_VALUE && now - lastRequested < 2_000) return
        loading = true
        lastRequested = now
        worker.execute {
            var result: ModuleSettings? = null
            val status = try {
                when {
                    // Unsupported hosts publish a null snapshot with a status string instead of
                    // throwing.
                    module.apiVersion < 102 -> "unsupported:api"
                    // Remote preferences need framework capability bit 2.
                    module.frameworkProperties and 2L == 0L ->
                        "unsupported:remote"
                    else -> {
                        val preferences = module.getRemotePreferences(SettingsContract.PREFS_NAME)
                        // The listener is registered once per preferences instance, and a
                        // different instance first has the old listener removed.
                        if (remotePreferences !== preferences) {
                            releaseRemote()
                            preferences.registerOnSharedPreferenceChangeListener(prefsListener)
                            remotePreferences = preferences
                        }
                        val values = preferences.all
                        result = ModuleSettings.fromPreferences(values)
                        // Statuses are logged only when they change, so putting the revision in
                        // the ready status logs each new revision.
                        if (result == null) "unavailable:keys=${values.size}"
                        else "ready:${result.revision}:schema=${values[SettingsContract.SCHEMA_KEY]}"
                    }
                }
            } catch (error: Throwable) {
                // Dropping the listener here means the next successful lookup registers it again.
                releaseRemote()
                publish(null, "read-failed:${error.javaClass.simpleName}")
                return@execute
            }
            publish(result, status)
        }
    }

    /**
     * finally ensures loading is cleared even when the closed check returns early.
     */
    private fun publish(result: ModuleSettings?, status: String) {
        main.post {
            try {
                if (closed) return@post
                val changed = snapshot != result
                snapshot = result
                if (lastStatus != status) {
                    lastStatus = status
                    ModernHookFlow.safely({ moduleLog("settings=$status") })
                }
                if (changed) {
                    ModernHookFlow.safely(onChanged) { error ->
                        moduleLog("settings-observer-failed:${error.javaClass.simpleName}")
                    }
                }
            } finally {
                finished()
            }
        }
    }

    /**
     * The coalesced forced reload runs only after the current result is published, so at most one
     * read is in flight.
     */
    @Synchronized
    private fun finished() {
        loading = false
        if (pending && !closed) {
            pending = false
            reload(force = true)
        }
    }

    /**
     * Later reload calls become no-ops. The unregister task is queued before shutdown, so it still
     * runs after any read already queued, and that read's publish is skipped because closed is
     * set.
     */
    @Synchronized
    fun close() {
        if (closed) return
        closed = true
        pending = false
        main.post {
            val changed = snapshot != null
            snapshot = null
            if (changed) ModernHookFlow.safely(onChanged)
        }
        worker.execute { releaseRemote() }
        worker.shutdown()
    }

    private fun releaseRemote() {
        val previous = remotePreferences ?: return
        remotePreferences = null
        ModernHookFlow.safely({
            previous.unregisterOnSharedPreferenceChangeListener(prefsListener)
        })
    }
}

/**
 * Wraps module.log so that a logging failure is swallowed instead of reaching the caller.
 */
fun modernModuleLogger(module: XposedModule): (String) -> Unit = { message ->
    ModernHookFlow.safely({
        module.log(Log.INFO, "ITHomeAdKill", message)
    })
}
