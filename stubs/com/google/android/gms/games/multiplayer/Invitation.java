/*
 * A concrete parcelable invitation built from two strings, whereas in the library Invitation is an
 * interface.
 */
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Google Play game services: an invitation to a room. Its id is the room's id.
 */
public class Invitation implements Parcelable {

	private final String mInvitationId;
	private final String mInviterName;

	public Invitation(String invitationId, String inviterName) {
		mInvitationId = invitationId;
		mInviterName = inviterName;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public String getInviterName() {
		return mInviterName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mInvitationId);
		out.writeString(mInviterName);
	}

	public static final Parcelable.Creator<Invitation> CREATOR = new Parcelable.Creator<Invitation>() {
		public Invitation createFromParcel(Parcel in) {
			return new Invitation(in.readString(), in.readString());
		}

		public Invitation[] newArray(int size) {
			return new Invitation[size];
		}
	};
}
