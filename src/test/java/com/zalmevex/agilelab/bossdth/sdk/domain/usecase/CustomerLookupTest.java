/*
 * Drives CustomerAccountManager over a fake OfferService whose fetchCustomerAccounts returns a
 * fixed response, and checks the state the manager then holds. login searches by a key type and a
 * value; the current account, the RTN kept for the OTP and the no-account flag are then read back
 * through observables. The SI test saves and updates an account before choosing the current SI,
 * either by the SI object or by a 1-based index.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase;

import static com.zalmevex.agilelab.bossdth.sdk.domain.usecase.Fakes.account;
import static com.zalmevex.agilelab.bossdth.sdk.domain.usecase.Fakes.fake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountsResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerLoginRequest;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus;
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.OfferService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.function.Function;

import io.reactivex.Observable;

/** Customer lookup: which account and SI the order, recharge and service-request screens then work on. */
@RunWith(RobolectricTestRunner.class)
public class CustomerLookupTest {

    /**
     * Only fetchCustomerAccounts is answered; any other OfferService call throws
     * UnsupportedOperationException from the fake.
     */
    private static CustomerAccountManager managerAnswering(BaseResponse<CustomerAccountsResponse> response) {
        Function<Object[], Object> answer = args -> Observable.just(response);
        return new CustomerAccountManager(fake(OfferService.class, "fetchCustomerAccounts", answer));
    }

    @Test
    public void searchByRtnSelectsTheFirstAccountAndKeepsTheRtnForTheOtp() {
        HashMap<String, CustomerAccount> accounts = new HashMap<>();
        accounts.put("1000000001", account("1000000001", new String[]{"1000000001-001", "ACTIVE"}));
        accounts.put("1000000002", account("1000000002"));
        BaseResponse<CustomerAccountsResponse> answer =
                new BaseResponse<>(new CustomerAccountsResponse(Arrays.asList("1000000001", "1000000002"), accounts));
        answer.setStatus(200);
        CustomerAccountManager manager = managerAnswering(answer);

        manager.login(new CustomerLoginRequest("RTN", "9876543210")).blockingFirst();

        // checkAccountsPresent answers false once accounts were found, and true in the not-found
        // test below.
        assertFalse(manager.checkAccountsPresent().blockingFirst().getData());
        // With two accounts listed, the first id in the list becomes the current account.
        assertEquals("1000000001", manager.getCustomerAccount().blockingFirst().getData().getAccountId());
        // The RTN that was searched is kept for the OTP step.
        assertEquals("9876543210", manager.getRtn2().blockingFirst().getData());
    }

    @Test
    public void notFoundAnswerMeansNoAccount() {
        BaseResponse<CustomerAccountsResponse> notFound = new BaseResponse<>();
        // Status 5066 with a SUCCESS response status and no data is the lookup's way of saying no
        // account was found.
        notFound.setStatus(5066);
        notFound.setResponseStatus(ApiResponseStatus.SUCCESS);
        CustomerAccountManager manager = managerAnswering(notFound);

        manager.login(new CustomerLoginRequest("ACCOUNT_ID", "1000000009")).blockingFirst();

        assertTrue(manager.checkAccountsPresent().blockingFirst().getData());
    }

    @Test
    public void siIndexComesFromTheSiIdAndAnActiveSiKeepsItsIndex() {
        CustomerAccountManager manager = managerAnswering(new BaseResponse<>());
        CustomerAccount customer = account("1000000001", new String[]{"1000000001-001", "ACTIVE"},
                new String[]{"1000000001-002", "SUSPENDED"}, new String[]{"1000000009-001", "DISCONNECTED"});
        manager.saveCustomerAccount(customer).blockingFirst();
        manager.updateCustomerAccount(customer);

        // Choosing by the SI object selects the suspended SI by its id, whatever its status.
        manager.setCurrentSi(customer.getCustomerAccountSis().get(1));
        assertEquals("1000000001-002", manager.getCurrentSi().blockingFirst().getData().getSiId());

        // Index 1 selects the first SI, so the index counts from 1.
        manager.setCurrentSiIndex(1);
        assertEquals("1000000001-001", manager.getCurrentSi().blockingFirst().getData().getSiId());
        // The account's customer class reaches every SI; the pack catalogue calls send it.
        assertEquals("RES", manager.getCurrentSi().blockingFirst().getData().getCustomerClass());
    }
}
