// A host text view whose setText runs through the framework's hook table, as a hooked
// TextView.setText does under the real framework.
package com.ruanmei.ithome.widget

import android.content.Context
import android.widget.TextView
import io.github.libxposed.api.XposedInterface.Hooks

class HostTextView(context: Context) : TextView(context) {
    override fun setText(text: CharSequence?, type: BufferType?) {
        val method = TextView::class.java.getDeclaredMethod("setText", CharSequence::class.java, BufferType::class.java)
        Hooks.call(method, this, arrayOf(text, type)) { super.setText(it[0] as CharSequence?, it[1] as BufferType?) }
    }
}
