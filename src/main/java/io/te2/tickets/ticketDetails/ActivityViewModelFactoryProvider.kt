/*
 * Yields, on each call, the hosting activity's default ViewModel factory; requireActivity throws
 * while the fragment is detached.
 */
package io.te2.tickets.ticketDetails

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
