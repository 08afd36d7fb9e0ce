/*
 * Builds the home list in code from two parallel arrays. It turns string resources into row
 * titles, and a tapped row's position into the gallery class at that index.
 */
package com.games.sexygirls;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The home screen: lists the galleries and opens the one tapped. */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {

	/**
	 * GALLERIES and TITLES must keep the same length and order, because a row's position indexes
	 * GALLERIES directly; row 3, for example, starts Gallery90547_Content.
	 */
	private static final Class<?>[] GALLERIES = { Gallery90540.class, Gallery90544.class, Gallery90545.class,
			Gallery90547_Content.class, Gallery90548.class, Gallery90550.class, Gallery90552.class };
	private static final int[] TITLES = { R.string.Gallery90540_activity_title, R.string.Gallery90544_activity_title,
			R.string.Gallery90545_activity_title, R.string.Gallery90547_activity_title,
			R.string.Gallery90548_activity_title, R.string.Gallery90550_activity_title,
			R.string.Gallery90552_activity_title };

	@Override
	protected void setContentView() {
		String[] titles = new String[TITLES.length];
		for (int i = 0; i < TITLES.length; i++) {
			titles[i] = getString(TITLES[i]);
		}
		// The list is made in code and becomes the whole content view, so it is the only child of
		// the content frame.
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Navigator.open(this, new Intent(this, GALLERIES[position]));
	}
}
