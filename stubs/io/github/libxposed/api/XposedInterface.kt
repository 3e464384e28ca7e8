// Stand-in for the libxposed API (not served here): the hook chain that a hooked call runs through.
package io.github.libxposed.api

import java.lang.reflect.Executable

interface XposedInterface {
    enum class ExceptionMode { DEFAULT, PROTECTIVE, PASSTHROUGH }

    interface HookHandle {
        fun unhook()
    }

    fun interface Hooker {
        fun intercept(chain: Chain): Any?
    }

    /** One call of a hooked method; proceed runs the next interceptor, the last one the method (null for a void one). */
    class Chain(
        val thisObject: Any?,
        args: Array<Any?>,
        private val hookers: List<Hooker>,
        private val index: Int,
        private val original: (Array<Any?>) -> Any?,
    ) {
        val args: List<Any?> = args.toList()

        fun proceed(): Any? = proceed(args.toTypedArray())

        fun proceed(args: Array<Any?>): Any? =
            if (index == hookers.size) original(args).takeUnless { it == Unit }
            else hookers[index].intercept(Chain(thisObject, args, hookers, index + 1, original))
    }

    /** The framework's hook table: a call routed here runs every interceptor of the executable. */
    object Hooks {
        private val table = LinkedHashMap<Executable, MutableList<Hooker>>()

        @Synchronized
        fun add(executable: Executable, hooker: Hooker): HookHandle {
            table.getOrPut(executable) { mutableListOf() } += hooker
            return object : HookHandle {
                override fun unhook() = synchronized(Hooks) { table[executable]?.remove(hooker); Unit }
            }
        }

        fun call(executable: Executable, thisObject: Any?, args: Array<Any?>, original: (Array<Any?>) -> Any?): Any? {
            val hookers = synchronized(this) { table[executable]?.toList().orEmpty() }
            return Chain(thisObject, args, hookers, 0, original).proceed(args)
        }
    }
}
