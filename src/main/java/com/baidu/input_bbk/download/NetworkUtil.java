/*
 * Sorts the current connection into two statics: netMode (none, mobile, Wi-Fi or Bluetooth) and
 * netSpeedLevel (2G, 3G or 4G). refreshNetState fills both, and isUseMobile, isMobileNetAllowed
 * and shouldUseNetwork only read them, so refreshNetState must run before they mean anything.
 * Until then both statics are 0, which is NET_NONE. The rest wraps the IMESettings permission
 * calls and one system property check.
 */
package com.baidu.input_bbk.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;

import com.baidu.input_bbk.settings.IMESettings;

public class NetworkUtil {
  /**
   * Mode values. NET_WIFI shares 2 with NET_OTHER, and the speed constants reuse 1 to 3 on their
   * own scale for netSpeedLevel.
   */
  public static final int NET_NONE = 0;
  public static final int NET_MOBILE = 1;
  public static final int NET_OTHER = 2;
  public static final int NET_BLUETOOTH = 3;
  public static final int NET_WIFI = 2;
  public static final int NET_2G = 1;
  public static final int NET_3G = 2;
  public static final int NET_4G = 3;
  private static final String PREF_USE_MOBILE = "isOpenPermission";
	public static int netSpeedLevel;
	public static int netMode;

  /**
   * Uses the given NetworkInfo, or the active one when null is passed. It returns NET_NONE when
   * there is no network, when the state is not CONNECTED, or when the type is anything other than
   * Wi-Fi, mobile or 7.
   */
  public static int getNetMode(Context context, NetworkInfo networkInfo) {
    int ret = NET_NONE;
    NetworkInfo ni = networkInfo;
    if (networkInfo == null) {
      ConnectivityManager connectivityManager = ((ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE));
      ni = connectivityManager.getActiveNetworkInfo();
    }
    if (ni == null) {
      return NET_NONE;
    } else {
      if (ni.getState() == NetworkInfo.State.CONNECTED) {
        int nType = ni.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
          ret = NET_WIFI;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
          ret = NET_MOBILE;
        } else if (nType == 7) {
        	//BluetoothTracker is Bluetooth Network flag
          ret = NET_BLUETOOTH;
        }
      }
    }
    return ret;
  }
  
  /**
   * Wi-Fi and Bluetooth always return true. Mobile needs the network-use consent (IMESettings'
   * "isOpenPermission"), and a missing key counts as no consent.
   */
  public static boolean isUseMobile(Context context) {
    boolean ret = false;
    switch (netMode) {
      case NET_WIFI:
      case NET_BLUETOOTH:
        ret = true;
        break;
      case NET_MOBILE:
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE);
        // The preferences file is the app's package name plus "_preferences", the default
        // SharedPreferences file.
        int useMobile = sharedPreferences.getBoolean(PREF_USE_MOBILE, false) ? 1 : 0;
        if (useMobile == 0){
          ret = false;
        }else {
          ret = true;
        }
    }
    return ret;
  }
  
  /**判断当前网络是否允许使用，且设置中的权限已开启*/
  public static boolean isMobileNetAllowed(Context context){
  	// True only when the current network passes isUseMobile and the settings permission is also
  	// on.
  	return isUseMobile(context) && isSettingsEnabled();
  }
  
  public static boolean shouldUseNetwork(Context context) {
    boolean ret = false;
    // Mode 0 accepts Wi-Fi only. Mode 1 also accepts mobile at 3G or 4G, without consent, so
    // mobile at NET_2G gives false. Mode 2 defers to isUseMobile. Any other mode, and Bluetooth
    // under modes 0 and 1, give false.
    switch (IMESettings.getCloudInputMode()) {
      case 0:
        ret = netMode == NetworkUtil.NET_WIFI;
        break;
      case 1:
        if (netMode == NetworkUtil.NET_WIFI
            || (netMode == NetworkUtil.NET_MOBILE && (netSpeedLevel == NetworkUtil.NET_3G || netSpeedLevel == NetworkUtil.NET_4G))) {
          ret = true;
        }
        break;
      case 2:
        ret = isUseMobile(context);
        break;
    }
    return ret;
  }
  
  public static int getNetSpeedLevel(Context context, NetworkInfo networkInfo) {
    int nSpeedLevel = NET_2G;
    NetworkInfo ni = networkInfo;
    if (networkInfo == null) {
      ConnectivityManager connectivityManager = ((ConnectivityManager) context
          .getSystemService(Context.CONNECTIVITY_SERVICE));
      ni = connectivityManager.getActiveNetworkInfo();
    }
    // With no NetworkInfo the level is NET_3G, not NET_2G.
    if (ni == null) {
      return NET_3G;
    } else {
      int ntype = ni.getSubtype();
      switch (ntype) {
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_IDEN:
          nSpeedLevel = NET_2G;
          break;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_HSPAP:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
          nSpeedLevel = NET_3G;
          break;
        case TelephonyManager.NETWORK_TYPE_LTE:
          nSpeedLevel = NET_4G;
          break;
        // Unlisted subtypes also count as NET_3G, so the starting NET_2G only stays for the five
        // 2G subtypes.
        default:
          nSpeedLevel = NET_3G;
      }
    }
    return nSpeedLevel;
  }

  public static void refreshNetState(Context context, NetworkInfo networkInfo){
  	// The same NetworkInfo, or the same active-network lookup when it is null, feeds both statics.
  	netSpeedLevel = getNetSpeedLevel(context, networkInfo);
  	netMode = getNetMode(context, networkInfo);
  }
  
  public static void refreshSettings(){
  	// Turns the settings permission on through IMESettings.enablePermission.
  	IMESettings.enablePermission();
  }
  
  public static void applySettings() {
  	// Turns the settings permission off through IMESettings.disablePermission.
  	IMESettings.disablePermission();
	}
  
  /**判断设置中的权限是否已开启*/
  public static boolean isSettingsEnabled(){
  	return IMESettings.isPermissionOpen();
  }
  
  /** 判断系统属性 ro.product.net.entry.bbk 是否为 yes*/
  public static boolean isBbkNetEntry() {
		return "yes".equals(SystemProperties.get("ro.product.net.entry.bbk"));
	}
}
