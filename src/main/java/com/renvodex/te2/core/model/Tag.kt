/*
 * Holds one tag's strings, a visibility flag, an optional icon, an image list and an action. It
 * moves through Android Parcels with hand-written code and through JSON with a Moshi-generated
 * adapter. writeToParcel and Creator.createFromParcel must walk the fields in exactly the same
 * order. Each nullable object is preceded by an int presence flag, and the image list is also
 * preceded by its size. CREATOR is the entry point Android looks up to rebuild a Tag.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tag @JvmOverloads constructor(
    var name: String? = null,
    var label: String? = null,
    var value: String? = null,
    var valueLabel: String? = null,
    var displayOrder: String? = null,
    var uiVisible: Boolean = false,
    var icon: Icon? = null,
    var icons: List<Image>? = null,
    var action: Action? = null,
    var useByTime: String? = null
) : Parcelable {

    /**
     * No file descriptors are written, so the contents bitmask is 0.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
        writeString(label)
        writeString(value)
        writeString(valueLabel)
        writeString(displayOrder)
        // The boolean is stored as 1 for true and 0 for false, and the reader treats any nonzero
        // int as true.
        writeInt((if (uiVisible) 1 else 0))
        val icon = this@Tag.icon
        // A 1 flag is followed by the icon's own fields, and a 0 flag stands for null.
        // createFromParcel checks the same flag before calling Icon.CREATOR.
        if (icon != null) {
            writeInt(1)
            icon.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        val icons = this@Tag.icons
        if (icons != null) {
            writeInt(1)
            // The count goes before the images so the reader can size its list and know when to
            // stop. An empty list writes flag 1 and count 0, which is distinct from null.
            writeInt(icons.size)
            for (image in icons) {
                image.writeToParcel(this, 0)
            }
        } else {
            writeInt(0)
        }
        val action = this@Tag.action
        if (action != null) {
            writeInt(1)
            action.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        writeString(useByTime)
        // with returns its block's last value, which becomes this expression-bodied override's
        // result, so the block ends on Unit.
        Unit
    }

    /**
     * Reads fields back in writeToParcel's order. Any change on one side must be mirrored here, or
     * later fields are read from the wrong positions.
     */
    class Creator : Parcelable.Creator<Tag> {
        override fun createFromParcel(source: Parcel): Tag {
            val name = source.readString()
            val label = source.readString()
            val value = source.readString()
            val valueLabel = source.readString()
            val displayOrder = source.readString()
            val uiVisible = source.readInt() != 0
            val icon = if (source.readInt() != 0) Icon.CREATOR.createFromParcel(source) else null
            val icons: ArrayList<Image>?
            if (source.readInt() != 0) {
                var size = source.readInt()
                icons = ArrayList<Image>(size)
                // Counts down from the written size, so a count of 3 reads exactly three images
                // and leaves the parcel at the action flag.
                while (size != 0) {
                    icons.add(Image.CREATOR.createFromParcel(source))
                    size--
                }
            } else {
                icons = null
            }
            val action = if (source.readInt() != 0) Action.CREATOR.createFromParcel(source) else null
            val useByTime = source.readString()
            return Tag(name, label, value, valueLabel, displayOrder, uiVisible, icon, icons, action, useByTime)
        }

        /**
         * Creates typed arrays as the Parcelable.Creator contract requires; every slot starts as
         * null.
         */
        override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tag> = Creator()
    }
}
