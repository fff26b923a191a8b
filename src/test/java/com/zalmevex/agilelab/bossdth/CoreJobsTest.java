/*
 * Exercises the retailer's logged-in session on AppDriver: login() reaches home, then each test
 * drives the drawer, the LAPU balance refresh, logout, a push message or a drawer row. Outcomes
 * that arrive asynchronously are waited for with await() before asserting. New screens are checked
 * by their activity class, the fragments present and the toolbar title. The menu test changes
 * backend and stored state before launch(), so the next start sees a new menu.
 */
package com.zalmevex.agilelab.bossdth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zalmevex.agilelab.bossdth.di.ServiceLocator;
import com.zalmevex.agilelab.bossdth.resources.ViewIds;
import com.zalmevex.agilelab.bossdth.sdk.service.FirebaseMessagingService;
import com.zalmevex.agilelab.bossdth.sdk.view.deal.DealOfferFragment;
import com.zalmevex.agilelab.bossdth.sdk.view.login.OtpFragment;
import com.zalmevex.agilelab.bossdth.sdk.view.scorecard.ScorecardFragment;
import com.zalmevex.agilelab.bossdth.sdk.view.single.SingleActivity;
import com.zalmevex.agilelab.bossdth.sdk.view.splash.MBossSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The retailer's session and home: J03 menus, J04 LAPU balance, J05 logout, J07 push, J08 single-feature screen. */
public class CoreJobsTest extends AppDriver {

    /**
     * Each drawer test opens the drawer here, running frames() after the click and before any row
     * text is sought.
     */
    private void openDrawer() {
        click(ViewIds.ib_drawer);
        frames();
    }

    @Test
    public void homeMenusComeFromTheConfigAndTheDrawerFollowsANewMenuVersion() {
        login();
        openDrawer();
        assertTrue(visibleTexts().containsAll(List.of("LAPU Summary", "My Scorecard", "Training Videos", "Recharge", "New Connection")));

        backend.publishRetailerAction("Contact Us", "feature_contactus");
        // the last menu sync was half a day ago
        ServiceLocator.INSTANCE.provideRecentTransactionsUseCase().saveLastSyncTime(
                new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis() + 12 * 3600_000L)));
        launch();
        // The toast confirms the fresh start fetched the new menu, so the drawer now lists the
        // published "Contact Us" row.
        await(() -> "Menu updated".equals(ShadowToast.getTextOfLatestToast()));
        openDrawer();
        clickText("Contact Us");
        // The row's feature_contactus action starts a dial intent rather than an app screen.
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        clickText("Recharge");
        await(() -> activity instanceof SingleActivity);
        assertEquals("LAPU Recharge", ((TextView) view(ViewIds.tv_toolbar_title)).getText().toString());
    }

    @Test
    public void refreshIconShowsTheLapuBalanceAfterTheMpin() {
        login();
        click(ViewIds.iv_refresh_lapu_balance);
        // The MPIN goes into the et_otp field of the prompt that the refresh icon opens.
        type(ViewIds.et_otp, MPIN);
        await(() -> visibleTexts().contains("LAPU balance: 5000.00"));
        assertTrue(visibleTexts().contains("LAPU balance: 5000.00"));
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheLogin() {
        login();
        openDrawer();
        click(ViewIds._l_logout);
        awaitView(ViewIds.til_lapu_number);
        assertTrue(fragments().stream().anyMatch(f -> f instanceof OtpFragment));
        // A second launch() must land on the login again, so logout cleared the stored session and
        // did not only change the screen.
        launch();
        awaitView(ViewIds.til_lapu_number);
        assertTrue(fragments().stream().anyMatch(f -> f instanceof OtpFragment));
    }

    @Test
    public void pushRegistersItsTokenAndItsTapOpensTheFeature() {
        login();
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        service.onNewToken("push-token-1");
        // The token upload runs asynchronously, so the test waits for the backend's fcmId for the
        // retailer.
        await(() -> "push-token-1".equals(backend.retailer(RETAILER, "fcmId")));
        assertEquals("push-token-1", backend.retailer(RETAILER, "fcmId"));

        service.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "New deals")
                .addData("body", "See today's deals").addData("featureName", "feature_deals_offers").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Starting the splash activity with the intent saved in the notification's contentIntent
        // stands for the user tapping it; the featureName data decides the screen it ends on.
        activity = Robolectric.buildActivity(MBossSplashActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        await(() -> activity instanceof SingleActivity);
        assertTrue(fragments().stream().anyMatch(f -> f instanceof DealOfferFragment));
    }

    @Test
    public void drawerRowOpensItsFeatureWithItsTitle() {
        login();
        openDrawer();
        clickText("My Scorecard");
        await(() -> activity instanceof SingleActivity);
        assertTrue(fragments().stream().anyMatch(f -> f instanceof ScorecardFragment));
        assertEquals("My Scorecard", ((TextView) view(ViewIds.tv_toolbar_title)).getText().toString());
    }
}
