package app.ui4

// Moved out of ScreenContentLambda.kt: its six-argument constructor and the branch it selects
// (the chat list's search results: message hits, then users). Nothing in the first commit builds
// it, and its section headers (app.chat5.PrefKeys) and user rows (app.chat5.ListItemRenderer)
// wrap blocks that exist nowhere.

import app.compose.d7_2
import app.compose.e9_2
import app.compose.f9_2
import android.content.Context
import android.graphics.Path
import app.call.GridItemsBuilder
import app.chat4.MessageItemLambda
import app.chat5.ListItemRenderer
import app.chat5.PrefKeys
import app.chat5.StateMapperFn
import panes.PaneMode as ChatsModel
import app.nav.ComposableRouteContent
import app.nav.MainRouteContent
import app.nav.NavRouteContent
import app.nav.RouteConfigurator
import app.chat3.ChatListUiState
import app.effects.s3_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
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
import app.core.ComposeHelpers

/** The chat list's search results as lazy list content. */
class ChatSearchResultsLambda : Lambda<Any?>, (Any?) -> Any? {
    @JvmField val arg1: Any?
    @JvmField val arg2: Any?
    @JvmField val arg3: Any?
    @JvmField val arg4: Any?
    @JvmField val arg5: Any?
    @JvmField val arg6: Any?
    @JvmField val caseIndex: Int

    /**
     * Parameters are stored one slot off. neighborCoords goes to arg2, which the list branch reads
     * as the contacts list, and sheetState goes to arg1, which that branch reads as the chat-list
     * state.
     */
    constructor(
        neighborCoords: List<*>,
        sheetState: s3_2,
        arg2: Function2<*, *, *>,
        arg3: f2.n1_2<Any?>,
        arg4: f2.n1_2<Any?>,
        arg5: Context
    ) : super(1) {
        // 4 matches no numbered branch, so objects built here always run the else branch of
        // invoke.
        caseIndex = 4
        this.arg2 = neighborCoords
        this.arg1 = sheetState
        this.arg3 = arg2
        this.arg4 = arg3
        this.arg5 = arg4
        this.arg6 = arg5
    }

    override fun invoke(p: Any?): Any? {
        val unit = Unit
        when (caseIndex) {
            else -> {
                // The chat section, header included, appears only when there are chats.
                val scope = p as l1.x_2
                val chatState = arg1 as s3_2
                if ((((chatState.value as ChatListUiState).chats) as Collection<*>).isNotEmpty()) {
                    l1.c(scope, null, PrefKeys.prefKey30, 3)
                    val chats = (chatState.value as ChatListUiState).chats
                    val onItemClick = arg3 as Function2<*, *, *>
                    val selected = arg4 as f2.n1_2<Any?>
                    val openChat = arg5 as f2.n1_2<Any?>
                    val keyMapper = StateMapperFn.instanceZero
                    val size = chats.size
                    val key = GridItemsBuilder(8, chats, keyMapper)
                    val itemContent = MessageItemLambda(chats, onItemClick, selected, openChat, 2)
                    val item = n2.b_2(-632812321, itemContent, true)
                    (scope as l1.i_2).g(size, null, key, item)
                }
                val contacts = arg2 as List<*>
                // The contacts header needs a non-empty list, but the contact items below are
                // always added. With no contacts that adds zero items.
                if ((contacts as Collection<*>).isNotEmpty()) {
                    l1.c(scope, null, PrefKeys.prefKey36, 3)
                }
                val context = arg6 as Context
                val onItemClick = arg3 as Function2<*, *, *>
                val selected = arg4 as f2.n1_2<Any?>
                val openChat = arg5 as f2.n1_2<Any?>
                val keyMapper = StateMapperFn.instanceOne
                val size = contacts.size
                val key = GridItemsBuilder(9, contacts, keyMapper)
                val itemContent = ListItemRenderer(contacts, context, onItemClick, selected, openChat)
                val item = n2.b_2(-632812321, itemContent, true)
                (scope as l1.i_2).g(size, null, key, item)
                return unit
            }
        }
    }
}
