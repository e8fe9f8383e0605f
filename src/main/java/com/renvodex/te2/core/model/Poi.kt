/*
 * Poi models a point of interest that Moshi builds from JSON and that Android passes between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them back in exactly that order, so adding, removing or
 * reordering a field must change both methods the same way. Nested values are written in one of
 * three ways: a 1/0 presence flag followed by the object's own writeToParcel, writeParcelable, or
 * a count followed by the elements.
 */
package com.renvodex.te2.core.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Poi(val id: String,
               val name: String? = null,
               val type: String? = null,
               var markerIcon: Icon? = null,
               val image: Image? = null,
               val description: String? = null,
               val label: String? = null,
               val subtitle: String? = null,
               var status: Status? = null,
               val externalLink: ExternalLink? = null,
               val idMap: Map? = null,
               val beacons: List<BeaconInfo> = emptyList(),
               val technologies: List<LocationTechnology> = emptyList(),
               val images: List<Image> = emptyList(),
               val thumbnailImages: List<Image> = emptyList(),
               val action: Action? = null,
               val products: List<Product> = emptyList(),
               val associatedPois: List<String> = emptyList(),
               val details: List<Detail> = emptyList(),
               val tags: MutableList<Tag> = ArrayList(),
               val position: Position? = null,
               val location: Location? = null,
               val menuUrl: String? = null,
               val layoutType: String? = null,
               val sticker: Sticker? = null,
               var operationalStatus: String? = null
) : Parcelable {
    /**
     * Declared outside the constructor, so it is never written to the parcel and comes back null
     * after a round trip; it is also left out of the data class equals, hashCode, toString and
     * copy.
     */
    var menus: List<Menu>? = null

    /**
     * Returning 0 reports that no file descriptors are among the parceled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(type)
        // Optional values are prefixed with 1 (present) or 0 (absent)
        markerIcon?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        image?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        parcel.writeString(description)
        parcel.writeString(label)
        parcel.writeString(subtitle)
        // writeParcelable also writes the class name and handles null itself, so the reader must
        // use readParcelable with a class loader rather than a CREATOR.
        parcel.writeParcelable(status, flags)
        parcel.writeParcelable(externalLink, flags)
        parcel.writeParcelable(idMap, flags)
        // The size goes first so the reader knows how many elements to read, for example 2
        // followed by two BeaconInfo entries.
        parcel.writeInt(beacons.size)
        beacons.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(technologies.size)
        technologies.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeInt(images.size)
        // Elements are written without a class name or null marker, so the reader must call
        // Image.CREATOR directly, and the list cannot hold nulls.
        images.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(thumbnailImages.size)
        thumbnailImages.forEach { it.writeToParcel(parcel, 0) }
        action?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        parcel.writeInt(products.size)
        products.forEach { parcel.writeParcelable(it, flags) }
        // writeStringList stores its own length, so no separate count is written.
        parcel.writeStringList(associatedPois)
        parcel.writeInt(details.size)
        details.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(tags.size)
        tags.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeParcelable(position, flags)
        parcel.writeParcelable(location, flags)
        parcel.writeString(menuUrl)
        parcel.writeString(layoutType)
        sticker?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        parcel.writeString(operationalStatus)
    }

    class Creator : Parcelable.Creator<Poi> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Poi {
            val id = parcel.readString()
            val name = parcel.readString()
            val type = parcel.readString()
            // takeIf always consumes the presence flag; a 0 yields null with nothing more read,
            // and any other value reads the Icon that follows.
            val markerIcon = parcel.takeIf { it.readInt() != 0 }?.run { Icon.CREATOR.createFromParcel(this) }
            val image = parcel.takeIf { it.readInt() != 0 }?.run { Image.CREATOR.createFromParcel(this) }
            val description = parcel.readString()
            val label = parcel.readString()
            val subtitle = parcel.readString()
            val status = parcel.readParcelable<Status>(Poi::class.java.classLoader)
            val externalLink = parcel.readParcelable<ExternalLink>(Poi::class.java.classLoader)
            val map = parcel.readParcelable<Map>(Poi::class.java.classLoader)
            val beacons = ArrayList<BeaconInfo?>()
            // The count is copied into i and decremented after each read, so a count of 0 adds
            // nothing. readParcelable can return null, so the list is typed nullable and cast at
            // the end.
            parcel.readInt().also { var i = it; while (i != 0) beacons.add(parcel.readParcelable<BeaconInfo>(Poi::class.java.classLoader).also { i-- } ) }
            val technologies = ArrayList<LocationTechnology?>()
            parcel.readInt().also { var i = it; while (i != 0) technologies.add(parcel.readParcelable<LocationTechnology>(Poi::class.java.classLoader).also { i-- } ) }
            val images = ArrayList<Image>()
            parcel.readInt().also { var i = it; while (i != 0) Image.CREATOR.createFromParcel(parcel).run { images.add(this); i-- } }
            val thumbnailImages = ArrayList<Image>()
            parcel.readInt().also { var i = it; while (i != 0) Image.CREATOR.createFromParcel(parcel).run { thumbnailImages.add(this); i-- } }
            val action = parcel.takeIf { it.readInt() != 0 }?.run { Action.CREATOR.createFromParcel(this) }
            val products = ArrayList<Product?>()
            parcel.readInt().also { var i = it; while (i != 0) products.add(parcel.readParcelable<Product>(Poi::class.java.classLoader).also { i-- } ) }
            // createStringArrayList returns null only for a null list, and the writer always
            // passes a non-null list, so the assertion holds for parcels written by this class.
            val associatedPois = parcel.createStringArrayList()!!
            val details = ArrayList<Detail>()
            parcel.readInt().also { var i = it; while (i != 0) Detail.CREATOR.createFromParcel(parcel).run { details.add(this); i-- } }
            val tags = ArrayList<Tag>()
            parcel.readInt().also { var i = it; while (i != 0) Tag.CREATOR.createFromParcel(parcel).run { tags.add(this); i-- } }
            val position = parcel.readParcelable<Position>(Poi::class.java.classLoader)
            val location = parcel.readParcelable<Location>(Poi::class.java.classLoader)
            val menuUrl: String? = parcel.readString()

            val layoutType: String? = parcel.readString()

            // Reads the same 1/0 flag that writeToParcel puts before the sticker.
            val sticker = parcel.takeIf { it.readInt() != 0 }?.run { Sticker.CREATOR.createFromParcel(this) }

            val operationalStatus = parcel.readString()

            // id was written from a non-null value, so the assertion holds for parcels written by
            // this class. The casts drop the nullable element type from the lists read through
            // readParcelable.
            return Poi(id!!, name, type, markerIcon, image, description, label, subtitle, status, externalLink, map, beacons as List<BeaconInfo>, technologies as List<LocationTechnology>, images, thumbnailImages, action, products as List<Product>, associatedPois, details, tags, position, location, menuUrl, layoutType, sticker, operationalStatus)
        }

        /**
         * Gives Android an empty array of the requested size to fill when it unparcels arrays of
         * Poi.
         */
        override fun newArray(size: Int): Array<Poi?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each constant's string matches the text it is looked up by in getOperationalStatusEnum.
     */
    enum class OperationalStatus(val string: String) {
        OPEN("OPEN"),
        CLOSED("CLOSED"),
        DOWN("DOWN"),
        NONE("NONE");
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Poi> = Creator()

        /**
         * Matching is exact and case-sensitive: "OPEN" gives OPEN, but "open", an unknown value or
         * null gives NONE.
         */
        fun getOperationalStatusEnum(stringValue: String?): OperationalStatus {
            return stringValue?.let { OperationalStatus.values().firstOrNull { it.string == stringValue } } ?: OperationalStatus.NONE
        }
    }
}
