/*
 * Builds the info module's data provider as the app does and records what the module reports back.
 * provider() opens a new database, stores it in the shared database field and hands it to the
 * config, together with a logger interactor that reads that same field, so the tests can write log
 * rows the logger then shows. It also sets the module list, build number and about texts that
 * InfoJobsTest asserts on.
 */
package com.renvodex.android.te2.infos

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renvodex.android.te2.infos.configuration.AboutInfoConfig
import com.renvodex.android.te2.infos.dataprovider.InfoDataProvider
import com.renvodex.android.te2.infos.dataprovider.InfoModuleConfig
import com.renvodex.android.te2.infos.dataprovider.InfoModuleInteractor
import com.renvodex.android.te2.infos.logger.LoggerInteractor
import com.renvodex.te2.core.db.AppDatabase
import com.renvodex.te2.core.entity.LocationPermissionsEntity
import com.renvodex.te2.core.model.Link
import com.renvodex.te2.core.network.BaseModuleConfig
import com.renvodex.te2.core.network.CoreTestSetup

/** Test helper: the info module's data provider as the app builds it, against the stand-in backend. */
object InfoTestSupport {

    /**
     * Set by provider(). Reading it before the first provider() call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: AppDatabase

    /** As the app's logger interactor: the app's database, a location, no permission state. */
    class TestLoggerInteractor() : LoggerInteractor(), Parcelable {
        constructor(@Suppress("UNUSED_PARAMETER") parcel: Parcel) : this()

        override fun getAppDb() = database
        override fun getLocationLiveData(): LiveData<Location> =
            MutableLiveData(Location("test").apply { latitude = 28.4185; longitude = -81.5811 })
        /**
         * The returned LiveData holds no value, so observers never receive a permission state.
         */
        override fun getCurrentLocationsPermissions(): LiveData<LocationPermissionsEntity> = MutableLiveData()
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
        override fun describeContents() = 0

        /**
         * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Parcelable
         * lookup needs.
         */
        companion object CREATOR : Parcelable.Creator<TestLoggerInteractor> {
            override fun createFromParcel(parcel: Parcel) = TestLoggerInteractor(parcel)
            override fun newArray(size: Int) = arrayOfNulls<TestLoggerInteractor>(size)
        }
    }

    /** The provider as ModuleManager.createInfoDataProvider makes it. */
    fun provider(settings: BaseModuleConfig = CoreTestSetup.moduleConfig()): InfoDataProvider {
        CoreTestSetup.server
        // Each call opens a new database and replaces the shared field, so interactors from
        // earlier calls also see the new one.
        database = AppDatabase.create(CoreTestSetup.app)
        val config = InfoModuleConfig(settings, object : InfoModuleInteractor {
            override fun getLoggerInteractor() = TestLoggerInteractor()
        })
        config.defaultModuleSetId = "venue-info"
        config.appDatabase = database
        // These two entries become the "te2:events" and "release" rows on the hidden settings
        // page.
        config.moduleInfo["te2:events"] = "release"
        config.moduleInfo["te2:infos"] = "release"
        // This is shown on the about page as "(build 42)".
        config.appBuildNumber = "42"
        config.aboutInfoConfig = AboutInfoConfig().apply {
            appName = "Theme Park"
            appIcon = R.drawable.info_ic_marker
            buildBy = "Built by © Acme Apps®"
            poweredBy = "Powered by Live Branded Map®"
        }
        return InfoDataProvider(config)
    }

    /** What the module told the app. */
    class Listener : InfoModuleListener {
        val titles = ArrayList<String>()
        val pages = ArrayList<Link>()
        var hiddenSettingsViewed = 0
        /**
         * Stays null until the module reports a stop, so a null here means no stop happened.
         */
        var stopped: Throwable? = null
        override fun onModuleStopped(error: Throwable) { stopped = error }
        override fun getInfoLinkTitle(title: String) { titles.add(title) }
        override fun hiddenSettingsPageViewed() { hiddenSettingsViewed++ }
        override fun infoDetailsPageViewed(infoLink: Link) { pages.add(infoLink) }
    }
}
