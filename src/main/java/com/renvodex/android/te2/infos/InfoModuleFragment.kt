package com.renvodex.android.te2.infos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renvodex.android.te2.infos.databinding.FragmentInfoModuleBinding
import com.renvodex.android.te2.infos.dataprovider.InfoDataProvider
import com.renvodex.android.te2.infos.fragment.InfoListFragment

/**
 * The info module's screen: the info list, and the pages opened from it on this fragment's own
 * back stack (handleBackPress pops them). The data provider and listener come from the host
 * activity, which implements InfoModuleFragmentListener.
 */
class InfoModuleFragment : Fragment() {

    interface InfoModuleFragmentListener {
        fun getInfoDataProvider(): InfoDataProvider?
        fun getInfoModuleListener(): InfoModuleListener?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentInfoModuleBinding.inflate(inflater, container, false)
        val host = infoModuleHost()
        if (host?.getInfoDataProvider() == null) {
            host?.getInfoModuleListener()?.onModuleStopped(IllegalStateException("The info module has no data provider"))
            return binding.root
        }
        binding.progressContainer.visibility = View.GONE
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.info_container, InfoListFragment()).commit()
        }
        return binding.root
    }

    /** Goes back one page of the module; false when the list is shown. */
    fun handleBackPress(): Boolean {
        if (!isAdded || childFragmentManager.backStackEntryCount == 0) return false
        childFragmentManager.popBackStackImmediate()
        return true
    }

    companion object {
        @JvmStatic
        fun newInstance() = InfoModuleFragment()
    }
}

/** The nearest fragment or activity above this fragment that provides the info module's data. */
internal fun Fragment.infoModuleHost(): InfoModuleFragment.InfoModuleFragmentListener? {
    var fragment = parentFragment
    while (fragment != null) {
        if (fragment is InfoModuleFragment.InfoModuleFragmentListener) return fragment
        fragment = fragment.parentFragment
    }
    return activity as? InfoModuleFragment.InfoModuleFragmentListener
}

/** Shows [page] in place of this fragment, on the same back stack. */
internal fun Fragment.openInfoPage(page: Fragment) {
    parentFragmentManager.beginTransaction()
        .replace(id, page)
        .addToBackStack(page.javaClass.simpleName)
        .commit()
}
