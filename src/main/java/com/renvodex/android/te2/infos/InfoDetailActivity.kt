/*
 * Shows the hidden settings page. start() packs an InfoLink and a logger interactor into the
 * intent. onCreate reads the link to set the toolbar title and puts an InfoHiddenFragment in the
 * container. showLogger reads the interactor back to open the logger when the fragment asks for
 * it.
 */
package com.renvodex.android.te2.infos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import com.renvodex.android.te2.infos.databinding.ActivityInfoDetailBinding
import com.renvodex.android.te2.infos.fragment.InfoHiddenFragment
import com.renvodex.android.te2.infos.logger.LoggerActivity
import com.renvodex.android.te2.infos.logger.LoggerInteractor
import com.renvodex.te2.core.model.InfoLink

/**
 * Hosts the hidden settings page; its logger row opens the logger.
 */
class InfoDetailActivity : AppCompatActivity(), InfoHiddenFragment.LoggerListener {

    /**
     * Set in onCreate before anything reads it.
     */
    private lateinit var binding: ActivityInfoDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInfoDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.infoDetailToolbar.setNavigationIcon(R.drawable.info_ic_back)
        binding.infoDetailToolbar.setNavigationOnClickListener { finish() }
        @Suppress("DEPRECATION")
        val link = intent.getParcelableExtra<InfoLink>(EXTRA_INFO_LINK)!!
        setHiddenTitle(link.label ?: "")
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.info_container, InfoHiddenFragment.newInstance(link))
                .commit()
        }
    }

    override fun showLogger() {
        @Suppress("DEPRECATION")
        val interactor = intent.getParcelableExtra<Parcelable>(EXTRA_LOGGER_INTERACTOR) as LoggerInteractor
        LoggerActivity.start(this, interactor)
    }

    override fun setHiddenTitle(hiddenTitle: String) {
        // Called by the hidden fragment through LoggerListener as well as from onCreate.
        binding.infoDetailToolbarTitleTextView.text = hiddenTitle
    }

    companion object {
        private const val EXTRA_INFO_LINK = "info_link"
        private const val EXTRA_LOGGER_INTERACTOR = "logger_interactor"

        /** The interactor travels in the intent, so it must be Parcelable. */
        fun start(context: Context, link: InfoLink, interactor: LoggerInteractor) {
            // This cast throws ClassCastException if the interactor does not implement Parcelable.
            context.startActivity(
                Intent(context, InfoDetailActivity::class.java)
                    .putExtra(EXTRA_INFO_LINK, link)
                    .putExtra(EXTRA_LOGGER_INTERACTOR, interactor as Parcelable)
            )
        }
    }
}
