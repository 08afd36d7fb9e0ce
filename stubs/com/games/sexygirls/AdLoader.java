// Stand-in for the ad service, which is not rebuilt here: it puts one plain placeholder banner,
// a solid bar with the word "Ad", into the container, in place of the one before.
package com.games.sexygirls;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.games.sexygirls.ads.AdConfig;

public final class AdLoader {

	public static void loadAd(Activity activity, LinearLayout container) {
		loadAd(activity, container, null);
	}

	public static void loadAd(Activity activity, LinearLayout container, AdConfig placement) {
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.DKGRAY);
		banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
		container.removeAllViews();
		container.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
