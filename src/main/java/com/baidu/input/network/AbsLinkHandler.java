/*
 * Runs one cloud request at a time on a dedicated high-priority HandlerThread, over HTTP or UDP,
 * and reports the outcome to an INetListener. connect() queues MSG_REQUEST_CLOUD, and its handler
 * runs connectToCloudService. That method resets the per-request state, calls linkByHttp or
 * linkByUdp, and sends a null result to the listener when they return true. linkByHttp streams the
 * body to a file or to memory, reports percent progress, and rejects HTML pages before
 * analyseResults parses the JSON. setContext must be called before any HTTP request, and
 * cancelRunnable stops a request by setting mCancel and queueing MSG_CANCEL_REQUEST.
 */
package com.baidu.input.network;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.input_bbk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsLinkHandler {
  private final String JSON_TYPE = "application/json";
  public static final String RESULT_REDOWNLOAD = "-1";
  public static final byte REFRESH_PROGRESS = 0x02;
  public static final String STATUS_RESULT_SUCCESS = "T";
  public static final String STATUS_RESULT_FAILURE = "F";

  public static final byte NET_YUN = 0x01;
  public static final int RETRY_MAX_COUNT = 5;

  public static final int NET_UDP_MAXLENS = 1024;
  public static final int NET_UDP_TIMEOUT = 5000;
  /**
   * Event code sent to the listener with every final result, both parsed results and the null
   * failure result.
   */
  public byte mNetCode;
  /**
   * Written by cancelRunnable from the caller's thread and read by the HTTP read loop on the
   * connect thread. connectToCloudService resets it to false at the start of each request.
   */
  public boolean mCancel;
  /**
   * When true, connect() delays the request by mDelayTime instead of queueing it immediately.
   */
  public boolean mOnLine;
  protected boolean mIsUDP = true;
  /**
   * Connect timeout in ms applied to each new HTTP client, replacing its 30 s default. linkByHttp
   * raises it to 10000 when mNeedSleep is set.
   */
  protected int mConnectTimeout = NET_UDP_TIMEOUT;
  protected static Context sContext;
  protected String mHttpUrl;
  /**
   * When non-null, the HTTP body is written to this file instead of being collected in memory.
   */
  protected String filePath;
  protected INetListener mListener;

  protected static final String HEADER_RANGE = "RANGE";
  protected static final String HEADER_REFERER = "Referer";
  protected static final String HEADER_COOKIE = "Cookie";
  protected static final String HEADER_ETAG = "ETag";
  protected static final String HEADER_IF_NONE_MATCH = "If-None-Match";
  protected static final String COOKIE_KEY_BDUSS = "bduss";

  protected static final String BOUNDARY = "6261696475696D65";

  protected static final byte NETFILE_CH = 0x00;
  protected static final byte NETFILE_EN = 0x01;
  protected static final byte NETFILE_MAN = 0x02;
  protected static final byte NETFILE_SP = 0x03;

  protected boolean isUpload;
  protected String postContentType = "application/x-www-form-urlencoded";
  protected boolean contentIsJson;

  private final int UDP_DELAY_TIME = 100;
  private final int HTTP_DELAY_TIME = 150;

  /**
   * Stays -1 until a successful HTTP body is read, then holds the entity length, which can itself
   * be -1 when the server sends none.
   */
  private int contentLen = -1;
  /**
   * When true, each HTTP request waits 511 ms before connecting and uses a 10000 ms connect
   * timeout.
   */
  protected boolean mNeedSleep = true;

  private final String TAG = "AbsLinkHandler";

  public static final boolean isContextNull() {
    return sContext == null;
  }

  private ProxyHttpClient mHttpclient;
  private int mResultCode;
  private Throwable mException;
  private HandlerThread mConnectThread;
  private Handler mRequestHandler;
  /**
   * Set by connect() and cleared only by cancelRunnable, not when a request finishes.
   */
  public boolean mCloudRequesting = false;
  private int mDelayTime;

  // some logic of the ui progress
  private boolean mShowDeterminate;
  private boolean mCheckHtml = true;
  private boolean mLengthOnly = false;

  public AbsLinkHandler(INetListener l) {
    mListener = l;
    isUpload = false;
    // Because mIsUDP is forced to false here, mDelayTime below is always HTTP_DELAY_TIME (150 ms).
    // A subclass that later sets mIsUDP changes only the transport, not the delay.
    mIsUDP = false;

    if (mConnectThread == null) {
      // Each instance owns its own looper thread, which onDestroy must quit.
      mConnectThread = new HandlerThread("connect-cloud");
      mConnectThread.setPriority(Thread.MAX_PRIORITY);
      mConnectThread.start();
    }

    if (mRequestHandler == null) {
      // All requests and cancels run on the connect thread, so they are handled one at a time in
      // queue order. A cancel message waits behind a running request, which is why the read loop
      // also checks mCancel directly.
      mRequestHandler = new Handler(mConnectThread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {

          switch (msg.what) {
            case MSG_CANCEL_REQUEST:
              stopConnection();
              if (mUdpSocket != null) {
                mUdpSocket.close();
              }
              break;
            case MSG_REQUEST_CLOUD:
              connectToCloudService();
              break;
          }
        }
      };
    }

    mDelayTime = mIsUDP ? UDP_DELAY_TIME : HTTP_DELAY_TIME;
  }

  public final void showDeterminate(boolean shown) {
    mShowDeterminate = shown;
  }

  /**
   * Subclass hook for GET headers as {name, value} rows. A RANGE row makes the response be
   * appended to filePath and lets a 206 status count as success.
   */
  protected String[][] getHeader() {
    return null;
  }

  public final void checkHtml(boolean shown) {
    mCheckHtml = shown;
  }

  public final void checkLength(boolean check) {
    mLengthOnly = check;
  }

  /**
   * Drops any queued request and queues a cancel unless one is already pending, so repeated calls
   * never stack cancel messages.
   */
  public final void cancelRunnable(boolean cancel) {
    Logger.logInfo(TAG, "cancel runnable");

    mCancel = cancel;
    mCloudRequesting = false;

    if (mRequestHandler != null) {
      mRequestHandler.removeMessages(MSG_REQUEST_CLOUD);

      if (!mRequestHandler.hasMessages(MSG_CANCEL_REQUEST)) {
        mRequestHandler.sendEmptyMessage(MSG_CANCEL_REQUEST);
      }
    }
  }

  /**
   * Subclass hook: a non-null result switches the request from GET to POST with these bytes as the
   * body.
   */
  protected byte[] getOutput() {
    return null;
  }

  /**
   * Returns true when the listener should get a null result: no context, a status other than 200
   * (or 206 for range requests), or an HTML body. Returns false on cancel or after analyseResults
   * has reported the result.
   */
  private final boolean linkByHttp(String url) throws IOException, JSONException {
    if (isContextNull()) {
      // Without a context, no request is made, and the caller reports a null result.
      return true;
    }

    boolean isHtml = false;
    mHttpclient = ProxyHttpClient.getNewHttpClient(sContext, null, false);
    StringBuilder sUrl = new StringBuilder(url);
    InputStream in = null;
    OutputStream oo = null;
    // true when a range is requested: a partial response is accepted and appended to the file
    boolean cloudCom = false;

    if (mNeedSleep) {
      mConnectTimeout = 10000;
    }

    byte[] bOutput = getOutput();
    HttpUriRequest mRequest;

    if (bOutput == null) {
      HttpGet hg = new HttpGet(sUrl.toString());
      String[][] headers = getHeader();

      if (headers != null) {
        for (int i = 0; i < headers.length; i++) {
          if (HEADER_RANGE.equals(headers[i][0])) {
            cloudCom = true;
          }
          hg.addHeader(headers[i][0], headers[i][1]);
        }
      }

      mRequest = hg;

    } else {
      HttpPost hp = new HttpPost(sUrl.toString());
      ByteArrayEntity byteArrayEntity = new ByteArrayEntity(bOutput);

      // Upload bodies are sent as multipart using the fixed BOUNDARY, so getOutput must already
      // contain parts framed with it.
      if (isUpload) {
        byteArrayEntity.setContentType("multipart/form-data; boundary=" + BOUNDARY);
      } else {
        byteArrayEntity.setContentType(postContentType);
      }

      hp.setEntity(byteArrayEntity);
      mRequest = hp;
    }

    final HttpParams httpParam = mHttpclient.getParams();
    // Sets only the connect timeout; the 30 s socket read timeout set by ProxyHttpClient still
    // applies.
    HttpConnectionParams.setConnectionTimeout(httpParam, mConnectTimeout);
    HttpResponse res = mHttpclient.execute(mRequest);

    // If cancelled while execute was blocking, the response is dropped and no listener callback
    // follows.
    if (!mCancel) {
      int code = res.getStatusLine().getStatusCode();
      // The ETag is recorded for any status, including failures, as long as the request was not
      // cancelled.
      Header etags = res.getFirstHeader(HEADER_ETAG);

      if (etags != null) {
        etag = etags.getValue();
      }

      mResultCode = code;

      if (code == HttpStatus.SC_OK || (cloudCom && code == HttpStatus.SC_PARTIAL_CONTENT)) {
        HttpEntity entity = res.getEntity();
        in = entity.getContent();
        // content length
        contentLen = (int) entity.getContentLength();

        Header contType = entity.getContentType();
        contentIsJson = false;
        if (contType != null && JSON_TYPE.equals(contType.getValue())) {
          contentIsJson = true;
        }

        byte[] buf = new byte[1024];
        // when the content goes to a file, the read buffer is passed on
        byte[] array = buf;

        try {
          if (filePath != null) {
            // Range requests append to the existing file; otherwise the file is overwritten.
            oo = new FileOutputStream(filePath, cloudCom);
          } else {
            oo = new ByteArrayOutputStream();
          }

          int percent = 0;
          final int divide = 100;
          // One percent of the expected length. For example, a 10000-byte body gives 100, so the
          // first 1024-byte read reports 10% and sets k to 11.
          final int promulDivide = contentLen / divide;
          int buffAddLen = buf.length;
          int len;
          int totalLen = 0;

          // calculate the percent
          for (int k = 1; ; ) {
            len = in.read(buf);
            if (len == -1) { // end
              break;
            } else if (mCancel) { // cancel
              oo.close();
              oo = null;
              in.close();
              in = null;
              mHttpclient.close();
              return false;
            }

            oo.write(buf, 0, len);

            if (mShowDeterminate) {
              totalLen += len;

              // The length test also prevents division by zero: an unknown length (-1) or one
              // under 1024 bytes never reaches the division, so no progress is reported.
              if (totalLen > promulDivide * k && contentLen >= buffAddLen) {
                percent = (totalLen / promulDivide);
                mListener.toUI(REFRESH_PROGRESS, new String[]{Integer.toString(percent)});
                k = percent + 1;
              }
            }
          }

          if (filePath == null) {
            array = ((ByteArrayOutputStream) oo).toByteArray();
          }
        } catch (Exception e) {
          e.printStackTrace();
          // Any failure while streaming is rethrown as IOException so that connectToCloudService
          // records it in mException.
          throw new IOException(e);
        } finally {
          if (oo != null) {
            oo.close();
            oo = null;
          }

          if (in != null) {
            in.close();
            in = null;
          }
        }

        mHttpclient.close();

        int startIdx = 0;

        if (mCheckHtml) {
          int length = 0;
          if (array != null) {
            length = array.length;
          }
          // an html page is not a valid result
          if (length > 150) {
            // Only the first half of the data is scanned. Because length is over 150, the i+3
            // lookahead stays in bounds; any "<htm" or "<HTM" marks the body as a page rather than
            // data.
            for (int i = startIdx; i < (length >> 1); i++) {
              if (mCancel) {
                mHttpclient.close();
                return false;
              }

              if (array[i] == '<') {
                if (array[i + 1] == 'h' && array[i + 2] == 't' && array[i + 3] == 'm') {
                  isHtml = true;
                } else if (array[i + 1] == 'H' && array[i + 2] == 'T' && array[i + 3] == 'M') {
                  isHtml = true;
                }
              }

              if (isHtml) {
                mHttpclient.close();
                return true;
              }
            }
          }
        }

        if (!isHtml) {
          analyseResults(array);
        }
      } else {
        mHttpclient.close();
        return true;
      }
    } else {
      mHttpclient.close();
      return false;
    }

    return false;
  }

  /**
   * Decodes the bytes with the platform charset as one JSON object. A status that parses to zero
   * or more sends {"T", msg}; a negative or non-numeric status sends {"F"}. A missing "status" or
   * "msg" key throws JSONException, and the caller then reports a null result.
   */
  protected void analyseResults(byte[] results) throws JSONException {
    String[] strRes = null;

    JSONObject jsonObject = new JSONObject(new String(results));

    if (jsonObject != null) {
      int status = -1;
      String sta = jsonObject.getString("status");

      if (sta != null) {
        try {
          status = Integer.parseInt(sta);
        } catch (Exception e) {
        }
      }

      if (status >= 0) {
        String message = jsonObject.getString("msg");
        strRes = new String[] { STATUS_RESULT_SUCCESS, message };
      } else { // failure
        strRes = new String[] { STATUS_RESULT_FAILURE };
      }
    }

    if (mListener != null) {
      mListener.toUI(mNetCode, strRes);
    }
  }

  DatagramSocket mUdpSocket;

  protected void analyzeUdpData(byte[] bytes) {
  }

  protected byte[] getUdpData() {
    return null;
  }

  protected DatagramPacket getDatagramPacket(byte[] bytes) {
    return null;
  }

  /**
   * Returns false when there is no UDP payload or the exchange completed. Returns true when it
   * failed, so the caller sends a null result.
   */
  private final boolean linkByUdp() {
    byte[] udpMsg = null;
    boolean cloudCom = true;

    if ((udpMsg = getUdpData()) != null) {
      try {
        DatagramPacket dPacketOut = getDatagramPacket(udpMsg);

        if (dPacketOut == null) {
          cloudCom = false;
          Logger.logWarning(TAG, "udp fail 1");
          return !cloudCom;
        }

        // 创建一个UDP Socket，在随机端口发送
        mUdpSocket = new DatagramSocket();
        // Receive waits at most 5000 ms, and a timeout lands in the Exception branch as a failure.
        mUdpSocket.setSoTimeout(NET_UDP_TIMEOUT);
        mUdpSocket.send(dPacketOut);

        // Receiving the Response
        byte[] buf2 = new byte[NET_UDP_MAXLENS];
        DatagramPacket dPacketIn = new DatagramPacket(buf2, buf2.length);
        mUdpSocket.receive(dPacketIn);
        // The subclass gets the whole 1024-byte buffer, not the received packet length.
        analyzeUdpData(buf2);
      } catch (Exception e) {
        cloudCom = false;
        Logger.logWarning(TAG, "udp fail 2");
        e.printStackTrace();
        return !cloudCom;
      } catch (OutOfMemoryError e) {
        cloudCom = false;
        Logger.logWarning(TAG, "udp fail 3");
        e.printStackTrace();
        return !cloudCom;
      } finally {
        if (mUdpSocket != null) {
          mUdpSocket.close();
        }
      }
    }

    return !cloudCom;
  }

  /**
   * While mOnLine is set, queueing again within 150 ms replaces the earlier pending request, so
   * bursts of calls collapse into one.
   */
  public final void connect() {
    mCloudRequesting = true;
    if (mConnectThread != null) {
      mRequestHandler.removeMessages(MSG_REQUEST_CLOUD);
      if (mOnLine) {
        mRequestHandler.sendEmptyMessageDelayed(MSG_REQUEST_CLOUD, mDelayTime);
      } else {
        mRequestHandler.sendEmptyMessage(MSG_REQUEST_CLOUD);
      }
    }
  }

  protected final int MSG_CANCEL_REQUEST = 0;
  protected final int MSG_REQUEST_CLOUD = 1;

  // connect to Cloud service.
  public final void connectToCloudService() {
    Logger.logInfo(TAG, "connect to CloudService");

    boolean cloudCom = true;

    // 网络状态恢复
    mException = null;
    // Resetting these values means getResultCode and getException describe only the latest
    // request.
    mResultCode = -1;
    mCancel = false;

    if (!mIsUDP) {

      try {
        if (mNeedSleep) {
          Thread.sleep(511);
        }

        cloudCom = linkByHttp(mHttpUrl);
      } catch (SocketTimeoutException e) {
        // A SocketTimeoutException must be caught before IOException because it is a subclass.
        // Such a timeout gets exactly one retry after the old client is closed.
        stopConnection();
        // the second connection.
        try {
          cloudCom = linkByHttp(mHttpUrl);
        } catch (Exception e1) {
          e1.printStackTrace();
          mException = e1;
          stopConnection();
        }
      } catch (IOException e) {
        mException = e;
        stopConnection();
        e.printStackTrace();
      } catch (Exception e) {
        mException = e;
        stopConnection();
        e.printStackTrace();
      } catch (OutOfMemoryError e) {
        mException = e;
        stopConnection();
        e.printStackTrace();
      }
    } else {
      cloudCom = linkByUdp();
    }

    // cloudCom starts as true, so any exception from linkByHttp also ends with a null result to
    // the listener.
    if (cloudCom) {
      if (mListener != null) {
        mListener.toUI(mNetCode, null);
      }
    }
  }

  public void stopConnection() {
    if (mHttpclient != null) {
      mHttpclient.close();
    }
  }

  public final void onDestroy() {
    // sContext is static, so clearing it blocks HTTP requests for every instance until setContext
    // is called again.
    if (sContext != null) {
      sContext = null;
    }

    if (mConnectThread != null) {
      mConnectThread.quitSafely();
      mConnectThread = null;
    }
  }

  /**
   * Keeps only the application context and ignores later calls until onDestroy clears it.
   */
  public final static void setContext(Context context) {
    if (context != null && sContext == null) {
      sContext = context.getApplicationContext();
    }
  }

  public final int getResultCode() {
    return mResultCode;
  }

  public final String getETag() {
    return etag;
  }

  public final int getContentLength() {
    return contentLen;
  }

  private String etag;

  public final Throwable getException() {
    return mException;
  }
}
