package com.renvodex.te2.core.tickets.entity

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A ticket of the app user, as the ticket server sends it: its barcode, the product it is for, its holder
 * (with the reference of the holder's photo, where the ticket needs one) and its redemption link.
 */
data class Te2Ticket(
    val ticketId: String? = null,
    val barcode: String? = null,
    val ticketholderName: String? = null,
    val redemptionUrl: String? = null,
    val expirationDate: Date? = null,
    val productDetails: ProductDetails? = null,
    val ticketHolderDetails: TicketHolderDetails? = null
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ticketId)
        dest.writeString(barcode)
        dest.writeString(ticketholderName)
        dest.writeString(redemptionUrl)
        dest.writeSerializable(expirationDate)
        dest.writeSerializable(productDetails)
        dest.writeParcelable(ticketHolderDetails?.photoRef, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Te2Ticket> {
            override fun createFromParcel(source: Parcel) = Te2Ticket(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readSerializable() as Date?,
                source.readSerializable() as ProductDetails?,
                source.readParcelable<PhotoRef>(PhotoRef::class.java.classLoader)?.let { TicketHolderDetails(it) }
            )

            override fun newArray(size: Int) = arrayOfNulls<Te2Ticket>(size)
        }
    }
}

/** The product a ticket is for, and how its card looks ("#rrggbb" colours). */
data class ProductDetails(
    val displayName: String? = null,
    val shortName: String? = null,
    val description: String? = null,
    val barcodeFormat: String? = null,
    val backgroundColor: String? = null,
    val textColor: String? = null
) : java.io.Serializable

data class TicketHolderDetails(val photoRef: PhotoRef? = null)

/** The reference under which the ticket server keeps a pass holder's photo. */
data class PhotoRef(val id: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(id)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PhotoRef> {
            override fun createFromParcel(source: Parcel) = PhotoRef(source.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<PhotoRef>(size)
        }
    }
}
