package com.zalmevex.agilelab.bossdth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.scottyab.rootbeer.RootBeer;
import com.zalmevex.agilelab.bossdth.resources.AppState;
import com.zalmevex.agilelab.bossdth.resources.ViewIds;
import com.zalmevex.agilelab.bossdth.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.zalmevex.agilelab.bossdth.di.ServiceLocator;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric, the device stand-in, against the backend stand-in started in-process: the device
 * gives the app's signing signature and is not rooted; activities are followed as the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.UnrootedDevice.class, qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppDriver {
    /** The app's signing certificate, as the device's package manager reports it. */
    static final String SIGNING_CERTIFICATE = "308201a53082010ea00302010202044d6f4b6a300d06092a864886f70d0101050500";

    protected static BackendStub backend;
    protected Activity activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend != null) backend.stop();
        backend = BackendStub.start(0); // each test class starts from the stand-in's data
        System.setProperty("mboss.backend.url", backend.url());
    }

    @Before
    public void installApp() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[]{new Signature(SIGNING_CERTIFICATE)};
        // A fresh install in a fresh process: nothing cached by an earlier test (database, clients, session), no host state.
        for (Field f : ServiceLocator.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        AppState.Companion.setFeatureMap(null);
        AppState.Companion.setSessionValid(false);
        AppState.Companion.setMitraLoginData(null);
    }

    /** The device's file system holds no su binary: RootBeer's own checks run on what the device reports. */
    @Implements(RootBeer.class)
    public static class UnrootedDevice {
        @Implementation
        protected boolean checkForBinary(String filename) { return false; }

        @Implementation
        protected boolean checkSuExists() { return false; }
    }

    /** Starts the launcher activity and follows the activities it starts until the app rests. */
    protected Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        activity = Robolectric.buildActivity(BaseAppActivity.class, launcher).setup().get();
        return settle();
    }

    /** The retailer of the backend stand-in's data: LAPU number and MPIN. */
    protected static final String RETAILER = "9876543210", MPIN = "1234";

    /** Logs the retailer in as a user does: launcher, LAPU number, the OTP the backend sent; ends on the home screen. */
    protected Activity login() {
        launch();
        awaitView(ViewIds.til_lapu_number);
        type(ViewIds.til_lapu_number, RETAILER);
        awaitView(ViewIds.et_otp);
        type(ViewIds.et_otp, backend.code(RETAILER));
        awaitView(ViewIds.rv_menu);
        return settle();
    }

    /** Types the text into the view with that id, as a user does. */
    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with that id. */
    protected void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the PIN into the shown MPIN sheet, which goes on by itself at the 4th digit. */
    protected Activity enterMpin(String pin) {
        settle();
        Fragment sheet = fragments().stream().filter(f -> f instanceof com.zalmevex.agilelab.bossdth.sdk.view.mpin.OtpBottomSheetFragment)
                .reduce((a, b) -> b).orElseThrow(() -> new AssertionError("no MPIN sheet"));
        ((TextView) sheet.requireView().findViewById(com.zalmevex.agilelab.bossdth.resources.ViewIds.et_otp)).setText(pin);
        return settle();
    }

    /** The shown view with that id in the current activity, else in a dialog fragment over it (the first, in layout order). */
    protected View view(int id) {
        await(() -> find(activity.getWindow().getDecorView(), id) != null);
        View found = find(activity.getWindow().getDecorView(), id);
        for (Fragment f : fragments()) {
            if (found == null && f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                found = find(((DialogFragment) f).getDialog().getWindow().getDecorView(), id);
            }
        }
        if (found == null) throw new AssertionError("no shown view " + activity.getResources().getResourceName(id));
        return found;
    }

    /** Clicks the shown text, as a user taps a row: the nearest clickable view holding it gets the click. */
    protected void clickText(String text) {
        await(() -> findText(activity.getWindow().getDecorView(), text) != null);
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no shown text " + text);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first shown TextView under view with exactly that text, else null. */
    protected static View findText(View view, String text) {
        if (view == null || !view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs a second of frames (clock and drawing), so that animations driven by drawing, as a drawer's slide, end. */
    protected void frames() {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            root.draw(new Canvas(bitmap));
        }
    }

    /** The texts of the dialog shown last (title, message, buttons), or an empty list. */
    protected List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static View find(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper while background calls answer, following each activity that is started. */
    protected Activity settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            if (step()) end = System.currentTimeMillis() + 1500;
        }
        return activity;
    }

    /** Waits (up to 30 s) until the condition holds, running the main looper and following started activities. */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) step();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a view with that id is shown. */
    protected void awaitView(int id) {
        await(() -> find(activity.getWindow().getDecorView(), id) != null);
    }

    private boolean step() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        boolean started = next != null && next.getComponent() != null;
        if (next != null && !started) System.out.println("Started outside the app: " + next);
        if (started) activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        sleep();
        return started;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts of the views that are shown, in layout order. */
    protected List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
            else if (hint != null && hint.length() > 0) texts.add("[" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The fragments that are added, nested ones after their parent. */
    protected List<Fragment> fragments() {
        List<Fragment> all = new ArrayList<>();
        if (activity instanceof FragmentActivity) add(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), all);
        return all;
    }

    private static void add(List<Fragment> fragments, List<Fragment> all) {
        for (Fragment fragment : fragments) {
            all.add(fragment);
            add(fragment.getChildFragmentManager().getFragments(), all);
        }
    }

    /** Prints the screen (activity, fragments, visible texts) and writes a PNG of it. */
    protected void printScreen(File png) throws Exception {
        System.out.println("Activity: " + activity.getClass().getName());
        for (Fragment fragment : fragments()) System.out.println("Fragment: " + fragment.getClass().getName());
        for (String text : visibleTexts()) System.out.println("Text: " + text);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /** Logs in and looks the customer up by account id on the home screen, as a user does. */
    protected Activity lookUp(String accountId) {
        login();
        type(com.zalmevex.agilelab.bossdth.resources.ViewIds.et_accountNumber, accountId);
        click(com.zalmevex.agilelab.bossdth.resources.ViewIds.b_submit);
        return settle();
    }
}
