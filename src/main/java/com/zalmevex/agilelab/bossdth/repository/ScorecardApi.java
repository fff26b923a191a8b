/*
 * Fetches the scorecard by passing the encryptor's fetchScorecard call, which takes no parameters,
 * to the inherited executeRequest with the SCORECARD task type.
 */
package com.zalmevex.agilelab.bossdth.repository;

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.scorecard.ScorecardResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NetworkTaskType;

import io.reactivex.Observable;

public class ScorecardApi extends SecureBaseRepository { public Observable<BaseResponse<ScorecardResponse>> fetchScorecard(){ return executeRequest(getEncryptor().fetchScorecard(), NetworkTaskType.SCORECARD); } }
