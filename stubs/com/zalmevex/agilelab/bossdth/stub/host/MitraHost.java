/*
 * Stand-in for the host app that embeds this app in MBOSS_MITRA mode; no host exists here. It does the host's part only:
 * it sets the app name MBOSS_MITRA, its login data (the Mitra user, its auth token) and session flag, hands in its
 * MBossCommunicator (itself: each callback is only noted in calls), and opens the Mitra landing page: it shows the DTH
 * tab (MainFragment), which logs in with the host's auth token and then opens the feature the host names.
 */
package com.zalmevex.agilelab.bossdth.stub.host;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zalmevex.agilelab.bossdth.navigation.NavigationManager;
import com.zalmevex.agilelab.bossdth.resources.AppState;
import com.zalmevex.agilelab.bossdth.resources.ViewIds;
import com.zalmevex.agilelab.bossdth.resources.communicator.MBossCommunicator;
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.MitraLoginData;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MitraHost extends AppCompatActivity implements MBossCommunicator {
    /** The host's signed-in user. */
    public static String userId = "MITRA1001";
    /** The callbacks the app made to the host, in order. */
    public final List<String> calls = new ArrayList<>();
    private Fragment dth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(com.zalmevex.agilelab.bossdth.R.style.AppTheme);
        super.onCreate(savedInstanceState);
        AppState.Companion.init(getApplication(), "MBOSS_MITRA");
        AppState.Companion.setMitraLoginData(new MitraLoginData(userId, "host-token-" + UUID.randomUUID(), UUID.randomUUID().toString(), null));
        AppState.Companion.setSessionValid(true);
        AppState.Companion.setMBossCommunicator(this);
        FrameLayout tab = new FrameLayout(this);
        tab.setId(ViewIds.l_container);
        setContentView(tab);
        Bundle feature = new Bundle();
        feature.putString("appFeature", AppFeature.MITRA_NEW_HOME_PAGE.getFeatureId());
        getIntent().putExtra("bundle", feature);
        dth = new NavigationManager(this).navigateFragmentInContainer(AppFeature.MAIN_FRAGMENT, ViewIds.l_container, null, NavigationStackAction.ADD_TO_ORIGIN);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // As the host's tab pager does when the DTH tab is shown.
        dth.setUserVisibleHint(true);
    }

    @Override public void onSessionExpired() { calls.add("onSessionExpired"); }
    @Override public void onLogout() { calls.add("onLogout"); }
    @Override public void onRefreshRequired() { calls.add("onRefreshRequired"); }
    @Override public void onLoginRequired() { calls.add("onLoginRequired"); }
    @Override public void onAuthenticationFailed() { calls.add("onAuthenticationFailed"); }
    @Override public void logout() { calls.add("logout"); }
    @Override public void openTrainingVideo() { calls.add("openTrainingVideo"); }
    @Override public void openDigitalStore() { calls.add("openDigitalStore"); }
}
