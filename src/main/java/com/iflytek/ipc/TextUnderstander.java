/*
 * Client for a text understanding component reached through ServiceConnector, which supplies the
 * bound service, the base intent and the parameter calls. understand registers a listener,
 * understandText sends the text along with a listener, and isUnderstanding asks whether a session
 * is active. The first two return 0 on success or an error code, checked in a fixed order: no
 * service first, then a null listener, then any exception from the call.
 */
package com.iflytek.ipc;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.iflytek.cloud.InitListener;
import com.iflytek.ipc.binder.TextUnderstanderService;

public class TextUnderstander extends ServiceConnector {
    public TextUnderstander(Context context, InitListener initListener) {
        super(context, initListener, "com.iflytek.component.textunderstander");
    }

    public int understand(TextUnderstanderListener understanderListener) {
        int ret = 0;
        if (mService == null) {
            // not connected to the service
            ret = 21003;
        } else if (understanderListener == null) {
            // no listener given
            ret = 20012;
        } else {
            try {
                ((TextUnderstanderService) mService).registerUnderstanderListener(understanderListener);
            } catch (RemoteException e) {
                e.printStackTrace();
                // Remote and local exceptions both give 21004, so callers cannot tell them apart
                // by the code.
                ret = 21004;
            } catch (Exception e) {
                e.printStackTrace();
                ret = 21004;
            }

        }
        return ret;
    }

    public int understandText(String text, TextUnderstanderListener understanderListener) {
        int ret = 0;
        if (mService == null) {
            // not connected to the service
            ret = 21003;
        } else if (understanderListener == null) {
            // no listener given
            ret = 20012;
        } else {
            try {
                Intent it = getIntent();
                // The text travels as the "text" extra of the intent from getIntent; a null text
                // is still sent.
                it.putExtra("text", text);
                ((TextUnderstanderService) mService).startUnderstandingWithListener(it, understanderListener);
            } catch (RemoteException e) {
                e.printStackTrace();
                ret = 21004;
            } catch (Exception e) {
                e.printStackTrace();
                ret = 21004;
            }

        }
        return ret;
    }

    @Override
    public int setParameter(String key, String value) {
        return super.setParameter(key, value);
    }

    @Override
    public String getParameter(String key) {
        return super.getParameter(key);
    }

    public boolean isUnderstanding() {
        // Stays false when no service is bound or the remote call throws.
        boolean understanding = false;
        try {
            if (mService != null) {
                understanding = ((TextUnderstanderService) mService).isUnderstanding();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return understanding;
    }
}
