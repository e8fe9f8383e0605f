package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A product: a dish of a POI's menu, or an item of the store.
 */
data class Product(val id: String? = null, val title: String? = null, val description: String? = null) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(description)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Product> {
            override fun createFromParcel(source: Parcel) = Product(source.readString(), source.readString(), source.readString())
            override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
        }
    }
}
