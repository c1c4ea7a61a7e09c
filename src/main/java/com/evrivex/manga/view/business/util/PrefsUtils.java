/*
 * Wraps SharedPreferences and picks the typed getter or setter from the runtime class of the value
 * or default. The *Default helpers, getStringSet and removePref all use one fixed preference file.
 * putStringSet stores a set as a single '#'-joined string, which getStringSet splits again; this
 * differs from the native string-set path in putPref. All writes use commit, so they finish before
 * the call returns.
 */
package com.evrivex.manga.view.business.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * shareperfrence的相关处理
 */
@SuppressLint("NewApi")
public final class PrefsUtils {

    /**
     * 存储key与value
     */
    public static void putDefault(Context context, String key, Object value) {
        putPref(context, "evrivex_share_date", key, value);
    }
    /**
     * 存储key与value
     */
    public static void putPref(Context context, String prefName, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // 判断对象的原始类型进行存储
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else if (value instanceof Set<?>) {
            edit.putStringSet(key, (Set<String>) value);
        }
        edit.commit();
    }

    /**
     * 依靠key获取value
     */
    public static Object getDefault(Context context, String key, Object defValue) {
        return getPref(context, "evrivex_share_date", key, defValue);
    }
    /**
     * 依靠key获取value
     */
    public static Object getPref(Context context, String prefName, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // The default's type picks the getter. A null or unsupported default returns null without
        // reading the file. A default whose type differs from the stored value makes the platform
        // getter throw ClassCastException.
        if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Set<?>) {
            return sp.getStringSet(key, (Set<String>) defValue);
        }
        return null;
    }
    
    /**
     * 存储key-valueSet对
     */
    public static void putStringSet(Context context,String key,Set<String> values) {
        // A null or empty set is ignored, and any earlier value stays in place. For {"a","b"} the
        // stored text is "a#b#", in the set's iteration order. An element containing '#' comes
        // back split into pieces.
        if(values != null && !values.isEmpty()) {
            String result = "";
            for(Object value:values.toArray()) {
                result += value.toString() + "#";
            }
            putDefault(context, key, result);
        }
    }
    
    /**
     * 读取key-valueSet对
     */
    public static Set<String> getStringSet(Context context,String key,Set<String> values) {
        SharedPreferences sp = context.getSharedPreferences("evrivex_share_date", Context.MODE_PRIVATE);
        Set<String> result = values;
        String savedValues = sp.getString(key,"");
        if(!savedValues.isEmpty()) {
            String[] relist = savedValues.split("#");
            // The saved text is parsed only when the passed set is empty; a non-empty set is
            // returned unchanged. Empty pieces, such as those a leading '#' produces, are dropped.
            if(result.toArray().length == 0) {
                result = new HashSet<>();
                for(String value:relist) {
                    if(!value.isEmpty()) result.add(value);
                }
            }
        }
        return result;
    }
    
    public static void removePref(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences("evrivex_share_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }
}
