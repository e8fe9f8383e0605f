/*
 * Gets one photo of the pass holder from the system camera or the content picker and keeps it as a
 * Bitmap shown for approval. On approval it compresses the photo to JPEG and passes the bytes,
 * with the photo reference, to the shared TicketsViewModel. Loading state and upload errors come
 * back from that view model as observed values. The first request is launched from onCreate; later
 * ones come from the take-another button.
 */
package io.te2.tickets.ticketDetails

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.renvodex.te2.core.livedata.EventObserver
import com.renvodex.te2.core.tickets.entity.PhotoRef
import io.te2.tickets.R
import io.te2.tickets.TicketsViewModel
import io.te2.tickets.databinding.FragmentTakePhotoBinding
import java.io.ByteArrayOutputStream

/**
 * The pass holder's photo: taken with the camera app or chosen with the picker (both the host's), shown
 * for approval, then uploaded with "use this photo"; "take another" asks again.
 */
class TakePhotoFragment : Fragment() {

    private val ticketsViewModel: TicketsViewModel by activityViewModels()
    private var binding: FragmentTakePhotoBinding? = null
    private var photo: Bitmap? = null

    /**
     * Both launchers are registered as fields during construction, which the activity result API
     * requires before the fragment starts.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { onPhoto(it) }
    private val choosePicture = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> onPhoto(uri?.let(::decode)) }

    private val isTakePhoto get() = requireArguments().getBoolean(KEY_IS_TAKE_PHOTO)
    private val photoRef get() = requireArguments().getParcelable<PhotoRef>(KEY_PHOTO_REF)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh creation, so a rotation doesn't open the camera or picker a second time.
        if (savedInstanceState == null) askForPhoto()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTakePhotoBinding.inflate(inflater, container, false)
        this.binding = binding
        // Both start hidden. The preview group appears once a photo is shown, and the loading
        // overlay follows the upload state.
        binding.group.visibility = View.GONE
        binding.loadingView.root.visibility = View.GONE
        binding.takeAnotherOneButton.setOnClickListener { askForPhoto() }
        binding.useThisPhotoButton.setOnClickListener { upload() }
        // A photo kept from before the view was rebuilt is shown again.
        photo?.let(::showPreview)
        ticketsViewModel.uploadPhotoLoadingLiveData.observe(viewLifecycleOwner, Observer { loading ->
            binding.loadingView.root.visibility = if (loading) View.VISIBLE else View.GONE
        })
        ticketsViewModel.uploadPhotoErrorLiveData.observe(viewLifecycleOwner, EventObserver { message ->
            AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton(R.string.add_pass_photo_ok, null).show()
        })
        return binding.root
    }

    private fun askForPhoto() {
        if (isTakePhoto) takePicture.launch(null) else choosePicture.launch("image/*")
    }

    private fun decode(uri: Uri): Bitmap? = requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }

    private fun onPhoto(bitmap: Bitmap?) {
        // With no photo yet, a cancelled first request leaves the screen. With one already shown,
        // cancelling "take another" keeps it.
        if (bitmap == null) {
            // nothing taken or chosen
            if (photo == null) parentFragmentManager.popBackStack()
            return
        }
        photo = bitmap
        showPreview(bitmap)
    }

    private fun showPreview(bitmap: Bitmap) {
        // A result that arrives while there is no view is still kept in photo and shown later by
        // onCreateView.
        val binding = binding ?: return
        binding.passPhotoImageView.setImageBitmap(bitmap)
        binding.group.visibility = View.VISIBLE
        ticketsViewModel.previewPhotoShown()
    }

    private fun upload() {
        val photo = photo ?: return
        val photoRef = photoRef ?: return
        // JPEG quality is 90 out of 100, and the whole JPEG is held in memory before the upload.
        val jpeg = ByteArrayOutputStream().also { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        ticketsViewModel.uploadPhoto(photoRef, jpeg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val KEY_IS_TAKE_PHOTO = "is_take_photo"
        private const val KEY_PHOTO_REF = "photo_ref"

        fun newInstance(isTakePhoto: Boolean, photoRef: PhotoRef?) = TakePhotoFragment().apply {
            arguments = Bundle().apply {
                putBoolean(KEY_IS_TAKE_PHOTO, isTakePhoto)
                putParcelable(KEY_PHOTO_REF, photoRef)
            }
        }
    }
}
