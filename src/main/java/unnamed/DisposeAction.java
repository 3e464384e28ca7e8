/*
 * Packs several teardown actions into one DisposeHandle, where the kind tag chooses how the target
 * is cast and released. Kind 0 drops a callback, 1 deactivates a host's registration, 2 cancels
 * and flushes pending work, 3 hides a visibility flag, 4 releases one reference to a shared insets
 * listener, and any other kind calls release.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class DisposeAction implements DisposeHandle {
    public final byte kind;
    public final Object target;

    public DisposeAction(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case (byte) 0:
                ((CallbackHolder) this.target).callback = null;
                return;
            case 1:
                RegistrationHost host = (RegistrationHost) this.target;
                Registration registration = host.current;
                // The registration is flagged inactive before it is unlinked, so holders of the
                // old reference can tell it was disposed.
                if (registration != null) {
                    registration.active = false;
                }
                host.current = null;
                return;
            case 2:
                PendingWork pendingWork = (PendingWork) this.target;
                pendingWork.cancelled = true;
                // count is zeroed before flush, so the flush sees no outstanding work.
                pendingWork.count = 0;
                pendingWork.flush();
                return;
            case 3:
                State2 state2 = ((VisibilityHolder) this.target).visible;
                // The flag is written only when it is true, so an already hidden value gets no
                // redundant write.
                if (((Boolean) state2.getValue()).booleanValue()) {
                    state2.setValue(Boolean.FALSE);
                    return;
                }
                return;
            case (byte) 4:
                WeakHashMap weakHashMap = InsetsRegistry.listeners;
                // Locking the shared map keeps the reference count and the removal consistent
                // across threads.
                synchronized (weakHashMap) {
                    View view = (View) this.target;
                    InsetsListener insetsListener = (InsetsListener) weakHashMap.get(view);
                    if (insetsListener != null) {
                        int refCount = insetsListener.refCount - 1;
                        insetsListener.refCount = refCount;
                        // Detach only when the last user is gone
                        if (refCount <= 0) {
                            weakHashMap.remove(view);
                            View listenedView = insetsListener.view;
                            listenedView.setOnApplyWindowInsetsListener(null);
                            InsetsHelper.reset(listenedView);
                            listenedView.removeOnAttachStateChangeListener(insetsListener.attachListener);
                        }
                    }
                }
                return;
            default:
                ((Releasable) this.target).release();
                return;
        }
    }
}
