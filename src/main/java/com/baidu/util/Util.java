/*
 * Static helpers that report the device's active network, read interface counters from
 * /proc/self/net/dev, and deflate a byte array behind a length header. The methods share no state
 * beyond the constants. getNetState, loadNetTraffic and seal catch exceptions and fall back to
 * NET_STAT_OFF, 0 or null.
 */
package com.baidu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.util.zip.Deflater;

public class Util{	
	/**
	 * Codes returned by getNetState; roaming takes priority over the Wi-Fi or mobile distinction.
	 */
	public static final byte NET_STAT_OFF = 0x00;
	public static final byte NET_STAT_MOBILE = 0x01;
	public static final byte NET_STAT_ROAM = 0x02;
	public static final byte NET_STAT_WIFI = 0x03;
	
	private static final String DEVFILEPATH = "/proc/self/net/dev";
	
	/**
	 * Returns "wifi" for a Wi-Fi connection, otherwise the lower-cased extra info of the active
	 * network; returns null when there is no active network or no extra info.
	 */
	public static final String getNetName(Context context){
		ConnectivityManager nwInfo = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (nwInfo != null) {
			NetworkInfo ni = nwInfo.getActiveNetworkInfo();
			if (ni != null) {
				if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
					return "wifi";
				} else {
					String extra;
					if ((ni.getTypeName() != null)
							&& ((extra = ni.getExtraInfo()) != null)) {
						return extra.toLowerCase();
					}
				}
			}
		}
		return null;
	}
	/**
	 * Any exception, including a null ConnectivityManager, yields NET_STAT_OFF, as does a network
	 * that is unavailable or neither connected nor connecting.
	 */
	public static final byte getNetState(Context context){
		try {
			ConnectivityManager nwInfo = (ConnectivityManager)context.getSystemService(
		        Context.CONNECTIVITY_SERVICE);
		      NetworkInfo ni = nwInfo.getActiveNetworkInfo();
		      if (ni == null) {
		        return NET_STAT_OFF;
		      }
		      if (ni.isAvailable()) {
		        boolean isWiFi = ni.getType() == ConnectivityManager.TYPE_WIFI;
		        // Roaming is checked before connection state, so an available roaming network
		        // reports NET_STAT_ROAM even when it is not connected.
		        if (ni.isRoaming()) {
		          return NET_STAT_ROAM;
		        }
		        if (ni.isConnectedOrConnecting()) {
		          return isWiFi ? NET_STAT_WIFI : NET_STAT_MOBILE;
		        }
		      }
		} 
		catch (Exception ne) {
		}
		return NET_STAT_OFF;
	}
	
	// Sums the counters of ppp, rmnet and eth interfaces and returns the total in KiB, or 0 on error.
	public static final long loadNetTraffic() {
		long sum = 0;
		try {
			FileReader fr = new FileReader(DEVFILEPATH);
			BufferedReader bufread = new BufferedReader(fr, 2048);
			String str;			
			while( (str = bufread.readLine())!=null){
				byte[] data = str.getBytes();
				// colonIndex ends at the last colon in the line; lines with no colon, such as the
				// header lines, keep 0 and are skipped.
				int colonIndex = 0;
				for(int i=0;i<data.length;i++){	
					if(data[i]== (byte)':'){
						colonIndex=i;
					}
				}				
				if(colonIndex == 0){
					continue;
				}	
				// Skips leading spaces and any other character that is not a lowercase letter, to
				// find where the interface name starts.
				int namestart=0;
				for(;namestart<colonIndex && (data[namestart]<(byte)'a'||data[namestart]>(byte)'z'); namestart++){
					
				}
				// Only names starting with ppp, rmn or eth count, such as rmnet0 or eth0; lo and
				// wlan0 are skipped.
				boolean valid;
				if(data[namestart] == (byte)'p'
				&& data[namestart+1] == (byte)'p'
				&& data[namestart+2] == (byte)'p'){
					valid = true;
				}
				else if(data[namestart] == (byte)'r'
				&& data[namestart+1] == (byte)'m'
				&& data[namestart+2] == (byte)'n'){
					valid = true;
				}
				else if(data[namestart] == (byte)'e'
				&& data[namestart+1] == (byte)'t'
				&& data[namestart+2]== (byte)'h'){
					valid = true;
				}
				else{
					valid = false;
				}
				if(!valid){
					continue;
				}
				// only the digits between the colon and column 16 of the line are read
				int begin=0;
				// Digits are accumulated in decimal and other characters are ignored; in "  eth0:
				// 1234 567" the digits at indexes 11 to 14 give 1234, and 567 lies past index 15.
				for(;colonIndex<16;colonIndex++){
					if(data[colonIndex]>=(byte)'0' && data[colonIndex]<=(byte)'9'){
						begin*=10;
						begin+=(data[colonIndex]-(byte)'0');
					}
				}				
				sum+=begin;
			}
			bufread.close();
			fr.close();
			// Shifting right by 10 divides by 1024, so 5000 becomes 4.
			return sum >> 10;
		} catch (Exception ne) {
		}
		return 0;
	}

	// Deflates the data behind a 4-byte little-endian prefix holding the original length.
	public static final byte[] seal(byte[] buf){
		int length=buf.length;
		try{
	    Deflater deflater = new Deflater();
	    // Strategy 0 is Deflater.DEFAULT_STRATEGY.
	    deflater.setStrategy(0);
	    deflater.setInput(buf);
	    deflater.finish();
	    System.gc();
	    byte[] streambuf = new byte[1024];
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    // The length is written low byte first, so 300 becomes 0x2C 0x01 0x00 0x00.
	    baos.write(length & 0xFF);
	    baos.write(length >> 8&0xFF);
	    baos.write(length >> 16&0xFF);
	    baos.write(length >> 24&0xFF);
	    // Each deflate call fills at most 1024 bytes, so the loop repeats until the whole
	    // compressed stream has been drained.
	    while (!deflater.finished()) {
	      int r = deflater.deflate(streambuf);
	      baos.write(streambuf, 0, r);
	    }
	    // end releases the native memory held by the Deflater.
	    deflater.end();
	    byte[] ret = baos.toByteArray();
	    baos.close();
	    return ret;
		}catch(Exception ne){
			// Any failure returns null rather than a partial result.
			return null;
		}	    
	}
}
