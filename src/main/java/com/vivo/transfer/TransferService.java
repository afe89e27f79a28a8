package com.vivo.transfer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.baidu.input_bbk.compatible.engine.SkbEngine;
import com.vivo.transfer.ime.ITransferCallback;
import com.vivo.transfer.ime.VivoImeTransferStub;

/**
 * Hands out the backup/restore binder: export of the user words, phrases and settings into a
 * descriptor as a zip, import from a folder holding such zips. Bound with the action
 * DictTransferUtil.SERVICE_NAME.
 */
public class TransferService extends Service {
    private final VivoImeTransferStub binder = new VivoImeTransferStub() {
        @Override
        public boolean startTransfer(ParcelFileDescriptor socketFile, ITransferCallback callback)
                throws RemoteException {
            DictTransferUtil.setCallback(callback);
            return DictTransferUtil.exportDicts(TransferService.this, socketFile);
        }

        @Override
        public boolean startTransfer(String path, ITransferCallback callback) throws RemoteException {
            DictTransferUtil.setCallback(callback);
            return DictTransferUtil.importDicts(TransferService.this, path);
        }

        @Override
        public boolean isReady() {
            return SkbEngine.initialized;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        SkbEngine.getInstance().init(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
