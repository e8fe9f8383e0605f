/*
 * Defines the navigation action from the map screen to the POI detail screen. The companion
 * function builds a private data class whose arguments getter packs the POI, walking time and
 * park-open flag into a new Bundle on each read, under string keys the destination must match.
 */
package com.renvodex.android.te2.maps.mapx

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.renvodex.android.te2.maps.R
import com.renvodex.te2.core.model.Poi
import java.io.Serializable

class MapXFragmentDirections private constructor() {
  private data class ActionMapXFragmentToPoiDetailFragment(
    val argPoi: Poi,
    val argWalkingTime: String?,
    val isParkSystemOpen: Boolean = false
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_mapXFragment_to_poiDetailFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked first, so a Poi implementing both goes in as a Parcelable; if it
        // implements neither, the exception is thrown when arguments is read, not when the action
        // is created.
        if (Parcelable::class.java.isAssignableFrom(Poi::class.java)) {
          result.putParcelable("arg-poi", this.argPoi as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Poi::class.java)) {
          result.putSerializable("arg-poi", this.argPoi as Serializable)
        } else {
          throw UnsupportedOperationException(Poi::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("arg-walking-time", this.argWalkingTime)
        result.putBoolean("isParkSystemOpen", this.isParkSystemOpen)
        return result
      }
  }

  companion object {
    fun actionMapXFragmentToPoiDetailFragment(
      argPoi: Poi,
      argWalkingTime: String?,
      isParkSystemOpen: Boolean = false
    ): NavDirections = ActionMapXFragmentToPoiDetailFragment(argPoi, argWalkingTime, isParkSystemOpen)
  }
}
