package com.zalmevex.agilelab.bossdth.sdk.view.deal;

import com.zalmevex.agilelab.bossdth.repository.SecureBaseRepository;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.deal.DealOfferResponce;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType;

import io.reactivex.Observable;

/**
 * Deal offers are fetched through the encryptor's fetchDealOffers call, tagged DEALS for
 * executeRequest.
 */
public class DealsRepository extends SecureBaseRepository {
    public Observable<BaseResponse<DealOfferResponce>> requestDeals() {
        return executeRequest(getEncryptor().fetchDealOffers(), NetworkTaskType.DEALS);
    }
}
