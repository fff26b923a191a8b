/*
 * Splash screen that first checks for root access and, on an unrooted device, chains two status
 * requests from SplashViewModel before routing to the login feature. The secondary status is
 * requested only after the primary one reports true, and a false primary status leaves the user on
 * the splash. A successful secondary status forwards a feature name and an already-logged-in flag
 * to login, while a failed one opens login with no bundle. In both cases login replaces the splash
 * on the stack.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.zalmevex.agilelab.bossdth.resources.LayoutRes;
import com.zalmevex.agilelab.bossdth.resources.ViewIds;
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction;
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModelActivity;
import com.scottyab.rootbeer.RootBeer;

public class MBossSplashActivity extends BaseViewModelActivity<com.zalmevex.agilelab.bossdth.sdk.view.splash.SplashViewModel> {
    private ProgressBar progressBar;

    @Override
    protected void initViews() {
        progressBar = findViewById(ViewIds.pb);
        // The progress bar is hidden from the start and is not shown again in this code.
        progressBar.setVisibility(View.GONE);

        RootBeer rootBeer = new RootBeer(this);
        // When rootBeer.isRooted() is true, a dialog offers only closing the app, and neither status is
        // fetched.
        if (rootBeer.isRooted()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Root Detected").setMessage("Your device is rooted.\n" +
                    "\n" + "Please remove root access to use the app.").setPositiveButton("Close app", (dialog, which) -> finish()).show();

        } else {

            ((SplashViewModel) viewModel).fetchPrimaryStatus().observe(this, isPrimaryVersionEnabled -> {

                if (isPrimaryVersionEnabled) {
                    ((SplashViewModel) viewModel).fetchSecondaryStatus().observe(this, success -> {
                        if (success) {
                            Bundle bundle = new Bundle();
                            // The appFeature extra takes precedence over featureName; if neither
                            // is present, only the logged-in flag is sent.
                            if (getIntent().getStringExtra("appFeature") != null) {
                                bundle.putString("appFeature", getIntent().getStringExtra("appFeature"));
                            } else if (getIntent().getStringExtra("featureName") != null) {
                                bundle.putString("appFeature", getIntent().getStringExtra("featureName"));
                            }
                            // Uses the isAlreadyLoggedIn key that LoginActivity checks when
                            // choosing between the main fragment and the OTP flow.
                            bundle.putBoolean("isAlreadyLoggedIn", true);
                            appRouter.navigateTo(AppFeature.LOGIN, bundle, NavigationStackAction.REPLACE_CURRENT);
                        } else {
                            appRouter.navigateTo(AppFeature.LOGIN, null, NavigationStackAction.REPLACE_CURRENT);
                        }
                    });
                }


            });

        }

    }


    @Override
    protected int getLayoutId() {
        return LayoutRes.mboss_activity_splash;
    }


    @Override
    protected com.zalmevex.agilelab.bossdth.sdk.view.splash.SplashViewModel createViewModel() {
        return new ViewModelProvider(this).get(com.zalmevex.agilelab.bossdth.sdk.view.splash.SplashViewModel.class);
    }
}
