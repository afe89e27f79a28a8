package com.vivo.upgradelibrary.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.network.CollectNetRequestParamsManager.RequestType;
import com.vivo.upgradelibrary.utils.NetWorkHelperUtils;
import com.vivo.upgradelibrary.utils.NetworkConnectivityException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the update queries on their own threads and answers on the main looper.
 */
public class QueryNetThreadFactory {

    private static final String TAG = "QueryNetThreadFactory";
    /** Failure code: no answer or an unreadable one. */
    public static final int QUERY_FAILED = -1;

    public interface OnQueryListener {
        void onQueryDoneListener(Object data, int result);

        void onQueryFailedListener(int code);
    }

    private static QueryNetThreadFactory sFactory = null;
    private final List<QueryThread> mThreads = new ArrayList<QueryThread>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized QueryNetThreadFactory getFactoryInstance() {
        if (sFactory == null) {
            sFactory = new QueryNetThreadFactory();
        }
        return sFactory;
    }

    public static synchronized void releaseInstance() {
        if (sFactory != null) {
            sFactory.stopAllQueryThread();
            sFactory = null;
        }
    }

    public static Thread getQueryThreadInstance(Context context, String url, RequestType type, int flag,
                                                OnQueryListener listener) throws NetworkConnectivityException {
        if (!NetWorkHelperUtils.isNetworkOK(context)) {
            throw new NetworkConnectivityException("network unconnected");
        }
        QueryNetThreadFactory factory = getFactoryInstance();
        QueryThread thread = factory.new QueryThread(CollectNetRequestParamsManager.buildUrl(url, flag), type, flag, listener);
        synchronized (factory.mThreads) {
            factory.mThreads.add(thread);
        }
        thread.start();
        return thread;
    }

    public void stopAllQueryThread() {
        synchronized (mThreads) {
            for (QueryThread thread : mThreads) {
                thread.mStopped = true;
                thread.interrupt();
            }
            mThreads.clear();
        }
    }

    class QueryThread extends Thread {
        final String mUrl;
        final RequestType mType;
        final int mFlag;
        final OnQueryListener mListener;
        volatile boolean mStopped = false;

        QueryThread(String url, RequestType type, int flag, OnQueryListener listener) {
            mUrl = url;
            mType = type;
            mFlag = flag;
            mListener = listener;
        }

        @Override
        public void run() {
            Object data = null;
            int code = QUERY_FAILED;
            HttpURLConnection conn = null;
            try {
                LogPrinter.print(TAG, "query", mUrl);
                conn = (HttpURLConnection) new URL(mUrl).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    InputStream in = conn.getInputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0;) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    data = JsonPraserManager.parse(out.toString("UTF-8"), mType, mFlag);
                }
            } catch (Exception e) {
                LogPrinter.print(TAG, "query failed", e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            final Object result = data;
            final int resultCode = code;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (mThreads) {
                        mThreads.remove(QueryThread.this);
                    }
                    if (mStopped || mListener == null) {
                        return;
                    }
                    if (result != null) {
                        mListener.onQueryDoneListener(result, resultCode);
                    } else {
                        mListener.onQueryFailedListener(resultCode == HttpURLConnection.HTTP_OK ? QUERY_FAILED : resultCode);
                    }
                }
            });
        }
    }
}
