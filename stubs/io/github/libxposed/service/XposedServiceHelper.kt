// Stand-in for the libxposed service (not served here): the framework's side of the module app.
// It binds one framework service, whose remote preferences are SharedPreferences of the given name
// in the app's own storage.
package io.github.libxposed.service

import android.content.Context
import io.github.libxposed.api.XposedModule

object XposedServiceHelper {
    interface OnServiceListener {
        fun onServiceBind(service: XposedService)

        fun onServiceDied(service: XposedService)
    }

    private var listener: OnServiceListener? = null
    private var service: XposedService? = null

    /** Hands the bound service to the listener, binding the current application's one if none is bound yet. */
    fun registerListener(listener: OnServiceListener) {
        this.listener = listener
        service?.let(listener::onServiceBind) ?: bind(XposedModule.currentApplication())
    }

    /** The framework side: the bound service dies, and a new one on [context]'s storage is bound unless it is null. */
    fun bind(context: Context?) {
        service?.let { listener?.onServiceDied(it) }
        service = context?.let { XposedService { name -> it.getSharedPreferences(name, Context.MODE_PRIVATE) } }
        service?.let { listener?.onServiceBind(it) }
    }
}
