/*
 * Downloads one file over HTTP on its own thread. run calls onPreExecute, then doInBackground,
 * which retries doDownLoadWork while it returns NET_FAILED, then onPostExecute. Start, progress
 * and result are posted as messages to one static handler bound to the main looper, so listener
 * callbacks run on the main thread. sRunningTask, sCurrentProgress and the listener are static and
 * shared by all instances; each new task replaces the listener with its own. Builder collects the
 * parameters with their defaults, and cancel sets a flag that the read loop checks between reads.
 */
package com.vivo.upgradelibrary.download;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

/**
 * 下载文件
 */
public class DownloadThreadTask extends Thread {

    /**
     * 更新UI
     */
    public static final int MSG_UPDATE = 1;
    /**
     * 下载完成
     */
    public static final int MSG_DONE = 2;
    /**
     * 准备开始下载
     */
    public static final int MSG_PRE = 3;

    public static final int SLIENT_NON_UPDATE = -1;

    /**
     * resource url
     */
    private String mDownloadUrl;
    /**
     * apk name
     */
    private String mApkName;
    /**
     * apk dir
     */
    private String mApkDir;
    /**
     * apk file size
     */
    private long mSize;
    /**
     * Created lazily by getHandler and reused by every task afterwards.
     */
    private static InternalHandler sHandler = null;
    /** Progress of the current download, 0..1. */
    public static float sCurrentProgress = 0;
    /**
     * Set in onPreExecute and cleared when that same task's done message is handled;
     * isDownloadOver reads it.
     */
    private static volatile DownloadThreadTask sRunningTask = null;
    /**
     * Static, so the constructor of the most recently built task decides which listener receives
     * every task's messages.
     */
    static OnDownloadTaskListener mDownloadTaskListener;

    private boolean mIsCancelDownload = false;

    private int mNotifyUpdateTimes;
    private int mSizeDownload;
    private int mSizeCheck;
    private int mNetTryTimes;// 网络失败尝试的次数
    private int mNetCurTurn = 0;// 当前已经尝试下载的次数
    /**
     * Volatile because cancel is called from another thread while the download loop reads the
     * flag.
     */
    private volatile boolean mCanceled = false;
    Executor mDefaultExecutor;

    DownloadThreadTask(Builder b) {
        this.mDownloadUrl = b.mDownloadUrl;
        this.mApkName = b.mApkName;
        this.mSize = b.mSize;
        this.mNotifyUpdateTimes = b.mNotifyUpdateTimes;
        this.mSizeDownload = b.mSizeDownload;
        this.mSizeCheck = b.mSizeCheck;
        this.mApkDir = b.mApkDir;
        this.mDefaultExecutor = b.mDefaultExecutor;
        this.mNetTryTimes = b.mNetTryTimes;
        this.mDownloadTaskListener = b.mDownloadTaskListener;
    }

    void init() {

    }

    /**
     * Bytes to download between progress callbacks. If the length is unknown, the buffer size is
     * used. If the update count is zero or negative, twice the length is used, so only the final
     * chunk reports. Otherwise it is length divided by the update count, with the buffer size as a
     * minimum. With the defaults (500 updates, 4096-byte buffer), a 1,000,000-byte file gives
     * 2000, which is raised to 4096.
     */
    private long computeNotifyBytes(long fileLength) {
        long notify_bytes;
        if (fileLength <= 0) {
            notify_bytes = mSizeDownload;
        } else if (mNotifyUpdateTimes <= 0) {
            notify_bytes = fileLength << 1;
        } else {
            notify_bytes = (int) (fileLength / (float) mNotifyUpdateTimes);
            if (notify_bytes < mSizeDownload) {
                notify_bytes = mSizeDownload;
            }
        }
        return notify_bytes;
    }

    /**
     * Starts from a deleted and re-created file on every attempt, so each retry downloads from
     * byte zero. The disk check before starting uses the expected size mSize.
     */
    private DownloadTaskState doDownLoadWork() {

        boolean bContinue = false;
        bContinue = handleBeforeDownload();
        if (!bContinue) {
            return DownloadTaskState.SD_LOW_SIZE;
        }

        // This first value uses the expected size; it is replaced below once the server reports
        // the real Content-Length.
        long notify_bytes = computeNotifyBytes(mSize);
        print("notify_bytes: " + notify_bytes + "  mSizeCheck:" + mSizeCheck);
        DownloadTaskState state = DownloadTaskState.START;

        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;

        int bytes_count = 0;// 已下载字节数
        int notify_count = 0;// 距上次进度回调的字节数
        int read_count = 0;// 距上次磁盘检测的字节数

        // Each read returns at most mSizeDownload bytes.
        byte[] buffer = new byte[mSizeDownload];

        try {

            URL url = new URL(mDownloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // Is -1 when the server sends no length. In that case no progress is reported and a
            // short body is not detected.
            int fileLength = conn.getContentLength();

            notify_bytes = computeNotifyBytes(fileLength);
            print("notify_bytes: " + notify_bytes + "  mSizeCheck:"
                    + mSizeCheck);

            // download the file
            is = conn.getInputStream();
            String path = mApkDir + mApkName;
            fos = new FileOutputStream(path);

            int readNum = 100;
            while (readNum > 0 && !isCancelled()) {

                readNum = is.read(buffer);
                if (readNum <= 0) {
                    break;
                }
                fos.write(buffer, 0, readNum);
                bytes_count += readNum;
                notify_count += readNum;
                read_count += readNum;

                // Every mSizeCheck bytes (1 MB by default), free space is checked against the
                // bytes still expected, mSize minus bytes_count.
                if (read_count >= mSizeCheck) {
                    read_count = 0;
                    if (!isDiskEnough(mSize - bytes_count)) {
                        state = DownloadTaskState.SD_LOW_SIZE;
                        break;
                    }
                }
                // A progress callback is skipped when the length is unknown, or when fewer than
                // notify_bytes have arrived since the last report and the file is not yet
                // complete. The final chunk therefore always reports progress 1.0 when the length
                // is known.
                if (fileLength <= 0 || (notify_count < notify_bytes && bytes_count < fileLength)) {
                    continue;
                }
                notify_count = 0;
                onProgressUpdate(bytes_count / (float) fileLength);
            }
            // A stream that ends before the announced Content-Length counts as a network failure,
            // so tryToDownload will retry it.
            if (state == DownloadTaskState.START && !isCancelled()
                    && fileLength > 0 && bytes_count < fileLength) {
                state = DownloadTaskState.NET_FAILED;
            }
        } catch (FileNotFoundException e) {
            // 文件未找到时视为下载失败
            state = DownloadTaskState.NET_FAILED;
        } catch (IOException e) {
            // Every exception, including an invalid URL or a file that cannot be opened, becomes
            // NET_FAILED and is retried.
            state = DownloadTaskState.NET_FAILED;
        } catch (Exception e) {
            state = DownloadTaskState.NET_FAILED;
        } finally {
            print("bytes_count:" + bytes_count);
            // Each resource is closed in its own guard so that a failure closing one does not skip
            // the others.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
            }
        }

        return getDownloadTaskState(state);
    }

    /**
     * get memery that can be used on current position in SD card
     * @param filePath
     * @return
     */
    private long getAvailableMemorySize(String filePath) {
        // Returns 0 when the path does not exist or StatFs fails, which makes isDiskEnough report
        // too little space. Otherwise free bytes are block size times available blocks; for
        // example, 4096 × 1000 gives 4,096,000.
        boolean exists = new File(filePath).exists();
        if (exists) {
            // 取得sdcard文件路径
            StatFs stat = null;

            try {
                stat = new StatFs(filePath);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return blockSize * availableBlocks;
        }
        return 0;
    }

    /**
     * Cancellation overrides any other state. Any result other than START has its partial file
     * deleted, and START (the loop finished cleanly) is turned into DONE.
     */
    private DownloadTaskState getDownloadTaskState(DownloadTaskState state) {
        if (isCancelled() || DownloadTaskState.START != state) {
            if (isCancelled()) {
                state = DownloadTaskState.CANCEL_TASK;
            }
            handleErrorFile(state);
        } else {
            state = DownloadTaskState.DONE;
        }
        return state;
    }

    /**
     * Synchronized so that worker threads calling it at the same time create only one handler.
     */
    @SuppressWarnings("HandlerLeak")
    private static synchronized Handler getHandler() {

        if (sHandler == null) {
            sHandler = new InternalHandler();
        }

        return sHandler;
    }

    /**
     * Runs on the main thread from the handler and maps each final state to one listener callback.
     * START should never reach here; it is logged through a thrown and caught exception so a stack
     * trace is printed.
     */
    private void handleAfterDownload(DownloadTaskState result) {
        print("download state:" + result.toString());
        if (mDownloadTaskListener != null) {
            switch (result) {
                case SD_LOW_SIZE: {
                    mDownloadTaskListener.onDownloadTaskLowDisk(mSize);
                }
                break;
                case NET_FAILED: {
                    mDownloadTaskListener.onDownloadTaskNetWorkFailed(mNetTryTimes);
                }
                break;
                case DONE: {
                    mDownloadTaskListener.onDownloadTaskDone(mApkDir + mApkName);
                }
                break;
                case START: {
                    RuntimeException exc = new RuntimeException("strange download state:" + DownloadTaskState.START.toString());
                    try {
                        throw exc;
                    } catch (RuntimeException e) {
                        print(e.getMessage());
                        e.printStackTrace();
                    }
                }
                default:
                    break;
            }
        }
    }

    /**
     * 下载之前的操作
     *
     * @return 磁盘空间是否足够
     */
    private boolean handleBeforeDownload() {

        // The old file is removed first so no stale bytes remain, then an empty file is created.
        // After that, the whole expected size must fit.
        deleteExistFile();
        createNewFile();
        return isDiskEnough(mSize);
    }

    private void handleErrorFile(DownloadTaskState state) {
        if (state != DownloadTaskState.DONE) {
            deleteExistFile();
        }
    }

    /**
     * 判断SD卡空间是否足够
     *
     * @param needSize 预期文件大小
     * @return 空间是否足够
     */
    private boolean isDiskEnough(long needSize) {
        // The space check is strict: free space must exceed needSize. Storage that is not mounted
        // always gives false.
        boolean result = false;
        isDiskEnough_times ++;
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            try {
                long sdcardMemory = getAvailableMemorySize(sdcardDir.getPath());
                if (sdcardMemory > needSize) {
                    result = true;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 打印信息
     */
    static void print(Object... objs) {
        int len = objs.length;

        for (int i = 0; i < len; i++) {
            System.out.println(objs[i]);
        }
    }

    int isDiskEnough_times = 0;


    /**
     * Makes at least one attempt and stops on any result other than NET_FAILED. With mNetTryTimes
     * = 3, attempts 1, 2 and 3 run, and the loop ends when mNetCurTurn reaches 3.
     */
    private DownloadTaskState tryToDownload() {
        mNetCurTurn = 0;
        //网络状态不好的时候，尝试下载操作
        DownloadTaskState ret = null;
        do {
            mNetCurTurn++;
            ret = doDownLoadWork();
            print("----------tryToDownload mNetCurTurn:" + mNetCurTurn + " state:" + ret + " mNetTryTimes:" + mNetTryTimes + "----------------");
        } while (ret == DownloadTaskState.NET_FAILED && ((mNetCurTurn) < mNetTryTimes));
        return ret;
    }

    /**
     * The argument is ignored. The flag is only noticed between reads, so a read that is blocked
     * finishes first.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        mCanceled = true;
    }

    /**
     * 如果文件已存在，不覆盖
     */
    public void createNewFile() {

        // create directory
        File dir = new File(mApkDir);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        print("create: " + dir.getAbsolutePath());

        // create file
        String path = mApkDir + mApkName;
        // The path is the directory and the name joined directly, so mApkDir must end with a
        // separator.
        File file = new File(path);

        if (!file.exists()) {
            print("create: " + file.getAbsolutePath());
            // create new file
            try {
                // A failure here is only logged; the download then tries to open the same path
                // with FileOutputStream.
                file.createNewFile();
            } catch (Exception e) {

                print("createNewFile error\n" + "check 1: filestream is closed\n"
                        + "check 2: directory is created\n"
                        + "check 3: access of app is added , access:WRITE_EXTERNAL_STORAGE\n");
                e.printStackTrace();
            }
        }
    }

    /**
     * Recursive. A file is deleted, and an empty or unreadable directory is deleted. A non-empty
     * directory has its contents removed but keeps the directory itself. Returns false when a path
     * is neither a file nor a directory, such as one that does not exist.
     */
    public boolean delete(File dir) {
        boolean result = true;
        if (dir.isFile()) {
            dir.delete();
            print("delete file " + dir.getAbsolutePath());
        } else if (dir.isDirectory()) {
            File[] files = dir.listFiles();// get folder
            if (files==null || files.length == 0) {
                dir.delete();// 如果文件夹为空，则删除
            } else {
                // 删除目录内容，保留目录本身
                for (int i = 0; i < files.length; i++) {
                    if (!delete(files[i])) {
                        result = false;
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 删除已存在文件
     */
    public boolean deleteExistFile() {
        return delete(new File(mApkDir + mApkName));
    }

    protected DownloadTaskState doInBackground() {

        print("doInBackground isMainThread:" + isMainThread());

        return tryToDownload();
    }

    public boolean isCancelled() {
        return mCanceled;
    }

    /**
     * @return true when no download is running
     */
    public static boolean isDownloadOver() {
        // Reads the volatile field once into a local so both checks see the same task.
        DownloadThreadTask task = sRunningTask;
        return task == null || task.isCancelled();
    }

    /**
     * @param result 下载结果状态
     */
    protected void onCancelled(DownloadTaskState result) {
        print("onCancelled " + result);
        if (result == DownloadTaskState.CANCEL_TASK) {
            if (mDownloadTaskListener != null) {
                mDownloadTaskListener.onDownloadTaskCanceled();
            }
        }
    }

    /**
     * 下载完成
     *
     * @param result 下载结果状态
     */
    protected void onPostExecute(DownloadTaskState result) {
        print("onPostExecute result is:" + result);

        // Sends the state's ordinal in arg1 and the task itself in obj; the handler rebuilds the
        // enum from the ordinal.
        getHandler().obtainMessage(DownloadThreadTask.MSG_DONE,
                result.ordinal(), 0, this).sendToTarget();
    }

    protected void onPreExecute() {

        print("onPreExecute");
        // Registers this task before any message is sent, so isDownloadOver is false while it
        // runs.
        sRunningTask = this;
        sCurrentProgress = 0;
        getHandler().obtainMessage(DownloadThreadTask.MSG_PRE)
                .sendToTarget();
    }

    /**
     * 更新下载进度
     *
     * @param progress 百分比
     */
    protected void onProgressUpdate(float progress) {

        getHandler().obtainMessage(DownloadThreadTask.MSG_UPDATE,
                Float.valueOf(progress)).sendToTarget();
    }

    /**
     * Runs all steps in order on this worker thread; the callbacks reach the main thread only
     * through the handler's messages.
     */
    @Override
    public void run() {
        print("..........run start.......");
        onPreExecute();
        DownloadTaskState result = doInBackground();
        onPostExecute(result);
        print("..........run over.......");
    }

    /**
     * Hands the task's messages to its listener on the main looper.
     */
    private static class InternalHandler extends Handler {

        InternalHandler() {
            // Bound to the main looper, so handleMessage runs on the main thread whichever thread
            // created the handler.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PRE:
                    if (mDownloadTaskListener != null) {
                        mDownloadTaskListener.onDownloadTaskPrepare();
                    }
                    break;
                case MSG_UPDATE:
                    sCurrentProgress = (Float) msg.obj;
                    if (mDownloadTaskListener != null) {
                        mDownloadTaskListener.onDownloadTaskProgress(sCurrentProgress);
                    }
                    break;
                case MSG_DONE:
                    DownloadThreadTask task = (DownloadThreadTask) msg.obj;
                    DownloadTaskState result = DownloadTaskState.values()[msg.arg1];
                    // Clears the registration only if it still points to this task, so a newer
                    // task registered in the meantime stays current.
                    if (sRunningTask == task) {
                        sRunningTask = null;
                    }
                    if (result == DownloadTaskState.CANCEL_TASK) {
                        task.onCancelled(result);
                    } else {
                        task.handleAfterDownload(result);
                    }
                    break;
            }
        }
    }

    /**
     *
     * DownLoadTask builder
     */
    @SuppressWarnings("UnusedDeclaration")
    public static class Builder {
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
        /**
         * Default executor; the task itself runs as a Thread in run.
         */
        Executor mDefaultExecutor = AsyncTask.THREAD_POOL_EXECUTOR;

        public Builder(String downloadUrl, String apkName, long size) {
            this.mDownloadUrl = downloadUrl;
            this.mApkName = apkName;
            this.mSize = size;

        }

        public DownloadThreadTask build() {
            return new DownloadThreadTask(this);
        }

        /**
         * 默认路径为 Environment.getExternalStorageDirectory().getPath() +
         * "/Download/upgrade/",传入空值时保持不变
         */
        public Builder setApkPath(String dir) {
            // Empty or null leaves the default directory. A new value must end with a separator
            // because the name is appended directly.
            if(!TextUtils.isEmpty(dir)){
                this.mApkDir = dir;
            }
            return this;
        }

        public Builder setDefaultExecutor(Executor exe) {
            if (null != exe) {
                this.mDefaultExecutor = exe;
            }
            return this;
        }

        public Builder setDownloadTaskListener(OnDownloadTaskListener callback) {
            this.mDownloadTaskListener = callback;
            return this;
        }

        public Builder setNetTryTimes(int times) {
            // Values below 1 are ignored, so at least one attempt is always made.
            if (times >= 1) {
                this.mNetTryTimes = times;
            }
            return this;
        }

        public Builder setNotifyUpdateTimes(int times) {
            // Not validated; zero or negative makes computeNotifyBytes report progress only when
            // the download completes.
            this.mNotifyUpdateTimes = times;
            return this;
        }

        /**
         * @param checkSize 下载时容量的检测大小
         */
        public Builder setSizeCheck(int checkSize) {
            if (checkSize > 0) {
                this.mSizeCheck = checkSize;
            }
            return this;
        }

        /**
         * @param downloadSize 每次从流中读取的内容大小
         */
        public Builder setSizeDownload(int downloadSize) {
            if (downloadSize > 0) {
                this.mSizeDownload = downloadSize;
            }
            return this;
        }

    }
}
