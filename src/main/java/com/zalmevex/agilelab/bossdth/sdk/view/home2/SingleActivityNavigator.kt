/*
 * Implements MpinNavigator by starting SingleActivity from the given activity. Each intent carries
 * the chosen AppFeature, and the mini statement intent also carries the entered MPIN.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.home2

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.view.single.SingleActivity

/**
 * Every feature opens in SingleActivity, which chooses its screen from the AppFeature under
 * its feature key.
 */
class SingleActivityNavigator(
    private val context: AppCompatActivity
) : MpinNavigator {

    override fun openMiniStatement(mpin: String) {
        val bundle = Bundle().apply {
            putString("mpin", mpin)
        }
        context.startActivity(
            Intent(context, SingleActivity::class.java).apply {
                putExtra(SingleActivity.getFeatureKey(), AppFeature.MINI_STATEMENT)
                // The MPIN goes as a separate "mpin" string extra, merged beside the feature
                // extra.
                putExtras(bundle)
            }
        )
    }

    override fun openMpinForgot() {
        context.startActivity(
            Intent(context, SingleActivity::class.java).apply {
                // The forgot flow sends only the feature extra.
                putExtra(SingleActivity.getFeatureKey(), AppFeature.MPIN_FORGOT)
            }
        )
    }
}
