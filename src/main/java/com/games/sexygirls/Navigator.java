/*
 * Starts an intent from an activity, one place through which MainActivity opens galleries.
 */
package com.games.sexygirls;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

	public static void open(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
