// The host's article page, as far as the module looks at it: the rating, the bottom ad and the
// related articles under the article.
package com.ruanmei.ithome.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

class NewsInfoV8Activity : Activity() {
    lateinit var parts: Map<String, View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parts = listOf("ll_news_grade_view", "rl_bottom_ad_view", "ll_related_view").associateWith { name ->
            LinearLayout(this).apply { id = resources.getIdentifier(name, "id", packageName) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            parts.values.forEach(::addView)
        })
    }
}
