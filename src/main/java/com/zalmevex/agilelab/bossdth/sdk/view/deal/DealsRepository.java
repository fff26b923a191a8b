package com.zalmevex.agilelab.bossdth.sdk.view.deal;

import com.zalmevex.agilelab.bossdth.repository.SecureBaseRepository;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.deal.DealOfferResponce;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType;

import io.reactivex.i_2;

/**
 * Deal offers are fetched through the encryptor's fetchDeals call, tagged DEALS for
 * executeRequest.
 */
public class DealsRepository extends SecureBaseRepository {
    public i_2<BaseResponse<DealOfferResponce>> requestDeals() {
        return executeRequest(getEncryptor().fetchDeals(), NetworkTaskType.DEALS);
    }
}
