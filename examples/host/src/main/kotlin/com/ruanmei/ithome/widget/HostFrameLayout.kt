// A host view whose setVisibility, setMinimumHeight and setLayoutParams run through the framework's
// hook table, as the hooked View methods do under the real framework.
package com.ruanmei.ithome.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import io.github.libxposed.api.XposedInterface.Hooks

open class HostFrameLayout(context: Context) : FrameLayout(context) {
    override fun setVisibility(visibility: Int) {
        Hooks.call(View::class.java.getDeclaredMethod("setVisibility", Int::class.javaPrimitiveType), this, arrayOf(visibility)) {
            super.setVisibility(it[0] as Int)
        }
    }

    override fun setMinimumHeight(minHeight: Int) {
        Hooks.call(View::class.java.getDeclaredMethod("setMinimumHeight", Int::class.javaPrimitiveType), this, arrayOf(minHeight)) {
            super.setMinimumHeight(it[0] as Int)
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        Hooks.call(View::class.java.getDeclaredMethod("setLayoutParams", ViewGroup.LayoutParams::class.java), this, arrayOf(params)) {
            super.setLayoutParams(it[0] as ViewGroup.LayoutParams?)
        }
    }
}
