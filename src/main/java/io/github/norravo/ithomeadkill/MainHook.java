/*
 * Hooks framework classes inside one target app's main process so that one shared
 * AdBlockController sees application attach, activity lifecycle and touch dispatch, text setting,
 * view visibility, height and layout changes, and web view client setup. onModuleLoaded records
 * the process name and system-server flag and runs a start-up task whose failure is only logged.
 * onPackageReady reads those fields, checks apiVersion and the install guard, and then registers
 * every hook through one HookManager, finally logging how many hooks it holds.
 */
package io.github.norravo.ithomeadkill;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import io.github.libxposed.api.XposedModule;
import io.github.libxposed.api.XposedModuleInterface;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

import unnamed.ActivityHookCallback;
import unnamed.AdBlockController;
import unnamed.ApplicationHookCallback;
import unnamed.Builders;
import unnamed.HookInterceptor;
import unnamed.HookManager;
import unnamed.HookState;
import unnamed.Logger;
import unnamed.Objects2;
import unnamed.Task2;
import unnamed.ViewHookCallback;

public final class MainHook extends XposedModule {
    /**
     * hookGuard's installed flag persists across onPackageReady calls and is only read or written
     * while holding hookGuard's monitor.
     */
    public final HookState hookGuard = new HookState(); public final Logger logger = new Logger(this, (byte) 14); public String processName; public boolean systemServer; public int apiVersion;

    @Override
    public final void onModuleLoaded(XposedModuleInterface.ModuleLoadedParam param) {
        Objects.requireNonNull(param);
        processName = param.getProcessName(); systemServer = param.isSystemServer();
        Task2 task = new Task2(this, (byte) 9);
        // A failure here is logged by exception class name only, and a failure while logging is
        // swallowed, so this task never makes module loading throw.
        try { task.invoke(); } catch (Throwable t) { try { logger.log("module-runtime-info-failed:" + t.getClass().getSimpleName()); } catch (Throwable ignored) { } }
    }

    @Override
    public final void onPackageReady(XposedModuleInterface.PackageReadyParam param) {
        Objects.requireNonNull(param);
        // Nothing is hooked while apiVersion is below 102.
        if (apiVersion < 102) return; HookState guard = hookGuard; String packageName = param.getPackageName(); Objects.requireNonNull(packageName);
        boolean first = param.isFirstPackage(); String existingProcessName = processName; boolean existingSystemServer = systemServer;
        synchronized (guard) {
            // The check and the set happen under one lock, so hooks are installed at most once per
            // module instance; the system server, non-first packages, other packages and any
            // process whose name differs from the package name are all skipped.
            if (guard.installed || existingSystemServer || !first || !packageName.equals("com.ruanmei.ithome") || !Objects2.areEqual(existingProcessName, "com.ruanmei.ithome")) return;
            guard.installed = true;
        }
        // The main-looper handler is passed to the application and activity callbacks, and the
        // controller gets the app's class loader, which must be non-null.
        HookManager hooks = new HookManager(this, logger); AdBlockController controller = new AdBlockController(this, hooks, logger, Objects.requireNonNull(param.getClassLoader())); final Handler mainHandler = new Handler(Looper.getMainLooper());
        // the last argument flags which of the three callback arguments are left at their defaults
        HookManager.hook(hooks, Application.class, "attach", new Class[]{Context.class}, null, new ApplicationHookCallback(controller, mainHandler, this, (byte) 5), null, 40);
        // Each lifecycle method gets its own callback object carrying the method name it is
        // attached to, while all of them share the controller and handler.
        Iterator iterator = Builders.listOf(new String[]{"onResume", "onPause", "onDestroy"}).iterator();
        while (iterator.hasNext()) {
            String methodName = (String) iterator.next();
            HookManager.hook(hooks, Activity.class, methodName, new Class[0], null, new ActivityHookCallback(methodName, controller, mainHandler, this, (byte) 4), null, 40);
        }
        // In these calls the flag is the sum of 8, 16 and 32 for a null first, second and third
        // callback; this hook sets only the first, so it passes 16 + 32 = 48.
        HookManager.hook(hooks, Activity.class, "dispatchTouchEvent", new Class[]{MotionEvent.class}, new HookInterceptor(controller, (byte) 7), null, null, 48);
        HookManager.hook(hooks, TextView.class, "setText", new Class[]{CharSequence.class, TextView.BufferType.class}, null, new HookInterceptor(controller, (byte) 8), null, 40);
        HookManager.hook(hooks, View.class, "setVisibility", new Class[]{int.class}, null, null, new ViewHookCallback(controller, (byte) 0), 24);
        HookManager.hook(hooks, View.class, "setMinimumHeight", new Class[]{int.class}, null, null, new ViewHookCallback(controller, (byte) 1), 24);
        HookManager.hook(hooks, View.class, "setLayoutParams", new Class[]{ViewGroup.LayoutParams.class}, new HookInterceptor(controller, (byte) 9), null, null, 48);
        HookManager.hook(hooks, WebView.class, "setWebViewClient", new Class[]{WebViewClient.class}, null, new HookInterceptor(controller, (byte) 10), null, 40);
        int count;
        // The map size is read while holding the manager's own monitor.
        synchronized (hooks) { count = ((LinkedHashMap) hooks.hookMap).size(); }
        logger.log("hooks-installed:main-process count=" + count + " api=" + apiVersion);
    }

    public static final int DEFAULT_FLAGS = 0;
}
