/*
 * Runs on a worker thread to check for a dictionary update, download it, install it into the
 * shared input engine, and report the outcome to an optional Handler. run first sends a check
 * request, and a JSON status of 0 means nothing new. Otherwise it requests the download URL,
 * streams the body to a file and installs and enables it under the Global.core lock. Outcomes are
 * posted as messages: what 1 with the installed count in arg1, what 2 with arg1 0 for nothing new
 * or -1 for failure. setHandler, setWid and setVersion must be called before run to affect the
 * request and the report.
 */
package com.baidu.input_bbk.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.baidu.input.Global;
import com.baidu.input.pub.CellInfo;
import com.baidu.input_bbk.compatible.engine.SkbEngine;
import com.baidu.input_bbk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class DictionaryDownloader implements Runnable{
	private String mUrl = null;
	private Context mContext = null;
	private final String TAG = "DownloadRunnable";
	/**
	 * Set once a result message is posted, so the finally block does not post a second one.
	 */
	private boolean updateNotified = false;
	/**
	 * Set to null after each immediate result is posted, which stops any later report from the
	 * same run.
	 */
	private Handler mHandler = null;
	private int wid;
	private int version;

	public DictionaryDownloader(Context context, String url) {
		mContext = context;
		mUrl = url;
		// -1 keeps both wid and version out of the request URLs until they are set.
		wid = -1;
		version = -1;
		mHandler = null;
	}

	/**
	 * Routes the client through the system proxy only when the active network is not Wi-Fi and a
	 * proxy host is configured; with no active network nothing changes.
	 */
	public static void applyProxy(Context context, HttpClient client) {
		ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI) {
			String host = Proxy.getHost(context);
			if (host != null && host.length() > 0) {
				HttpHost proxy = new HttpHost(host, Proxy.getPort(context),
						"http");
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						proxy);
			}
		}
	}

	/**
	 * Returns the device ID reversed character by character, e.g. 12345 becomes 54321, or null
	 * when there is no telephony service or the ID has fewer than two characters.
	 */
	private String getReversedDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			String devId = tm.getDeviceId();
			if (devId == null || devId.length() < 2)
				return null;
			String tmpPhoneID = "";
			for (int j = devId.length() - 1; j >= 0; j--)
				tmpPhoneID += devId.charAt(j);
			return tmpPhoneID;
		} else {
			return null;
		}
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setWid(int wid) {
		this.wid = wid;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public void run() {
		updateNotified = false;
		if (mUrl == null || mContext == null)
			return;
		String imei = getReversedDeviceId(mContext);
		if (imei == null) {
			imei = "0";
		}
		HttpClient client = AndroidHttpClient.newInstance("Android-ime",
				mContext);
		applyProxy(mContext, client);
		int size = 0;
		String chStr = "";
		InputStream inStream = null;
		HttpRequestBase httpRequest = null;
		FileOutputStream fOutSt = null;
		File cekuFile = null;

		HttpResponse response = null;
		String cekuPath = mContext.getFilesDir().getPath();
		cekuPath += "/ciku.bcd";
		try {
			String checkUrl = "";
			// Every branch builds the same check URL; wid is appended only above 1000 and version
			// only when non-negative, so a wid of 1000 never appears in the query.
			if (wid == 1000){
				checkUrl = "http://dict.update.example/v4/?c=hw&e=cf2&ua=bd_320_480_v1_2-0-1_p-a1-3-76&uid=bd_"
						+ imei + "&from=1001190b";
				if (version >= 0) {
					checkUrl += "&ver=" + version;
				}
			}else if (wid > 100000 && wid <= 110000) {
				checkUrl = "http://dict.update.example/v4/?c=hw&e=cf2&ua=bd_320_480_v1_2-0-1_p-a1-3-76&uid=bd_"
						+ imei + "&from=1001190b";
				if (wid > 1000) {
					checkUrl += "&wid=" + wid;
				}
				if (version >= 0) {
					checkUrl += "&ver=" + version;
				}
			} else {
				checkUrl = "http://dict.update.example/v4/?c=hw&e=cf2&ua=bd_320_480_v1_2-0-1_p-a1-3-76&uid=bd_"
						+ imei + "&from=1001190b";
				if (wid > 1000) {
					checkUrl += "&wid=" + wid;
				}
				if (version >= 0) {
					checkUrl += "&ver=" + version;
				}
			}

			Logger.logInfo(TAG, "checkUrl:" + checkUrl);
			client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT,
					3000);

			// A failed check request is swallowed here and handled as a null response below.
			try {
				httpRequest = new HttpGet(checkUrl);
				response = client.execute(httpRequest);
			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			}
			if (response == null) {
				if (!updateNotified) {
					if (mHandler != null) {
						Message msg = Message.obtain();
						msg.arg1 = -1;
						msg.what = 2;
						// This failure is posted with a 10 second delay, and mHandler is kept.
						mHandler.sendMessageDelayed(msg, 10000);
						updateNotified = true;
						Logger.logInfo(TAG, "udpate words  MSG_UPDATE_FAIL 444");
					}
				}
				return;
			}
			StatusLine statusLine = response.getStatusLine();
			chStr = "";
			ByteArrayOutputStream outstream = null;
			// A non-200 status or a missing entity leaves chStr empty, which skips the JSON check
			// and goes straight to the download.
			if (statusLine != null) {
				outstream = new ByteArrayOutputStream();
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						inStream = entity.getContent();
						byte[] buffer = new byte[8192];
						while (size != -1) {
							synchronized (this) {
								size = inStream.read(buffer, 0, buffer.length);
								if (size != -1)
									outstream.write(buffer, 0, size); // 写进缓冲
							}
						}
						chStr += outstream.toString();
						outstream.close();
					}

				}
			}
			Logger.logInfo(TAG, "chStr:" + chStr);
			if (chStr.length() > 0) {
				// Malformed JSON, a missing status key or a non-zero status all fall through to
				// the download, as if an update were available.
				try {
					JSONObject jsonObj = new JSONObject(chStr);
					int status = jsonObj.getInt("status");
					if (status == 0) {
						if (mHandler != null) {
							Message msg = Message.obtain();
							msg.arg1 = 0;
							msg.what = 2;
							mHandler.sendMessage(msg);
							updateNotified = true;
							mHandler = null;
							Logger.logInfo(TAG,
									"udpate words  MSG_UPDATE_FAIL NO NEW");
						}
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Appends to mUrl in place, adding the same ua, uid, wid and ver parameters that the
			// check request used.
			mUrl += "&ua=bd_320_480_v1_2-0-1_p-a1-3-76&uid=bd_";
			mUrl += imei + "&from=1001190b";
			if (wid > 1000) {
				mUrl += "&wid=" + wid;
			}
			if (version >= 0) {
				mUrl += "&ver=" + version;
			}
			Logger.logInfo(TAG, "mUrl:" + mUrl);
			// on failure the update is reported as failed
			try {
				httpRequest = new HttpGet(mUrl);
				response = client.execute(httpRequest);
			} catch (Exception e) {
				e.printStackTrace();
				// Rethrown so the outer catch posts an immediate failure with arg1 -1.
				throw e;
			}
			cekuFile = new File(cekuPath);
			fOutSt = new FileOutputStream(cekuFile);
			statusLine = response.getStatusLine();
			if (statusLine != null
					&& statusLine.getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					inStream = entity.getContent();
					byte[] buffer = new byte[8192];
					size = 0;
					while (size != -1) {
						synchronized (this) {
							size = inStream.read(buffer, 0, buffer.length);
							if (size != -1)
								fOutSt.write(buffer, 0, size);
						}
					}
					// Installation runs only when the engine exists and is initialized; otherwise
					// nothing is posted here and the finally block reports a delayed failure.
					if (Global.core != null && SkbEngine.initialized) {
						CellInfo ci = new CellInfo();
						int nr;
						// Holding the Global.core lock keeps install, info lookup and enable
						// together against other users of the engine.
						synchronized (Global.core) {
							int id = Global.core.PlCellInstall(cekuPath);
							Global.core.PlCellGetinfoById(ci, id);
							nr = ci.ci_count;
							Global.core.PlCellEnable(id, true);
						}
						// A positive entry count is reported as success; zero or less is reported
						// like the no-update case, what 2 with arg1 0.
						if (nr > 0) {
							if (mHandler != null) {
								Message msg = Message.obtain();
								msg.arg1 = nr;
								msg.what = 1;
								mHandler.sendMessage(msg);
								updateNotified = true;
								mHandler = null;
								Logger.logInfo(TAG,
										"udpate words  MSG_UPDATE_SUCCESS 111 -"
												+ nr);
							}
						} else {
							if (mHandler != null) {
								Message msg = Message.obtain();
								msg.arg1 = 0;
								msg.what = 2;
								mHandler.sendMessage(msg);
								updateNotified = true;
								mHandler = null;
								Logger.logInfo(TAG,
										"udpate words  MSG_UPDATE_FAIL 222");
							}
						}
					}
				}
			}
		} catch (Exception e) {
			if (mHandler != null) {
				Message msg = Message.obtain();
				msg.arg1 = -1;
				msg.what = 2;
				mHandler.sendMessage(msg);
				updateNotified = true;
				mHandler = null;
				Logger.logInfo(TAG, "udpate words  MSG_UPDATE_FAIL 333");
			}
			e.printStackTrace();
		} finally {
			// Catches every path that returned or fell through without posting, such as a non-200
			// download, and posts the delayed failure.
			if (!updateNotified) {
				if (mHandler != null) {
					Message msg = Message.obtain();
					msg.arg1 = -1;
					msg.what = 2;
					mHandler.sendMessageDelayed(msg, 10000);
					updateNotified = true;
					Logger.logInfo(TAG, "udpate words  MSG_UPDATE_FAIL 444");
				}
			}
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			if (httpRequest != null) {
				try {
					httpRequest.abort();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fOutSt != null) {
				try {
					fOutSt.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The downloaded file is deleted on every path that created it, including after a
			// successful install.
			if (cekuFile != null) {
				try {
					cekuFile.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			((AndroidHttpClient) client).close();
		}
	}
}
