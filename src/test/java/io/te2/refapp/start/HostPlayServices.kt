/*
 * Replaces Play services location on the host with Robolectric shadows. The builder shadow keeps
 * the Context it was made with, and build() hands it to HostGoogleApiClient. That client connects
 * at once, with no callbacks. The LocationServices static-initializer shadow puts a
 * HostFusedLocationApi into the FusedLocationApi field. Its getLastLocation needs a connected
 * client, then reads the client's Context to ask the platform LocationManager. Callers must
 * connect (or blockingConnect) before asking for a location, or the check throws.
 */
package io.te2.refapp.start

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderApi
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import java.io.FileDescriptor
import java.io.PrintWriter
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Host stand-in of Google Play services' location service, which a device has and the host lacks
 * (written from Google's public API only): a GoogleApiClient that connects at once, and
 * LocationServices.FusedLocationApi answering the platform LocationManager's last known location
 * (the start's location step). Robolectric shadows, registered by the start and CarFinderJobTest.
 */
@Implements(GoogleApiClient.Builder::class)
class ShadowGoogleApiClientBuilder {
    /**
     * Robolectric injects the real Builder being shadowed; the constructor below needs it to run
     * the Builder's own constructor.
     */
    @RealObject private lateinit var builder: GoogleApiClient.Builder
    /**
     * Set only in the constructor shadow. build() reads it, which is safe because a Builder always
     * exists before build is called.
     */
    private lateinit var context: Context

    @Implementation
    protected fun __constructor__(context: Context) {
        this.context = context
        // Running the real constructor initialises the Builder, so its unshadowed methods (those
        // without @Implementation) run real code on a constructed object.
        Shadow.invokeConstructor(GoogleApiClient.Builder::class.java, builder, ClassParameter.from(Context::class.java, context))
    }

    /**
     * Anything added to the builder, such as APIs or listeners, is ignored. The client gets only
     * the context.
     */
    @Implementation
    protected fun build(): GoogleApiClient = HostGoogleApiClient(context)
}

@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        @JvmStatic
        @Implementation
        protected fun __staticInitializer__() {
            // The real static initializer must run first: it sets the other statics, such as
            // LocationServices.API, which hasConnectedApi compares against. Only afterwards is
            // FusedLocationApi overwritten, so the real initializer cannot replace this value.
            Shadow.directInitialize(LocationServices::class.java)
            ReflectionHelpers.setStaticField(LocationServices::class.java, "FusedLocationApi", HostFusedLocationApi())
        }
    }
}

class HostGoogleApiClient(private val context: Context) : GoogleApiClient() {
    /**
     * Starts false, so HostFusedLocationApi.getLastLocation fails until connect, blockingConnect
     * or reconnect has run.
     */
    private var connected = false
    override fun getContext() = context
    override fun getLooper(): Looper = context.mainLooper
    override fun connect() { connected = true }
    /**
     * Connecting is immediate, so blockingConnect sets the flag and always reports RESULT_SUCCESS.
     * The timeout overload ignores its arguments.
     */
    override fun blockingConnect(): ConnectionResult = ConnectionResult.RESULT_SUCCESS.also { connect() }
    override fun blockingConnect(timeout: Long, unit: java.util.concurrent.TimeUnit) = blockingConnect()
    override fun disconnect() { connected = false }
    /**
     * Only sets the flag again; there is no disconnect step in between.
     */
    override fun reconnect() = connect()
    override fun isConnected() = connected
    /**
     * Never true, because connect finishes inside its own call.
     */
    override fun isConnecting() = false
    /**
     * True only while connected and only for LocationServices.API; any other Api answers false.
     */
    override fun hasConnectedApi(api: Api<*>) = connected && api == LocationServices.API
    /**
     * Calls outside the location path throw UnsupportedOperationException. In particular, no
     * connection callbacks or failure listeners can be registered, and none are ever called.
     */
    override fun getConnectionResult(api: Api<*>): ConnectionResult = throw UnsupportedOperationException()
    override fun clearDefaultAccountAndReconnect(): PendingResult<Status> = throw UnsupportedOperationException()
    /**
     * Writes nothing.
     */
    override fun dump(prefix: String, fd: FileDescriptor, writer: PrintWriter, args: Array<String>) = Unit
    override fun stopAutoManage(activity: androidx.fragment.app.FragmentActivity) = throw UnsupportedOperationException()
    override fun registerConnectionCallbacks(callbacks: ConnectionCallbacks) = throw UnsupportedOperationException()
    override fun unregisterConnectionCallbacks(callbacks: ConnectionCallbacks) = throw UnsupportedOperationException()
    /**
     * Consistent with registration always throwing: nothing can be registered.
     */
    override fun isConnectionCallbacksRegistered(callbacks: ConnectionCallbacks) = false
    override fun registerConnectionFailedListener(listener: OnConnectionFailedListener) = throw UnsupportedOperationException()
    override fun unregisterConnectionFailedListener(listener: OnConnectionFailedListener) = throw UnsupportedOperationException()
    override fun isConnectionFailedListenerRegistered(listener: OnConnectionFailedListener) = false
}

/**
 * Only getLastLocation is answered; every other method throws UnsupportedOperationException.
 */
class HostFusedLocationApi : FusedLocationProviderApi {
    /** The newest last known location of the device's enabled providers, or null without a fix. */
    override fun getLastLocation(client: GoogleApiClient): Location? {
        // check throws IllegalStateException with this message when the client has not been
        // connected.
        check(client.isConnected) { "GoogleApiClient is not connected yet." }
        // The Context comes from the client, so it is whichever one the builder was created with.
        val manager = client.context.getSystemService(LocationManager::class.java)
        // Only enabled providers are asked, and providers with no last location are dropped. The
        // newest by time wins. For example, gps at time 1000 and network at 2000 give the network
        // fix. With no enabled provider, or none with a fix, the result is null.
        return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
    }

    /**
     * Location updates, availability and mock mode all throw, so only one-off last-location reads
     * work on the host.
     */
    override fun getLocationAvailability(client: GoogleApiClient): LocationAvailability = throw UnsupportedOperationException()
    override fun requestLocationUpdates(client: GoogleApiClient, request: LocationRequest, listener: LocationListener): PendingResult<Status> = throw UnsupportedOperationException()
    override fun requestLocationUpdates(client: GoogleApiClient, request: LocationRequest, listener: LocationListener, looper: Looper): PendingResult<Status> = throw UnsupportedOperationException()
    override fun requestLocationUpdates(client: GoogleApiClient, request: LocationRequest, callback: LocationCallback, looper: Looper): PendingResult<Status> = throw UnsupportedOperationException()
    override fun requestLocationUpdates(client: GoogleApiClient, request: LocationRequest, intent: android.app.PendingIntent): PendingResult<Status> = throw UnsupportedOperationException()
    override fun removeLocationUpdates(client: GoogleApiClient, listener: LocationListener): PendingResult<Status> = throw UnsupportedOperationException()
    override fun removeLocationUpdates(client: GoogleApiClient, intent: android.app.PendingIntent): PendingResult<Status> = throw UnsupportedOperationException()
    override fun removeLocationUpdates(client: GoogleApiClient, callback: LocationCallback): PendingResult<Status> = throw UnsupportedOperationException()
    override fun setMockMode(client: GoogleApiClient, isMockMode: Boolean): PendingResult<Status> = throw UnsupportedOperationException()
    override fun setMockLocation(client: GoogleApiClient, mockLocation: Location): PendingResult<Status> = throw UnsupportedOperationException()
    override fun flushLocations(client: GoogleApiClient): PendingResult<Status> = throw UnsupportedOperationException()
}
