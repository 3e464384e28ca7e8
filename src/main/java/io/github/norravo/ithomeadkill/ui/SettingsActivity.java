/*
 * Settings screen for the module, built with a Compose-style UI. onCreate styles the system bars
 * with a styler picked by SDK level and cached in ThemeCache.impl, adds a hidden host view, and
 * wires a launcher-icon visibility controller into LauncherIconTasks running on the shared
 * single-thread EXECUTOR. It then puts content into an existing ComposeView or a new one. Every
 * onResume submits a task to LauncherIconTasks and, from the second resume on, runs the pending
 * refresh. onDestroy closes the tasks and the icon helper before the superclass runs.
 */
package io.github.norravo.ithomeadkill.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import io.github.norravo.ithomeadkill.R;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActionQueue;
import unnamed.ActivityCallback;
import unnamed.CollectionUtils;
import unnamed.ColorProvider;
import unnamed.ColorScheme;
import unnamed.ComponentLookup;
import unnamed.ComposeActivity;
import unnamed.ComposeContent;
import unnamed.ComposeHostView;
import unnamed.ComposeRunner;
import unnamed.ComposeView;
import unnamed.ContextHolder;
import unnamed.DispatchTask;
import unnamed.HiddenStateProperty;
import unnamed.IconVisibilityController;
import unnamed.LaunchCallback;
import unnamed.LauncherIconTasks;
import unnamed.ModuleRuntime;
import unnamed.Objects2;
import unnamed.PackageAlias;
import unnamed.SavedStateOwners;
import unnamed.ScheduleRunnable;
import unnamed.StateHolder;
import unnamed.SystemBarStyler;
import unnamed.SystemBarStylerApi28;
import unnamed.SystemBarStylerApi29;
import unnamed.SystemBarStylerApi30;
import unnamed.SystemBarStylerApi35;
import unnamed.Task2;
import unnamed.ThemeCache;
import unnamed.ThreadFactoryImpl;
import unnamed.ViewTreeLifecycle;
import unnamed.WrapContent;

public final class SettingsActivity extends ComposeActivity {
    /**
     * launcherIconTasks and iconHelper are set only in onCreate; onResume throws if
     * launcherIconTasks is still null.
     */
    public final Handler mainHandler; public LauncherIconTasks launcherIconTasks; public ContextHolder iconHelper; public final ActionQueue pendingRefresh;
    
    public final StateHolder stateA = CollectionUtils.stateOf(null); public final StateHolder stateB = CollectionUtils.stateOf(null);

    public SettingsActivity() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        ScheduleRunnable refreshTask = new ScheduleRunnable(this, (byte) 6);
        // The queue starts unarmed, so the first onResume only arms it and later resumes run
        // refreshTask.
        ActionQueue queue = new ActionQueue(); queue.action = refreshTask;
        this.pendingRefresh = queue;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColorProvider lightFactory = new ColorProvider((byte) 8); ColorScheme lightScheme = new ColorScheme(0, 0, lightFactory);
        // The light scheme passes zero for both colours, while the dark scheme passes two fixed
        // ARGB ints.
        ColorProvider darkFactory = new ColorProvider((byte) 8); ColorScheme darkScheme = new ColorScheme(-419430401, -2145707237, darkFactory);
        View decorView = getWindow().getDecorView(); Objects.requireNonNull(decorView);
        // The styler is chosen by the highest SDK threshold met, e.g. SDK 33 gets the API 30
        // variant, and is kept in a static field so later activities reuse it.
        SystemBarStyler controller = ThemeCache.impl; if (controller == null) { int api = Build.VERSION.SDK_INT; controller = api >= 35 ? new SystemBarStylerApi35() : api >= 30 ? new SystemBarStylerApi30() : api >= 29 ? new SystemBarStylerApi29() : api >= 28 ? new SystemBarStylerApi28() : new SystemBarStyler(); ThemeCache.impl = controller; }
        ComposeRunner runner = new ComposeRunner(controller, lightScheme, darkScheme, this, decorView); ViewGroup parent = (ViewGroup) decorView; boolean found = false;
        // the host view is added only once; it is recognised by its styler tag
        for (int i = 0; i < parent.getChildCount(); i++) { View child = parent.getChildAt(i); if (child == null) throw new IndexOutOfBoundsException(); if (child.getTag() instanceof SystemBarStyler) { found = true; break; } }
        // The host view is added gone and non-drawing, and it is tagged with the styler so the
        // loop above finds it on a later onCreate.
        if (!found) { Context ctx = parent.getContext(); View hostView = new ComposeHostView(runner, ctx); hostView.setTag(controller); hostView.setVisibility(View.GONE); hostView.setWillNotDraw(true); parent.addView(hostView); }
        runner.run(); controller.applyTo(getWindow());
        this.iconHelper = new ContextHolder((Context) Objects.requireNonNull(getApplicationContext()));
        Context appCtx = (Context) Objects.requireNonNull(getApplicationContext()); PackageManager pm = appCtx.getPackageManager(); String pkgName = appCtx.getPackageName();
        // The launcher component is the app's package name plus ".Launcher", e.g. package "a.b"
        // gives "a.b.Launcher"; both lookup helpers share it.
        String className = appCtx.getPackageName() + ".Launcher"; ComponentName launcherName = new ComponentName(pkgName, className); ComponentLookup componentLookup = new ComponentLookup(pm, launcherName, (byte) 10); PackageAlias packageAlias = new PackageAlias(pm, launcherName, (byte) 9);
        IconVisibilityController visibilityController = new IconVisibilityController(componentLookup, packageAlias); Objects.requireNonNull(EXECUTOR);
        ActivityCallback logCallback = new ActivityCallback(this, (byte) 0);
        // References to isHidden and setHidden on the visibility controller let LauncherIconTasks
        // read and change the icon's hidden state.
        HiddenStateProperty prop = new HiddenStateProperty(0, visibilityController, IconVisibilityController.class, "isHidden", "isHidden()Z", 0, (byte) 5); DispatchTask dispatchTask = new DispatchTask(1, visibilityController, IconVisibilityController.class, "setHidden", "setHidden(Z)V", 0, (byte) 19);
        ActivityCallback callback = new ActivityCallback(this, (byte) 1); this.launcherIconTasks = new LauncherIconTasks(EXECUTOR, logCallback, prop, dispatchTask, callback);
        LaunchCallback startActivityLambda = new LaunchCallback(this, (byte) 0); ComposeContent content = new ComposeContent(-852945748, true, startActivityLambda);
        ComposeView view = null; ViewGroup.LayoutParams layoutParams = WrapContent.LAYOUT_PARAMS;
        // Only a ComposeView already at index 0 of the content frame is reused; any other child
        // leads to a new view.
        ViewGroup container = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content); Objects.requireNonNull(container); View existing = container.getChildAt(0); if (existing instanceof ComposeView) view = (ComposeView) existing;
        if (view != null) {
            view.setParentCompositionContext(null); view.setContent(content);
        } else {
            ComposeView newView = new ComposeView(this); newView.setParentCompositionContext(null); newView.setContent(content); View decorViewTarget = getWindow().getDecorView();
            // Lifecycle, view-model-store and saved-state owners are tagged on the decor view only
            // where none is found, so owners set elsewhere stay in place; this happens before
            // setContentView attaches the new view.
            if (ViewTreeLifecycle.findOwner(decorViewTarget) == null) decorViewTarget.setTag(R.id.view_tree_lifecycle_owner, this); if (CollectionUtils.findViewModelStoreOwner(decorViewTarget) == null) decorViewTarget.setTag(R.id.view_tree_view_model_store_owner, this); if (SavedStateOwners.findOwner(decorViewTarget) == null) decorViewTarget.setTag(R.id.view_tree_saved_state_registry_owner, this); this.setContentView(newView, layoutParams);
        }
    }

    @Override public final void onDestroy() {
        LauncherIconTasks currentTasks = this.launcherIconTasks;
        // Marking the tasks closed under their lock happens at most once; a repeated destroy
        // leaves them as they are.
        if (currentTasks != null) synchronized (currentTasks.lock) { if (!currentTasks.closed) { currentTasks.closed = true; } }
        // All pending callbacks and messages on the main handler are dropped, so no queued work
        // runs after destruction.
        this.mainHandler.removeCallbacksAndMessages(null);
        ContextHolder helper = this.iconHelper;
        // The helper is closed once: its listener leaves ModuleRuntime.listeners, its handler
        // queue is cleared and its executor is shut down, all before super.onDestroy.
        if (helper != null) synchronized (helper.lock) { if (!helper.closed) { helper.closed = true; ModuleRuntime.listeners.remove(helper.listener); helper.handler.removeCallbacksAndMessages(null); helper.executor.shutdown(); } }
        super.onDestroy();
    }

    @Override public final void onResume() {
        super.onResume(); LauncherIconTasks tasks = this.launcherIconTasks;
        if (tasks == null) { Objects2.throwUninitialized("launcherIconTasks"); throw null; }
        // Each resume queues one Task2 on the icon tasks.
        Task2 task = new Task2(tasks, (byte) 5); tasks.execute(task);
        ActionQueue queue = this.pendingRefresh;
        // armed is never cleared in this class, so after the first resume every later resume runs
        // the refresh.
        if (queue.armed) ((ScheduleRunnable) queue.action).invoke(); else queue.armed = true;
    }

    /**
     * One worker thread is shared by every instance of this activity, so submitted icon tasks run
     * one after another.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactoryImpl((byte) 1));
}
