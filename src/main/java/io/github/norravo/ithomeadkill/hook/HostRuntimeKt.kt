@file:JvmName("HostRuntimeKt")

package io.github.norravo.ithomeadkill.hook

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/**
 * Gives the entry name only for ids from the host package. Gives "" for views with no id, ids from
 * other packages, or a failed lookup.
 */
fun entryName(view: View): String = try {
    if (view.id != View.NO_ID && view.resources.getResourcePackageName(view.id) == "com.ruanmei.ithome") {
        view.resources.getResourceEntryName(view.id)
    } else {
        ""
    }
} catch (e: Exception) {
    ""
}

fun activityOf(context: Context): Activity? {
    var current: Context = context
    // Unwrap at most 12 levels of ContextWrapper.
    repeat(12) {
        if (current is Activity) return current as Activity
        if (current !is ContextWrapper) return null
        val base = (current as ContextWrapper).baseContext
        // A wrapper that is its own base would loop forever.
        if (base === current) return null
        current = base
    }
    // No Activity found within 12 levels.
    return null
}

/**
 * Compares by name, so the target class need not be loadable here. The view's own class counts
 * too.
 */
fun hasSuperclass(view: View, name: String): Boolean {
    var current: Class<*>? = view.javaClass
    while (current != null) {
        if (current.name == name) return true
        current = current.superclass
    }
    return false
}
