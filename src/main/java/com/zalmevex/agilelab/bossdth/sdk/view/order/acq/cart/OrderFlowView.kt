/*
 * Shows the steps of an order in a RecyclerView and grows the list as each step gets a result:
 * AvPin at index 0, STB at 1, Packs at 2, an optional content top-up at 3, and an installation
 * slot at 3 or 4. Each add method first cuts the list back to its own index, so a step that is set
 * again discards every later step, and then appends a placeholder. Each set method fills the step
 * at a fixed index and usually adds the next step. isVasEligible, decided in updatePacksSummary,
 * sets whether the slot step sits at index 3 or 4. setup must run before any other call because
 * the adapter is lateinit.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.DrawableIds
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.network.ResourceProvider
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.orderstepresult.OrderStepResult
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.Slot
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbDetail
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderStepAdapter
import timber.log.Timber

class OrderFlowView : ConstraintLayout {
    constructor(
        context: Context,
        attributeSet: AttributeSet
    ) : super(context, attributeSet) {
        rootView = LayoutInflater.from(getContext()).inflate(LayoutRes.mboss_layout_order_flow_view, this, true)
    }

    private lateinit var rootView: View
    private lateinit var orderFlowAdapter: OrderStepAdapter
    /**
     * Stays false until updatePacksSummary finds something selected and the STB type in the
     * eligible list; it moves the slot step from index 3 to index 4.
     */
    private var isVasEligible = false
    /**
     * These callbacks must be assigned before the user taps a placeholder, since reading an
     * unassigned lateinit property throws.
     */
    lateinit var avpinPlaceholderClick: () -> Unit
    lateinit var stbPlaceholderClick: () -> Unit
    lateinit var packsPlaceholderClick: () -> Unit
    lateinit var vasPlaceholderClick: () -> Unit
    lateinit var slotBookingPlaceholderClick: () -> Unit

    /**
     * Only the first element of os is read and cast to AppFeature; a non-AppFeature value there
     * throws ClassCastException, and features not listed fall to the empty branch.
     */
    private fun onFeatureClick(view: OrderFlowView, os: Array<out Any?>): Unit = when (os[0] as AppFeature) {
        AppFeature.AVPIN_VALIDATE -> {
            view.avpinPlaceholderClick()
        }
        AppFeature.STB_SELECT -> {
            view.stbPlaceholderClick()
        }
        AppFeature.PACKS_ADD -> {
            view.packsPlaceholderClick()
        }
        AppFeature.VAS_ADD -> {
            view.vasPlaceholderClick()
        }
        AppFeature.SLOT_BOOKING -> {
            view.slotBookingPlaceholderClick()
        }
        else -> {}
    }

    /**
     * Leaves exactly one placeholder step, so setAvPin always finds index 0 right after setup.
     */
    private fun resetToAvPinStep() {
        removeStepsFrom(0)
        orderFlowAdapter.orderSteps.apply {
            clear()
            add(
                OrderStepResult<Any>(
                    "AvPin", "Set AvPin",
                    DrawableIds.mboss_ic_add, AppFeature.AVPIN_VALIDATE
                )
            )
        }
        orderFlowAdapter.notifyDataSetChanged()
    }

    // Drops every step from fromIndex to the end of the list
    private fun removeStepsFrom(fromIndex: Int) {
        try {
            // Each pass removes the item at the same index, so the loop runs size minus fromIndex
            // times. For example, size 5 and fromIndex 2 removes three items and leaves two. If
            // fromIndex is at or past the end, the range is empty and nothing is removed.
            for (i in fromIndex until orderFlowAdapter.orderSteps.size) {
                orderFlowAdapter.orderSteps.removeAt(fromIndex)
            }
            orderFlowAdapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            Timber.d(ex)
        }
    }

    private fun addPacksStep() {
        removeStepsFrom(2)
        orderFlowAdapter.orderSteps.add(
            OrderStepResult<Any>(
                "Packs", "Select Packs",
                DrawableIds.ic_stb, AppFeature.PACKS_ADD
            )
        )
        orderFlowAdapter.notifyDataSetChanged()
    }

    private fun addStbStep() {
        removeStepsFrom(1)
        orderFlowAdapter.orderSteps.add(
            OrderStepResult<Any>(
                "STB", "Set STB",
                DrawableIds.mboss_ic_add, AppFeature.STB_SELECT
            )
        )
        orderFlowAdapter.notifyDataSetChanged()
    }

    private fun addSlotBookingStep() {
        // With top-up shown, it keeps the top-up at index 3 and puts the slot at 4; otherwise the
        // slot replaces whatever is at index 3.
        if (isVasEligible) removeStepsFrom(4) else removeStepsFrom(3)
        orderFlowAdapter.orderSteps.add(
            OrderStepResult<Any>(
                "Installation Slot",
                "Select Installation Slot",
                DrawableIds.ic_slot_booking_main_icon,
                AppFeature.SLOT_BOOKING
            )
        )
        orderFlowAdapter.notifyDataSetChanged()
    }

    private fun addVasStep() {
        removeStepsFrom(3)
        orderFlowAdapter.orderSteps.add(
            OrderStepResult<Any>(
                "Content Top-up", "",
                DrawableIds.ic_vas, AppFeature.VAS_ADD
            )
        )
        orderFlowAdapter.notifyDataSetChanged()
    }

    fun setup(resourceUtil: ResourceProvider, enabled: Boolean) {
        rootView.findViewById<RecyclerView>(ViewIds.rv_current_si_config).layoutManager =
            LinearLayoutManager(context)
        orderFlowAdapter = OrderStepAdapter(resourceUtil, enabled) { os -> onFeatureClick(this, os) }
        rootView.findViewById<RecyclerView>(ViewIds.rv_current_si_config).adapter =
            orderFlowAdapter
        resetToAvPinStep()
    }

    fun setAvPin(avpin: String?) {
        try {
            orderFlowAdapter.orderSteps[0].let {
                it.isPlaceholderViewType = false
                it.resultObject = avpin
                it.itemDrawableId = DrawableIds.ic_avpin
            }
            // Rebuilding from index 1 means a changed AvPin also drops any STB, Packs, top-up or
            // slot steps already filled.
            addStbStep()
        } catch (ex: Exception) {
            Timber.d(ex)
        }
    }

    fun setSTB(stbDetail: StbDetail) {
        try {
            orderFlowAdapter.orderSteps[1].let {
                it.isPlaceholderViewType = false
                it.resultObject = stbDetail
                it.itemDrawableId = DrawableIds.ic_stb
            }
            // Cutting from index 2 drops the old packs, top-up and slot steps whenever the STB
            // changes.
            addPacksStep()
        } catch (ex: Exception) {
            Timber.d(ex)
        }
    }

    fun setSlotBooking(slot: Slot?) {
        if (slot == null) return
        try {
            // Must match the index chosen in addSlotBookingStep; if no step exists there, the
            // IndexOutOfBoundsException is caught and only logged.
            val index = if (isVasEligible) 4 else 3
            orderFlowAdapter.orderSteps[index].let {
                it.isPlaceholderViewType = false
                it.resultObject = slot
                it.itemDrawableId = DrawableIds.ic_slot_booking_main_icon
            }
            orderFlowAdapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            Timber.d(ex)
        }
    }

    fun setVas(tariff: Tariff?) {
        // Returns early unless a step exists at index 3, which updatePacksSummary makes sure of by
        // calling addVasStep first.
        if (orderFlowAdapter.orderSteps.size < 4) return
        try {
            orderFlowAdapter.orderSteps[3].let {
                it.isPlaceholderViewType = false
                it.resultObject = tariff
                it.itemDrawableId = DrawableIds.ic_vas
            }
            orderFlowAdapter.notifyDataSetChanged()
            // Adds the slot placeholder after the filled top-up step, at index 4.
            addSlotBookingStep()
        } catch (ex: Exception) {
            Timber.d(ex)
        }
    }

    fun updatePacksSummary(
        baseTariff: Tariff?,
        selectedAirtel: List<Tariff>?,
        selectedBroadcaster: List<Tariff>?,
        stbType: String,
        vasEligibleStbTypes: List<String>?,
        tariff: Tariff?,
        slot: Slot?
    ) {
        try {
            orderFlowAdapter.orderSteps[2].let {
                it.isPlaceholderViewType = false
                // For example, a base tariff, two items in selectedAirtel and a null
                // selectedBroadcaster give the lines "1 Airtel Bundle", "2 Broadcaster Bundle(s)"
                // and "0 ALa-Carte Channels(s)".
                it.resultObject = """
                ${if (baseTariff == null) "0" else "1"} Airtel Bundle
                ${selectedAirtel?.size ?: 0} Broadcaster Bundle(s)
                ${selectedBroadcaster?.size ?: 0} ALa-Carte Channels(s)
            """.trimIndent()
                it.itemDrawableId = DrawableIds.ic_basepack
            }
            orderFlowAdapter.notifyDataSetChanged()
            // Counts as nothing selected only when both lists are non-null and empty; a null list
            // makes this check false.
            if (baseTariff == null && selectedAirtel?.isEmpty() == true && selectedBroadcaster?.isEmpty() == true) {
                isVasEligible = false
            } else {
                // A null vasEligibleStbTypes throws here; the catch block logs it, and no top-up
                // or slot step is added.
                isVasEligible = stbType in vasEligibleStbTypes!!
                if (isVasEligible) {
                    // Without a tariff the method returns with the top-up placeholder last, so no
                    // slot step is added until setVas is called.
                    if (tariff == null) {
                        addVasStep()
                        return
                    } else {
                        addVasStep()
                        // setVas fills index 3 and appends the slot placeholder. The slot code
                        // below then runs again, either re-adding the slot step at index 4 or
                        // filling it.
                        setVas(tariff)
                    }
                }
            }

            if (baseTariff == null && selectedAirtel?.isEmpty() == true && selectedBroadcaster?.isEmpty() == true) return

            if (slot == null) {
                addSlotBookingStep()
            } else {
                // setSlotBooking fills an existing step at index 3 or 4 and does not add one.
                setSlotBooking(slot)
            }
        } catch (ex: Exception) {
            Timber.d(ex)
        }
    }
}
