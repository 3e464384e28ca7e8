// Stand-in for the libxposed API (not served here): the module base class the framework loads.
// The framework's facts come from system properties, so a run can play another framework version.
package io.github.libxposed.api

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.lang.reflect.Executable
import java.lang.reflect.Method

abstract class XposedModule : XposedInterface, XposedModuleInterface {
    val apiVersion: Int get() = Integer.getInteger("xposed.api", 102)
    val frameworkName: String get() = "stand-in"
    val frameworkVersion: String get() = "1.0"
    val frameworkVersionCode: Long get() = 1L
    val frameworkProperties: Long get() = java.lang.Long.getLong("xposed.properties", 2L)

    fun log(priority: Int, tag: String, msg: String) {
        Log.println(priority, tag, msg)
    }

    /** Remote preferences are the host process's own SharedPreferences of that name. */
    fun getRemotePreferences(name: String): SharedPreferences = currentApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    fun hook(origin: Executable) = HookBuilder(origin)

    class HookBuilder(private val origin: Executable) {
        fun setExceptionMode(mode: XposedInterface.ExceptionMode) = this

        fun intercept(hooker: XposedInterface.Hooker): XposedInterface.HookHandle = XposedInterface.Hooks.add(origin, hooker)
    }

    companion object {
        internal fun currentApplication(): Context {
            val thread: Method = Class.forName("android.app.ActivityThread").getMethod("currentApplication")
            return thread.invoke(null) as Context
        }
    }
}
