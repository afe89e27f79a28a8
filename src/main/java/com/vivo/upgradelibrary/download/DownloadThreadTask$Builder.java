package com.vivo.upgradelibrary.download;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import java.util.concurrent.Executor;

/**
 *
 * DownLoadTask builder
 */
@SuppressWarnings("UnusedDeclaration")
public class DownloadThreadTask$Builder {
    /**
     * resource url
     */
    String mDownloadUrl = null;
    /**
     * apk name
     */
    String mApkName = null;
    /**
     * apk file size
     */
    long mSize = 0;
    /**
     * notify update count, default value:500, 包
     * 含在回调onProgressUpdate的最小回
     * 调次数(设置后由文件大小/该值得到最小的分块大小,分块大小同时也不能小于缓冲包的大小)
     */
    int mNotifyUpdateTimes = 500;
    /**
     * buffer size, 每次从文件流中读取的【包】大小
     */
    int mSizeDownload = 1024 * 4;
    /**
     * check size, 在下载过程中检测磁盘空间的【间隔】大小
     */
    int mSizeCheck = 1024 * 1024;
    /**
     * net waring try times, 网络异常下载失败的尝试次数
     */
    int mNetTryTimes = 3;
    OnDownloadTaskListener mDownloadTaskListener = null;
    /**
     * apk dir
     */
    String mApkDir = Environment.getExternalStorageDirectory().getPath() + "/Download/upgrade/";
    Executor mDefaultExecutor = AsyncTask.THREAD_POOL_EXECUTOR;

    public DownloadThreadTask$Builder(String downloadUrl, String apkName, long size) {
        this.mDownloadUrl = downloadUrl;
        this.mApkName = apkName;
        this.mSize = size;

    }

    public DownloadThreadTask build() {
        DownloadThreadTask downloadTask = new DownloadThreadTask(this);
        return downloadTask;
    }

    /**
     * 默认路径为 Environment.getExternalStorageDirectory().getPath() +
     * "/Download/upgrade/",传入空值时保持不变
     */
    public DownloadThreadTask$Builder setApkPath(String dir) {
        if(!TextUtils.isEmpty(dir)){
            this.mApkDir = dir;
        }
        return this;
    }

    public DownloadThreadTask$Builder setDefaultExecutor(Executor exe) {
        if (null != exe) {
            this.mDefaultExecutor = exe;
        }
        return this;
    }

    public DownloadThreadTask$Builder setDownloadTaskListener(OnDownloadTaskListener callback) {
        this.mDownloadTaskListener = callback;
        return this;
    }

    public DownloadThreadTask$Builder setNetTryTimes(int times) {
        if (times >= 1) {
            this.mNetTryTimes = times;
        }
        return this;
    }

    public DownloadThreadTask$Builder setNotifyUpdateTimes(int times) {
        this.mNotifyUpdateTimes = times;
        return this;
    }

    /**
     * @param checkSize 下载时容量的检测大小
     */
    public DownloadThreadTask$Builder setSizeCheck(int checkSize) {
        if (checkSize > 0) {
            this.mSizeCheck = checkSize;
        }
        return this;
    }

    /**
     * @param downloadSize 每次从流中读取的内容大小
     */
    public DownloadThreadTask$Builder setSizeDownload(int downloadSize) {
        if (downloadSize > 0) {
            this.mSizeDownload = downloadSize;
        }
        return this;
    }

}
