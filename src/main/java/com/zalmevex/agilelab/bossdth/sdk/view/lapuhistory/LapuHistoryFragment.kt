/*
 * Shows paged transaction history from an activity-scoped LapuViewModel. The list is filtered by
 * an account number typed into the search field and by a date picked in DateFilterFragment. Page 0
 * loads on setup and again whenever search, the date filter, clear or swipe refresh clears the
 * adapter and resets pageNumber. EndlessScrollListener then requests pages 1, 2 and so on, each
 * followed by a loading footer. The scroll listener reads the loading and endReached flags to hold
 * off or stop requests. A row click opens the reversal screen, and the balance is fetched only
 * after an MPIN is entered in a bottom sheet.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.lapuhistory

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalmevex.agilelab.bossdth.network.EndlessScrollListener
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuTransactionHistoriesItemVO
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.view.BaseFragment
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener
import com.zalmevex.agilelab.bossdth.sdk.view.lapu.LapuViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.filter.DateFilterFragment
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpBottomSheetFragment
import com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpListener
import kotlinx.android.synthetic.main.mboss_fragment_lapu_transaction_histories.*
import kotlinx.android.synthetic.main.mboss_fragment_lapu_transaction_histories.view.*

class LapuHistoryFragment : BaseFragment<LapuViewModel>(),
    DateFilterFragment.FilterListener,
    SwipeRefreshLayout.OnRefreshListener {
    // Index of the last page requested. It is raised before each scroll load and reset to 0 by
    // every fresh search, filter, clear or refresh.
    private var pageNumber: Int = 0
    // Set on an error response so isLastPage reports true to the scroll listener; a later success
    // clears it.
    private var endReached: Boolean = false
    // Set by loadMore and cleared on success. The scroll listener reads it through isLoading.
    private var loading: Boolean = false
    // Sent as accountNo. Only a 10-character entry in the search field sets it; clear and refresh
    // set it back to "".
    private var searchQuery: String = ""
    private lateinit var lapuAdapter: LapuHistoryAdapter
    // Date filter value from onFilterApplied, passed to fetchLapuHistory; onRefresh sets it back
    // to "".
    private var selectedDate: String=""

    companion object HistoryFragmentFactory {
        /**
         * Attaches the given bundle as the fragment's arguments.
         */
        fun newInstance(bundle: Bundle): LapuHistoryFragment {
            return LapuHistoryFragment().apply {
                arguments = bundle
            }
        }
    }
    // Acts only when exactly one element arrives. It serializes that transaction under
    // "key_selected_object" and routes to the reverse-wrong-recharge feature.
    private val transactionClickListener =
        OnItemClickListener { list ->
            if (list.size == 1) {
                val transaction = list[0] as LapuTransactionHistoriesItemVO
                val bundle = Bundle().apply {
                    putSerializable(
                        "key_selected_object",
                        transaction
                    )
                }
                appRouter.startSingleActivity(AppFeature.SINGLE, bundle, AppFeature.REVERSE_WRONG_RECHARGE)
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Asks themeColors to hide the keyboard for the search field as the view is torn down.
        themeColors.hideKeyboard(activity!!, view!!.et_Search)
    }

    // Scoped to the activity, so the view model outlives this fragment's view.
    override fun createViewModel() = ViewModelProvider(requireActivity())[LapuViewModel::class.java]

   override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(
            LayoutRes.mboss_fragment_lapu_transaction_histories, container, false
        )
    }


   override fun setupViews(view: View) {
        // Order matters here. setupRecyclerView initialises the lateinit lapuAdapter, which
        // onHistoryResult needs when the first page requested by loadHistory arrives.
        refreshView.setOnRefreshListener(this)
        setupRecyclerView(view)
        loadHistory(0, false)
        setupSearchField(view)
        view.btn_close.setOnClickListener { onClearSearchClick(view, it) }
        view.iv_available_lapu_balance.setOnClickListener { view -> onBalanceClick(view) }
        view.cl_date_filter.setOnClickListener { view -> onDateFilterClick(view) }
    }

    @SuppressLint("RestrictedApi")
    private fun setupSearchField(view: View) {
        view.btn_close.visibility = View.GONE
        view.et_Search.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A complete 10-digit number triggers a new search
                    if (s.toString().length == 10) {
                        // The old rows are cleared before page 0 is requested so the new results
                        // do not mix with the previous query's rows.
                        lapuAdapter.clearItems()
                        pageNumber = 0
                        searchQuery = s.toString()
                        loadHistory(0, false)
                    }else{
                        // Any other length, including an empty field, only shows the close button.
                        // For example, nine digits show it and the tenth digit starts the search.
                        view.btn_close.visibility = View.VISIBLE
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            }
        )
    }

     // Observes the view model's result with the fragment as lifecycle owner. Each emission goes
     // to onHistoryResult with this call's page and footer choice.
     private fun loadHistory(page: Int, addFooter: Boolean) {
        viewModel.fetchLapuHistory(
            accountNo = searchQuery,
            pageIndex = page,
            selectedDate
        ).observe(this) {
            onHistoryResult(page, addFooter, it)
        }
    }
    private fun onHistoryResult(
        page: Int,
        addFooter: Boolean,
        response: LapuViewModel.LapuHistoryResponse
    ) {
        // Only SUCCESS with data and ERROR are handled; any other status leaves the list as it is.
        if (response.apiResponseStatus == ApiResponseStatus.SUCCESS && response.data != null) {
            // Only a footer is removed: page 0 normally has none, and the first scroll page finds
            // none either, since footers are added after a scroll page's items.
            if (lapuAdapter.isLoadingMore()) {
                lapuAdapter.removeLoadingFooter()
            }
            lapuAdapter.addItems(response.data)
            if (addFooter) lapuAdapter.addLoadingFooter()
            loading = false
            endReached = false
        } else if (response.apiResponseStatus == ApiResponseStatus.ERROR) {
            if (lapuAdapter.isLoadingMore()) {
                lapuAdapter.removeLoadingFooter()
            }
            // The scroll listener is now told the last page was reached, and paging starts again
            // from 0.
            endReached = true
            pageNumber = 0
        }
    }
    private fun setupRecyclerView(view: View) {
        view.rv_histories.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        view.rv_histories.layoutManager = layoutManager
        // The adapter starts from an empty, non-null list, which its !! accesses require.
        lapuAdapter = LapuHistoryAdapter(
            historyList = arrayListOf(),
            transactionClickListener
        )
        view.rv_histories.adapter = lapuAdapter
        view.rv_histories.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            override fun isLoading(): Boolean {
                return loading
            }

            override fun isLastPage(): Boolean {
                return endReached
            }

            // Example: after page 0, the first scroll requests page 1 with a footer, and loading
            // stays true until a page succeeds.
            override fun loadMore() {
                loading = true
                pageNumber += 1
                loadHistory(pageNumber, true)
            }
        })
    }

    // Gives the dialog the current date title as "PreviousSelect" and routes its result back
    // through listener.
    private fun openDateFilter(listener: DateFilterFragment.FilterListener) {
        DateFilterFragment.newInstance(
            bundle = Bundle().apply {
                putString(
                    "PreviousSelect",
                    tvdate_view.text.toString()
                )
            }
        ).apply {
            setFilterListener(listener)
        }.show(activity!!.supportFragmentManager, "dateFilter")
    }

    private fun openMpinDialog(listener: OtpListener) {
        // newInstance may return null, in which case no dialog is shown.
        OtpBottomSheetFragment.newInstance(null)?.apply {
            setListener(listener)
        }?.show(activity!!.supportFragmentManager, AppFeature.MPIN_VERIFY.featureId)
    }

    // Keeps the current search query and restarts from page 0 with the new date.
    override fun onFilterApplied(selectDate: String, dateTitle: String) {
        selectedDate = selectDate
        tvdate_view.text = dateTitle
        lapuAdapter.clearItems()
        pageNumber = 0
        loadHistory(0, false)
    }

    // Resets search, date and the title to their defaults, stops the spinner at once and reloads
    // page 0. Setting the text to "" also runs the search watcher, which sees length 0 and does
    // not search.
    override fun onRefresh() {
        lapuAdapter.clearItems()
        pageNumber = 0
        searchQuery = ""
        selectedDate =""
        et_Search.setText("")
        tvdate_view.text = getString(StringResources.today)
        refreshView.isRefreshing = false
        loadHistory(0, false)
    }

    private fun onClearSearchClick(searchView: View, clicked: View) {
        // Setting the text runs the watcher, which shows the close button; that is why the button
        // is hidden again as the last step.
        searchView.et_Search.text = null
        themeColors.hideKeyboard(activity!!, searchView.et_Search)
        lapuAdapter.clearItems()
        pageNumber = 0
        searchQuery = ""
        loadHistory(0, false)
        searchView.btn_close.visibility = View.GONE
    }
    private fun onBalanceClick(view: View) {
        openMpinDialog(object : OtpListener {
            override fun onOtpFailed(failureMessage: String) {
                showError("MPIN Error", failureMessage)
            }

            override fun onOtpReceived(mPin: String) {
                // viewLifecycleOwner throws when there is no view, so an MPIN arriving after the
                // view is gone is ignored.
                if (this@LapuHistoryFragment.view == null) return
                viewModel.fetchBalanceStatus(mPin).observe(viewLifecycleOwner) {
                    // A null or empty balance leaves the previous text in place.
                    if(!it.isNullOrEmpty()){
                        tv_availableBalance.text = "₹ $it"
                    }
                }
            }
        })
    }

    // Passes this fragment as the listener, so the chosen date arrives in onFilterApplied.
    private fun onDateFilterClick(view: View) {
        openDateFilter(this)
    }
}
