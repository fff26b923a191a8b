/*
 * Hosts the order acquisition flow: a toolbar with a back button, a search field and a cart badge
 * above a fragment back stack. initViews binds the view model and copies the segmented-offer
 * intent extras into it. It also observes account status to set the button state and schedules the
 * account-id fetch. Back-stack changes switch cart and search visibility based on the name of the
 * top entry. Back presses on the order, customer-info or VAS entries either ask for confirmation
 * or require a VAS selection before popping. applySelectedTariff sends the view model's selected
 * tariff to the cart operation that matches its offer type.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.MutableLiveData
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.navigation.MainView
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbDetail
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.view.BaseActivity
import com.zalmevex.agilelab.bossdth.sdk.view.hide
import com.zalmevex.agilelab.bossdth.sdk.view.showAlertDialog
import com.zalmevex.agilelab.bossdth.sdk.view.visible
import com.google.android.material.textfield.TextInputEditText

// CHECKSTYLE:OFF
class OrderActivity : BaseActivity() {
    /**
     * Created during construction with this activity; it drives the badge, the button state and
     * the refreshing flag.
     */
    private var placeholderController: MainView = ServiceLocator.createCartPresenter(this)

    /**
     * Fed by the search field's text watcher; its observer copies each value into searchText.
     */
    val searchQuery = MutableLiveData<String>()

    /**
     * Latest search value seen by the observer; resetSearchIfNotEmpty uses it to decide whether to
     * clear.
     */
    private var searchText: String = ""

    private var fromSegmentedFlow: Boolean = false

    /**
     * Assigned only when both segmented-flow extras are present; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedSegmentedOfferData: Tariff

    /**
     * Looked up again with findViewById on every access.
     */
    val closeIcon: ImageView
        get() = findViewById(ViewIds.iv_close)

    private lateinit var viewModel: OrderAcquisitionViewModel

    override fun getLayoutId(): Int = LayoutRes.mboss_activity_order

    override fun initViews() {
        // Scoped to this activity, so the same view model instance survives configuration changes.
        viewModel = ViewModelProvider(this)[OrderAcquisitionViewModel::class.java]
        observeViewModel(viewModel)
        // The draft's item count, published by the view model, feeds the toolbar cart badge.
        viewModel.pageLiveData.observe(this) { setCartCount(it ?: 0) }
        placeholderController.showBadge(ViewIds.l_placeholder)

        searchQuery.observe(this) { onSearchTextChanged(it) }
        // Read from the "isNewCustomer" extra and defaulting to true when the extra is absent.
        val isGSTUser =
            intent.getBooleanExtra(
                "isNewCustomer",
                true
            )

        // The flag is only ever set to true here; when the extra is missing or false, isEnableFlag
        // is left as it is.
        if (intent.hasExtra("isEligibleForSegmentedOfferFlow") &&
            intent.getBooleanExtra("isEligibleForSegmentedOfferFlow", false)
        ) {
            viewModel.isEnableFlag = true
        }

        // Both extras are required; the tariff extra must deserialize to a Tariff or the cast
        // throws.
        if (intent.hasExtra("isFromSegmentedFlow") && intent.hasExtra("selectedSegmentedTariff")) {
            fromSegmentedFlow = intent.getBooleanExtra("isFromSegmentedFlow", true)
            selectedSegmentedOfferData =
                intent.getSerializableExtra("selectedSegmentedTariff") as Tariff

            viewModel.selectedTariff = selectedSegmentedOfferData
            viewModel.isMduFlag = fromSegmentedFlow
        }

        // Every emission reuses the isGSTUser value captured above, so the button state follows
        // only the latest account status.
        viewModel.checkAccountStatus().observe(this) { canUserProceed ->
            onCustomerStateChanged(isGSTUser, canUserProceed)
        }

        // Both start hidden; hiding the search bar also clears its text.
        setCartVisible(false)
        setSearchVisible(false)

        // fetchAccountIds runs on the main thread 120 ms after initViews.
        Handler(Looper.getMainLooper()).postDelayed({ onDelayedStart() }, 120)

        closeIcon.hide()
        findViewById<TextInputEditText>(ViewIds.et_search).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) = Unit

                override fun afterTextChanged(s: Editable?) {
                    // The close icon is shown only while the field holds text.
                    closeIcon.visible(!s.isNullOrEmpty())
                    // postValue delivers on a later main-loop pass, so rapid edits may reach the
                    // observer only as the last value.
                    searchQuery.postValue(s.toString())
                }
            }
        )

        closeIcon.setOnClickListener { onClearSearchClick(it) }

        findViewById<ConstraintLayout>(ViewIds.l_cart).setOnClickListener { onCartClick(it) }

        supportFragmentManager.addOnBackStackChangedListener { onBackStackChanged() }

        findViewById<ImageView>(ViewIds.b_back).setOnClickListener { onBackButtonClick(it) }
    }

    private fun onSearchTextChanged(text: String) {
        searchText = text
    }

    private fun onCustomerStateChanged(
        isGSTUser: Boolean,
        canProceed: Boolean,
    ) {
        placeholderController.setButtonsState(
            canProceed,
            isGSTUser,
            fromSegmentedFlow
        )
    }

    private fun onDelayedStart() {
        viewModel.fetchAccountIds()
    }

    private fun onClearSearchClick(it: View) {
        // Clearing the field fires afterTextChanged, which hides the close icon and posts an empty
        // query.
        findViewById<TextInputEditText>(ViewIds.et_search).setText("")
    }

    private fun onCartClick(it: View) {
        // A cart tap only resets the refreshing state; no navigation happens here.
        placeholderController.setRefreshing(false)
    }

    private fun onBackStackChanged() {
        try {
            // With an empty back stack the index is -1, the lookup throws, and cart and search
            // visibility stay as they were.
            val activeFragment =
                supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
            // For example, when the top entry is named ORDER_FRAGMENT's id, the cart is shown and
            // the search bar is hidden and cleared.
            setCartVisible(activeFragment.getName() == AppFeature.ORDER_FRAGMENT.featureId)
            setSearchVisible(activeFragment.getName() == AppFeature.PACKS_ADD.featureId)
        } catch (e: Exception) {
        }
    }

    private fun onBackButtonClick(it: View) {
        onBackPressed()
    }

    fun setCartCount(count: Int) {
        findViewById<TextView>(ViewIds.tv_cart_count).text = count.toString()
    }

    fun setCartVisible(show: Boolean) {
        findViewById<ConstraintLayout>(ViewIds.l_cart).visible(show)
    }

    fun setSearchVisible(show: Boolean) {
        // Text is cleared before hiding, so the watcher resets searchQuery as well.
        if (!show) {
            clearSearchText()
        }
        findViewById<ConstraintLayout>(ViewIds.l_search).visible(show)
    }

    override fun onBackPressed() {
        // Only the top back-stack entry decides the behaviour; with an empty stack, default back
        // handling runs.
        if (supportFragmentManager.backStackEntryCount >= 1) {
            val backStCount = supportFragmentManager.backStackEntryCount

            if (supportFragmentManager.getBackStackEntryAt(backStCount - 1).getName() ==
                AppFeature.ORDER_FRAGMENT.featureId
            ) {
                // Leaving the order entry also resets avPinLiveData and the view model's count.
                // The default back handling runs only if the pop left the stack empty.
                showAlertDialog(
                    "Exit?",
                    "Order is incomplete.\n\nIt will not be saved.",
                    "Exit",
                    onOkClick = {
                        viewModel.avPinLiveData.setValue(null)
                        viewModel.count = 0
                        appRouter.popBackStack()
                        if (supportFragmentManager.backStackEntryCount == 0) {
                            super.onBackPressed()
                        }
                    },
                    "Stay"
                )
            } else if (supportFragmentManager.getBackStackEntryAt(backStCount - 1).getName() ==
                AppFeature.CUSTOMER_INFO_ENTER.featureId
            ) {
                // Same confirmation as the order entry, but no view-model state is reset.
                showAlertDialog(
                    "Exit?",
                    "Order is incomplete.\n\nIt will not be saved.",
                    "Exit",
                    onOkClick = {
                        appRouter.popBackStack()
                        if (supportFragmentManager.backStackEntryCount == 0) {
                            super.onBackPressed()
                        }
                    },
                    "Stay"
                )
            } else if (supportFragmentManager.getBackStackEntryAt(backStCount - 1).getName() ==
                AppFeature.VAS_ADD.featureId
            ) {
                // Leaving the VAS entry waits for the current draft, and onVasResult decides
                // whether the pop is allowed.
                viewModel.fetchCurrentSi().observe(this) { result ->
                    onVasResult(result)
                }
            } else {
                // Any other entry pops without a prompt.
                appRouter.popBackStack()
                if (supportFragmentManager.backStackEntryCount == 0) {
                    super.onBackPressed()
                }
            }
        } else {
            if (supportFragmentManager.backStackEntryCount == 0) {
                super.onBackPressed()
            }
        }
    }

    private fun onVasResult(result: SiDraftManager.SiContainer?) {
        // A null result or a missing vasBundle blocks leaving and shows a prompt; otherwise the
        // entry is popped.
        if (result?.vasBundle == null) {
            showAlertDialog(
                "Please select one VAS option",
                "You need to select one VAS option to complete the order.",
                "Okay"
            )
        } else {
            appRouter.popBackStack()
            if (supportFragmentManager.backStackEntryCount ==
                0
            ) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Setting null text empties the field and fires the text watcher.
     */
    fun clearSearchText() = findViewById<TextInputEditText>(ViewIds.et_search).setText(null)

    /**
     * Does nothing when the last seen query is already empty.
     */
    fun resetSearchIfNotEmpty() {
        if (searchText.isNotEmpty()) {
            // setValue updates searchText right away, unlike the watcher's postValue, and it must
            // be called on the main thread.
            searchQuery.setValue("")
            clearSearchText()
        }
    }

    fun applySelectedTariff() {
        // When no tariff is selected, only the avPin validity flag below is posted.
        val tariff = viewModel.selectedTariff
        if (tariff != null) {
            // Both stbType and description take the tariff's offer category.
            val selectedStb = StbDetail().apply {
                stbType = tariff.getOfferCategory()
                description = tariff.getOfferCategory()
            }
            viewModel.selectStbDetail(selectedStb)
            // "ALP", "BBP" and "VAS" turn on the matching bundle toggle; "ABP" and any other type
            // are added to the cart directly.
            when (tariff.offerType) {
                "ALP" -> viewModel.toggleALaCartaBundle(
                    tariff,
                    true
                )

                "ABP" -> viewModel.addTariffToCart(tariff)

                "BBP" -> viewModel.toggleBroadcasterBundle(
                    tariff,
                    true
                )

                "VAS" -> viewModel.toggleVasBundle(
                    tariff,
                    true
                )

                else -> viewModel.addTariffToCart(tariff)
            }
        }
        // Posted whether or not a tariff was applied.
        viewModel.avPinValidLiveData.postValue(true)
    }
}
