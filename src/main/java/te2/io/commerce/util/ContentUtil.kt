package te2.io.commerce.util

import java.net.URLEncoder

/**
 * Links to documents: a PDF is shown through an online viewer, since a browser tab can't show one
 * itself.
 */
object ContentUtil {
    private const val PDF_VIEWER_URL = "https://docs.google.com/viewer?embedded=true&url="

    fun createPdfUrl(link: String): String = PDF_VIEWER_URL + URLEncoder.encode(link, "UTF-8")

    /** Only a link to a PDF is wrapped; any other link is returned as it is. */
    fun checkAndCreatePdfUrl(link: String): String =
        if (link.substringBefore('?').endsWith(".pdf", ignoreCase = true)) createPdfUrl(link) else link
}
