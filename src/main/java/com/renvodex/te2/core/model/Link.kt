package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Base of the links a screen can open; it holds no fields of its own.
 */
open class Link : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    override fun describeContents(): Int = 0
}
