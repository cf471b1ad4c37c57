/*
 * Renders one of several composable pieces chosen by caseIndex, using the two values captured at
 * construction, and also acts as a plain two-argument callback. invoke reads its arguments as two
 * strings when caseIndex is 1. For any other caseIndex it reads them as a composer plus an Int of
 * change bits and hands them to renderContent. Each rendering branch casts captured1 and captured2
 * to the types it expects, so a caseIndex paired with the wrong captured values fails with a
 * ClassCastException only when invoked. The branches draw an avatar, a rename body with a name
 * field, a set of option buttons, a contact top bar, a contact action and the app theme.
 */
package app.chat5

import app.callbacks.UiActionLambda
import android.content.Context
import com.bratenor.messenger.foss.R
import app.core.ServiceHolder
import app.chat.ui.Avatar
import contacts.ContactsComposables
import dialogs.RenameDialogComposables
import kotlin.jvm.internal.Lambda
import lambdas.ContactActionsLambda
import lambdas.OptionLabelLambda
import lambdas.StateSetterLambda
import model.ContactItem
import app.chat3.SearchUserItem
import options.CheckGroupChatAction
import options.NavigationIconLambda
import app.nav.MultiShareEvent
import share.ShareEvent
import app.nav.ShareEventBus
import app.nav.TextShareEvent
import theme.accentColor
import theme.bodyTextColor
import theme.borderColor
import theme.mutedTextColor
import theme.surfaceColor
import theme.textPrimary
import theme.textSecondary

/**
 * No state changes after construction: caseIndex and the two captured values fully decide what
 * each invoke does, and Lambda<Any?>(2) matches the two-argument function type it implements.
 */
@Suppress("UNCHECKED_CAST")
class ChatContentLambda(
    val caseIndex: Int,
    val captured1: Any?,
    val captured2: Any?,
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    /**
     * Case 1 is the only path that draws nothing. p1 is the peer address and p2 the username. The
     * address goes with the captured Context to ShareTarget.deliver first, and only then are both
     * strings passed to the captured callback.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        if (caseIndex == 1) {
            val peerAddress = p1 as String
            val peerUsername = p2 as String
            ShareTarget.deliver(captured1 as Context, peerAddress)
            (captured2 as (String, String) -> Any?).invoke(peerAddress, peerUsername)
            return Unit
        }
        // renderContent has no branch for 1, and this line is never reached with caseIndex 1. Any
        // value outside 0, 2, 3, 4 and 5 falls to its theme branch, and p2 may be any Number
        // because toInt() narrows it.
        renderContent(p1 as f2.o_2, (p2 as Number).toInt())
        return Unit
    }

    fun renderContent(composer: f2.o_2, changed: Int) {
        // Cases 2 and 3 compare slot reads against this value to tell an unfilled slot from a
        // stored callback.
        val empty = f2.n_2.a
        when (caseIndex) {
            0 -> {
                // Every branch opens with this guard: when the change bits masked with 0xb equal 2
                // and G() returns true, V() is called and nothing is drawn. For example, changed =
                // 2 or 6 both give 2 and reach the G() check, while changed = 1 gives 1 and always
                // draws.
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // captured1 must be a String and captured2 a SearchUserItem, whose ethAddress is
                // passed alongside that string.
                Avatar(captured1 as String, 0, null, (captured2 as SearchUserItem).ethAddress, composer, 0, 6)
                return
            }
            2 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // captured1 is the text shown beneath the body string resource, and captured2
                // holds the name being edited.
                val text = captured1 as String
                val nameState = captured2 as f2.n1_2
                val modifier = r2.o_2.b
                // Column layout node
                val measurePolicy = k1.x_2.a(k1.k_2.c, r2.b_2.m, composer, 0)
                val composerImpl = composer as f2.s_2
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.o()
                val materialized = ka.b_2.o(composer, modifier)
                val factory = p3.k_2.b
                if (composerImpl.a_4 !is f2.f_2) {
                    y9.ta_2.s()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(factory)
                } else {
                    composerImpl.o0()
                }
                z9.ah_2.k(composer, measurePolicy, p3.k_2.f)
                z9.ah_2.k(composer, localMap, p3.k_2.e)
                val setCompositeKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != compositeKeyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
                }
                z9.ah_2.k(composer, materialized, p3.k_2.d)
                // After the column's policy, locals and modifier are applied, children are emitted
                // in this order: the body resource text, a 12f gap, the captured text, an 8f gap,
                // then the name field. s(true) at the end of the branch follows all of them.
                val body = w9.j9_2.x(R.string.contacts_rename_body, composer)
                val bodyColor = textSecondary(composer)
                val typographyLocal = a2.zc_2.a
                a2.qb_2.b(body, null, bodyColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (composerImpl.m(typographyLocal) as a2.yc_2).l, composer, 0, 0, 65530)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, 12f), composer)
                a2.qb_2.b(text, null, textSecondary(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (composerImpl.m(typographyLocal) as a2.yc_2).l, composer, 0, 0, 65530)
                androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, 8f), composer)
                // nameState must hold a String, because the field shows its current value through
                // this cast.
                val value = nameState.value as String
                // Sentences capitalization
                val keyboardOptions = r1.r1_2(3, null, 0, 0, 126)
                val fieldModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                val shape = q1.f_2.a(10)
                val accent = accentColor(composer)
                val border = borderColor(composer)
                val colors = a2.t7_2.d(textPrimary(composer), textPrimary(composer), 0L, accent, border, composer, 2147477500)
                // The change callback is looked up between c0 with a fixed key and s(false). A new
                // StateSetterLambda is made only when h reports nameState as changed or the slot
                // read returned empty; otherwise the stored one is reused, so the field keeps the
                // same callback object across passes.
                composerImpl.c0(44034890)
                val stateChanged = composerImpl.h(nameState)
                val remembered = composerImpl.Q()
                val onValueChange = (if (stateChanged || remembered === empty) {
                    StateSetterLambda.remember(nameState, 27, composerImpl)
                } else {
                    remembered
                }) as (String) -> Unit
                composerImpl.s(false)
                // The field receives the value and callback above, a full-width modifier,
                // RenameDialogComposables.namePlaceholder, the keyboard options, a shape built
                // from 10, and colors using textPrimary for text with the accent and border
                // colors.
                a2.a8_2.b(value, onValueChange, fieldModifier, false, false, null, null, RenameDialogComposables.namePlaceholder,
                    null, null, null, null, null, false, null, keyboardOptions, null, true, 0, 0, null, shape, colors,
                    composer, 12583296, 12779520, 0, 1933176)
                composerImpl.s(true)
                return
            }
            3 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // One option is emitted per CheckGroupChatAction value, in declaration order. An
                // option is selected when it equals captured1, so exactly one is selected whenever
                // captured1 is one of those values.
                for (action in CheckGroupChatAction.values()) {
                    val selected = (captured1 as CheckGroupChatAction) == action
                    val selectedColor = accentColor(composer)
                    val unselectedColor = textSecondary(composer)
                    val composerImpl = composer as f2.s_2
                    // Each pass of the loop caches its own click callback between c0 and s(false).
                    // The callback is rebuilt and stored with l0 when nameState or this action
                    // reports a change or the slot was empty; otherwise the stored UiActionLambda
                    // is reused.
                    composerImpl.c0(-1577679886)
                    val nameState = captured2 as f2.n1_2
                    val anyChanged = composerImpl.h(nameState) or composerImpl.h(action)
                    var onClick = composerImpl.Q()
                    if (anyChanged || onClick === empty) {
                        onClick = UiActionLambda(16, action, nameState)
                        composerImpl.l0(onClick)
                    }
                    composerImpl.s(false)
                    // The label comes from OptionLabelLambda for this action, and both the accent
                    // and secondary colors are passed so the option can show either state.
                    a2.wa_2.b(selected, onClick as () -> Unit, null, false,
                        n2.c_2.b(composerImpl, 79668919, OptionLabelLambda(action, 25)), null, selectedColor,
                        unselectedColor, null, composerImpl, 24576, 300)
                }
                return
            }
            4 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // captured1 is the back action run by the navigation icon, and captured2 must be
                // the ContactItem that the actions content is built from. The bar's colors are
                // derived from surfaceColor.
                val title = ContactsComposables.title
                val onBack = captured1 as () -> Unit
                val navigationIcon = n2.c_2.b(composer, 1445240342, NavigationIconLambda(onBack, 14))
                val contact = captured2 as ContactItem
                val actions = n2.c_2.b(composer, 518220301, ContactActionsLambda(contact, 17))
                a2.f0_2.b(title, null, navigationIcon, actions, 0.0f, null, a2.xc_2.b(surfaceColor(composer), composer),
                    composer, 3462, 178)
                return
            }
            5 -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // The order is the reverse of case 4: here captured1 is the ContactItem and
                // captured2 the name state. Both go into a UiActionLambda that is passed with
                // ContactsComposables.actionLabel.
                val contact = captured1 as ContactItem
                val nameState = captured2 as f2.n1_2
                bi.a_2.p(UiActionLambda(21, contact, nameState), null, false, null, null, null, null, null, null,
                    ContactsComposables.actionLabel, composer, 805306368, 510)
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val composerImpl = composer as f2.s_2
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                // App theme: color scheme plus the custom typography
                val colorScheme = captured1 as a2.l1_2
                // Display and headline styles carry negative letter spacing, -0.02 for the larger
                // ones and -0.01 from headlineSmall and titleLarge on. Title, body and label
                // styles pass 0L instead. Sizes run 40, 32, 26, 20, 20, 16, 14, 15, 13, 11, 14,
                // 12, 10 in the order the styles are passed below.
                val displayWeight = c4.l_2.g_3
                val tightSpacing = -0.02f
                val displayLarge = x3.j0_2(textPrimary(composer), y9.ta_2.q(40), displayWeight,
                    y9.ta_2.y(tightSpacing, 8589934592L), 0, 0L, 16777080)
                val displayMedium = x3.j0_2(textPrimary(composer), y9.ta_2.q(32), displayWeight,
                    y9.ta_2.y(tightSpacing, 8589934592L), 0, 0L, 16777080)
                val headlineWeight = c4.l_2.f
                val headlineLarge = x3.j0_2(textPrimary(composer), y9.ta_2.q(26), headlineWeight,
                    y9.ta_2.y(tightSpacing, 8589934592L), 0, 0L, 16777080)
                val slightSpacing = -0.01f
                val headlineSmall = x3.j0_2(textPrimary(composer), y9.ta_2.q(20), headlineWeight,
                    y9.ta_2.y(slightSpacing, 8589934592L), 0, 0L, 16777080)
                val titleWeight = c4.l_2.e
                val titleLarge = x3.j0_2(textPrimary(composer), y9.ta_2.q(20), titleWeight,
                    y9.ta_2.y(slightSpacing, 8589934592L), 0, 0L, 16777080)
                val titleMedium = x3.j0_2(textPrimary(composer), y9.ta_2.q(16), titleWeight, 0L, 0, 0L, 16777208)
                val labelWeight = c4.l_2.d
                val titleSmall = x3.j0_2(textPrimary(composer), y9.ta_2.q(14), labelWeight, 0L, 0, 0L, 16777208)
                val bodyWeight = c4.l_2.c
                val bodyLarge = x3.j0_2(textPrimary(composer), y9.ta_2.q(15), bodyWeight, 0L, 0, 0L, 16777208)
                // Only body and label styles step away from textPrimary: bodyMedium uses
                // bodyTextColor, bodySmall and labelMedium use textSecondary, and labelSmall uses
                // mutedTextColor. So labelLarge (14, titleWeight) differs from titleSmall (14,
                // labelWeight) only by weight.
                val bodyMedium = x3.j0_2(bodyTextColor(composer), y9.ta_2.q(13), bodyWeight, 0L, 0, 0L, 16777208)
                val bodySmall = x3.j0_2(textSecondary(composer), y9.ta_2.q(11), bodyWeight, 0L, 0, 0L, 16777208)
                val labelLarge = x3.j0_2(textPrimary(composer), y9.ta_2.q(14), titleWeight, 0L, 0, 0L, 16777208)
                val labelMedium = x3.j0_2(textSecondary(composer), y9.ta_2.q(12), labelWeight, 0L, 0, 0L, 16777208)
                val labelSmall = x3.j0_2(mutedTextColor(composer), y9.ta_2.q(10), labelWeight, 0L, 0, 0L, 16777208)
                // captured1 must be the color scheme, and captured2 the composable content lambda
                // that is passed on together with the typography built above.
                a2.w5_2.a(colorScheme, null,
                    a2.yc_2(displayLarge, displayMedium, headlineLarge, headlineSmall, titleLarge, titleMedium,
                        titleSmall, bodyLarge, bodyMedium, bodySmall, labelLarge, labelMedium, labelSmall, 20),
                    captured2 as (f2.o_2, Int) -> Unit, composer, 0, 2)
                return
            }
        }
    }
}
