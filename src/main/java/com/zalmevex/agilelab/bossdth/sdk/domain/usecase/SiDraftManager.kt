/*
 * Keeps in-memory drafts of SI orders, one SiContainer per integer index in a map, with
 * currentSiIndex choosing which draft the editing methods act on. A draft is either started fresh
 * through startNewSi, which fetches the customer account and then creates an empty container, or
 * copied from an existing customer SI through setSi, which turns its pack info into Tariff and
 * Events lists. The other methods read or change the current draft. Each returns a cold
 * Observable, so its change happens only when subscribed and again on every subscription. Several
 * calls first fetch the retailer session to use its default pack tariff ids and PPV flag, and
 * clearSiContainers resets the whole store.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvPinValidateResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.PackTariffInfo
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.StbInfo
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.Events
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.Slot
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbDetail
import com.google.gson.Gson
import io.reactivex.Observable
import logging.core.Logger

class SiDraftManager(
    getCatalogueTariffByIdUseCase: TariffLookup,
    customerAccountUseCase: CustomerAccountManager,
    retailerAccountUseCase: RetailerAccountUseCase
) {

    /**
     * Mutable draft of one SI. The nullable list fields start as empty lists and the editing
     * methods use !! on them, so a list set to null makes those methods fail. setSi fills each
     * unselected/selected pair with the same Tariff objects, while the add and remove methods
     * touch only broadcasterBundles, aLaCartaBudles, vasBundles or selectedPPVBundles.
     */
    data class SiContainer(
        var siIndex: Int = -1,
        var isNewOrder: String = "Y",
        var orderActionType: String = "ACQ",
        var avpin: AvPinValidateResponse? = null,
        var stbDetail: StbDetail? = null,
        var airtelBundle: Tariff? = null,
        var vasBundle: Tariff? = null,
        var broadcasterBundles: ArrayList<Tariff>? = ArrayList(),
        var selectedBroadcasterBundles: ArrayList<Tariff>? = ArrayList(),
        var aLaCartaBudles: ArrayList<Tariff>? = ArrayList(),
        var selectedALaCartaBudles: ArrayList<Tariff>? = ArrayList(),
        var vasBundles: ArrayList<Tariff>? = ArrayList(),
        var ppvBundles: ArrayList<Events>? = ArrayList(),
        var selectedPPVBundles: ArrayList<Events>? = ArrayList(),
        var selectedVASBundles: ArrayList<Tariff>? = ArrayList(),
        var outerOfferList: List<PackTariffInfo>? = null,
        var stb: StbInfo? = null,
        var ncfs: List<PackTariffInfo>? = null,
        var idvs: List<PackTariffInfo>? = null,
        var vas: List<PackTariffInfo>? = null,
        var customerClass: String? = null,
        var allowPackView: Boolean? = true,
        val defaultPacks: List<String>? = null,
        var siId:String?=null,
        var slot: Slot? = null,
        var bookingReferenceId: String? = null,
    )

    private val catalogueTariffUseCase = getCatalogueTariffByIdUseCase
    private val customerAccountUseCase = customerAccountUseCase
    private val retailerAccountUseCase = retailerAccountUseCase
    /**
     * createSiContainer reads the customer class from this field, so it must be set by startNewSi,
     * setSi or clearSiContainers first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var customerAccount: CustomerAccount
    /**
     * Keyed by SI index; setSi and createSiContainer replace any container already stored at the
     * same index.
     */
    private val siContainers: HashMap<Int, SiContainer> = HashMap()
    /**
     * -1 means no draft is active; lookups then find nothing, so editing methods either do nothing
     * or fail on !!.
     */
    private var currentSiIndex = -1

    /**
     * Picks the next index, then creates its container and emits that index. On the first call
     * after construction or clearSiContainers the index is the account's current SI count plus
     * one, e.g. a count of 2 gives 3; later calls just add one, giving 4, 5 and so on, without
     * re-reading the count.
     */
    fun startNewSi(): Observable<BaseResponse<Int>> {
        return customerAccountUseCase.getCustomerAccount().flatMap {
            // Stored before createSiContainer runs because that method reads the customer class
            // from here.
            customerAccount = it.data as CustomerAccount
            val currentSiCount = customerAccount.currentSICount
            if (currentSiIndex == -1) {
                currentSiIndex = currentSiCount + 1
            } else {
                currentSiIndex++
            }
            createSiContainer()
        }
    }

    /**
     * Takes the airtel bundle out of the current draft and emits the old value, which may be null.
     * If the retailer has default pack tariff ids, each id not already in broadcasterBundles is
     * looked up in the catalogue and added as forced default and selected; ids the catalogue does
     * not find are skipped. Presence is tested with a Tariff built from the id alone, so it
     * depends on Tariff's equality.
     */
    fun loadDefaultPacks(): Observable<BaseResponse<Tariff>> {
        return retailerAccountUseCase.getRetailerSession().flatMap {
            Observable.create { emitter ->
                val currentSi = siContainers.get(currentSiIndex)
                val ab = currentSi?.airtelBundle
                currentSi?.airtelBundle = null;
                val retailer = (it.data as RetailerLoginResponseVO)
                if (retailer.ddPackTariffIds != null) {
                    if (currentSi != null) {
                        if (currentSi.broadcasterBundles == null)
                            currentSi.broadcasterBundles = ArrayList()
                    }
                    // Needs a current draft: with none, !! throws inside the emitter and RxJava's
                    // create delivers it as onError.
                    val packs = currentSi?.broadcasterBundles!!
                    val gson = Gson()
                    retailer.ddPackTariffIds.forEach {
                        if (!packs.contains(Tariff(it))) {
                            val t = catalogueTariffUseCase.findTariff(it)
                            t?.let {
                                it.isForcedDefault = true;
                                it.setSelected(true)
                                packs.add(it)
                            }
                        }
                    }
                }
                emitter.onNext(BaseResponse<Tariff>(ab))
                emitter.onComplete()
            }
        }
    }

    /**
     * Stores the AV PIN on the current draft and echoes it back; with no current draft nothing is
     * stored but the PIN is still emitted.
     */
    fun useAvPin(avpin: AvPinValidateResponse): Observable<BaseResponse<AvPinValidateResponse>> {
        return Observable.create { emitter ->
            val currentSi = siContainers.get(currentSiIndex)
            currentSi?.avpin = avpin
            Logger.log("Using AV PIN with CardGroup " + avpin.cardGroup + " for SI " + currentSiIndex)
            emitter.onNext(BaseResponse(avpin))
            emitter.onComplete()
        }

    }

    /**
     * The index and account reset happen at call time, but the map is cleared only when the
     * returned Observable is subscribed, so until then getSi can still reach old containers.
     */
    fun clearSiContainers(): Observable<BaseResponse<Boolean>> {
        currentSiIndex = -1
        customerAccount = CustomerAccount()
        return Observable.create {
            siContainers.clear()
            it.onNext(BaseResponse(true))
            it.onComplete()
        }
    }

    /**
     * Builds a new draft from an existing SI, replacing any container at the same index, and makes
     * it current. The PPV, STB and NCF/IDV/VAS sections each sit in a try block, so a failure
     * there is logged and the draft is still emitted without that part; a failure in the ABP, BBP
     * or ALP sections ends the stream with onError.
     */
    fun setSi(customerAccount: CustomerAccount, selectedSi: CustomerAccountSi): Observable<BaseResponse<SiContainer>> {
        return retailerAccountUseCase.getRetailerSession().flatMap {
            Observable.create { emitter ->
                this@SiDraftManager.customerAccount = customerAccount
                // The index is the last three characters of siId read as a decimal, e.g. an id
                // ending in "012" gives 12. An id shorter than three characters or ending in
                // non-digits throws here and ends the stream with onError.
                val siIndx = Integer.parseInt(selectedSi.siId.substring(selectedSi.siId.length - 3))
                val si = SiContainer()
                // Because the index is set here, a later startNewSi increments from it rather than
                // from the account's SI count.
                currentSiIndex = siIndx
                siContainers.put(siIndx, si)
                si.siIndex = siIndx
                si.siId=selectedSi.siId
                // Placeholders: the AV PIN has empty fields and the STB detail carries only the
                // SI's STB type.
                si.avpin = AvPinValidateResponse("", "", "", "")
                si.stbDetail = StbDetail("", selectedSi.stbType, "", "", "", "")
                val customerpacks = ArrayList<PackTariffInfo>()
                try {
                    // PPV events are copied only when the retailer session has the PPV flag;
                    // otherwise ppvBundles keeps its empty default. selectedPPVBundles is never
                    // filled from the SI.
                    if ((it.data as RetailerLoginResponseVO).isPpvFeatureFlag) {
                        val events = ArrayList<Events>()
                        selectedSi.customerPackInfo?.PPV?.forEach {
                            events.add(Events(it.tariffId).apply {
                                this.price = it.price
                                this.offerCode = it.offerCode
                                this.packName = it.packName
                                this.startTime = it.startTime
                                this.endTime = it.endTime
                                this.channelId = it.channelId
                                this.eventLanguage = it.eventLanguage
                                this.eventGenre = it.eventGenre
                            })
                        }
                        si.ppvBundles = events
                    }
                } catch (e: java.lang.Exception) {
                    Logger.logError(e)
                }
                try {
                    // The STB travels in outerOfferList as a PackTariffInfo tagged "stb" that
                    // carries the warranty end dates.
                    val stb = PackTariffInfo("", "", "", "", "", "", "", selectedSi.stbType, "", "", "", StbInfo(
                        selectedSi.warrantyEndDate, selectedSi.setTopBoxWarrantyEndDate, selectedSi.vcxWarrantyEndDate, selectedSi.extendedWarrantyEndDate
                    ), "stb", "", "", "", "", "")
                    customerpacks.add(stb)
                }catch (e:java.lang.Exception){
                    Logger.logError(e)
                }
                // Only the first ABP entry is used, as both the airtel bundle and an
                // outerOfferList entry; an empty list makes abp[0] throw outside any try, so the
                // stream ends with onError.
                selectedSi.customerPackInfo?.ABP?.let { abp ->
                    si.airtelBundle = Tariff("", "", abp[0].packName, "", "", "", "", abp[0].offerCode, "", "ABP", abp[0].price.toFloat(), abp[0].tariffId, "", true)
                    customerpacks.add(abp[0])
                }
                try {
                    selectedSi.customerPackInfo?.NCF?.let {
                        customerpacks.addAll(it)
                    }
                    selectedSi.customerPackInfo?.IDV?.let {
                        customerpacks.addAll(it)
                    }
                    val vasBundles = ArrayList<Tariff>()
                    val selectedVasBundles = ArrayList<Tariff>()
                    selectedSi.customerPackInfo?.VAS?.let { vas ->
                        customerpacks.addAll(vas)
                        vas.forEach {
                            // The same Tariff object goes into both VAS lists, so a flag changed
                            // on one shows in the other.
                            val tariff = Tariff("", "", it.packName, "", "", "", "", it.offerCode, "", "ABP", it.price.toFloat(), it.tariffId, "", true)
                            vasBundles.add(tariff)
                            selectedVasBundles.add(tariff)
                        }
                    }
                    // Assigned even when the SI has no VAS, so both lists become empty ones.
                    si.vasBundles = vasBundles
                    si.selectedVASBundles = selectedVasBundles
                }catch (e:java.lang.Exception){
                    Logger.logError(e)
                }

                si.outerOfferList = customerpacks

                // Default ids mark matching existing broadcaster packs as forced defaults, which
                // makes removeBroadcasterBundle refuse them later.
                val defaultPacks = (it.data as RetailerLoginResponseVO).ddPackTariffIds
                val broadcasterBundles = ArrayList<Tariff>()
                val selectedBroadcasterBundles = ArrayList<Tariff>()
                selectedSi.customerPackInfo?.BBP?.forEach {
                    val tariff = Tariff("", "", it.packName, "", "", "", "", it.offerCode, "", "ABP", it.price.toFloat(), it.tariffId, "", true)
                    broadcasterBundles.add(tariff)
                    selectedBroadcasterBundles.add(tariff)
                    // A match depends on Tariff's equality with a Tariff built from the id; once
                    // set, nothing here resets the flag.
                    defaultPacks?.forEach { dp ->
                        if (Tariff(dp) == tariff) {
                            tariff.isForcedDefault = true
                        }
                    }
                }
                si.broadcasterBundles = broadcasterBundles
                si.selectedBroadcasterBundles = selectedBroadcasterBundles

                val aLaCartaBundles = ArrayList<Tariff>()
                val selectedALaCartaBundles = ArrayList<Tariff>()
                selectedSi.customerPackInfo?.ALP?.forEach {
                    // Only a-la-carte packs carry balance validity and the minimum commitment
                    // timestamp.
                    val tariff = Tariff("", "", it.packName, "", "", "", "", it.offerCode, "", "ABP", it.price.toFloat(), it.tariffId, it.balanceValidity, true)
                    tariff.minimumCommitmentTimeStamp=it.minimumCommitmentTimeStamp
                    aLaCartaBundles.add(tariff)
                    selectedALaCartaBundles.add(tariff)
                }
                si.aLaCartaBudles = aLaCartaBundles
                si.selectedALaCartaBudles = selectedALaCartaBundles
                // Uses the customerAccount argument stored at the top, not the session data.
                si.customerClass = customerAccount.custClass
                si.allowPackView = selectedSi.allowPackView
                Logger.log("SI contents copied from source to draft")
                emitter.onNext(BaseResponse(si))
                emitter.onComplete()
            }
        }
    }

    /**
     * Changing the STB resets the airtel bundle, the VAS bundle and the broadcaster and a-la-carte
     * lists; vasBundles, the selected lists and PPV entries are kept. With no current draft it
     * still logs and emits true.
     */
    fun selectStb(selectedStb: StbDetail): Observable<BaseResponse<Boolean>> {
        return Observable.create { emitter ->
            val currentSi = siContainers.get(currentSiIndex)
            if (currentSi != null) {
                currentSi.stbDetail = selectedStb;
                currentSi.airtelBundle = null;
                currentSi.broadcasterBundles!!.clear()
                currentSi.aLaCartaBudles!!.clear()
                currentSi.vasBundle = null;
            }
            Logger.log("Using STB %s for SI %s",selectedStb.stbCategory,currentSiIndex)
            emitter.onNext(BaseResponse(true))
            emitter.onComplete()
        }
    }

    /**
     * Sets the airtel bundle, then removes from broadcasterBundles each retailer default pack
     * found there, undoing what loadDefaultPacks added. An id is removed only if present and also
     * found in the catalogue; removal uses the catalogue's Tariff, so it must be equal to the
     * listed one. Emits the bundle it was given.
     */
    fun setAirtelBundle(existingAirtelBundle: Tariff): Observable<BaseResponse<Tariff>> {
        return retailerAccountUseCase.getRetailerSession().flatMap {
            Observable.create { emitter ->
                val currentSi = siContainers.get(currentSiIndex)
                currentSi?.airtelBundle = existingAirtelBundle;
                val retailer = (it.data as RetailerLoginResponseVO)
                if (retailer.ddPackTariffIds != null) {
                    if (currentSi != null) {
                        if (currentSi.broadcasterBundles == null)
                            currentSi.broadcasterBundles = ArrayList()
                    }
                    // As in loadDefaultPacks, default ids with no current draft make this !!
                    // throw, ending the stream with onError.
                    val packs = currentSi?.broadcasterBundles!!
                    retailer.ddPackTariffIds.forEach {
                        if (packs.contains(Tariff(it))) {
                            val t = catalogueTariffUseCase.findTariff(it)
                            t?.let {
                                packs.remove(it)
                                Logger.log("Removed default BBP " + it.tarrifID)
                            }
                        }
                    }
                }
                emitter.onNext(BaseResponse(existingAirtelBundle))
                emitter.onComplete()
            }
        }
    }

    /**
     * Null clears the VAS bundle; true is emitted even when no draft is current.
     */
    fun setVasBundle(existingVasBundle: Tariff?): Observable<BaseResponse<Boolean>> {
        return Observable.create { emitter ->
            val currentSi = siContainers.get(currentSiIndex)
            currentSi?.vasBundle = existingVasBundle;
            emitter.onNext(BaseResponse(true))
            emitter.onComplete()
        }
    }

    /**
     * Stores the booking slot on the current draft; null clears it and the result is true either
     * way.
     */
    fun setSlot(slot: Slot?): Observable<BaseResponse<Boolean>> {
        return Observable.create { emitter ->
            val currentSi = siContainers.get(currentSiIndex)
            currentSi?.slot = slot;
            emitter.onNext(BaseResponse(true))
            emitter.onComplete()
        }
    }

    /**
     * Stores the booking reference the same way as setSlot, with null clearing it.
     */
    fun setBookingReferenceId(id:String?): Observable<BaseResponse<Boolean>> {
        return Observable.create { emitter ->
            val currentSi = siContainers.get(currentSiIndex)
            currentSi?.bookingReferenceId = id
            emitter.onNext(BaseResponse(true))
            emitter.onComplete()
        }
    }

    /**
     * Appends with no duplicate check, so adding the same tariff twice, or subscribing twice,
     * leaves two entries; selectedBroadcasterBundles is untouched.
     */
    fun addBroadcasterBundle(existingBroadcasterBundle: Tariff): Observable<BaseResponse<Boolean>> {
        return Observable.create { emitter ->
            val currentSi = siContainers.get(currentSiIndex)
            currentSi?.broadcasterBundles!!.add(existingBroadcasterBundle);
            emitter.onNext(BaseResponse(true))
            emitter.onComplete()
        }
    }

    /**
     * Forced defaults are refused: the throw inside create reaches subscribers as onError carrying
     * the message. Otherwise the first equal tariff leaves broadcasterBundles and the tariff is
     * emitted whether or not it was there. The retailer session is fetched but not read, so the
     * check waits for that call.
     */
    fun removeBroadcasterBundle(tariff: Tariff): Observable<BaseResponse<Tariff>> {
        return retailerAccountUseCase.getRetailerSession().flatMap {
            Observable.create { emitter ->
                if(tariff.isForcedDefault) {
                    throw Throwable("Cannot remove this pack.")
                }
                val currentSi = siContainers.get(currentSiIndex)
                currentSi?.broadcasterBundles!!.remove(tariff);
                emitter.onNext(BaseResponse(tariff))
                emitter.onComplete()
            }
        }
    }

    /**
     * Adds to selectedPPVBundles, not ppvBundles, with no duplicate check.
     */
    fun addSelectedPpvBundle(ppvBundle: Events): Observable<BaseResponse<Boolean>> {
        return Observable.create { emitter ->
            val currentSi = siContainers.get(currentSiIndex)
            currentSi?.selectedPPVBundles!!.add(ppvBundle)
            emitter.onNext(BaseResponse(true))
            emitter.onComplete()
        }
    }

    /**
     * Events flagged forced default are refused with onError; otherwise the first equal event
     * leaves selectedPPVBundles.
     */
    fun removeEvent(ppvBundle: Events): Observable<BaseResponse<Events>> {
        return Observable.create { emitter ->
            if(ppvBundle.isForcedDefault) {
                throw Throwable("Cannot remove this Event.")
            }
            val currentSi = siContainers.get(currentSiIndex)
            currentSi?.selectedPPVBundles!!.remove(ppvBundle)
            emitter.onNext(BaseResponse(ppvBundle))
            emitter.onComplete()
        }
    }

    /**
     * Changes no draft list: it only sets the tariff's isRemoved flag to the seasonal argument, so
     * false marks it not removed. Forced defaults are refused with onError after the retailer
     * session arrives.
     */
    fun removePack(tariff: Tariff,seasonal: Boolean): Observable<BaseResponse<Tariff>> {
        return retailerAccountUseCase.getRetailerSession().flatMap {
            Observable.create { emitter ->
                if(tariff.isForcedDefault) {
                    throw Throwable("Cannot remove this pack.")
                }
                tariff.isRemoved = seasonal
                emitter.onNext(BaseResponse(tariff))
                emitter.onComplete()
            }
        }
    }

    /**
     * Same flag update as removePack, without fetching the retailer session first.
     */
    fun removeChannel(channel:Tariff,seasonal: Boolean):Observable<BaseResponse<Tariff>>{
        return Observable.create { emitter ->
            if(channel.isForcedDefault) {
                throw Throwable("Cannot remove this channel.")
            }
            channel.isRemoved = seasonal
            emitter.onNext(BaseResponse(channel))
            emitter.onComplete()
        }
    }

    /**
     * Appends to aLaCartaBudles only, with no duplicate check; selectedALaCartaBudles stays as is.
     */
    fun addALaCartaBundle(existingBroadcasterBundle: Tariff): Observable<BaseResponse<Boolean>> {
        return Observable.create { emitter ->
            val currentSi = siContainers.get(currentSiIndex)
            currentSi?.aLaCartaBudles!!.add(existingBroadcasterBundle);
            emitter.onNext(BaseResponse(true))
            emitter.onComplete()
        }
    }

    /**
     * Forced defaults are refused with onError; otherwise the first equal tariff leaves
     * aLaCartaBudles and is emitted.
     */
    fun removeALaCartaBundle(tariff: Tariff): Observable<BaseResponse<Tariff>> {
        return Observable.create { emitter ->
            if(tariff.isForcedDefault) {
                throw Throwable("Cannot remove this channel.")
            }
            val currentSi = siContainers.get(currentSiIndex)
            currentSi?.aLaCartaBudles!!.remove(tariff);
            emitter.onNext(BaseResponse(tariff))
            emitter.onComplete()
        }
    }
    /**
     * Acts on vasBundles, not selectedVASBundles or the single vasBundle field, with the same
     * forced-default refusal.
     */
    fun removeVasBundle(tariff: Tariff): Observable<BaseResponse<Tariff>> {
        return Observable.create { emitter ->
            if(tariff.isForcedDefault) {
                throw Throwable("Cannot remove this channel.")
            }
            val currentSi = siContainers.get(currentSiIndex)
            currentSi?.vasBundles!!.remove(tariff);
            emitter.onNext(BaseResponse(tariff))
            emitter.onComplete()
        }
    }

    /**
     * Appends to vasBundles with no duplicate check.
     */
    fun addVasBundle(tariff: Tariff): Observable<BaseResponse<Boolean>> {
        return Observable.create { emitter ->
            val currentSi = siContainers.get(currentSiIndex)
            currentSi?.vasBundles!!.add(tariff);
            emitter.onNext(BaseResponse(true))
            emitter.onComplete()
        }
    }

    /**
     * With no draft at the current index the response carries null data rather than an error.
     */
    fun getCurrentSi(): Observable<BaseResponse<SiContainer>> = Observable.create { emitter ->
        emitter.onNext(BaseResponse<SiContainer>(siContainers.get(currentSiIndex)))
        emitter.onComplete()
    }

    /**
     * Looks up any draft by index without changing which one is current.
     */
    fun getSi(i:Int): Observable<BaseResponse<SiContainer>> = Observable.create { emitter ->
        emitter.onNext(BaseResponse<SiContainer>(siContainers.get(i)))
        emitter.onComplete()
    }


    /**
     * Builds an empty draft at currentSiIndex and emits that index. Index 1 counts as the first
     * order, with isNewOrder "Y" and action "ACQ"; any other index, e.g. 3, gets "N" and
     * "MULTI_ORDER". The retailer session is awaited first but its data is not used.
     */
    private fun createSiContainer(): Observable<BaseResponse<Int>> {
        return retailerAccountUseCase.getRetailerSession().flatMap {
            Observable.create { emitter ->
                val siContainer = SiContainer()
                siContainer.siIndex = currentSiIndex
                siContainer.isNewOrder = if (currentSiIndex == 1) "Y" else "N"
                siContainer.orderActionType = if (currentSiIndex == 1) "ACQ" else "MULTI_ORDER"
                siContainer.customerClass = customerAccount.custClass
                siContainers.put(currentSiIndex, siContainer)
                Logger.log("SI Container created")
                emitter.onNext(BaseResponse(currentSiIndex))
                emitter.onComplete()
            }
        }
    }

}
