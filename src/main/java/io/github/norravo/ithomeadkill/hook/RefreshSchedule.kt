/*
 * Tracks when the next automatic refresh is due for one column, using times in non-negative uptime
 * milliseconds. update sets or keeps the deadline, due checks it, consumed reschedules it one
 * interval from now, and stop clears all state.
 */
package io.github.norravo.ithomeadkill.hook

internal class RefreshSchedule {
    private var intervalMillis = 0L
    private var column: Any? = null
    private var deadline: Long? = null

    fun update(
        minutes: Int,
        active: Boolean,
        column: Any?,
        nowMillis: Long,
    ): Long? {
        require(nowMillis >= 0L) {
            "nowMillis must be non-negative uptimeMillis"
        }
        // Only 1, 5 or 10 minutes are accepted; for example, 5 gives 300000 ms, and any other
        // value stops the schedule.
        val interval = when (minutes) {
            1 -> 60_000L
            5 -> 300_000L
            10 -> 600_000L
            else -> 0L
        }
        if (!active || column == null || interval == 0L) {
            stop()
            return null
        }
        // If the same column and interval are passed again, the deadline stays put: update(5,
        // true, c, 1000) gives 301000, and a repeat call at 200000 still gives 301000.
        if (deadline == null || this.column != column || intervalMillis != interval) {
            deadline = deadlineAfter(nowMillis, interval)
        }
        this.column = column
        intervalMillis = interval
        return deadline
    }

    fun due(nowMillis: Long): Boolean {
        require(nowMillis >= 0L) {
            "nowMillis must be non-negative uptimeMillis"
        }
        // With no deadline set, this returns false.
        return deadline?.let { nowMillis >= it } == true
    }

    fun consumed(nowMillis: Long): Long? {
        require(nowMillis >= 0L) {
            "nowMillis must be non-negative uptimeMillis"
        }
        // After stop, the deadline stays null, so consumed does not restart the schedule.
        if (deadline != null) {
            deadline = deadlineAfter(nowMillis, intervalMillis)
        }
        return deadline
    }

    fun stop() {
        deadline = null
        column = null
        intervalMillis = 0L
    }

    /**
     * Caps the deadline at Long.MAX_VALUE instead of letting the sum overflow.
     */
    private fun deadlineAfter(nowMillis: Long, interval: Long): Long =
        if (nowMillis <= Long.MAX_VALUE - interval) {
            nowMillis + interval
        } else {
            Long.MAX_VALUE
        }
}
