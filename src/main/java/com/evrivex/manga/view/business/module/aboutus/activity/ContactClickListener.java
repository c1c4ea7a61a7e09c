/*
 * Opens one of four contact web pages, chosen by the id of the tapped view, through an ACTION_VIEW
 * Intent, so whichever installed app handles the URI shows it. The uri and intent fields are
 * overwritten on each click. Any other view id does nothing. If no app can handle the URI,
 * startActivity throws ActivityNotFoundException, and this method does not catch it.
 */
package com.evrivex.manga.view.business.module.aboutus.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evrivex.manga.usedtion.R;

final class ContactClickListener implements View.OnClickListener {
	final AboutUsActivity activity;
	Uri uri;
	Intent intent;

	ContactClickListener(AboutUsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// These ids must be the four TextViews that AboutUsActivity registers this listener on.
		switch (view.getId()) {
			case R.id.contact_facebook:
				uri = Uri.parse("https://www.facebook.com/sampleapp");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
				break;
			case R.id.contact_twitter:
				uri = Uri.parse("https://twitter.com/sampleapp");
				intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
				break;
			case R.id.contact_google:
				uri = Uri.parse("https://plus.google.com/000000000000000000000");				
				intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
				break;
			case R.id.contact_evrivex:
				uri = Uri.parse("https://www.sampleapp.example");				
				intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
				break;
			default:
				break;
		}		

	}
}
