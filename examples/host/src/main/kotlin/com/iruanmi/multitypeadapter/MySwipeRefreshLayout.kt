// The host's pull-to-refresh frame around a news list, as far as the module looks at it. Its
// setOnRefreshListener runs through the framework's hook table, as the hooked method does under
// the real framework.
package com.iruanmi.multitypeadapter

import android.content.Context
import android.widget.FrameLayout
import io.github.libxposed.api.XposedInterface.Hooks

class MySwipeRefreshLayout(context: Context) : FrameLayout(context) {
    interface OnRefreshListener {
        fun onRefresh()
    }

    private var listener: OnRefreshListener? = null
    var isRefreshing = false

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        val method = javaClass.getMethod("setOnRefreshListener", OnRefreshListener::class.java)
        Hooks.call(method, this, arrayOf(listener)) { this.listener = it[0] as OnRefreshListener? }
    }
}
