/*
 * Identifies an iBeacon by uuid, major and minor. The data-class equality and uniqueId both use
 * exactly those three values. The defaults are an empty uuid and -1 for both numbers.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An iBeacon identity; two infos with the same uuid, major and minor are the same beacon.
 */
data class BeaconInfo(var proximityUUID: String = "", var major: Int = -1, var minor: Int = -1) : Parcelable {

    /**
     * For example, uuid "A", major 1, minor 2 gives "A:1:2", and the defaults give ":-1:-1".
     */
    fun uniqueId(): String = "$proximityUUID:$major:$minor"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(proximityUUID)
        dest.writeInt(major)
        dest.writeInt(minor)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BeaconInfo> {
            // Reads back in write order, and a null uuid becomes an empty string.
            override fun createFromParcel(source: Parcel) = BeaconInfo(source.readString() ?: "", source.readInt(), source.readInt())
            override fun newArray(size: Int): Array<BeaconInfo?> = arrayOfNulls(size)
        }
    }
}
