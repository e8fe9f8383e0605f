/*
 * Info page drawn once from the InfoLink in its arguments. The toolbar and header image come from
 * the link. Each of the link's infos is then inflated as an item row, followed directly by its
 * sub-item rows. All of this is synchronous, so the loading cover is hidden at the end of
 * onCreateView.
 */
package com.renvodex.android.te2.infos.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.renvodex.android.te2.infos.R
import com.renvodex.android.te2.infos.databinding.FragmentInfoDetailBinding
import com.renvodex.android.te2.infos.databinding.InfoDetailScrollLayoutBinding
import com.renvodex.android.te2.infos.databinding.InfoItemLayoutBinding
import com.renvodex.android.te2.infos.databinding.InfoSubitemLayoutBinding
import com.renvodex.te2.core.model.InfoLink

/**
 * An info page: header picture, title, description, then its items, each with its sub-items.
 */
class InfoDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentInfoDetailBinding.inflate(inflater, container, false)
        // The scroll content has its own binding, bound to the view found by id inside the page's
        // root.
        val content = InfoDetailScrollLayoutBinding.bind(binding.root.findViewById(R.id.info_detail_nested_scroll_view))
        @Suppress("DEPRECATION")
        val link = requireArguments().getParcelable<InfoLink>(ARG_INFO_LINK)!!

        binding.infoDetailToolbar.setNavigationIcon(R.drawable.info_ic_back)
        // Pops the back-stack entry that opened this page.
        binding.infoDetailToolbar.setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        binding.infoDetailCollapsingToolbar.title = link.label
        // With no image URL the placeholder is set directly. With a URL, the placeholder also
        // stands in while the image loads and when the load fails.
        if (link.imageUrl == null) {
            binding.infoDetailHeaderImageView.setImageResource(R.drawable.info_image_placeholder)
        } else {
            Glide.with(this).load(link.imageUrl).placeholder(R.drawable.info_image_placeholder)
                .error(R.drawable.info_image_placeholder).into(binding.infoDetailHeaderImageView)
        }
        content.infoDetailTitleTextView.text = link.label
        content.infoDetailDescriptionTextView.text = link.description
        // Items and sub-items go into the same linear layout in one flat run. Infos A (with
        // sub-item A1) and B give the rows A, A1, B. Null lists add nothing.
        for (info in link.infos.orEmpty()) {
            val item = InfoItemLayoutBinding.inflate(inflater, content.infoDetailContentLinearLayout, true)
            item.infoItemTitleTextView.text = info.title
            item.infoItemBodyTextView.text = info.body
            for (sub in info.items.orEmpty()) {
                // attachToRoot is true, so each row is appended to the layout as soon as it is
                // inflated.
                val subItem = InfoSubitemLayoutBinding.inflate(inflater, content.infoDetailContentLinearLayout, true)
                subItem.infoSubitemTitleTextView.text = sub.title
                subItem.infoSubitemBodyTextView.text = sub.body
            }
        }
        binding.infoDetailLoadingContainer.visibility = View.GONE
        return binding.root
    }

    companion object {
        private const val ARG_INFO_LINK = "info_link"

        fun newInstance(link: InfoLink) = InfoDetailFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_INFO_LINK, link) }
        }
    }
}
