/*
 * Implements the offer service with one pattern in every method: the arguments are copied into a
 * new map of named parameters, the map is passed to the matching request method on the inherited
 * encryptor, and that result is passed with its task type to the inherited executeRequest. Each
 * method builds its own HashMap, so the calls share no state. Some optional values are left out of
 * the map, while others are stored even when null, so the handling differs from method to method.
 */
package com.zalmevex.agilelab.bossdth.repository;

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.OfferService;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountsResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerLoginRequest;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.RTN2CheckResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.RTNsCheckResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer.ROfferRequest;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.roffer.ROfferResponseVO;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer.SegmentedOfferData;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.segmentedoffer.SegmentedOfferRequest;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOffersResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb.BoxUpgradeOrderSummary;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType;

import io.reactivex.Observable;

import java.util.HashMap;

public class OfferAccountApiImpl extends SecureBaseRepository implements OfferService {

    @Override
    public Observable<BaseResponse<BoxUpgradeOrderSummary>> getBoxUpgradeSummary(String activeStbType, String stbType,
                                                                          String customerClass, String vasIds) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stbType", stbType);
        params.put("activeStbType", activeStbType);
        params.put("customerClass", customerClass);
        // vasIds is left out only when it is null; an empty string is still put in the map, unlike
        // rtn2 in checkRtns.
        if(vasIds!=null) {
            params.put("vasIds", vasIds);
        }

        // Java evaluates the encryptor call first, so fetchBoxUpgradePrice receives the finished
        // map before executeRequest runs.
        return executeRequest(getEncryptor().fetchBoxUpgradePrice(params), NetworkTaskType.GET_BOX_UPGRADE_ORDER_SUMMARY);

    }

    @Override
    public Observable<BaseResponse<RTNsCheckResponse>> checkRtns(boolean isNewOrderJourney,
                                                          String rtn, String rtn2) {
        HashMap<String, Object> params = new HashMap<>();
        // The boolean is stored boxed, which is why the map's values are typed as Object.
        params.put("isNewOrderJourney", isNewOrderJourney);
        params.put("rtn", rtn);
        // rtn2 is optional: null or "" leaves the key out, so a call with rtn2 set to "" puts only
        // isNewOrderJourney and rtn in the map.
        if(rtn2!=null && !rtn2.isEmpty()) {
            params.put("rtn2", rtn2);
        }

        return executeRequest(getEncryptor().checkRtnAccounts(params), NetworkTaskType.RTNS_CHECK_AVAILABILITY);
    }

    @Override
    public Observable<BaseResponse<BoxUpgradeOffersResponse>> getBoxUpgradeOffers(String oldStbType, String newStbType,
                                                                           String pinCode) {
        HashMap<String, Object> params = new HashMap<>();
        // All three values are put in without checks, so a null pinCode is stored as a null entry
        // instead of being left out.
        params.put("newStbType", newStbType);
        params.put("oldStbType", oldStbType);
        params.put("pinCode", pinCode);

        return executeRequest(getEncryptor().fetchBoxUpgradeOffers(params), NetworkTaskType.GET_BOX_UPGRADE_OFFERS);

    }

    @Override
    public Observable<BaseResponse<CustomerAccountsResponse>> fetchCustomerAccounts(CustomerLoginRequest request) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("searchByType", request.getQueryType());
        // searchWithvalue, with a lowercase v, is the same key that checkRtn2 uses for its lookup
        // value.
        params.put("searchWithvalue", request.getQueryValue());

        return executeRequest(getEncryptor().fetchCustomerAccounts(params), NetworkTaskType.FETCH_CUSTOMER_ACCOUNT);
    }

    @Override
    public Observable<BaseResponse<ROfferResponseVO>> getROffers(ROfferRequest rOfferRequest) {

        HashMap<String, Object> params = new HashMap<>();
        // The request's fields are read without null checks, so a null rOfferRequest throws
        // NullPointerException before any encryptor call.
        params.put("accountId", rOfferRequest.getAccountId());
        params.put("rtn", rOfferRequest.getRtn());
        params.put("stateCode", rOfferRequest.getStateCode());

        return executeRequest(getEncryptor().fetchROffers(params), NetworkTaskType.R_OFFER);

    }

    @Override
    public Observable<BaseResponse<SegmentedOfferData>> getSegmentedOffers(SegmentedOfferRequest offerRequest) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("rtn", offerRequest.getRtn());
        params.put("cardGroup", offerRequest.getCardGroup());
        return executeRequest(getEncryptor().fetchSegmentedOffers(params), NetworkTaskType.FETCH_SEGMENTED_OFFERS);
    }

    @Override
    public Observable<BaseResponse<RTN2CheckResponse>> checkRtn2(String rtn2Value) {
        HashMap<String, Object> params = new HashMap<>();
        /*add params*/
        params.put("searchByRtnType", "SECONDARY");
        params.put("searchWithvalue", rtn2Value);
        return executeRequest(getEncryptor().checkRtn2Account(params), NetworkTaskType.RTN2_CHECK_AVAILABILITY);
    }

}
