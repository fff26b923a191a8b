/*
 * Provides ViewPager pages, one per URL, each showing an image that Glide loads from that URL.
 * instantiateItem inflates the page, starts the load, adds the page to the container and returns
 * the page view itself as the page key. isViewFromObject and destroyItem depend on that key being
 * the inflated view, which they cast to LinearLayout.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.leaflet2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.bumptech.glide.Glide

class LeafletImagePagerAdapter(
    private val context: Context,
    private val imageUrls: List<String>
) : PagerAdapter() {

    private val layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun isViewFromObject(view: View, obj: Any): Boolean =
        view === obj as LinearLayout

    override fun getCount(): Int = imageUrls.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = layoutInflater.inflate(LayoutRes.mboss_leaflet_image_item, container, false)
        val ivLeafletImage = itemView.findViewById<View>(ViewIds.leaflet_image) as ImageView
        // The toast appears only for exceptions thrown while the request is being started, and the
        // page is added either way.
        try {
            Glide.with(context).load(imageUrls[position]).into(ivLeafletImage)
        } catch (e: Exception) {
            Toast.makeText(context, context.getString(StringResources.mboss_leaflet_image_content_not_found), Toast.LENGTH_SHORT).show()
        }
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // This removes exactly the view that instantiateItem added for this page.
        container.removeView(obj as LinearLayout)
    }
}
