/*
 * Lets the user pick an installation date and time slot during order acquisition, using the
 * activity-scoped OrderAcquisitionViewModel so the result is shared with the screen that opened
 * it. setupViews observes the slot fetch and the loading flag. The fetched map of date keys to
 * slots fills a horizontal date list and a three-column time grid, and showSlotsFor decides which
 * day's slots appear. A tapped slot stays local in selectedSlot until Proceed books it. Every path
 * that leaves the screen first stores either the booked slot or an all-null Slot through
 * selectSlot.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq.slotbooking

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.DateWrapper
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.FetchSlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.Slot
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.show
import com.zalmevex.agilelab.bossdth.sdk.view.home.GridSpacingItemDecoration
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderAcquisitionViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.slots.adapter.SlotDateAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.slots.adapter.SlotTimeAdapter
import com.google.android.material.button.MaterialButton

class SlotBookingFragment : BaseFragment<OrderAcquisitionViewModel>() {

    /**
     * Slot tapped in the time grid on this screen; null means nothing is chosen, which changes
     * what Proceed does.
     */
    private var selectedSlot: Slot? = null
    /**
     * Slots grouped by the date-key strings from the fetch response; showSlotsFor reads it to fill
     * the grid for one day.
     */
    private var slotsByDate: Map<String, List<Slot>>? = null
    private var dateAdapter: SlotDateAdapter? = null
    private var slotAdapter: SlotTimeAdapter? = null
    /**
     * Copied from the fetch response; when true, Proceed with no slot chosen leaves the screen
     * instead of showing a toast.
     */
    private var allowAnyWay: Boolean = false
    /**
     * Server text for the book-anyway dialog, with a string resource used when it is null.
     */
    private var allowAnyWayMessage: String? = null

    companion object {

        fun newInstance(args: Bundle?) = SlotBookingFragment().apply {
            arguments = args
        }
    }

    /**
     * Scoped to the activity rather than the fragment, so the selection and booking reference stay
     * available after this fragment is popped.
     */
    override fun createViewModel(): OrderAcquisitionViewModel =
        ViewModelProvider(requireActivity())[OrderAcquisitionViewModel::class.java]

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(
            R.layout.mboss_acq_slot_booking_fragment, container, false
        )
    }

    override fun setupViews(view: View) {
        view.findViewById<TextView>(R.id.label_slot_dates)
            .setText(
                context?.resources?.getString(
                    R.string.book_a_slot_for_installation
                )
            )

        // Both observers are tied to this fragment's lifecycle, so they stop delivering once it is
        // destroyed.
        viewModel.fetchSlotBookings()
            .observe(this) { response: FetchSlotBookingResponse ->
                onSlotMapLoaded(view, response)
            }

        viewModel.loadingLiveData.observe(this) { response ->
            onIssueChecked(response)
        }

        view.findViewById<MaterialButton>(R.id.label_proceed_anyway)?.apply {
            setOnClickListener {
                onProceedAnywayClicked(it)
            }
        }

        view.findViewById<MaterialButton>(R.id.b_proceed)?.apply {
            setOnClickListener {
                onProceedClicked(it)
            }
        }
    }

    private fun onSlotMapLoaded(
        view: View,
        response: FetchSlotBookingResponse
    ) {
        // Only a null map takes the else branch; an empty map still builds empty lists, leaves
        // date null at 157, and shows no day unless the view model already holds a slot.
        if (response.slotMap?.keys != null) {
            allowAnyWay = response.allowAnyWay
            // The book-anyway button is shown only when the response allows proceeding without a
            // slot.
            if (allowAnyWay) {
                view.findViewById<MaterialButton>(R.id.label_proceed_anyway).show()
            } else {
                view.findViewById<MaterialButton>(R.id.label_proceed_anyway).hide()
            }
            slotsByDate = response.slotMap
            allowAnyWayMessage = response.allowAnyWayMessage
            view.findViewById<RecyclerView>(R.id.rv_book_dates)?.show()
            view.findViewById<RecyclerView>(R.id.rv_book_dates)?.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            val dateWrappers = ArrayList<DateWrapper>().apply {
                // Dates appear in the map's key iteration order, and the first key is the day
                // shown initially.
                response.slotMap?.keys!!.forEach { date ->
                    add(
                        DateWrapper(
                            date, false
                        )
                    )
                }
            }
            // Receives the slot already held by the view model; tapping a date drops the local
            // choice and shows that day's slots with nothing highlighted.
            dateAdapter = SlotDateAdapter(
                context!!, dateWrappers, viewModel.slotLiveData.value,
                { date ->
                    selectedSlot = null
                    showSlotsFor(date, null)
                },
                { position: Int ->
                    val handler = Handler(Looper.getMainLooper())

                    // The adapter reports a 1-based position; scroll to its 0-based index after a short delay
                    handler.postDelayed(
                        {
                            // Looked up again when the delayed runnable fires, so if the
                            // RecyclerView is gone by then the scroll is simply skipped.
                            val recyclerView: RecyclerView? =
                                view.findViewById(R.id.rv_book_dates)
                            recyclerView?.let {
                                it.smoothScrollToPosition(position - 1)
                            }
                        },
                        200
                    )
                }
            )

            view.findViewById<RecyclerView>(R.id.rv_book_dates).adapter = dateAdapter
            dateAdapter?.preselectDate()
            view.findViewById<TextView>(R.id.label_slots)?.show()
            view.findViewById<RecyclerView>(R.id.rv_slots)?.show()
            // Three columns of time slots per row.
            view.findViewById<RecyclerView>(R.id.rv_slots)?.layoutManager =
                GridLayoutManager(activity, 3)
            view.findViewById<RecyclerView>(R.id.rv_slots)
                ?.addItemDecoration(GridSpacingItemDecoration(3, 20, true))

            // Tapping a time only records it locally and enables Proceed; nothing is booked until
            // onProceedClicked.
            slotAdapter = SlotTimeAdapter(context!!) { slot ->
                selectedSlot = slot
                view.findViewById<MaterialButton>(R.id.b_proceed)?.let {
                    it.isEnabled = true
                }
            }

            view.findViewById<RecyclerView>(R.id.rv_slots).adapter =
                slotAdapter

            // When the view model already holds a slot, showSlotsFor ignores this first date and
            // opens that slot's own day with it highlighted.
            val date = response.slotMap?.keys?.firstOrNull()
            val slotLiveData = viewModel.slotLiveData
            showSlotsFor(date, slotLiveData.value)
        } else {
            // A null map replaces the lists with the proceed-anyway text and enables Proceed.
            showMessage(
                context?.resources?.getString(
                    R.string.proceed_anyway
                )
            )
        }
    }

    /**
     * A true loading flag records an all-null Slot as the selection and swaps the lists for the
     * proceed-anyway message.
     */
    private fun onIssueChecked(response: Boolean?) {
        if (response == true) {
            viewModel.selectSlot(
                Slot(null, null, null, null)
            )
            showMessage(context?.resources?.getString(R.string.proceed_anyway))
        }
    }

    private fun onProceedAnywayClicked(view: View) {
        showAllowAnywayDialog()
    }

    private fun onProceedClicked(view: View) {
        // A true loading flag wins over any tapped slot: the screen closes with an all-null Slot
        // and nothing is booked.
        if (viewModel.loadingLiveData.value != null && viewModel.loadingLiveData.value!!) {
            viewModel.selectSlot(
                Slot(null, null, null, null)
            )
            activity?.onBackPressed()
            return
        }
        // With no slot chosen, the result depends on allowAnyWay: either leave with an all-null
        // Slot or stay and ask for a selection.
        if (selectedSlot == null) {
            if (allowAnyWay) {
                viewModel.selectSlot(
                    Slot(null, null, null, null)
                )
                activity?.onBackPressed()
            } else {
                Toast
                    .makeText(
                        requireContext(),
                        context?.resources?.getString(
                            R.string.please_select_slot
                        ),
                        Toast.LENGTH_SHORT
                    )
                    .show()
            }
        } else {
            // Each click subscribes to the LiveData returned by this booking call.
            viewModel.bookSlot(selectedSlot).observe(
                this
            ) { response ->
                onBookingResponse(response)
            }
        }
    }

    private fun onBookingResponse(response: SlotBookingResponse?) {
        // Only the presence of a booking reference id counts as success; the local slot and the
        // reference are then stored in the view model.
        if (response?.slotBookingReferenceId != null) {
            viewModel.selectSlot(selectedSlot)
            viewModel.setBookingReference(response.slotBookingReferenceId)
            activity?.onBackPressed()
        } else {
            // A failed booking still closes the screen, after the toast, with an all-null Slot
            // recorded.
            Toast.makeText(
                requireContext(),
                context?.resources?.getString(
                    R.string.slot_booking_error_acq
                ),
                Toast.LENGTH_SHORT
            ).show()
            viewModel.selectSlot(
                Slot(null, null, null, null)
            )
            activity?.onBackPressed()
        }
    }

    private fun showSlotsFor(
        date: String?,
        slot: Slot?
    ) {
        // A held slot takes priority over the date argument. Its start time is turned into a date
        // key, and that day's slots are shown with the slot highlighted.
        if (slot != null) {
            val slotDate = CommonUtils.formatIsoToDate(slot.slotStartTime)
            if (slot.slotStartTime != null && slotAdapter != null) {
                val map = slotsByDate

                // When the key is not in the map, neither showSlots nor showNoSlots runs, so the
                // grid keeps whatever visibility it already had.
                if (map != null && slotDate != null && map.containsKey(slotDate)) {
                    val slotList = map[slotDate]
                    // A present key with a null or empty list shows the no-slots label instead of
                    // an empty grid.
                    if (slotList == null || slotList.isEmpty()) {
                        showNoSlots()
                        return
                    }

                    slotAdapter?.setSlots(slotList, slot)
                    showSlots()
                }
            }
        } else if (date != null && slotAdapter != null) {
            val map = slotsByDate

            // Same lookup as above, keyed by the tapped or first date, with no highlighted slot.
            if (map != null && map.containsKey(date)) {
                val slotList = map[date]
                if (slotList == null || slotList.isEmpty()) {
                    showNoSlots()
                    return
                }

                slotAdapter?.setSlots(slotList, null)
                showSlots()
            }
        }
    }

    /**
     * Hides both lists and shows the given text, or the proceed-anyway string if it is null.
     * Proceed is enabled so the user can still leave this state.
     */
    private fun showMessage(message: String?) {
        view?.findViewById<RecyclerView>(R.id.rv_book_dates)?.hide()
        view?.findViewById<TextView>(R.id.label_slots)?.hide()
        view?.findViewById<RecyclerView>(R.id.rv_slots)?.hide()
        view?.findViewById<TextView>(R.id.label_no_slots)?.show()
        view?.findViewById<TextView>(R.id.label_no_slots)
            ?.text = message ?: context?.resources?.getString(R.string.proceed_anyway)
        view?.findViewById<MaterialButton>(R.id.b_proceed)?.let {
            it.isEnabled = true
        }
    }

    private fun showSlots() {
        view?.findViewById<TextView>(R.id.label_slots)?.show()
        view?.findViewById<RecyclerView>(R.id.rv_slots)?.show()
        view?.findViewById<TextView>(R.id.label_no_slots)?.hide()
    }

    private fun showNoSlots() {
        view?.findViewById<TextView>(R.id.label_slots)?.hide()
        view?.findViewById<RecyclerView>(R.id.rv_slots)?.hide()
        view?.findViewById<TextView>(R.id.label_no_slots)?.show()
    }

    private fun showAllowAnywayDialog() {
        // The dialog title and button labels are literal strings; only the message falls back to a
        // resource.
        dialogUtils.showAlertFull(
            "Book Anyway",
            allowAnyWayMessage ?: context?.resources?.getString(
                R.string.allow_anyway_message
            ),
            "OK",
            { dialog: DialogInterface, which: Int ->
                onAllowAnywayConfirmed(dialog, which)
            },
            null,
            null
        )
    }

    /**
     * Records an all-null Slot and clears both the local and the grid selection, but stays on
     * screen. The next Proceed then finds selectedSlot null and leaves through the allowAnyWay
     * branch when that flag is true.
     */
    private fun onAllowAnywayConfirmed(
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        view?.findViewById<Button>(R.id.b_proceed)?.let {
            it.isEnabled = true
        }

        viewModel.selectSlot(
            Slot(null, null, null, null)
        )

        selectedSlot = null
        slotAdapter?.clearSelection()
    }
}
