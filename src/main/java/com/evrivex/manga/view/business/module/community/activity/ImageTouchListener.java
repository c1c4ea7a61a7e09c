/*
 * Treats a touch on a post's web view as a tap when the finger lifts within 6 pixels,
 * horizontally, of where it went down. A tap opens PictrueSelectShowActivity with the topic's
 * image URLs and the web view's id; a wider horizontal drag opens nothing. Because onTouch returns
 * true for every event, the view's own touch handling is skipped.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.io.Serializable;

final class ImageTouchListener implements View.OnTouchListener {
    
    final CommunityDetailActivity parent;
    private final CommunityJsonTO topic;
    private final WebView webView;
    
    ImageTouchListener (CommunityDetailActivity activity, CommunityJsonTO topicBody, WebView webview) {
        this.parent = activity;
        this.topic = topicBody;
        this.webView = webview;
        this.downX = 0.0F;
        this.upX = 0.0F;
    }

    /**
     * downX and upX carry the x positions between the separate ACTION_DOWN and ACTION_UP calls.
     */
    private float downX;  
    private float upX;    
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {  
       if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {  
            downX = motionEvent.getX();  
        }  
       if (motionEvent.getAction() == MotionEvent.ACTION_UP) {  
            // Example: down at x=100 and up at x=104 differ by 4 and open the viewer, while up at
            // x=110 differs by 10 and does nothing.
            upX = motionEvent.getX();  
            // Only a tap with almost no horizontal movement opens the image viewer
            if(Math.abs(downX-upX)<6){   
                Intent intents = new Intent(parent, PictrueSelectShowActivity.class);
                Bundle bundleb = new Bundle();
                bundleb.putSerializable("List", (Serializable) topic.getImageUrls());
                bundleb.putInt("ID", webView.getId());
                intents.putExtras(bundleb);
                parent.startActivity(intents);                                    
            }  
        }          
        return true;  
    }

}
