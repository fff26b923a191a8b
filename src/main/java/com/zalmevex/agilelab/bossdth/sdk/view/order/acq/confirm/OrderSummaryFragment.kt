/*
 * Base screen for the order-acquisition summary step, sharing the activity-scoped
 * OrderAcquisitionViewModel with other fragments of the same activity. setupViews puts the screen
 * into a loading state with the proceed button disabled. A subclass then calls showOrderSummary
 * with loaded data, or showErrorState on failure, and either call replaces the progress bar with
 * the expandable summary list or with a message. showLowBalanceDialog leads to order history
 * through homeRouter, and showOrderSuccess leads to the success screen through appRouter.
 * createViewModel sets homeRouter, so it must run before the dialog's Recharge action fires.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.confirm

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider

import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder.ProvisionNewOrderResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.home.HomeRouter
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel

abstract class OrderSummaryFragment : BaseFragment<OrderAcquisitionViewModel>() {

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    protected lateinit var adapter: OrderSummaryAdapter
    /**
     * Assigned in createViewModel; onRechargeConfirmed throws if it runs before that.
     */
    lateinit var homeRouter: HomeRouter

    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Sets the initial loading state: proceed is disabled with its own background color and the
     * progress bar is visible. showOrderSummary reverses this once at least two entries arrive.
     */
    override fun setupViews(view: View) {
        view.findViewById<AppCompatButton>(ViewIds.b_proceed).isEnabled = false
        view.findViewById<AppCompatButton>(ViewIds.b_proceed).setBackgroundColor(Color.parseColor("#F5B7B1"))
        view.findViewById<ProgressBar>(ViewIds.order_progress).visibility = View.VISIBLE
    }

    override fun createViewModel(): OrderAcquisitionViewModel {
        // Created as a side effect of building the view model; the cast throws if the fragment is
        // not attached to an AppCompatActivity.
        homeRouter = ServiceLocator.createRechargeView(activity as AppCompatActivity)
        // Scoping the provider to requireActivity makes every fragment of this activity receive
        // the same OrderAcquisitionViewModel instance and state.
        return ViewModelProvider(requireActivity()).get(OrderAcquisitionViewModel::class.java)
    }

    override fun createView(inflater: LayoutInflater, group: ViewGroup?): View {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutRes.mboss_fragment_order_summary, group, false)
    }

    protected fun showOrderSummary(
        maskPrimaryMobile: Boolean,
        orderSummaryResponse: BaseResponse<List<OrderAcquisitionViewModel.OrderSummaryItem<*>>>,
        view: View
    ) {
        val summaryItems: List<OrderAcquisitionViewModel.OrderSummaryItem<*>> =
            orderSummaryResponse.data
        // At least two entries are needed, which matches the adapter's layout of a customer group
        // followed by pack groups. With 0 or 1 entries, the else branch shows the response message
        // instead.
        if (summaryItems.size > 1) {
            view.findViewById<TextView>(ViewIds.img_nodata).visibility = View.GONE
            view.findViewById<ProgressBar>(ViewIds.order_progress).visibility = View.GONE
            view.findViewById<LinearLayout>(ViewIds.layout_order_Summary).visibility = View.VISIBLE
            view.findViewById<AppCompatButton>(ViewIds.b_proceed).isEnabled = true
            view.findViewById<AppCompatButton>(ViewIds.b_proceed).setBackgroundColor(Color.parseColor("#FF0000"))
            val expandableListView =
                view.findViewById<ExpandableListView>(ViewIds.expandableListView)
            // The visibility and button changes above apply even when the list view is absent;
            // only the adapter and the listeners depend on it.
            if (expandableListView != null) {
                adapter = OrderSummaryAdapter(maskPrimaryMobile, activity, summaryItems)
                view.findViewById<ExpandableListView>(ViewIds.expandableListView).setAdapter(adapter)
                view.findViewById<ExpandableListView>(ViewIds.expandableListView)
                    .setOnGroupCollapseListener { groupPosition -> onGroupCollapsed(groupPosition) }
                // SingleGroupExpandListener keeps at most one group open, closing the previous
                // group whenever another is expanded.
                view.findViewById<ExpandableListView>(ViewIds.expandableListView)
                    .setOnGroupExpandListener(
                        SingleGroupExpandListener(
                            view
                        )
                    )
                // onChildClick returns false, so the click is not consumed and the list's own
                // handling still runs.
                view.findViewById<ExpandableListView>(ViewIds.expandableListView).setOnChildClickListener(
                    ExpandableListView.OnChildClickListener { parent, v, groupPosition, childPosition, id ->
                        onChildClick(
                            parent,
                            v,
                            groupPosition,
                            childPosition,
                            id
                        )
                    })
                val observer: ViewTreeObserver =
                    view.findViewById<ExpandableListView>(ViewIds.expandableListView).getViewTreeObserver()
                // The listener stays registered, so the indicator bounds are recomputed on every
                // later layout pass, for example after a change in width.
                observer.addOnGlobalLayoutListener {
                    setupIndicatorBounds(
                        view
                    )
                }
            }
        } else {
            view.findViewById<ProgressBar>(ViewIds.order_progress).visibility = View.GONE
            view.findViewById<TextView>(ViewIds.img_nodata).visibility = View.VISIBLE
            view.findViewById<TextView>(ViewIds.img_nodata)
                .setText(orderSummaryResponse.message)
        }
    }

    /**
     * The amount string is placed after the rupee sign exactly as given, and the Recharge button
     * runs onRechargeConfirmed with the same amount and flag.
     */
    fun showLowBalanceDialog(rechargeAmount: String, finishActivity: Boolean) {
        val positiveAction = { dialog: DialogInterface, which: Int ->
            onRechargeConfirmed(
                rechargeAmount,
                finishActivity,
                dialog,
                which
            )
        }
        dialogUtils.showAlertWithButton(
            "Low balance",
            "Customer Account balance is \u20b9$rechargeAmount less than required!\n\nPlease recharge first.",
            "Recharge",
            positiveAction
        )
    }

    private fun onRechargeConfirmed(
        rechargeAmount: String,
        finishActivity: Boolean,
        dialog: DialogInterface,
        which: Int
    ) {
        // Opens order history with the amount, then finishes the host activity only when
        // finishActivity is true.
        homeRouter.openOrderHistory(rechargeAmount)
        if (finishActivity) activity?.finish()
    }

    private fun onChildClick(
        parent: ExpandableListView,
        clickedView: View,
        groupPosition: Int,
        childPosition: Int,
        id: Long
    ): Boolean {
        return false
    }

    /**
     * Puts the indicator in the last 120 px of the list. For example, with a measured width of
     * 1080, the bounds are 960 to 1080.
     */
    private fun setupIndicatorBounds(parentView: View) {
        val indicatorLeft: Int =
            parentView.findViewById<ExpandableListView>(ViewIds.expandableListView).getMeasuredWidth() - 120
        val indicatorRight: Int =
            parentView.findViewById<ExpandableListView>(ViewIds.expandableListView)
                .getMeasuredWidth()
        parentView.findViewById<ExpandableListView>(ViewIds.expandableListView)
            .setIndicatorBounds(indicatorLeft, indicatorRight)
    }

    private fun onGroupCollapsed(groupPosition: Int) {

    }

    /**
     * Remembers the last expanded group. Expanding a different group collapses the remembered one
     * first; for example, opening group 1 after group 0 collapses 0 and stores 1. The stored value
     * starts at -1, so the first expansion passes -1 to collapseGroup. A manual collapse does not
     * reset the value, so re-expanding that same group skips the collapse.
     */
    internal class SingleGroupExpandListener(parentView: View) :
        ExpandableListView.OnGroupExpandListener {
        private var lastExpandedGroup: Int = -1
        /**
         * The fragment's root view, used to look up the list again on each expansion.
         */
        var view: View

        init {
            view = parentView
        }

        override fun onGroupExpand(groupPosition: Int) {
            if (groupPosition != lastExpandedGroup) {
                view.findViewById<ExpandableListView>(ViewIds.expandableListView)
                    .collapseGroup(lastExpandedGroup)
            }
            lastExpandedGroup = groupPosition
        }
    }

    /**
     * Hides the summary and the progress bar and shows the throwable's message; a null throwable
     * or null message leaves the text empty.
     */
    protected fun showErrorState(view: View, throwable: Throwable?) {
        view.findViewById<LinearLayout>(ViewIds.layout_order_Summary).visibility = View.GONE
        view.findViewById<ProgressBar>(ViewIds.order_progress).visibility = View.GONE
        view.findViewById<TextView>(ViewIds.img_nodata).visibility = View.VISIBLE
        view.findViewById<TextView>(ViewIds.img_nodata).setText(throwable?.message)
    }

    /**
     * Passes a title, a message and the response's orderId in a Bundle under fixed keys to
     * AppFeature.SUCCESS, navigating with NavigationStackAction.ADD_TO_ORIGIN.
     */
    protected fun showOrderSuccess(provisionNewOrderResponse: ProvisionNewOrderResponse) {
        val bundle = Bundle()
        bundle.putString("key_text_title", "Thanks")
        bundle.putString("key_text_message", "Order request has been captured successfully")
        bundle.putString("key_text_result", provisionNewOrderResponse.orderId)
        appRouter.navigateFragment(AppFeature.SUCCESS, bundle, NavigationStackAction.ADD_TO_ORIGIN)
    }

}
