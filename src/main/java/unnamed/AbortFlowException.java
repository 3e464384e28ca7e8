/*
 * Cancellation exception that records the flow owner that aborted collection; its stack trace is
 * set to an empty array.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class AbortFlowException extends CancellationException {
   // only signals early termination, so no stack trace is captured
   @Override
   public Throwable fillInStackTrace() {
      this.setStackTrace(new StackTraceElement[0]);
      return this;
   }

   public final transient FlowOwner signal;

   public AbortFlowException(FlowOwner owner) {
      super("Flow was aborted, no more elements needed");
      this.signal = owner;
   }
}
