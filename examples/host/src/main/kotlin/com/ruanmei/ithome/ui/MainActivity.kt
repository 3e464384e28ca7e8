// The host's home screen, as far as the module looks at it: the carousel frame with its banner and
// the float ad with its buttons.
package com.ruanmei.ithome.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.ruanmei.ithome.widget.HostFrameLayout
import android.widget.LinearLayout

class MainActivity : Activity() {
    lateinit var carousel: HostFrameLayout
    lateinit var floatAd: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        carousel = HostFrameLayout(this).apply {
            id = idOf("fl_slide")
            addView(View(context).apply { id = idOf("banner") }, FrameLayout.LayoutParams(-1, 300))
        }
        floatAd = FrameLayout(this).apply {
            id = idOf("includeFloatAd")
            addView(View(context).apply { id = idOf("btn_float") })
            addView(View(context).apply { id = idOf("btn_float_close") })
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(carousel)
            addView(floatAd)
        })
    }

    private fun idOf(name: String) = resources.getIdentifier(name, "id", packageName)
}
