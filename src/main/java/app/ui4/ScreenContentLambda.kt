/*
 * Runs one of three jobs, chosen by caseIndex, on a single argument p, using up to six untyped
 * values fixed at construction. Case 1 draws on the a3.g_2 scope it receives and reads colours and
 * progress from s3_2 holders at each call, so one instance keeps drawing current values. Case 2
 * writes dismiss, expand and partial-expand actions into a v3.k_2 semantics configuration. Case 3
 * registers every screen route on the v5.z_2 navigator. Both the constructor and invoke work by
 * position, so the meaning of arg1 to arg6 depends on caseIndex, and any other caseIndex returns
 * Unit with no work.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.ui4

import app.compose.d7_2
import app.compose.e9_2
import app.compose.f9_2
import android.content.Context
import android.graphics.Path
import panes.PaneMode as ChatsModel
import app.nav.ComposableRouteContent
import app.nav.MainRouteContent
import app.nav.NavRouteContent
import app.nav.RouteConfigurator
import app.effects.s3_2
import kotlin.jvm.internal.Lambda
import kotlin.math.floor
import app.core.dg_2
import app.core.oa_2
import app.telemetry.mh_2
import a3.*
import y2.*
import v3.*
import l1.*
import app.compose.c
import app.compose.containsKey

/**
 * Shared one-argument lambda: 1 draws a checkbox, 2 sets bottom sheet semantics, 3 builds the
 * navigation graph. Its other cases stand apart: 0 (placing box children) as BoxPlacementLambda in
 * BoxMeasurePolicy.kt, the chat-list search results as ChatSearchResultsLambda.
 */
class ScreenContentLambda : Lambda<Any?>, (Any?) -> Any? {

    /**
     * These slots have no fixed type and each case casts them in invoke. A value in the wrong slot
     * therefore fails with ClassCastException when the lambda runs, not at construction.
     */
    @JvmField val arg1: Any?
    @JvmField val arg2: Any?
    @JvmField val arg3: Any?
    @JvmField val arg4: Any?
    @JvmField val arg5: Any?
    @JvmField val arg6: Any?
    @JvmField val caseIndex: Int


    /**
     * The first parameter is named sheetState but feeds arg1 in every case: a colour holder for
     * case 1, the sheet state for case 2 and a Context for case 3.
     */
    constructor(
        sheetState: Any?,
        arg2: Any?,
        arg3: Any?,
        arg4: Any?,
        arg5: Any?,
        arg6: Any?,
        caseIndex: Int
    ) : super(1) {
        this.caseIndex = caseIndex
        this.arg1 = sheetState
        this.arg2 = arg2
        this.arg3 = arg3
        this.arg4 = arg4
        this.arg5 = arg5
        this.arg6 = arg6
    }

    override fun invoke(p: Any?): Any? {
        val unit = Unit
        when (caseIndex) {
            1 -> {
                val scope = p as a3.g_2
                // floor drops the fraction, so 2.75 becomes 2.0, and every inset derived from
                // strokeWidth below is a whole number.
                val strokeWidth = floor(scope.a0(a2.c1_2.c))
                val boxColor = ((arg1 as s3_2).value as y2.v_2).a
                val borderColor = ((arg2 as s3_2).value as y2.v_2).a
                val radius = scope.a0(a2.c1_2.d)
                val halfStrokeWidth = strokeWidth / 2.0f
                val borderStroke = a3.k_2(strokeWidth, 0.0f, 0, 0, 30)
                val checkboxSize = x2.f_2.d(scope.f())
                // When box and border colours are equal, one filled rounded box of the full size
                // is drawn. Otherwise the fill and the border are drawn separately.
                val sameColor = y2.v_2.c(boxColor, borderColor)
                val fill = a3.j_2.a
                if (sameColor) {
                    a3.g_2.B0(scope, boxColor, 0L, mh_2.c(checkboxSize, checkboxSize), b0.f_2.a(radius, radius), fill, 226)
                } else {
                    // Inset filled box, then the border stroke on top of it
                    val innerOffset = dg_2.b(strokeWidth, strokeWidth)
                    // With checkboxSize 20, strokeWidth 2 and radius 3, the fill sits at offset
                    // (2, 2) with side 16 and radius 1. The border path sits at (1, 1) with side
                    // 18 and radius 2, so the stroke centred on it spans the full 20 square.
                    val innerSide = checkboxSize - 2 * strokeWidth
                    val innerSize = mh_2.c(innerSide, innerSide)
                    // maxOf keeps the fill radius at 0 when the stroke is wider than the corner
                    // radius, so radius 1 with stroke 2 gives 0 instead of -1.
                    val innerRadius = maxOf(0.0f, radius - strokeWidth)
                    a3.g_2.B0(scope, boxColor, innerOffset, innerSize, b0.f_2.a(innerRadius, innerRadius), fill, 224)
                    val borderOffset = dg_2.b(halfStrokeWidth, halfStrokeWidth)
                    val borderSide = checkboxSize - strokeWidth
                    val borderSize = mh_2.c(borderSide, borderSide)
                    val borderRadius = radius - halfStrokeWidth
                    a3.g_2.B0(scope, borderColor, borderOffset, borderSize, b0.f_2.a(borderRadius, borderRadius), borderStroke, 224)
                }
                val checkColor = ((arg3 as s3_2).value as y2.v_2).a
                // Both values are read as Number, so any numeric state type is accepted and
                // converted to Float.
                val checkFraction = ((arg4 as s3_2).value as Number).toFloat()
                val centerGravitation = ((arg5 as s3_2).value as Number).toFloat()
                val drawingCache = arg6 as a2.x0_2
                val checkStroke = a3.k_2(strokeWidth, 0.0f, 2, 0, 26)
                val width = x2.f_2.d(scope.f())
                // Each point fraction comes from ac.j_2.o with centerGravitation as the third
                // argument. The first argument differs per coordinate, and the second is 0.5 in
                // all four.
                val crossX = ac.j_2.o(0.4f, 0.5f, centerGravitation)
                val crossY = ac.j_2.o(0.7f, 0.5f, centerGravitation)
                val leftY = ac.j_2.o(0.5f, 0.5f, centerGravitation)
                val rightY = ac.j_2.o(0.3f, 0.5f, centerGravitation)
                (drawingCache.a as y2.k_2).i()
                val checkPath = drawingCache.a
                val androidCheckPath = checkPath as y2.k_2
                // The check mark runs through three points, each a fraction of width on both axes:
                // start (0.2, leftY), corner (crossX, crossY) and end (0.8, rightY). With width
                // 20, the start lies at x 4 and the end at x 16.
                androidCheckPath.g(0.2f * width, leftY * width)
                androidCheckPath.f(crossX * width, crossY * width)
                androidCheckPath.f(0.8f * width, width * rightY)
                val pathMeasure = drawingCache.b
                val androidPath: Path?
                if (checkPath != null) {
                    if (checkPath !is y2.k_2) {
                        throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
                    }
                    androidPath = checkPath.a
                } else {
                    androidPath = null
                }
                // The measure is given the android.graphics.Path held inside the cached path,
                // because its length is taken from that path.
                pathMeasure.a.setPath(androidPath, false)
                // Only the drawn part of the check mark goes into the destination path
                val pathToDraw = drawingCache.c
                (pathToDraw as y2.k_2).i()
                // This takes the segment from 0 to length times checkFraction, so length 30 with
                // fraction 0.5 gives 0 to 15, and fraction 1 takes the whole mark.
                pathMeasure.a(0.0f, pathMeasure.a.length * checkFraction, pathToDraw)
                // The segment is stroked with checkStroke, which uses the same strokeWidth as the
                // border.
                a3.g_2.c0(scope, drawingCache.c, checkColor, 0.0f, checkStroke, 52)
                return unit
            }
            2 -> {
                val semantics = p as v3.w_2
                val sheetState = arg1 as e9_2
                val dismissLabel = arg2 as String
                val expandLabel = arg3 as String
                val partialExpandLabel = arg4 as String
                val onDismissRequest = arg5 as Function0<*>
                val coroutineScope = arg6 as sg.c0_2
                // The dismiss action is set under v3.j_2.t whatever state the sheet is in.
                val dismissAction = d7_2(onDismissRequest, 0)
                val dismissKey = v3.j_2.t
                val dismiss = v3.a_2(dismissLabel, dismissAction)
                val config = semantics as v3.k_2
                config.g(dismissKey, dismiss)
                // At most one more action is added. The expand action is added when the current
                // value is PartiallyExpanded. Otherwise the partial-expand action is added only
                // when PartiallyExpanded is a key of sheetState.c.d().a. In any other state only
                // dismiss is set.
                val state = sheetState.c.g.value as f9_2
                val partiallyExpanded = f9_2.PartiallyExpanded
                if (state == partiallyExpanded) {
                    val expand = f1.r_2(sheetState, coroutineScope, sheetState, 5)
                    config.g(v3.j_2.r, v3.a_2(expandLabel, expand))
                } else if (sheetState.c.d().a.containsKey(partiallyExpanded)) {
                    val partialExpand = f1.x0_2(8, sheetState, coroutineScope)
                    config.g(v3.j_2.s, v3.a_2(partialExpandLabel, partialExpand))
                }
                return unit
            }
            3 -> {
                // arg1 must be the Context and arg2 the navController here; arg3 to arg6 are used
                // only by the chats route.
                val navigator = p as v5.z_2
                val context = arg1 as Context
                val navController = arg2 as v5.b0_2
                val onboardingContent = MainRouteContent(context, navController)
                // Each route is registered by a dg_2.k call with its route string and a content
                // from n2.b_2, whose integer first argument is different for every route.
                dg_2.k(navigator, "onboarding", null, n2.b_2(1401974945, onboardingContent, true), 126)
                // Besides navController and context, the chats screen receives the pane model, a
                // Lazy and two f2.n1_2 holders.
                val chatsContent = NavRouteContent(
                    arg3 as ChatsModel,
                    arg4 as Lazy<*>,
                    arg5 as f2.n1_2<Any?>,
                    arg6 as f2.n1_2<Any?>,
                    navController,
                    context
                )
                dg_2.k(navigator, "chats", null, n2.b_2(1386674506, chatsContent, true), 126)
                // The integer given to ComposableRouteContent does not follow registration order:
                // wallet uses 17 and guardians 0. Across all routes, each value from 0 to 23
                // appears exactly once, so each route's number must stay with its route.
                dg_2.k(
                    navigator,
                    "wallet",
                    null,
                    n2.b_2(1641063913, ComposableRouteContent(navController, 17), true),
                    126
                )
                // Names in braces, such as {peerAddress} and {peerName}, are navigation path
                // placeholders. A navigated route must supply each segment to match this template.
                dg_2.k(
                    navigator,
                    "chat/{peerAddress}/{peerName}",
                    null,
                    n2.b_2(1895453320, ComposableRouteContent(navController, 18), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "location-view/{lat}/{lng}",
                    null,
                    n2.b_2(-2145124569, ComposableRouteContent(navController, 19), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "location/{peerAddress}/{peerName}",
                    null,
                    n2.b_2(-1890735162, ComposableRouteContent(navController, 20), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "verify/{peerAddress}",
                    null,
                    n2.b_2(-1636345755, ComposableRouteContent(navController, 21), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "recovery",
                    null,
                    n2.b_2(-1381956348, ComposableRouteContent(navController, 22), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "helper",
                    null,
                    n2.b_2(-1127566941, ComposableRouteContent(navController, 23), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "guardians",
                    null,
                    n2.b_2(-873177534, ComposableRouteContent(navController, 0), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "claim_recovery",
                    null,
                    n2.b_2(-202986572, ComposableRouteContent(navController, 1), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "hw-wallet",
                    null,
                    n2.b_2(51402835, ComposableRouteContent(navController, 2), true),
                    126
                )
                // Only the contacts route declares arguments: add and sheet, each built by
                // navArgument with RouteConfigurator.NAV_ARGUMENT_8 or NAV_ARGUMENT_9 as its
                // builder.
                val args = oa_2.w(
                    arrayOf<v5.f_2>(
                        androidx.navigation.navArgument("add", RouteConfigurator.NAV_ARGUMENT_8),
                        androidx.navigation.navArgument("sheet", RouteConfigurator.NAV_ARGUMENT_9)
                    )
                )
                val start = "contacts?add={add}&sheet={sheet}"
                val content = n2.b_2(305792242, ComposableRouteContent(navController, 3), true)
                // This is the only call that passes a non-null argument list, and its final
                // integer is 124, where every other call uses 126.
                dg_2.k(navigator, start, args, content, 124)
                // Settings reuses MainRouteContent with navController first and context second,
                // the reverse of the order in the onboarding call.
                dg_2.k(
                    navigator,
                    "settings",
                    null,
                    n2.b_2(560181649, MainRouteContent(navController, context), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "ai_settings",
                    null,
                    n2.b_2(814571056, ComposableRouteContent(navController, 4), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "storage",
                    null,
                    n2.b_2(1068960463, ComposableRouteContent(navController, 5), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "auto_download",
                    null,
                    n2.b_2(1323349870, ComposableRouteContent(navController, 6), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "set_cloud_pwd",
                    null,
                    n2.b_2(1577739277, ComposableRouteContent(navController, 7), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "pair_host",
                    null,
                    n2.b_2(1832128684, ComposableRouteContent(navController, 8), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "pair_joiner",
                    null,
                    n2.b_2(2086518091, ComposableRouteContent(navController, 9), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "about",
                    null,
                    n2.b_2(-906849547, ComposableRouteContent(navController, 10), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "diagnostics",
                    null,
                    n2.b_2(-652460140, ComposableRouteContent(navController, 11), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "profile",
                    null,
                    n2.b_2(-398070733, ComposableRouteContent(navController, 12), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "my_bots",
                    null,
                    n2.b_2(-143681326, ComposableRouteContent(navController, 13), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "deadman",
                    null,
                    n2.b_2(110708081, ComposableRouteContent(navController, 14), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "starred",
                    null,
                    n2.b_2(365097488, ComposableRouteContent(navController, 15), true),
                    126
                )
                dg_2.k(
                    navigator,
                    "call_history",
                    null,
                    n2.b_2(619486895, ComposableRouteContent(navController, 16), true),
                    126
                )
                return unit
            }
        }
        // Any caseIndex other than 1, 2 and 3 falls through the when to this return.
        return unit
    }
}
