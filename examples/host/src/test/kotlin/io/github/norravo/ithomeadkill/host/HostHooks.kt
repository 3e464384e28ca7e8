// The framework's hooks in the host example: Robolectric shadows route the host's calls of the
// Activity lifecycle and touch methods and of WebView.setWebViewClient that the module hooks through the libxposed stand-in's hook table,
// which runs the module's interceptors and then the real method. (The host's views route their own
// setVisibility, see HostFrameLayout: Robolectric cannot shadow View's method for subclasses that
// have shadows of their own.)
package io.github.norravo.ithomeadkill.host

import android.app.Activity
import android.view.MotionEvent
import android.webkit.WebView
import android.webkit.WebViewClient
import io.github.libxposed.api.XposedInterface.Hooks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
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
}
