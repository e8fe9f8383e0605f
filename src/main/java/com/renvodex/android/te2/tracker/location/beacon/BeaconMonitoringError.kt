package com.renvodex.android.te2.tracker.location.beacon

import com.renvodex.te2.core.model.BeaconInfo

/**
 * A beacon region whose monitoring could not be started or stopped, and why.
 */
data class BeaconMonitoringError(val beaconInfo: BeaconInfo, val e: Exception)
