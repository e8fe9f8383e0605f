/*
 * Drives the beacon tracker end to end under Robolectric. The shadow package manager and Bluetooth
 * adapter report LE present and enabled. The tracker is started and given one beacon, and the test
 * then acts as AltBeacon's scanner by calling the beacon manager's monitoring and ranging
 * notifiers directly. Each step waits on one of the tracker's LiveData values, so the order
 * matters: monitoring must have started before a region can be read, and the enter and range calls
 * must come before the exit.
 */
package com.renvodex.android.te2.tracker.location.beacon

import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import com.renvodex.android.te2.maps.MapDataJobsTest.Companion.waitUntil
import com.renvodex.te2.core.model.BeaconInfo
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 6: beacon tracking. The host plays the device: Bluetooth LE is there and on, and the beacon
 * comes into range and leaves it through AltBeacon's own notifier interfaces, as its scanner would.
 */
@RunWith(RobolectricTestRunner::class)
class BeaconTrackerJobTest {

    @Test
    fun registeredRegionIsMonitoredAndItsBeaconEnteringAndLeavingReachTheLiveData() {
        val app = RuntimeEnvironment.getApplication()
        // Both shadows are set before the tracker is created and started, so the tracker sees
        // Bluetooth LE supported and the adapter enabled from the start.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        val uuid = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6"
        val beaconInfo = BeaconInfo(uuid, 1, 7)

        val tracker = BeaconTracker.getInstance(app)
        tracker.start()
        tracker.registerBeacons(listOf(beaconInfo))
        waitUntil { tracker.onBeaconMonitoringStartedLiveData.value == beaconInfo }
        val beaconManager = BeaconManager.getInstanceForApplication(app)
        // single() fails unless registering one BeaconInfo produced exactly one monitored region,
        // and that region's id must be the info's uniqueId.
        val region = beaconManager.monitoredRegions.single()
        assertEquals(beaconInfo.uniqueId(), region.uniqueId)

        // Ids 2 and 3 are the strings "1" and "7", matching the BeaconInfo's numbers, so the
        // ranged beacon belongs to the registered region.
        val beacon = Beacon.Builder().setId1(uuid).setId2("1").setId3("7").build()
        beaconManager.monitoringNotifiers.forEach { it.didEnterRegion(region) }
        beaconManager.rangingNotifiers.forEach { it.didRangeBeaconsInRegion(listOf(beacon), region) }
        waitUntil { tracker.onBeaconEnteredLiveData.value == beaconInfo }
        // The repository map is keyed by region uniqueId, and the ranged beacon must be in that
        // region's entry.
        assertTrue(BeaconRepository.beaconsInRangeLiveData.value!![region.uniqueId]!!.contains(beacon))

        beaconManager.monitoringNotifiers.forEach { it.didExitRegion(region) }
        waitUntil { tracker.onBeaconExitedLiveData.value == beaconInfo }
        // After the exit the whole map is empty, not just the beacon's entry.
        assertTrue(BeaconRepository.beaconsInRangeLiveData.value!!.isEmpty())
    }
}
