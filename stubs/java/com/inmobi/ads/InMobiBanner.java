// Stand-in for the InMobi SDK's InMobiBanner (com.inmobi.ads): a plain view that loads no ad.
package com.inmobi.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class InMobiBanner extends RelativeLayout {

	public InMobiBanner(Context context, long placementId) {
		super(context);
	}

	public InMobiBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
