package com.renvodex.android.te2.tracker.location.beacon

import androidx.lifecycle.MutableLiveData
import org.altbeacon.beacon.Beacon

/**
 * The beacons in range, by the unique id of the region they were ranged in.
 */
object BeaconRepository {
    val beaconsInRangeLiveData = MutableLiveData<HashMap<String, HashSet<Beacon>>>()
}
