package com.baidu.input_bbk.service;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.input_bbk.keyboard.QuickBarView;
import com.baidu.input_bbk.model.CandidateItem;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.CloudInputServer;
import standin.HotWordServer;
import standin.UpgradeServer;

/**
 * The program's start under Robolectric, its host here. With key labels as arguments it focuses a
 * text field, shows the keyboard, taps the keys in turn (a name that is no key: the quick-bar item,
 * else the showing view or dialog button, with that text) and prints the candidates and the field's
 * text; with an activity's class name it opens that screen and prints the texts it shows. The
 * stand-in servers run while it does.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("launcher.args", String.join("\u0001", args));
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        CloudInputServer.start();
        HotWordServer.start();
        UpgradeServer.start();
        try {
            start();
        } finally {
            UpgradeServer.stop();
            HotWordServer.stop();
            CloudInputServer.stop();
        }
    }

    private void start() throws Exception {
        String joined = System.getProperty("launcher.args", "");
        String[] args = joined.isEmpty() ? new String[0] : joined.split("\u0001");
        if (args.length > 0 && args[0].matches("([a-z_]+\\.)+[A-Z]\\w*")) {
            ImeHarness.installProviders();
            Activity activity = Robolectric.buildActivity(
                    Class.forName(args[0]).asSubclass(Activity.class)).setup().get();
            print(activity.getWindow().getDecorView(), "");
            return;
        }
        ImeHarness ime = ImeHarness.start(InputType.TYPE_CLASS_TEXT);
        System.out.println("keys: " + keyLabels(ime));
        for (String key : args) {
            tap(ime, key);
            System.out.println("tap " + key + " -> candidates " + ime.candidates()
                    + ", field \"" + ime.text() + "\"");
        }
    }

    /**
     * Taps the key named, else the quick-bar item that draws the name, else a showing view or dialog
     * button with that text; for these two it lets time pass, before and after, as a user waits.
     */
    private static void tap(ImeHarness ime, String name) {
        try {
            if (ime.keyboardView() == null) {
                throw new IllegalArgumentException("no key " + name + ": no keyboard shows");
            }
            ime.tap(name);
        } catch (IllegalArgumentException noKey) {
            letTimePass(ime);
            if (!tapQuickBar(ime, name) && !tapView(name)) {
                throw noKey;
            }
            letTimePass(ime);
        }
    }

    private static boolean tapQuickBar(ImeHarness ime, String name) {
        QuickBarView bar = ImeHarness.find(ime.ime.getWindow().getWindow().getDecorView(), QuickBarView.class);
        if (bar == null) {
            return false;
        }
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        List<CandidateItem> items = ReflectionHelpers.getField(bar, "items"); // laid out as it draws
        for (CandidateItem item : items) {
            if (item.getType() == 0 && name.equals(item.getText())) {
                ImeHarness.touch(bar, (item.getLeft() + item.getRight()) / 2, bar.getHeight() / 2f);
                return true;
            }
        }
        return false;
    }

    /** Touches the showing view with the text {@code name} in the topmost window that has one. */
    private static boolean tapView(String name) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] roots = windows.getViewRootNames();
        for (int i = roots.length - 1; i >= 0; i--) {
            View root = windows.getRootView(roots[i]);
            TextView view = withText(root, name);
            if (view != null) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                ImeHarness.touch(root, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
                return true;
            }
        }
        return false;
    }

    private static TextView withText(View view, String name) {
        if (view instanceof TextView && view.isShown() && name.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets two seconds pass: dialogs the keyboard posts show, and voice input hears its audio. */
    private static void letTimePass(ImeHarness ime) {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ime.idle();
    }

    private static String keyLabels(ImeHarness ime) {
        return Arrays.toString(ime.keys().stream()
                .map(k -> k.getLabel() != null ? k.getLabel() : String.valueOf(k.getKeyCode()))
                .toArray());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof CompoundButton || view instanceof TextView
                && ((TextView) view).getText().length() > 0) {
            String state = view instanceof CompoundButton
                    ? (((CompoundButton) view).isChecked() ? " [on]" : " [off]") : "";
            System.out.println(indent + ((TextView) view).getText() + state);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
