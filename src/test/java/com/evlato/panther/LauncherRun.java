package com.evlato.panther;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the host's part for the start command: starts the manifest's launcher Activity, prints the screen that
 * shows (with its dialog) and writes a PNG of it, and goes on as a new user would: allows the permissions, confirms
 * the privacy guide, leafs through the guide pages and, given -Dpanther.start.phone, logs in by SMS code. Not matched by surefire's includes: LaunchMain runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherRun {
    @Test
    public void startLauncherActivity() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the person allows every permission the app asks for
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity a = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        for (int step = 1; step <= 6 && a != null; step++) {
            settle(3000);
            Dialog d = ShadowDialog.getLatestDialog();
            boolean dialog = d != null && d.isShowing();
            report(step, a, dialog ? d : null);
            if (dialog && a instanceof com.evlato.panther.splash.SplashActivity) {
                d.findViewById(R.id.tv_confirm).performClick();
            } else if (a instanceof com.evlato.panther.splash.SplashGuideActivity) {
                for (int page = 0; page < 5 && !a.isFinishing(); page++) {
                    a.getWindow().getDecorView().findViewWithTag("next").performClick();
                    settle(300);
                }
            } else if (a instanceof com.evlato.panther.login.LoginActivity && System.getProperty("panther.start.phone") != null) {
                smsLogin(a, System.getProperty("panther.start.phone"));
            } else {
                break;
            }
            settle(3000);
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                continue;
            }
            a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Logs in by SMS as a person would, reading the code that the API server stand-in printed on its console. */
    static void smsLogin(Activity a, String phone) throws Exception {
        ((TextView) a.findViewById(R.id.et_phone)).setText(phone);
        a.findViewById(R.id.tv_identify_code).performClick();
        settle(2000);
        String code = null;
        java.util.regex.Pattern p = java.util.regex.Pattern.compile("SMS code for " + phone + ": (\\d+)");
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get(System.getProperty("panther.start.smslog")))) {
            java.util.regex.Matcher m = p.matcher(line);
            if (m.find()) code = m.group(1);
        }
        System.out.println("  SMS code from the server's console: " + code);
        ((TextView) a.findViewById(R.id.et_identify_code)).setText(code);
        ((android.widget.CheckBox) a.findViewById(R.id.cb_choose)).setChecked(true);
        a.findViewById(R.id.tv_login).performClick();
    }

    /** Runs the main looper while the app's network calls come back. */
    static void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    static void report(int step, Activity a, Dialog d) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("Screen " + step + ": " + a.getClass().getName() + " " + texts);
        if (d != null) {
            List<String> dt = new ArrayList<>();
            collect(d.getWindow().getDecorView(), dt);
            System.out.println("  dialog " + d.getClass().getName() + " " + dt);
        }
        Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        draw(a.getWindow().getDecorView(), c, 720, 1280);
        if (d != null) {
            c.drawColor(0x99000000);
            View dv = d.getWindow().getDecorView();
            dv.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
            dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
            c.save();
            c.translate((720 - dv.getWidth()) / 2f, (1280 - dv.getHeight()) / 2f);
            dv.draw(c);
            c.restore();
        }
        File out = new File("target/start-" + step + "-" + a.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("  picture: " + out.getAbsolutePath());
    }

    static void draw(View v, Canvas c, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        c.drawColor(Color.WHITE);
        v.draw(c);
    }

    static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String t = ((TextView) v).getText().toString().replace('\n', ' ');
            out.add(t.length() > 40 ? t.substring(0, 40) + "…" : t);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
