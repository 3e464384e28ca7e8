// Stand-in for the libxposed service (not served here): the framework as the module app sees it.
package io.github.libxposed.service

import android.content.SharedPreferences

class XposedService internal constructor(private val preferences: (String) -> SharedPreferences) {
    val apiVersion: Int get() = 102
    val frameworkName: String get() = "stand-in"
    val frameworkVersionCode: Long get() = 1L
    val frameworkProperties: Long get() = 2L

    fun getRemotePreferences(group: String): SharedPreferences = preferences(group)
}
