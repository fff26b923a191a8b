/*
 * Lets the user pick a date and time slot for a service request, optionally book it, and then
 * submit the request held in the activity-scoped ServiceRequestViewModel. setupViews starts the
 * slot fetch and wires both buttons. The fetched map fills a horizontal date list, and each date
 * tap fills a three-column grid of times from slotMap. Proceeding either books selectedSlot before
 * submitting, or submits with an all-null Slot when the loading flag is true, when no slot map
 * arrived, or when allowAnyWay lets the user skip. Every path ends in submitServiceRequest, whose
 * response goes to showResult.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.servicerequest

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.DateWrapper
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.FetchSlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.Slot
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequestResponce
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.home.GridSpacingItemDecoration
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.slots.adapter.SlotDateAdapter
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.slots.adapter.SlotTimeAdapter
import com.google.android.material.button.MaterialButton

class ServiceRequestSlotBookingFragment : BaseFragment<ServiceRequestViewModel>()
{
	/**
	 * Both adapters are created in handleSlotMapResponse and stay null until a response with a
	 * slot map arrives. showSlotsForDate does nothing while slotAdapter is null.
	 */
	private var dateAdapter: SlotDateAdapter? = null
	private var slotAdapter: SlotTimeAdapter? = null
	
	/**
	 * Maps each date key to its slots, taken from the last response that had a map.
	 * showSlotsForDate reads it on every date tap.
	 */
	private var slotMap: Map<String, List<Slot>>? = null
	/**
	 * Set by a tap in the time grid and cleared by the Book Anyway confirmation. When it is null,
	 * onProceedClicked either submits without a slot or asks the user to pick one.
	 */
	private var selectedSlot: Slot? = null
	/**
	 * Copied from the response, or forced to true when the response has no slot map. It decides
	 * whether proceeding with no selected time submits or only shows a toast.
	 */
	private var allowAnyWay = false
	private var allowAnyWayMessage: String? = null
	
	override fun createViewModel(): ServiceRequestViewModel
	{
		// Scoped to the activity, so slot, accountNumber and serviceRequest are shared with other
		// fragments that get this view model from the same activity.
		return ViewModelProvider(requireActivity()).get(ServiceRequestViewModel::class.java)
	}
	
	override fun createView(inflater: LayoutInflater, parent: ViewGroup?): View
	{
		return inflater.inflate(R.layout.mboss_acq_slot_booking_fragment, parent, false)
	}
	
	override fun setupViews(view: View)
	{
		// The loading LiveData is treated as an issue flag here. When it turns true, the pickers
		// are replaced by the proceed-anyway state.
		view.findViewById<TextView>(R.id.label_slot_dates).text =
			this.context?.resources?.getString(R.string.book_a_slot_for_sr)
		
		//this will fetch available slot dates
		viewModel.fetchSlots().observe(this) { responce -> handleSlotMapResponse(view, responce) }
		
		// when slot booking has an issue, slot selection is skipped
		viewModel.loading.observe(this) { hasIssue -> handleAnyWayIssue(hasIssue) }
		
		//setup proceed anyway button
		view.findViewById<MaterialButton>(R.id.label_proceed_anyway)
			?.setOnClickListener { view -> onProceedAnywayClicked(view) }
		
		//setup proceed button, this will book the selected slot or submit without one
		view.findViewById<MaterialButton>(R.id.b_proceed)
			?.setOnClickListener { view -> onProceedClicked(view) }
	}
	
	companion object
	{
		fun newInstance(args: Bundle?): ServiceRequestSlotBookingFragment
		{
			return ServiceRequestSlotBookingFragment().apply { arguments = args }
		}
		
		
		// The response counts as usable when slotMap is non-null. Otherwise allowAnyWay is forced
		// on and the no-slot state is shown, so the request can still be submitted.
		private fun ServiceRequestSlotBookingFragment.handleSlotMapResponse(
			view: View,
			responce: FetchSlotBookingResponse
		)
		{
			if (responce.slotMap?.keys != null)
			{
				slotMap = responce.slotMap
				allowAnyWay = responce.allowAnyWay
				
				if (allowAnyWay)
				{
					// show the "book anyway" button only when allowed
					ViewUtils.show(view.findViewById<MaterialButton>(R.id.label_proceed_anyway))
				}
				else
				{
					ViewUtils.hide(view.findViewById<MaterialButton>(R.id.label_proceed_anyway))
				}
				
				allowAnyWayMessage = responce.allowAnyWayMessage
				
				// the list of dates populates the slot date picker
				view.findViewById<RecyclerView>(R.id.rv_book_dates)?.let {
					ViewUtils.show(it)
				}
				view.findViewById<RecyclerView>(R.id.rv_book_dates)?.let {
					it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
				}
				
				// Each map key becomes one date entry. For example, keys d1 and d2 give two
				// entries, and tapping one passes that key to showSlotsForDate.
				val dateKeys = mutableListOf<DateWrapper>()
				for (date in responce.slotMap?.keys!!)
				{
					dateKeys.add(DateWrapper(date, false))
				}
				
				// The date adapter is built before slotAdapter exists. If preselectDate fires the
				// tap callback on the first response, showSlotsForDate returns early, so the grid
				// is filled by the explicit call at the end.
				dateAdapter = SlotDateAdapter(
					this.context!!,
					dateKeys,
					null,
					{ date -> showSlotsForDate(date) },
					null)
				
				// populating date picker
				view.findViewById<RecyclerView>(R.id.rv_book_dates).adapter = dateAdapter
				dateAdapter?.preselectDate()
				
				view.findViewById<TextView>(R.id.label_slots)?.let { ViewUtils.show(it) }
				view.findViewById<RecyclerView>(R.id.rv_slots)?.let { ViewUtils.show(it) }
				view.findViewById<RecyclerView>(R.id.rv_slots)?.let {
					it.layoutManager = GridLayoutManager(activity, 3)
				}
				view.findViewById<RecyclerView>(R.id.rv_slots)?.let {
					it.addItemDecoration(
						GridSpacingItemDecoration(
							3,
							20,
							true
						)
					)
				}
				// Picking a time only stores it and enables proceed. The booking waits for
				// onProceedClicked.
				slotAdapter = SlotTimeAdapter(
					this.context!!,
					{ slot ->
						selectedSlot = slot
						view.findViewById<MaterialButton>(R.id.b_proceed)?.let {
							it.isEnabled = true
						}
					})
				view.findViewById<RecyclerView>(R.id.rv_slots).adapter = slotAdapter
				// Shows the first key in the map's iteration order. For {d1: [a, b], d2: []} the
				// grid shows a and b, and tapping d2 later shows the no-slot label.
				showSlotsForDate(responce.slotMap?.keys?.firstOrNull())
			}
			else
			{
				// no slot data
				allowAnyWay = true
				// With no slot data, a later proceed with no selected time submits an empty slot
				// instead of showing a toast.
				showProceedAnywayState(
					this.context?.resources?.getString(R.string.proceed_anyway)
				)
			}
		}
		
		
		// Only a true value acts; false or null leave the pickers as they are. The all-null Slot
		// makes the submitted request carry null start and end times.
		private fun ServiceRequestSlotBookingFragment.handleAnyWayIssue(hasIssue: Boolean?)
		{
			if (hasIssue == true)
			{
				viewModel.slot = Slot(null, null, null, null)
				showProceedAnywayState(
					this.context?.resources?.getString(R.string.proceed_anyway)
				)
			}
		}
		
		
		private fun ServiceRequestSlotBookingFragment.onProceedAnywayClicked(view: View)
		{
			showAllowAnywayDialog()
		}
		
		
		// The checks run in order. If the loading flag is true, it submits at once with an empty
		// slot. With no selected time, it submits empty only when allowAnyWay is set and otherwise
		// asks the user to pick. A selected time is booked first, and submission waits for the
		// booking response.
		private fun ServiceRequestSlotBookingFragment.onProceedClicked(view: View)
		{
			if (viewModel.loading.value == true)
			{
				// skip slots
				viewModel.slot = Slot(null, null, null, null)
				submitServiceRequest()
				return
			}
			
			val slot = selectedSlot
			if (slot == null)
			{
				if (allowAnyWay)
				{
					viewModel.slot = Slot(null, null, null, null)
					submitServiceRequest()
				}
				else
				{
					Toast.makeText(
						requireContext(),
						this.context?.resources?.getString(R.string.please_select_slot),
						Toast.LENGTH_SHORT
					).show()
				}
			}
			else
			{
				viewModel
					.bookSlot(slot)
					.observe(this)
				{ bookingResponce -> handleSlotBookingResponse(bookingResponce) }
			}
		}
		
		
		// Confirming the dialog does not submit. It clears any chosen time so that the next
		// proceed click takes the no-slot path.
		private fun ServiceRequestSlotBookingFragment.onAllowAnywayConfirmed(di: DialogInterface, index: Int)
		{
			di.dismiss()
			
			// update proceed button state
			view?.findViewById<MaterialButton>(R.id.b_proceed)?.let {
				it.isEnabled = true
			}
			
			// reset slot
			viewModel.slot = Slot(null, null, null, null)
			selectedSlot = null
			slotAdapter?.clearSelection()
		}
		
		
		// A non-null slotBookingReferenceId marks a successful booking. On failure the slot is
		// emptied and a toast is shown, but the request is still submitted in both cases.
		private fun ServiceRequestSlotBookingFragment.handleSlotBookingResponse(bookingResponce: SlotBookingResponse?)
		{
			if (bookingResponce?.slotBookingReferenceId != null)
			{
				viewModel.slot = selectedSlot
				// submitServiceRequest copies accountNumber into the request's
				// slotBookingReferenceId.
				viewModel.accountNumber = bookingResponce.slotBookingReferenceId
				
			}
			else
			{
				viewModel.slot = Slot(null, null, null, null) // skip slots in case of failure
				Toast.makeText(
					requireContext(),
					this.context?.resources?.getString(R.string.slot_booking_error),
					Toast.LENGTH_SHORT
				).show()
			}
			submitServiceRequest()
		}
		
		
		private fun ServiceRequestSlotBookingFragment.onServiceRequestResponse(it: ServiceRequestResponce?)
		{
			showResult(it)
		}
		
		
	}
	
	
	/**
	 * Success needs a non-null requestNumber. For example, 123 gives the result text " Your Number
	 * :123" before the success screen opens.
	 */
	private fun showResult(responce: ServiceRequestResponce?)
	{
		if (responce != null && responce.requestNumber != null)
		{
			val bundle = Bundle()
			bundle.putString("key_text_title", "Service Request ")
			bundle.putString(
				"key_text_message",
				this.getString(R.string.ServiceRequest)
			)
			bundle.putString(
				"key_text_result", " Your Number :" + responce.requestNumber
			)
			appRouter.navigateFragment(AppFeature.SUCCESS, bundle, NavigationStackAction.ADD_TO_ORIGIN)
			
		}
		else
		{
			Toast.makeText(
				requireContext(),
				this.context?.resources?.getString(R.string.sr_submit_error),
				Toast.LENGTH_SHORT
			).show()
		}
	}
	
	/**
	 * Hides the time grid and its label and shows the no-slot label. showSlots reverses exactly
	 * these three changes.
	 */
	private fun showNoSlots()
	{
		view?.findViewById<TextView>(R.id.label_slots)?.let { ViewUtils.hide(it) }
		view?.findViewById<RecyclerView>(R.id.rv_slots)?.let { ViewUtils.hide(it) }
		view?.findViewById<TextView>(R.id.label_no_slots)?.let { ViewUtils.show(it) }
	}
	
	/**
	 * Uses the message from the slot response when there is one. Confirming calls
	 * onAllowAnywayConfirmed.
	 */
	private fun showAllowAnywayDialog()
	{
		dialogUtils.showAlertFull(
			"Book Anyway",
			allowAnyWayMessage ?: this.context?.resources?.getString(R.string.allow_anyway_message),
			"OK",
			{ di, which -> onAllowAnywayConfirmed(di, which) },
			null,
			null
		)
	}
	
	private fun showSlots()
	{
		view?.findViewById<TextView>(R.id.label_slots)?.let { ViewUtils.show(it) }
		view?.findViewById<RecyclerView>(R.id.rv_slots)?.let { ViewUtils.show(it) }
		view?.findViewById<TextView>(R.id.label_no_slots)?.let { ViewUtils.hide(it) }
	}
	
	/**
	 * Writes the chosen times and booking reference onto viewModel.serviceRequest before sending,
	 * and an empty Slot yields null times. serviceRequest must already be set, because the !!
	 * throws when it is null.
	 */
	private fun submitServiceRequest()
	{
		viewModel.serviceRequest?.let {

			it.slotStartTime = viewModel.slot?.slotStartTime
			it.slotEndTime = viewModel.slot?.slotEndTime
			it.slotBookingReferenceId = viewModel.accountNumber
		}
		viewModel
			.submitServiceRequest(viewModel.serviceRequest!!)
			.observe(this) { response -> onServiceRequestResponse(response) }
	}
	
	/**
	 * Hides the date list, label and grid, then shows the no-slot label with the given text or the
	 * proceed_anyway string. Proceed is enabled so the user can submit without choosing a time.
	 */
	private fun showProceedAnywayState(text: String?)
	{
		view?.findViewById<RecyclerView>(R.id.rv_book_dates)?.let { ViewUtils.hide(it) }
		view?.findViewById<TextView>(R.id.label_slots)?.let { ViewUtils.hide(it) }
		view?.findViewById<RecyclerView>(R.id.rv_slots)?.let { ViewUtils.hide(it) }
		view?.findViewById<TextView>(R.id.label_no_slots)?.let { ViewUtils.show(it) }
		view?.findViewById<TextView>(R.id.label_no_slots)?.let {
			it.text = text
				?: this.context?.resources?.getString(R.string.proceed_anyway)
		}
		
		// set proceed button enabled
		view?.findViewById<MaterialButton>(R.id.b_proceed)?.let { it.isEnabled = true }
	}
	
	/**
	 * Does nothing when date is null, when slotAdapter is not yet created, or when the date is not
	 * a key of slotMap. A key whose list is null or empty shows the no-slot label.
	 */
	private fun showSlotsForDate(date: String?)
	{
		if (date != null && slotAdapter != null)
		{
			slotMap?.let {
				if (it.containsKey(date))
				{
					val slotsList = it[date]
					if (slotsList.isNullOrEmpty())
					{
						showNoSlots()
					}
					else
					{
						slotAdapter?.setSlots(slotsList, null)
						showSlots()
					}
				}
			}
		}
	}
	
	
}
