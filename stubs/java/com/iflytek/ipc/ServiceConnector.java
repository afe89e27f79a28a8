package com.iflytek.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.iflytek.cloud.InitListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the iFlytek SDK's client base: it binds to the installed service that handles the
 * action (the speech service's component) and keeps that service's interface in mService (a binder
 * in this process answers with its own interface). The InitListener hears 0 once connected, 21001
 * when no such service is installed or the binding fails. Parameters set here travel as extras of
 * getIntent().
 */
public class ServiceConnector {
    protected IInterface mService;
    private final Map<String, String> mParams = new HashMap<String, String>();

    public ServiceConnector(Context context, final InitListener initListener, String action) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    mService = service == null ? null : service.queryLocalInterface(service.getInterfaceDescriptor());
                } catch (RemoteException e) {
                    mService = null;
                }
                if (initListener != null) {
                    initListener.onInit(mService != null ? 0 : 21001);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        boolean bound = false;
        Intent intent = new Intent(action);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services != null && !services.isEmpty()) {
            ServiceInfo service = services.get(0).serviceInfo;
            intent.setComponent(new ComponentName(service.packageName, service.name));
            try {
                bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                bound = false;
            }
        }
        if (!bound && initListener != null) {
            initListener.onInit(21001);
        }
    }

    public Intent getIntent() {
        Intent intent = new Intent();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        return intent;
    }

    public int setParameter(String key, String value) {
        mParams.put(key, value);
        return 0;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }
}
