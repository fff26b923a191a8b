/*
 * Implements the validation service: validateInput passes the account id to the encryptor's
 * refreshSubscriber call and gives the result, tagged with the HEAVY_REFRESH task type, to the
 * inherited executeRequest.
 */
package com.zalmevex.agilelab.bossdth.repository;

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.ValidationService;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType;

import io.reactivex.Observable;

public class HeavyRefreshApiImpl extends SecureBaseRepository implements ValidationService {

    @Override
    public Observable<BaseResponse<Boolean>> validateInput(String accountId) {

        return executeRequest(getEncryptor().refreshSubscriber(accountId), NetworkTaskType.HEAVY_REFRESH);
    }

}
