/*
 * Cancellable handle that removes the given Runnable from the dispatcher's handler, so a
 * still-pending post of it is dropped.
 */
package unnamed;

public final class CallbackCanceller implements Cancellable {
    public final Runnable callback;
    public final MainDispatcher view;

    public CallbackCanceller(MainDispatcher view, Runnable callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void cancel() {
        view.handler.removeCallbacks(callback);
    }
}
