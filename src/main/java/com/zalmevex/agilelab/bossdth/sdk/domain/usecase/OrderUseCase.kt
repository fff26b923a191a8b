/*
 * Runs a retailer's order flow for a customer SI. Each method reads the retailer session, the
 * customer account and either the draft SI or the account's current SI, builds one request for
 * OrderService or CatalogService, and passes the reply on, sometimes reshaped into the nested
 * display classes at the end. Most public methods chain these reactive sources with nested flatMap
 * calls; createOrderSummary and getBbpPacksZipped combine them with zip. The summary methods store
 * state that the provisioning methods read later. createOrderSummary, reached from the add, change
 * and removed topup summaries, stores orderExecutionId and upfrontDeduction for
 * provisionChangeOrder. getOrderSummaryForRetailer stores orderExecutionId and totalPrice for
 * provisionNewOrderForRetailer. A summary therefore has to complete before its matching
 * provisioning call, and a successful provisioning or PPV submission clears the account's
 * invalidate flag.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase

import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.CatalogService
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.OrderService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvPinValidateRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.avpin.AvPinValidateResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.channelresponse.ChannelResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu.LapuBalanceResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.mdu.MduResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.CustomerAccountBalanceResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.NewOrderTopupDetail
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.OrderSummaryRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.OrderSummaryResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.TopUpDetailVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.OfferPack
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.PackResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.Events
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.PPVDataResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.PPVOrderSubmitRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv.PPVOrderSummaryResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder.ChangeOrderProvisionRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder.ProvisionNewOrderRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder.ProvisionNewOrderResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder.ProvisionNewOrderSubscriber
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.RTNVerificationOTPResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.VerifyRTNOTPChgOrderRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.VerifyRTNOTPRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.rtnverification.VerifyRTNOTPResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.FetchSlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.Slot
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.SlotBookingResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.slotbooking.TASK_TYPE
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.StbTypesResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import io.reactivex.Observable

/**
 * Unchecked casts are suppressed because getBbpPacksZipped receives the zipIterable results as an
 * untyped array and casts each element to a BaseResponse type by its position.
 */
@Suppress("UNCHECKED_CAST")
class OrderUseCase(
    private val customerAccountUseCase: CustomerAccountManager,
    private val retailerAccountUseCase: RetailerAccountUseCase,
    private val getCatalogueTariffByIdUseCase: TariffLookup,
    private val draftOrderUseCase: SiDraftManager,
    private val orderRepository: OrderService,
    private val packsRepository: CatalogService,
    private val lapuUseCase: LapuUseCase
) {

    /**
     * Shortfall set by provisionChangeOrder when upfrontDeduction is larger than the account
     * balance, and set back to null when the balance covers it. Callers read it after the error to
     * show how much to recharge; it keeps its last value until provisionChangeOrder runs again.
     */
    var overrunAmount: Int? = null
        private set
    /**
     * Becomes true only in provisionChangeOrder's onErrorReturn, when the balance request fails;
     * no method here sets it back to false.
     */
    var balanceExceeded = false
        private set
    /**
     * Written by createOrderSummary and getOrderSummaryForRetailer from the summary reply. Read by
     * provisionChangeOrder, which stops without it, and by provisionNewOrderForRetailer, which
     * sends it as orderId.
     */
    private var orderExecutionId: String? = null
    /**
     * Set by createOrderSummary from totalUpfrontDeduction. It starts at 0f, so a
     * provisionChangeOrder call with no prior summary compares 0 with the balance and then stops
     * on the missing order ID.
     */
    private var upfrontDeduction: Float = 0f
    /**
     * Integer total from the last getOrderSummaryForRetailer reply, sent as realCharge by
     * provisionNewOrderForRetailer; it stays 0 until that summary succeeds.
     */
    private var totalPrice: Int = 0


    /**
     * Collects only the draft bundles flagged as removed: broadcaster bundles as BBP, à la carte
     * bundles as ALP and VAS bundles as VAS. They all go under the single key REM, which
     * createOrderSummary then prices. The airtelBundle field is not examined. A draft with nothing
     * removed still sends an empty REM list.
     */
    fun getRemovedTopupSummary(): Observable<BaseResponse<OrderSummaryResponseVO>> {
        return draftOrderUseCase.getCurrentSi()
            .flatMap { siContainerResponse ->
                val ovmPPtype = mutableListOf<NewOrderTopupDetail>()
                var map: HashMap<String, List<NewOrderTopupDetail>> = HashMap()

                for (item in siContainerResponse.data.broadcasterBundles ?: listOf()) {
                    // isRemoved is nullable, and only an explicit true counts as removed, so null
                    // leaves the bundle out.
                    if (item.isRemoved == true) {
                        val ppType = NewOrderTopupDetail()
                        ppType.offerType = "BBP"
                        ppType.tariffId = item.tarrifID
                        ovmPPtype.add(ppType)
                    }
                }

                for (item in siContainerResponse.data.aLaCartaBudles ?: listOf()) {
                    if (item.isRemoved == true) {
                        val ppType = NewOrderTopupDetail()
                        ppType.offerType = "ALP"
                        ppType.tariffId = item.tarrifID
                        ovmPPtype.add(ppType)
                    }
                }
                for (item in siContainerResponse.data.vasBundles ?: listOf()) {
                    if (item.isRemoved == true) {
                        val ppType = NewOrderTopupDetail()
                        ppType.offerType = "VAS"
                        ppType.tariffId = item.tarrifID
                        ovmPPtype.add(ppType)
                    }
                }
                map["REM"] = ovmPPtype

                createOrderSummary(map, siContainerResponse.data.siIndex)
            }
    }

    /**
     * Collects the bundles added in the draft, meaning those not taken from the source SI and not
     * removed, under the key CHG. The airtelBundle goes in as ABP, broadcaster bundles as BBP, à
     * la carte bundles as ALP and VAS bundles as VAS. The list is then priced through
     * createOrderSummary.
     */
    fun getChangeTopupSummary(): Observable<BaseResponse<OrderSummaryResponseVO>> {
        return draftOrderUseCase.getCurrentSi()
            .flatMap { siContainerResponse ->
                val ovmPPtype = mutableListOf<NewOrderTopupDetail>()
                var map: HashMap<String, List<NewOrderTopupDetail>> = HashMap()

                siContainerResponse.data.airtelBundle?.let { item ->

                    if (!item.isFromSource && item.isRemoved != true) {
                        val ppType: NewOrderTopupDetail = NewOrderTopupDetail()
                        ppType.offerType = "ABP"
                        ppType.tariffId = item.tarrifID
                        ovmPPtype.add(ppType)
                    }
                }

                for (item in siContainerResponse.data.broadcasterBundles ?: listOf()) {
                    // A forced default bundle is sent even when it is marked removed, provided it
                    // is not from the source. Example: isFromSource false, isRemoved true,
                    // isForcedDefault true gives (false || true) && true, so it is included. With
                    // isFromSource true it is skipped whatever the other flags are.
                    if ((((!item.isFromSource && item.isRemoved != true) || item.isForcedDefault == true))&&!item.isFromSource) {
                        val ppType: NewOrderTopupDetail = NewOrderTopupDetail()
                        ppType.offerType = "BBP"
                        ppType.tariffId = item.tarrifID
                        ovmPPtype.add(ppType)
                    }
                }

                for (item in siContainerResponse.data.aLaCartaBudles ?: listOf()) {
                    if ((!item.isFromSource && item.isRemoved != true)&&!item.isFromSource) {
                        val ppType: NewOrderTopupDetail = NewOrderTopupDetail()
                        ppType.offerType = "ALP"
                        ppType.tariffId = item.tarrifID
                        ovmPPtype.add(ppType)
                    }
                }

                for (item in siContainerResponse.data.vasBundles ?: listOf()) {
                    if (!item.isFromSource && item.isRemoved != true&&!item.isFromSource) {
                        val ppType: NewOrderTopupDetail = NewOrderTopupDetail()
                        ppType.offerType = "VAS"
                        ppType.tariffId = item.tarrifID
                        ovmPPtype.add(ppType)
                    }
                }
                map["CHG"]=ovmPPtype
                createOrderSummary(map, siContainerResponse.data.siIndex)
            }
    }


    /**
     * Validates an AV pin against the retailer's circle and LAPU number and the customer's
     * dwelling type, then records the result on the draft through draftOrderUseCase.
     */
    fun validateAvPin(avpin: String): Observable<BaseResponse<AvPinValidateResponse>> {

        return retailerAccountUseCase.getRetailerSession().flatMap { retailerAccountResponse ->
            customerAccountUseCase.getCustomerAccount().flatMap { customerAccountResponse ->

                val avPinValidateRequest = AvPinValidateRequest()

                val retailer = retailerAccountResponse.data as RetailerLoginResponseVO
                val customerAccount = customerAccountResponse.data as CustomerAccount

                avPinValidateRequest.circle = retailer.circle
                // A null or blank mduId means SDU; any other value means MDU.
                avPinValidateRequest.dwellingType =
                    if (customerAccount.mduId.isNullOrBlank()) "SDU" else "MDU"
                avPinValidateRequest.lapuNumber = retailer.lapuNumber
                avPinValidateRequest.pin = avpin

                // The caller receives what draftOrderUseCase.useAvPin emits for the validated
                // data, not the raw validation reply.
                orderRepository.validateAvPin(avPinValidateRequest).flatMap {
                    draftOrderUseCase.useAvPin(it.data)
                }
            }
        }
    }

    /**
     * Only the tariff's tarrifID is sent to the catalogue.
     */
    fun getChannelsForTariff(tariff: Tariff): Observable<BaseResponse<ChannelResponse>> {
        return packsRepository.getChannels(tariff.tarrifID)
    }


    /**
     * applyPincodeState runs as a side effect on each reply's data, and the reply itself is passed
     * on unchanged.
     */
    fun getMduByPin(pinCode: String):Observable<BaseResponse<MduResponse>> {
        return orderRepository.getMduDetails(pinCode).map {
            customerAccountUseCase.applyPincodeState(it.data)
            it
        }
    }

    fun getRetailerLogin(): Observable<BaseResponse<RetailerLoginResponseVO>> {
        return retailerAccountUseCase.getRetailerSession()
    }





    /**
     * Takes the new-order path of getPacks with isAirtelCircle passed as its isPrimary flag, so
     * true sends Y. The PackResponse is returned without mapping.
     */
    fun getVasPacks(isAirtelCircle: Boolean): Observable<BaseResponse<PackResponse>> {
        return getPacks(true, isAirtelCircle, "VAS")
    }

    /**
     * The customer account fetch only orders the calls; its value is not used. When isAirtelCircle
     * is true, stbType is read from the draft SI's stbDetail; when false, it is read from the
     * account's current SI. A null stbType or siId in either source ends the stream with an error.
     * The PPV reply is reshaped by buildMovieData.
     */
    fun getPpvData(isAirtelCircle: Boolean): Observable<BaseResponse<MoviePacks>> {
        return customerAccountUseCase.getCustomerAccount().flatMap {
            if (isAirtelCircle) draftOrderUseCase.getCurrentSi().flatMap {draftcur->
                packsRepository.getPpvData(draftcur.data.stbDetail?.stbType!!,draftcur.data.siId!!)
            } else customerAccountUseCase.getCurrentSi().flatMap {draftcur->
                packsRepository.getPpvData(draftcur.data.stbType!!,draftcur.data.siId!!)
            }
        }.map {
            val response = it.data as PPVDataResponse
            val movieResponse = buildMovieData(response)
            BaseResponse<MoviePacks>(movieResponse)
        }

    }

    /**
     * Looks up STB types by state, preferring stateCodeClone and falling back to state.
     */
    fun getStbTypesByCustomerState(): Observable<BaseResponse<StbTypesResponse>> {
        return customerAccountUseCase.getCustomerAccount().flatMap {
            val customerAccount = it.data as CustomerAccount
            if (customerAccount.stateCodeClone != null) {
                packsRepository.getStbTypes(customerAccount.stateCodeClone!!)
            } else if (customerAccount.state != null) {
                packsRepository.getStbTypes(customerAccount.state!!)
            } else {
                // A throw inside the flatMap function reaches the subscriber as onError, not as an
                // exception at the call site.
                throw Throwable("Invalid Customer State Info")
            }
        }
    }



    fun getStbTypesByPin(plan: String?): Observable<BaseResponse<StbTypesResponse>> {
        return customerAccountUseCase.getCustomerAccount().flatMap {
            val customerAccount = it.data as CustomerAccount
            if (customerAccount.pin == null && plan != null) {
                throw Throwable("Invalid Customer State Info")
            }
            packsRepository.getStbTypesForPlan(plan!!, customerAccount.pin!!)
        }
    }

    /**
     * Books an install slot using the customer's pin and the draft's STB type. A null slot sends
     * null start and end times.
     */
    fun bookSlotForCustomer(slot: Slot?): Observable<BaseResponse<SlotBookingResponse>> {
        return customerAccountUseCase.getCustomerAccount().flatMap { customerAccountResponse ->
            draftOrderUseCase.getCurrentSi().flatMap { siContainerResponse ->
                val request = SlotBookingRequest()
                request.pinCode = customerAccountResponse.data.pin
                request.taskType = TASK_TYPE.INSTALL.value
                request.stbType = siContainerResponse.data.stbDetail?.stbType
                request.slotStartTime = slot?.slotStartTime
                request.slotEndTime = slot?.slotEndTime
                orderRepository.bookSlot(request)
            }
        }
    }

    /**
     * Calls getPacks with isNewOrder false, so the request uses CHG and the account's current SI.
     * The reply is flattened by mapPackResponse.
     */
    fun getVasPacksForDraft(isPrimary: Boolean): Observable<BaseResponse<OVMPacks>> {

        return getPacks(false, isPrimary, "VAS").map {
            val response = it.data as PackResponse
            val mappedResponse = mapPackResponse(response)
            BaseResponse<OVMPacks>(mappedResponse)
        }
    }

    /**
     * Builds the request from the OTP, its token and the value from getRtn2. A null RTN fails the
     * !! and ends the stream with an error.
     */
    fun verifyRtnOtp(
        otp: String,
        otpToken: String
    ): Observable<BaseResponse<VerifyRTNOTPResponse>> {

        return customerAccountUseCase.getRtn2().flatMap {
            val request = VerifyRTNOTPRequest(
                otp,
                otpToken, it.data!!
            )
            orderRepository.verifyRtnOtp(request)
        }
    }

    /**
     * Sums the prices of the draft's selected PPV bundles and passes the total as text to
     * lapuUseCase.recharge with the mpin and a null third argument. A draft with no PPV list sends
     * 0.
     */
    fun getLapuBalance(mpin: String): Observable<BaseResponse<LapuBalanceResponseVO>> {
        return draftOrderUseCase.getCurrentSi().flatMap {
            val orderBalance =
                it.data.selectedPPVBundles?.sumOf { it.price.toDouble().toInt() } ?: 0
            lapuUseCase.recharge(
                orderBalance.toString(),
                mpin,
                null
            )
        }.map {
            it
        }
    }

    /**
     * requestId is the token of the OTP request. The operation string must match the one used in
     * verifyChangeRtnOtp.
     */
    fun verifyRtnForChangeOrder(
        otp: String,
        requestId: String?
    ): Observable<BaseResponse<VerifyRTNOTPResponse>> {


        // getRtnPair's first element is sent as rtn and its second as rtn2.
        return customerAccountUseCase.getRtnPair().flatMap {
            val (accountId, rtn) = it.data

            val request = VerifyRTNOTPChgOrderRequest(
                otp = otp,
                otpToken = requestId,
                otpOperation = "RTN_VERIFICATION_CHANGE_ORDER",
                rtn = accountId,
                rtn2 = rtn
            )

            orderRepository.verifyRtnOtpForChangeOrder(request)
        }
    }

    /**
     * Submits a new-order provision. Customer details, the retailer's circle and LAPU number, the
     * draft's AV pin, STB details, slot and booking reference, and the stored orderExecutionId and
     * totalPrice are put into one request. Run it after getOrderSummaryForRetailer; otherwise
     * orderId goes out null and realCharge 0.
     */
    fun provisionNewOrderForRetailer(
        mpin: String,
        hasNptProduct: Boolean,
        isRtnVerified: Boolean,
        isRtnOtpSent: Boolean,
        requestId: String?
    ): Observable<BaseResponse<ProvisionNewOrderResponse>> {
        return retailerAccountUseCase.getRetailerSession().flatMap { retailerAccountResponse ->
            customerAccountUseCase.getCustomerAccount().flatMap { customerAccountResponse ->
                draftOrderUseCase.getCurrentSi().flatMap { siContainerResponse ->

                    val retailer = retailerAccountResponse.data as RetailerLoginResponseVO
                    val customer = customerAccountResponse.data as CustomerAccount
                    val container = siContainerResponse.data as SiDraftManager.SiContainer

                    // The draft describes one box, so the request always carries exactly one
                    // subscriber.
                    val subscriber = listOf(ProvisionNewOrderSubscriber(
                        container.avpin?.avpin,
                        container.stbDetail?.stbCategory,
                        container.stbDetail?.stbType
                    ))

                    orderRepository.provisionNewOrder(
                        ProvisionNewOrderRequest(
                            circle = retailer.circle, accountId = customer.accountId,
                            rtnType = customer.rtn, address1 = customer.address1,
                            address2 = customer.address2, alternateRtnType = customer.alternateRtn,
                            dateOfBirth = customer.dob, email = customer.email,
                            landMark = customer.landmark ?: "Empty Landmark from server",
                            mpin = mpin, lapuNumber = retailer.lapuNumber,
                            mduId = if (customerAccountResponse.data.mduId.isNullOrEmpty()) (null) else (customerAccountResponse.data.mduId),
                            customerName = "${if (customer.namePrefix.isNullOrEmpty()) ("Mrs") else (customer.namePrefix)}#${customer.firstName}#${customer.lastName}",
                            orderId = orderExecutionId,
                            subscriptionPersonId = customer.pin, realCharge = totalPrice,
                            subscribers = subscriber,
                            cibilFullEcafUploadType =hasNptProduct,
                            isRtnVerified=isRtnVerified,
                            isRtnOtpSent = isRtnOtpSent,
                            requestId = requestId,
                            slotStartTime = container.slot?.slotStartTime,
                            slotEndTime = container.slot?.slotEndTime,
                            bookingReferenceId = container.bookingReferenceId
                        )
                    ).map {
                        // Only a SUCCESS status clears the account's invalidate flag; the response
                        // is passed on either way.
                        if (it.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                            customerAccountUseCase.clearCanInvalidate()
                        }
                        it
                    }

                }
            }
        }
    }


    /**
     * Fetches install slots for the customer's pin and the draft's STB type, the same inputs
     * bookSlotForCustomer uses. A null pin or STB type ends the stream with an error.
     */
    fun getSlotBookings(): Observable<BaseResponse<FetchSlotBookingResponse>> {
        return customerAccountUseCase.getCustomerAccount().flatMap { customerAccountResponse ->
            draftOrderUseCase.getCurrentSi().flatMap { siContainerResponse ->
                orderRepository.fetchSlotBookings(
                    customerAccountResponse.data.pin!!,
                    TASK_TYPE.INSTALL.value,
                    siContainerResponse.data.stbDetail?.stbType!!,
                )
            }
        }
    }

    /**
     * Prices an acquisition order for the draft SI. The draft's single vasBundle, its
     * airtelBundle, and the broadcaster and à la carte bundles added in the draft go under the key
     * ADD, with order type ACQ. When an AV pin amount exists, the reply gets a LAPU summary; its
     * order ID and total are then stored for provisionNewOrderForRetailer.
     */
    fun getOrderSummaryForRetailer(): Observable<BaseResponse<OrderSummaryResponseVO>> {

        return retailerAccountUseCase.getRetailerSession().flatMap { retailerAccountResponse ->
            customerAccountUseCase.getCustomerAccount().flatMap { customerAccountResponse ->
                draftOrderUseCase.getCurrentSi().flatMap {
                    val ovmAdd = mutableListOf<NewOrderTopupDetail>()
                    var map: HashMap<String, List<NewOrderTopupDetail>> = HashMap()
                    // This summary reads the single vasBundle field, while the topup summaries
                    // read the vasBundles list.
                    if (it.data.vasBundle != null && !(it.data.vasBundle!!.isFromSource) && (it.data.vasBundle!!.isRemoved != true)) {
                        val add = NewOrderTopupDetail()
                        add.offerType = "VAS"
                        add.tariffId = it.data.vasBundle!!.tarrifID
                        ovmAdd.add(add)
                    }
                    if (it.data.airtelBundle != null && !(it.data.airtelBundle!!.isFromSource) && (it.data.airtelBundle!!.isRemoved != true)) {
                        val add = NewOrderTopupDetail()
                        add.offerType = "ABP"
                        add.tariffId = it.data.airtelBundle!!.tarrifID
                        ovmAdd.add(add)
                    }

                    for (item in it.data.broadcasterBundles ?: listOf()) {
                        if ((((!item.isFromSource && item.isRemoved != true) || item.isForcedDefault == true))&&!item.isFromSource) {
                            val ppType: NewOrderTopupDetail = NewOrderTopupDetail()
                            ppType.offerType = "BBP"
                            ppType.tariffId = item.tarrifID
                            ovmAdd.add(ppType)
                        }
                    }
                    for (item in it.data.aLaCartaBudles ?: listOf()) {
                        if ((!item.isFromSource && item.isRemoved != true)&&!item.isFromSource) {
                            val ppType: NewOrderTopupDetail = NewOrderTopupDetail()
                            ppType.offerType = "ALP"
                            ppType.tariffId = item.tarrifID
                            ovmAdd.add(ppType)
                        }
                    }
                    map["ADD"] = ovmAdd
                    val request = OrderSummaryRequest(
                        customerAccountResponse.data.accountId,
                        map,
                        retailerAccountResponse.data.circle,
                        "ACQ",
                        if (it.data.siIndex==1)"Y" else "N",
                        customerAccountResponse.data.pin,
                        it.data.stbDetail?.stbType,
                        "00${it.data.siIndex}",
                        retailerAccountResponse.data.lapuNumber,
                        customerAccountResponse.data.rtn
                    )

                    orderRepository.getOrderSummary(request).map { res ->
                        val newTopupOrderSummary = mutableListOf<TopUpDetailVO>()
                        // This local shadows the totalPrice field; the field is written further
                        // down through this@OrderUseCase.
                        val totalPrice = res.data.totalPrice
                        // With a voucher, add a summary of voucher, total and the amount left for LAPU
                        if (it.data.avpin?.avPinAmount != null && totalPrice != null) {
                            val orderSummaryObj = TopUpDetailVO()
                            // Each row is built in its own try, so if one row fails the others are
                            // still added.
                            try {

                                val vou = TopUpDetailVO()
                                vou.productName = "Voucher Amount"
                                vou.priceWithTax = it.data.avpin?.avPinAmount
                                newTopupOrderSummary.add(vou)
                            } catch (e: Exception) {
                            }

                            try {

                                val ta = TopUpDetailVO()
                                ta.productName = "Total Amount"
                                ta.priceWithTax = totalPrice
                                newTopupOrderSummary.add(ta)
                            } catch (e: Exception) {
                            }

                            try {
                                orderSummaryObj.productName = "Deductible Lapu Amount"
                                orderSummaryObj.priceWithTax =
                                    (totalPrice.toInt() - (it.data.avpin?.avPinAmount!!).toInt()).toString()
                                newTopupOrderSummary.add(orderSummaryObj)
                            } catch (e: Exception) {
                            }

                            // Requires orderSummaryDetails to be non-null; the rows are put under
                            // the key Lapu Summary, replacing any entry already there.
                            res.data.orderSummaryDetails!!["Lapu Summary"] = newTopupOrderSummary
                        }

                        // Stored on every reply, with or without an AV pin. If totalPrice is null,
                        // the !! on the next line errors the stream after orderExecutionId has
                        // already been updated.
                        orderExecutionId = res.data.orderExecutionId
                        this@OrderUseCase.totalPrice = res.data.totalPrice!!.toInt()
                        res
                    }
                }
            }


        }
    }

    /**
     * Provisions a change order after comparing upfrontDeduction with the account balance. A
     * fetched balance is used when available; otherwise the balance on the customer account is
     * used. On a shortfall, overrunAmount is set and the stream errors; if the balance covers the
     * deduction, the stored orderExecutionId is required and the change is submitted. Call one of
     * the topup summary methods first so that upfrontDeduction and orderExecutionId are set.
     */
    fun provisionChangeOrder(hasNptProduct: Boolean): Observable<BaseResponse<ProvisionNewOrderResponse>> {

        return retailerAccountUseCase.getRetailerSession().flatMap { retailerAccountResponse ->
            customerAccountUseCase.getCustomerAccount().flatMap { customerAccountResponse ->
                draftOrderUseCase.getCurrentSi().flatMap { draftCurrentResponse ->

                    val retailer = retailerAccountResponse.data as RetailerLoginResponseVO
                    val customer = customerAccountResponse.data as CustomerAccount
                    val draftCurrent = draftCurrentResponse.data as SiDraftManager.SiContainer

                    orderRepository.getCustomerBalance(customer.accountId!!)
                        .onErrorReturn {
                            balanceExceeded = true
                            val ber = CustomerAccountBalanceResponse()
                            ber.accountBalance = null
                            val ber2 = BaseResponse<CustomerAccountBalanceResponse>()
                            ber2.responseStatus = ApiResponseStatus.SUCCESS
                            ber2.metadata = null
                            ber2.currentTime = System.currentTimeMillis()
                            ber2.data = ber
                            ber2
                        }.flatMap {
                            // Without a fetched balance, fall back to the balance on the customer account
                            if (it.data == null || it.data!!.accountBalance == null) {
                                // Example: upfrontDeduction 500.0 and account balance 350.0 pass
                                // the difference 150.0 to CommonUtils.roundUpFloat, and the error
                                // message quotes the resulting overrunAmount.
                                if (upfrontDeduction > customer.accountBalance!!) {
                                    overrunAmount = CommonUtils.roundUpFloat(
                                        upfrontDeduction - customer.accountBalance!!,
                                        2
                                    )
                                    throw Throwable( "Customer Account balance is ₹${overrunAmount} less than required!\n\nPlease recharge first.")
                                }
                                else{
                                    // The shortfall is cleared before the order ID check, so a
                                    // covered balance never leaves the previous overrun in place.
                                    overrunAmount=null
                                    val orderId = orderExecutionId
                                    // The ID comes from the last createOrderSummary; a null or
                                    // empty ID ends the stream with an error before any request is
                                    // sent.
                                    if (orderId.isNullOrEmpty()) {
                                        throw Throwable("No Order ID Found.")
                                    }
                                    val request = ChangeOrderProvisionRequest(
                                        customer.circle!!,
                                        customer.accountId!!,
                                        retailer.lapuNumber!!,
                                        customer.rtn!!,
                                        orderId,
                                        "00${draftCurrent.siIndex}",
                                        upfrontDeduction,hasNptProduct
                                    )
                                    orderRepository.provisionChangeOrder(request).map {
                                        if (it.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                                            customerAccountUseCase.clearCanInvalidate()
                                        }
                                        it
                                    }
                                }

                            } else {
                                if (upfrontDeduction > it.data!!.accountBalance!!.toFloat()) {
                                    // Only this branch, where the fetched balance is used, changes
                                    // the invalidate flag: false on a shortfall, true below when
                                    // the balance covers the deduction. The account-balance branch
                                    // leaves the flag unchanged.
                                    customerAccountUseCase.setCanInvalidate(false)
                                    overrunAmount = CommonUtils.roundUpFloat(
                                        (upfrontDeduction - it.data!!.accountBalance!!.toFloat()),
                                        2
                                    )
                                    throw Throwable( "Customer Account balance is ₹$overrunAmount less than required!\n\nPlease recharge first.")
                                } else{

                                    customerAccountUseCase.setCanInvalidate(true)
                                    overrunAmount=null
                                    val orderId = orderExecutionId
                                    if (orderId.isNullOrEmpty()) {
                                        throw Throwable("No Order ID Found.")
                                    }
                                    val request = ChangeOrderProvisionRequest(
                                        customer.circle!!,
                                        customer.accountId!!,
                                        retailer.lapuNumber!!,
                                        customer.rtn!!,
                                        orderId,
                                        "00${draftCurrent.siIndex}",
                                        upfrontDeduction,hasNptProduct
                                    )
                                    orderRepository.provisionChangeOrder(request).map {
                                        if (it.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                                            customerAccountUseCase.clearCanInvalidate()
                                        }
                                        it
                                    }
                                }
                            }
                        }

                }
            }
        }
    }

    /**
     * isNewOrder chooses between the ACQ path on the draft SI and the CHG path on the current SI.
     * The packs are then flattened per genre by mapPackResponse.
     */
    fun getAlpPacks(isNewOrder: Boolean, isPrimary: Boolean): Observable<BaseResponse<OVMPacks>> {
        return getPacks(isNewOrder, isPrimary, "ALP").map {
            val response = it.data as PackResponse
            val mappedResponse = mapPackResponse(response)
            BaseResponse<OVMPacks>(mappedResponse)
        }
    }

    /**
     * Collects every genre's offer packs into one list, in the order the genres map is iterated.
     * The packs are kept whole rather than split into tariffs.
     */
    fun getAbpPacks(isNewOrder: Boolean, isPrimary: Boolean): Observable<BaseResponse<ArrayList<OfferPack>>> {
        return getPacks(isNewOrder, isPrimary, "ABP").map {
            val tempAbpList = arrayListOf<OfferPack>()
            val packResponse = it.data as PackResponse
            for (genres in packResponse.genres) {
                tempAbpList.addAll(genres.value)
            }
            BaseResponse(tempAbpList)
        }
    }

    /**
     * isAirtelCircle is passed as getPacks' isNewOrder, and isFromAdd as its isPrimary.
     */
    fun getAbpPackResponse(isAirtelCircle: Boolean, isFromAdd: Boolean): Observable<BaseResponse<PackResponse>> {
        return getPacks(isAirtelCircle, isFromAdd, "ABP")
    }


    /**
     * Zips the BBP catalogue, the draft SI and the retailer session, passing false as delayError,
     * so any source error ends the stream at once, and 1 as the prefetch buffer size. When the
     * catalogue reply is a success, the genres are stored through setOfferPacks and the retailer's
     * default pack tariffs are flagged as forced. For MYOP and ACQ, defaults missing from the
     * draft's broadcaster bundles are also added as selected. The reply is returned through
     * mapPackResponse.
     */
    fun getBbpPacksZipped(isAirtelCircle: Boolean, actionType: String, isFromAdd: Boolean): Observable<BaseResponse<OVMPacks>> {
        return Observable.zipIterable(
            listOf(
                getPacks(isAirtelCircle, isFromAdd, "BBP"),
                draftOrderUseCase.getCurrentSi(),
                retailerAccountUseCase.getRetailerSession()
            ),
            {
                // The casts follow the order of the sources list above; reordering that list would
                // break them.
                val packResponse = it[0] as BaseResponse<PackResponse>
                val siResponse = it[1] as BaseResponse<SiDraftManager.SiContainer>
                val retailerResponse = it[2] as BaseResponse<RetailerLoginResponseVO>
                val packResponseData = packResponse.data
                val siResponseData = siResponse.data
                val retailerResponseData = retailerResponse.data

                if (packResponse.baseResponseStatus == ApiResponseStatus.SUCCESS){
                    getCatalogueTariffByIdUseCase.setOfferPacks(packResponseData.genres)
                }
                // Mark the retailer's default packs as forced wherever they appear in the catalogue
                if (packResponse.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                    if (retailerResponseData.ddPackTariffIds != null) {
                        for (tarriffId in retailerResponseData.ddPackTariffIds!!) {
                            val tifff = getCatalogueTariffByIdUseCase.findTariffInMap(
                                packResponseData.genres,
                                tarriffId
                            )
                            if (tifff != null) {
                                tifff.isForcedDefault = true
                            }
                        }
                    }
                }

                // Preselect the retailer's default packs missing from the draft's broadcaster bundles
                if (packResponse.baseResponseStatus == ApiResponseStatus.SUCCESS && (actionType == "MYOP" || actionType == "ACQ")) {
                    val defaultFDLTariffs =
                        if (siResponseData == null) null else siResponseData.broadcasterBundles
                    // Runs only when there are default IDs and either the draft has no
                    // airtelBundle or the action is MYOP. For ACQ with an airtelBundle chosen,
                    // nothing is preselected.
                    if (retailerResponseData.ddPackTariffIds != null && retailerResponseData.ddPackTariffIds!!.isNotEmpty() && (siResponseData?.airtelBundle == null || actionType == "MYOP")) {
                        val updatedBShList = if (defaultFDLTariffs == null) {
                            // A missing list is replaced with a new empty list on the draft
                            // container, so the defaults added below are kept on the draft.
                            siResponseData?.broadcasterBundles = arrayListOf()
                            siResponseData?.broadcasterBundles
                        } else defaultFDLTariffs
                        for (tariffId in retailerResponseData.ddPackTariffIds!!) {
                            // Duplicates are judged by Tariff's equals against a Tariff built from
                            // only the ID; IDs not found in the catalogue are skipped.
                            if (!updatedBShList!!.contains(Tariff(tariffId))) {
                                val foundTariff = getCatalogueTariffByIdUseCase.findTariffInMap(
                                    packResponseData.genres,
                                    tariffId
                                )
                                if (foundTariff != null) {
                                    foundTariff.isForcedDefault = true
                                    foundTariff.isSelected = true
                                    updatedBShList.add(foundTariff)
                                }
                            }
                        }
                    }
                }
                BaseResponse<OVMPacks>(
                    mapPackResponse(packResponseData)
                )
            },
            false,
            1
        )
    }


    /**
     * Requests an RTN OTP for the value from getRtn2; a null value ends the stream with an error.
     */
    fun getRtnVerificationOtp(): Observable<BaseResponse<RTNVerificationOTPResponse>> {
        return customerAccountUseCase.getRtn2().flatMap {
            orderRepository.requestRtnOtp(it.data!!)
        }
    }

    /**
     * Uses the same inclusion rules as getChangeTopupSummary, but stores the list under ADD. It
     * still goes through createOrderSummary, so the order type sent is CHG and upfrontDeduction is
     * updated.
     */
    fun getAddTopupSummary(): Observable<BaseResponse<OrderSummaryResponseVO>> {

        return draftOrderUseCase.getCurrentSi().flatMap { it ->
            val ovmAdd = mutableListOf<NewOrderTopupDetail>()
            var map: HashMap<String, List<NewOrderTopupDetail>> = HashMap()
            it.data.airtelBundle?.let { item ->
                if (!item.isFromSource && item.isRemoved != true) {

                    val ppType: NewOrderTopupDetail = NewOrderTopupDetail()
                    ppType.offerType = "ABP"
                    ppType.tariffId = item.tarrifID
                    ovmAdd.add(ppType)
                }
            }
            for (item in it.data.broadcasterBundles ?: listOf()) {
                if ((((!item.isFromSource && item.isRemoved != true) || item.isForcedDefault == true))&&!item.isFromSource) {
                    val ppType: NewOrderTopupDetail = NewOrderTopupDetail()
                    ppType.offerType = "BBP"
                    ppType.tariffId = item.tarrifID
                    ovmAdd.add(ppType)
                }

            }

            for (item in it.data.aLaCartaBudles ?: listOf()) {
                if ((!item.isFromSource && item.isRemoved != true)&&!item.isFromSource) {
                    val ppType: NewOrderTopupDetail = NewOrderTopupDetail()
                    ppType.offerType = "ALP"
                    ppType.tariffId = item.tarrifID
                    ovmAdd.add(ppType)
                }
            }

            for (item in it.data.vasBundles ?: listOf()) {
                if (!item.isFromSource && item.isRemoved != true&&!item.isFromSource) {
                    val ppType: NewOrderTopupDetail = NewOrderTopupDetail()
                    ppType.offerType = "VAS"
                    ppType.tariffId = item.tarrifID
                    ovmAdd.add(ppType)
                }
            }
            map["ADD"] = ovmAdd
            createOrderSummary(map, it.data.siIndex)
        }

    }

    /**
     * Requests the change-order OTP for the pair from getRtnPair, passing its first element before
     * its second, with the operation name that verifyRtnForChangeOrder sends back.
     */
    fun verifyChangeRtnOtp(): Observable<BaseResponse<RTNVerificationOTPResponse>> {
        return customerAccountUseCase.getRtnPair().flatMap {
            val (accountId, rtn) = it.data
            orderRepository.requestRtnOtpForChangeOrder(
                accountId,
                rtn,
                "RTN_VERIFICATION_CHANGE_ORDER"
            )
        }
    }

    /**
     * Submits the draft's selected PPV bundles as one order, with one subscriber entry per event
     * category. On SUCCESS it clears the invalidate flag and emits a summary built from the inputs
     * and the returned order ID. Any other status is turned into an error.
     */
    fun submitPpvOrder(
        transactionId: String,
        totalAmount: String,
        orderExecutionId: String?
    ): Observable<BaseResponse<PPVOrderSummaryResponse>> {
        return retailerAccountUseCase.getRetailerSession().flatMap { retailerAccountResponse ->
            customerAccountUseCase.getCustomerAccount().flatMap { customerAccountResponse ->
                draftOrderUseCase.getCurrentSi().flatMap { siContainerResponse ->

                    val retailer = retailerAccountResponse.data as RetailerLoginResponseVO
                    val customer = customerAccountResponse.data as CustomerAccount
                    val draftCurrent = siContainerResponse.data as SiDraftManager.SiContainer
                    val subscriberList = ArrayList<PPVOrderSubmitRequest.Subscriber>()
                    val groupBundles =
                        draftCurrent.selectedPPVBundles?.groupBy { it.eventCategory }
                    groupBundles?.forEach {
                        val orderDetails =
                            ArrayList<PPVOrderSubmitRequest.Subscriber.OrderDetail>()
                        for (ppv in it.value) {
                            orderDetails.add(
                                PPVOrderSubmitRequest.Subscriber.OrderDetail(
                                    ppv.endTime,
                                    ppv.packName,
                                    ppv.startTime,
                                    ppv.networkId,
                                    ppv.price.toDouble().toInt(),
                                    ppv.tariffId
                                )
                            )
                        }
                        subscriberList.add(
                            PPVOrderSubmitRequest.Subscriber(
                                it.key,
                                orderDetails,
                                "${customer.accountId}" + "-"+"00${draftCurrent.siIndex}"
                            )
                        )
                    }
                    val request = PPVOrderSubmitRequest(
                        customer.accountId,
                        retailer.circle,
                        retailer.lapuNumber,
                        transactionId,
                        "ACQ",
                        subscriberList,
                        totalAmount.toDouble().toInt()
                    )

                    orderRepository.submitPpvOrder(request).flatMap {
                        // The parameter orderExecutionId shadows the field of the same name, so
                        // the summary carries the caller's value.
                        Observable.create<BaseResponse<PPVOrderSummaryResponse>> { emmitter ->
                            if (it.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                                customerAccountUseCase.clearCanInvalidate()
                                val newReq = PPVOrderSummaryResponse(
                                    it.data.orderId,
                                    transactionId,
                                    customer.accountId,
                                    totalAmount.toDouble().toInt(),
                                    orderExecutionId,
                                    draftCurrent.selectedPPVBundles
                                )
                                emmitter.onNext(BaseResponse(newReq))
                            } else {
                                emmitter.onError(Throwable("We have taken your request.You will receive sms once booking is done"))
                            }
                            // This is called after onError as well, where the emitter ignores it
                            // because the stream has already ended.
                            emmitter.onComplete()
                        }
                             }
                }
            }
        }
    }

    /**
     * Shared catalogue request. isNewOrder true sends ACQ with the draft SI's stbType and AV pin
     * card group; false sends CHG with the current SI's stbType and no card group. isPrimary maps
     * to Y or N. A null customer pin or stbType ends the stream with an error.
     */
    private fun getPacks(
        isNewOrder: Boolean,
        isPrimary: Boolean,
        packType: String
    ): Observable<BaseResponse<PackResponse>> {
        return customerAccountUseCase.getCustomerAccount().flatMap {
            if (isNewOrder) draftOrderUseCase.getCurrentSi().flatMap {draftcur->
                packsRepository.getPacks(
                    "ACQ",
                    if (isPrimary) ("Y") else ("N"),
                    it.data.pin!!,
                    draftcur.data.stbDetail?.stbType!!,
                    packType,
                    draftcur.data?.customerClass,
                    draftcur.data.avpin?.cardGroup?:""
                )
            } else customerAccountUseCase.getCurrentSi().flatMap {draftcur->
                packsRepository.getPacks(
                    "CHG",
                    if (isPrimary) ("Y") else ("N"),
                    it.data.pin!!,
                    draftcur.data.stbType!!,
                    packType,
                    draftcur.data?.customerClass,
                    null
                )
            }
        }
    }

    /**
     * Turns the catalogue into display data. Each genre name is added to genres in the order the
     * map is iterated, and every tariff of every offer pack in that genre is wrapped into one flat
     * list stored under the genre name.
     */
    private fun mapPackResponse(response: PackResponse): OVMPacks {
        val genres = mutableListOf<String>()
        val tariffMap = HashMap<String, OVMTariffs>()

        val packs = response.genres
        for (entry in packs) {
            val genresName = entry.key
            val offerPackList = entry.value
            genres.add(genresName)
            val tariffList = mutableListOf<TariffWrapper>()
            for (offerPack in offerPackList) {
                offerPack.tariffs.forEach {
                    tariffList.add(TariffWrapper(it))
                }
            }
            tariffMap[genresName] = OVMTariffs(tariffList)
        }

        return OVMPacks(genres, tariffMap, response.minCommitmentInfoMessage)
    }

    /**
     * Turns the PPV catalogue into display data. Each pack's event name becomes a genre. Each
     * slot's events receive the pack's name, canBook and bookingCount and are grouped under a key
     * made from the date and the event name.
     */
    private fun buildMovieData(response: PPVDataResponse): MoviePacks {
        val movieGenres = mutableListOf<String>()
        val slotMap = HashMap<String, MovieEvents>()

        for (ppvPack in response.ppvPacks) {
            movieGenres.add(ppvPack.eventName)
            val slotTimings = mutableListOf<String>()
            val slotKeys = mutableListOf<String>()
            val eventsMap = HashMap<String, MutableList<EventsWrapper>>()

            ppvPack.evenSlots.forEach { slot ->
                val time = slot?.date
                val eventList = mutableListOf<EventsWrapper>()
                slot?.events?.forEach { event ->
                    event.packName = ppvPack.eventName
                    event.canBook = ppvPack.canBook
                    event.bookingCount = ppvPack.bookingCount
                    eventList.add(EventsWrapper((event)))
                }
                // A null slot or a null date fails the !! here and errors the stream.
                slotTimings.add(time!!)
                // Example: date D1 for event X gives the key "D1X", which is stored in slotKeys
                // next to D1 in slotTimings.
                val key = time + ppvPack.eventName
                slotKeys.add(key)
                eventsMap[key] = eventList
                val movieEvent = MovieEvents(
                    slotTimings,
                    slotKeys, eventsMap
                )
                // The entry is replaced on every slot with a MovieEvents built over the same
                // growing lists and map. After the last slot it therefore holds all of that pack's
                // slots.
                slotMap[ppvPack.eventName] = movieEvent
            }
        }

        return MoviePacks(movieGenres, slotMap)
    }


    /**
     * Builds a CHG summary request from the retailer session, the customer account and the
     * account's current SI, combined with zip. It sends the request and stores the reply's
     * orderExecutionId and parsed upfront deduction for provisionChangeOrder.
     */
    private fun createOrderSummary(
        map: HashMap<String, List<NewOrderTopupDetail>>,
        siIndex: Int
    ): Observable<BaseResponse<OrderSummaryResponseVO>> {
        return Observable.zip(
            retailerAccountUseCase.getRetailerSession(),
            customerAccountUseCase.getCustomerAccount(),
            customerAccountUseCase.getCurrentSi()

        ) { retailerAccountResponse, customerAccountResponse, currentSiContainer ->
            OrderSummaryRequest(
                customerAccountResponse.data.accountId,
                map,
                retailerAccountResponse.data.circle,
                "CHG",
                if (currentSiContainer.data.serviceInsType.equals("PRIMARY",true))("Y") else ("N"),
                customerAccountResponse.data.pin,
                currentSiContainer.data.stbType,
                "00${siIndex}",
                retailerAccountResponse.data.lapuNumber,
                customerAccountResponse.data.rtn
            )
        }.flatMap {request->
            orderRepository.getOrderSummary(request).map {
                // Stored before the deduction is parsed, so it is updated even when the parse
                // below fails.
                orderExecutionId = it.data.orderExecutionId
                // A "-Infinity" deduction is stored as -Float.MAX_VALUE, so upfrontDeduction always
                // holds a finite number. A null totalUpfrontDeduction, or text toFloat cannot
                // parse, ends the stream with an error.
                upfrontDeduction =
                    if ("-Infinity".equals(it.data.totalUpfrontDeduction!!)) -Float.MAX_VALUE else it.data.totalUpfrontDeduction!!.toFloat()

                it
            }
        }
    }


    /**
     * genres lists event names in pack order; slotMap maps each event name to its slots.
     */
    data class MoviePacks(
        val genres: List<String>,
        val slotMap: HashMap<String, MovieEvents>
    )

    /**
     * slotValue holds the slot dates and slotKey the matching date-plus-event keys in the same
     * order; eventList maps each key to that slot's wrapped events.
     */
    data class MovieEvents(
        var slotValue: List<String>,
        var slotKey: List<String>,
        val eventList: HashMap<String, MutableList<EventsWrapper>>,
    )

    data class OVMTariffs(val tariffs: List<TariffWrapper>)

    /**
     * genres follows the order in which mapPackResponse visited the catalogue. tariffMap holds
     * each genre's flattened tariffs, and minCommInfoMessage carries the catalogue's
     * minCommitmentInfoMessage.
     */
    data class OVMPacks(
        val genres: List<String>,
        val tariffMap: HashMap<String, OVMTariffs>,
        val minCommInfoMessage: String? = null,
    )

    data class TariffWrapper(val tariff: Tariff)

    data class EventsWrapper(val events: Events)
}
