package com.renvodex.te2.core.model

import android.os.Parcel

/**
 * A link opened in a browser; read back from the Parcel that [AppLink.writeToParcel] wrote.
 */
class WebLink(parcel: Parcel) : AppLink(parcel.readString())
