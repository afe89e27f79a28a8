package com.baidu.input_bbk.service;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.CloudInputServer;
import standin.HotWordServer;
import standin.UpgradeServer;

/**
 * The program's start under Robolectric, its host here. With key labels as arguments it focuses a
 * text field, shows the keyboard, taps the keys in turn and prints the candidates and the field's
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
            ime.tap(key);
            System.out.println("tap " + key + " -> candidates " + ime.candidates()
                    + ", field \"" + ime.text() + "\"");
        }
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
