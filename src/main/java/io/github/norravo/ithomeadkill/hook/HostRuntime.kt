package io.github.norravo.ithomeadkill.hook

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.TextView
import io.github.norravo.ithomeadkill.settings.Toggle
import io.github.libxposed.api.XposedModule
import java.lang.ref.WeakReference
import java.util.WeakHashMap

internal class HostRuntime(
    module: XposedModule,
    private val hooks: ModernHooks,
    private val moduleLog: (String) -> Unit,
    private val hostLoader: ClassLoader,
) {
    private val main = Handler(Looper.getMainLooper())
    private val screens = WeakHashMap<Activity, Screen>()
    private val hidden = WeakHashMap<View, Hidden>()
    /**
     * Values are weak references. A strong listener that refers back to its view would keep the
     * weak key reachable, so the entry would never be dropped.
     */
    private val refreshListeners = WeakHashMap<View, WeakReference<Any>>()
    private val webVersions = WeakHashMap<WebView, String>()
    private val schedule = RefreshSchedule()
    private val preferences = HostPreferences(module, moduleLog) { settingsChanged() }
    private val logged = mutableSetOf<String>()
    private val pagerIdle = WeakHashMap<View, Boolean>()
    private var mutating = false
    private var lastTouch = 0L
    private var ticking = false
    private var touching = false

    private val tick = object : Runnable {
        override fun run() {
            // This is cleared first so the startTick call at the end can post the next run. While
            // a screen has focus, this gives one check per second.
            ticking = false
            val screen = focusedScreen() ?: run {
                schedule.stop()
                return
            }
            preferences.reload()
            val values = preferences.snapshot
            val refresh = currentRefresh(screen)
            // A missing snapshot or a disabled master toggle gives 0 minutes.
            val minutes = if (values?.enabled(Toggle.MASTER) == true) {
                values.autoRefreshMinutes
            } else {
                0
            }
            val now = SystemClock.uptimeMillis()
            // The column's identity hash lets the schedule tell one column from another.
            schedule.update(minutes, refresh != null, refresh?.let(System::identityHashCode), now)
            // Refreshing waits at least 1.5 s after the last touch event of any kind.
            if (refresh != null && schedule.due(now) && now - lastTouch > 1500) {
                try {
                    val busy = refresh.javaClass.getMethod("isRefreshing").invoke(refresh) == true
                    val list = findView(refresh, "rcv_list") ?: findView(refresh, "list")
                    val scrollState = list?.javaClass
                        ?.methods
                        ?.firstOrNull { it.name == "getScrollState" && it.parameterCount == 0 }
                        ?.invoke(list) as? Int
                    // A scroll state of 0 is RecyclerView's idle state. A list whose state can't
                    // be read counts as not scrolling.
                    val scrolling = scrollState != null && scrollState != 0
                    if (!busy && !scrolling) {
                        val listener = refreshListeners[refresh]?.get()
                        val method = listener?.javaClass
                            ?.methods
                            ?.firstOrNull { it.name == "onRefresh" && it.parameterCount == 0 }
                        if (listener != null && method != null) {
                            method.isAccessible = true
                            // The spinner is shown before onRefresh runs, to match a
                            // pull-to-refresh. If the call fails, the spinner is hidden and the
                            // listener dropped. The error is then rethrown so the outer handler
                            // stops the schedule.
                            refresh.javaClass.getMethod("setRefreshing", Boolean::class.javaPrimitiveType)
                                .invoke(refresh, true)
                            try {
                                method.invoke(listener)
                            } catch (error: Exception) {
                                refresh.javaClass.getMethod("setRefreshing", Boolean::class.javaPrimitiveType)
                                    .invoke(refresh, false)
                                refreshListeners.remove(refresh)
                                throw error
                            }
                            // The schedule is marked as used only after onRefresh returned
                            // normally.
                            schedule.consumed(now)
                            moduleLog(
                                "auto-refresh:minutes=$minutes target=${entryName(refresh)} column=${System.identityHashCode(refresh)}"
                            )
                        }
                    }
                } catch (error: Exception) {
                    schedule.stop()
                    refreshListeners.remove(refresh)
                    logOnce(
                        "refresh-failure",
                        "auto-refresh-failed:${error.javaClass.simpleName}"
                    )
                }
            }
            startTick()
        }
    }

    fun attach(context: Context) {
        preferences.reload(true)
        installRefreshHook(hostLoader)
        // A context loader that differs from the host loader may load its own copy of the refresh
        // layout class, so both are hooked.
        if (context.classLoader != hostLoader) {
            installRefreshHook(context.classLoader)
        }
    }

    fun resumed(activity: Activity) {
        if (!isHost(activity)) {
            return
        }
        val screen = screens.getOrPut(activity) { Screen(activity) }
        screen.resumed = true
        val root = screen.root.get() ?: return
        if (screen.layout == null) {
            val layout = ViewTreeObserver.OnGlobalLayoutListener { requestSweep(screen) }
            val focus = ViewTreeObserver.OnWindowFocusChangeListener { focused ->
                if (focused) {
                    preferences.reload(true)
                    requestSweep(screen)
                    startTick()
                } else {
                    schedule.stop()
                    stopTick()
                }
            }
            screen.layout = layout
            screen.focus = focus
            root.viewTreeObserver.addOnGlobalLayoutListener(layout)
            root.viewTreeObserver.addOnWindowFocusChangeListener(focus)
        }
        installRefreshHook(activity.classLoader)
        preferences.reload(true)
        requestSweep(screen)
        startTick()
    }

    fun paused(activity: Activity) {
        screens[activity]?.resumed = false
        schedule.stop()
        // A lost ACTION_UP would otherwise leave touching set and block auto-refresh for good.
        touching = false
        stopTick()
    }

    fun destroyed(activity: Activity) {
        val screen = screens.remove(activity) ?: return
        val root = screen.root.get()
        val observer = root?.viewTreeObserver
        // Calling remove on a ViewTreeObserver that is no longer alive throws, so listeners on a
        // dead observer are left alone.
        if (observer != null && observer.isAlive) {
            screen.layout?.let(observer::removeOnGlobalLayoutListener)
            screen.focus?.let(observer::removeOnWindowFocusChangeListener)
        }
        schedule.stop()
        stopTick()
    }

    fun touched(action: Int) {
        lastTouch = SystemClock.uptimeMillis()
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                touching = true
                // A new touch restarts the wait for the next auto-refresh.
                schedule.stop()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touching = false
        }
    }

    fun viewChanged(view: View) {
        val activity = activityOf(view.context) ?: return
        screens[activity]?.let(::requestSweep)
    }

    fun desiredVisibility(view: View, value: Int): Int {
        if (mutating) {
            return value
        }
        val state = hidden[view] ?: return value
        // The host's value is kept so that un-hiding restores it, but while the view is tracked
        // the host can never make it visible.
        state.visibility = value
        return View.GONE
    }

    fun desiredMinimumHeight(view: View, value: Int): Int {
        if (mutating) {
            return value
        }
        val state = hidden[view] ?: return value
        state.minimumHeight = value
        return 0
    }

    // Remembers what the host wants for a hidden view and keeps it collapsed.
    fun desiredLayout(view: View, params: ViewGroup.LayoutParams) {
        if (mutating) {
            return
        }
        val state = hidden[view] ?: return
        // Our own collapse writes height 0 into the view's current params object. Seeing that same
        // object again at height 0 is only an echo of that collapse, so the saved values are kept.
        // A new params object, or any non-zero height, is a real host request and is remembered
        // for restoring.
        if (
            params !== view.layoutParams ||
            params.height != 0
        ) {
            state.height = params.height
            if (params is ViewGroup.MarginLayoutParams) {
                state.top = params.topMargin
                state.bottom = params.bottomMargin
            }
        }
        if (params is ViewGroup.MarginLayoutParams) {
            params.topMargin = 0
            params.bottomMargin = 0
        }
        params.height = 0
    }

    fun webClient(client: Any) {
        // This finds the most derived class that declares onPageFinished, which is the override
        // that actually runs.
        generateSequence(client.javaClass) { it.superclass }
            .mapNotNull {
                runCatching {
                    it.getDeclaredMethod(
                        "onPageFinished",
                        WebView::class.java,
                        String::class.java,
                    )
                }.getOrNull()
            }
            .firstOrNull()
            ?.let {
                hooks.observe(it, after = { chain ->
                    (chain.args[0] as? WebView)?.let { view ->
                        webVersions.remove(view)
                        articleStyle(view)
                    }
                })
            }
    }

    private fun isHost(activity: Activity) = activity.packageName == "com.ruanmei.ithome"
    private fun isMain(activity: Activity) =
        activity.javaClass.name == "com.ruanmei.ithome.ui.MainActivity"

    private fun isArticle(activity: Activity) =
        activity.javaClass.name == "com.ruanmei.ithome.ui.NewsInfoV8Activity"

    private fun logOnce(key: String, message: String) {
        // Logging stops after 128 distinct keys. Later keys are never logged, even if they are
        // new.
        if (logged.size < 128 && logged.add(key)) {
            moduleLog(message)
        }
    }

    private fun requestSweep(screen: Screen) {
        // Sweeps are merged: at most one is queued per screen. The 32 ms delay lets a burst of
        // layout passes and bind calls share a single sweep.
        if (screen.pending) {
            return
        }
        screen.pending = true
        main.postDelayed({
            screen.pending = false
            val activity = screen.activity.get()
            // The activity may be gone by the time the delayed sweep runs.
            if (activity == null || activity.isDestroyed) {
                return@postDelayed
            }
            runCatching { sweep(screen) }.onFailure { error ->
                logOnce("sweep:${error.javaClass.name}", "view-sweep-failed:${error.javaClass.simpleName}")
            }
        }, 32)
    }

    private fun sweepAll() {
        screens.values.toList().forEach(::requestSweep)
    }

    internal fun settingsChanged() {
        sweepAll()
        startTick()
    }

    private fun sweep(screen: Screen) {
        val activity = screen.activity.get() ?: return
        val root = screen.root.get() ?: return
        val values = preferences.snapshot
        var visited = 0
        fun walk(view: View) {
            visited++
            if (visited > 4_000) {
                return
            }
            val id = entryName(view)
            val native = when {
                id == "fl_slide" && isMain(activity) && hasChild(view, "banner") -> Toggle.HOME_CAROUSEL
                id == "ll_news_grade_view" && isArticle(activity) -> Toggle.ARTICLE_RATING
                id == "rl_bottom_ad_view" && isArticle(activity) -> Toggle.AD_CARDS
                id == "ll_related_view" && isArticle(activity) -> Toggle.ARTICLE_RECOMMENDATIONS
                id == "includeFloatAd" &&
                    isMain(activity) &&
                    hasChild(view, "btn_float") &&
                    hasChild(view, "btn_float_close") -> Toggle.AD_CARDS
                else -> null
            }
            native?.let { toggle ->
                setHidden(view, values?.enabled(toggle) == true)
                logOnce("selector:$id", "native-selector=$id present=true")
            }
            if (view is WebView) {
                articleStyle(view, activity)
                // The inside of a WebView is handled by script, not by walking its child views.
                return
            }
            if (
                hasSuperclass(view, "androidx.viewpager.widget.ViewPager") &&
                id == "viewPager" &&
                isMain(activity)
            ) {
                installPagerHooks(view.javaClass.classLoader)
            }
            if (view is ViewGroup) {
                if (hasSuperclass(view, "androidx.recyclerview.widget.RecyclerView")) {
                    installRecyclerHook(view.javaClass.classLoader)
                    // Each direct child of a RecyclerView is one card. It is hidden or restored as
                    // a whole, based on markers found anywhere inside it.
                    for (index in 0 until view.childCount) {
                        val card = view.getChildAt(index)
                        val markers = mutableListOf<Pair<String, String>>()
                        var webPromo = false
                        var adSignature = false
                        var cardVisited = 0
                        fun inspect(part: View) {
                            cardVisited++
                            if (cardVisited > 200) {
                                return
                            }
                            val key = entryName(part)
                            if (part is TextView && key in setOf("tv_small_tags", "tv_title")) {
                                markers += key to part.text.toString()
                            }
                            if (key == "ad_title_creative_btn_layout" || key == "ad_contentPanel") {
                                adSignature = true
                            }
                            if (key == "ll_web" && isMain(activity)) {
                                webPromo = true
                            }
                            if (part is ViewGroup && part !is WebView) {
                                repeat(part.childCount) { inspect(part.getChildAt(it)) }
                            }
                        }
                        inspect(card)
                        val hideCarousel =
                            entryName(card) == "fl_slide" &&
                                isMain(activity) &&
                                values?.enabled(Toggle.HOME_CAROUSEL) == true
                        setHidden(
                            card,
                            CardRules.shouldHide(values, adSignature, webPromo, markers) ||
                                hideCarousel,
                        )
                    }
                }
                if (id in setOf("srl_refresh_tool", "swl_news_list")) {
                    installRefreshHook(view.javaClass.classLoader)
                    discoverRefreshListener(view)
                }
                repeat(view.childCount) { walk(view.getChildAt(it)) }
            }
        }
        walk(root)
        startTick()
    }

    private fun hasChild(view: View, name: String): Boolean {
        if (view !is ViewGroup) {
            return false
        }
        for (index in 0 until view.childCount) {
            val child = view.getChildAt(index)
            if (entryName(child) == name || hasChild(child, name)) {
                return true
            }
        }
        return false
    }

    private fun setHidden(view: View, hide: Boolean) {
        val old = hidden[view]
        if (!hide && old == null) {
            return
        }
        // While this is set, the visibility, minimum-height and layout hooks pass values straight
        // through. Without it, our own GONE and zero values would be saved as the host's wishes
        // and restored later.
        mutating = true
        try {
            if (hide) {
                if (old == null) {
                    hidden[view] = Hidden(view)
                }
                val params = view.layoutParams
                // Params are written only when they are not already collapsed. Setting
                // layoutParams triggers a new layout, which fires the global layout listener and
                // asks for another sweep. Skipping writes that change nothing lets repeated sweeps
                // settle.
                if (
                    params != null &&
                    (
                        params.height != 0 ||
                            params is ViewGroup.MarginLayoutParams &&
                            (params.topMargin != 0 || params.bottomMargin != 0)
                        )
                ) {
                    params.height = 0
                    if (params is ViewGroup.MarginLayoutParams) {
                        params.topMargin = 0
                        params.bottomMargin = 0
                    }
                    view.layoutParams = params
                }
                if (view.minimumHeight != 0) {
                    view.minimumHeight = 0
                }
                if (view.visibility != View.GONE) {
                    view.visibility = View.GONE
                }
            } else if (old != null) {
                // The view is removed from tracking before its values are restored, so the hooks
                // pass the restored values through.
                hidden.remove(view)
                view.layoutParams?.let { params ->
                    params.height = old.height
                    if (params is ViewGroup.MarginLayoutParams) {
                        params.topMargin = old.top
                        params.bottomMargin = old.bottom
                    }
                    view.layoutParams = params
                }
                view.minimumHeight = old.minimumHeight
                view.visibility = old.visibility
            }
        } finally {
            mutating = false
        }
    }

    private class Hidden(view: View) {
        /**
         * This captures the view's state at the moment it is first hidden. A view with no params
         * falls back to WRAP_CONTENT.
         */
        var height = view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
        var minimumHeight = view.minimumHeight
        var visibility = view.visibility
        var top = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        var bottom = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    }

    private fun articleStyle(view: WebView, knownActivity: Activity? = null) {
        val activity = knownActivity
            ?: screens.values.firstOrNull { it.root.get() === view.rootView }?.activity?.get()
            ?: activityOf(view.context)
            ?: return
        if (!isArticle(activity)) {
            return
        }
        val values = preferences.snapshot
        // Script is injected once for each combination of settings writer, settings revision and
        // URL. A change to any of them injects it again.
        val key = "${values?.writerId}:${values?.revision}:${view.url}"
        if (webVersions[view] == key) {
            return
        }
        webVersions[view] = key
        view.evaluateJavascript(
            ArticleStyle.script(
                values?.enabled(Toggle.AI_SUMMARY) == true,
                values?.enabled(Toggle.ARTICLE_RATING) == true,
                values?.enabled(Toggle.ARTICLE_REWARDS) == true,
            ),
        ) { result ->
            logOnce("article-dom:$key:$result", "article-dom=$result")
            // Unless the script reports both "article" and "true", the cached key is cleared so
            // the next sweep tries again.
            if (!result.contains("article") || !result.contains("true")) {
                webVersions.remove(view)
            }
        }
    }

    private fun installRecyclerHook(loader: ClassLoader?) {
        if (loader == null) {
            return
        }
        val adapterClass = runCatching {
            Class.forName(
                "androidx.recyclerview.widget.RecyclerView\$Adapter",
                false,
                loader,
            )
        }.getOrNull() ?: return
        val holderClass = runCatching {
            Class.forName(
                "androidx.recyclerview.widget.RecyclerView\$ViewHolder",
                false,
                loader,
            )
        }.getOrNull() ?: return
        val method = runCatching {
            adapterClass.getDeclaredMethod(
                "bindViewHolder",
                holderClass,
                Int::class.javaPrimitiveType,
            )
        }.getOrNull() ?: return
        hooks.observe(method, before = { chain ->
            val holder = chain.args[0] ?: return@observe
            runCatching {
                holder.javaClass.getField("itemView").get(holder) as? View
            }.getOrNull()?.let(::restoreHidden)
        }, after = { chain ->
            val holder = chain.args[0] ?: return@observe
            runCatching {
                // After binding, a sweep is requested so the bound card is checked again.
                holder.javaClass.getField("itemView").get(holder) as? View
            }.getOrNull()?.let(::viewChanged)
        })?.let {
            logOnce("recycler-bind", "recycler-bind-hook=ready")
        }
    }

    private fun restoreHidden(view: View) {
        setHidden(view, false)
        if (view is ViewGroup && view !is WebView) {
            for (index in 0 until view.childCount) {
                restoreHidden(view.getChildAt(index))
            }
        }
    }

    private fun installPagerHooks(loader: ClassLoader?) {
        if (loader == null) {
            return
        }
        val pagerClass = runCatching {
            Class.forName("androidx.viewpager.widget.ViewPager", false, loader)
        }.getOrNull() ?: return
        pagerClass.declaredMethods
            .filter {
                it.name in setOf("setScrollState", "dispatchOnPageSelected") &&
                    it.parameterTypes.size == 1 &&
                    it.parameterTypes[0] == Int::class.javaPrimitiveType
            }
            .forEach { method ->
                hooks.observe(method, before = { chain ->
                    val pager = chain.thisObject as? View ?: return@observe
                    if (entryName(pager) != "viewPager") {
                        return@observe
                    }
                    if (method.name == "setScrollState") {
                        // ViewPager scroll state 0 is idle. Any page selection or scroll-state
                        // change also stops the schedule.
                        pagerIdle[pager] = chain.args[0] == 0
                    }
                    schedule.stop()
                })?.let {
                    logOnce("pager:${method.name}", "pager-event-hook=${method.name}")
                }
            }
    }

    private fun trackRefreshListener(view: View, listener: Any?) {
        if (listener == null) {
            refreshListeners.remove(view)
            return
        }
        refreshListeners[view] = WeakReference(listener)
        val method = runCatching {
            listener.javaClass.getMethod("onRefresh")
        }.getOrNull() ?: return
        hooks.observe(method, before = { chain ->
            if (refreshListeners.values.any { it.get() === chain.thisObject }) {
                schedule.stop()
            }
        })
    }

    private fun installRefreshHook(loader: ClassLoader?) {
        if (loader == null) {
            return
        }
        val refreshClass = runCatching {
            Class.forName("com.iruanmi.multitypeadapter.MySwipeRefreshLayout", false, loader)
        }.getOrNull() ?: return
        // The listener type is matched by its onRefresh method rather than by name. The setter is
        // then looked up again with that exact parameter type.
        val setter = refreshClass.methods.firstOrNull { method ->
            method.name == "setOnRefreshListener" &&
                method.parameterCount == 1 &&
                method.parameterTypes[0].methods.any { it.name == "onRefresh" && it.parameterCount == 0 }
        } ?: return
        val method = refreshClass.getMethod("setOnRefreshListener", setter.parameterTypes[0])
        hooks.observe(method, after = { chain ->
            val view = chain.thisObject as? View ?: return@observe
            trackRefreshListener(view, chain.args[0])
        })?.let {
            logOnce("refresh-api", "refresh-api=${method.declaringClass.name}.${method.name}")
        }
    }

    private fun discoverRefreshListener(view: View) {
        if (refreshListeners[view]?.get() != null) {
            return
        }
        var type: Class<*>? = view.javaClass
        while (type != null) {
            // Only the first matching field in each class is tried. The search stops at the first
            // class with a match, even if reading that field fails.
            val field = type.declaredFields.firstOrNull { candidate ->
                candidate.type.methods.any { it.name == "onRefresh" && it.parameterCount == 0 } &&
                    candidate.type.name.endsWith("OnRefreshListener")
            }
            if (field != null) {
                runCatching {
                    field.isAccessible = true
                    trackRefreshListener(view, field.get(view))
                }
                return
            }
            type = type.superclass
        }
    }

    private fun focusedScreen(): Screen? = screens.values.firstOrNull {
        val activity = it.activity.get()
        it.resumed &&
            activity != null &&
            !activity.isFinishing &&
            !activity.isDestroyed &&
            activity.window.decorView.hasWindowFocus()
    }

    // Picks the single idle, fully visible news column on the main screen, if any.
    private fun currentRefresh(screen: Screen): View? {
        val activity = screen.activity.get() ?: return null
        if (!isMain(activity) || touching) {
            return null
        }
        // No refresh runs while the screen is off.
        val power = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (!power.isInteractive) {
            return null
        }
        val candidates = mutableListOf<View>()
        for (refresh in refreshListeners.keys.toList()) {
            if (
                activityOf(refresh.context) !== activity ||
                !refresh.isAttachedToWindow ||
                !refresh.isShown
            ) {
                continue
            }
            if (entryName(refresh) !in setOf("srl_refresh_tool", "swl_news_list")) {
                continue
            }
            var pager: View? = null
            var inMainContent = false
            var ancestor = refresh.parent as? View
            while (ancestor != null) {
                if (
                    hasSuperclass(ancestor, "androidx.viewpager.widget.ViewPager") &&
                    entryName(ancestor) == "viewPager"
                ) {
                    pager = ancestor
                }
                if (entryName(ancestor) == "fl_main_content") {
                    inMainContent = true
                }
                ancestor = ancestor.parent as? View
            }
            // A missing pagerIdle entry counts as idle. Only a pager whose last setScrollState was
            // non-zero is skipped.
            if (pager == null || !inMainContent || pagerIdle[pager] == false) {
                continue
            }
            val busy = runCatching {
                refresh.javaClass.getMethod("isRefreshing").invoke(refresh) == true
            }.getOrDefault(true)
            if (busy) {
                continue
            }
            val rect = Rect()
            val pageRect = Rect()
            if (!refresh.getGlobalVisibleRect(rect) || !pager.getGlobalVisibleRect(pageRect)) {
                continue
            }
            // The column must fill the pager almost completely. For a 1080x2000 pager it needs at
            // least 1076 px of width and 1700 px of height. This skips columns that are only
            // partly swiped into view.
            if (rect.width() < pageRect.width() - 4 || rect.height() < pageRect.height() * 0.85) {
                continue
            }
            val editing = findView(screen.root.get(), "fl_column_setting")?.isShown == true ||
                findView(screen.root.get(), "sv_filter_panel")?.isShown == true
            if (!editing) {
                candidates += refresh
            }
        }
        // Zero or several matching columns both give null, so no refresh happens when the current
        // column is ambiguous.
        return candidates.singleOrNull()
    }

    private fun findView(root: View?, id: String): View? {
        if (root == null) {
            return null
        }
        if (entryName(root) == id) {
            return root
        }
        if (root is ViewGroup) {
            for (index in 0 until root.childCount) {
                findView(root.getChildAt(index), id)?.let { return it }
            }
        }
        return null
    }

    private fun startTick() {
        // There is at most one pending tick, and it is posted only while some screen is resumed
        // and has window focus.
        if (ticking || focusedScreen() == null) {
            return
        }
        ticking = true
        main.postDelayed(tick, 1_000)
    }

    private fun stopTick() {
        ticking = false
        main.removeCallbacks(tick)
    }

    private class Screen(activity: Activity) {
        val activity = WeakReference(activity)
        val root = WeakReference(activity.window.decorView)
        /**
         * A Screen is created from resumed(), so it starts out resumed.
         */
        var resumed = true
        var pending = false
        var layout: ViewTreeObserver.OnGlobalLayoutListener? = null
        var focus: ViewTreeObserver.OnWindowFocusChangeListener? = null
    }
}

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
        if (current is Activity) return current
        if (current !is ContextWrapper) return null
        val base = current.baseContext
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
