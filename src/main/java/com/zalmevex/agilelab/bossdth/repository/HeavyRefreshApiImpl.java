package com.zalmevex.agilelab.bossdth.repository;

import com.zalmevex.agilelab.bossdth.sdk.domain.repository.ValidationService;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType;

import io.reactivex.i_2;

public class HeavyRefreshApiImpl extends SecureBaseRepository implements ValidationService {

    @Override
    public i_2<BaseResponse<Boolean>> validateInput(String accountId) {

        return executeTask(getEncryptor().heavyRefresh(accountId), NetworkTaskType.HEAVY_REFRESH);
    }

}
