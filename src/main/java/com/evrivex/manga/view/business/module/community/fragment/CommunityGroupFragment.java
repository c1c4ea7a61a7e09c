/*
 * Shows the community groups built by CommunityClient and fills each group's cover field with its
 * post count, formatted with grouping separators. Counts come from a group-key to string map for
 * the current language. Taps on a group go to GroupItemClickListener.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.community.adapter.GroupListAdapter;
import com.evrivex.manga.view.business.module.community.to.CommunityGroupItem;
import com.evrivex.manga.view.usertools.community.CommunityClient;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityGroupFragment extends BaseFragment {

    private ListView listView;

    private GroupListAdapter adapter;

    List<CommunityGroupItem> groups;

    private Map<String, String> groupCounts;

    private String language;

    public ListView getCommunity_group_LV() {
        return listView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.community_fragment_group,
                container, false);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        listView = (ListView) view.findViewById(R.id.lv_community_group);
        groups = CommunityClient.getInstance().buildGroups(getActivity());
        language = getArguments().getString("language");
        adapter = new GroupListAdapter(getActivity(), groups);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GroupItemClickListener(this));
        groupCounts = new HashMap<String, String>();
        groupCounts = CommunityClient.getInstance().getGroupCounts(
                getActivity(), language);
        // Each group looks up its count by key; a missing key yields null, which countFormat turns
        // into "0".
        for (CommunityGroupItem group : groups) {
            group.setCover(countFormat(groupCounts.get(group.getGroupKey())));
        }
        return view;
    }

    /**
     * Example: "1234567" becomes "1,234,567", using the default locale's grouping separator; null
     * or non-numeric text becomes "0" because the parse failure is caught and the preset 0 is
     * kept.
     */
    private String countFormat(String count) {
        Long countL = 0L;
        try {
            countL = Long.parseLong(count);
        } catch (Exception e) {
        }
        DecimalFormat format = new DecimalFormat("#,###");
        return format.format(countL);
    }

}
