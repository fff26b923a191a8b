package com.zalmevex.agilelab.bossdth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zalmevex.agilelab.bossdth.di.ServiceLocator;
import com.zalmevex.agilelab.bossdth.sdk.view.mitrahome.customerlogin.MitraHomeFragment;
import com.zalmevex.agilelab.bossdth.stub.host.MitraHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The app embedded in the host stand-in (MBOSS_MITRA): starts the host, taps rows, reads and answers dialogs. */
@Config(qualifiers = "h1000dp")
public abstract class MitraDriver extends AppDriver {
    protected MitraHost host;

    /** Starts the host, which opens the Mitra landing page after the app logged in with the host's token. */
    protected void host() {
        host = Robolectric.buildActivity(MitraHost.class).setup().get();
        activity = host;
        settle();
    }

    /** Starts the host and waits for the landing page's rows. */
    protected void landing() {
        host();
        await(() -> fragments().stream().anyMatch(f -> f instanceof MitraHomeFragment) && visibleTexts().contains("Change Order"));
    }

    /** Waits until the dialog shown last holds that text. */
    protected void awaitDialog(String text) {
        await(() -> dialogTexts().contains(text));
    }

    /** Taps the shown row (or chip) with that text. */
    protected void row(String text) {
        clickText(text);
        settle();
    }

    /** Ends the app's session on the backend, as a server-side expiry does. */
    protected void endBackendSessions() throws Exception {
        String account = java.util.concurrent.CompletableFuture.supplyAsync(
                () -> ServiceLocator.INSTANCE.provideAppStateRepository().get("RETAILER_ACCOUNT").getData()).get();
        HttpURLConnection logout = (HttpURLConnection) new URL(backend.url() + "auth/v1.0/logout").openConnection();
        logout.setRequestMethod("PUT");
        logout.setRequestProperty("AUTH-TOKEN", JsonParser.parseString(account).getAsJsonObject().get("accessToken").getAsString());
        logout.getResponseCode();
    }

    /** Clicks the view with that id in the dialog shown last. */
    protected void clickDialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    /** The texts of the dialog shown last, if it is still showing. */
    protected List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
