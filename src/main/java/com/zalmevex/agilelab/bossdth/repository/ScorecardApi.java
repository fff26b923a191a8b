package com.zalmevex.agilelab.bossdth.repository;

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.scorecard.ScorecardResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType;

import io.reactivex.i_2;

public class ScorecardApi extends SecureBaseRepository { public i_2<BaseResponse<ScorecardResponse>> fetchScorecard(){ return executeTask(getEncryptor().fetchScorecard(), NetworkTaskType.SCORECARD); } }
