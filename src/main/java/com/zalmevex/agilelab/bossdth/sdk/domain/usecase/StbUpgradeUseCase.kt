/*
 * Builds two upgrade requests for a retailer acting on a customer's SI, each as a chain of nested
 * flatMaps that carries earlier results in closures. submitSubscriptionUpgrade goes from customer
 * account to current SI to retailer session, then sends a ServiceRequest.
 * upgradeStbWithBalanceCheck goes from customer account to live balance, a charge check, current
 * SI and retailer session, then sends a BoxUpgradeSubmitRequest. A failed check throws inside the
 * chain, and rechargeShortfall and isBalanceFetchFailed keep the outcome for callers; these fields
 * are shared by all calls on one instance, so overlapping upgrades overwrite each other's values.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase

import com.zalmevex.agilelab.bossdth.network.CommonUtils
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.OrderService
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.ServiceRequestService
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.CustomerAccountBalanceResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr.ServiceRequestResponce
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeSubmitRequest
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeSubmitResponse
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.SubscriberDetail
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus

import io.reactivex.Observable
import io.reactivex.ObservableSource

class StbUpgradeUseCase(
  private val customerAccountUseCase: CustomerAccountManager,
  private val retailerAccountUseCase: RetailerAccountUseCase,
  private val hdUpgradeRepository: ServiceRequestService,
  private val orderRepository: OrderService
) {
  /**
   * Holds the amount by which ppvcharge exceeded the balance after a failed check, and null after
   * a passed check. It keeps its last value until the next check runs, and stays untouched if the
   * chain fails before validateBalance.
   */
  var rechargeShortfall: Int? = null
    private set
  /**
   * Set to true by the balance-fetch fallback lambda and reset to false before each balance fetch.
   */
  var isBalanceFetchFailed: Boolean = false
    private set

  /**
   * Emits whatever createServiceRequest emits; this path makes no balance check.
   */
  fun submitSubscriptionUpgrade(): Observable<BaseResponse<ServiceRequestResponce>> {
    return customerAccountUseCase.getCustomerAccount()
        .flatMap { customerAccountResponse: BaseResponse<*> ->
          this.fetchSubscriberDetails(customerAccountResponse)
        }
  }

  /**
   * customerAccount is captured here so the later steps, which only receive the SI and retailer
   * responses, can still read it.
   */
  private fun fetchSubscriberDetails(customerAccountResponse: BaseResponse<*>): ObservableSource<BaseResponse<ServiceRequestResponce>> {
    val customerAccount = customerAccountResponse.data as CustomerAccount
    return customerAccountUseCase.getCurrentSi()
        .flatMap { subscriberResponse: BaseResponse<*> ->
          this.fetchRetailerForSi(customerAccount, subscriberResponse)
        }
  }

  private fun fetchRetailerForSi(
    customerAccount: CustomerAccount,
    subscriberResponse: BaseResponse<*>
  ): ObservableSource<BaseResponse<ServiceRequestResponce>> {
    val subscriberDetails = subscriberResponse.data as CustomerAccountSi
    return retailerAccountUseCase.getRetailerSession()
        .flatMap { retailerAccountResponse: BaseResponse<*> ->
          this.submitServiceRequest(
              customerAccount,
              subscriberDetails,
              retailerAccountResponse
          )
        }
  }

  private fun submitServiceRequest(
    customerAccount: CustomerAccount,
    subscriberDetails: CustomerAccountSi,
    retailerAccountResponse: BaseResponse<*>
  ): ObservableSource<BaseResponse<ServiceRequestResponce>> {
    val loginInfo = retailerAccountResponse.data as RetailerLoginResponseVO
    // Built positionally from the account id and circle, a null, true, the retailer's lapuNumber
    // and the SI id; the order has to match ServiceRequest's constructor.
    val serviceRequest = ServiceRequest(
        customerAccount.accountId,
        customerAccount.circle,
        null,
        true, loginInfo.lapuNumber,
        subscriberDetails.siId
    )
    return hdUpgradeRepository.createServiceRequest(serviceRequest)
  }


  /**
   * ppvcharge is the amount the balance must cover. When it is null the check is skipped and the
   * upgrade goes through on either balance path. stbType becomes the new STB type in the request.
   */
  fun upgradeStbWithBalanceCheck(
    stbType: String,
    ppvcharge: Double?
  ): Observable<BaseResponse<BoxUpgradeSubmitResponse>> {
    return customerAccountUseCase.getCustomerAccount()
        .flatMap { customerAccountResponse: BaseResponse<*> ->
          this.fetchAccountBalance(
              ppvcharge, stbType,
              customerAccountResponse
          )
        }
  }

  private fun fetchAccountBalance(
    ppvcharge: Double?,
    stbType: String,
    customerAccountResponse: BaseResponse<*>
  ): ObservableSource<BaseResponse<BoxUpgradeSubmitResponse>> {
    val customerAccount = customerAccountResponse.data as CustomerAccount
    // The reset runs when each customer account response arrives, before the balance request is
    // subscribed, so a failure from an earlier call does not carry into this one.
    isBalanceFetchFailed = false
    // accountId!! throws when the id is null, and the onErrorReturn below does not catch that
    // error, because it happens before the balance Observable exists.
    return orderRepository.getCustomerBalance(customerAccount.accountId!!)
        .onErrorReturn { t: Throwable ->
          isBalanceFetchFailed = true
          // Any error from getCustomerBalance is replaced by a SUCCESS response whose
          // accountBalance is null, which sends validateBalance to its fallback branch; only
          // isBalanceFetchFailed tells callers the live balance was missing. The onErrorReturn
          // sits before flatMap, so errors thrown by validateBalance, such as a shortfall, still
          // reach the subscriber.
          val balanceData = CustomerAccountBalanceResponse()
          balanceData.accountBalance = null
          val fallback = BaseResponse<CustomerAccountBalanceResponse>()
          fallback.responseStatus = ApiResponseStatus.SUCCESS
          fallback.metadata = null
          fallback.currentTime = System.currentTimeMillis()
          fallback.data = balanceData
          fallback
        }
        .flatMap { balanceResponse: BaseResponse<*> ->
          this.validateBalance(
              ppvcharge, customerAccount,
              stbType, balanceResponse
          )
        }
  }

  private fun validateBalance(
    ppvcharge: Double?,
    customerAccount: CustomerAccount,
    stbType: String,
    balanceResponse: BaseResponse<*>
  ): ObservableSource<BaseResponse<BoxUpgradeSubmitResponse>> {
    // Use the fetched balance when available, fall back to the customer account's balance
    if (balanceResponse.data != null && (balanceResponse.data as CustomerAccountBalanceResponse).accountBalance != null) {
      // The comparison is strict: a charge of 200.0 against a balance of 200 passes, while 200.5
      // against 200 fails.
      if (ppvcharge != null && ppvcharge > (balanceResponse.data as CustomerAccountBalanceResponse).accountBalance!!.toDouble()) {
        customerAccountUseCase.setCanInvalidate(false)
        // Example: ppvcharge 350.0 with a balance of 200 passes a difference of 150.0 to
        // roundUpDouble with 2, and the returned value is stored and shown in the message.
        rechargeShortfall = CommonUtils.roundUpDouble(
            ppvcharge - (balanceResponse.data as CustomerAccountBalanceResponse).accountBalance!!.toDouble(), 2
        )
        // Throwing inside the flatMap lambda makes RxJava emit onError with this message, and no
        // request is sent.
        throw Throwable(
            "Customer Account balance is ₹" + rechargeShortfall + " less than required!\n\nPlease recharge first."
        )
      }
      // setCanInvalidate is called on this branch only: false on a shortfall and true on a pass.
      // The fallback branch leaves it as it was.
      customerAccountUseCase.setCanInvalidate(true)
      rechargeShortfall = null
      return customerAccountUseCase.getCurrentSi()
          .flatMap { subscriberResponse: BaseResponse<*> ->
            this.submitBoxUpgradeAfterSi(
                customerAccount,
                stbType, subscriberResponse
            )
          }
    } else {
      // Balance fetch failed or returned no balance - fall back to the customer account's balance
      if (ppvcharge != null && ppvcharge > customerAccount.accountBalance!!.toDouble()) {
        // The account balance is read with !! only when ppvcharge is non-null, because && stops
        // early. A null account balance with a non-null charge throws a NullPointerException,
        // which reaches subscribers as an error.
        rechargeShortfall = CommonUtils.roundUpDouble(
            ppvcharge - customerAccount.accountBalance!!.toDouble(), 2
        )
        throw Throwable(
            "Customer Account balance is ₹" + rechargeShortfall + " less than required!\n\nPlease recharge first."
        )
      }
      rechargeShortfall = null
      // The fallback branch reaches submitBoxUpgradeForRetailer instead of submitBoxUpgrade, but
      // both build the same request from the same fields.
      return customerAccountUseCase.getCurrentSi()
          .flatMap { subscriberResponse: BaseResponse<*> ->
            this.fetchRetailerForUpgrade(
                customerAccount, stbType,
                subscriberResponse
            )
          }
    }
  }

  private fun submitBoxUpgradeAfterSi(
    customerAccount: CustomerAccount,
    stbType: String,
    subscriberResponse: BaseResponse<*>
  ): ObservableSource<BaseResponse<BoxUpgradeSubmitResponse>> {
    val subscriberDetails = subscriberResponse.data as CustomerAccountSi
    return retailerAccountUseCase.getRetailerSession()
        .flatMap { retailerAccountResponse: BaseResponse<*> ->
          submitBoxUpgrade(
                customerAccount,
                stbType, subscriberDetails, retailerAccountResponse
          )
        }
  }

  private fun fetchRetailerForUpgrade(
    customerAccount: CustomerAccount,
    stbType: String,
    subscriberResponse: BaseResponse<*>
  ): ObservableSource<BaseResponse<BoxUpgradeSubmitResponse>> {
    val subscriberDetails = subscriberResponse.data as CustomerAccountSi

    return retailerAccountUseCase.getRetailerSession()
        .flatMap { retailerAccountResponse: BaseResponse<*> ->
          submitBoxUpgradeForRetailer(
                customerAccount,
                stbType, subscriberDetails, retailerAccountResponse
          )
        }
  }

  private fun submitBoxUpgrade(
    customerAccount: CustomerAccount,
    stbType: String,
    subscriberDetails: CustomerAccountSi,
    retailerAccountResponse: BaseResponse<*>
  ): ObservableSource<BaseResponse<BoxUpgradeSubmitResponse>> {
    // Each request carries one SubscriberDetail. The old STB type comes from the current SI and
    // the new one from stbType; user type "retailer" and installation type "ASSISTED_INSTALL" are
    // fixed.
    val loginInfo = retailerAccountResponse.data as RetailerLoginResponseVO
    val boxUpgradeRequest = BoxUpgradeSubmitRequest()
    boxUpgradeRequest.accountId = (customerAccount.accountId)
    boxUpgradeRequest.pinCode = (customerAccount.pin)
    boxUpgradeRequest.userId = (loginInfo.lapuNumber)
    boxUpgradeRequest.userType = ("retailer")

    val subscriberDetailsList = ArrayList<SubscriberDetail>()
    val subscriberDetail = SubscriberDetail()
    subscriberDetail.installationType = ("ASSISTED_INSTALL")
    subscriberDetail.newDthSTBType = stbType
    subscriberDetail.oldDthSTBType = subscriberDetails.stbType
    subscriberDetail.subscriberId = subscriberDetails.siId
    subscriberDetailsList.add(subscriberDetail)

    boxUpgradeRequest.subscriberDetails = subscriberDetailsList.toList()

    return hdUpgradeRepository.submitBoxUpgrade(boxUpgradeRequest)
  }

  private fun submitBoxUpgradeForRetailer(
    customerAccount: CustomerAccount,
    stbType: String,
    subscriberDetails: CustomerAccountSi,
    retailerAccountResponse: BaseResponse<*>
  ): ObservableSource<BaseResponse<BoxUpgradeSubmitResponse>> {
    val loginInfo = retailerAccountResponse.data as RetailerLoginResponseVO
    val boxUpgradeRequest = BoxUpgradeSubmitRequest()
    boxUpgradeRequest.accountId = (customerAccount.accountId)
    boxUpgradeRequest.pinCode = (customerAccount.pin)
    boxUpgradeRequest.userId = (loginInfo.lapuNumber)
    boxUpgradeRequest.userType = ("retailer")

    val subscriberDetailsList = ArrayList<SubscriberDetail>()
    val subscriberDetail = SubscriberDetail()
    subscriberDetail.installationType = ("ASSISTED_INSTALL")
    subscriberDetail.newDthSTBType = stbType
    subscriberDetail.oldDthSTBType = subscriberDetails.stbType
    subscriberDetail.subscriberId = subscriberDetails.siId
    subscriberDetailsList.add(subscriberDetail)

    boxUpgradeRequest.subscriberDetails = subscriberDetailsList.toList()

    return hdUpgradeRepository.submitBoxUpgrade(boxUpgradeRequest)
  }
}
