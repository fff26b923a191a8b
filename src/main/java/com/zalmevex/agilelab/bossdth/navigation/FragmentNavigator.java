/*
 * Runs fragment transactions on the activity's support fragment manager. navigate stores a
 * container id and forwards to navigateTo. navigateTo either pops the stack for POP, or builds the
 * fragment through the factory, chooses one of four transaction helpers by the stack action, and
 * then writes the feature name into the toolbar title view. The container id is held in a static
 * field, so all instances share it and it persists between calls; a direct navigateTo call uses
 * whatever container the last navigate stored. Back stack entries are named with feature ids,
 * which replaceTarget and refreshTitle later look up.
 */
package com.zalmevex.agilelab.bossdth.navigation;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalmevex.agilelab.bossdth.resources.AnimationIds;
import com.zalmevex.agilelab.bossdth.resources.AppState;
import com.zalmevex.agilelab.bossdth.resources.ViewIds;
import com.zalmevex.agilelab.bossdth.sdk.domain.AppFeature;
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.NavigationStackAction;

import timber.log.Timber;

class FragmentNavigator {
    AppCompatActivity activity;
    FragmentFactory factory;

    /**
     * Static, so the container last passed to navigate is shared by every navigator instance; it
     * is 0 until navigate first runs.
     */
    private static int currentContainerId;

    FragmentNavigator(AppCompatActivity activity, FragmentFactory factory) {
        this.activity = activity;
        this.factory = factory;
    }

    private void replaceFromRoot(AppFeature targetFeature, int container, Fragment fragment) {
        // This pop is queued rather than immediate, but it is queued before the commit below, so
        // the whole stack is cleared first and the target becomes the only entry.
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction tx = activity.getSupportFragmentManager().beginTransaction();

        int animIn = AnimationIds.mboss_push_right_in;
        int animOut = AnimationIds.mboss_push_left_out;
        // The argument order is enter, exit, pop enter, pop exit, so push-right-in plays on both
        // forward transitions and push-left-out on both pop transitions.
        tx.setCustomAnimations(animIn, animIn, animOut, animOut);

        tx.addToBackStack(targetFeature.getFeatureId());
        tx.replace(container, fragment);
        tx.commit();
    }

    private void addFragment(AppFeature targetFeature, int container, Fragment fragment) {
        FragmentTransaction tx = activity.getSupportFragmentManager().beginTransaction();

        int animIn = AnimationIds.mboss_push_right_in;
        int animOut = AnimationIds.mboss_push_left_out;
        tx.setCustomAnimations(animIn, animIn, animOut, animOut);

        tx.add(container, fragment);
        // Every add is recorded on the back stack except a HOME add while the app name equals that
        // exact value. In that case HOME stays as a base layer that Back cannot pop. The feature
        // id check ignores case; the app name check does not.
        if (!(AppFeature.HOME.getFeatureId().equalsIgnoreCase(targetFeature.getFeatureId()) && AppState.appName.equals("MBOSS_MITRA"))) {
            tx.addToBackStack(targetFeature.getFeatureId());
        }
        tx.commit();
    }

    private void replaceCurrent(AppFeature targetFeature, int container, Fragment fragment) {
        // The pop runs synchronously, so the new fragment is added where the old top entry was; on
        // an empty stack nothing is popped and this is a plain add.
        popBackStack();
        addFragment(targetFeature, container, fragment);
    }

    private void replaceTarget(AppFeature targetFeature, AppFeature replace, int container, Fragment fragment) {
        // With a null replace nothing is committed, yet navigateTo still sets the title and
        // returns the detached fragment.
        if (replace == null) return;
        // Flag 0 pops every entry above the newest one named after replace and keeps that entry
        // itself; if no entry has that name, nothing is popped.
        activity.getSupportFragmentManager().popBackStack(replace.getFeatureId(), 0);
        FragmentTransaction tx = activity.getSupportFragmentManager().beginTransaction();

        int animIn = AnimationIds.mboss_push_right_in;
        int animOut = AnimationIds.mboss_push_left_out;
        tx.setCustomAnimations(animIn, animIn, animOut, animOut);

        tx.replace(container, fragment);
        tx.addToBackStack(targetFeature.getFeatureId());
        tx.commit();
    }

    private void setTitle(String title) {
        // Any failure, such as the title view being absent from this window, is swallowed, so the
        // title can never break navigation.
        try {
            TextView titleTv = activity.getWindow().getDecorView().findViewById(ViewIds.tv_toolbar_title);
            titleTv.setText(title);
        } catch (Exception e) {
        }
    }

    DialogFragment createMpinFragment(AppFeature targetFeature, Bundle bundle) {
        // Always builds the MPIN_VERIFY dialog whatever the target is; the target's feature id is
        // used only as the show tag, and the dialog is already showing when returned.
        DialogFragment dialogFragment = factory.createDialogFragment(AppFeature.MPIN_VERIFY, bundle);
        dialogFragment.show(activity.getSupportFragmentManager(), targetFeature.getFeatureId());
        return dialogFragment;
    }

    Fragment navigate(AppFeature targetFeature, int container, Bundle bundle, NavigationStackAction action) {
        currentContainerId = container;
        return navigateTo(targetFeature, null, bundle, action);
    }

    Fragment navigateTo(AppFeature targetFeature, AppFeature replace, Bundle bundle, NavigationStackAction action) {

        try {
            // POP returns before any fragment is created and ignores targetFeature and bundle.
            if (action == NavigationStackAction.POP) {
                popBackStack();
                return null;
            }
        } catch (Exception e) {
            Timber.i(e);
        }

        Fragment fragment = factory.createFragment(targetFeature, bundle);

        // A null fragment from the factory ends navigation without touching the stack or the
        // title.
        if (fragment == null) return null;

        // A null action throws at the switch and is caught below; an action not listed here
        // commits nothing, but the title is still set.
        try {
            //noinspection ConstantConditions
            switch (action) {
                case ADD_TO_ORIGIN:
                    replaceFromRoot(targetFeature, currentContainerId, fragment);
                    break;
                case ADD_TO_TOP:
                    addFragment(targetFeature, currentContainerId, fragment);
                    break;
                case REPLACE_CURRENT:
                    replaceCurrent(targetFeature, currentContainerId, fragment);
                    break;
                case REPLACE_TARGET:
                    replaceTarget(targetFeature, replace, currentContainerId, fragment);
                    break;
            }
        } catch (Exception e) {
            Timber.e(e, "Navigation error for feature %s", targetFeature.getFeatureName());
        }

        // Runs even when the transaction threw, so the title shows the target even if its fragment
        // never attached.
        setTitle(targetFeature.getFeatureName());

        return fragment;
    }

    void popBackStack() {
        try {
            // Synchronous, so replaceCurrent sees the popped stack before adding; exceptions, for
            // example one thrown after the activity saved its state, are ignored.
            activity.getSupportFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
        }
    }

    void refreshTitle() {
        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();

            int backStackCount = fragmentManager.getBackStackEntryCount();
            // On an empty stack this index is -1, getBackStackEntryAt throws, and the catch leaves
            // the title unchanged.
            int lastFragmentIndex = backStackCount - 1;

            String currentFragmentName = fragmentManager.getBackStackEntryAt(lastFragmentIndex).getName();
            // The top entry's name is the feature id that the helpers passed to addToBackStack.
            AppFeature appFeature = AppFeature.getFeatureFromId(currentFragmentName);
            String title = appFeature.getFeatureName();
            TextView titleTv = activity.getWindow().getDecorView().findViewById(ViewIds.tv_toolbar_title);
            titleTv.setText(title);
        } catch (Exception e) {
        }
    }
}
