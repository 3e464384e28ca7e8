// The host's home screen, as far as the module looks at it: the carousel frame with its banner.
package com.ruanmei.ithome.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.ruanmei.ithome.widget.HostFrameLayout
import android.widget.LinearLayout

class MainActivity : Activity() {
    lateinit var carousel: HostFrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        carousel = HostFrameLayout(this).apply {
            id = idOf("fl_slide")
            addView(View(context).apply { id = idOf("banner") }, FrameLayout.LayoutParams(-1, 300))
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(carousel)
        })
    }

    private fun idOf(name: String) = resources.getIdentifier(name, "id", packageName)
}
