// The framework's hooks in the host example: Robolectric shadows route the host's calls of the
// Activity lifecycle and touch methods, of WebView.setWebViewClient, of the page's client's
// onPageFinished (the shadow's loadUrl plays the page finishing), and of the androidx
// ViewPager.setScrollState and RecyclerView.Adapter.bindViewHolder (instrumented for that, see
// HostTest) that the module hooks through the libxposed stand-in's hook table, which runs the
// module's interceptors and then the real method. (The host's views route their own
// setVisibility, see HostFrameLayout: Robolectric cannot shadow View's method for subclasses that
// have shadows of their own.)
package io.github.norravo.ithomeadkill.host

import android.app.Activity
import android.view.MotionEvent
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import io.github.libxposed.api.XposedInterface.Hooks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowViewGroup
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

@ForType(Activity::class)
interface ActivityCalls {
    @Direct fun onResume()

    @Direct fun onPause()

    @Direct fun dispatchTouchEvent(event: MotionEvent): Boolean
}

@Implements(Activity::class)
class HookedActivity : ShadowActivity() {
    private val activity: Activity get() = realActivity

    @Implementation
    protected fun onResume() = call("onResume") { reflector(ActivityCalls::class.java, activity).onResume() }

    @Implementation
    protected fun onPause() = call("onPause") { reflector(ActivityCalls::class.java, activity).onPause() }

    @Implementation
    override fun onDestroy() = call("onDestroy") { super.onDestroy() }

    @Implementation
    protected fun dispatchTouchEvent(event: MotionEvent): Boolean =
        Hooks.call(Activity::class.java.getDeclaredMethod("dispatchTouchEvent", MotionEvent::class.java), activity, arrayOf(event)) {
            reflector(ActivityCalls::class.java, activity).dispatchTouchEvent(it[0] as MotionEvent)
        } as Boolean

    private fun call(name: String, original: () -> Unit) {
        Hooks.call(Activity::class.java.getDeclaredMethod(name), activity, arrayOf()) { original() }
    }
}

@Implements(WebView::class)
class HookedWebView : ShadowWebView() {
    @Implementation
    override fun setWebViewClient(client: WebViewClient?) {
        Hooks.call(WebView::class.java.getDeclaredMethod("setWebViewClient", WebViewClient::class.java), realView, arrayOf(client)) {
            super.setWebViewClient(it[0] as WebViewClient?)
        }
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        println("article script injected: ${script.lines().first { "var css" in it }.trim()}")
    }

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        val client = webViewClient ?: return
        val finished = client.javaClass.getMethod("onPageFinished", WebView::class.java, String::class.java)
        Hooks.call(finished, client, arrayOf(realView, url)) { client.onPageFinished(it[0] as WebView, it[1] as String) }
    }
}

@ForType(ViewPager::class)
interface PagerCalls {
    @Direct fun setScrollState(state: Int)
}

@Implements(ViewPager::class, isInAndroidSdk = false)
class HookedViewPager : ShadowViewGroup() {
    private val pager: ViewPager get() = realView as ViewPager

    @Implementation
    protected fun setScrollState(state: Int) {
        Hooks.call(ViewPager::class.java.getDeclaredMethod("setScrollState", Int::class.javaPrimitiveType), pager, arrayOf(state)) {
            reflector(PagerCalls::class.java, pager).setScrollState(it[0] as Int)
        }
    }
}

@ForType(RecyclerView.Adapter::class)
interface AdapterCalls {
    @Direct fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
}

@Implements(RecyclerView.Adapter::class, isInAndroidSdk = false)
class HookedAdapter {
    @RealObject lateinit var adapter: RecyclerView.Adapter<*>

    @Implementation
    fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bind = RecyclerView.Adapter::class.java.getDeclaredMethod("bindViewHolder", RecyclerView.ViewHolder::class.java, Int::class.javaPrimitiveType)
        Hooks.call(bind, adapter, arrayOf(holder, position)) {
            reflector(AdapterCalls::class.java, adapter).bindViewHolder(it[0] as RecyclerView.ViewHolder, it[1] as Int)
        }
    }
}
