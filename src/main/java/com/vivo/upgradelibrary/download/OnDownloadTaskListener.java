package com.vivo.upgradelibrary.download;

public interface OnDownloadTaskListener {

    void onDownloadTaskPrepare();

    void onDownloadTaskProgress(float progress);

    void onDownloadTaskLowDisk(long size);

    void onDownloadTaskNetWorkFailed(int tryTimes);

    void onDownloadTaskDone(String filePath);

    void onDownloadTaskCanceled();
}
