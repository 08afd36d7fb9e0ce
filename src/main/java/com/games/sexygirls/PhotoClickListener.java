/*
 * Receives the adapter position of a tapped photo.
 */
package com.games.sexygirls;

public interface PhotoClickListener {

	void onPhotoClick(int position);
}
