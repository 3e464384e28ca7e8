/*
 * Static initialiser that builds a probe stack trace element named after Builders' simple name,
 * then looks up two canonical class names, falling back to fixed Kotlin coroutine class names.
 * FLAGS is always 0.
 */
package unnamed;

public abstract class CoroutineDebugInfo {
   public static final int FLAGS;

   static {
      FLAGS = 0;
      Throwable probe = new Exception();
      String simpleName = Builders.class.getSimpleName();
      StackTraceElement element = probe.getStackTrace()[0];
      // The probe's first stack frame supplies the file name and line number for the synthetic
      // element.
      new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
      Object baseName;
      try {
         baseName = BaseContinuation.class.getCanonicalName();
      } catch (Throwable t) {
         baseName = new Failure(t);
      }
      // If the lookup threw, the result is a Failure, exceptionOrNull is non-null, and the fixed
      // name is used; otherwise the looked-up name is kept.
      String baseContinuationImpl = (String)(ResultUtils.exceptionOrNull(baseName) != null ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
            : baseName);
      Object recoveryName;
      try {
         recoveryName = CoroutineDebugInfo.class.getCanonicalName();
      } catch (Throwable t) {
         recoveryName = new Failure(t);
      }
      // The same Failure-based fallback applies to this class's own name.
      String stackTraceRecovery = (String)(ResultUtils.exceptionOrNull(recoveryName) != null ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
            : recoveryName);
   }
}
