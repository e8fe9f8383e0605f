/*
 * About page built from the module's AboutInfoConfig and the installed package's version. The host
 * is looked up once, and its config supplies the texts. After enough taps on the version line, the
 * config also supplies the data for a hidden settings page, built here as an InfoLink and handed
 * to InfoDetailActivity with the app's logger interactor.
 */
package com.renvodex.android.te2.infos.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renvodex.android.te2.infos.InfoDetailActivity
import com.renvodex.android.te2.infos.R
import com.renvodex.android.te2.infos.databinding.InfoAboutAppLayoutBinding
import com.renvodex.android.te2.infos.infoModuleHost
import com.renvodex.te2.core.model.Info
import com.renvodex.te2.core.model.InfoLink

/**
 * About the app: name, icon, version and build, languages, who built it. Tapping the version
 * several times opens the hidden settings.
 */
class InfoAboutFragment : Fragment() {

    /**
     * Taps on the version line since this fragment was created or since the hidden settings last
     * opened.
     */
    private var versionTaps = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = InfoAboutAppLayoutBinding.inflate(inflater, container, false)
        val host = infoModuleHost()
        val config = host?.getInfoDataProvider()?.config
        val about = config?.aboutInfoConfig
        val context = requireContext()
        // An icon of 0 leaves the layout's own image.
        about?.appIcon?.takeIf { it != 0 }?.let { binding.appLogo.setImageResource(it) }
        binding.infoAppName.text = about?.appName
        // versionName can be null; it then shows as empty.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        binding.infoVersionBuild.text = getString(R.string.info_version_build, version ?: "", config?.appBuildNumber ?: "")
        binding.infoSupportedLanguages.text = getString(R.string.info_supported_languages)
        binding.infoBuildBy.text = about?.buildBy
        binding.infoPoweredBy.text = about?.poweredBy
        binding.infoVersionBuild.setOnClickListener {
            versionTaps++
            if (versionTaps >= HIDDEN_SETTINGS_TAPS && config != null) {
                // Reset so that another five taps open the page again.
                versionTaps = 0
                host.getInfoModuleListener()?.hiddenSettingsPageViewed()
                val settings = InfoLink().apply {
                    label = getString(R.string.info_hidden_settings)
                    // Four fixed rows, then one row per moduleInfo entry in the map's insertion
                    // order.
                    infos = mutableListOf(
                        info(getString(R.string.info_app_user_id), config.baseConfig.appUserId),
                        info(getString(R.string.info_server), config.baseConfig.baseUrl),
                        info(getString(R.string.info_module_set), config.defaultModuleSetId),
                        info(getString(R.string.info_build), config.appBuildNumber)
                    ).apply { config.moduleInfo.forEach { (name, value) -> add(info(name, value)) } }
                }
                InfoDetailActivity.start(context, settings, config.interactor.getLoggerInteractor())
            }
        }
        return binding.root
    }

    /**
     * One row of the hidden page: a title with its value, which may be null.
     */
    private fun info(title: String, body: String?) = Info().apply {
        this.title = title
        this.body = body
    }

    private companion object {
        const val HIDDEN_SETTINGS_TAPS = 5
    }
}
