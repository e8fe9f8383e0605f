/*
 * Shows the entitlements in a view pager and forwards the user's actions on each page to an
 * activity-scoped view model. The starting position is passed as a bundle argument and read back
 * in onCreate. onCreateView inflates the binding, and onActivityCreated uses it. onActivityCreated
 * builds the adapter from six callbacks: activate, reserve, cancel, transfer, previous page and
 * next page. Activation gathers every active entitlement, groups them by vqGroupId and sends one
 * request per group. Within each group, the tapped entitlement is put first.
 */
package io.te2.qsmart.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.example.qsmart.R
import com.example.qsmart.databinding.FragmentEntitlementDetailBinding
import com.renvodex.te2.core.model.ActivateSessionModalDTO
import io.te2.qsmart.EntitlementDetailAdapter
import io.te2.qsmart.model.EntitlementType
import io.te2.qsmart.view.FastTrackView
import io.te2.qsmart.viewModel.VirtualQueueManagementViewModel

/**
 * Bundle key written by newInstance and read in onCreate.
 */
private const val POSITION = "POSITION"
class EntitlementDetailFragment : Fragment() {
    private var selectedEntitlementPosition = 0
    private lateinit var binding: FragmentEntitlementDetailBinding
    private lateinit var entitlementDetailAdapter: EntitlementDetailAdapter
    private lateinit var virtualQueueManagementViewModel: VirtualQueueManagementViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is absent, so a fragment built without newInstance
            // starts at position 0.
            selectedEntitlementPosition = it.getInt(POSITION)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEntitlementDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoping to the activity makes this fragment read the same fastTrackViewList as other
        // fragments in that activity.
        virtualQueueManagementViewModel = ViewModelProvider(requireActivity()).get(VirtualQueueManagementViewModel::class.java)
        entitlementDetailAdapter =
            EntitlementDetailAdapter(
                { fastTrackView: FastTrackView ->
                    // Get a list of active entitlements for reservation
                    val activeEntitlementList = virtualQueueManagementViewModel.fastTrackViewList
                        .filter { it.status == EntitlementType.ACTIVE }
                    // Entitlements with a null vqGroupId form their own group, which the key check
                    // below skips.
                    val reservationEventGroupedEntitlements = activeEntitlementList
                        .groupBy { it.vqGroupId }

                    val activationList: MutableList<ActivateSessionModalDTO> = mutableListOf()
                    reservationEventGroupedEntitlements.forEach { reservationEvent ->
                        if (reservationEvent.key != null && reservationEvent.value.isNotEmpty()) {
                            // The whole group is activated under the entitlement type of its first
                            // member.
                            val vqEntitlementType = reservationEvent.value.first().vqEntitlementType
                            if (vqEntitlementType != null) {
                                val entitlementList =
                                    reservationEvent.value.map { it.entitlementId }
                                        .toMutableList()
                                // indexOf gives -1 when the tapped entitlement is not in this
                                // group, and 0 when it is already first; both leave the order
                                // unchanged.
                                val index = entitlementList.indexOf(fastTrackView.entitlementId)
                                if (index > 0) {
                                    // For [A, B, C] with C tapped, index is 2, so the list becomes
                                    // [C, A, B].
                                    entitlementList.removeAt(index)
                                    entitlementList.add(0, fastTrackView.entitlementId)
                                }
                                activationList.add(
                                    ActivateSessionModalDTO(
                                        vqEntitlementType,
                                        entitlementList
                                    )
                                )
                            }
                        }
                    }

                    // Sent even when empty, for example when no entitlement is ACTIVE.
                    virtualQueueManagementViewModel.activateSessionClicked(activationList)
                },
                {
                    virtualQueueManagementViewModel.reserveVirtualQueueClicked()
                },
                {
                    // The strings are resolved here because the fragment has the resources, and
                    // only the tapped entitlement's id is cancelled.
                    val headerString =
                        getString(R.string.entitlement_delete_confirmation_modal_title)
                    val bodyString = getString(R.string.entitlement_delete_confirmation_modal_error)
                    virtualQueueManagementViewModel.onCancelEntitlementsClicked(
                        headerString,
                        bodyString,
                        listOf(it.entitlementId)
                    )
                },
                { fastTrackView ->
                    virtualQueueManagementViewModel.openTransferSessionDialog(fastTrackView)
                },
                { binding.entitlementViewPager.currentItem = binding.entitlementViewPager.currentItem - 1 },
                { binding.entitlementViewPager.currentItem = binding.entitlementViewPager.currentItem + 1 }
            )
        binding.entitlementViewPager.adapter = entitlementDetailAdapter
        // The start page is the list size times 10000, halved, plus the position. For 3
        // entitlements at position 1, that is 30000 / 2 + 1 = 15001.
        entitlementDetailAdapter.setData(virtualQueueManagementViewModel.fastTrackViewList)
        // Set the selected page
        binding.entitlementViewPager.currentItem =
            virtualQueueManagementViewModel.fastTrackViewList.size * 10000 / 2 + selectedEntitlementPosition
        // prevent swiping if there is only one entitlement in the list
        if (virtualQueueManagementViewModel.fastTrackViewList.size == 1) {
            // With one entitlement only swiping is blocked; the previous and next callbacks still
            // change currentItem.
            binding.entitlementViewPager.isUserInputEnabled = false
        }
    }



    companion object {
        /**
         * Lets Java callers use EntitlementDetailFragment.newInstance without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(position: Int = 0) =
            EntitlementDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt(POSITION, position)
                }
            }
    }
}
