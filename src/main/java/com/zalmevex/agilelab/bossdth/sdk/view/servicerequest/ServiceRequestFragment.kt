/*
 * Drives a service request screen where the user picks a category, then a sub category, then a sub
 * sub category from lists fetched one level at a time, and then fills a form that is either
 * submitted or handed on to slot booking. setupViews adds a placeholder status row and asks the
 * activity-scoped ViewModel to verify. Each verifyResult advances currentSrType and shows the
 * returned problems in the bottom view. A selection stores its id in generalServiceRequest and
 * either fetches the next level or, at the sub sub level, opens the form. Tapping a status row
 * rewinds the flow to that level.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.servicerequest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.GeneralServiceRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceProblem
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceProblemsData
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequestResponce
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.SrTag
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.SrType
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.SrType.NONE
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.SrType.SR_SUB_SUB_TYPE
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.SrType.SR_SUB_TYPE
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.SrType.SR_TYPE
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener
import com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.adapters.ServiceStatusAdapter

class ServiceRequestFragment : BaseFragment<ServiceRequestViewModel>() {

    // Raw objects
    private var generalServiceRequest: GeneralServiceRequest? = null
    private var adapter: ServiceStatusAdapter? = null

    // Flow state
    private var currentSrType: SrType = SrType.NONE
    /**
     * Row index that updateProblemStep overwrites. Only handleStatusEvent sets it, and only a
     * Category tap resets it to 0.
     */
    private var srLevel = 0
    /**
     * A value of 1 marks that the user rewound through a status row, so the next sub sub pick
     * rewrites the last row instead of appending one. 0 means rows are appended.
     */
    private var srStep  = 0

    // Data
    private var serviceProblemsData: ServiceProblemsData? = null
    /**
     * Cleared on every status tap so that the next verify response does not append a step for a
     * stale choice.
     */
    private var selectedProblem: ServiceProblem? = null
    /**
     * The adapter is built on this same list, so rows change by mutating it and calling
     * notifyDataSetChanged.
     */
    private val statusItems = ArrayList<ServiceRequestState>()

    // Status list item listener (plain lambda)
    private val statusListener = OnItemClickListener { data ->
        handleStatusEvent(data)
    }

    companion object {
        fun newInstance(bundle: android.os.Bundle?): ServiceRequestFragment {
            return ServiceRequestFragment().apply { arguments = bundle }
        }
    }

    override fun createViewModel(): ServiceRequestViewModel {
        // The ViewModel is scoped to the activity, so customerAccount, serviceRequest and
        // verifyResult outlive this fragment and are shared with other fragments of the same
        // activity.
        return ViewModelProvider(requireActivity())[ServiceRequestViewModel::class.java]
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(
            R.layout.mboss_fragment_service_request,
            container,
            false
        )
    }

    override fun setupViews(view: View) {
        setupRecyclerView()
        loadCustomerAccount()

        // Response observers
        val staleReply = viewModel.verifyResult.value
        // LiveData sends its current value to a new observer at once. Comparing by identity
        // against the value held before subscribing skips that stale reply from an earlier screen,
        // and only fresh responses are handled.
        viewModel.verifyResult.observe(viewLifecycleOwner) {
            if (it !== staleReply) handleProblemsResponse(it)
        }

        // BottomView observers
        requireView().findViewById<SrProblemBottomView>(R.id.bottom_view_sr_problem)
            .selectedProblem.observe(this) { handleProblemSelected(it) }
        requireView().findViewById<SrProblemBottomView>(R.id.bottom_view_sr_problem)
            .getSrFormData().observe(this) { handleFormData(it) }

        // Initial fetch
        addProblemStep(null, false)
        // At this point currentSrType is NONE, so buildFormData sends only srCategory and no
        // parent id.
        viewModel.submitVerifyRequest(buildFormData())
    }

    // ── Submit Flow ────────────────────────────────────────────────────────────

    private fun handleFormData(data: Map<String, String>) {
        // fill desc
        generalServiceRequest!!.problemDescription = data["desc"]

        // if selected problem says “fetch slots”, intercept
        if (selectedProblem?.isFetchSlots == true) {
            // The request is passed through the shared ViewModel because navigateFragment gets
            // null arguments here.
            viewModel.serviceRequest = generalServiceRequest
            appRouter.navigateFragment(AppFeature.SLOT_BOOKING_SR, null, NavigationStackAction.REPLACE_CURRENT)
        } else {
            // normal submit
            viewModel.submitServiceRequest(generalServiceRequest!!)
                .observe(this) { handleSubmitResponse(it) }
        }
    }

    private fun handleSubmitResponse(response: ServiceRequestResponce?) {
        showResult(response)
    }

    private fun showResult(responce: ServiceRequestResponce?) {
        // Success depends only on requestNumber. A null response or a missing number falls through
        // to the toast.
        if (responce?.requestNumber != null) {
            val args = android.os.Bundle().apply {
                putString("key_text_title", "Service Request ")
                putString("key_text_message", getString(R.string.ServiceRequest))
                putString("key_text_result", " Your Number :${responce.requestNumber}")
            }
            appRouter.navigateFragment(AppFeature.SUCCESS, args, NavigationStackAction.ADD_TO_ORIGIN)
        } else {
            Toast.makeText(
                requireContext(),
                context?.resources?.getString(R.string.sr_submit_error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // ── Fetch Flow ─────────────────────────────────────────────────────────────

    private fun handleProblemsResponse(baseResponse: BaseResponse<*>) {
        // Any failure here shows an error toast and the screen stays as it was. This includes a
        // data payload that is not ServiceProblemsData.
        try {
            if (baseResponse.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                val problemsData = baseResponse.data as ServiceProblemsData
                // The finished step is labelled before currentSrType advances, so its text names
                // the level just chosen. On the first fetch selectedProblem is null and the
                // placeholder row from setupViews stays as it is.
                selectedProblem?.let { addProblemStep(it, false) }
                // Moves currentSrType to whatever SrType.getSrType returns for the next type
                // number. buildSelectPrompt and refreshLastStatus then read this new level.
                currentSrType = SrType.getSrType(currentSrType.type + 1)
                serviceProblemsData = problemsData

                // Turns the trailing "Fetching" row into a "Select" prompt for the level that was
                // just loaded.
                refreshLastStatus()
                requireView().findViewById<SrProblemBottomView>(R.id.bottom_view_sr_problem).showProblems(
                    buildSelectPrompt(),
                    serviceProblemsData?.serviceProblems
                )
            } else {
                showFetchError()
            }
        } catch (_: Exception) {
            showFetchError()
        }
    }

    private fun showFetchError() {
        Toast.makeText(
            requireContext(),
            getString(R.string.sr_submit_error),
            Toast.LENGTH_SHORT
        ).show()
    }

    // ── BottomView Events ──────────────────────────────────────────────────────

    private fun handleProblemSelected(problem: ServiceProblem?) {
        // The list view is restored even when the selection is null.
        requireView().findViewById<SrProblemBottomView>(R.id.bottom_view_sr_problem).showProblemList()
        if (problem == null) return

        // The id must be recorded before buildFormData runs, because buildFormData reads srTypeId
        // or srSubTypeId for the current level.
        fillServiceRequest(problem)
        selectedProblem = problem

        if (currentSrType != SR_SUB_SUB_TYPE) {
            viewModel.submitVerifyRequest(buildFormData())
        } else {
            // srStep is 1 only after a status-row rewind. In that case the existing last row is
            // rewritten instead of a new one being added.
            if (srStep == 1) {
                updateProblemStep(problem, true, srLevel, srStep)
            } else if (currentSrType == SR_SUB_SUB_TYPE) {
                // Terminal step: the previous row is labelled, no placeholder is added, and the
                // form is shown next.
                addProblemStep(problem, true)
            }
            requireView().findViewById<SrProblemBottomView>(R.id.bottom_view_sr_problem).showSrForm()
        }
    }

    private fun handleStatusEvent(data: Array<Any>) {
        // data[0] carries the tapped row's tag text. The three checks below are independent ifs
        // that compare it ignoring case.
        val tag = data[0].toString()
        selectedProblem = null
        val dummy = ServiceProblem()

        // 1) Category tapped
        if (tag.equals(SrTag.Category.value, true) ||
            tag.equals("Fetching ${SrTag.Category.value}", true)) {
            currentSrType = NONE
            srLevel = 0
            srStep = 0
            // The list is cleared before addProblemStep(null, false), because addProblemStep
            // dereferences the problem whenever rows already exist.
            statusItems.clear()
            addProblemStep(null, false)
            viewModel.submitVerifyRequest(buildFormData())
        }

        // 2) SubCategory tapped
        if (tag.equals(SrTag.CATEGORY_SUB_TYPE.value, true)) {
            currentSrType = SR_TYPE
            srLevel = 1
            srStep  = 1
            // The dummy rebuilds the row from the stored request. Its id comes from srTypeId and
            // its description from problemDescription, which stays null until a form has been
            // filled.
            dummy.problemId    = generalServiceRequest!!.srTypeId
            dummy.description  = generalServiceRequest!!.problemDescription
            // Needs at least two rows, since removeAt throws otherwise. For example, [cat, sub,
            // subsub] becomes [cat, subsub]. updateProblemStep then relabels the last row and puts
            // a "Fetching Sub Category Type" row at index 1.
            statusItems.removeAt(1)
            updateProblemStep(dummy, false, srLevel, srStep)
            // selectedProblem was cleared above, so the response only advances the level and lists
            // the sub categories without adding a step.
            viewModel.submitVerifyRequest(buildFormData())
        }

        // 3) SubSubCategory tapped
        if (tag.equals(SrTag.CATEGORY_SUB_SUB_TYPE.value, true)) {
            currentSrType = SR_SUB_SUB_TYPE
            srLevel = 2
            srStep  = 1
            dummy.problemId    = generalServiceRequest!!.srSubTypeId
            dummy.description  = generalServiceRequest!!.problemDescription
            // This step is terminal, so no placeholder row is added.
            updateProblemStep(dummy, true, srLevel, srStep)
            // Reuses the last fetched list without a new request. serviceProblemsData!! throws if
            // no fetch has succeeded.
            requireView().findViewById<SrProblemBottomView>(R.id.bottom_view_sr_problem).showProblems(
                buildSelectPrompt(),
                serviceProblemsData!!.serviceProblems
            )
        }
    }

    // ── RecyclerView Setup ────────────────────────────────────────────────────

    private fun setupRecyclerView() {
        adapter = ServiceStatusAdapter(
            statusItems,
            resourceUtil,
            statusListener
        )
        requireView().findViewById<RecyclerView>(R.id.rv_status).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_status).adapter = adapter
    }

    // ── State Update Helpers ──────────────────────────────────────────────────

    private fun refreshLastStatus() {
        if (statusItems.isNotEmpty()) {
            val last = statusItems[statusItems.size - 1]
            // For example, with currentSrType SR_SUB_TYPE the row reads "Select Sub Category
            // Type".
            last.isVisible = false
            // Update the last item’s primary text when re-fetching
            last.primary = "Select ${
                when (currentSrType) {
                    SR_TYPE -> ""
                    SR_SUB_TYPE -> "Sub "
                    else -> "Sub Sub "
                }
            }Category Type"
            adapter?.notifyDataSetChanged()
        }
    }

    private fun addProblemStep(problem: ServiceProblem?, isTerminal: Boolean) {
        // The card is revealed on the first step that is added.
        if (requireView().findViewById<CardView>(R.id.cv_sr).visibility == View.GONE)
            requireView().findViewById<CardView>(R.id.cv_sr).visibility = View.VISIBLE

        if (statusItems.isNotEmpty()) {
            val prev = statusItems[statusItems.size - 1]
            prev.isVisible = false
            prev.isExpanded = true
            // The label names the level being completed. SR_TYPE gives "Category Type", and NONE
            // falls to the else branch and gives "Category Sub Sub Type".
            prev.primary = "Category ${
                when (currentSrType) {
                    SR_TYPE -> ""
                    SR_SUB_TYPE -> "Sub "
                    else -> "Sub Sub "
                }
            }Type"
            // problem must be non-null whenever rows already exist, or !! throws.
            prev.secondary = problem!!.description
        }

        if (!isTerminal) {
            val item = ServiceRequestState().apply {
                isVisible = true
                // The placeholder names the level to be fetched next, one ahead of the label
                // above. NONE gives "Fetching Category Type" and SR_TYPE gives "Fetching Sub
                // Category Type".
                primary   = "Fetching ${
                    when (currentSrType) {
                        NONE -> ""
                        SR_TYPE -> "Sub "
                        else -> "Sub Sub "
                    }
                }Category Type"
            }
            statusItems.add(item)
        }
        adapter?.notifyDataSetChanged()
    }

    private fun updateProblemStep(
        problem: ServiceProblem,
        isTerminal: Boolean,
        level: Int,
        step: Int
    ) {
        // ensure container is visible
        if (requireView().findViewById<CardView>(R.id.cv_sr).visibility == View.GONE)
            requireView().findViewById<CardView>(R.id.cv_sr).visibility = View.VISIBLE

        // update the last status line itself
        if (statusItems.isNotEmpty()) {
            val last = statusItems[statusItems.size - 1]
            last.isVisible = false
            last.isExpanded = true
            last.primary = "Category ${
                when (currentSrType) {
                    SR_TYPE -> ""
                    SR_SUB_TYPE -> "Sub "
                    else -> "Sub Sub "
                }
            }Type"
            last.secondary = problem.description
        }

        if (!isTerminal) {
            try {
                val item = ServiceRequestState().apply {
                    isVisible = true
                    primary = "${
                        if(currentSrType == NONE) ""
                        else if(currentSrType != SR_TYPE) "Sub Sub " else "Sub "
                    }Category Type"
                }
                // Step 0 appends the row. Any other step overwrites index level, and an
                // out-of-range index is swallowed by the catch, which leaves no placeholder row.
                if (step == 0) statusItems.add(item)
                else statusItems[level] = item
            } catch (_: Exception) {}
        }

        adapter?.notifyDataSetChanged()
    }

    /**
     * Called once currentSrType has moved to the level being listed; NONE gives a null prompt.
     */
    private fun buildSelectPrompt(): String? {
        return when (currentSrType) {
            SR_TYPE -> "Select ${SrTag.Category.value}"
            SR_SUB_TYPE -> "Select ${SrTag.CATEGORY_SUB_TYPE.value}"
            SR_SUB_SUB_TYPE -> "Select ${SrTag.CATEGORY_SUB_SUB_TYPE.value}"
            else -> null
        }
    }

    // ── Data & Helpers ────────────────────────────────────────────────────────

    private fun buildFormData(): HashMap<String, String> {
        val map           = HashMap<String, String>()
        // srCategory always names the level after currentSrType. The parent id is added only for
        // SR_TYPE and SR_SUB_TYPE, while every other level sends srCategory alone.
        val nextCategoryType   = SrType.getSrType(currentSrType.type + 1).srType
        map["srCategory"] = nextCategoryType

        when (currentSrType) {
            SR_TYPE    -> map[SR_TYPE.srId]    = generalServiceRequest!!.srTypeId
            SR_SUB_TYPE -> map[SR_SUB_TYPE.srId] = generalServiceRequest!!.srSubTypeId
            else       -> {}
        }
        return map
    }

    private fun loadCustomerAccount() {
        arguments?.let { b ->
            if (b.containsKey("customerAccountSi")) {
                // The account goes onto the shared ViewModel. A value of another type under this
                // key makes the cast throw.
                val acct = b.getSerializable("customerAccountSi") as CustomerAccountSi
                viewModel.customerAccount = acct
            }
        }
    }

    private fun fillServiceRequest(p: ServiceProblem) {
        // The request is created on the first selection. A NONE level still creates it but writes
        // no id.
        if (generalServiceRequest == null) {
            generalServiceRequest = GeneralServiceRequest()
        }
        when (currentSrType) {
            SR_TYPE    -> generalServiceRequest!!.srTypeId    = p.problemId
            SR_SUB_TYPE   -> generalServiceRequest!!.srSubTypeId = p.problemId
            SR_SUB_SUB_TYPE -> generalServiceRequest!!.srSubSubTypeProblemCode = p.problemId
            else -> {}
        }
    }
}
