package io.te2.refapp

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import io.te2.defaults.BaseApplication
import io.te2.defaults.takeover.model.TakeoverTheme
import io.te2.defaults.takeover.remote.TakeoverRetrofitClient
import io.te2.refapp.databinding.ActivitySplashTakeoverBinding
import io.te2.refapp.multivenue.MultiVenueHomeActivity
import io.te2.refapp.remote_config.RemoteConfigRepository
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The launcher: the park's logo, or the seasonal takeover when one runs, then the venue picker of
 * a multi-venue app or the navigation screen.
 */
class SplashActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "SplashActivity"
        private const val TAKEOVER_SHOWN_MILLIS = 2000L

        /** The takeover the splash showed, which the home tiles take their pictures from. */
        var takeoverTheme: TakeoverTheme? = null
            private set
    }

    private lateinit var binding: ActivitySplashTakeoverBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashTakeoverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lifecycleScope.launch {
            // The flag waits for Remote Config's defaults, so it is read off the main thread.
            val theme = withContext(Dispatchers.IO) {
                if (RemoteConfigRepository.isTakeoverEnabled()) loadTakeover() else null
            }
            takeoverTheme = theme
            if (theme != null) {
                binding.centerLogo.visibility = View.GONE
                binding.centerLogoTakeover.visibility = View.VISIBLE
                binding.textViewTakeover.text = theme.definition.splashText
                binding.textViewTakeover.visibility = View.VISIBLE
                binding.takeoverAnimationView.visibility = View.VISIBLE
                binding.takeoverAnimationView.play(theme)
                delay(TAKEOVER_SHOWN_MILLIS)
            }
            openApp()
        }
    }

    /** The running takeover of the app, or null when there is none or the server can't be reached. */
    private fun loadTakeover(): TakeoverTheme? = try {
        val config = BaseApplication.getInstance().defaultsModuleConfig
        TakeoverRetrofitClient(config.takeOverUrl, config.appIdForServer, Locale.getDefault().language)
            .getTakeoverData().execute().body()?.theme
    } catch (e: Exception) {
        Log.d(TAG, "no takeover: $e")
        null
    }

    private fun openApp() {
        val application = BaseApplication.getInstance()
        val next = if (application.isMultiVenue) MultiVenueHomeActivity::class.java else application.navigationActivityClass
        // A notification that opened the app hands its extras on.
        startActivity(Intent(this, next).apply { intent.extras?.let { putExtras(it) } })
        finish()
    }
}
