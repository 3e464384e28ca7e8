/*
 * Adapts a Task to Runnable: run() calls the callback's execute() once on the calling thread in
 * both branches, so code only picks which branch does it.
 */
package unnamed;

import io.github.norravo.ithomeadkill.ui.SettingsActivity;

import java.util.concurrent.ExecutorService;

public final class ActionRunnable implements Runnable {
    public final byte code;
    public final Task callback;

    public ActionRunnable(final Task callback, final byte code) {
        this.code = code;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.code) {
            default: {
                final ExecutorService executor = SettingsActivity.EXECUTOR;
                this.callback.execute();
                return;
            }
            case 0: {
                this.callback.execute();
                return;
            }
        }
    }
}
