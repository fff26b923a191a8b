/*
 * Hosts the change-order flow in one activity. initViews reads the Zeeplex and recharge extras
 * from the launching intent, loads the CHANGE_ORDER feature into l_placeholder and wires a shared
 * search bar. Each edit in et_search is posted to searchQuery, whose observer caches it in
 * searchKeyword. A back stack listener shows the bar only on the pack and movie screens.
 * onBackPressed combines the back stack depth with the intent flags to choose between popping one
 * screen and finishing the activity.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.change

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModelActivity
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import com.zalmevex.agilelab.bossdth.sdk.view.single.SingleViewModel
import com.google.android.material.textfield.TextInputEditText

class ChangeOrderActivity : BaseViewModelActivity<SingleViewModel>() {
    /**
     * Set only in initViews, and true only when the intent carries is_from_zeeplex_flow as true.
     */
    var isFromZeeplexFlow = false
        private set


    /**
     * Read only inside the Zeeplex branch, so it stays null outside that flow even if the extra is
     * present.
     */
    var selectedSiForMovie: String? = null
        private set


    /**
     * Stays null unless the intent holds a non-null string under recharge_amount; a non-null value
     * makes back at depth two close the activity.
     */
    var rechargeAmount: String? = null
        private set

    /**
     * postValue delivers values on the main thread, and several quick posts may collapse into only
     * the latest one.
     */
    val searchQuery = MutableLiveData<String>()
    private var searchKeyword: String = ""

    override fun createViewModel(): SingleViewModel =
        ViewModelProvider(this).get(SingleViewModel::class.java)

    /**
     * Sets the empty query synchronously through value, so it must run on the main thread. It then
     * empties the field, which fires afterTextChanged and posts the empty string again.
     */
    fun resetSearchIfNotEmpty() {
        if (searchKeyword.isNotEmpty()) {
            searchQuery.value = ""
            clearSearchField()
        }
    }

    fun setSearchBarVisible(visible: Boolean) {
        val searchBar = findViewById<ConstraintLayout>(R.id.l_search)
        ViewUtils.setVisible(searchBar, visible)
    }

    override fun getLayoutId(): Int = R.layout.mboss_activity_change_order

    override fun initViews() {
        findViewById<ImageView>(R.id.b_back)?.setOnClickListener {
            onBackPressed()
        }

        // Check if this is Zeeplex flow before loading fragments
        if (intent.hasExtra("is_from_zeeplex_flow") && 
            intent.getBooleanExtra("is_from_zeeplex_flow", false)) {
            isFromZeeplexFlow = true
            // Extract selected SI for Zeeplex flow
            if (intent.hasExtra("selected_si_for_movie")) {
                selectedSiForMovie = intent.getStringExtra("selected_si_for_movie")
            }
        }

        // Extract recharge amount
        if (intent.hasExtra("recharge_amount") && 
            intent.getStringExtra("recharge_amount") != null) {
            rechargeAmount = (intent?.getStringExtra("recharge_amount"))
        }

        appRouter.navigateFragmentInContainer(
            AppFeature.CHANGE_ORDER,
            R.id.l_placeholder,
            null,
            NavigationStackAction.ADD_TO_ORIGIN
        )

        // The observer follows the activity lifecycle, so searchKeyword only updates while the
        // activity is at least started.
        searchQuery.observe(this) {
            searchKeyword = it
        }

        // --- Search logic ---
        val closeBtn = findViewById<ImageView>(R.id.iv_close)
        // The close button starts hidden and is shown on each text change only while the field
        // has text.
        ViewUtils.hide(closeBtn)

        findViewById<TextInputEditText>(R.id.et_search).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Example: deleting the last character leaves s empty, so the close button is hidden
            // and an empty query is posted.
            override fun afterTextChanged(s: Editable?) {
                val closeBtn = findViewById<ImageView>(R.id.iv_close)
                ViewUtils.setVisible(closeBtn, !s.isNullOrEmpty())
                searchQuery.postValue(s.toString())
            }
        })

        // Clearing the text here goes through afterTextChanged, which hides this button and posts
        // an empty query.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            findViewById<TextInputEditText>(R.id.et_search).setText("")
        }

        supportFragmentManager.addOnBackStackChangedListener {
            // With an empty back stack the index is -1, getBackStackEntryAt throws, and the bar
            // keeps its previous visibility.
            try {
                // Show search bar only for PACKS_ADD and BROWSE_MOVIE
                val backStackEntry =
                    supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
                val fragmentTag = backStackEntry.name
                
                // Check if current fragment should show search bar
                val shouldShowSearch = fragmentTag == AppFeature.PACKS_ADD.featureId || 
                                     fragmentTag == AppFeature.BROWSE_MOVIE.featureId
                
                setSearchBarVisible(shouldShowSearch)
            } catch (e: Exception) {
                // Ignored, e.g. when the back stack is empty
            }
        }
        
        // Initially hide search bar
        setSearchBarVisible(false)
    }

    fun clearSearchField() {
        findViewById<TextInputEditText>(R.id.et_search).setText(null)
    }

    override fun onBackPressed() {
        // Example: with three entries no special branch matches, and the default back pops one
        // entry. At two entries, a Zeeplex or recharge launch skips the first entry and closes the
        // activity.
        if (supportFragmentManager.backStackEntryCount == 1) {
            // Only one fragment left: pop it, then exit the activity.
            appRouter.popBackStack()
            super.onBackPressed()
        } else if (supportFragmentManager.backStackEntryCount == 2 && isFromZeeplexFlow){
            // If its Zeeplex flow
            finish()
        } else if (supportFragmentManager.backStackEntryCount == 2 && rechargeAmount != null){
            // If it was opened with a recharge amount
            finish()
        }
        else {
            super.onBackPressed()
        }
    }


}
