/*
 * Feeds an ExpandableListView with the order summary: each entry in items becomes one group, whose
 * header shows the entry's header and whose single child is built from the entry's child. Group 0
 * is treated as the customer account and shown as a read-only form: bindAccount first calls
 * disableEditing, then fills the fields. Every later group is treated as a list of TopUpDetailVO
 * and shown in a RecyclerView backed by a new PackDetailAdapter. The constructor accepts a null
 * activity and null items, but the list callbacks dereference both with !!, so both must be set
 * before the list asks for groups or children.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.confirm

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.TopUpDetailVO
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.network.TextValidator
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.google.android.material.textfield.TextInputEditText

/**
 * Adapter for order_summary view
 *
 */
class OrderSummaryAdapter(private val maskPrimaryMobile: Boolean, private val activity: FragmentActivity?, private val items: List<OrderAcquisitionViewModel.OrderSummaryItem<*>>?) : BaseExpandableListAdapter() {

    /**
     * Holds the PackDetailAdapter built by the latest getChildView call for a pack group, and is
     * replaced on each such call. With several pack groups it refers only to the one bound last,
     * and reading it before any pack child is shown throws because it is lateinit.
     */
    lateinit var packInfoAdapter: PackDetailAdapter

    /**
     * Ignores childPosition and returns the whole summary entry for the group. Since
     * getChildrenCount is 1, childPosition is 0 here, and getChildView reads the payload from the
     * entry's child.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return items!![groupPosition]
    }

    /**
     * With one child per group, every child id is 0; this is acceptable because hasStableIds
     * returns false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // The incoming convertView is never reused; a new layout is inflated on every call, so a
        // recycled customer form is never rebound as a pack list, or the other way round.
        val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val orderSummaryItem = getChild(groupPosition, childPosition) as OrderAcquisitionViewModel.OrderSummaryItem<*>

        // The layout is chosen only by position. Group 0 must carry a CustomerAccount child and
        // all other groups a List<TopUpDetailVO>, so reordering the entries would make the cast in
        // bindAccount or the one below fail.
        if (groupPosition == 0) {
            // Customer Detail
            convertView = inflater.inflate(LayoutRes.mboss_customer_order_child, null)
            bindAccount(convertView!!, orderSummaryItem)
        } else {
            // Pack Detail
            val pack = orderSummaryItem.child
            convertView = inflater.inflate(LayoutRes.mboss_pack_view_child, null)
            val recyclerView = convertView!!.findViewById<RecyclerView>(ViewIds.recyclerview)
            recyclerView.setLayoutManager(LinearLayoutManager(activity!!))
            // A child that is not a List throws ClassCastException here; the element type is not
            // checked at runtime.
            this.packInfoAdapter = PackDetailAdapter(pack as List<TopUpDetailVO>)
            convertView!!.findViewById<RecyclerView>(ViewIds.recyclerview).setAdapter(this.packInfoAdapter)
        }


        return convertView
    }

    /**
     * Every group has exactly one child, so expanding any group shows a single row: either the
     * account form or the pack RecyclerView.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return items!![groupPosition]
    }

    override fun getGroupCount(): Int {
        return items!!.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        val headerTitle = getGroup(groupPosition) as OrderAcquisitionViewModel.OrderSummaryItem<*>


        // Unlike child rows, header views are recycled when the list supplies one, and only their
        // text is rebound below.
        if (convertView == null) {
            val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(LayoutRes.mboss_order_summary_header, null)
        }

        val rIcon = convertView!!.findViewById<TextView>(ViewIds.txt_header)
        // Set on every call so that a recycled header shows the current group's header and not the
        // previous one's.
        rIcon.text = headerTitle.header

        return convertView
    }

    /**
     * Ids are plain positions and are not tied to the data, so they cannot be reported as stable.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Locks the form through disableEditing, then copies each CustomerAccount field into its view.
     * A child that is not a CustomerAccount throws ClassCastException at the cast.
     */
    private fun bindAccount(convertView: View, orderSummaryItem: OrderAcquisitionViewModel.OrderSummaryItem<*>) {
        val account = orderSummaryItem.child as CustomerAccount

        disableEditing(convertView)
        convertView.findViewById<TextInputEditText>(ViewIds.et_first_name).setText(account.firstName)
        convertView.findViewById<TextInputEditText>(ViewIds.et_last_name).setText(account.lastName)
        convertView.findViewById<TextInputEditText>(ViewIds.et_dob).setText(account.dob)
        // When masking is on, rtn is passed to TextValidator.maskString with 2 and 6 and must be
        // non-null, or the !! throws. When masking is off, rtn is set directly, so a null simply
        // leaves the field empty.
        if (maskPrimaryMobile) {
            val maskedNumber = TextValidator.maskString(account.rtn!!, 2, 6)
            convertView.findViewById<TextInputEditText>(ViewIds.et_primary_mobile).setText(maskedNumber)
        } else {
            convertView.findViewById<TextInputEditText>(ViewIds.et_primary_mobile).setText(account.rtn)
        }
        convertView.findViewById<TextInputEditText>(ViewIds.et_primary_address).setText(account.address1)
        convertView.findViewById<TextInputEditText>(ViewIds.et_secondary_address).setText(account.address2)
        convertView.findViewById<TextInputEditText>(ViewIds.et_pin_code).setText(account.pin)
        convertView.findViewById<TextInputEditText>(ViewIds.et_city).setText(account.city)
        convertView.findViewById<TextInputEditText>(ViewIds.et_state).setText(account.state)
        convertView.findViewById<TextInputEditText>(ViewIds.et_email).setText(account.email)
        // This value does not survive: the dwelling-type branch below overwrites tv_mdu_result
        // with either null or mduId.
        convertView.findViewById<TextView>(ViewIds.tv_mdu_result).setText(account.dwellingUnit)
        convertView.findViewById<TextInputEditText>(ViewIds.et_landmark).setText(account.landmark)
        convertView.findViewById<TextInputEditText>(ViewIds.et_secondary_mobile).setText(account.alternateRtn)
        val dwellingType = account.dwellingType
        // A null, empty or "SDU" value (in any case) checks rb_sdu and clears the MDU text; any
        // other value, for example "MDU" or "xyz", checks rb_mdu and shows mduId. Either way the
        // view stays GONE because of disableEditing.
        if (TextUtils.isEmpty(dwellingType) || dwellingType!!.equals("SDU", ignoreCase = true)) {
            convertView.findViewById<RadioButton>(ViewIds.rb_sdu).isChecked = true
            convertView.findViewById<TextView>(ViewIds.tv_mdu_result).text = null
        } else {
            convertView.findViewById<RadioButton>(ViewIds.rb_mdu).isChecked = true
            convertView.findViewById<TextView>(ViewIds.tv_mdu_result).text = account.mduId
        }
        val namePrefix = account.namePrefix
        // Only "Mr", ignoring case, checks radio_male. Any other non-empty prefix, such as "Mrs"
        // or "Ms", checks radio_female, while a null or empty prefix leaves both buttons as the
        // layout defines them.
        if (!TextUtils.isEmpty(namePrefix)) {
            if (namePrefix!!.equals("Mr", ignoreCase = true)) {
                convertView.findViewById<RadioButton>(ViewIds.radio_male).isChecked = true
            } else {
                convertView.findViewById<RadioButton>(ViewIds.radio_female).isChecked = true
            }
        }
    }

    /**
     * A null keyListener stops key input, and isEnabled false blocks focus and clicks, so each
     * text field shows its value but cannot be changed.
     */
    private fun disableEditing(convertView: View) {
        convertView.findViewById<EditText>(ViewIds.et_first_name).keyListener = null
        convertView.findViewById<EditText>(ViewIds.et_first_name).isEnabled = false

        convertView.findViewById<EditText>(ViewIds.et_last_name).keyListener = null
        convertView.findViewById<EditText>(ViewIds.et_last_name).isEnabled = false

        convertView.findViewById<EditText>(ViewIds.et_primary_mobile).isEnabled = false
        convertView.findViewById<EditText>(ViewIds.et_primary_mobile).keyListener = null

        convertView.findViewById<EditText>(ViewIds.et_dob).keyListener = null
        convertView.findViewById<EditText>(ViewIds.et_dob).isEnabled = false

        convertView.findViewById<EditText>(ViewIds.et_secondary_mobile).isEnabled = false
        convertView.findViewById<EditText>(ViewIds.et_secondary_mobile).keyListener = null

        convertView.findViewById<EditText>(ViewIds.et_primary_address).isEnabled = false
        convertView.findViewById<EditText>(ViewIds.et_primary_address).keyListener = null

        convertView.findViewById<EditText>(ViewIds.et_secondary_address).keyListener = null
        convertView.findViewById<EditText>(ViewIds.et_secondary_address).isEnabled = false

        convertView.findViewById<EditText>(ViewIds.et_pin_code).keyListener = null
        convertView.findViewById<EditText>(ViewIds.et_pin_code).isEnabled = false

        convertView.findViewById<EditText>(ViewIds.et_city).keyListener = null
        convertView.findViewById<EditText>(ViewIds.et_city).isEnabled = false

        convertView.findViewById<EditText>(ViewIds.et_state).keyListener = null
        convertView.findViewById<EditText>(ViewIds.et_state).isEnabled = false

        convertView.findViewById<EditText>(ViewIds.et_email).isEnabled = false
        convertView.findViewById<EditText>(ViewIds.et_email).keyListener = null

        convertView.findViewById<EditText>(ViewIds.et_landmark).isEnabled = false
        convertView.findViewById<EditText>(ViewIds.et_landmark).keyListener = null

        // tv_mdu_result is also set to GONE, so it stays hidden whatever text bindAccount writes
        // into it.
        convertView.findViewById<TextView>(ViewIds.tv_mdu_result).isEnabled = false
        convertView.findViewById<TextView>(ViewIds.tv_mdu_result).visibility = View.GONE
        convertView.findViewById<TextView>(ViewIds.tv_mdu_result).keyListener = null

        // The radio buttons are only disabled and keep whatever checked state bindAccount gives
        // them, so the chosen dwelling type and gender still show.
        convertView.findViewById<RadioButton>(ViewIds.rb_sdu).isEnabled = false
        convertView.findViewById<RadioButton>(ViewIds.rb_sdu).keyListener = null
        convertView.findViewById<RadioButton>(ViewIds.rb_mdu).isEnabled = false
        convertView.findViewById<RadioButton>(ViewIds.rb_mdu).keyListener = null

        convertView.findViewById<RadioButton>(ViewIds.radio_male).isEnabled = false
        convertView.findViewById<RadioButton>(ViewIds.radio_male).isEnabled = false
        convertView.findViewById<RadioButton>(ViewIds.radio_female).isEnabled = false
        convertView.findViewById<RadioButton>(ViewIds.radio_female).isEnabled = false
    }
}
