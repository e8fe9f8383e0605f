/*
 * Models a priced add-on with count limits, and lets Android pack it into a Parcel and rebuild it
 * from one.
 */
package io.te2.qsmart.model

import android.os.Parcel
import android.os.Parcelable

data class AddOn(
    val id: String,
    val name: String,
    val description: String,
    var price: Double,
    val minCount: Int,
    val maxCount: Int,
    var currentCount: Int,
    val type: AddOnType,
    val isCoreAddon: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.id)
        parcel.writeString(this.name)
        parcel.writeString(this.description)
        parcel.writeDouble(this.price)
        parcel.writeInt(this.minCount)
        parcel.writeInt(this.maxCount)
        parcel.writeInt(this.currentCount)
        // The enum is written as its name and read back through valueOf, which throws on a name it
        // does not know.
        parcel.writeString(this.type.name)
        // True is written as 1 and false as 0; createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (this.isCoreAddon) 1 else 0)
    }

    class Creator : Parcelable.Creator<AddOn> {
        /**
         * Reads the fields in the same order writeToParcel writes them; a null string fails the !!
         * checks.
         */
        override fun createFromParcel(parcel: Parcel): AddOn =
                AddOn(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    AddOnType.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0
                )

        override fun newArray(size: Int): Array<AddOn?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddOn> = Creator()
    }
}
