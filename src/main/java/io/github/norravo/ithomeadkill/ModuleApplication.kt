package io.github.norravo.ithomeadkill

import android.app.Application
import io.github.norravo.ithomeadkill.settings.FrameworkConnection

class ModuleApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // This runs once per module app process, after super.onCreate has finished.
        FrameworkConnection.start()
    }
}
