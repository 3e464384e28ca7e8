// The host's article page, as far as the module looks at it: the article's WebView with its client,
// and the rating, the bottom ad and the related articles under it.
package com.ruanmei.ithome.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

class NewsInfoV8Activity : Activity() {
    lateinit var parts: Map<String, View>
    lateinit var article: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parts = listOf("ll_news_grade_view", "rl_bottom_ad_view", "ll_related_view").associateWith { name ->
            LinearLayout(this).apply { id = resources.getIdentifier(name, "id", packageName) }
        }
        article = WebView(this).apply {
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) = Unit
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(article)
            parts.values.forEach(::addView)
        })
    }
}
