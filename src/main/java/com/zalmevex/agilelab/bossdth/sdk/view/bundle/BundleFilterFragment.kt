package com.zalmevex.agilelab.bossdth.sdk.view.bundle

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The screen FragmentFactory builds for BUNDLE_FILTER. Nothing in the app navigates to that
 * feature and no layout or caller tells what it shows, so it holds only its arguments.
 */
class BundleFilterFragment : Fragment() {

    companion object {
        fun newInstance(bundle: Bundle?): BundleFilterFragment {
            val fragment = BundleFilterFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
