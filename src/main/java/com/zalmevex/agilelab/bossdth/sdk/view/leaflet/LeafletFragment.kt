/*
 * Displays a leaflet as swipeable image pages, with previous and next arrows, a page counter, a
 * share action and a back button. setupViews finds the views, routes their clicks to onClick and
 * observes the leaflet from the activity-scoped MenuViewModel. Each emitted response goes to
 * handleResponse, which either builds the pager in bindPages or shows an error dialog that leaves
 * the screen once dismissed. A page-change listener keeps currentPage, arrow visibility and the
 * counter in sync. The arrows then move the pager one step, bounded by currentPage and pageCount.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.leaflet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.leaflet.LeafletResponse
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.home.MenuViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.leaflet2.LeafletImagePagerAdapter

class LeafletFragment : BaseFragment<MenuViewModel>(), View.OnClickListener {
    private var footerLayout: ConstraintLayout? = null
    private var backButton: ImageView? = null
    private var shareIcon: ImageView? = null
    private var shareText: TextView? = null
    private var leftIcon: ImageView? = null
    private var rightIcon: ImageView? = null
    private var picCounter: TextView? = null

    private var viewPager: ViewPager? = null
    /**
     * Zero-based index of the shown page. It is written only by onPageSelected, and the arrow
     * handlers read it to pick the neighbouring page.
     */
    private var currentPage = 0
    private var pageCount = 0
    private var pagerAdapter: LeafletImagePagerAdapter? = null
    /**
     * Stays null until a response passes the check in handleResponse. It is then handed unchanged
     * to the share dialog.
     */
    private var whatsAppContent: String? = null

    private fun handleResponse(leafletResponse: LeafletResponse?) {
        val leafletContent = leafletResponse?.urls
        // Pages are bound only when share text is present and there is at least one URL. A null
        // response, null or empty URL list, or missing share text leads to the error dialog
        // instead.
        if (leafletResponse?.whatsAppContent != null && leafletContent != null
            && leafletContent.isNotEmpty()
        ) {
            whatsAppContent = leafletResponse.whatsAppContent
            bindPages(leafletContent)
        } else {
            showError(leafletResponse?.message)
        }
    }

    override fun createViewModel(): MenuViewModel {
        // Using the activity as the provider owner means this fragment gets the MenuViewModel
        // instance held by the activity, not a fragment-private one.
        return ViewModelProvider(requireActivity()).get(MenuViewModel::class.java)
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?): View {
        return inflater.inflate(LayoutRes.mboss_fragment_leaflet, parent, false)
    }

    override fun setupViews(view: View) {
        shareText = view.findViewById(ViewIds.tv_share)
        shareIcon = view.findViewById(ViewIds.iv_share)
        backButton = view.findViewById(ViewIds.b_back)
        leftIcon = view.findViewById(ViewIds.iv_left_icon)
        rightIcon = view.findViewById(ViewIds.iv_right_icon)
        picCounter = view.findViewById(ViewIds.tv_pic_counter)
        footerLayout = view.findViewById(ViewIds.lyt_footer)
        shareText?.setOnClickListener(this)
        shareIcon?.setOnClickListener(this)
        backButton?.setOnClickListener(this)
        leftIcon?.setOnClickListener(this)
        rightIcon?.setOnClickListener(this)
        // The fragment is the lifecycle owner here, so updates are delivered only while it is at
        // least started.
        viewModel.getLeaflet().observe(this) { leafletResponse -> handleResponse(leafletResponse) }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            ViewIds.tv_share, ViewIds.iv_share -> {
                val bundle = Bundle()
                bundle.putString("WHATSAPP_CONTENT_MESSAGE", whatsAppContent)
                appRouter.showDialog(AppFeature.SHARE_LEAFLET_BOTTOM_SHEET, bundle)
            }
            ViewIds.b_back -> activity?.onBackPressed()

            ViewIds.iv_left_icon -> {
                // Keeps the target index from going below 0. Changing currentItem makes the pager
                // call onPageSelected, which updates currentPage and the arrows.
                if (currentPage >= 1) {
                    viewPager?.currentItem = currentPage - 1
                }
            }

            ViewIds.iv_right_icon -> {
                // With pageCount 3 and currentPage 2, the condition 2 < 2 fails, so the last page
                // does not advance.
                if (currentPage < (pageCount - 1)) {
                    viewPager?.currentItem = currentPage + 1
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindPages(pageList: List<String>) {
        shareText?.let { ViewUtils.show(it) }
        shareIcon?.let { ViewUtils.show(it) }
        footerLayout?.let { ViewUtils.show(it) }
        // The pager starts on the first page, so the left arrow starts hidden. The right arrow is
        // shown only when there is a page after it.
        leftIcon?.let { ViewUtils.hide(it) }

        pageCount = pageList.size
        if (pageCount == 1)
            rightIcon?.let { ViewUtils.hide(it) }
        else
            rightIcon?.let { ViewUtils.show(it) }

        // Filled with the one-based page number and the total; for the first of three pages the
        // arguments are 1 and 3.
        picCounter?.let {
            it.text = String.format(
                context?.getString(StringResources.mboss_leaflet_1_3)!!,
                currentPage + 1,
                pageCount
            )
        }

        // The pager is looked up here rather than in setupViews, so viewPager stays null until a
        // valid response has been bound.
        viewPager = view?.findViewById<View>(ViewIds.image_view_pager) as ViewPager
        pagerAdapter = LeafletImagePagerAdapter(requireContext(), pageList)
        viewPager?.adapter = pagerAdapter

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {

                currentPage = position

                // Arrows are hidden at the ends of the page list
                if (position == 0) {
                    if (position == pageCount - 1) {
                        leftIcon?.let { ViewUtils.hide(it) }
                        rightIcon?.let { ViewUtils.hide(it) }
                        return
                    }
                    leftIcon?.let { ViewUtils.hide(it) }
                    rightIcon?.let { ViewUtils.show(it) }
                } else if ((position == pageCount - 1)) {
                    leftIcon?.let { ViewUtils.show(it) }
                    rightIcon?.let { ViewUtils.hide(it) }
                } else {
                    leftIcon?.let { ViewUtils.show(it) }
                    rightIcon?.let { ViewUtils.show(it) }
                }
                picCounter?.let {
                    it.text = String.format(
                        context?.getString(StringResources.mboss_leaflet_1_3)!!,
                        currentPage + 1,
                        pageCount
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun showError(errorMessage: String?) {
        // The server's message takes priority. The generic resource string is used only when the
        // message is null.
        val msg = errorMessage ?: context?.getString(StringResources.mboss_leaflet_generic_error_message)
        dialogUtils.showAlertWithButton(
            "Error",
            msg,
            "Ok"
        ) { di: DialogInterface, i: Int -> onErrorDismissed(di, i) }
    }

    /**
     * Dismissing the error dialog leaves this screen, because no leaflet is available to show.
     */
    private fun onErrorDismissed(di: DialogInterface, i: Int) {
        activity?.onBackPressed()
    }

    companion object {
        /**
         * The bundle is attached as the fragment's arguments; nothing in this class reads them
         * back.
         */
        fun newInstance(bundle: Bundle?): LeafletFragment {
            return LeafletFragment().apply {
                arguments = bundle
            }
        }
    }
}
