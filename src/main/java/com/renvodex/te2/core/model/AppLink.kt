/*
 * Lets a link with a nullable url travel through a Parcel.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable subclass of [Link].
 *
 * @property url navigation string
 */
open class AppLink(var url: String?) : Link(), Parcelable {
	override fun writeToParcel(dest: Parcel, flags: Int) {
		super.writeToParcel(dest, flags)
		// createFromParcel reads back exactly one string as the url, so the writes here and the
		// reads there must stay in the same order.
		dest.writeString(url)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField val CREATOR = object : Parcelable.Creator<AppLink> {
			override fun createFromParcel(`in`: Parcel): AppLink {
				return AppLink(`in`.readString())
			}

			override fun newArray(size: Int): Array<AppLink?> = arrayOfNulls(size)
		}
	}
}
