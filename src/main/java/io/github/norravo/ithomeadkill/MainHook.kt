package io.github.norravo.ithomeadkill

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import io.github.norravo.ithomeadkill.hook.HostRuntime
import io.github.norravo.ithomeadkill.hook.ModernHookFlow
import io.github.norravo.ithomeadkill.hook.ModernHookGate
import io.github.norravo.ithomeadkill.hook.ModernHooks
import io.github.norravo.ithomeadkill.hook.entryName
import io.github.norravo.ithomeadkill.hook.modernModuleLogger
import io.github.libxposed.api.XposedModule
import io.github.libxposed.api.XposedModuleInterface

class MainHook : XposedModule() {
    private val gate = ModernHookGate()
    private val moduleLog: (String) -> Unit = modernModuleLogger(this)

    private var processName: String? = null
    private var systemServer = false
    private var runtimeApi = 0
    private var hooks: ModernHooks? = null

    override fun onModuleLoaded(param: XposedModuleInterface.ModuleLoadedParam) {
        processName = param.processName
        systemServer = param.isSystemServer
        // If reading the framework info throws, the error is only logged and runtimeApi stays 0,
        // so onPackageReady installs nothing.
        ModernHookFlow.safely({
            runtimeApi = apiVersion
            // Bit 2 of the framework properties marks remote support.
            val remote = (frameworkProperties and 2L) != 0L
            moduleLog(
                "module-loaded:process=$processName systemServer=$systemServer api=$runtimeApi framework=$frameworkName version=$frameworkVersion code=$frameworkVersionCode remote=$remote",
            )
        }) { error ->
            moduleLog("module-runtime-info-failed:${error.javaClass.simpleName}")
        }
    }

    override fun onPackageReady(param: XposedModuleInterface.PackageReadyParam) {
        // Below API 102 no hooks are installed.
        if (runtimeApi < 102) return
        // The gate check runs before any ModernHooks is created, so a rejected package leaves
        // hooks null.
        if (!gate.enter(param.packageName, param.isFirstPackage, processName, systemServer)) return

        val installed = ModernHooks(this, moduleLog).also { hooks = it }
        val runtime = HostRuntime(
            this,
            installed,
            moduleLog,
            param.classLoader,
        )
        // Attach and resume work is posted to the main looper, so it runs in a later message
        // rather than inside the hooked call.
        val main = Handler(Looper.getMainLooper())

        installed.observe(Application::class.java, "attach", arrayOf(Context::class.java), after = { chain ->
            val context = chain.args[0] as? Context ?: return@observe
            postToMain(main, "attach") { runtime.attach(context) }
        })
        listOf("onResume", "onPause", "onDestroy").forEach { methodName ->
            installed.observe(Activity::class.java, methodName, arrayOf(), after = { chain ->
                val activity = chain.thisObject as? Activity ?: return@observe
                // Pause and destroy run inline, so they reach the runtime before a posted resume
                // that is still queued.
                when (methodName) {
                    "onResume" -> postToMain(main, "resume") { runtime.resumed(activity) }
                    "onPause" -> runtime.paused(activity)
                    else -> runtime.destroyed(activity)
                }
            })
        }
        installed.observe(Activity::class.java, "dispatchTouchEvent", arrayOf(MotionEvent::class.java), { chain ->
            val event = chain.args[0] as? MotionEvent ?: return@observe
            runtime.touched(event.actionMasked)
        })
        installed.observe(
            TextView::class.java,
            "setText",
            arrayOf<Class<*>>(CharSequence::class.java, TextView.BufferType::class.java),
            after = { chain ->
                val view = chain.thisObject as? TextView ?: return@observe
                // Only text views whose entry name is in TARGET_TEXT_IDS are reported.
                if (entryName(view) in TARGET_TEXT_IDS) runtime.viewChanged(view)
            },
        )
        installed.observe(View::class.java, "setVisibility", arrayOf(Int::class.javaPrimitiveType!!)) { chain, copy ->
            val view = chain.thisObject as? View ?: return@observe
            val requested = copy[0] as Int
            // The runtime's result replaces the argument in copy, and it must stay an Int because
            // setVisibility takes a primitive int.
            copy[0] = runtime.desiredVisibility(view, requested)
        }
        installed.observe(View::class.java, "setMinimumHeight", arrayOf(Int::class.javaPrimitiveType!!)) { chain, copy ->
            val view = chain.thisObject as? View ?: return@observe
            val requested = copy[0] as Int
            // As with visibility, copy[0] must stay an Int for the primitive parameter.
            copy[0] = runtime.desiredMinimumHeight(view, requested)
        }
        installed.observe(View::class.java, "setLayoutParams", arrayOf(ViewGroup.LayoutParams::class.java), { chain ->
            val view = chain.thisObject as? View ?: return@observe
            val params = chain.args[0] as? ViewGroup.LayoutParams ?: return@observe
            runtime.desiredLayout(view, params)
        })
        installed.observe(
            WebView::class.java,
            "setWebViewClient",
            arrayOf(WebViewClient::class.java),
            after = { chain ->
                chain.args[0]?.let(runtime::webClient)
            },
        )
        moduleLog("hooks-installed:main-process count=${installed.size} api=$runtimeApi")
    }

    private fun postToMain(main: Handler, stage: String, action: () -> Unit) {
        main.post {
            // Each posted action is wrapped so that a failure is logged with its stage name
            // instead of being thrown on the main looper.
            ModernHookFlow.safely(action) { error ->
                moduleLog("lifecycle-failed:$stage:${error.javaClass.simpleName}")
            }
        }
    }

    private companion object {
        /**
         * These are resource entry names compared against entryName(), not numeric ids.
         */
        val TARGET_TEXT_IDS = setOf("tv_small_tags", "tv_title", "tv_ad")
    }
}
