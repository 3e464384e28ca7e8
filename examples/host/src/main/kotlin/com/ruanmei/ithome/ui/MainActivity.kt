// The host's home screen, as far as the module looks at it: the carousel frame with its banner and
// the float ad with its buttons, and the main column's news list in its pull-to-refresh frame.
package com.ruanmei.ithome.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ruanmei.ithome.widget.HostFrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.iruanmi.multitypeadapter.MySwipeRefreshLayout

class MainActivity : Activity() {
    lateinit var carousel: HostFrameLayout
    lateinit var floatAd: FrameLayout
    lateinit var newsList: MySwipeRefreshLayout
    var refreshes = 0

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
        newsList = MySwipeRefreshLayout(this).apply {
            id = idOf("swl_news_list")
            setOnRefreshListener(object : MySwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    refreshes++
                    isRefreshing = false
                }
            })
        }
        val pager = ViewPager(this).apply {
            id = idOf("viewPager")
            adapter = object : PagerAdapter() {
                override fun getCount() = 1

                override fun isViewFromObject(view: View, page: Any) = view === page

                override fun instantiateItem(container: ViewGroup, position: Int): Any = newsList.also(container::addView)
            }
        }
        val mainContent = FrameLayout(this).apply {
            id = idOf("fl_main_content")
            addView(pager)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(carousel)
            addView(floatAd)
            addView(mainContent, LinearLayout.LayoutParams(-1, 0, 1f))
        })
    }

    private fun idOf(name: String) = resources.getIdentifier(name, "id", packageName)
}
