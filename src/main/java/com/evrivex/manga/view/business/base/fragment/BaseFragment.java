package com.evrivex.manga.view.business.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.to.JsonTO;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the screens' fragments: the host's shared objects, and the two callbacks
 * RetrieveDataService answers with.
 */
public abstract class BaseFragment extends Fragment {

    public BaseActivity activity;
    public Context context;
    public LayoutInflater inflater;
    /**
     * The host's database helper, for the DAOs.
     */
    public SQLiteOpenHelper presenter;
    /**
     * Counts the replies received; subclasses use it as they need.
     */
    public int position = 0;
    /**
     * Replies kept by request id, so a fragment can show what it already loaded.
     */
    public Map<String, JsonTO> dataCache = new HashMap<String, JsonTO>();
    public String deviceId;

    @Override
    public void onAttach(Activity host) {
        super.onAttach(host);
        activity = (BaseActivity) host;
        context = host;
        inflater = LayoutInflater.from(host);
        presenter = activity.requestHelper;
        deviceId = activity.deviceId;
    }

    /**
     * A reply arrived; responseId is the id the request was made with.
     */
    public void notifyDataSetChanged(JsonTO jsonTO, int responseId) {
    }

    /**
     * The request failed or the device is offline.
     */
    public void onRequestFailed(String error) {
    }
}
