/*
 * Exports the current chat messages as a PDF when format is 0, or as UTF-8 plain text for any
 * other format, then reports the outcome in a short toast. Both paths first set the progress flag
 * to false and read the message list once from its state. Outgoing messages are labelled with the
 * abbreviated wallet address, or "me" when there is none, and incoming ones with the peer name.
 * The PDF path draws line by line through MessageExporter.drawLine, sharing page, canvas, y offset
 * and page number through Ref holders, while the text path builds one string. Both save through
 * MessageExporter.saveToDownloads under a file name built from the peer name and the current time
 * in milliseconds.
 */
package app.chat4

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.ui.MessageExporter
import app.core.AppUtils
import app.stats.CallScreens
import app.wallet.Identity
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.foss.R
import java.io.ByteArrayOutputStream
import java.util.Date
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

class ChatExporter(
    val context: Context,
    val peerName: String,
    val progress: MutableState<Boolean>,
    val messagesState: State<List<MessageEntity>>,
    val format: Int,
) :
    Function0<Unit> {
    override operator fun invoke() {
        if (this.format == 0) {
            CallScreens.setBooleanState(this.progress, false)
            val myAddrShort =
                Identity.getEthAddress(this.context)
                    ?.let { AppUtils.abbreviateMiddle(it) } ?: "me"
            val document = PdfDocument()
            val titlePaint =
                Paint().apply {
                    setTextSize(14.0f)
                    setFakeBoldText(true)
                }
            val bodyPaint = Paint().apply { setTextSize(11.0f) }
            // These mutable holders are handed to MessageExporter.drawLine, which may replace the
            // page and canvas or advance the counters. IntRef starts at 0, so the first page is
            // built with page number 0.
            val pageNumber = Ref.IntRef()
            val y = Ref.IntRef()
            val pageInfo = PdfDocument.PageInfo.Builder(595, 842, pageNumber.element).create()
            val page = Ref.ObjectRef<PdfDocument.Page>()
            page.element = document.startPage(pageInfo)
            val canvas = Ref.ObjectRef<Canvas>()
            canvas.element = page.element.getCanvas()
            val msgList = this.messagesState.value
            val timeFmt = MessageExporter.dateFormat

            // Draws one line, moving on to a new page when needed.
            fun drawLine(text: String, pnt: Paint) {
                MessageExporter.drawLine(y, canvas, document, page, pageNumber, text, pnt)
            }

            drawLine("NORA — $peerName", titlePaint)
            drawLine(
                "Exported: ${timeFmt.format(Date())} — ${msgList.size} msgs",
                bodyPaint,
            )
            drawLine("\u2500".repeat(70), bodyPaint)

            for (message in msgList) {
                val who = if (message.isOutgoing) myAddrShort else this.peerName
                drawLine(
                    "[${timeFmt.format(
                        Date(message.timestamp)
                    )}] $who:",
                    bodyPaint,
                )
                val preview = MessageExporter.messagePreview(message)
                var startIndex = 0
                // A preview of up to 95 characters goes on one indented line. A longer one is cut
                // into 95-character slices: 200 characters give slices 0–95, 95–190 and 190–200,
                // which is three lines. The cuts ignore word boundaries.
                if (preview.length <= 95) {
                    drawLine("  $preview", bodyPaint)
                } else {
                    while (startIndex < preview.length) {
                        val endIndex = Math.min(preview.length, startIndex + 95)
                        val segment = preview.substring(startIndex, endIndex)
                        drawLine("  $segment", bodyPaint)
                        startIndex = endIndex
                    }
                }
            }

            // This finishes whichever page the Ref holds now, which may be a later page started
            // inside drawLine. It must come before writeTo.
            document.finishPage(page.element)
            val out = ByteArrayOutputStream()
            document.writeTo(out)
            // The document is closed only after its bytes have been copied into the buffer.
            document.close()
            // Every character other than a letter, digit, underscore or hyphen becomes an
            // underscore, so "Bob's chat" becomes "Bob_s_chat". take(40) then caps this part of
            // the file name at 40 characters.
            val safeName =
                Pattern.compile("[^A-Za-z0-9_-]").matcher(this.peerName).replaceAll("_")
            val fileName =
                "nora-${safeName.take(40)}-${System.currentTimeMillis()}.pdf"
            val uri =
                MessageExporter.saveToDownloads(
                    this.context,
                    out.toByteArray(),
                    fileName,
                    "application/pdf",
                )
            // A null Uri from saveToDownloads is reported as failure. A duration of 0 is
            // Toast.LENGTH_SHORT.
            Toast.makeText(
                    this.context,
                    if (uri != null) this.context.getString(R.string.chat_export_ok)
                    else this.context.getString(R.string.chat_export_fail),
                    0,
                )
                .show()
        } else {
            CallScreens.setBooleanState(this.progress, false)
            val timeFmt = MessageExporter.dateFormat
            val msgList = this.messagesState.value
            val myAddrShort =
                Identity.getEthAddress(this.context)?.let { AppUtils.abbreviateMiddle(it) }
                    ?: "me"

            // The header has four lines and a 60-character rule, followed by one line per message
            // with time, sender and the full preview. Unlike the PDF path, this path does not wrap
            // long previews.
            val content = buildString {
                append("NORA — chat export\n")
                append("Peer: ${this@ChatExporter.peerName}\n")
                append("Exported: ${timeFmt.format(Date())}\n")
                append("Messages: ${msgList.size}\n")
                append("─".repeat(60))
                append('\n')
                for (message in msgList) {
                    val direction = if (message.isOutgoing) myAddrShort else this@ChatExporter.peerName
                    append(
                        "[${timeFmt.format(Date(message.timestamp))}] $direction: ${MessageExporter.messagePreview(message)}\n"
                    )
                }
            }

            val pattern = Pattern.compile("[^A-Za-z0-9_-]")
            val safeName = pattern.matcher(this.peerName).replaceAll("_")
            val fileName = "nora-${safeName.take(40)}-${System.currentTimeMillis()}.txt"
            val bytes = content.toByteArray(Charsets.UTF_8)
            val uri =
                MessageExporter.saveToDownloads(this.context, bytes, fileName, "text/plain")
            val resultText: String =
                if (uri != null) this.context.getString(R.string.chat_export_ok)
                else this.context.getString(R.string.chat_export_fail)

            Toast.makeText(this.context, resultText, 0).show()
        }
    }
}
