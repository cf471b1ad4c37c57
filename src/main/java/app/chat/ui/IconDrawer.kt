/*
 * Draws one of four chat-style icons into a DrawScope, picked by variant: 0 a pill with a gradient
 * wave shape and arcs above it, 1 three linked gradient nodes, 2 a speech bubble with a send
 * arrow, and any other value a bubble with a star. Most geometry is a fraction of the canvas width
 * and height, but stroke widths, shadow offsets and some corner radii are fixed pixel values and
 * do not scale. Variants other than 1 paint back to front: a baseColor backdrop, a translucent
 * black shadow, the primary-to-accent gradient shape, then lighter details, and finish with
 * drawIconHighlights.
 */
package app.chat.ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.math.cos
import kotlin.math.sin

/**
 * Implements the (DrawScope) -> Unit function type, so an instance can be passed wherever a draw
 * lambda is expected; the variant and the three colors are fixed at construction.
 */
class IconDrawer(
    private val variant: Int,
    private val baseColor: Color,
    private val primaryColor: Color,
    private val accentColor: Color,
) : (DrawScope) -> Unit {

    /**
     * Size is read on each call, so one instance redraws correctly whenever the canvas is resized.
     */
    override fun invoke(scope: DrawScope) {
        scope.apply {
        val w = size.width
        val h = size.height

        when (variant) {
            0 -> {
                // Pill shape with arcs above it
                drawRoundRect(
                    color = baseColor,
                    topLeft = Offset(w * 0.2f, h * 0.3f),
                    size = Size(w * 0.6f, h * 0.42f),
                    cornerRadius = CornerRadius(w * 0.3f, w * 0.3f),
                )
                // The wave outline sits centred in a box 46% of the width by 20% of the height; on
                // a 100x100 canvas that gives left=27, right=73, top=40, bottom=60.
                val cx = w * 0.5f
                val cy = h * 0.5f
                val waveW = w * 0.46f
                val waveH = h * 0.2f
                val left = cx - waveW / 2
                val right = cx + waveW / 2
                val top = cy - waveH / 2
                val bottom = cy + waveH / 2
                val path = Path().apply {
                    moveTo(left, top)
                    // The four cubics trace the left side, bottom, right side and top, with
                    // control points 0.2*waveH outside each edge so every side bulges outward; on
                    // the 100x100 example the left controls sit at x=23 and the curve reaches x=24
                    // at its midpoint.
                    cubicTo(
                        left - waveH * 0.2f, top + waveH * 0.3f,
                        left - waveH * 0.2f, bottom - waveH * 0.3f,
                        left, bottom,
                    )
                    cubicTo(
                        left + waveW * 0.3f, bottom + waveH * 0.2f,
                        right - waveW * 0.3f, bottom + waveH * 0.2f,
                        right, bottom,
                    )
                    cubicTo(
                        right + waveH * 0.2f, bottom - waveH * 0.3f,
                        right + waveH * 0.2f, top + waveH * 0.3f,
                        right, top,
                    )
                    cubicTo(
                        right - waveW * 0.3f, top - waveH * 0.2f,
                        left + waveW * 0.3f, top - waveH * 0.2f,
                        left, top,
                    )
                    close()
                }
                // Drop shadow: the same shape shifted by 4px
                val shadow = Path().apply {
                    addPath(path, Offset(4f, 4f))
                }
                // The shadow is painted before the gradient fill, so only its 4px rim below and to
                // the right of the shape stays visible.
                drawPath(shadow, Color.Black.copy(alpha = 0.15f))
                // The gradient runs diagonally across the wave box, primaryColor at (left, top) to
                // accentColor at (right, bottom).
                drawPath(
                    path,
                    Brush.linearGradient(
                        colors = listOf(primaryColor, accentColor),
                        start = Offset(left, top),
                        end = Offset(right, bottom),
                    ),
                )
                val peakColor = primaryColor.copy(alpha = 0.55f)
                val peaks = 2
                // Compose angles start at 3 o'clock and grow clockwise, so 200 to 340 degrees is
                // the upper part of each circle. dist is 12 then 22, giving 24px and 44px arc
                // boxes whose tops land at h*0.22-6 and h*0.22-11, so the larger arc sits higher.
                repeat(peaks) { i ->
                    val dist = 12f + i * 10f
                    drawArc(
                        color = peakColor,
                        startAngle = 200f,
                        sweepAngle = 140f,
                        useCenter = false,
                        topLeft = Offset(cx - dist, h * 0.22f - dist * 0.5f),
                        size = Size(dist * 2f, dist * 2f),
                        style = Stroke(width = 2.5f),
                    )
                }
                drawIconHighlights(primaryColor, accentColor)
            }

            1 -> {
                // Network / nodes
                val nodes = listOf(
                    CircleNode(w * 0.26f, h * 0.34f, w * 0.085f),
                    CircleNode(w * 0.74f, h * 0.30f, w * 0.105f),
                    CircleNode(w * 0.50f, h * 0.72f, w * 0.072f),
                )
                // j starts after i, so each unordered pair is joined once; three nodes give three
                // edges (0-1, 0-2, 1-2). Lines are drawn before the circles so the nodes cover the
                // line ends.
                for (i in nodes.indices) {
                    for (j in i + 1 until nodes.size) {
                        drawLine(
                            baseColor,
                            Offset(nodes[i].cx, nodes[i].cy),
                            Offset(nodes[j].cx, nodes[j].cy),
                            strokeWidth = 4f,
                            cap = StrokeCap.Round,
                        )
                    }
                }
                // Each node gets a gradient spanning its own bounding square, so every circle
                // shows the full primary-to-accent range whatever its radius.
                nodes.forEach { n ->
                    drawCircle(
                        brush = Brush.linearGradient(
                            listOf(primaryColor, accentColor),
                            start = Offset(n.cx - n.radius, n.cy - n.radius),
                            end = Offset(n.cx + n.radius, n.cy + n.radius),
                        ),
                        radius = n.radius,
                        center = Offset(n.cx, n.cy),
                    )
                }
            }

            2 -> {
                // Speech bubble with send arrow
                drawRoundRect(
                    color = baseColor,
                    topLeft = Offset(w * 0.1f, h * 0.2f),
                    size = Size(w * 0.8f, h * 0.55f),
                    cornerRadius = CornerRadius(40f, 40f),
                )
                // The bubble is inset inside the backdrop and radius is half its height, giving
                // fully round ends; on a 200x200 canvas left=36, right=164, top=56, bottom=136,
                // bubbleH=80, radius=40, bubbleW=128.
                val left = w * 0.18f
                val top = h * 0.28f
                val right = w * 0.82f
                val bottom = h * 0.68f
                val bubbleH = bottom - top
                val radius = bubbleH / 2f
                val bubbleW = right - left
                // The shadow is the same rounded rect shifted 5px right and down at 18% black,
                // drawn first so the gradient bubble covers most of it.
                drawRoundRect(
                    color = Color.Black.copy(alpha = 0.18f),
                    topLeft = Offset(left + 5f, top + 5f),
                    size = Size(bubbleW, bubbleH),
                    cornerRadius = CornerRadius(radius, radius),
                )
                drawRoundRect(
                    brush = Brush.linearGradient(
                        listOf(primaryColor, accentColor),
                        start = Offset(left, top),
                        end = Offset(right, bottom),
                    ),
                    topLeft = Offset(left, top),
                    size = Size(bubbleW, bubbleH),
                    cornerRadius = CornerRadius(radius, radius),
                )
                // The tail leaves the bottom edge near the right end, curves out to a point 6px
                // right of and 22px below the bubble's right edge, and returns further left; these
                // fixed pixel offsets keep its size constant on any canvas.
                val tailPath = Path().apply {
                    moveTo(right - radius * 0.6f, bottom - 2f)
                    cubicTo(right - 4f, bottom + 6f, right + 4f, bottom + 14f, right + 6f, bottom + 22f)
                    cubicTo(right - 12f, bottom + 14f, right - 26f, bottom + 4f, right - radius * 1.2f, bottom - 2f)
                    close()
                }
                drawPath(tailPath, accentColor)
                // The shaft runs from 20% to 78% of the bubble width at mid height, and each barb
                // goes back by head in x and head in y, giving 45-degree strokes; with the 200x200
                // numbers midY=96, tipX=135.84 and head=22.4.
                val midY = top + bubbleH * 0.5f
                val tipX = bubbleW * 0.78f + left
                val head = bubbleH * 0.28f
                drawLine(
                    Color.White.copy(alpha = 0.92f),
                    Offset(bubbleW * 0.2f + left, midY),
                    Offset(tipX, midY),
                    strokeWidth = 3.5f,
                    cap = StrokeCap.Round,
                )
                drawLine(
                    Color.White.copy(alpha = 0.92f),
                    Offset(tipX, midY),
                    Offset(tipX - head, midY - head),
                    strokeWidth = 3.5f,
                    cap = StrokeCap.Round,
                )
                drawLine(
                    Color.White.copy(alpha = 0.92f),
                    Offset(tipX, midY),
                    Offset(tipX - head, midY + head),
                    strokeWidth = 3.5f,
                    cap = StrokeCap.Round,
                )
                drawIconHighlights(primaryColor, accentColor)
            }

            else -> {
                // Speech bubble with a star
                val cx = w * 0.5f
                // The bubble is 36% of the width by 55% of the height, centred slightly below the
                // middle; tail is the depth of the notch cut into its bottom edge.
                val cy = h * 0.52f
                val bw = w * 0.36f
                val bh = h * 0.55f
                val tail = bh * 0.18f
                val path = Path().apply {
                    // Only the top corners are rounded, by fixed 8px quadratic curves; the bottom
                    // edge runs from the right corner up to the notch point at cx and back down to
                    // the left corner, forming an inward V.
                    moveTo(cx - bw / 2, cy - bh / 2 + 8f)
                    quadraticBezierTo(cx - bw / 2, cy - bh / 2, cx - bw / 2 + 8f, cy - bh / 2)
                    lineTo(cx + bw / 2 - 8f, cy - bh / 2)
                    quadraticBezierTo(cx + bw / 2, cy - bh / 2, cx + bw / 2, cy - bh / 2 + 8f)
                    lineTo(cx + bw / 2, cy + bh / 2)
                    lineTo(cx, cy + bh / 2 - tail)
                    lineTo(cx - bw / 2, cy + bh / 2)
                    close()
                }
                // The backdrop reaches 22px past the bubble on each side and 10px above and below,
                // and is drawn before the shadow and fill so it stays behind them.
                drawRoundRect(
                    color = baseColor,
                    topLeft = Offset(cx - bw / 2 - 22f, cy - bh / 2 - 10f),
                    size = Size(bw + 44f, bh + 20f),
                    cornerRadius = CornerRadius(40f, 40f),
                )
                // Drop shadow: the same shape shifted by 4px
                val shadow = Path().apply {
                    addPath(path, Offset(4f, 4f))
                }
                drawPath(shadow, Color.Black.copy(alpha = 0.15f))
                drawPath(
                    path,
                    Brush.linearGradient(
                        colors = listOf(primaryColor, accentColor),
                        start = Offset(cx - bw / 2, cy - bh / 2),
                        end = Offset(cx + bw / 2, cy + bh / 2),
                    ),
                )
                // Ten vertices alternate between outer radius s and inner radius 0.45*s, stepping
                // 36 degrees from -90 (straight up), which gives a five-pointed star; with s=28
                // the inner radius is 12.6. The star centre is raised by 8% of bh.
                val s = bw * 0.28f
                val star = Path()
                val points = 10
                repeat(points) { i ->
                    val ang = Math.toRadians((-90.0 + 360.0 * i / points)).toFloat()
                    val rad = if (i % 2 == 0) s else s * 0.45f
                    val x = cx + cos(ang) * rad
                    val y = cy - bh * 0.08f + sin(ang) * rad
                    // The first vertex starts the contour and later ones are joined by straight
                    // lines; close() then links the last inner vertex back to the top tip.
                    if (i == 0) star.moveTo(x, y) else star.lineTo(x, y)
                }
                star.close()
                drawPath(star, Color.White.copy(alpha = 0.9f))
                drawIconHighlights(primaryColor, accentColor)
            }
        }
        }
    }
}
