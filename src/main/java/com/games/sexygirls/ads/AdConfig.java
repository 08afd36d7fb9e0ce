/*
 * Lists banner placements; the content area is the only one.
 */
package com.games.sexygirls.ads;

/** Where a banner is placed. */
public enum AdConfig {
	CONTENT
}
