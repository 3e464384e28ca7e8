/*
 * Runs one of several small jobs chosen by code, with its two operands held untyped in first and
 * second and cast to the types that branch expects. The jobs subscribe an observer, probe the hook
 * framework and deliver a ProbeResult, run a task guarded by a destroyed flag, restore saved
 * state, compute a launcher icon result and post it to a handler, sweep the views of a live
 * activity, or post settings work. Any code other than 0 to 6 takes the subscription branch.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.util.LongSparseArray;

import io.github.norravo.ithomeadkill.ui.SettingsActivity;

public final class TaskDispatcher implements Runnable {
    public final byte code;
    public final Object first;
    public final Object second;

    public TaskDispatcher(final Object first, final Object second, final byte code) {
        this.code = code;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.code) {
            default: {
                final Subscription subscription = (Subscription)this.first;
                final Observer observer = (Observer)this.second;
                // A disposed subscription is skipped; otherwise the observer is stored before
                // onSubscribe is called.
                if (!subscription.disposed) {
                    subscription.observer = observer;
                    observer.onSubscribe(subscription);
                }
                return;
            }
            case 6: {
                final ContextHolder contextHolder = (ContextHolder)this.first;
                final Toggle toggle = (Toggle)this.second;
                final ModuleRuntime instance = ModuleRuntime.INSTANCE;
                final Tag2 currentTag = ModuleRuntime.currentTag();
                // With no current tag a fixed-message ProbeResult is delivered and the toggle
                // never runs.
                if (currentTag == null) {
                    contextHolder.deliver(new ProbeResult(null, "\u672a\u8fde\u63a5\u5230\u552f\u4e00\u53ef\u7528\u7684 API 102 \u6846\u67b6\uff0c\u8bf7\u542f\u7528\u6a21\u5757\u540e\u91cd\u65b0\u6253\u5f00\u8bbe\u7f6e\u3002", false, true));
                    return;
                }
                final HookManager hookManager = contextHolder.hookManager;
                ((DispatchTask)hookManager.store).dispatch(new Task2(hookManager, (byte)22));
                ProbeResult deliver;
                try {
                    deliver = (ProbeResult)toggle.invoke(contextHolder.resolveHook(currentTag));
                }
                catch (final Exception ex) {
                    // Any Exception from resolveHook or the toggle becomes a ProbeResult whose
                    // message ends with the exception's simple class name; Errors are not caught.
                    deliver = new ProbeResult(null, "\u6846\u67b6\u8bbe\u7f6e\u6682\u4e0d\u53ef\u7528\uff1a".concat(ex.getClass().getSimpleName()), false, true);
                }
                final ModuleRuntime instance2 = ModuleRuntime.INSTANCE;
                // The tag is read again after the call and compared by identity; if it changed
                // meanwhile, a fixed message replaces the result.
                if (ModuleRuntime.currentTag() == currentTag) {
                    contextHolder.deliver(deliver);
                    return;
                }
                contextHolder.deliver(new ProbeResult(null, "\u6846\u67b6\u8fde\u63a5\u5df2\u53d8\u5316\uff0c\u8bf7\u91cd\u65b0\u8f7d\u5165\u3002", false, true));
                return;
            }
            case 5: {
                final ContextHolder contextHolder2 = (ContextHolder)this.first;
                final Task task = (Task)this.second;
                // destroyed is checked and the task runs while the lock is held, so other work
                // done under this lock cannot interleave with the task.
                synchronized (contextHolder2.lock) {
                    if (!contextHolder2.destroyed) {
                        task.execute();
                    }
                }
                return;
            }
            case 4: {
                ((StateRestorer)this.first).restore((Bundle)this.second);
                return;
            }
            case 3: {
                final Task task2 = (Task)this.first;
                final LauncherIconTasks launcherIconTasks = (LauncherIconTasks)this.second;
                // The task runs outside the lock; only the done check and the post are locked, so
                // the result is posted only if done was false at that moment.
                final LauncherIconResult result = (LauncherIconResult)task2.execute();
                synchronized (launcherIconTasks.lock) {
                    if (!launcherIconTasks.done) {
                        launcherIconTasks.handler.post(new ResultRunnable(launcherIconTasks, result, (byte)11));
                    }
                }
                return;
            }
            case 2: {
                final ActivityState activityState = (ActivityState)this.first;
                final AdBlockController adBlockController = (AdBlockController)this.second;
                // Cleared first, so it is reset even when the activity is gone and no sweep runs.
                activityState.scheduled = false;
                final Activity activity = (Activity)activityState.activityRef.get();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                Object o;
                // Any Throwable, Errors included, is wrapped in a Failure, and exceptionOf
                // extracts it for logging.
                try {
                    adBlockController.sweep(activityState);
                    o = Unit.INSTANCE;
                }
                catch (final Throwable t) {
                    o = new Failure(t);
                }
                final Throwable exceptionOf = ResultUtils.exceptionOf(o);
                if (exceptionOf != null) {
                    // An IllegalStateException gives the keys
                    // sweep:java.lang.IllegalStateException and
                    // view-sweep-failed:IllegalStateException.
                    adBlockController.logOnce("sweep:" + exceptionOf.getClass().getName(), "view-sweep-failed:" + exceptionOf.getClass().getSimpleName());
                }
                return;
            }
            case 1: {
                final SettingsActivity settingsActivity = (SettingsActivity)this.first;
                final SettingsSource settingsSource = (SettingsSource)this.second;
                // Only posts; the SettingsRunnable runs later on the activity's dispatcher.
                settingsActivity.dispatcher.post(new SettingsRunnable(settingsSource, settingsActivity));
                return;
            }
            case 0: {
                Compat.restoreState((SavedState)this.first, (LongSparseArray)this.second);
                return;
            }
        }
    }
}
