/*
 * Turns a tap on the About screen's list into starting one of its sub-screens, choosing the target
 * by row position alone. The mapping depends on activity.getIsNeedOpenManga(), which must agree
 * with the rows AboutUsActivity.initParams builds: two rows when false, four when true. Each
 * launch first stores its Intent in the activity's package-visible intent field, then starts it.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.fanwork.activity.FanworkActivity;

final class AboutItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Owning screen, used as the Context for each Intent and to start it.
	 */
	final AboutUsActivity activity;

	AboutItemClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// Two-row list: positions 0 and 1 open the post and disclaimer screens, and any other
		// position does nothing.
		if(!activity.getIsNeedOpenManga()){
		switch (position) {
		case 0:
			activity.intent = new Intent(activity, PostActivity.class);			
			activity.startActivity(activity.intent);		
			break;
		case 1:
			activity.intent = new Intent(activity, DisclaimerActivity.class);			
			activity.startActivity(activity.intent);
			break;

		default:
			break;
		}
		} else {
			// Four-row list: positions 0 to 3 open FanworkActivity, VesionDeclare, PostActivity
			// and DisclaimerActivity, in that order. Reordering itemTitles without changing these
			// cases would open the wrong screen.
			switch (position) {
			case 0:
				activity.intent = new Intent(activity, FanworkActivity.class);
				activity.startActivity(activity.intent);
				break;
			case 1:
				activity.intent = new Intent(activity, VesionDeclare.class);			
				activity.startActivity(activity.intent);
				break;
			case 2:
				activity.intent = new Intent(activity, PostActivity.class);			
				activity.startActivity(activity.intent);		
				break;
			case 3:
				activity.intent = new Intent(activity, DisclaimerActivity.class);			
				activity.startActivity(activity.intent);
				break;

			default:
				break;
			}			
		}
	}
	
}
