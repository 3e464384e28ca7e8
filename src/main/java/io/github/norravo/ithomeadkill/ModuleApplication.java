/*
 * Starts the shared module runtime when the module's own application is created.
 */
package io.github.norravo.ithomeadkill;

import android.app.Application;

import unnamed.ModuleRuntime;

public final class ModuleApplication extends Application {
    @Override public void onCreate() { super.onCreate(); ModuleRuntime.INSTANCE.init(); }
}
