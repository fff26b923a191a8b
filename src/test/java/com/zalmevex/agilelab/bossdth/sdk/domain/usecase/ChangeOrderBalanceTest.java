/*
 * Builds an OrderUseCase over proxy fakes and checks how provisionChangeOrder weighs the
 * customer's balance against the priced upfront deduction. pricedChangeOrder sets up a retailer, a
 * two-SI customer with the second SI current and a draft for it, and an order service whose
 * summary answers 350.5 with execution id OE1; it then prices the order so that later calls use
 * that summary. The fake balance call answers whatever the balance field holds when it runs, and
 * the fake provision call stores its request in placed, which stays null when the order is
 * stopped.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase;

import static com.zalmevex.agilelab.bossdth.sdk.domain.usecase.Fakes.account;
import static com.zalmevex.agilelab.bossdth.sdk.domain.usecase.Fakes.fake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.CustomerAccountBalanceResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.OrderSummaryRequest;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.ordersummarymodel.OrderSummaryResponseVO;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder.ChangeOrderProvisionRequest;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.provision.neworder.ProvisionNewOrderResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.AvPinLapuService;
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.CatalogService;
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.DthApi;
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.OfferService;
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.OrderService;
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.RetailerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Function;

import io.reactivex.Observable;

/** A change order is priced, then placed only when the customer's balance covers the upfront deduction. */
@RunWith(RobolectricTestRunner.class)
public class ChangeOrderBalanceTest {

    /**
     * The balance call reads this field when it runs, so each test sets it before
     * pricedChangeOrder.
     */
    private Observable<BaseResponse<CustomerAccountBalanceResponse>> balance = Observable.empty();
    private OrderSummaryRequest summaryRequest;
    private ChangeOrderProvisionRequest placed;

    /** A change order on SI 2 of a customer whose account shows 300, priced at an upfront deduction of 350.5. */
    private OrderUseCase pricedChangeOrder() {
        RetailerLoginResponseVO retailer = new RetailerLoginResponseVO("token", "DL", "9000000001", "Retailer");
        Function<Object[], Object> profile = args -> Observable.just(new BaseResponse<>(retailer));
        RetailerAccountUseCase retailerUseCase = new RetailerAccountUseCase(
                fake(RetailerService.class, "getRetailerProfile", profile), fake(DthApi.class), fake(AvPinLapuService.class));
        CustomerAccount customer = account("1000000001",
                new String[]{"1000000001-001", "ACTIVE"}, new String[]{"1000000001-002", "ACTIVE"});
        CustomerAccountManager customers = new CustomerAccountManager(fake(OfferService.class));
        customers.saveCustomerAccount(customer).blockingFirst();
        customers.updateCustomerAccount(customer);
        // The index is 1-based, as CustomerLookupTest shows, so 2 selects the second SI, the same
        // one as get(1) below and subscriber id 002.
        customers.setCurrentSiIndex(2);
        SiDraftManager drafts = new SiDraftManager(new TariffLookup(), customers, retailerUseCase);
        drafts.setSi(customer, customer.getCustomerAccountSis().get(1)).blockingFirst();

        // Records the pricing request so the test can check the action type and subscriber sent.
        Function<Object[], Object> summary = args -> {
            summaryRequest = (OrderSummaryRequest) args[0];
            return Observable.just(new BaseResponse<>(
                    new OrderSummaryResponseVO(null, null, "350.5", "OE1", null, null, null, null, null)));
        };
        Function<Object[], Object> customerBalance = args -> balance;
        Function<Object[], Object> provision = args -> {
            placed = (ChangeOrderProvisionRequest) args[0];
            return Observable.just(new BaseResponse<>(new ProvisionNewOrderResponse("ORD1", null, false)));
        };
        OrderService orders = fake(OrderService.class, "getOrderSummary", summary,
                "getCustomerBalance", customerBalance, "provisionChangeOrder", provision);
        OrderUseCase orderUseCase = new OrderUseCase(customers, retailerUseCase, new TariffLookup(), drafts, orders,
                fake(CatalogService.class), new LapuUseCase(fake(AvPinLapuService.class), retailerUseCase, customers));
        // Prices the order now; the summary's 350.5 and OE1 are what provisionChangeOrder uses
        // later.
        orderUseCase.getAddTopupSummary().blockingFirst();
        return orderUseCase;
    }

    @Test
    public void shortBalanceStopsTheOrderWithTheAmountToRecharge() {
        balance = Observable.just(new BaseResponse<>(new CustomerAccountBalanceResponse("300")));
        OrderUseCase orderUseCase = pricedChangeOrder();
        assertEquals("CHG", summaryRequest.getOrderActionType());
        assertEquals("002", summaryRequest.getSubscriberId());

        // Worked numbers: 350.5 − 300 = 50.5, shown as ₹51 and kept as the overrun amount, and the
        // provision call is never reached.
        orderUseCase.provisionChangeOrder(false).test()
                .assertErrorMessage("Customer Account balance is ₹51 less than required!\n\nPlease recharge first.");
        assertEquals(Integer.valueOf(51), orderUseCase.getOverrunAmount());
        assertNull(placed);
    }

    @Test
    public void coveredBalancePlacesThePricedOrder() {
        balance = Observable.just(new BaseResponse<>(new CustomerAccountBalanceResponse("400")));
        OrderUseCase orderUseCase = pricedChangeOrder();

        // 400 covers 350.5, so the order is placed with the priced deduction and execution id, and
        // no overrun amount is kept.
        assertEquals("ORD1", orderUseCase.provisionChangeOrder(false).blockingFirst().getData().getOrderId());
        assertEquals("OE1", placed.getOrderExecutionId());
        assertEquals(350.5f, placed.getTotalUpfrontDeduction(), 0f);
        assertEquals("002", placed.getSubscriberId());
        assertNull(orderUseCase.getOverrunAmount());
    }

    @Test
    public void failedBalanceFetchFallsBackToTheAccountBalance() {
        balance = Observable.error(new Throwable("timeout"));
        OrderUseCase orderUseCase = pricedChangeOrder();

        // The account itself shows 300, short of the 350.5 deduction.
        orderUseCase.provisionChangeOrder(false).test()
                .assertErrorMessage("Customer Account balance is ₹51 less than required!\n\nPlease recharge first.");
        // The flag records that the deduction was larger than the balance used.
        assertTrue(orderUseCase.getBalanceExceeded());
    }
}
