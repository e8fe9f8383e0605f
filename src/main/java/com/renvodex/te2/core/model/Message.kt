/*
 * Holds an inbox message and parcels it. writeToParcel and CREATOR.createFromParcel handle ten
 * values in one fixed order: the dates as epoch milliseconds, the type as its enum name and the
 * actions as a typed list.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A message of the inbox (offer, recommendation, ride ready). Its type and expiry read both as
 * properties and through getMessageType() / getExpiresTime().
 */
class Message(
        val id: String,
        val createdTime: Date,
        expiresTime: Date,
        val mediaUrl: String? = null,
        messageType: MessageType? = null,
        actions: List<MessageAction>? = null,
        val venueId: String? = null,
        val title: String? = null,
        val description: String? = null,
        val headerImageUrl: String? = null
) : Parcelable {

    /**
     * Renames the property getter on the JVM so it does not clash with the explicit
     * getMessageType() below, which would otherwise have the same signature.
     */
    @get:JvmName("getMessageTypeProperty")
    val messageType: MessageType? = messageType

    @get:JvmName("getExpiresTimeProperty")
    val expiresTime: Date = expiresTime

    val messageActions: List<MessageAction>? = actions

    fun getMessageType(): MessageType? = messageType

    fun getExpiresTime(): Date = expiresTime

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeLong(createdTime.time)
        dest.writeLong(expiresTime.time)
        dest.writeString(mediaUrl)
        // A null type stays null, but a name that MessageType lacks makes valueOf throw when
        // reading.
        dest.writeString(messageType?.name)
        dest.writeTypedList(messageActions)
        dest.writeString(venueId)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(headerImageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Message> {
            // Kotlin evaluates the arguments left to right, so the reads happen in write order.
            // For example, a created time of 1000L followed by an expiry of 2000L gives Date(1000)
            // and Date(2000).
            override fun createFromParcel(source: Parcel) = Message(
                    source.readString()!!, Date(source.readLong()), Date(source.readLong()), source.readString(),
                    source.readString()?.let { MessageType.valueOf(it) }, source.createTypedArrayList(MessageAction.CREATOR),
                    source.readString(), source.readString(), source.readString(), source.readString())

            override fun newArray(size: Int): Array<Message?> = arrayOfNulls(size)
        }
    }
}
