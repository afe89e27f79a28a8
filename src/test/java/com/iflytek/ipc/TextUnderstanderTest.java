/*
 * Checks that TextUnderstander binds to the speech service and passes its reply to a listener. The
 * package manager is given the service component and an intent filter for the understanding
 * action, and binding that intent returns TextUnderstandingService.binder(). Idling the main
 * looper after construction delivers the bind, which reports init code 0; a second idle delivers
 * the answer for the submitted text.
 */
package com.iflytek.ipc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.TextUnderstandingService;

/**
 * Job 37: TextUnderstander binds to the installed speech service and passes its answer on to the
 * listener.
 */
@RunWith(RobolectricTestRunner.class)
public class TextUnderstanderTest {

    @Test
    public void understandTextPassesTheServiceAnswerToTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        // The component must be known to the package manager and match the action's filter before
        // the intent can resolve to it.
        ComponentName service = new ComponentName("com.iflytek.speech", "com.iflytek.speech.SpeechService");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(context.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter(TextUnderstandingService.ACTION));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(TextUnderstandingService.ACTION).setComponent(service), service,
                TextUnderstandingService.binder());
        // One-element arrays let the lambda and the anonymous listener write results; -1 and null
        // mean no callback has arrived yet.
        final int[] init = {-1};
        TextUnderstander understander = new TextUnderstander(context, code -> init[0] = code);
        // The service connection is delivered on the main looper, so the init callback runs only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, init[0]);

        final String[] answer = {null};
        int started = understander.understandText("打开设置", new TextUnderstanderListener.Stub() {
            @Override
            public void onResult(UnderstanderResult result) {
                answer[0] = result.getResultString();
            }

            @Override
            public void onError(int errorCode) {
                answer[0] = "error " + errorCode;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // understandText returns 0 when the request was started; the reply XML echoes the
        // submitted text as its rawtext.
        assertEquals(0, started);
        assertEquals("<result><status>success</status><rawtext>打开设置</rawtext></result>", answer[0]);
    }
}
