/*
 * Subclasses shape one fixed creation order through overridable hooks. The theme overlay and the
 * no-title feature come before super.onCreate, then the subclass's setContentView runs, and the Up
 * arrow follows isParentReachable. onPostCreate then calls onDelayedAdLoad, so ad code can rely on
 * the content view being in place. Up restarts the first class named by getParentClassNamesArray,
 * and ParentChecker tests that same first name.
 */
package com.games.sexygirls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;

/**
 * Base of every screen: gives the screen its content view, readies the action bar with the
 * screen's title and Up, and leads Up to the parent screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The overlay must be on the theme before super.onCreate and before any view is inflated,
		// or the views keep the plain theme's styles.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		// Window features can only be requested before content is added, so this must precede
		// setContentView.
		if (!isToolbarEnabled()) {
			supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		// The bar is null when the theme or the no-title feature leaves none, so Up is only set
		// when a bar exists.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		onDelayedAdLoad();
	}

	/** Gives the screen its content view. */
	protected abstract void setContentView();

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A subclass answering true from isParentReachable must name at least one parent, since
		// index 0 is read unchecked. CLEAR_TOP brings an existing parent forward and drops the
		// screens above it, and finish removes this screen even when no parent was on the stack.
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			Intent parentIntent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
			parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(parentIntent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected String getActivityTitleForAnalytics() {
		return String.valueOf(getTitle());
	}

	protected String getActivityTypeForAnalytics() {
		return getClass().getSimpleName();
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/** The class names of the screens that Up leads to, the first one taken. */
	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected boolean isParentReachable() {
		return false;
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	/** The style laid over the theme of a detail screen. */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/** Runs once the screen is created. */
	public void onDelayedAdLoad() {
	}

	/** Tells whether the parent screen of a screen can be reached from it. */
	public static class ParentChecker {

		public boolean isReachable(Context context, String key) {
			// The context must be an AndromoActivity or the cast throws; with no names, or a first
			// name no installed activity answers, the result is false.
			String[] parents = ((AndromoActivity) context).getParentClassNamesArray();
			return parents.length > 0
					&& new Intent().setClassName(context, parents[0]).resolveActivity(context.getPackageManager()) != null;
		}
	}
}
