// The host's home screen, as far as the module looks at it: the carousel frame with its banner and
// the float ad with its buttons, and the main column's news list (cards with a tag, a title and
// maybe an ad panel or a web container) in its pull-to-refresh frame.
package com.ruanmei.ithome.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ruanmei.ithome.widget.HostFrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ruanmei.ithome.widget.HostTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.iruanmi.multitypeadapter.MySwipeRefreshLayout
import io.github.libxposed.api.XposedInterface.Hooks

class MainActivity : Activity() {
    lateinit var carousel: HostFrameLayout
    lateinit var floatAd: FrameLayout
    lateinit var newsList: MySwipeRefreshLayout
    var refreshes = 0
    val cards = listOf("广告" to "", "置顶" to "", "" to "ad_contentPanel", "广告" to "ll_web", "" to "")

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
        val list = RecyclerView(this).apply {
            id = idOf("rcv_list")
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = cards.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(LinearLayout(parent.context)) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val card = holder.itemView as LinearLayout
                    val (tag, part) = cards[position]
                    card.removeAllViews()
                    card.addView(HostTextView(this@MainActivity).apply { id = idOf("tv_small_tags"); text = tag })
                    card.addView(TextView(this@MainActivity).apply { id = idOf("tv_title"); text = "新闻 $position" })
                    if (part.isNotEmpty()) card.addView(FrameLayout(this@MainActivity).apply { id = idOf(part) })
                }
            }
        }
        newsList = MySwipeRefreshLayout(this).apply {
            id = idOf("swl_news_list")
            addView(list)
            setOnRefreshListener(object : MySwipeRefreshLayout.OnRefreshListener {
                // Runs through the framework's hook table, as the hooked onRefresh does.
                override fun onRefresh() {
                    Hooks.call(javaClass.getMethod("onRefresh"), this, arrayOf()) {
                        refreshes++
                        isRefreshing = false
                    }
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
