package standin;

import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iflytek.ipc.TextUnderstanderListener;
import com.iflytek.ipc.UnderstanderResult;
import com.iflytek.ipc.binder.TextUnderstanderService;

/**
 * Stand-in for the speech service's text understanding component (bound with the action
 * ACTION; a test or launcher registers binder() for it). It answers on the main looper: the text
 * of the request's "text" extra comes back as the raw text of a result document
 * (<result><status>success</status><rawtext>...</rawtext></result>), an empty text as error
 * 20009 (empty utterance).
 */
public final class TextUnderstandingService extends Binder implements TextUnderstanderService {
    public static final String ACTION = "com.iflytek.component.textunderstander";

    private static final TextUnderstandingService INSTANCE = new TextUnderstandingService();

    private TextUnderstanderListener registered;
    private int pending;

    private TextUnderstandingService() {
        attachInterface(this, "com.iflytek.ipc.binder.TextUnderstanderService");
    }

    public static IBinder binder() {
        return INSTANCE;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void registerUnderstanderListener(TextUnderstanderListener listener) {
        registered = listener;
    }

    @Override
    public void startUnderstandingWithListener(Intent intent, TextUnderstanderListener listener) {
        final TextUnderstanderListener target = listener != null ? listener : registered;
        final String text = intent.getStringExtra("text");
        pending++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                pending--;
                try {
                    if (TextUtils.isEmpty(text)) {
                        target.onError(20009);
                    } else {
                        target.onResult(new UnderstanderResult("<result><status>success</status><rawtext>"
                                + TextUtils.htmlEncode(text) + "</rawtext></result>"));
                    }
                } catch (RemoteException e) {
                    // the client is gone
                }
            }
        });
    }

    @Override
    public boolean isUnderstanding() {
        return pending > 0;
    }
}
