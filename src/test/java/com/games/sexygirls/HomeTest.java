/*
 * Tests the app's entry point. It starts whichever activity the manifest's launcher intent names,
 * then checks the home list's seven titles and that a tap opens the right gallery.
 */
package com.games.sexygirls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Starts the activity that the manifest's launcher intent resolves to. */
	static Activity startLauncher() throws ClassNotFoundException {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.games.sexygirls");
		// Class.forName turns the resolved component name into a class Robolectric can build, and
		// asSubclass fails at once if it is not an activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	@Test
	public void launcherListsTheSevenGalleriesAndOpensTheOneTapped() throws Exception {
		Activity home = startLauncher();
		ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
		// A detached list has no child views until it is measured and laid out; the 4000-pixel
		// height leaves room for all seven rows, so getChildAt(3) exists.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 4000);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("Cosplay Gallery 4", list.getAdapter().getItem(3));

		list.performItemClick(list.getChildAt(3), 3, 3);
		assertEquals(Gallery90547_Content.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
