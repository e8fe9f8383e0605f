/*
 * Shows one ticket's barcode full screen. newIntent puts the barcode text and a ZXing format name
 * into the intent, and the activity hands its extras to a fragment as arguments. The fragment
 * draws the code with BarcodeUtil and finishes the activity when tapped.
 */
package io.te2.tickets.ticketDetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.renvodex.te2.core.tickets.entity.Te2Ticket
import io.te2.tickets.databinding.ActivityTicketBarcodeFullscreenBinding
import io.te2.tickets.databinding.FragmentTicketBarcodeFullscreenBinding
import io.te2.tickets.util.BarcodeUtil

/** A ticket's barcode over the whole screen, for the gate's scanner; a tap closes it. */
class TicketBarcodeFullscreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityTicketBarcodeFullscreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On recreation the fragment manager restores the fragment with its arguments, so a second
        // one isn't added.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.container.id, TicketBarcodeFullscreenFragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    class TicketBarcodeFullscreenFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val binding = FragmentTicketBarcodeFullscreenBinding.inflate(inflater, container, false)
            val args = requireArguments()
            // Both extras are required. The format name is turned back into the enum with valueOf,
            // matching the .name that newIntent writes.
            BarcodeUtil.inflateBarcodeImage(binding.ticketBarcodeFullscreenImageview, args.getString(EXTRA_BARCODE)!!,
                BarcodeFormat.valueOf(args.getString(EXTRA_FORMAT)!!))
            binding.root.setOnClickListener { requireActivity().finish() }
            return binding.root
        }
    }

    companion object {
        private const val EXTRA_BARCODE = "barcode"
        private const val EXTRA_FORMAT = "format"

        fun newIntent(context: Context, ticket: Te2Ticket): Intent = Intent(context, TicketBarcodeFullscreenActivity::class.java)
            .putExtra(EXTRA_BARCODE, ticket.barcode)
            .putExtra(EXTRA_FORMAT, barcodeFormatOf(ticket.productDetails?.barcodeFormat).name)

        /** The format as the ticket details draw it: QR, ITF or Code 128, else ITF. */
        fun barcodeFormatOf(format: String?): BarcodeFormat = when {
            // Case is ignored, and a null format matches nothing. For example, "qr" gives QR_CODE
            // and "Code_128" gives CODE_128, while "EAN13" or null fall through to ITF.
            format.equals("QR_CODE", true) || format.equals("QR", true) -> BarcodeFormat.QR_CODE
            format.equals("CODE128", true) || format.equals("CODE_128", true) -> BarcodeFormat.CODE_128
            else -> BarcodeFormat.ITF
        }
    }
}
