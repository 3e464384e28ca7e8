// Stand-in for the libxposed service (not served here): binds one framework service, whose remote
// preferences are the app's own SharedPreferences of the given name.
package io.github.libxposed.service

import android.content.Context
import io.github.libxposed.api.XposedModule

object XposedServiceHelper {
    interface OnServiceListener {
        fun onServiceBind(service: XposedService)

        fun onServiceDied(service: XposedService)
    }

    fun registerListener(listener: OnServiceListener) {
        listener.onServiceBind(XposedService { name -> XposedModule.currentApplication().getSharedPreferences(name, Context.MODE_PRIVATE) })
    }
}
