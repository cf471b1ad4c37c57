package app.chat.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri
import app.core.writeToDownloads
import com.bratenor.messenger.data.LinkPreviews
import com.bratenor.messenger.data.PaymentMessage
import com.bratenor.messenger.data.entities.MessageEntity
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref

/** What app.chat4.ChatExporter writes a chat's export with: its time format, PDF lines, message text and the saved file. */
object MessageExporter {
    private const val MARGIN = 40

    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    /**
     * Draws [text] as the next line at the left margin; a line that would pass the bottom margin
     * finishes the page and starts the next one (numbered on from [pageNumber], same size).
     */
    fun drawLine(
        y: Ref.IntRef, canvas: Ref.ObjectRef<Canvas>, document: PdfDocument, page: Ref.ObjectRef<PdfDocument.Page>,
        pageNumber: Ref.IntRef, text: String, paint: Paint,
    ) {
        val info = page.element.info
        val lineHeight = (paint.textSize * 1.5f).toInt()
        if (y.element + lineHeight > info.pageHeight - MARGIN) {
            document.finishPage(page.element)
            pageNumber.element++
            page.element = document.startPage(PdfDocument.PageInfo.Builder(info.pageWidth, info.pageHeight, pageNumber.element).create())
            canvas.element = page.element.canvas
            y.element = 0
        }
        y.element = maxOf(y.element, MARGIN) + lineHeight
        canvas.element.drawText(text, MARGIN.toFloat(), y.element.toFloat(), paint)
    }

    /** The message on one line: voice notes, attachments, forwards and payments as a short label, link previews as their text. */
    fun messagePreview(message: MessageEntity): String {
        val text = message.plaintext ?: return "…"
        return when {
            text.startsWith("rf-voice-v1:") -> "🎤 Голосовое"
            text.startsWith("rf-attach") -> "📎 Вложение"
            text.startsWith("rf-fwd-v1:") -> "↪ Переслано"
            else -> PaymentMessage.parse(text)?.let { "💸 " + it.formatAmount() }
                ?: (LinkPreviews.parsePreview(text)?.second as String? ?: text).replace('\n', ' ')
        }
    }

    /** Saves [bytes] under [fileName] in Downloads; null when saving failed. */
    fun saveToDownloads(context: Context, bytes: ByteArray, fileName: String, mime: String): Uri? =
        runCatching { writeToDownloads(context, bytes, fileName, mime) }.getOrNull()
}
