/*
 * Info list. It loads the venue's categories from the host's data provider once, keeps them in a
 * field and hands them to InfoListAdapter with sticky headers. A tap looks the link up through the
 * adapter and tells the module listener. It then either opens the matching page on the parent's
 * back stack or passes the address to another app.
 */
package com.renvodex.android.te2.infos.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration
import com.renvodex.android.te2.infos.adapter.InfoListAdapter
import com.renvodex.android.te2.infos.databinding.FragmentInfoListBinding
import com.renvodex.android.te2.infos.infoModuleHost
import com.renvodex.android.te2.infos.openInfoPage
import com.renvodex.te2.core.model.InfoCategory
import com.renvodex.te2.core.model.InfoLinkData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The venue's info links grouped by category under sticky headers; a link opens its page.
 */
class InfoListFragment : Fragment(), InfoListAdapter.InfoListListener {

    /**
     * Kept while the fragment lives, across re-creations of its view, so coming back from a page
     * reuses them instead of loading again.
     */
    private var categories: List<InfoCategory>? = null
    private var adapter: InfoListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentInfoListBinding.inflate(inflater, container, false)
        binding.infoListView.layoutManager = LinearLayoutManager(context)
        val host = infoModuleHost()
        val provider = host?.getInfoDataProvider()
        // The coroutine is tied to the view's lifecycle, so leaving the page cancels the load.
        categories?.let { show(binding, it) } ?: viewLifecycleOwner.lifecycleScope.launch {
            try {
                // A missing provider makes this throw, and the catch below reports that like a
                // failed call.
                val loaded = provider!!.getInfoCategories()
                categories = loaded
                show(binding, loaded)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                binding.infoListLoadingContainer.visibility = View.GONE
                // Any failure stops the whole module through the host's listener.
                host?.getInfoModuleListener()?.onModuleStopped(e)
            }
        }
        return binding.root
    }

    /**
     * Each new view gets a new adapter and a single sticky-header decoration built on that
     * adapter.
     */
    private fun show(binding: FragmentInfoListBinding, categories: List<InfoCategory>) {
        val adapter = InfoListAdapter(categories, this)
        this.adapter = adapter
        binding.infoListView.adapter = adapter
        binding.infoListView.addItemDecoration(StickyHeaderDecoration(adapter))
        binding.infoListLoadingContainer.visibility = View.GONE
    }

    override fun onItemClick(view: View, position: Int) {
        // Positions with no link item are ignored.
        val item = adapter?.getLinkItem(position) ?: return
        val listener = infoModuleHost()?.getInfoModuleListener()
        val page: Fragment = when (item.type) {
            // A link without its page data or address opens nothing and notifies no one.
            InfoLinkData.TYPE_INFO -> InfoDetailFragment.newInstance(item.infoLink ?: return)
            InfoLinkData.TYPE_WEB -> InfoWebViewFragment.newInstance(item.url ?: return)
            InfoLinkData.TYPE_ABOUT -> InfoAboutFragment()
            InfoLinkData.TYPE_HOURS -> ParkHoursFragment.newInstance()
            else -> {
                // Links into the app itself go to whatever handles their address.
                try {
                    // With no address, or no app to handle it, the tap does nothing.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.url ?: return)))
                } catch (e: ActivityNotFoundException) {
                    return
                }
                return
            }
        }
        // The listener hears of the page and its title before the page opens.
        item.link?.let { listener?.infoDetailsPageViewed(it) }
        listener?.getInfoLinkTitle(item.label)
        // Replaces this list in its container and adds a back-stack entry, which
        // InfoModuleFragment.handleBackPress or the page's own back button pops.
        openInfoPage(page)
    }
}
