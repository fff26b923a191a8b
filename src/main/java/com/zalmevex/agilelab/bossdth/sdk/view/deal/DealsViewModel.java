/*
 * Requests deal offers from the repository on the IO scheduler and delivers them on the main
 * thread into a fresh SingleLiveEvent, which getDeals returns at once. On success the base state
 * is reset and the payload's data is posted; on failure the error message is shown.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.deal;

import com.zalmevex.agilelab.bossdth.di.ServiceLocator;
import com.zalmevex.agilelab.bossdth.network.SingleLiveEvent;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.deal.DealOfferResponce;
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModel;

public class DealsViewModel extends BaseViewModel {
    DealsRepository repository = ServiceLocator.INSTANCE.provideDialogHelper();

    public SingleLiveEvent<DealOfferResponce> getDeals() {
        SingleLiveEvent<DealOfferResponce> response = new SingleLiveEvent<>();
        repository.requestDeals().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(getBaseObserver(data -> {
            resetState();
            response.postValue(data.getData());
            return null;
        }, err -> {
            showError(err.getMessage());
            return null;
        }));
        return response;
    }
}
