/*
 * Receives media scanner completion callbacks and ignores them, discarding the scanned path and
 * Uri.
 */
package com.vivo.transfer;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 媒体扫描回调
 */
final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

}
