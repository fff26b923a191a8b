package com.zalmevex.agilelab.bossdth.sdk.view.pack.broadcaster

/**
 * The broadcaster tab beside BundlePacksFragment and VasFragment (selected broadcaster bundles,
 * each removable) is packs2.SelectedBundlesFragment.
 */
typealias BroadcasterPacksFragment = com.zalmevex.agilelab.bossdth.sdk.view.packs2.SelectedBundlesFragment
