package com.braneto.yuva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs each test against the backend stand-in, started on a free port, with the app pointed at it,
 * on a tall screen so that every row of a list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public abstract class StandInCase {
    protected StandInServer backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new StandInServer(0, StandInServer.manifestVersionCode());
        System.setProperty("yuva.backend", backend.address());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, its clock going as a phone's does, until done holds or 10 s pass. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int tick = 0; tick < 100 && !done.getAsBoolean(); tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The latest dialog, once one with a shown title is up. */
    protected static Dialog dialogTitled(String title) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && texts(dialog.getWindow().getDecorView()).contains(title) ? dialog : null;
    }

    /** The texts that a view shows, itself and its children, leaving out empty ones. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
