/*
 * Lists offer packs and binds each row as one of two layouts. A leaf shows one chosen tariff's
 * name, price, validity and a selected mark; a parent prompt shows the offer name and "Select
 * Pack". The adapter holds the current tariff selection, and setSelectedTariff replaces it and
 * rebinds every row so the leaf/parent choice and the marks follow it. Taps go to the constructor
 * callbacks: a parent row reports its offer, a leaf selects its tariff, asks for removal or shows
 * a toast, and both info icons report the offer. OfferFilter searches the full offer list by text
 * and swaps in the matching subset.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.bundle.pack.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.OfferPack
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.view.ViewUtils
import timber.log.Timber

class TariffSelectAdapter(
    private val context: Context,
    private val offers: List<OfferPack>?,
    private var selectedTariff: Tariff?,
    private val onOfferSelectClick: (OfferPack) -> Unit,
    private val onTariffSelectClick: (Tariff) -> Unit,
    private val onPackRemoveClick: () -> Unit,
    private val onViewInfoClick: (OfferPack) -> Unit
) :
    RecyclerView.Adapter<TariffSelectAdapter.OfferViewHolder>(), Filterable {

    /**
     * Rows are drawn from this list, not from offers. It starts as the full offers list and is
     * replaced by filter results; offers itself is never reassigned, so clearing the query
     * restores every offer.
     */
    private var filteredOffers: List<OfferPack>? = offers

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        try {
            // Exceptions during bind, including a null filtered list, are logged with Timber and
            // the row is left as it was.
            holder.bind(filteredOffers!![position])
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        return OfferViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(LayoutRes.mboss_row_tariff_select, parent, false)
        )
    }

    /**
     * Only swaps the list and does not notify, so callers such as publishResults must call
     * notifyDataSetChanged afterwards.
     */
    fun setFilteredOffers(offers: List<OfferPack>?) {
        this.filteredOffers = offers
    }

    fun getSelectedTariff() = this.selectedTariff

    fun setSelectedTariff(tariff: Tariff?) {
        this.selectedTariff = tariff
        // The whole list is rebound because any row's match against the selection, and so whether
        // it draws as leaf or parent, can change.
        notifyDataSetChanged()
    }

    override fun getItemCount() = filteredOffers?.size ?: 0

    override fun getFilter(): Filter {
        return this.OfferFilter()
    }

    inner class OfferViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {
        fun bind(offer: OfferPack) {
            // With more than one tariff, the first one flagged isSelected or equal to the
            // adapter's selection is shown as a leaf. If none matches, the parent prompt is shown.
            // A single tariff is always a leaf. An offer with no tariffs shows the parent prompt.
            if (offer.tariffs.size > 1) // if has dbr
            {
                var selected = false
                var tariff: Tariff? = null
                for ((index, t) in offer.tariffs.withIndex()) {
                    // The tariff's own isSelected flag is tested before equality with the
                    // adapter's selection, and the first match in list order wins. So if two
                    // tariffs are flagged, only the earlier one is shown.
                    if (t.isSelected || t == getSelectedTariff()) {
                        selected = true
                        tariff = offer.tariffs[index]
                        break
                    }
                }

                if (selected) bindSelected(offer, tariff!!)
                else bindDefault(offer)

            } else if (offer.tariffs.isNotEmpty()) {   // no DBR
                bindSelected(offer, offer.tariffs[0])
            } else {
                bindDefault(offer)
            }
        }

        private fun bindSelected(offer: OfferPack, tariff: Tariff) {
            //parent
            ViewUtils.hide(root.findViewById(ViewIds.l_tariff_parent))
            //leaf
            ViewUtils.show(root.findViewById(ViewIds.l_tariff_leaf))
            // Every optional field's visibility is set explicitly on each bind because a recycled
            // row may still carry the other layout's state.
            val tvDbr = root.findViewById<TextView>(ViewIds.tv_dbr)
            ViewUtils.hide(tvDbr)
            val tvSdc = root.findViewById<TextView>(ViewIds.tv_sd_channel_count)
            ViewUtils.hide(tvSdc)
            val tvHdc = root.findViewById<TextView>(ViewIds.tv_hd_channel_count)
            ViewUtils.hide(tvHdc)
            val tvOC = root.findViewById<TextView>(ViewIds.tv_old_cost)
            ViewUtils.hide(tvOC)
            val tvNC = root.findViewById<TextView>(ViewIds.tv_new_cost)
            ViewUtils.hide(tvNC)
            val tvCost = root.findViewById<TextView>(ViewIds.tv_cost)
            ViewUtils.show(tvCost)
            val tvValidity = root.findViewById<TextView>(ViewIds.tv_validity)
            ViewUtils.show(tvValidity)
            val tvGenericInfo = root.findViewById<TextView>(ViewIds.tv_generic_info)
            ViewUtils.hide(tvGenericInfo)

            var isSurcharged = false

            // A tariff counts as chosen when it equals the adapter's selection, came from source,
            // or is flagged isSelected. For a single-tariff offer none of these may hold, and then
            // the leaf shows without the selected mark.
            if (getSelectedTariff() == tariff || tariff.isFromSource || tariff.isSelected) {
                isSurcharged = true
            }

            // The selected mark's visibility follows isSurcharged exactly, as does the tap
            // behaviour below.
            ViewUtils.setVisible(root.findViewById<ImageView>(ViewIds.iv_selected), isSurcharged)

            root.findViewById<TextView>(ViewIds.tv_name).text = tariff.description
            root.findViewById<TextView>(ViewIds.tv_cost).text = "₹${tariff.priceWithTax}"
            root.findViewById<TextView>(ViewIds.tv_validity).text =
                "Validity: " + tariff.validity + " day(s)"

            // A source tariff only shows a toast, even though it also counts as chosen. Otherwise
            // an unchosen tariff is reported for selection and a chosen one triggers removal.
            // isSurcharged is captured at bind time, so it reflects the selection as of the last
            // rebind.
            root.findViewById<CardView>(ViewIds.l_container).setOnClickListener {
                if (tariff.isFromSource)
                    Toast.makeText(context, "Pack previously selected!", Toast.LENGTH_SHORT).show()
                else if (!isSurcharged) {
                    onTariffSelectClick(tariff)
                } else {
                    onPackRemoveClick()
                }
            }

            root.findViewById<ImageView>(ViewIds.iv_info_leaf).setOnClickListener {
                onViewInfoClick(offer)
            }

        }

        /**
         * Mirrors bindSelected's visibility setup, but hides the price, the validity and the
         * selected mark and shows the generic info line.
         */
        private fun bindDefault(offer: OfferPack) {
            ViewUtils.show(root.findViewById(ViewIds.l_tariff_parent))
            //leaf
            ViewUtils.hide(root.findViewById(ViewIds.l_tariff_leaf))
            val tvDbr = root.findViewById<TextView>(ViewIds.tv_dbr)
            ViewUtils.hide(tvDbr)
            val tvSdc = root.findViewById<TextView>(ViewIds.tv_sd_channel_count)
            ViewUtils.hide(tvSdc)
            val tvHdc = root.findViewById<TextView>(ViewIds.tv_hd_channel_count)
            ViewUtils.hide(tvHdc)
            val tvOC = root.findViewById<TextView>(ViewIds.tv_old_cost)
            ViewUtils.hide(tvOC)
            val tvNC = root.findViewById<TextView>(ViewIds.tv_new_cost)
            ViewUtils.hide(tvNC)
            val tvCost = root.findViewById<TextView>(ViewIds.tv_cost)
            ViewUtils.hide(tvCost)
            val tvValidity = root.findViewById<TextView>(ViewIds.tv_validity)
            ViewUtils.hide(tvValidity)
            //info
            ViewUtils.hide(root.findViewById<ImageView>(ViewIds.iv_selected))
            val tvGenericInfo = root.findViewById<TextView>(ViewIds.tv_generic_info)
            ViewUtils.show(tvGenericInfo)

            root.findViewById<TextView>(ViewIds.tv_name).text = offer.offerDesc
            root.findViewById<TextView>(ViewIds.tv_generic_info).text = "Select Pack"

            root.findViewById<CardView>(ViewIds.l_container).setOnClickListener {
                // Tapping a parent row reports the whole offer rather than any tariff.
                onOfferSelectClick(offer)
            }

            root.findViewById<ImageView>(ViewIds.iv_info_parent).setOnClickListener {
                onViewInfoClick(offer)
            }
        }
    }

    /**
     * Filtering reads from offers, not filteredOffers, so each query searches the full list
     * instead of narrowing the previous result. Android runs performFiltering on a worker thread
     * and publishResults on the main thread.
     */
    inner class OfferFilter: Filter() {
        override fun performFiltering(query: CharSequence?): FilterResults {
            val results = FilterResults()
            // An empty or null query returns empty results. publishResults does not read them in
            // that case and restores the full list itself.
            if (query.isNullOrEmpty()) return results
            val upper = query.toString()
            val tempFilteredList = ArrayList<OfferPack>()
            if (offers != null) {
                offers.forEach {
                    // Matching is a case-insensitive substring test on offerDesc or offerID, then
                    // on each tariff's description or tarrifID. return@forEach and break add each
                    // offer at most once. With "gold", an offer named "Gold Pack" matches by name,
                    // and one whose tariff is "GOLD HD" matches through that tariff.
                    if (it.offerDesc.contains(upper, true) || it.offerID.contains(upper, true)) {
                        tempFilteredList.add(it)
                        return@forEach
                    }
                    if (it.tariffs.isNotEmpty()) {
                        for (t in it.tariffs) {
                            if (t.description.contains(upper, true) || t.tarrifID.contains(
                                    upper,
                                    true
                                )
                            ) {
                                tempFilteredList.add(it)
                                break
                            }
                        }
                    }
                }
                // When offers is null, values stays unset, and publishResults keeps the current
                // list while still notifying.
                results.values = tempFilteredList
            }
            return results
        }

        override fun publishResults(query: CharSequence?, r: FilterResults?) {
            if (query.isNullOrEmpty()) {
                setFilteredOffers(offers)
                notifyDataSetChanged()
                return
            }
            // The cast is checked with as?, so values that are not an ArrayList leave
            // filteredOffers unchanged.
            r?.let {
                (it.values as? ArrayList<OfferPack>)?.let { fOffers ->
                    setFilteredOffers(fOffers)
                }
            }
            // The list is rebound even when the results were not applied, so the rows redraw
            // against whatever filteredOffers now holds.
            notifyDataSetChanged()
        }
    }


}
