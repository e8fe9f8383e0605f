/*
 * Hosts the logger screen. It reads the LoggerInteractor from the launching intent, puts
 * LoggerFragment in the container on first creation, and gives the interactor to the activity's
 * LoggerViewModel. The Export menu item goes to the fragment in the container, and Clear goes to
 * the view model. The interactor is read before super.onCreate, so it is already in place for any
 * fragment the framework restores there, because LoggerFragment reads it from this activity.
 */
package com.renvodex.android.te2.infos.logger

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.renvodex.android.te2.infos.R
import com.renvodex.android.te2.infos.databinding.ActivityLoggerBinding

/**
 * The logger: the logged events (LoggerFragment) under a toolbar with export and clear; the
 * toolbar's subtitle follows the user's location.
 */
class LoggerActivity : AppCompatActivity() {

    lateinit var interactor: LoggerInteractor
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        interactor = intent.getParcelableExtra<Parcelable>(EXTRA_INTERACTOR) as LoggerInteractor
        super.onCreate(savedInstanceState)
        val binding = ActivityLoggerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar = binding.toolbar
        toolbar.setTitle(R.string.logger_title)
        toolbar.setNavigationIcon(R.drawable.info_ic_back)
        toolbar.setNavigationOnClickListener { finish() }
        // On recreation the fragment manager has already restored the fragment, so it is only
        // added on first creation; commitNow runs the transaction before onCreate goes on.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, LoggerFragment()).commitNow()
        }
        // This view model is scoped to the activity and is given the interactor on every onCreate,
        // including after recreation.
        val loggerViewModel = ViewModelProvider(this).get(LoggerViewModel::class.java)
        loggerViewModel.setInteractor(interactor)
        // Export goes to the fragment, because only the fragment knows the picked filter; the cast
        // assumes the container holds a LoggerFragment. Returning true marks the click as handled.
        toolbar.menu.add(Menu.NONE, R.id.logger_action_export, Menu.NONE, R.string.logger_export).setOnMenuItemClickListener {
            (supportFragmentManager.findFragmentById(R.id.container) as LoggerFragment).export()
            true
        }
        toolbar.menu.add(Menu.NONE, R.id.logger_action_clear, Menu.NONE, R.string.logger_clear).setOnMenuItemClickListener {
            loggerViewModel.clearLogEvents()
            true
        }
        // The location comes from the app's tracker, which may not be running.
        runCatching { loggerViewModel.currentLocation }.getOrNull()?.observe(this) { location ->
            toolbar.subtitle = location?.let { getString(R.string.logger_location, it.latitude, it.longitude) }
        }
    }

    companion object {
        private const val EXTRA_INTERACTOR = "interactor"

        /** The interactor travels in the intent, so it must be Parcelable. */
        fun start(context: Context, interactor: LoggerInteractor) {
            // The cast throws ClassCastException when the implementation is not Parcelable.
            context.startActivity(
                Intent(context, LoggerActivity::class.java).putExtra(EXTRA_INTERACTOR, interactor as Parcelable)
            )
        }
    }
}
