/*
 * Tests SiDraftManager over a retailer whose profile lists T9 as a default pack, a customer store
 * holding one account, and a catalogue of the bouquets T9 and T5. One test starts a new SI and
 * loads its default packs. The other opens a change-order draft from an existing SI's JSON. Each
 * test builds fresh collaborators through drafts(), so no draft state carries from one test to the
 * other.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.usecase;

import static com.zalmevex.agilelab.bossdth.sdk.domain.usecase.Fakes.account;
import static com.zalmevex.agilelab.bossdth.sdk.domain.usecase.Fakes.fake;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.BaseResponse;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccount;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount.CustomerAccountSi;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.OfferPack;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse.Tariff;
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.AvPinLapuService;
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.DthApi;
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.OfferService;
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.RetailerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import io.reactivex.Observable;

/** The SI draft that pack selection edits, for a new connection and for a change order. */
@RunWith(RobolectricTestRunner.class)
public class PackDraftTest {

    /**
     * Its tariff id T9 matches the retailer's default list set in drafts(), so this is the bouquet
     * the draft must force in.
     */
    private final Tariff defaultBouquet = new Tariff("", "", "Default bouquet", "", "", "", "", "OB", "", "BBP", 10f, "T9", "30", false);
    /**
     * T5 is in the catalogue but not on the default list, so the first test can add and remove it
     * freely.
     */
    private final Tariff otherBouquet = new Tariff("", "", "Sports bouquet", "", "", "", "", "OS", "", "BBP", 25f, "T5", "30", false);
    private final CustomerAccount customer = account("1000000001", new String[]{"1000000001-001", "ACTIVE"});

    /** Drafts for a retailer whose default pack is T9, with a catalogue holding T9 and T5. */
    private SiDraftManager drafts() {
        RetailerLoginResponseVO retailer = new RetailerLoginResponseVO("token", "DL", "9000000001", "Retailer");
        // The tests expect only the tariffs listed here to become forced defaults.
        retailer.setDdPackTariffIds(Collections.singletonList("T9"));
        // Ignores its arguments and gives the same retailer on every call, wrapped in a
        // BaseResponse inside an Observable.
        Function<Object[], Object> profile = args -> Observable.just(new BaseResponse<>(retailer));
        RetailerAccountUseCase retailerUseCase = new RetailerAccountUseCase(
                fake(RetailerService.class, "getRetailerProfile", profile), fake(DthApi.class), fake(AvPinLapuService.class));
        CustomerAccountManager customers = new CustomerAccountManager(fake(OfferService.class));
        // blockingFirst waits for the save's first emission, so the account is stored before the
        // manager is built on this store.
        customers.saveCustomerAccount(customer).blockingFirst();
        TariffLookup catalogue = new TariffLookup();
        HashMap<String, List<OfferPack>> genres = new HashMap<>();
        // One genre, Bouquets, holds one offer O1 with both tariffs, the same instances the
        // assertions compare against.
        genres.put("Bouquets", Collections.singletonList(new OfferPack("O1", "Bouquets", Arrays.asList(defaultBouquet, otherBouquet))));
        catalogue.setOfferPacks(genres);
        return new SiDraftManager(catalogue, customers, retailerUseCase);
    }

    @Test
    public void newSiGetsTheRetailersDefaultPacksWhichCannotBeRemoved() {
        SiDraftManager drafts = drafts();
        // The account has one SI, so the new one is SI 2.
        assertEquals(Integer.valueOf(2), drafts.startNewSi().blockingFirst().getData());
        // Called twice on purpose: the assertion below expects a single T9, so a repeated load
        // must not add a duplicate.
        drafts.loadDefaultPacks().blockingFirst();
        drafts.loadDefaultPacks().blockingFirst();

        List<Tariff> bundles = drafts.getCurrentSi().blockingFirst().getData().getBroadcasterBundles();
        assertEquals(Collections.singletonList(defaultBouquet), bundles);
        assertTrue(bundles.get(0).isForcedDefault() && bundles.get(0).isSelected());

        // test() collects the error instead of throwing, so the message of the forced pack's
        // refusal can be checked.
        drafts.removeBroadcasterBundle(defaultBouquet).test().assertErrorMessage("Cannot remove this pack.");
        drafts.addBroadcasterBundle(otherBouquet).blockingFirst();
        // Removing the non-default bouquet succeeds and leaves the forced one in place, as the
        // next line checks.
        drafts.removeBroadcasterBundle(otherBouquet).blockingFirst();
        assertEquals(Collections.singletonList(defaultBouquet), drafts.getCurrentSi().blockingFirst().getData().getBroadcasterBundles());
    }

    @Test
    public void changeOrderDraftStartsFromTheSisCurrentPacks() {
        // Builds an existing secondary SI with an HD box, base pack A1 under ABP and the default
        // bouquet T9 under BBP.
        CustomerAccountSi si = new Gson().fromJson("{\"si\":\"1000000001-002\",\"status\":\"ACTIVE\",\"stbType\":\"HD_STB\","
                + "\"serviceInsType\":\"SECONDARY\",\"customerPackInfo\":{"
                + "\"ABP\":[{\"packName\":\"Base\",\"price\":\"199\",\"tariffId\":\"A1\",\"offerCode\":\"OA\"}],"
                + "\"BBP\":[{\"packName\":\"Default bouquet\",\"price\":\"10\",\"tariffId\":\"T9\",\"offerCode\":\"OB\"}]}}",
                CustomerAccountSi.class);

        SiDraftManager.SiContainer draft = drafts().setSi(customer, si).blockingFirst().getData();

        assertEquals(2, draft.getSiIndex());
        assertEquals("HD_STB", draft.getStbDetail().getStbType());
        assertEquals("A1", draft.getAirtelBundle().getTarrifID());
        // A1 is marked as taken from the SI rather than picked in this draft.
        assertTrue(draft.getAirtelBundle().isFromSource());
        // T9 came from the SI, yet it is still forced because it is on the retailer's default
        // list.
        assertTrue(draft.getBroadcasterBundles().get(0).isForcedDefault());
        // The SI JSON names no customer class; RES is the value the draft is expected to carry.
        assertEquals("RES", draft.getCustomerClass());
    }
}
