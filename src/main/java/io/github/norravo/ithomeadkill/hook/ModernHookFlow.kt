/*
 * Helpers that keep hook callback failures away from the caller. safely swallows any Throwable,
 * including one thrown by the failure handler itself, and the other two helpers build on it.
 */
package io.github.norravo.ithomeadkill.hook

object ModernHookFlow {
    /**
     * Returns null when transform throws. transform works on a fresh array, so the original list
     * is left as it was.
     */
    fun prepareArguments(
        original: List<Any?>,
        transform: (Array<Any?>) -> Unit,
        onFailure: (Throwable) -> Unit = {},
    ): Array<Any?>? {
        var result: Array<Any?>? = null
        safely(
            action = {
                val arguments = original.toTypedArray()
                transform(arguments)
                result = arguments
            },
            onFailure = onFailure,
        )
        return result
    }

    /**
     * Failures in before and after are swallowed, but failures in proceed propagate, and after
     * still runs then.
     */
    fun <T> observe(
        proceed: () -> T,
        before: () -> Unit = {},
        after: () -> Unit = {},
        onFailure: (Throwable) -> Unit = {},
    ): T {
        safely(before, onFailure)
        return try {
            proceed()
        } finally {
            safely(after, onFailure)
        }
    }

    fun safely(action: () -> Unit, onFailure: (Throwable) -> Unit = {}) {
        try {
            action()
        } catch (error: Throwable) {
            try {
                onFailure(error)
            } catch (ignored: Throwable) {
            }
        }
    }
}
