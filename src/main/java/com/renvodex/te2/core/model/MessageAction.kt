/*
 * Parcels the three strings of a message button in the order action, label, target, and CREATOR
 * reads them back in that order. As a data class, two actions with equal strings are equal.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A button of a message: its action type (e.g. "product"), label and target.
 */
data class MessageAction(val action: String?, val label: String?, val target: String?) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(label)
        dest.writeString(target)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageAction> {
            override fun createFromParcel(source: Parcel) = MessageAction(source.readString(), source.readString(), source.readString())
            override fun newArray(size: Int): Array<MessageAction?> = arrayOfNulls(size)
        }
    }
}
