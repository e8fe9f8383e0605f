/*
 * Add-on states that travel through a Parcel as their constant name and are restored by valueOf.
 */
package io.te2.qsmart.model

import android.os.Parcel
import android.os.Parcelable

enum class AddOnType: Parcelable {
    UPGRADE, RIDE_NOW, SOLD_OUT, BUY_NOW;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<AddOnType> {
        override fun createFromParcel(parcel: Parcel): AddOnType {
            // A null name or an unknown name throws here.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AddOnType?> {
            return arrayOfNulls(size)
        }
    }
}
