/*
 * Hosts the customer-login flow: initViews wires the back button and, when the launching intent
 * carries a "bundle" extra, puts a CustomerLoginFragment built from that bundle into the fragment
 * container. Views are looked up through a per-activity id-to-view cache, and the toolbar title
 * view is exposed so other code can change it. Back presses are routed by the name of the top
 * back-stack entry, either to the default activity handling or to appRouter.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.mitrahome

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.StringResources
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModelActivity
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.customerlogin.CustomerLoginFragment
import com.zalmevex.agilelab.bossdth.sdk.view.single.SingleViewModel

class MitraNewFlowBaseActivity : BaseViewModelActivity<SingleViewModel>() {
    /**
     * Assigned in initViews; reading it earlier through getToolbarTextView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toolbarTextView: TextView
    private val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int = LayoutRes.activity_mitra_new_flow_base

    override fun initViews() {
        toolbarTextView = findViewById(ViewIds.tv_toolbar_title)
        findCachedViewById<ImageButton>(ViewIds.ib_back)?.setOnClickListener { onBackButtonClicked(it) }
        intent.getBundleExtra("bundle")?.let {
            // The replace is committed without addToBackStack, so this first fragment is not a
            // back-stack entry, and a back press while it shows reaches the zero-entry branch of
            // onBackPressed.
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(ViewIds.fragment_container, CustomerLoginFragment.newInstance(it))
            ft.commit()
        }
    }

    private fun onBackButtonClicked(it: View) {
        onBackPressed()
    }

    /**
     * Scoped to this activity, so the same SingleViewModel instance is kept across configuration
     * changes for as long as the activity lives.
     */
    override fun createViewModel(): SingleViewModel =
        ViewModelProvider(this@MitraNewFlowBaseActivity).get(SingleViewModel::class.java)

    // looks up a view once and keeps it for later calls
    fun <T : View?> findCachedViewById(id: Int): T? {
        var view: T? = viewCache[id] as T?
        if (view == null) {
            // Misses are not cached, so an id that is absent now is searched again on the next
            // call.
            view = findViewById<T?>(id)
            if (view == null)
                return view
            viewCache[id] = view!!
        }
        return view
    }

    fun getToolbarTextView(): TextView {
        return toolbarTextView
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount >= 1) {
            // Example: with entries [A, the SEGMENTED_OFFER_FLOW id] on top, the title is reset to
            // the customer-identification prompt and the default handling pops that entry; with
            // any other name on top, appRouter pops instead and the activity runs its own back
            // handling only if the stack then reads empty.
            if (supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name == AppFeature.SEGMENTED_OFFER_FLOW.featureId) {
                findCachedViewById<TextView>(ViewIds.tv_toolbar_title)!!.setText(resources.getString(StringResources.enter_customer_identification_no))
                super.onBackPressed()
            } else {
                appRouter.popBackStack()
                if (supportFragmentManager.backStackEntryCount == 0) {
                    super.onBackPressed()
                }
            }
        } else if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        }
    }
}
