// A host view whose setVisibility runs through the framework's hook table, as a hooked
// View.setVisibility does under the real framework.
package com.ruanmei.ithome.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import io.github.libxposed.api.XposedInterface.Hooks

open class HostFrameLayout(context: Context) : FrameLayout(context) {
    override fun setVisibility(visibility: Int) {
        Hooks.call(View::class.java.getDeclaredMethod("setVisibility", Int::class.javaPrimitiveType), this, arrayOf(visibility)) {
            super.setVisibility(it[0] as Int)
        }
    }
}
