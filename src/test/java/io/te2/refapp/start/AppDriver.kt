package io.te2.refapp.start

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import io.te2.refapp.push.FcmService
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * The host's part of a start (not the app's): launches the app from its launcher under
 * Robolectric, follows the activities it starts and finishes, and acts as a person would: tap,
 * type, back, wait, the home button; it also hands FcmService a push message as the system would,
 * fires the alarms the app set, taps a notification, opens a link and cuts the network.
 */
class AppDriver {
    private class Shown(val controller: ActivityController<out Activity>, val intent: Intent) {
        val activity: Activity get() = controller.get()
    }

    private val stack = mutableListOf<Shown>()
    private var outside: Intent? = null
    private var servicesSeen = 0
    private val app get() = RuntimeEnvironment.getApplication()

    /** The activity on top. */
    val top: Activity get() = stack.last().activity

    /** The stand-in backend, and the app from its launcher intent, until it settles. */
    fun launch(): AppDriver {
        StubServer.shared()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
        start(intent)
        settle()
        return this
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) {
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.let { ComponentName(it.packageName, it.name) }
        if (component == null || component.packageName != app.packageName) {
            println("[start] opens outside the app: $intent ${intent.dataString ?: ""}")
            outside = intent
            return
        }
        val singleTop = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 ||
            app.packageManager.getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
        stack.lastOrNull()?.let { shown ->
            if (singleTop && shown.activity.componentName == component) {
                println("[start] new intent for ${component.shortClassName}")
                // An activity in the background comes to the front with it (a notification's tap), as the system does.
                val stopped = stopped(shown)
                if (stopped) shown.controller.restart()
                shown.controller.newIntent(intent)
                if (stopped) shown.controller.resume()
                return
            }
            shown.controller.pause().stop()
        }
        println("[start] ${component.shortClassName}")
        val cls = Class.forName(component.className) as Class<out Activity>
        stack += Shown(Robolectric.buildActivity(cls, intent.setComponent(component)).setup().visible(), intent)
    }

    /** The app's process ends: its activities are destroyed, top first (their observers of the modules' state go). */
    fun close() {
        stack.reversed().forEach { shown -> shown.controller.pause().stop().destroy() }
        stack.clear()
    }

    /**
     * Runs the main looper for [millis], its clock keeping pace with real time (the app's
     * background work takes real time), following started and finished activities.
     */
    fun settle(millis: Long = 1500): AppDriver {
        var last = System.currentTimeMillis()
        val until = last + millis
        do {
            Thread.sleep(20)
            val now = System.currentTimeMillis()
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS)
            last = now
            follow()
        } while (now < until)
        return this
    }

    private fun follow() {
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            start(next)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val services = shadowOf(app).allStartedServices
        services.drop(servicesSeen).filter { (it.component?.packageName ?: it.`package`) != app.packageName }
            .forEach { println("[service] asked outside the app: ${it.action} (${it.`package`})") }
        servicesSeen = services.size
        val finished = stack.filter { it.activity.isFinishing }
        for (shown in finished) {
            val index = stack.indexOf(shown)
            val caller = stack.getOrNull(index - 1)
            val shadow = shadowOf(shown.activity)
            shown.controller.pause().stop().destroy()
            stack.remove(shown)
            println("[finish] ${shown.activity.localClassName}")
            if (caller != null && index == stack.size) {
                shadowOf(caller.activity).receiveResult(shown.intent, shadow.resultCode, shadow.resultIntent)
                // restart() starts the activity too (a second start() counted it started twice: the app never went to the background)
                caller.controller.restart().resume()
            }
        }
    }

    fun tap(target: String): AppDriver {
        val view = find(target) ?: error("nothing to tap: $target")
        val chain = generateSequence(view) { it.parent as? View }.toList()
        val clickable = chain.firstOrNull { it.isClickable } ?: view
        val list = chain.indexOfFirst { it is android.widget.AdapterView<*> }
        if (!clickable.isEnabled) {
            println("[tap] $target: disabled, nothing happens")
            return settle()
        }
        println("[tap] $target")
        if (list > 0 && chain.indexOf(clickable) !in 0 until list) {
            // A row of a list (a drop-down, an overflow menu) is clicked through its list, as a finger does.
            val adapterView = chain[list] as android.widget.AdapterView<*>
            val position = adapterView.getPositionForView(chain[list - 1])
            adapterView.performItemClick(chain[list - 1], position, adapterView.getItemIdAtPosition(position))
        } else {
            clickable.performClick()
        }
        return settle()
    }

    /**
     * Scrolls the screen's first scrollable view down, as a finger does, until a view with that text or id shows;
     * at the bottom, swipes the sideways lists (a row of cards) along until it shows.
     */
    fun scroll(target: String): AppDriver {
        println("[scroll] $target")
        repeat(20) {
            if (target.isNotEmpty() && find(target) != null) return settle()
            val down = views().firstOrNull { it.canScrollVertically(1) }
            val sideways = views().firstOrNull { it.canScrollHorizontally(1) }
            if (down != null) down.scrollBy(0, down.height / 2)
            else if (sideways != null) sideways.scrollBy(sideways.width / 2, 0)
            else return settle()
            settle(200)
        }
        return settle()
    }

    /**
     * "view=text": the text goes into the field with that id name, hint or current text. A text
     * "mail:<address>" is the code (or temporary password) of the newest e-mail the stand-in
     * identity server sent to that address, as the person reads it from their mailbox.
     */
    fun type(step: String): AppDriver {
        val (target, typed) = step.split("=", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val text = if (!typed.startsWith("mail:")) typed else Regex("\"code\":\"([^\"]*)\"")
            .findAll(java.net.URL("http://127.0.0.1:${StubServer.shared().port()}/identity/mailbox/${typed.removePrefix("mail:")}").readText())
            .lastOrNull()?.groupValues?.get(1) ?: error("no e-mail to ${typed.removePrefix("mail:")}")
        val field = find(target) as? EditText ?: error("no field: $target")
        println("[type] $target")
        field.requestFocus()
        field.setText(text)
        return settle()
    }

    fun back(): AppDriver {
        println("[back]")
        // Back goes to the dialog on top first, as on a device; else, as the system does below Android 13,
        // to the activity's own onBackPressed, which hands on to its dispatcher.
        val dialog = shownDialogs().lastOrNull()
        if (dialog != null) dialog.onBackPressed() else top.onBackPressed()
        return settle()
    }

    /** The home button: the app goes to the background. */
    fun home(): AppDriver {
        println("[home]")
        stack.last().controller.pause().stop()
        return settle()
    }

    /** Back from the background to the activity on top. */
    fun resume(): AppDriver {
        println("[resume]")
        if (stopped(stack.last())) stack.last().controller.restart().resume()
        return settle()
    }

    private fun stopped(shown: Shown) =
        (shown.activity as? androidx.lifecycle.LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED) == false

    /** A push message as Firebase Messaging would deliver it: "key=value&key=value". */
    fun push(data: String): AppDriver {
        println("[push] $data")
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com").setMessageId("push-${System.nanoTime()}")
        data.split("&").filter { it.isNotBlank() }.forEach { pair ->
            val (key, value) = pair.split("=", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            message.addData(key, value)
        }
        Robolectric.setupService(FcmService::class.java).onMessageReceived(message.build())
        return settle()
    }

    /** Fires every alarm the app has set, as the system would when their time comes. */
    fun alarms(): AppDriver {
        val alarmManager = shadowOf(app.getSystemService(android.app.AlarmManager::class.java))
        alarmManager.scheduledAlarms.toList().forEach {
            println("[alarm] fires ${shadowOf(it.operation).savedIntent}")
            alarmManager.fireAlarm(it)
        }
        return settle()
    }

    /** Taps the posted notification whose title or text holds [text] (the newest when blank). */
    fun notification(text: String): AppDriver {
        val notifications = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications
        val notification = notifications.lastOrNull {
            text.isBlank() || listOf(android.app.Notification.EXTRA_TITLE, android.app.Notification.EXTRA_TEXT)
                .any { key -> it.extras.getCharSequence(key)?.contains(text, ignoreCase = true) == true }
        } ?: error("no notification: $text")
        println("[notification] ${notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)}")
        notification.contentIntent.send()
        return settle()
    }

    /** A link opened from outside the app (a browser, a payment page). */
    fun open(link: String): AppDriver {
        println("[open] $link")
        start(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).setPackage(app.packageName))
        return settle()
    }

    /** The person taps "Allow" in the system's dialog: the permissions the top activity asked for are granted. */
    fun allow(): AppDriver = permissions(true)

    /**
     * The system's photo picker (or camera app) that the top activity opened answers with the image
     * file [path]: a content address for a picker, the picture itself for the camera.
     */
    fun pick(path: String): AppDriver {
        val asked = shadowOf(top).nextStartedActivityForResult ?: error("nothing asked for a photo")
        println("[pick] $path for ${asked.intent.action}")
        val answer = if (asked.intent.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE) {
            Intent().putExtra("data", File(path).inputStream().use { android.graphics.BitmapFactory.decodeStream(it) })
        } else {
            Intent().setData(android.net.Uri.fromFile(File(path).absoluteFile))
        }
        shadowOf(top).receiveResult(asked.intent, Activity.RESULT_OK, answer)
        return settle()
    }

    /** The device's GPS reports a fix at "latitude,longitude". */
    fun location(place: String): AppDriver {
        val (latitude, longitude) = place.split(",").map { it.trim().toDouble() }
        println("[location] $latitude,$longitude")
        val shadow = shadowOf(app.getSystemService(android.location.LocationManager::class.java))
        shadow.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        shadow.simulateLocation(android.location.Location(android.location.LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            it.time = System.currentTimeMillis()
        })
        return settle()
    }

    /** The network goes away (or comes back) as the system reports it. */
    fun network(connected: Boolean): AppDriver {
        println("[network] ${if (connected) "online" else "offline"}")
        val connectivityManager = app.getSystemService(ConnectivityManager::class.java)
        val shadow = shadowOf(connectivityManager)
        val network = connectivityManager.activeNetwork ?: org.robolectric.shadows.ShadowNetwork.newInstance(1)
        shadow.setActiveNetworkInfo(
            if (connected) ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
            ) else null
        )
        shadow.networkCallbacks.forEach { callback ->
            if (connected) callback.onAvailable(network) else callback.onLost(network)
        }
        return settle()
    }

    /** The system's permission dialog answers the top activity's last request: granted or denied. */
    fun permissions(grant: Boolean): AppDriver {
        val request = shadowOf(top).lastRequestedPermission ?: error("no permission asked")
        val names = request.requestedPermissions
        println("[${if (grant) "allow" else "deny"}] ${names.joinToString()}")
        if (grant) shadowOf(app).grantPermissions(*names) else shadowOf(app).denyPermissions(*names)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val answer = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { result })
        shadowOf(top).receiveResult(outside ?: error("no permission dialog"), Activity.RESULT_OK, answer)
        return settle()
    }

    /** The user turns the device's Bluetooth on (the system's own screen). */
    fun bluetooth(): AppDriver {
        println("[bluetooth] on")
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        return settle()
    }

    /** A finger touches the screen at "x,y" (pixels of the screenshot) and lifts: a tap on what is drawn there. */
    fun touch(point: String): AppDriver {
        val (x, y) = point.split(",").map { it.trim().toFloat() }
        println("[touch] $x,$y")
        val root = shownDialogs().lastOrNull()?.window?.decorView ?: top.window.decorView
        // What the finger sees: the screen as drawn now (a view that moves as it draws, such as the map's
        // zoom, gets there, as on a device where every frame is drawn).
        frame(root)
        val time = android.os.SystemClock.uptimeMillis()
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        return settle()
    }

    /**
     * The beacon device "enter:<uuid>,<major>,<minor>" (or "exit:..."): a beacon comes into range or
     * leaves it, as AltBeacon's scanner tells its monitoring and ranging notifiers of a monitored
     * region; then what the app's beacon tracker reports.
     */
    fun beacon(event: String): AppDriver {
        val (kind, ids) = event.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        val (uuid, major, minor) = ids.split(",").map { it.trim() }
        val manager = org.altbeacon.beacon.BeaconManager.getInstanceForApplication(app)
        val region = manager.monitoredRegions.firstOrNull {
            it.id1?.toString().equals(uuid, true) && it.id2?.toInt() == major.toInt() && (it.id3 == null || it.id3.toInt() == minor.toInt())
        }
        println("[beacon] $kind $uuid,$major,$minor: ${region?.let { "in monitored region ${it.uniqueId}" } ?: "no monitored region (monitored: ${manager.monitoredRegions})"}")
        if (region != null) {
            val beacon = org.altbeacon.beacon.Beacon.Builder().setId1(uuid).setId2(major).setId3(minor).build()
            if (kind == "enter") {
                manager.monitoringNotifiers.toList().forEach { it.didEnterRegion(region) }
                manager.rangingNotifiers.toList().forEach { it.didRangeBeaconsInRegion(listOf(beacon), region) }
            } else {
                manager.monitoringNotifiers.toList().forEach { it.didExitRegion(region) }
            }
        }
        settle()
        val tracker = com.renvodex.android.te2.tracker.location.beacon.BeaconTracker.getInstance(app)
        println("[beacon] tracker running=${tracker.isStarted} monitoring started=${tracker.onBeaconMonitoringStartedLiveData.value} " +
            "entered=${tracker.onBeaconEnteredLiveData.value} exited=${tracker.onBeaconExitedLiveData.value} " +
            "in range=${com.renvodex.android.te2.tracker.location.beacon.BeaconRepository.beaconsInRangeLiveData.value}")
        return this
    }

    /** Every view of the top activity and of the dialogs over it, top-down. */
    private fun views(): List<View> {
        val roots = listOf(top.window.decorView) + shownDialogs().mapNotNull { it.window?.decorView } + popups()
        return roots.distinct().reversed().flatMap { root -> walk(root) }
    }

    /** The dialogs showing over the top activity, the newest last. */
    private fun shownDialogs(): List<Dialog> =
        ((top as? FragmentActivity)?.supportFragmentManager?.let { dialogs(it) }.orEmpty() +
            listOfNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })).distinct()

    /** The pop-up windows (a drop-down list, an overflow menu) open over the screen. */
    @Suppress("UNCHECKED_CAST")
    private fun popups(): List<View> = runCatching {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val windows = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        windows.filter { (it.layoutParams as? android.view.WindowManager.LayoutParams)?.type in 1000..1999 }
    }.getOrDefault(emptyList())

    private fun dialogs(manager: FragmentManager): List<Dialog> = manager.fragments.flatMap { fragment ->
        listOfNotNull((fragment as? DialogFragment)?.dialog?.takeIf { it.isShowing }) + dialogs(fragment.childFragmentManager)
    }

    private fun walk(view: View): List<View> =
        if (!view.isShown) emptyList() else listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { walk(group.getChildAt(it)) } } ?: emptyList())

    /** By id name first, then by text, content description or hint (exactly, then contained). */
    private fun find(target: String): View? {
        val views = views()
        views.firstOrNull { it.id != View.NO_ID && idName(it) == target }?.let { return it }
        bottomNavigationItem(views, target)?.let { return it }
        val labels = views.associateWith { label(it) }
        return labels.entries.firstOrNull { it.value.any { text -> text.equals(target, ignoreCase = true) } }?.key
            ?: labels.entries.firstOrNull { it.value.any { text -> text.contains(target, ignoreCase = true) } }?.key
    }

    private fun bottomNavigationItem(views: List<View>, target: String): View? {
        for (navigation in views.filterIsInstance<BottomNavigationView>()) {
            val menu = navigation.menu
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (item.title?.toString().equals(target, ignoreCase = true)) return navigation.findViewById(item.itemId)
            }
        }
        return null
    }

    private fun label(view: View): List<String> = listOfNotNull(
        (view as? TextView)?.text?.toString(), view.contentDescription?.toString(), (view as? TextView)?.hint?.toString()
    ).filter { it.isNotBlank() }

    private fun idName(view: View): String? = try {
        view.resources.getResourceEntryName(view.id)
    } catch (e: Exception) {
        null
    }

    /** The texts on the screen, in order, with a toast when one shows. */
    fun texts(): List<String> {
        val texts = views().filterIsInstance<TextView>().mapNotNull { it.text?.toString()?.trim()?.takeIf { text -> text.isNotEmpty() } }
        val toast = ShadowToast.getTextOfLatestToast()
        return if (toast != null) texts + "[toast] $toast" else texts
    }

    private fun frame(root: View) =
        root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))

    /**
     * A PNG of the top activity's window, and its texts on standard output. The host draws no frames of its own:
     * one frame first, and a moment for what drawing starts (an image that a view decodes once it is drawn, as
     * the trail map's), as a device has drawn frames before.
     */
    fun screenshot(path: String): AppDriver {
        val root = top.window.decorView
        frame(root)
        settle(500)
        val out = File(path)
        out.absoluteFile.parentFile?.mkdirs()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // The dialogs' windows over it (centred, as a dialog window is; a bottom sheet's fills the screen).
        shownDialogs().mapNotNull { it.window?.decorView }.forEach { view ->
            canvas.save()
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[screenshot] ${out.absolutePath} (${top.localClassName})")
        texts().forEach { println("  | $it") }
        return this
    }

    /**
     * One step as the start command takes it: tap:X, type:X=text, scroll:X, back, home, resume, wait:ms,
     * screenshot:file, push:key=value&key=value, alarms, notification:text, open:link, allow, deny,
     * bluetooth, touch:x,y, beacon:enter|exit:uuid,major,minor, pick:file, location:latitude,longitude, offline, online.
     */
    fun step(step: String): AppDriver {
        val (name, argument) = step.split(":", limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        return when (name) {
            "tap" -> tap(argument)
            "type" -> type(argument)
            "scroll" -> scroll(argument)
            "back" -> back()
            "home" -> home()
            "resume" -> resume()
            "wait" -> settle(argument.toLongOrNull() ?: 1000)
            "screenshot" -> screenshot(argument.ifBlank { "target/screenshot.png" })
            "push" -> push(argument)
            "alarms" -> alarms()
            "notification" -> notification(argument)
            "open" -> open(argument)
            "allow" -> allow()
            "deny" -> permissions(false)
            "bluetooth" -> bluetooth()
            "touch" -> touch(argument)
            "beacon" -> beacon(argument)
            "pick" -> pick(argument)
            "location" -> location(argument)
            "offline" -> network(false)
            "online" -> network(true)
            else -> error("unknown step: $step")
        }
    }
}
