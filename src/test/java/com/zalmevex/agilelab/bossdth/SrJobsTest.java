/*
 * Drives the app end to end through the inherited steps and checks what each job leaves on screen
 * or starts. The service-request tests run customer(), then problem(...), then fill the RTN and
 * description and submit, reading the request number from the text that starts with " Your Number
 * :SR". The content tests log in, get past the training intro dialog (with Later, or through its
 * video button) and work from the home screen or its drawer. tap and visibleTexts read the
 * inherited activity field, so a test that leaves a screen must point that field back at the
 * screen it means to use.
 */
package com.zalmevex.agilelab.bossdth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.youtube.player.YouTubePlayerView;
import com.zalmevex.agilelab.bossdth.resources.ViewIds;
import com.zalmevex.agilelab.bossdth.sdk.view.banner.BannerDialog;
import com.zalmevex.agilelab.bossdth.sdk.view.cloudcalling.DTHCloudCallingActivity;
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J28-J36: service request, slot, SR history, ZeePlex, training videos, leaflet and its sharing, cloud calling, J36 banner. */
public class SrJobsTest extends SrDriver {

    @Test
    public void raiseServiceRequest() {
        customer();
        // The no-signal path goes from submit straight to the confirmation, with no slot step,
        // unlike the remote path in bookTechnicianSlot.
        problem("No Signal", "Signal error on screen", "Reset box remotely");
        type(ViewIds.tiet_number, "9812345678");
        type(ViewIds.tiet_desc, "Box restarts");
        click(ViewIds.bt_submit);
        // settle runs the work queued by the submit, so the confirmation is on screen before the
        // texts are read.
        settle();
        // The assertion message carries every visible text, so a failure shows what the screen
        // held instead; the leading space and the "SR" prefix are matched exactly.
        assertNotNull(visibleTexts().toString(), textStarting(" Your Number :SR"));
    }

    @Test
    public void bookTechnicianSlot() {
        customer();
        problem("Remote", "Remote not working", "Replace remote");
        type(ViewIds.tiet_number, "9812345678");
        type(ViewIds.tiet_desc, "Buttons dead");
        click(ViewIds.bt_submit);
        settle();
        // Picking a slot and then proceeding places the request with that slot;
        // bookAnywayDropsThePickedSlot covers the branch that drops it.
        tap("12:00 PM");
        click(ViewIds.b_proceed);
        settle();
        assertNotNull(visibleTexts().toString(), textStarting(" Your Number :SR"));
    }

    @Test
    public void serviceRequestHistory() {
        customer();
        Activity home = activity;
        problem("No Signal", "Signal error on screen", "Reset box remotely");
        type(ViewIds.tiet_number, "9812345678");
        type(ViewIds.tiet_desc, "Box restarts");
        click(ViewIds.bt_submit);
        settle();
        // Cuts the fixed prefix off the confirmation to keep only the number, e.g. " Your Number
        // :SR123" gives "SR123", which the history is expected to list as "SR No:SR123".
        String number = textStarting(" Your Number :").substring(" Your Number :".length());
        tap("OK");
        // tap searches the window of the inherited activity, so it is pointed back at the home
        // captured before the request flow.
        activity = home;
        tap("SR History");
        // The history is opened for the same SI the request was raised on.
        tap("001 - SD ");
        assertTrue(visibleTexts().toString(), visibleTexts().contains("SR No:" + number));
    }

    @Test
    public void zeeplexOpensMovieFlow() {
        customer();
        tap("ZeePlex");
        tap("001 - SD ");
        // This menu entry hands over to ChangeOrderActivity, and the "Browse Movie" text shows
        // that the movie flow opened there.
        assertTrue(activity instanceof ChangeOrderActivity);
        assertTrue(visibleTexts().toString(), visibleTexts().contains("Browse Movie"));
    }

    @Test
    public void trainingVideoPlays() {
        login();
        // After a first login the training intro dialog is showing; its video button opens the
        // home's drawer rather than a new screen.
        tapIn(dialog(), "Watch Learning Videos");
        frames();
        assertTrue(((DrawerLayout) view(ViewIds.l_drawer)).isDrawerOpen(Gravity.START));
        tap("Training Videos");
        tap("LAPU recharge");
        // The player view must have been given the id configured for the tapped video.
        assertEquals("VIDEO000001", ((YouTubePlayerView) view(ViewIds.youtube_view)).getVideoId());
    }

    @Test
    public void leafletPages() {
        login();
        // Later dismisses the intro without opening the drawer.
        tapIn(dialog(), "Later");
        tap("Channel Leaflet");
        // The counter reads position/total, and there are two pages; on the last page the next
        // arrow is hidden with GONE, not just disabled.
        assertEquals("1/2", ((TextView) view(ViewIds.tv_pic_counter)).getText().toString());
        click(ViewIds.iv_right_icon);
        assertEquals("2/2", ((TextView) view(ViewIds.tv_pic_counter)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(ViewIds.iv_right_icon).getVisibility());
    }

    @Test
    public void shareLeafletByWhatsApp() {
        // Registers an activity that takes https VIEW intents in the messaging app's package, so
        // that app counts as installed when the share sheet sends.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        login();
        tapIn(dialog(), "Later");
        tap("Channel Leaflet");
        tap("Share");
        View sheet = dialog();
        ((TextView) sheet.findViewById(ViewIds.et_mobile_number)).setText("9812345678");
        sheet.findViewById(ViewIds.rb_whatsapp).performClick();
        sheet.findViewById(ViewIds.btn_share).performClick();
        // peekNextStartedActivity reads the started intent without consuming it.
        Intent sent = shadowOf(activity).peekNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // The typed number is sent with 91 in front and the text URL-encoded, e.g. 9812345678
        // becomes phone=919812345678 and spaces become %20.
        assertEquals("https://api.whatsapp.com/send?phone=919812345678&text=See%20our%20channel%20packs", sent.getDataString());
        // The toast follows the send, so it is read only after settle.
        settle();
        assertEquals("Leaflet sent to 9812345678 by WHATSAPP.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudCallingOpensConfiguredPage() {
        login();
        tapIn(dialog(), "Later");
        // Here the drawer is opened by its button, because Later closed the intro without opening
        // it.
        click(ViewIds.ib_drawer);
        frames();
        tap("Cloud Calling");
        assertTrue(activity instanceof DTHCloudCallingActivity);
        assertEquals("http://localhost/cloudcalling", shadowOf((WebView) view(ViewIds.web_view)).getLastLoadedUrl());
    }

    @Test
    public void redirectionBannerAfterTwoPopups() {
        // The intro shows on the first two starts; the third launch shows the redirection banner
        // instead, as trainingPopupShownTwiceAtMost also relies on.
        login();
        tapIn(dialog(), "Later");
        launch();
        tapIn(dialog(), "Later");
        launch();
        // The banner appears some time after the launch rather than at once, hence the wait before
        // the check.
        await(BannerDialog.INSTANCE::isShowing);
        assertTrue(BannerDialog.INSTANCE.isShowing());
        ImageView banner = BannerDialog.INSTANCE.getMDialog().findViewById(ViewIds.bannerImage);
        // A BitmapDrawable shows that the banner's image was loaded, not only that its dialog
        // opened.
        assertTrue(banner.getDrawable() instanceof BitmapDrawable);
        banner.performClick();
        // Tapping the banner starts the store page of the target app and finishes the current
        // activity.
        assertEquals("market://details?id=com.zalmevex.mitra", shadowOf(activity).peekNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
