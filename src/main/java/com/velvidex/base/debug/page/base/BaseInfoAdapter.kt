/*
 * Feeds a ViewPager from a fixed PageData list. Each position's title is the page name, and its
 * page is the view that the page's baseView supplies. That same view also serves as the key object
 * the pager tracks.
 */
package com.velvidex.base.debug.page.base

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** Pages of a ViewPager, one per PageData, each showing its baseView's view. */
class BaseInfoAdapter(private val pageData: List<PageData>) : PagerAdapter() {

    override fun getCount(): Int = pageData.size

    /**
     * instantiateItem returns the page view itself, so a plain identity test matches view and key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun getPageTitle(position: Int): CharSequence = pageData[position].name

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A baseView with no view gets an empty placeholder, so the position still has a page. The
        // view is then detached from any earlier parent before it is added here.
        val view = pageData[position].baseView.getView() ?: View(container.context)
        (view.parent as ViewGroup?)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
