/*
 * Renders the steps of an order as RecyclerView rows from the public orderSteps list, each row
 * with a step name, an icon, a description and an edit icon. Placeholder steps show their action
 * name with an add icon and no edit icon. Filled steps pick a binder by their newOrderFlow
 * feature, cast resultObject to the type that feature carries, and fall back to plain text when
 * the binding throws. Taps reach the OnItemClickListener with the step's feature: from the edit
 * icon on any row, and from the row body only for placeholders.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.order.acq

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zalmevex.agilelab.bossdth.resources.DrawableIds
import com.zalmevex.agilelab.bossdth.resources.LayoutRes
import com.zalmevex.agilelab.bossdth.resources.ViewIds
import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.network.ResourceProvider
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.basepack.BasePack
import com.zalmevex.agilelab.bossdth.sdk.domain.entity._ui.orderstepresult.OrderStepResult
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.Slot
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbDetail
import com.zalmevex.agilelab.bossdth.sdk.view.OnItemClickListener

class OrderStepAdapter(
    private val resourceUtil: ResourceProvider,
    private var hideIcons: Boolean,
    private val clickListener: OnItemClickListener
) : RecyclerView.Adapter<OrderStepAdapter.OrderStepViewHolder>() {

    /**
     * Read directly by getItemCount, onBindViewHolder and the click handlers. Callers that change
     * it must notify the adapter so row positions keep matching indices here.
     */
    val orderSteps = mutableListOf<OrderStepResult<*>>()

    /**
     * Every view lookup is nullable, but onBindViewHolder dereferences them with !!, so
     * mboss_row_si_config must contain all six ids.
     */
    inner class OrderStepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView? = itemView.findViewById(ViewIds.iv_img)
        val titleView: TextView? = itemView.findViewById(ViewIds.tv_title)
        val descriptionView: TextView? = itemView.findViewById(ViewIds.tv_description)
        val divider: View? = itemView.findViewById(ViewIds.v_line)
        val editIcon: ImageView? = itemView.findViewById<ImageView>(ViewIds.iv_edit)
        val container: ConstraintLayout? = itemView.findViewById<ConstraintLayout>(ViewIds.cl_container)

        // Listeners are attached once per holder. The step they act on is resolved at click time
        // from adapterPosition, so a recycled holder follows the row it currently shows.
        init {
            editIcon?.setOnClickListener {
                onEditClicked()
            }
            container?.setOnClickListener {
                onContainerClicked()
            }
        }

        private fun onEditClicked() {
            clickListener.onItemClick(orderSteps[adapterPosition].newOrderFlow)
        }

        // Only placeholder rows react to taps on the row body; filled rows are reached through the
        // edit icon.
        private fun onContainerClicked() {
            if (orderSteps[adapterPosition].isPlaceholderViewType) {
                clickListener.onItemClick(orderSteps[adapterPosition].newOrderFlow)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): OrderStepViewHolder {
        return OrderStepViewHolder(
            LayoutInflater.from(
                viewGroup.context
            ).inflate(LayoutRes.mboss_row_si_config, viewGroup, false)
        )
    }

    override fun getItemCount() = orderSteps.size

    override fun onBindViewHolder(vh: OrderStepViewHolder, position: Int) {
        val entryObject = orderSteps[position]
        vh.titleView!!.text = entryObject.stepName
        // Placeholder rows skip the type-specific binders and always hide the edit icon, whatever
        // hideIcons says.
        if (entryObject.isPlaceholderViewType) {
            vh.descriptionView!!.text = entryObject.stepActionName
            vh.imageView!!.setImageDrawable(resourceUtil.getDrawable(DrawableIds.mboss_ic_add))
            vh.editIcon!!.visibility = View.GONE
        } else {
            // Set visible first. STB, tariff and pack rows then apply hideIcons, slot rows let
            // bindSlot decide, and AV PIN and other rows keep it visible.
            vh.editIcon!!.visibility = View.VISIBLE
            vh.imageView!!.setImageDrawable(resourceUtil.getDrawable(entryObject.itemDrawableId))
            when (entryObject.newOrderFlow) {
                // If bindStb throws, the row falls back to the unstyled stbType.
                AppFeature.STB_SELECT -> {
                    try {
                        bindStb(
                            vh,
                            entryObject,
                            entryObject.resultObject as StbDetail
                        )
                    } catch (e: Exception) {
                        vh.descriptionView!!.text =
                            (entryObject.resultObject as StbDetail).stbType
                        timber.log.Timber.e(e)
                    }
                    updateEditIconVisibility(
                        vh
                    )
                }

                // If bindTariff throws, the row shows the tariff description unstyled; bindTariff
                // itself already covers a missing description with a prompt.
                AppFeature.VAS_ADD -> {
                    try {
                        bindTariff(
                            vh,
                            entryObject,
                            entryObject.resultObject as Tariff
                        )
                    } catch (e: Exception) {
                        vh.descriptionView!!.text =
                            (entryObject.resultObject as Tariff).description
                        timber.log.Timber.e(e)
                    }
                    updateEditIconVisibility(
                        vh
                    )
                }

                // resultObject may be a String or a BasePack. The String cast throws for a
                // BasePack, and the catch renders the pack as offer name and validity; for
                // example, offer name Basic with validity 30 gives "Basic, 30 days".
                AppFeature.PACKS_ADD -> {
                    try {
                        bindBoldString(vh, entryObject, entryObject.resultObject as String)
                    } catch (e: Exception) {
                        val basePack: BasePack = (entryObject.resultObject as BasePack)
                        vh.descriptionView!!.text = basePack.basePackOfferName + ", " + basePack.validity + " days"
                        timber.log.Timber.e(e)
                    }
                    updateEditIconVisibility(
                        vh
                    )
                }

                AppFeature.AVPIN_VALIDATE -> {
                    // The cast sits outside the try, so only errors raised inside bindAvPin fall
                    // back to the unstyled text.
                    val avpin: String = entryObject.resultObject as String
                    try {
                        bindAvPin(vh, avpin)
                    } catch (e: Exception) {
                        vh.descriptionView!!.text = "AvPin: $avpin"
                        timber.log.Timber.e(e)
                    }
                }

                // The cast sits inside the try, so a result that is not a Slot, or any exception
                // in bindSlot, shows the no-slot message instead.
                AppFeature.SLOT_BOOKING -> {
                    try {
                        val slot = entryObject.resultObject as Slot
                        bindSlot(vh, entryObject, slot)
                    } catch (e: Exception) {
                        vh.descriptionView!!.text = "Proceed without slot booking"
                        timber.log.Timber.e(e)
                    }
                }
                else -> {}
            }
        }

        // Every row but the last shows its divider. With 3 steps, positions 0 and 1 show it and
        // position 2 hides it.
        val lastPosition = itemCount - 1
        vh.divider!!.run {
            visibility = if (position < lastPosition) {
                View.VISIBLE
            } else
                View.GONE
        }
    }

    /**
     * This is the only place hideIcons is read.
     */
    private fun updateEditIconVisibility(vh: OrderStepViewHolder) {
        if (hideIcons) {
            vh.editIcon!!.visibility = View.GONE
        } else
            vh.editIcon!!.visibility = View.VISIBLE
    }

    /**
     * Rendering requires a non-null startTimeDisplayName, yet the text shown comes from
     * slotStartTime. The whole text is bold and the edit icon is shown; without a usable slot the
     * user is told to proceed and editing is hidden.
     */
    private fun bindSlot(
        vh: OrderStepViewHolder,
        entryObject: OrderStepResult<*>?,
        slot: Slot?
    ) {
        if (slot != null && entryObject != null && slot.startTimeDisplayName != null) {
            // When CommonUtils.splitDateFormats returns non-null, its first and second parts are
            // joined by a bare comma; it is called again for each part. Otherwise the raw
            // slotStartTime is used, and its !! throws when that is null, which lands in the
            // caller's catch.
            val display = if (CommonUtils.splitDateFormats(slot.slotStartTime) != null) {
                CommonUtils.splitDateFormats(slot.slotStartTime)!!.first + "," + CommonUtils.splitDateFormats(
                    slot.slotStartTime
                )!!.second
            } else
                slot.slotStartTime!!
            val boldString = SpannableString(display)
            boldString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                boldString.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            vh.descriptionView!!.text = boldString
            vh.editIcon!!.visibility = View.VISIBLE
        } else {
            vh.descriptionView!!.text = "Proceed anyways! We will connect with the user."
            vh.editIcon!!.visibility = View.GONE
        }
    }


    /**
     * Bold covers only the description, not the suffix: description HD gives "HD Box selected"
     * with characters 0 to 2 bold. When stb or its stbType is null, this method sets no text.
     */
    private fun bindStb(
        vh: OrderStepViewHolder,
        entryObject: OrderStepResult<*>?,
        stb: StbDetail?
    ) {
        if (stb != null && entryObject != null && stb.stbType != null) {
            val description = stb.description
            val boldString = SpannableString("$description Box selected")
            boldString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                description.toString().length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            vh.descriptionView!!.text = boldString
        }
    }

    private fun bindTariff(
        vh: OrderStepViewHolder,
        entryObject: OrderStepResult<*>?,
        offeringResponseDetail: Tariff?
    ) {
        // Falls back to a fixed prompt when the tariff or its description is missing; otherwise
        // the whole description is bold.
        if (offeringResponseDetail != null && entryObject != null && offeringResponseDetail.description != null) {
            val description = offeringResponseDetail.description
            val boldString = SpannableString("$description")
            boldString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                boldString.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            vh.descriptionView!!.text = boldString
        } else
            vh.descriptionView!!.text = "Set Content Top-up:"
    }

    /**
     * Bolds the whole string and sets it as the description.
     */
    private fun bindBoldString(
        vh: OrderStepViewHolder,
        entryObject: OrderStepResult<*>?,
        resultObject: String
    ) {
        val boldString = SpannableString(resultObject)
        boldString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            boldString.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        vh.descriptionView!!.text = boldString
    }

    private fun bindAvPin(vh: OrderStepViewHolder, avPin: String?) {
        val mpinString = "Avpin: $avPin"
        // With pin 1234 the text is "Avpin: 1234", 11 characters long, so the bold span runs from
        // index 7 to 11.
        val boldStringLength = mpinString.length
        val boldString: Spannable = SpannableString(mpinString)
        // Bold only the pin, after the "Avpin: " prefix
        boldString.setSpan(StyleSpan(Typeface.BOLD), 7, boldStringLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        vh.descriptionView!!.text = boldString
    }
}
