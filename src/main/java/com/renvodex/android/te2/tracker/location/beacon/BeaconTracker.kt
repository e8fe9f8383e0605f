/*
 * Tracks iBeacon regions through the AltBeacon BeaconManager and reports monitoring, enter, exit
 * and ranging events as LiveData. Callers register BeaconInfo entries, which are remembered in a
 * set and, while the tracker is started, queued on a bounded channel. A background coroutine
 * drains that channel every 250 ms and starts monitoring one region per beacon. When a monitored
 * region is entered, ranging starts once. The first ranging callback records the seen beacons per
 * region, and exiting the region reports them as exited. start() must run before queued
 * registration happens, and onBeaconServiceConnect re-queues everything registered so far.
 */
package com.renvodex.android.te2.tracker.location.beacon

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.RemoteException
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.te2.core.model.BeaconInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconConsumer
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region

/**
 * Class to handle ibeacon tracking with altbeacons
 */

internal class BeaconTracker private constructor(private val context: Application) : MonitorNotifier, RangeNotifier, BeaconConsumer {

    /**
     * Null when the device has no Bluetooth adapter; every use goes through safe calls.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        BluetoothAdapter.getDefaultAdapter()
    }

    /**
     * Because this is lazy, the null-or-manager choice is made once on first access: if Bluetooth
     * is off at that moment, the manager stays null for the life of this singleton even after
     * Bluetooth is enabled.
     */
    private val beaconManager: BeaconManager? by lazy {
        if (bluetoothAdapter?.isEnabled != true) {
            null
        } else {
            BeaconManager.getInstanceForApplication(context)
        }
    }

    /**
     * registeredBeaconsSet holds every beacon ever registered and survives stop().
     * activeBeaconsSet holds those the drain loop has already handed to startMonitoringRegion and
     * is cleared by stop(), so a later start re-monitors them.
     */
    private val registeredBeaconsSet = mutableSetOf<BeaconInfo>()
    private val activeBeaconsSet = mutableSetOf<BeaconInfo>()

    /**
     * All three maps are keyed by Region.uniqueId: regions currently entered, regions with ranging
     * in progress, and the beacons ranged inside each entered region.
     */
    private val inRegions: HashMap<String, Region>
    private val ranging: HashMap<String, Region>
    private val inBeacons: HashMap<String, HashSet<Beacon>>

    /**
     * The setter posts the new state to beaconTrackerRunningLiveData before storing it; observers
     * receive it later on the main thread.
     */
    var isStarted = false
        private set(started) {
            _beaconTrackerRunningLiveData.postValue(started)
            field = started
        }

    private val beaconSendCapacity = 256

    /**
     * The buffer holds 256 beacons; registration uses offer, which does not suspend, so a beacon
     * arriving while the buffer is full is not queued but still stays in registeredBeaconsSet.
     */
    private val registerBeaconSendChannel: Channel<BeaconInfo> = Channel(beaconSendCapacity) { Log.e(TAG, "Dropping Extra Beacons: Sending too many beaconInfo objects at once. beaconSendCapacity = $beaconSendCapacity") }
    private val registerBeaconReceiveChannel: ReceiveChannel<BeaconInfo> = registerBeaconSendChannel

    /**
     * Serialises whole registerBeacons batches so beacons from one list are queued together and
     * not interleaved with another call's list.
     */
    private val registerBeaconsMutex = Mutex()

    private val _beaconTrackerRunningLiveData = MutableLiveData<Boolean>()
    private val _onBeaconServiceConnectLiveData = MutableLiveData<Boolean>()
    internal val onBeaconServiceConnectLiveData: LiveData<Boolean> = _onBeaconServiceConnectLiveData
    internal val beaconTrackerRunningLiveData: LiveData<Boolean> = _beaconTrackerRunningLiveData

    private val _onBeaconMonitoringErrorLiveData = MutableLiveData<BeaconMonitoringError>()
    private val _onBeaconMonitoringStartedLiveData = MutableLiveData<BeaconInfo>()
    private val _onBeaconMonitoringStoppedLiveData = MutableLiveData<BeaconInfo>()
    private val _onBeaconEnteredLiveData = MutableLiveData<BeaconInfo>()
    private val _onBeaconExitedLiveData = MutableLiveData<BeaconInfo>()
    internal val onBeaconMonitoringStartedLiveData: LiveData<BeaconInfo> = _onBeaconMonitoringStartedLiveData
    internal val onBeaconMonitoringStoppedLiveData: LiveData<BeaconInfo> = _onBeaconMonitoringStoppedLiveData

    internal val onBeaconExitedLiveData: LiveData<BeaconInfo> = _onBeaconExitedLiveData
    internal val onBeaconEnteredLiveData: LiveData<BeaconInfo> = _onBeaconEnteredLiveData
    internal val onBeaconMonitoringErrorLiveData: LiveData<BeaconMonitoringError> = _onBeaconMonitoringErrorLiveData
    /**
     * Shared with BeaconRepository; this class posts its own inBeacons map instance into it, not a
     * copy.
     */
    private val beaconsInRangeLiveData = BeaconRepository.beaconsInRangeLiveData
    private var _observedBeaconLiveData = MutableLiveData<BeaconInfo>()
    internal var observedBeaconLiveData: LiveData<BeaconInfo> = _observedBeaconLiveData

    /**
     * setValue is used here instead of postValue, so the first getInstance call has to come from
     * the main thread or LiveData rejects it.
     */
    init {
        inRegions = HashMap()
        ranging = HashMap()
        inBeacons = HashMap()
        // The parser is added only when the manager exists, which matches the condition under
        // which beaconManager is non-null.
        if (bluetoothAdapter?.isEnabled == true) {
            val beaconParser = BeaconParser().setBeaconLayout(BEACON_LAYOUT)
            beaconManager?.beaconParsers?.add(beaconParser)
        }
        _beaconTrackerRunningLiveData.value = false

        // Single consumer of the registration channel, running for the life of the process.
        // Because of the 250 ms delay before each receive, registrations start at most about four
        // per second; 256 queued beacons take at least 64 seconds.
        GlobalScope.launch {
            try {
                while (isActive) {
                    /**
                     * put some delay (250ms) between registering beacons
                     */
                    delay(250)
                    // Suspends here when nothing is queued, so an idle tracker does not spin.
                    val beaconInfo: BeaconInfo = registerBeaconReceiveChannel.receive()
                    /**
                     * check if the beacon we're trying to register is already registered
                     */
                    if (!activeBeaconsSet.contains(beaconInfo)) {
                        /**
                         * check if beacon is already being monitored
                         */
                        try {
                            startMonitoringRegion(beaconInfo)
                            // startMonitoringRegion catches its own exceptions, so the beacon is
                            // marked active even when monitoring could not start or the manager is
                            // null.
                            activeBeaconsSet.add(beaconInfo)
                        } catch (e: Exception) {
                            Log.e(TAG, "cannot register beacon ${beaconInfo.proximityUUID}", e)
                        }

                        Log.d(TAG, "registering beacon ${beaconInfo.proximityUUID} ${beaconInfo.major} ${beaconInfo.minor}")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only proceeds when not yet started and Bluetooth is on; otherwise it just logs and leaves
     * isStarted false.
     */
    fun start() {
        if (!isStarted) {
            if (bluetoothAdapter?.isEnabled == true) {
                isStarted = true
                Log.d(TAG, "start: started ")
                // Clears all notifiers and any existing binding first, so adding this instance
                // again does not register duplicate callbacks.
                resetBeaconManager()
                beaconManager?.addMonitorNotifier(this)
                beaconManager?.addRangeNotifier(this)
                // Binding completes asynchronously in onBeaconServiceConnect, which queues the
                // registered beacons for monitoring.
                beaconManager?.bind(this)
                return
            }
        }
        if (!isStarted) Log.v(TAG, "start: bluetoothAdapter == null || bluetoothAdapter not Enabled")
    }

    private fun resetBeaconManager() {
        beaconManager?.removeAllMonitorNotifiers()
        beaconManager?.removeAllRangeNotifiers()
        if (beaconManager != null && beaconManager?.isBound(this) == true)
            beaconManager?.unbind(this)
    }

    /**
     * Ranging and monitoring are stopped before unbind, while the manager is still bound to this
     * consumer.
     */
    fun stop() {
        if (isStarted) {
            isStarted = false
            stopRangingAllRegions()
            stopMonitoringAllRegions()
            // registeredBeaconsSet is kept so the next start re-queues every beacon through
            // onBeaconServiceConnect.
            activeBeaconsSet.clear()
            beaconManager?.removeMonitorNotifier(this)
            beaconManager?.removeRangeNotifier(this)
            beaconManager?.unbind(this)

        }
    }

    /**
     * Returns at once; the batch is processed on the IO dispatcher under registerBeaconsMutex.
     */
    fun registerBeacons(beaconInfoList: List<BeaconInfo>) {
        GlobalScope.launch(Dispatchers.IO) {
            registerBeaconsMutex.withLock {
                for (beaconInfo in beaconInfoList) {
                    registerBeacon(beaconInfo)
                }
            }
        }
    }

    /**
     * Duplicates are ignored, using BeaconInfo equality. A beacon registered before start is only
     * stored; it is queued later by startMonitoringRegisteredBeacons.
     */
    private fun registerBeacon(beaconInfo: BeaconInfo) {
        synchronized(registeredBeaconsSet) {
            if (!registeredBeaconsSet.contains(beaconInfo)) {
                registeredBeaconsSet.add(beaconInfo)
                if (isStarted) {
                    registerBeaconSendChannel.offer(beaconInfo)
                }
            }
        }
    }

    /**
     * Records the region as entered and starts ranging only if none is in progress for that
     * uniqueId. If starting fails with RemoteException, the ranging entry is removed so a later
     * entry can try again.
     */
    override fun didEnterRegion(region: Region) {
        Log.d(TAG, "didEnterRegion: called")
        inRegions[region.uniqueId] = region
        if (!ranging.containsKey(region.uniqueId)) {
            Log.i(TAG, "not ranging")
            try {
                Log.i(TAG, "RANGING uniqueId = " + region.uniqueId)
                ranging[region.uniqueId] = region
                beaconManager?.startRangingBeaconsInRegion(region)
            } catch (e: RemoteException) {
                ranging.remove(region.uniqueId)
            }

        } else {
            Log.i(TAG, "was already ranging")
        }
        logMonitoredRegions()
    }

    /**
     * A null region or uniqueId still produces an exit event, carrying a placeholder BeaconInfo
     * instead of a real beacon.
     */
    override fun didExitRegion(region: Region?) {
        Log.d(TAG, "didExitRegion: called")
        if (region == null || region.uniqueId == null) {
            val beaconInfo = BeaconInfo()
            beaconInfo.proximityUUID = ""
            beaconInfo.major = -1
            beaconInfo.minor = -1
            _onBeaconExitedLiveData.postValue(beaconInfo)
        } else {
            inRegions.remove(region.uniqueId)
            val regionBeaconSet = inBeacons[region.uniqueId]
            inBeacons.remove(region.uniqueId)
            // Posted before the loop below, so observers see the region gone from the map even
            // when no beacons were recorded for it.
            beaconsInRangeLiveData.postValue(inBeacons)
            if (regionBeaconSet == null) {
                return
            }
            // One exit event per beacon ranged in this region. If ranging never ran while the
            // region was entered, no per-beacon exits are posted.
            for (beacon in regionBeaconSet) {
                val beaconInfo = BeaconInfo()
                beaconInfo.proximityUUID = beacon.id1.toString()
                beaconInfo.major = beacon.id2.toInt()
                beaconInfo.minor = beacon.id3.toInt()
                _onBeaconExitedLiveData.postValue(beaconInfo)
            }
            Log.i(TAG, "didExitRegion")
            logMonitoredRegions()
        }
    }

    private fun logMonitoredRegions() {
        val monitoredRegionCollection = beaconManager?.monitoredRegions
        if (monitoredRegionCollection == null) {
            Log.i(TAG, "No Monitored Regions")
        } else {
            var monitoredRegions = "Monitored Regions : size = " + monitoredRegionCollection.size + "\n"
            for (region in monitoredRegionCollection) {
                monitoredRegions += "{" + region.toString() + "}, \n"
            }
            Log.i(TAG, monitoredRegions)
        }
    }

    /**
     * Region state changes are not used; only enter and exit callbacks drive tracking.
     */
    override fun didDetermineStateForRegion(i: Int, region: Region) {

    }

    /**
     * Every ranged beacon is posted as entered and observed on every callback, whether or not its
     * region is in inRegions.
     */
    override fun didRangeBeaconsInRegion(collection: Collection<Beacon>, region: Region) {
        Log.i(TAG, "didRangeBeaconsInRegion")
        Log.i(TAG, "REGION uniqueId = " + region.uniqueId)

        for (beacon in collection) {
            val beaconInfo = BeaconInfo()
            beaconInfo.proximityUUID = beacon.id1.toString()
            beaconInfo.major = beacon.id2.toInt()
            beaconInfo.minor = beacon.id3.toInt()

            _onBeaconEnteredLiveData.postValue(beaconInfo)
            _observedBeaconLiveData.postValue(beaconInfo)
        }
        // Beacons are stored only for regions currently entered, and sets only grow until
        // didExitRegion removes the whole region entry.
        if (inRegions.containsKey(region.uniqueId)) {
            if (inBeacons.containsKey(region.uniqueId)) {
                val inRegionBeaconSet = inBeacons[region.uniqueId]
                inRegionBeaconSet?.addAll(collection)
            } else {
                val rangeBeaconSet = HashSet<Beacon>()
                rangeBeaconSet.addAll(collection)
                inBeacons[region.uniqueId] = rangeBeaconSet
            }
            beaconsInRangeLiveData.postValue(inBeacons)
        }
        try {
            // Ranging is one-shot: it stops after the first result and the ranging entry is
            // cleared, so the next didEnterRegion for this region ranges again.
            beaconManager?.stopRangingBeaconsInRegion(region)
            ranging.remove(region.uniqueId)
        } catch (e: RemoteException) {
            ranging.remove(region.uniqueId)
            Log.e(BeaconTracker::class.java.simpleName, e.message ?: "")
        }

    }

    /**
     * The region matches on UUID and major with a null third identifier, so any minor matches;
     * beacons differing only in minor share the same matching identifiers.
     */
    private fun createRegion(beaconInfo: BeaconInfo): Region {
        val id1 = Identifier.parse(beaconInfo.proximityUUID)
        val id2 = Identifier.fromInt(beaconInfo.major)
        return Region(beaconInfo.uniqueId(), id1, id2, null)
    }

    internal fun createRegions(beaconInfoList: List<BeaconInfo>): List<Region> {
        val regions = ArrayList<Region>()
        for (beaconInfo in beaconInfoList) {
            regions.add(createRegion(beaconInfo))
        }
        return regions
    }

    /**
     * Called after the service connects; it re-offers every registered beacon, and the drain loop
     * skips those already in activeBeaconsSet.
     */
    private fun startMonitoringRegisteredBeacons() {
        synchronized(registeredBeaconsSet) {
            for (beaconInfo in registeredBeaconsSet) {
                registerBeaconSendChannel.offer(beaconInfo)
            }
        }
    }

    /**
     * Locks on this tracker instance, so region checks and starts from concurrent callers run one
     * at a time.
     */
    @Synchronized
    private fun startMonitoringRegion(beaconInfo: BeaconInfo) {
        val region = createRegion(beaconInfo)
        val isAlreadyStartedToMonitorFlag = beaconManager?.monitoredRegions?.contains(region)
        // The flag is null when beaconManager is null, in which case nothing is started and no
        // event is posted.
        if (isAlreadyStartedToMonitorFlag != null && !isAlreadyStartedToMonitorFlag) {
            try {
                beaconManager?.startMonitoringBeaconsInRegion(region)
                _onBeaconMonitoringStartedLiveData.postValue(beaconInfo)
            } catch (e: RemoteException) {
                _onBeaconMonitoringErrorLiveData.postValue(BeaconMonitoringError(beaconInfo, e))
            } catch (e: Exception) {
                Log.e(BeaconTracker::class.java.simpleName, e.message, e)
            }

        }
    }

    /**
     * Stopped-monitoring and error events carry only UUID and major, since the regions are built
     * without a minor.
     */
    private fun stopMonitoringAllRegions() {
        val monitoredRegionCollection = beaconManager?.monitoredRegions
        if (monitoredRegionCollection != null) {
            // Iterates over a copy so stopping a region does not change the collection being
            // looped over.
            val regions = ArrayList(monitoredRegionCollection)
            for (region in regions) {
                try {
                    beaconManager?.stopMonitoringBeaconsInRegion(region)
                    val beaconInfo = BeaconInfo()
                    beaconInfo.proximityUUID = region.id1.toString()
                    beaconInfo.major = region.id2.toInt()
                    _onBeaconMonitoringStoppedLiveData.postValue(beaconInfo)
                } catch (e: RemoteException) {
                    val beaconInfo = BeaconInfo()
                    beaconInfo.proximityUUID = region.id1.toString()
                    beaconInfo.major = region.id2.toInt()
                    _onBeaconMonitoringErrorLiveData.postValue(BeaconMonitoringError(beaconInfo, e))
                } catch (e: Exception) {
                    Log.e(BeaconTracker::class.java.simpleName, e.message, e)
                }

            }
        }
    }

    private fun stopRangingAllRegions() {
        val rangeRegionCollection = beaconManager?.rangedRegions
        if (rangeRegionCollection != null) {
            for (region in rangeRegionCollection) {
                try {
                    beaconManager?.stopRangingBeaconsInRegion(region)
                } catch (e: RemoteException) {
                    Log.e(BeaconTracker::class.java.simpleName, e.message, e)
                } catch (e: Exception) {
                    Log.e(BeaconTracker::class.java.simpleName, e.message, e)
                }

            }
        }
    }

    /**
     * Signals the connection, then queues all registered beacons; monitoring begins only after
     * this callback.
     */
    override fun onBeaconServiceConnect() {
        _onBeaconServiceConnectLiveData.postValue(true)
        startMonitoringRegisteredBeacons()
    }

    /**
     * BeaconConsumer callbacks delegate binding to the Application context, so the binding is not
     * tied to any Activity.
     */
    override fun getApplicationContext(): Context {
        return context.applicationContext
    }

    override fun unbindService(serviceConnection: ServiceConnection) {
        context.unbindService(serviceConnection)
    }

    override fun bindService(intent: Intent, serviceConnection: ServiceConnection, i: Int): Boolean {
        return context.bindService(intent, serviceConnection, i)
    }

    companion object {

        private val TAG = "BeaconTracker"
        /**
         * Passed to BeaconParser in init and is the only layout this tracker adds to the manager.
         */
        private val BEACON_LAYOUT = "m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"
        private var sBeaconTracker: BeaconTracker? = null

        /**
         * Synchronized on the companion so concurrent first calls create a single instance; later
         * calls ignore the passed context.
         */
        @Synchronized
        fun getInstance(context: Context): BeaconTracker {
            return sBeaconTracker ?: BeaconTracker(context.applicationContext as Application).also { sBeaconTracker = it }
        }
    }
}
