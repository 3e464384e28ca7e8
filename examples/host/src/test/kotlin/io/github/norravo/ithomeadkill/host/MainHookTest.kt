package io.github.norravo.ithomeadkill.host

import io.github.norravo.ithomeadkill.host.HostFramework.HOST
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainHookTest {
    private fun installed(): List<String> = ShadowLog.getLogsForTag("ITHomeAdKill").map { it.msg }.filter { it.startsWith("hooks-installed") }

    @Test
    fun hooksOnlyTheHostsFirstPackageInItsMainProcessFromApi102() {
        HostFramework.packageReady(HostFramework.load(), "com.other")
        HostFramework.packageReady(HostFramework.load(), firstPackage = false)
        HostFramework.packageReady(HostFramework.load("$HOST:push"))
        HostFramework.packageReady(HostFramework.load(systemServer = true))
        System.setProperty("xposed.api", "101")
        try {
            HostFramework.packageReady(HostFramework.load())
        } finally {
            System.clearProperty("xposed.api")
        }
        assertEquals(emptyList<String>(), installed())

        val module = HostFramework.load()
        HostFramework.packageReady(module)
        HostFramework.packageReady(module)
        val logs = ShadowLog.getLogsForTag("ITHomeAdKill").map { it.msg }
        assertTrue(logs.toString(), logs.any { it.startsWith("module-loaded:process=$HOST systemServer=false api=102") && it.endsWith("remote=true") })
        assertEquals(1, installed().size)
        assertTrue(installed()[0], installed()[0].matches(Regex("hooks-installed:main-process count=[1-9]\\d* api=102")))
    }
}
