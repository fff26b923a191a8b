package com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff

/**
 * The type Pack tariff selected listener.
 *
 * @property fragment the fragment
 */
class PackTariffSelectedListener (private val fragment: OfferPacksFragment2) : TariffDetailFragment.TariffSelectionListener {
    /**
     * Expects the adapter to exist. The detail sheet is opened only from that adapter's own
     * callback.
     */
    override fun onTariffSelected(tariff: Tariff) {
        fragment.adapter!!.setSelectedTariff(tariff)
        // A full refresh is used because the old and new highlighted cards may be anywhere in the
        // list.
        fragment.adapter!!.notifyDataSetChanged()
    }
}
