/*
 * Small device helpers: one pulls the last number out of a string, the other builds a device
 * identifier from the telephony service, falling back to the Wi-Fi MAC address.
 */
package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备处理工具类
 */
public final class DeviceUtils {

    /**
     * 获取传入字符串的最后一个数值
     * @param str
     * @return 返回获取的字符串
     */
    public static String extractLastNumber(String str){
        // Matches a run of digits with an optional decimal point and fraction, such as "10.5".
        Pattern p = Pattern.compile("\\d+\\.?\\d*");
        Matcher matcher = p.matcher(str);
        String result = "";
        // Each match overwrites result, so only the last one survives: "v1.2 build 34" gives "34",
        // and text with no digits gives "".
        while(matcher.find()){
            result = matcher.group();
        }
        return result;
    }

    /**
     * 获取设备的唯一标识（机器码）
     * @param context
     * @return 返回获取的标识
     */
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        String deviceId = null;
        // The telephony ID is used when present. Otherwise the MAC is used with its colons
        // removed, so "aa:bb:cc" becomes "aabbcc". If neither source has a value, null is
        // returned.
        if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
            deviceId = telephonyManager.getDeviceId();
        } else if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
            deviceId = wifiManager.getConnectionInfo().getMacAddress();
            deviceId = (deviceId != null) ? deviceId.replaceAll(":", ""):null;
        }
        return deviceId;
    }
}
