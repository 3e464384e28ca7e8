/*
 * Runs settings reads and writes on one background thread, using the remote preferences of the
 * framework service selected at that moment. Each public call goes through enqueue, which
 * publishes a busy state, runs the operation on a SettingsStore and publishes the result on the
 * main thread. If the selected service changes while the task runs, the result is replaced by a
 * message asking for a reload. After close, enqueue and publish do nothing.
 */
package io.github.norravo.ithomeadkill.settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import io.github.libxposed.service.XposedService
import java.util.IdentityHashMap
import java.util.concurrent.Executors

class SettingsRepository(context: Context) {
  private val applicationContext = context.applicationContext
  private val mainHandler = Handler(Looper.getMainLooper())
  private val lifecycleLock = Any()
  /**
   * A single thread makes operations run one at a time, in the order they were submitted.
   */
  private val executor = Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "ITHomeSettings") }
  private val mutableState = mutableStateOf(SettingsState())
  val state: State<SettingsState> = mutableState
  /**
   * Kept in a field so that close can pass the same instance to unsubscribe.
   */
  private val connectionChanged: () -> Unit = { reload() }
  private var closed = false

  init {
    FrameworkConnection.subscribe(connectionChanged)
    FrameworkConnection.start()
    reload()
  }

  fun setToggle(toggle: Toggle, value: Boolean) = enqueue { it.setToggle(toggle, value) }

  fun setRefreshMinutes(minutes: Int) = enqueue { it.setRefreshMinutes(minutes) }

  fun reload() = enqueue { it.reload() }

  fun close() {
    synchronized(lifecycleLock) {
      if (closed) return
      closed = true
      FrameworkConnection.unsubscribe(connectionChanged)
      // The null token removes every pending post, so no state reaches the UI after close.
      mainHandler.removeCallbacksAndMessages(null)
      executor.shutdown()
    }
  }

  private fun store(service: XposedService): SettingsStore {
    // backends is shared by all repository instances, so access needs a lock; each service
    // identity gets one Backend.
    val backend = synchronized(backends) {
      backends.getOrPut(service) { Backend(service.getRemotePreferences(SettingsContract.PREFS_NAME)) }
    }
    val state = backend.state
    return SettingsStore(
      {
        requireSession(service)
        // If the remote preferences are empty, the map comes from LegacySettingsExport.read, or is
        // empty when that call returns null.
        backend.preferences.all.takeIf(Map<*, *>::isNotEmpty) ?: LegacySettingsExport.read(applicationContext).orEmpty()
      },
      { values ->
        requireSession(service)
        // clear() comes first, so keys that are not in values are removed.
        val editor = backend.preferences.edit().clear()
        values.forEach { (key, value) ->
          when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is String -> editor.putString(key, value)
            else -> error("Unsupported settings value for $key")
          }
        }
        // The session is checked again after commit; if the service changed, this throws even
        // though the commit has completed.
        editor.commit().also { requireSession(service) }
      },
      state
    )
  }

  private fun requireSession(service: XposedService) {
    check(FrameworkConnection.selected() === service) { "框架连接已变化，请重试" }
  }

  /**
   * The closed check and execute share the lock, so no task is submitted to an executor that has
   * been shut down.
   */
  private fun enqueue(operation: (SettingsStore) -> SettingsState) {
    synchronized(lifecycleLock) {
      if (closed) return
      executor.execute {
        val service = FrameworkConnection.selected()
        if (service == null) {
          publish(SettingsState(message = "未连接到唯一可用的 API 102 框架，请启用模块后重新打开设置。", busy = false))
          return@execute
        }
        publish(SettingsState(settings = mutableState.value.settings, message = "正在读取或保存框架设置", busy = true))
        val next = try {
          operation(store(service))
        } catch (error: Exception) {
          SettingsState(message = "框架设置暂不可用：${error.javaClass.simpleName}", busy = false)
        }
        // Identity is compared with the service captured at the start, so a result read from an
        // earlier service is never published.
        if (FrameworkConnection.selected() === service) publish(next) else publish(SettingsState(message = "框架连接已变化，请重新载入。", busy = false))
      }
    }
  }

  private fun publish(next: SettingsState) {
    synchronized(lifecycleLock) {
      if (closed) return
      mainHandler.post {
        // Checked again on the main thread, because close can run between the post and its
        // execution.
        synchronized(lifecycleLock) {
          if (!closed) mutableState.value = next
        }
      }
    }
  }

  private class Backend(
    val preferences: SharedPreferences,
  ) {
    val state = SettingsStoreState()
  }

  private companion object {
    val backends = IdentityHashMap<XposedService, Backend>()
  }
}
