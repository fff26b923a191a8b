/*
 * Front door for screen changes from one activity. Activity targets become intents that it starts,
 * while fragment and dialog targets go to a FragmentNavigator built on the same activity and
 * FragmentFactory. Every launching entry point except mpinFragment first calls isDebounced, which
 * keeps the last accepted launch time per feature id, so a repeat request for the same feature
 * within one second is dropped. The time map belongs to the instance, so separate managers
 * debounce independently.
 */
package com.zalmevex.agilelab.bossdth.navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction;
import com.zalmevex.agilelab.bossdth.sdk.view.BaseBottomSheetFragment;
import com.zalmevex.agilelab.bossdth.sdk.view.login.LoginActivity;
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.OrderActivity;
import com.zalmevex.agilelab.bossdth.sdk.view.single.SingleActivity;

import java.util.HashMap;

// 1. Manages activity navigation -- Activity to Activity
// 2. Manages Fragment navigation -- Fragment to Fragment within the same activity
// This has some issues here. This is not aware of the back stacks. Can add the same fragment mulitiple times as it does not see if a fragment was already existing and replace that
public class NavigationManager {

    public AppCompatActivity activity;
    FragmentNavigator fragmentNavigator;
    FragmentFactory fragmentFactory;
    /**
     * Maps a feature id to the last accepted launch time in milliseconds; rejected requests leave
     * it unchanged, so rapid taps cannot keep extending the window.
     */
    private HashMap<String, Long> lastLaunchTimes = new HashMap<>();

    public NavigationManager(AppCompatActivity activity) {
        this.activity = activity;
        fragmentFactory = new FragmentFactory();
        fragmentNavigator = new FragmentNavigator(this.activity, fragmentFactory);
    }

    private boolean isDebounced(AppFeature feature) {
        // Example: a launch at t=5000 is stored; a call at 5800 is 800 ms later, under 1000, so it
        // is dropped and 5000 stays; a call at 6000 is exactly 1000 later, not under it, so it is
        // accepted and 6000 is stored.
        boolean isDebounced = lastLaunchTimes.containsKey(feature.getFeatureId()) && System.currentTimeMillis() - lastLaunchTimes.get(feature.getFeatureId()) < 1000;
        if (!isDebounced) { // To save the last time of feature launch (only if is debounced is false)
            lastLaunchTimes.put(feature.getFeatureId(), System.currentTimeMillis());
        }
        return isDebounced;
    }

    private void launch(Intent intent, Bundle bundle, NavigationStackAction action) {
        if (bundle != null) {
            // The caller's bundle is nested under one extra named "bundle" rather than merged into
            // the intent's extras.
            intent.putExtra("bundle", bundle);
        }
        activity.startActivity(intent);
        // These three actions finish the calling activity after the start so it leaves the task;
        // any other action keeps it underneath.
        if (action == NavigationStackAction.REPLACE_CURRENT || action == NavigationStackAction.ADD_TO_ORIGIN || action == NavigationStackAction.REPLACE_TARGET) {
            activity.finish();
        }
    }

    /**
     * Not debounced, so repeated calls can stack several MPIN dialogs.
     */
    public DialogFragment mpinFragment(AppFeature feature, Bundle bundle) {
        return fragmentNavigator.createMpinFragment(feature, bundle);
    }

    public void navigateTo(AppFeature feature, Bundle bundle, NavigationStackAction action) {

        if (isDebounced(feature)) return;

        Intent intent = null;
        // Only LOGIN and ACQ_CART map to activities; any other feature starts nothing, although
        // its launch time was already recorded.
        switch (feature) {
            case LOGIN:
                intent = new Intent(activity, LoginActivity.class);
                break;
            case ACQ_CART:
                intent = new Intent(activity, OrderActivity.class);
                break;
        }
        if (intent != null) {
            launch(intent, bundle, action);
        }
    }

    public void startSingleActivity(AppFeature feature, Bundle bundle, AppFeature targetFeature) {

        if (isDebounced(feature)) return;

        Intent intent = null;
        switch (feature) {
            case SINGLE:
                // bundle must be non-null here. The target feature is written into the caller's
                // bundle, and its entries are then merged as top-level extras, unlike launch,
                // which nests them; the current activity is never finished.
                bundle.putSerializable(SingleActivity.Companion.getFeatureKey(), targetFeature);
                intent = new Intent(activity, SingleActivity.class);
                intent.putExtras(bundle);
                break;
        }

        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public void launchSingle(AppFeature feature, AppFeature targetFeature) {

        if (isDebounced(feature)) return;

        Intent intent = null;
        switch (feature) {
            case SINGLE:
                intent = new Intent(activity, SingleActivity.class);
                // Carries only the target feature, under the same key startSingleActivity uses,
                // with no caller bundle.
                intent.putExtra(SingleActivity.Companion.getFeatureKey(), targetFeature);
                break;
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public BaseBottomSheetFragment showDialog(AppFeature feature, Bundle bundle) {

        if (isDebounced(feature)) return null;

        // The cast requires the factory to return a BaseBottomSheetFragment for this feature; a
        // null result returns null, and the dialog's tag is the feature id.
        BaseBottomSheetFragment dialogFragment = (BaseBottomSheetFragment) fragmentFactory.createFragment(feature, bundle);
        if (dialogFragment == null) return null;
        dialogFragment.show(activity.getSupportFragmentManager(), feature.getFeatureId());
        return dialogFragment;
    }

    public @Nullable
    Fragment navigateFragmentInContainer(AppFeature feature, int container, Bundle bundle, NavigationStackAction action) {

        if (isDebounced(feature)) return null;

        return fragmentNavigator.navigate(feature, container, bundle, action);
    }

    public @Nullable
    Fragment navigateFragment(AppFeature feature, Bundle bundle, NavigationStackAction action) {
        return navigateFragmentWithTarget(feature, null, bundle, action);
    }

    public @Nullable
    Fragment navigateFragmentWithTarget(AppFeature feature, AppFeature targetFeature, Bundle bundle, NavigationStackAction action) {

        // The debounce key is the feature being opened, not the entry being replaced;
        // targetFeature is the named entry that REPLACE_TARGET pops back to.
        if (isDebounced(feature)) return null;

        return fragmentNavigator.navigateTo(feature, targetFeature, bundle, action);
    }

    public void popBackStack() {
        fragmentNavigator.popBackStack();
    }

    /** Pops every entry of the back stack at once. */
    public void clearStack() {
        // Runs synchronously and, unlike FragmentNavigator.popBackStack, does not catch
        // exceptions.
        activity.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void updateTitle() {
        fragmentNavigator.refreshTitle();
    }
}
