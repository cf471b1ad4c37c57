// STAND-IN: Android's PDF writer (android.graphics.pdf.PdfDocument), whose pages and file output are native code
// that does not run on this host (under Robolectric the document has no native handle and counts as closed).
// Registered for all tests in robolectric.properties. Each page gets a real Canvas over a bitmap of the page's size
// that also keeps the text drawn on it; writeTo writes a plain PDF 1.4 file, one page per finished page, with that
// text in Helvetica at its place and size (characters outside WinAnsi as '?'). Not a renderer: shapes and images
// drawn on a page are not written.
package stubnode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfDocument::class)
class PdfDocumentStandIn {
    /** A page's canvas: draws as Canvas does and keeps each text as a PDF text operation. */
    private class PageCanvas(val info: PdfDocument.PageInfo) :
        Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)) {
        val content = StringBuilder()

        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            super.drawText(text, x, y, paint)
            val escaped = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
            content.append("BT /F1 ${paint.textSize} Tf $x ${info.pageHeight - y} Td ($escaped) Tj ET\n")
        }
    }

    private val finished = ArrayList<PageCanvas>()

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page = ReflectionHelpers.callConstructor(
        PdfDocument.Page::class.java,
        ClassParameter.from(Canvas::class.java, PageCanvas(info)),
        ClassParameter.from(PdfDocument.PageInfo::class.java, info),
    )

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        finished += page.canvas as PageCanvas
    }

    @Implementation
    fun writeTo(out: OutputStream) {
        val pdf = ByteArrayOutputStream()
        val offsets = ArrayList<Int>()
        fun obj(body: ByteArray) {
            offsets += pdf.size()
            pdf.write("${offsets.size} 0 obj\n".toByteArray(Charsets.ISO_8859_1))
            pdf.write(body)
            pdf.write("\nendobj\n".toByteArray(Charsets.ISO_8859_1))
        }
        fun obj(body: String) = obj(body.toByteArray(Charsets.ISO_8859_1))
        pdf.write("%PDF-1.4\n".toByteArray(Charsets.ISO_8859_1))
        // Objects 1-3: catalog, page tree, font; then each page and its content stream.
        val kids = finished.indices.joinToString(" ") { "${4 + 2 * it} 0 R" }
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        obj("<< /Type /Pages /Kids [$kids] /Count ${finished.size} >>")
        obj("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>")
        for ((i, page) in finished.withIndex()) {
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 ${page.info.pageWidth} ${page.info.pageHeight}] " +
                "/Resources << /Font << /F1 3 0 R >> >> /Contents ${5 + 2 * i} 0 R >>")
            val stream = page.content.toString().toByteArray(charset("windows-1252"))
            obj("<< /Length ${stream.size} >>\nstream\n".toByteArray(Charsets.ISO_8859_1) + stream + "\nendstream".toByteArray(Charsets.ISO_8859_1))
        }
        val xref = pdf.size()
        pdf.write(("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n" + offsets.joinToString("") { "%010d 00000 n \n".format(it) } +
            "trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toByteArray(Charsets.ISO_8859_1))
        out.write(pdf.toByteArray())
    }
}
