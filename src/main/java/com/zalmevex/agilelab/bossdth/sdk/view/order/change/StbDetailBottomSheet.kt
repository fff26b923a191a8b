/*
 * Bottom sheet that shows four set-top box warranty end dates from the stbInfo of the
 * activity-scoped OrderAcquisitionViewModel and closes when the proceed button is tapped.
 * newInstance attaches the given arguments. setupView looks up views through rootView, which
 * createView sets, so it depends on the layout having been inflated first.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.change

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.view.BaseBottomSheetFragment
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel

class StbDetailBottomSheet : BaseBottomSheetFragment<OrderAcquisitionViewModel>() {

    companion object Factory {
        /**
         * Passes args straight to arguments; a null bundle is accepted.
         */
        fun newInstance(args: Bundle?): StbDetailBottomSheet {
            val instance = StbDetailBottomSheet()
            instance.arguments = args
            return instance
        }
    }

    override fun createViewModel(): OrderAcquisitionViewModel {
        return ViewModelProvider(requireActivity()).get(
            OrderAcquisitionViewModel::class.java)
    }

    /**
     * Kept from createView so setupView can find child views; null until inflation.
     */
    private var rootView: View? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        rootView = inflater.inflate(R.layout.mboss_bottom_sheet_stb_detail, container, false)
        return rootView!!

    }

    override fun setupView(view: View) {

        val warrantyEndDateTv = rootView?.findViewById<TextView>(R.id.tv_warrantyEndDate)
        warrantyEndDateTv?.let {
            // A null view model, stbInfo or date all fall back to Not Available, giving for
            // example Warranty End Date: Not Available.
            val warrantyEndDate = getViewModel()?.stbInfo?.warrantyEndDate ?: "Not Available"
            it.text = buildString {
                append("Warranty End Date:")
                append(" ")
                append(warrantyEndDate)
            }
        }

        // Each label follows the same pattern: a fixed prefix, one space, then the date or the
        // fallback.
        val stbWarrantyEndDateTv =
            rootView?.findViewById<TextView>(R.id.tv_setTopBoxWarrantyEndDate)
        stbWarrantyEndDateTv?.let {
            val warrantyEndDate = getViewModel()?.stbInfo?.setTopBoxWarrantyEndDate ?: "Not Available"
            it.text = buildString {
                append("Set Top Box Warranty End Date:")
                append(" ")
                append(warrantyEndDate)
            }
        }

        val vcWarrantyEndDateTv = rootView?.findViewById<TextView>(R.id.tv_vcxWarrantyEndDate)
        vcWarrantyEndDateTv?.let {
            val warrantyEndDate = getViewModel()?.stbInfo?.vcxWarrantyEndDate ?: "Not Available"
            it.text = buildString {
                append("VC Warranty End Date:")
                append(" ")
                append(warrantyEndDate)
            }
        }

        val extendWarrantyEndDateTv =
            rootView?.findViewById<TextView>(R.id.tv_extendedWarrantyEndDate)
        extendWarrantyEndDateTv?.let {
            val warrantyEndDate = getViewModel()?.stbInfo?.extendedWarrantyEndDate ?: "Not Available"
            it.text = buildString {
                append("Extended Warranty End Date:")
                append(" ")
                append(warrantyEndDate)
            }
        }


        val b = rootView?.findViewById<AppCompatButton>(R.id.b_proceed)
        // Proceed only dismisses the sheet and changes no view model state.
        b?.setOnClickListener {
            onProceedClicked(it)
        }
    }

    private fun onProceedClicked(it: View) {
        dismiss()
    }

}
