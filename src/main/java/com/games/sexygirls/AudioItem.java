/*
 * Parcelable type with no fields: it writes nothing to a parcel, and reading from a parcel always
 * produces a fresh instance, so only its class crosses the parcel.
 */
package com.games.sexygirls;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
	
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
		
		public final AudioItem createFromParcel(Parcel source) {
			return new AudioItem();
		}
		
		public final AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};
	
	private AudioItem() {}
	
	public final int describeContents() {
		return 0;
	}
	
	public final void writeToParcel(Parcel dest, int flags) {}
	
}
