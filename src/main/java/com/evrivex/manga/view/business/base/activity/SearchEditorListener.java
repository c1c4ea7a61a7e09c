/*
 * Starts a search when the search field's editor action fires. It builds an intent to
 * SearchResultActivity carrying the typed text and the activity's searchResultIndex. A true return
 * consumes the action; false, returned for other actions or an empty field, leaves default
 * handling in place.
 */
package com.evrivex.manga.view.business.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.search.activity.SearchResultActivity;

final class SearchEditorListener
    implements android.widget.TextView.OnEditorActionListener
{

    SearchEditorListener(BaseActivity basicactivity)
    {
        activity = basicactivity;
    }

    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
    	 boolean flag=false;	
    	 Intent intent ;
    	 String s ;
    	 Bundle bundle;
         // The search field's action is IME_ACTION_SEND (BaseActivity sets it); keyevent is null
         // for plain IME actions, hence the null check. Only the key-down of Enter acts.
         if(i == EditorInfo.IME_ACTION_SEND && keyevent == null || keyevent !=null&&keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER&&keyevent.getAction() == KeyEvent.ACTION_DOWN)
         {
        	 intent = new Intent();
        	 bundle = new Bundle();
         	intent = new Intent(activity,SearchResultActivity.class);
         	 s = activity.searchInput.getText().toString();
         	 bundle= new Bundle();
         	bundle.putString(ExtraKeys.inputCriteriaKey, s);
         	// Empty text returns false before the intent is started, so an empty search launches
         	// nothing and the action is not consumed.
         	if(s == null||"".equals(s)){
                return flag;
            }
         	// The index comes from the activity at the moment of the action, so it reflects
         	// whichever result tab the activity last stored.
         	bundle.putInt(ExtraKeys.searchResultIndexKey, ((BaseActivity)activity).searchResultIndex);
         	intent.putExtras(bundle);
         	activity.startActivity(intent);
         	flag = true;        	 
         } else
         {
         	flag = false;
         }
         return flag;
    }

    /**
     * The activity that supplies the search text and index and starts the result screen.
     */
    final BaseActivity activity;
}
