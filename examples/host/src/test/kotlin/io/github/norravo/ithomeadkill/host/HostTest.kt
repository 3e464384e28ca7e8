package io.github.norravo.ithomeadkill.host

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ruanmei.ithome.ui.MainActivity
import com.ruanmei.ithome.ui.NewsInfoV8Activity
import io.github.libxposed.api.XposedInterface.Hooks
import io.github.norravo.ithomeadkill.hook.ArticleStyle
import io.github.norravo.ithomeadkill.settings.ModuleSettings
import io.github.norravo.ithomeadkill.settings.Toggle
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * The host app started with the module loaded by the framework. One job a class: the hook table
 * and the modules in it are static, so each class runs in its own JVM (surefire reuseForks=false).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [HookedActivity::class, HookedWebView::class, HookedViewPager::class, HookedAdapter::class],
    instrumentedPackages = ["androidx.viewpager.widget", "androidx.recyclerview.widget"],
)
abstract class HostTest {
    protected val app: Application = RuntimeEnvironment.getApplication()

    /** Writes settings as the settings app does, through the framework's remote preferences. */
    protected fun save(revision: Long, vararg toggles: Pair<Toggle, Boolean>, refreshMinutes: Int = 0) {
        val settings = ModuleSettings.defaults("01234567-89ab-cdef-0123-456789abcdef")
        val values = settings.copy(revision = revision, autoRefreshMinutes = refreshMinutes, toggles = settings.toggles + toggles).toPreferences()
        val editor = app.getSharedPreferences("ithome_settings", Context.MODE_PRIVATE).edit().clear()
        values.forEach { (key, value) ->
            when (value) {
                is Boolean -> editor.putBoolean(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                else -> editor.putString(key, value as String)
            }
        }
        editor.commit()
    }

    private var shown: Activity? = null

    /**
     * Runs the main looper, giving the module's settings reader thread time, until [done] holds;
     * then prints the host's views and cards that are hidden.
     */
    protected fun await(done: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true.also { printHidden() }
            Thread.sleep(10)
        }
        return false
    }

    private fun printHidden() {
        val names = mutableListOf<String>()
        fun walk(view: View) {
            when {
                view.visibility == View.GONE ->
                    names += if (view.id == View.NO_ID) "card \"${((view as ViewGroup).getChildAt(1) as TextView).text}\"" else view.resources.getResourceEntryName(view.id)
                view is ViewGroup -> repeat(view.childCount) { walk(view.getChildAt(it)) }
            }
        }
        shown?.findViewById<View>(android.R.id.content)?.let(::walk)
        println("hidden: ${names.ifEmpty { listOf("nothing") }.joinToString()}")
    }

    /** The framework loads the module, then the host app attaches and shows its home screen. */
    protected fun <T : Activity> start(screen: Class<T>): T {
        ShadowLog.stream = System.out
        HostFramework.packageReady(HostFramework.load())
        val attach = Application::class.java.getDeclaredMethod("attach", Context::class.java)
        Hooks.call(attach, app, arrayOf(app.baseContext)) { }
        return Robolectric.buildActivity(screen).setup().windowFocusChanged(true).get().also { shown = it }
    }
}

class HostCarouselTest : HostTest() {
    @Test
    fun carouselIsHiddenKeptHiddenAndRestored() {
        save(1, Toggle.HOME_CAROUSEL to true)
        val activity = start(MainActivity::class.java)
        assertTrue(await { activity.carousel.visibility == View.GONE })
        activity.carousel.visibility = View.VISIBLE
        activity.carousel.minimumHeight = 200
        activity.carousel.layoutParams = LinearLayout.LayoutParams(-1, 300)
        assertEquals(listOf(View.GONE, 0, 0), listOf(activity.carousel.visibility, activity.carousel.minimumHeight, activity.carousel.layoutParams.height))
        save(2, Toggle.HOME_CAROUSEL to false)
        assertTrue(await { activity.carousel.visibility == View.VISIBLE })
        assertEquals(listOf(200, 300), listOf(activity.carousel.minimumHeight, activity.carousel.layoutParams.height))
    }
}

class HostMasterOffTest : HostTest() {
    @Test
    fun masterOffRestoresWhatWasHidden() {
        save(1, Toggle.HOME_CAROUSEL to true)
        val activity = start(MainActivity::class.java)
        assertTrue(await { activity.carousel.visibility == View.GONE })
        save(2, Toggle.HOME_CAROUSEL to true, Toggle.MASTER to false)
        assertTrue(await { activity.carousel.visibility == View.VISIBLE })
    }
}

class HostDefaultsTest : HostTest() {
    @Test
    fun defaultsHideAdPinnedAndWebPromoCardsAndTheFloatAdButNotTheCarousel() {
        save(1)
        val activity = start(MainActivity::class.java)
        val list = activity.findViewById<RecyclerView>(activity.resources.getIdentifier("rcv_list", "id", activity.packageName))!!
        assertTrue(await { activity.floatAd.visibility == View.GONE })
        assertEquals(View.VISIBLE, activity.carousel.visibility)
        val shown = { (0 until list.childCount).map { list.getChildAt(it).visibility } }
        val hidden = await { shown() == listOf(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE) }
        assertTrue("${shown()}", hidden)
        // The host tags the plain card as an ad later (setText through the hook table), and it is hidden.
        (list.getChildAt(4) as ViewGroup).getChildAt(0).let { it as TextView }.text = "广告"
        assertTrue(await { list.getChildAt(4).visibility == View.GONE })
    }
}

class HostArticleTest : HostTest() {
    @Test
    fun articlePartsAndScriptFollowTheirToggles() {
        save(1, Toggle.ARTICLE_RATING to true, Toggle.ARTICLE_REWARDS to true, Toggle.ARTICLE_RECOMMENDATIONS to true)
        val page = start(NewsInfoV8Activity::class.java)
        val visibility = { page.parts.mapValues { it.value.visibility } }
        assertTrue(await { visibility().values.all { it == View.GONE } })
        assertEquals(ArticleStyle.script(false, true, true), shadowOf(page.article).lastEvaluatedJavascript)
        // The next page finishing (its client's onPageFinished) injects the script again.
        val injected = shadowOf(page.article).lastEvaluatedJavascriptCallback
        page.article.loadUrl("https://example.com/article/2")
        assertTrue(shadowOf(page.article).lastEvaluatedJavascriptCallback !== injected)
        save(2)
        assertTrue(await { visibility() == mapOf("ll_news_grade_view" to View.VISIBLE, "rl_bottom_ad_view" to View.GONE, "ll_related_view" to View.VISIBLE) })
    }
}

class HostRefreshTest : HostTest() {
    @Test
    fun autoRefreshRunsTheListsRefreshOncePerIntervalButNotWhileTouchingOrSwiping() {
        save(1, refreshMinutes = 1)
        val activity = start(MainActivity::class.java)
        fun pass(seconds: Int) = repeat(seconds) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(5)
        }
        fun touch(action: Int) = activity.dispatchTouchEvent(MotionEvent.obtain(0L, SystemClock.uptimeMillis(), action, 10f, 10f, 0))
        pass(60)
        assertTrue(await { activity.refreshes == 1 })
        touch(MotionEvent.ACTION_DOWN)
        pass(90)
        assertEquals(1, activity.refreshes)
        touch(MotionEvent.ACTION_UP)
        pass(65)
        assertTrue(await { activity.refreshes == 2 })
        // Nor while the host's pager is being swiped (setScrollState through the hook table).
        val pager = activity.newsList.parent as ViewPager
        pager.beginFakeDrag()
        pass(90)
        assertEquals(2, activity.refreshes)
        pager.endFakeDrag()
        pass(65)
        assertTrue(await { activity.refreshes == 3 })
        assertTrue(ShadowLog.getLogsForTag("ITHomeAdKill").any { it.msg.startsWith("auto-refresh:minutes=1 target=swl_news_list") })
    }
}
