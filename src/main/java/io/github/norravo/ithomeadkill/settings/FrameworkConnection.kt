/*
 * Process-wide link to the Xposed framework service. After start registers one listener with
 * XposedServiceHelper, each bind or death is recorded in ServiceSessions. Subscribers are called
 * after each such event, and they can then read the current service through selected. Events
 * arrive only after start has been called.
 */
package io.github.norravo.ithomeadkill.settings

import android.util.Log
import io.github.libxposed.service.XposedService
import io.github.libxposed.service.XposedServiceHelper
import java.util.concurrent.CopyOnWriteArraySet

internal object FrameworkConnection {
    /**
     * Read and written only inside the synchronized start.
     */
    private var started = false
    private val sessions = ServiceSessions<XposedService>()
    /**
     * A copy-on-write set lets subscribe and unsubscribe run without a lock while a notify is in
     * progress. Adding the same lambda instance twice stores it once.
     */
    private val listeners = CopyOnWriteArraySet<() -> Unit>()
    private val serviceListener = object : XposedServiceHelper.OnServiceListener {
        override fun onServiceBind(service: XposedService) {
            try {
                // The API version and properties are read from the service here; if reading them
                // or binding throws a RuntimeException, the service is passed to sessions.died
                // instead.
                sessions.bind(
                    service = service,
                    api = service.apiVersion,
                    properties = service.frameworkProperties,
                )
                Log.i(
                    "ITHomeAdKill",
                    "service-bound:api=${service.apiVersion}:" +
                        "framework=${service.frameworkName}:${service.frameworkVersionCode}",
                )
            } catch (error: RuntimeException) {
                sessions.died(service)
                Log.w("ITHomeAdKill", "service-bind-failed:${error.javaClass.simpleName}")
            }
            // Listeners are notified whether the bind succeeded or failed.
            notifyListeners()
        }

        override fun onServiceDied(service: XposedService) {
            sessions.died(service)
            Log.i("ITHomeAdKill", "service-died")
            notifyListeners()
        }
    }

    // Registers the framework listener only once.
    @Synchronized
    fun start() {
        if (started) {
            return
        }
        started = true
        XposedServiceHelper.registerListener(serviceListener)
    }

    /**
     * Which service is chosen is decided by ServiceSessions.
     */
    fun selected(): XposedService? = sessions.selected()

    fun subscribe(listener: () -> Unit) {
        listeners += listener
    }

    fun unsubscribe(listener: () -> Unit) {
        listeners -= listener
    }

    private fun notifyListeners() {
        listeners.forEach { listener ->
            try {
                // A RuntimeException from one listener is logged and the remaining listeners still
                // run; other throwables propagate.
                listener()
            } catch (error: RuntimeException) {
                Log.w(
                    "ITHomeAdKill",
                    "service-listener-failed:${error.javaClass.simpleName}",
                )
            }
        }
    }
}
