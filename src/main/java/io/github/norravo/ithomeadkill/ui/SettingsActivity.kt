/*
 * Settings screen for the module. onCreate draws edge to edge and shows SettingsScreen with the
 * state of one SettingsRepository. From the second resume on, every resume reloads the settings.
 * onDestroy drops the main handler's callbacks and closes the repository before the superclass
 * runs.
 */
package io.github.norravo.ithomeadkill.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import io.github.norravo.ithomeadkill.settings.SettingsRepository
import top.yukonga.miuix.kmp.theme.MiuixTheme

class SettingsActivity : ComponentActivity() {
    val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var repository: SettingsRepository
    // Starts unarmed, so the first onResume only arms it and later resumes reload.
    private var refreshArmed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        repository = SettingsRepository(this)
        setContent {
            MiuixTheme {
                SettingsScreen(repository.state.value, repository::setToggle, repository::setRefreshMinutes)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (refreshArmed) repository.reload() else refreshArmed = true
    }

    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        repository.close()
        super.onDestroy()
    }
}
