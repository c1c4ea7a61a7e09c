/*
 * Confirms the picks on the album detail screen. It takes the adapter's chosen paths, leaves out
 * any that were later deselected, and merges the rest into ImageCompressor's static list. It then
 * saves that list to preferences and finishes with result code 1002.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.community.util.ImageCompressor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

final class ConfirmSelectionClickListener implements View.OnClickListener {
    final PictrueDetailShowActivity activity;

    ConfirmSelectionClickListener(final PictrueDetailShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View arg0) {
        List<String> selectedPaths = activity.adapter.getSelectedPaths();
        List<String> deselectedPaths = activity.adapter.getDeselectedPaths();
        // s keeps, in their order, the selected paths that are not in the deselected list; e.g.
        // selected [a,b,c] with deselected [b] gives [a,c].
        List<String> s = new ArrayList<String>();
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (!deselectedPaths.contains(selectedPaths.get(i))) {
                s.add(selectedPaths.get(i));
            }
        }
        // Compression is switched off whenever a selection is confirmed.
        if (ImageCompressor.compressEnabled) {
            ImageCompressor.compressEnabled = false;
        }
        for (int i = 0; i < s.size(); i++) {
            // The shared list holds at most 8 paths and no duplicates; picks past 8 are dropped
            // with no message.
            if (ImageCompressor.selectedPaths.size() < 8 && !ImageCompressor.selectedPaths.contains(s.get(i))) {
                ImageCompressor.selectedPaths.add(s.get(i));
                // The key holds every path picked so far, for the grid to show them as picked.
                PrefsUtils.putDefault(activity, AppConstants.pictureMaxKey,
                        new HashSet<String>(ImageCompressor.selectedPaths));
            }
        }
        Intent intent = new Intent(activity.getActivity(), PictrueListActivity.class);
        activity.setResult(1002, intent);
        activity.finish();
    }
}
