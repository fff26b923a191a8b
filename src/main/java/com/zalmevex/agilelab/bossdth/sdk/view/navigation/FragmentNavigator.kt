/*
 * Holds the activity and the NavigationManager used for fragment navigation. replaceFragment adds
 * the new fragment on top of whatever R.id.l_placeholder already shows instead of removing it. It
 * records the transaction on the back stack under the tag, so Back takes the fragment off again.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zalmevex.agilelab.bossdth.R
import com.zalmevex.agilelab.bossdth.navigation.NavigationManager

open class FragmentNavigator(private val activity: AppCompatActivity, private val appRouter: NavigationManager) {

    fun replaceFragment(fragment: Fragment, tag: String) {
        val transction = activity.getSupportFragmentManager().beginTransaction()
        transction.add(R.id.l_placeholder, fragment)
        transction.addToBackStack(tag)
        transction.commit()
    }

    fun getActivity(): AppCompatActivity {
        return activity
    }

    fun getAppRouter(): NavigationManager {
        return appRouter
    }
}
