/*
 * Contract for a cancellable job: starting, cancelling with a CancellationException, joining
 * through a Continuation, attaching child jobs and registering completion handlers that return a
 * DisposableHandle.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CoroutineJob extends ContextElement {
    ChildHandle attachChild(final ChildJob p0);

    void cancel(final CancellationException p0);

    CancellationException getCancellationException();

    DisposableHandle invokeOnCompletion(final Toggle p0);

    DisposableHandle invokeOnCompletionOptions(final boolean p0, final boolean p1, final DispatchTask p2);

    boolean isActive();

    Object join(final Continuation p0);

    boolean start();
}
