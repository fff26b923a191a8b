/*
 * Hosts the login flow. When the launching intent's bundle marks the user as already logged in, it
 * shows the main fragment; otherwise it shows the OTP login fragment, opens a phone-number hint
 * picker and starts SMS retrieval. The picked number and any detected OTP are posted into LiveData
 * held by LoginViewModel. The SMS receiver is built in initViews, registered in onResume and
 * unregistered in onPause, the last two only while not logged in and only when AppState.appName is
 * MBOSS, so those three places must stay paired.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.login;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Build;

import androidx.lifecycle.ViewModelProvider;

import com.zalmevex.agilelab.bossdth.resources.AppState;
import com.zalmevex.agilelab.bossdth.resources.LayoutRes;
import com.zalmevex.agilelab.bossdth.resources.ViewIds;
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction;
import com.zalmevex.agilelab.bossdth.sdk.view.BaseViewModelActivity;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.GoogleApiClient;
import timber.log.Timber;

public class LoginActivity extends BaseViewModelActivity<com.zalmevex.agilelab.bossdth.sdk.view.login.LoginViewModel> {
    /**
     * Stays false unless the intent's bundle says otherwise, and also gates receiver registration
     * in onResume and onPause.
     */
    private boolean alreadyLoggedIn = false;
    /**
     * Matches the SMS Retriever broadcast action and is used only when registering smsReceiver.
     */
    private IntentFilter smsFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
    private SmsRetrieverReceiver smsReceiver;
    private SmsRetrieverClient credentialsClient;

    @Override
    protected void initViews() {
        // Both the intent and its bundle extra are checked, so a plain launch falls back to the
        // OTP flow.
        if (getIntent() != null && getIntent().getBundleExtra("bundle") != null) {
            alreadyLoggedIn = getIntent().getBundleExtra("bundle").getBoolean("isAlreadyLoggedIn", false);
        }
        if (alreadyLoggedIn) {
            appRouter.navigateFragmentInContainer(AppFeature.MAIN_FRAGMENT, ViewIds.l_container, null, NavigationStackAction.ADD_TO_ORIGIN);
        } else {
            // The client must exist before startSmsAutoDetect runs, because that method calls it.
            credentialsClient = SmsRetriever.getClient(this);
            showLoginOtp();
            requestPhoneHint();
            startSmsAutoDetect();
        }
    }

    private void requestPhoneHint() {
        try {
            HintRequest hintRequest = new HintRequest.Builder()
                    .setPhoneNumberIdentifierSupported(true)
                    .build();
            // The hint picker is built on a new GoogleApiClient, and its result comes back in
            // onActivityResult with request code 1.
            PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(new GoogleApiClient.Builder(this).addApi(Auth.CREDENTIALS_API).build(), hintRequest);
            // On API 23 and above a nonzero flags value is passed to startIntentSenderForResult;
            // below that no flags are set.
            if (Build.VERSION.SDK_INT >= 23) {
                startIntentSenderForResult(intent.getIntentSender(), 1, null, 0, 67108864, 0);
            } else {
                startIntentSenderForResult(intent.getIntentSender(), 1, null, 0, 0, 0);
            }
        } catch (IntentSender.SendIntentException e) {
            Timber.e(e);
        }
    }

    private void startSmsAutoDetect() {
        // A failure to start retrieval is only logged, and the receiver is still created so
        // onResume has something to register.
        credentialsClient.startSmsRetriever().addOnFailureListener(e -> Timber.e(e));
        smsReceiver = new SmsRetrieverReceiver(new LoginEvents() {
            @Override
            public void onMessage(String message) {
                try {
                    // For a message reading "[#] Your OTP is 4821 ..." the prefix is removed and
                    // the first four characters, 4821, are posted; a remainder shorter than four
                    // characters throws, and the catch below logs it.
                    String otp = message.replace("[#] Your OTP is ", "").substring(0, 4);
                    ((LoginViewModel) viewModel).getLoadingMessage().postValue(otp);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }


            @Override
            public void onDismiss() {
                Timber.i("SMS auto detect timed out.");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.mboss_activity_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from requestPhoneHint is handled, and only when the user picked a
        // hint.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Credential cr = data.getParcelableExtra(Credential.EXTRA_KEY);
            // The first three characters of the credential id are dropped and the rest trimmed, so
            // "abc 12345" becomes "12345" before it is posted to the view model.
            String number = cr.getId().substring(3).trim();
            ((LoginViewModel) viewModel).getErrorMessage().postValue(number);
        }
    }

    @Override
    public void onBackPressed() {
        // Unless the entry named at index getBackStackEntryCount() - 1 is the segmented offer flow or pack info,
        // popBackStack repeats until getBackStackEntryCount() is zero, and then default back handling runs.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            if (!(getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals(AppFeature.SEGMENTED_OFFER_FLOW.getFeatureId())||getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals(AppFeature.PACK_INFO.getFeatureId()))) {
                while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    appRouter.popBackStack();
                }
            }
        }
        // Default back handling runs in every case, after any popping above.
        super.onBackPressed();
    }

    void showLoginOtp() {
        getAppRouter().navigateFragmentInContainer(AppFeature.LOGIN_OTP, ViewIds.l_container, null, NavigationStackAction.ADD_TO_ORIGIN);

    }

    void showLoginPin() {
        getAppRouter().navigateFragmentInContainer(AppFeature.LOGIN_PIN, ViewIds.l_container, null, NavigationStackAction.ADD_TO_ORIGIN);

    }

    @Override
    protected void onPause() {
        // Uses the same conditions as onResume, so the receiver is unregistered only when it was
        // registered.
        if (!alreadyLoggedIn) {
            if (AppState.appName.equals("MBOSS")) {
                unregisterReceiver(smsReceiver);
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!alreadyLoggedIn) {
            if (AppState.appName.equals("MBOSS")) {
                // From Android 13 a receiver of another app's broadcast must be registered as exported.
                if (Build.VERSION.SDK_INT >= 33) {
                    registerReceiver(smsReceiver, smsFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
                } else {
                    registerReceiver(smsReceiver, smsFilter, SmsRetriever.SEND_PERMISSION, null);
                }
            }
        }
        super.onResume();
    }

    @Override
    protected com.zalmevex.agilelab.bossdth.sdk.view.login.LoginViewModel createViewModel() {
        return new ViewModelProvider(this).get(LoginViewModel.class);
    }
}
