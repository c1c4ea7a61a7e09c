/*
 * Shows toasts with custom inflated layouts: text near the bottom, an image in the centre, or a
 * verification message at the top. Every variant reuses one static Toast, created on first use
 * with the context passed at that moment. Each call sets a new view, gravity and duration on that
 * Toast before showing it, so consecutive calls share and reconfigure the same instance.
 */
package com.evrivex.manga.view.business.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;

/**
 * Toast的相关处理
 */
public final class ToastUtils {
    /**
     * Created lazily by whichever show method runs first and never reset, so later calls reuse the
     * Toast built from that first context.
     */
    public static Toast toast = null;

    /**
     * 显示长的Toast
     * @param context
     * @param content
     */
    public static void showLongToast(Context context, String content) {
        // A null context or empty text is ignored without any message.
        if (context != null && !TextUtils.isEmpty(content)) {
            View view = LayoutInflater.from(context).inflate(R.layout.toast_text, null);
            TextView text = (TextView) view.findViewById(R.id.textToast);
            text.setText(content);
            if(toast == null) {
                toast=new Toast(context);
            }
            // Placed at the bottom with a y offset of 100 pixels from the bottom edge.
            toast.setGravity(Gravity.BOTTOM, 0,100);
            toast.setDuration(Toast.LENGTH_LONG); 
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * 显示简短的Toast
     * @param context
     * @param content
     */
    public static void showShortToast(Context context, String content) {
        if (context != null && !TextUtils.isEmpty(content)) {
            View view = LayoutInflater.from(context).inflate(R.layout.toast_text, null);
            TextView text = (TextView) view.findViewById(R.id.textToast);
            text.setText(content);
            if(toast == null) {
                toast=new Toast(context);
            }
            toast.setGravity(Gravity.BOTTOM, 0,100);
            toast.setDuration(Toast.LENGTH_SHORT); 
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * 依靠资源文件信息，显示长时间Toast
     * @param context
     * @param resourceId
     */
    public static void showLongToastRes(Context context, int resourceId) {
        // Unlike showLongToast, a null context throws here, because the string is looked up before
        // the null check runs.
        showLongToast(context, context.getResources().getString(resourceId));
    }

    /**
     * 依靠资源文件信息，显示短时间Toast
     * @param context
     * @param resourceId
     */
    public static void showShortToastRes(Context context, int resourceId) {
        showShortToast(context, context.getResources().getString(resourceId));
    }
    
    /**
     * 显示图片Toast
     * @param activity
     * @param imageId
     */
    public static void showImageToast(Activity activity,int imageId){
        // There is no null check, so the activity must be non-null. The drawable is set as the
        // ImageView's background rather than its image content.
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.toast_image, null);
        ImageView image=(ImageView) view.findViewById(R.id.imageToast);
        image.setBackgroundResource(imageId);
        if(toast == null) {
            toast=new Toast(activity);  
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show(); 
    }
    
    /**
     * 显示验证提示toast
     * @param context
     * @param content
     */
    public static void showVerificationToast(Context context,String content){
        if (context != null && !TextUtils.isEmpty(content)) {
            // The context must actually be an Activity, or the cast throws ClassCastException. The
            // text view's width is set to BaseActivity.screenWidth, with wrap-content height.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
            		BaseActivity.screenWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
            View view = inflater.inflate(R.layout.toast_verification_text, null);
            TextView text = (TextView) view.findViewById(R.id.textVerificationToast);
            text.setLayoutParams(params);
            text.setText(content);
            if(toast == null) {
                toast=new Toast(context);
            }
            // Pinned to the top edge with no offset, unlike the bottom-anchored text toasts.
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG); 
            toast.setView(view);
            toast.show();
        }
    }
}
