package io.github.norravo.ithomeadkill.hook

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class HookRulesTest {
    @Test
    fun refreshScheduleKeepsItsDeadlineUntilColumnOrIntervalChanges() {
        val schedule = RefreshSchedule()
        val column = Any()
        assertEquals(60_000L, schedule.update(1, true, column, 0L))
        assertEquals(60_000L, schedule.update(1, true, column, 30_000L))
        assertEquals(330_000L, schedule.update(5, true, column, 30_000L))
        assertEquals(340_000L, schedule.update(5, true, Any(), 40_000L))
        assertFalse(schedule.due(339_999L))
        assertTrue(schedule.due(340_000L))
        assertEquals(640_000L, schedule.consumed(340_000L))
        assertEquals(Long.MAX_VALUE, schedule.update(10, true, Any(), Long.MAX_VALUE - 1L))
    }

    @Test
    fun refreshScheduleStopsWhenInactiveWithoutColumnOrOnAnUnlistedInterval() {
        val schedule = RefreshSchedule()
        val column = Any()
        for ((minutes, active, target) in listOf(Triple(1, false, column), Triple(1, true, null), Triple(3, true, column))) {
            schedule.update(10, true, column, 0L)
            assertNull(schedule.update(minutes, active, target, 0L))
            assertFalse(schedule.due(Long.MAX_VALUE))
            assertNull(schedule.consumed(1L))
        }
        try {
            schedule.due(-1L)
            fail()
        } catch (_: IllegalArgumentException) {
        }
    }

    @Test
    fun gateLetsOnlyTheHostsFirstPackageInItsMainProcessInOnce() {
        val host = "com.ruanmei.ithome"
        assertFalse(ModernHookGate().enter(host, true, host, true))
        assertFalse(ModernHookGate().enter(host, false, host, false))
        assertFalse(ModernHookGate().enter("com.other", true, host, false))
        assertFalse(ModernHookGate().enter(host, true, "$host:push", false))
        val gate = ModernHookGate()
        assertTrue(gate.enter(host, true, host, false))
        assertFalse(gate.enter(host, true, host, false))
    }

    @Test
    fun flowRunsTheMethodAndAfterDespiteObserverFailures() {
        val failures = mutableListOf<String>()
        var after = false
        val result = ModernHookFlow.observe({ "called" }, { error("before") }, { after = true }) { failures += it.message!! }
        assertEquals("called", result)
        assertTrue(after)
        assertEquals(listOf("before"), failures)
        after = false
        try {
            ModernHookFlow.observe<String>({ throw IllegalStateException("method") }, after = { after = true })
            fail()
        } catch (error: IllegalStateException) {
            assertEquals("method", error.message)
        }
        assertTrue(after)
        ModernHookFlow.safely({ error("action") }) { error("handler") }
    }

    @Test
    fun flowPreparesChangedArgumentsOrNoneWhenTheChangeFails() {
        val original = listOf<Any?>(1, "a")
        assertArrayEquals(arrayOf<Any?>(8, "a"), ModernHookFlow.prepareArguments(original, { it[0] = 8 }))
        assertNull(ModernHookFlow.prepareArguments(original, { it[0] = 9; error("fails") }))
        assertEquals(listOf<Any?>(1, "a"), original)
    }
}
