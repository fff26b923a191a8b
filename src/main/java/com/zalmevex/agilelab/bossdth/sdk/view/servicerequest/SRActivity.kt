/*
 * Hosts one service-request feature in an activity with a single container. initViews reads the
 * AppFeature from the "keyFlow" extra and lets the home navigator from ServiceLocator load that
 * feature into R.id.l_placeholder. The on-screen back arrow and system Back both go through
 * onBackPressed.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.servicerequest

import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.di.ServiceLocator
import com.zalmevex.agilelab.bossdth.navigation.FeatureNavigator
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModelActivity

class SRActivity : BaseViewModelActivity<BaseViewModel>() {

    /**
     * The navigator is created while the activity is constructed and receives the activity itself
     * as its context.
     */
    private val router: FeatureNavigator = ServiceLocator.instance.createHomeNavigator(this);



    override fun initViews() {
        val backButton = findViewById<ImageView>(R.id.b_back)
        backButton?.setOnClickListener { onBackPressed() }
        // If the extra is missing, the cast of null to AppFeature throws, so callers must always
        // set "keyFlow".
        val feature = intent.getSerializableExtra("keyFlow") as AppFeature
        router.navigateToFeature(R.id.l_placeholder,feature)

    }

    override fun createViewModel(): BaseViewModel{
        return ViewModelProvider(this).get(BaseViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.mboss_activity_single
    }

    override fun onBackPressed() {
            // When only one back-stack entry is left, appRouter from the base class pops its own
            // stack before the normal Back handling runs. With more than one entry, only the
            // normal handling runs.
            if (supportFragmentManager.backStackEntryCount == 1) {
                appRouter.popBackStack()
                super.onBackPressed()
            } else {
                super.onBackPressed()
            }
    }


}
