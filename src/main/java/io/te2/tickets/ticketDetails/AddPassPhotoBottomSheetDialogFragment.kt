/*
 * Offers the two ways to get a pass holder's photo. Each choice hands the photo reference from the
 * arguments to the shared TicketsViewModel and then closes the sheet; the dismiss text only closes
 * it.
 */
package io.te2.tickets.ticketDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvodex.te2.core.tickets.entity.PhotoRef
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.databinding.FragmentAddPassPhotoBottomSheetDialogBinding

/** Take a photo of the pass holder, choose one, or dismiss. */
class AddPassPhotoBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private val ticketsViewModel: TicketsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAddPassPhotoBottomSheetDialogBinding.inflate(inflater, container, false)
        // Null both when no reference was given and when the sheet has no arguments; it is passed
        // on to the view model as is.
        val photoRef = arguments?.getParcelable<PhotoRef>(KEY_PHOTO_REF)
        binding.takePhotoTv.setOnClickListener {
            ticketsViewModel.takePhotoClicked(photoRef)
            dismiss()
        }
        binding.choosePhoto.setOnClickListener {
            ticketsViewModel.choosePhotoClicked(photoRef)
            dismiss()
        }
        binding.textViewDismiss.setOnClickListener { dismiss() }
        return binding.root
    }

    companion object {
        private const val KEY_PHOTO_REF = "photo_ref"

        /**
         * Storing the reference in the arguments keeps it when the sheet is recreated.
         */
        fun newInstance(photoRef: PhotoRef?) = AddPassPhotoBottomSheetDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_PHOTO_REF, photoRef) }
        }
    }
}
