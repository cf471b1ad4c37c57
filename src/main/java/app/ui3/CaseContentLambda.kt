/*
 * Bundles several two-argument callbacks into one object: caseIndex picks which body runs, and the
 * six captured values are cast to whatever that body expects. For caseIndex 4 and 5, invoke uses
 * its two arguments directly, forwarding an address to AddContact.validateAddress or writing a
 * validation outcome into state holders. Every other index treats the arguments as a composer plus
 * an Int of change flags and calls renderContent. renderContent then draws one of several screens:
 * a block set handed to x.c_2.a in case 0, the account list with its add-account footer in case 1,
 * a confirm button in case 2, a clickable media overlay in case 3, the manual add-contact form in
 * case 6, and a dialog button for any other index. All captures are vals, so one instance always
 * runs the same body with the same inputs.
 */
package app.ui3

import app.compose.a8_2
import app.compose.bc_2
import app.compose.g5_2
import app.compose.n8_2
import app.compose.qb_2
import app.compose.t7_2
import app.compose.yc_2
import accounts.Account
import actions.ClickLambda
import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import avatars.Avatars
import callbacks.AccountActionLambda
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R
import contacts.AddContact
import contacts.AddContactSingletons
import data.Repository
import dialogs.DialogSingletons
import app.deadman2.w1
import kotlin.jvm.internal.Lambda
import media.MediaDetails
import app.ui.callbacks.r1_2
import screens.AccountListSingletons
import screens.ConfirmContentLambda
import screens.OverlaySingletons
import switcher.AccountClickLambda
import theme.ThemeColors
import app.core.nf_2
import app.core.ub
import app.core.zc_2
import app.calls.j9_2
import y9.ta_2
import z9.ah_2

/**
 * Arity 2 is passed to Lambda through super(2) to match Function2. invoke is the only entry point
 * and dispatches on caseIndex; renderContent is public but is reached from invoke for the drawing
 * cases.
 */
class CaseContentLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    /**
     * Read by both when blocks. An index with no case of its own falls into each else branch, so
     * renderContent draws the dialog button for it. invoke's else also ends up there because it
     * calls renderContent with the same index.
     */
    val caseIndex: Int
    /**
     * The captures carry no static types and each case casts them on use. A capture whose runtime
     * type does not suit the chosen caseIndex fails with a ClassCastException only when invoke
     * runs, not at construction.
     */
    val firstCapture: Any?
    val secondCapture: Any?
    val fourthCapture: Any?
    val thirdCapture: Any?
    val fifthCapture: Any?
    val sixthCapture: Any?

    constructor(
        firstCapture: f2.n1_2<Any?>,
        secondCapture: f2.n1_2<Any?>,
        thirdCapture: sg.c0_2,
        fifthCapture: f2.n1_2<Any?>,
        sixthCapture: Context,
        fourthCapture: Function1<*, *>
    ) : super(2)
    {
        // This constructor always selects case 2. Each parameter type matches the cast case 2
        // applies to the same field: firstCapture, secondCapture and fifthCapture as state
        // holders, thirdCapture as sg.c0_2, sixthCapture as Context and fourthCapture as
        // Function1.
        this.caseIndex = 2
        this.firstCapture = firstCapture
        this.secondCapture = secondCapture
        this.thirdCapture = thirdCapture
        this.fifthCapture = fifthCapture
        this.sixthCapture = sixthCapture
        this.fourthCapture = fourthCapture
    }

    /**
     * Positional callers must follow this parameter order, in which fourthCapture comes before
     * thirdCapture. Swapping them would hand each case the wrong value, and the mistake would only
     * surface as a failed cast inside invoke.
     */
    constructor(
        firstCapture: Any?,
        secondCapture: Any?,
        fourthCapture: Any?,
        thirdCapture: Any?,
        fifthCapture: Any?,
        sixthCapture: Any?,
        caseIndex: Int
    ) : super(2)
    {
        this.caseIndex = caseIndex
        this.firstCapture = firstCapture
        this.secondCapture = secondCapture
        this.fourthCapture = fourthCapture
        this.thirdCapture = thirdCapture
        this.fifthCapture = fifthCapture
        this.sixthCapture = sixthCapture
    }

    /**
     * Shared values are read into locals before the when so every case can use them. Each case
     * starts with the same skip test: when the masked change flags equal 2 and G() on the composer
     * returns true, V() is called and the case returns without emitting anything.
     */
    fun renderContent(composer: f2.o_2, changed: Int) : Unit {
        val rowAlignment = r2.b_2.k
        val columnAlignment = r2.b_2.m
        val empty = f2.n_2.a
        val boxAlignment = r2.b_2.e
        val backgroundShape = y2.p0_2.a
        val baseModifier = r2.o_2.b
        when (caseIndex) {
            0 -> {
                // Case 0 masks with 3, while the other cases mask with 0xb. With changed = 6, 6
                // and 3 is 2, so the skip test runs. With changed = 7 the result is 3, so the body
                // renders. In the other cases changed = 10 gives 10 and 0xb = 10, which also
                // renders.
                if ((changed and 3) == 2) {
                    val skipping = composer as f2.s_2
                    if (skipping.G()) {
                        skipping.V()
                        return
                    }
                }
                // fourthCapture is a function applied to scope. Its result is cast to d1.o0_2, and
                // its .a and .b fields feed the calls further down.
                val transitionSpec = fourthCapture as (Any?) -> Any?
                val scope = thirdCapture as d1.y_2<Any?>
                val composerImpl = composer as f2.s_2
                var enterSpec = composerImpl.Q()
                // Built only when the value read back is the empty marker. After that the stored
                // result is reused, so later changes in what transitionSpec would return for scope
                // are not picked up here.
                if (enterSpec === empty) {
                    enterSpec = transitionSpec(scope) as d1.o0_2
                    composerImpl.l0(enterSpec)
                }
                val contentTransform = enterSpec as d1.o0_2
                val transition = firstCapture as w1<Any?>
                // The Boolean passed to i is whether transition.f().c() currently equals
                // secondCapture. exitValue is rebuilt when i returns true or when nothing has been
                // stored yet.
                val targetChanged = composerImpl.i(transition.f().c() == secondCapture)
                var exitValue = composerImpl.Q()
                if (targetChanged || exitValue === empty) {
                    // When the transition's current f().c() equals secondCapture, the fixed
                    // d1.f1_2.b is used. Otherwise transitionSpec is called again and its .b is
                    // taken. For example, with f().c() == "A" and secondCapture == "A", the result
                    // is d1.f1_2.b.
                    exitValue = if (transition.f().c() == secondCapture) {
                        d1.f1_2.b
                    } else {
                        (transitionSpec(scope) as d1.o0_2).b
                    }
                    composerImpl.l0(exitValue)
                }
                val exitTransition = exitValue as d1.f1_2
                var childDataValue = composerImpl.Q()
                val currentState = transition.d
                if (childDataValue === empty) {
                    childDataValue = d1.u_2(secondCapture == currentState.value)
                    composerImpl.l0(childDataValue)
                }
                val childData = childDataValue as d1.u_2
                val enterTransition = contentTransform.a
                val specChanged = composerImpl.j(contentTransform)
                var layoutBlock = composerImpl.Q()
                // The layout block is rebuilt whenever j reports a change in contentTransform.
                // That keeps the block tied to the spec instance it was built from.
                if (specChanged || layoutBlock === empty) {
                    layoutBlock = d1.i_2(contentTransform, 0)
                    composerImpl.l0(layoutBlock)
                }
                val layoutModifier = androidx.compose.ui.layout.a_2.g(
                    baseModifier,
                    layoutBlock as Function3<Any?, Any?, Any?, Any?>
                )
                // This compares against transition.d.value. That can differ from
                // transition.f().c(), which the exit choice above compares against.
                val isTarget = secondCapture == currentState.value
                childData.b.value = isTarget
                val childModifier = layoutModifier.l(childData)
                val stateChanged = composerImpl.j(secondCapture)
                var visibleBlock = composerImpl.Q()
                // The block is keyed on secondCapture through j and rebuilt when that call returns
                // true.
                if (stateChanged || visibleBlock === empty) {
                    visibleBlock = d1.j_2(secondCapture, 0)
                    composerImpl.l0(visibleBlock)
                }
                val visible = visibleBlock as (Any?) -> Any?
                val exitChanged = composerImpl.h(exitTransition)
                var disposeBlock = composerImpl.Q()
                // The block is keyed on exitTransition through h and rebuilt when the exit value
                // changes.
                if (exitChanged || disposeBlock === empty) {
                    disposeBlock = d1.k_2(exitTransition, 0)
                    composerImpl.l0(disposeBlock)
                }
                // All cached blocks go to x.c_2.a. The content block wraps d1.m_2, built from
                // fifthCapture, secondCapture, scope and sixthCapture, and uses the fixed key
                // -616195562. The trailing integer arguments are passed as given.
                x.c_2.a(
                    transition,
                    visible,
                    childModifier,
                    enterTransition,
                    exitTransition,
                    disposeBlock as (Any?, Any?) -> Any?,
                    n2.c_2.c(
                        -616195562,
                        d1.m_2(
                            fifthCapture as p2.v_2<Any?>,
                            secondCapture,
                            scope,
                            sixthCapture as Function4<Any?, Any?, Any?, Any?, Any?>,
                            0
                        ),
                        composerImpl
                    ),
                    composerImpl,
                    12582912,
                    64
                )
                return
            }
            1 -> {
                if ((changed and 0xb) == 2) {
                    val skipping = composer as f2.s_2
                    if (skipping.G()) {
                        skipping.V()
                        return
                    }
                }
                // Captures for case 1: firstCapture is the add-account click handler,
                // secondCapture holds the List<Account>, fourthCapture holds the selected id,
                // thirdCapture is the NoraApp, fifthCapture is the Context, and sixthCapture is
                // the state handed to AccountActionLambda.
                val onAddAccount = firstCapture as () -> Unit
                val accountsState = secondCapture as f2.n1_2<Any?>
                val selectedState = fourthCapture as f2.n1_2<Any?>
                val app = thirdCapture as NoraApp
                val context = fifthCapture as Context
                val actionTarget = sixthCapture as f2.n1_2<Any?>
                // A single column holds every account row, then the spacer, the k1 divider call
                // and the footer.
                val columnPolicy = k1.x_2.a(k1.k_2.c, columnAlignment, composer, 0)
                val composerImpl = composer as f2.s_2
                val keyHash = composerImpl.P
                val localMap = composerImpl.o()
                val materialized = ka.b_2.o(composer, baseModifier)
                val nodeFactory = p3.k_2.b
                // The applier check is computed once here and reused before every nested node in
                // the loop and the footer. Each of those nodes throws the same way as the column
                // does when the check fails.
                val hasApplier = composerImpl.a_4 is f2.f_2
                if (!hasApplier) {
                    ta_2.s()
                    throw NullPointerException()
                }
                // Emit the column node, then apply its measure policy, locals, key hash and modifier.
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                ah_2.k(composer, columnPolicy, p3.k_2.f)
                ah_2.k(composer, localMap, p3.k_2.e)
                val setKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ah_2.k(composer, materialized, p3.k_2.d)
                composerImpl.c0(1722835541)
                // One row is emitted per account, in list order. An empty list emits no rows, but
                // the spacer, divider and footer below still render.
                for (account in accountsState.value as List<Account>) {
                    // Selection is decided by id equality with selectedState.value. If two
                    // accounts share an id, both rows are treated as selected.
                    val isSelected = account.id == selectedState.value
                    // Each row starts from baseModifier with fraction 1.0 and the q1.f_2.a(10f)
                    // shape. It gets a click handler built from isSelected, app, account and
                    // context, and the insets 6f and 8f.
                    val rowModifier = androidx.compose.foundation.layout.a_2.p(
                        androidx.compose.foundation.a_2.m(
                            androidx.compose.ui.draw.a_2.b(
                                androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f),
                                q1.f_2.a(10f)
                            ),
                            false,
                            null,
                            AccountClickLambda(isSelected, app, account, context),
                            7
                        ),
                        6f,
                        8f
                    )
                    // The row node goes through the same emit-and-set sequence as the outer
                    // column. It reuses the setter objects from p3.k_2, which the text column and
                    // the footer reuse as well.
                    val rowPolicy = k1.z0_2.a(k1.k_2.a, rowAlignment, composer, 48)
                    val rowKeyHash = composerImpl.P
                    val rowLocalMap = composerImpl.o()
                    val rowMaterialized = ka.b_2.o(composer, rowModifier)
                    val rowNodeFactory = p3.k_2.b
                    if (!hasApplier) {
                        ta_2.s()
                        throw NullPointerException()
                    }
                    composerImpl.f0()
                    if (composerImpl.O) {
                        composerImpl.n(rowNodeFactory)
                    } else {
                        composerImpl.o0()
                    }
                    val setMeasurePolicy = p3.k_2.f
                    ah_2.k(composer, rowPolicy, setMeasurePolicy)
                    val setLocalMap = p3.k_2.e
                    ah_2.k(composer, rowLocalMap, setLocalMap)
                    val setRowKeyHash = p3.k_2.g
                    if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, composerImpl, rowKeyHash, setRowKeyHash)
                    }
                    val setModifier = p3.k_2.d
                    ah_2.k(composer, rowMaterialized, setModifier)
                    // Avatar receives isSelected along with the name, so selected and unselected
                    // rows can draw the avatar differently.
                    Avatars.Avatar(account.name, isSelected, composer, 0)
                    androidx.compose.foundation.layout.a_2.d(
                        androidx.compose.foundation.layout.d_2.s(baseModifier, 12f),
                        composer
                    )
                    if (!(1.0f > 0.0)) {
                        val message = "invalid weight ${1.0f}; must be greater than zero"
                        throw IllegalArgumentException(message.toString())
                    }
                    // A LayoutWeightElement with weight 1 and fill true gives the text column
                    // whatever width the row has left. That pushes the trailing check icon or
                    // button to the row's end.
                    val weightElement = LayoutWeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), true)
                    val textColumnPolicy = k1.x_2.a(k1.k_2.c, columnAlignment, composer, 0)
                    val textKeyHash = composerImpl.P
                    val textLocalMap = composerImpl.o()
                    val textMaterialized = ka.b_2.o(composer, weightElement)
                    if (!hasApplier) {
                        ta_2.s()
                        throw NullPointerException()
                    }
                    composerImpl.f0()
                    if (composerImpl.O) {
                        composerImpl.n(rowNodeFactory)
                    } else {
                        composerImpl.o0()
                    }
                    ah_2.k(composer, textColumnPolicy, setMeasurePolicy)
                    ah_2.k(composer, textLocalMap, setLocalMap)
                    if (composerImpl.O || composerImpl.Q() != textKeyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(textKeyHash, composerImpl, textKeyHash, setRowKeyHash)
                    }
                    ah_2.k(composer, textMaterialized, setModifier)
                    // The account name uses ThemeColors.textPrimary. The style argument is
                    // c4.l_2.e for a selected row and c4.l_2.c for any other row.
                    qb_2.b(
                        account.name,
                        null,
                        ThemeColors.textPrimary(composer),
                        0L,
                        null,
                        if (isSelected) c4.l_2.e else c4.l_2.c,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        0,
                        0,
                        131034
                    )
                    composerImpl.c0(-225078103)
                    var address = account.address
                    // A null address draws no second line. A non-null address draws in
                    // textSecondary at size ta_2.q(12).
                    if (address != null) {
                        // Long values are shortened to their first 6 and last 4 characters.
                        if (address.length > 10) {
                            // For example, "0x1234567890abcdef" has 18 characters and becomes
                            // "0x1234…cdef". A 10-character value is not changed, because the test
                            // is strictly greater than 10.
                            address = address.take(6) + "\u2026" + address.takeLast(4)
                        }
                        qb_2.b(
                            address,
                            null,
                            ThemeColors.textSecondary(composer),
                            ta_2.q(12),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            3072,
                            0,
                            131058
                        )
                    }
                    composerImpl.s(false)
                    // This closes the text column, so the trailing icon or button below becomes a
                    // sibling of that column inside the row.
                    composerImpl.s(true)
                    // A selected row shows the zc_2 check icon at size 20 in the accent color.
                    // Every other row shows an action button at size 28 instead.
                    if (isSelected) {
                        composerImpl.c0(-225077726)
                        val checkIcon = zc_2.a()
                        val tint = ThemeColors.accent(composer)
                        g5_2.b(
                            checkIcon,
                            null,
                            androidx.compose.foundation.layout.d_2.o(baseModifier, 20f),
                            tint,
                            composer,
                            432,
                            0
                        )
                        composerImpl.s(false)
                    } else {
                        composerImpl.c0(-225077528)
                        composerImpl.c0(-225077444)
                        // The action handler is rebuilt when h reports that account changed. The
                        // value 24 is passed through to AccountActionLambda unchanged, together
                        // with account and actionTarget.
                        val accountChanged = composerImpl.h(account)
                        var actionValue = composerImpl.Q()
                        if (accountChanged || actionValue === empty) {
                            actionValue = AccountActionLambda(24, account, actionTarget)
                            composerImpl.l0(actionValue)
                        }
                        val onAccountAction = actionValue as () -> Unit
                        composerImpl.s(false)
                        val buttonModifier = androidx.compose.foundation.layout.d_2.o(baseModifier, 28f)
                        // The button's content comes from the shared
                        // AccountListSingletons.iconContent, so every unselected row draws the
                        // same icon.
                        val buttonContent = AccountListSingletons.iconContent
                        i7.u0_2.e(
                            onAccountAction,
                            buttonModifier,
                            false,
                            null,
                            null,
                            buttonContent,
                            composer,
                            196656,
                            28
                        )
                        composerImpl.s(false)
                    }
                    // This closes the row node opened for the current account before the loop
                    // moves on to the next one.
                    composerImpl.s(true)
                }
                composerImpl.s(false)
                val gap = 8f
                androidx.compose.foundation.layout.a_2.d(
                    androidx.compose.foundation.layout.d_2.g(baseModifier, gap),
                    composer
                )
                b0.f_2.c(null, 0.0f, ThemeColors.outline(composer), composer, 0, 3)
                // The footer depends on the size of the list that d1.h_2.l returns for
                // accountsState. With 9 entries the add-account row is drawn. With 10 or more, the
                // limit message is shown instead.
                if ((d1.h_2.l(baseModifier, gap, composer, accountsState) as List<*>).size < 10) {
                    composerImpl.c0(1722838238)
                    val fullWidth = androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f)
                    val rowInset = 10f
                    // The add-account row mirrors an account row's shape and width. Its click goes
                    // straight to onAddAccount, the first capture.
                    val addRowModifier = androidx.compose.foundation.layout.a_2.p(
                        androidx.compose.foundation.a_2.m(
                            androidx.compose.ui.draw.a_2.b(fullWidth, q1.f_2.a(rowInset)),
                            false,
                            null,
                            onAddAccount,
                            7
                        ),
                        6f,
                        rowInset
                    )
                    val rowPolicy = k1.z0_2.a(k1.k_2.a, rowAlignment, composer, 48)
                    val rowKeyHash = composerImpl.P
                    val rowLocalMap = composerImpl.o()
                    val rowMaterialized = ka.b_2.o(composer, addRowModifier)
                    val rowNodeFactory = p3.k_2.b
                    if (!hasApplier) {
                        ta_2.s()
                        throw NullPointerException()
                    }
                    composerImpl.f0()
                    if (composerImpl.O) {
                        composerImpl.n(rowNodeFactory)
                    } else {
                        composerImpl.o0()
                    }
                    val setMeasurePolicy = p3.k_2.f
                    ah_2.k(composer, rowPolicy, setMeasurePolicy)
                    val setLocalMap = p3.k_2.e
                    ah_2.k(composer, rowLocalMap, setLocalMap)
                    val setRowKeyHash = p3.k_2.g
                    if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, composerImpl, rowKeyHash, setRowKeyHash)
                    }
                    val setModifier = p3.k_2.d
                    ah_2.k(composer, rowMaterialized, setModifier)
                    // The icon box is size 40 with q1.f_2.a. Its background comes from y2.v_2.b
                    // applied to ThemeColors.accent with 0.18f, drawn with backgroundShape.
                    val iconBoxModifier = androidx.compose.foundation.a_2.f(
                        androidx.compose.ui.draw.a_2.b(
                            androidx.compose.foundation.layout.d_2.o(baseModifier, 40f),
                            q1.f_2.a
                        ),
                        y2.v_2.b(ThemeColors.accent(composer), 0.18f),
                        backgroundShape
                    )
                    val boxPolicy = k1.q_2.e(boxAlignment, false)
                    val boxKeyHash = composerImpl.P
                    val boxLocalMap = composerImpl.o()
                    val boxMaterialized = ka.b_2.o(composer, iconBoxModifier)
                    if (!hasApplier) {
                        ta_2.s()
                        throw NullPointerException()
                    }
                    composerImpl.f0()
                    if (composerImpl.O) {
                        composerImpl.n(rowNodeFactory)
                    } else {
                        composerImpl.o0()
                    }
                    ah_2.k(composer, boxPolicy, setMeasurePolicy)
                    ah_2.k(composer, boxLocalMap, setLocalMap)
                    if (composerImpl.O || composerImpl.Q() != boxKeyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(boxKeyHash, composerImpl, boxKeyHash, setRowKeyHash)
                    }
                    ah_2.k(composer, boxMaterialized, setModifier)
                    g5_2.b(
                        nf_2.a(),
                        null,
                        null,
                        ThemeColors.accent(composer),
                        composer,
                        48,
                        4
                    )
                    // This closes the icon box, so the spacer and label that follow sit beside the
                    // box inside the row, not inside it.
                    composerImpl.s(true)
                    androidx.compose.foundation.layout.a_2.d(
                        androidx.compose.foundation.layout.d_2.s(baseModifier, 12f),
                        composer
                    )
                    // The label is the profile_add_account string drawn in the accent color with
                    // c4.l_2.e.
                    qb_2.b(
                        j9_2.x(R.string.profile_add_account, composer),
                        null,
                        ThemeColors.accent(composer),
                        0L,
                        null,
                        c4.l_2.e,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        196608,
                        0,
                        131034
                    )
                    composerImpl.s(true)
                    composerImpl.s(false)
                } else {
                    composerImpl.c0(1722839407)
                    // The value 10 passed as the format argument is the same number as the limit
                    // in the size test above. Both have to be changed together or the message will
                    // show a different limit from the one enforced.
                    val text = j9_2.y(
                        R.string.profile_max_reached,
                        arrayOf<Any>(10),
                        composer
                    )
                    qb_2.b(
                        text,
                        null,
                        ThemeColors.textSecondary(composer),
                        ta_2.q(12),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composer,
                        3072,
                        0,
                        131058
                    )
                    composerImpl.s(false)
                }
                // This closes the outer column opened before the account loop.
                composerImpl.s(true)
                return
            }
            2 -> {
                if ((changed and 0xb) == 2) {
                    val skipping = composer as f2.s_2
                    if (skipping.G()) {
                        skipping.V()
                        return
                    }
                }
                // Case 2 reads text and busy flags from the first two captures, which the typed
                // constructor fills.
                val textState = firstCapture as f2.n1_2<Any?>
                // The button is enabled only when the text is non-empty and the busy flag is
                // false. For example, "" gives false, "x" with busy true gives false, and "x" with
                // busy false gives true.
                val enabled = (textState.value as String).length > 0 &&
                    !((secondCapture as f2.n1_2<Any?>).value as Boolean)
                val busyState = secondCapture as f2.n1_2<Any?>
                ta_2.run { }
                // The click handler is ClickLambda variant 1. It receives the captures in a
                // different order from the fields: third, busy, fifth, sixth, fourth, then the
                // text state. The button content is ConfirmContentLambda over busyState, so the
                // content can follow the busy flag.
                bi.a_2.p(
                    ClickLambda(
                        thirdCapture as sg.c0_2,
                        busyState,
                        fifthCapture as f2.n1_2<Any?>,
                        sixthCapture as Context,
                        fourthCapture as Function1<*, *>,
                        textState,
                        1
                    ),
                    null,
                    enabled,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    n2.c_2.b(composer, -426538914, ConfirmContentLambda(busyState, 1)),
                    composer,
                    805306368,
                    506
                )
                return
            }
            3 -> {
                if ((changed and 0xb) == 2) {
                    val skipping = composer as f2.s_2
                    if (skipping.G()) {
                        skipping.V()
                        return
                    }
                }
                // The overlay covers the full d_2.c area, with the fixed color passed through
                // graphics a_2.d and drawn in backgroundShape.
                val overlayModifier = androidx.compose.foundation.a_2.f(
                    androidx.compose.foundation.layout.d_2.c,
                    androidx.compose.ui.graphics.a_2.d(3992977408L),
                    backgroundShape
                )
                val composerImpl = composer as f2.s_2
                composerImpl.c0(-1779887056)
                val remembered = composerImpl.Q()
                // The interaction source is the value read back from Q, unless that value is the
                // empty marker. In that case d1.h_2.j(composerImpl) supplies one.
                val interactionSource = (if (remembered === empty) d1.h_2.j(composerImpl) else remembered) as j1.l_2
                composerImpl.s(false)
                val onClick = firstCapture as () -> Unit
                val clickableModifier = androidx.compose.foundation.a_2.l(
                    overlayModifier,
                    interactionSource,
                    null,
                    false,
                    null,
                    onClick,
                    28
                )
                // Captures for case 3: secondCapture is the MediaDetails. The fourth, third and
                // fifth captures are states passed to the inner content, with the fifth also
                // giving the position, and the sixth holds an optional message.
                val details = secondCapture as MediaDetails
                val firstState = fourthCapture as f2.n1_2<Any?>
                val secondState = thirdCapture as f2.n1_2<Any?>
                val positionState = fifthCapture as f2.n1_2<Any?>
                val messageState = sixthCapture as f2.n1_2<Any?>
                val boxPolicy = k1.q_2.e(boxAlignment, false)
                val keyHash = composerImpl.P
                val localMap = composerImpl.o()
                val materialized = ka.b_2.o(composerImpl, clickableModifier)
                val nodeFactory = p3.k_2.b
                if (composerImpl.a_4 !is f2.f_2) {
                    ta_2.s()
                    throw NullPointerException()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                ah_2.k(composerImpl, boxPolicy, p3.k_2.f)
                ah_2.k(composerImpl, localMap, p3.k_2.e)
                val setKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ah_2.k(composerImpl, materialized, p3.k_2.d)
                val boxScope = androidx.compose.foundation.layout.b_2.a
                // The inner box's content is d1.m_2 built from details, the two states and
                // positionState. It is keyed by the fixed value -1820399672.
                androidx.compose.foundation.layout.a_2.a(
                    null,
                    boxAlignment,
                    false,
                    n2.c_2.b(composerImpl, -1820399672, d1.m_2(details, firstState, secondState, positionState, 3)),
                    composerImpl,
                    3120,
                    5
                )
                // The button is aligned with r2.b_2.c inside the box scope and inset by 16. It
                // draws OverlaySingletons.buttonContent.
                i7.u0_2.e(
                    onClick,
                    androidx.compose.foundation.layout.a_2.o(boxScope.a(baseModifier, r2.b_2.c), 16f),
                    false,
                    null,
                    null,
                    OverlaySingletons.buttonContent,
                    composerImpl,
                    196608,
                    28
                )
                // The position is converted with Number.toInt, which truncates, so 5.9 becomes 5.
                // It is then joined to details.duration with " / ", each side formatted by ub.y.
                val progressText = ub.y((positionState.value as Number).toInt()) + " / " + ub.y(details.duration)
                val textColor = y2.v_2.d
                qb_2.b(
                    progressText,
                    androidx.compose.foundation.layout.a_2.o(boxScope.a(baseModifier, r2.b_2.a), 20f),
                    textColor,
                    ta_2.q(14),
                    null,
                    null,
                    c4.e_2.c,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composerImpl,
                    3456,
                    0,
                    130992
                )
                // A null message draws nothing. The c0 and s(false) pair around the check still
                // runs in both cases, which keeps the calls balanced.
                val message = messageState.value as String?
                composerImpl.c0(-1779881184)
                if (message != null) {
                    // The message color is field w of the value returned by m for a2.n1_2.a. The
                    // format error text in case 6 uses the same color.
                    val messageColor = (composerImpl.m(a2.n1_2.a) as a2.l1_2).w
                    qb_2.b(
                        message,
                        androidx.compose.foundation.layout.a_2.o(boxScope.a(baseModifier, r2.b_2.h), 40f),
                        messageColor,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        null,
                        composerImpl,
                        0,
                        0,
                        131064
                    )
                }
                composerImpl.s(false)
                // This closes the overlay box node that was opened before the inner content.
                composerImpl.s(true)
                return
            }
            6 -> {
                if ((changed and 0xb) == 2) {
                    val skipping = composer as f2.s_2
                    if (skipping.G()) {
                        skipping.V()
                        return
                    }
                }
                // Captures for case 6: an optional error kind, two ready-made message strings, and
                // states holding the address text, the validating flag and a result message.
                val errorKind = firstCapture as String?
                val shortText = secondCapture as String
                val formatText = fourthCapture as String
                val addressState = thirdCapture as f2.n1_2<Any?>
                val validatingState = fifthCapture as f2.n1_2<Any?>
                val resultState = sixthCapture as f2.n1_2<Any?>
                val columnPolicy = k1.x_2.a(k1.k_2.c, columnAlignment, composer, 0)
                val composerImpl = composer as f2.s_2
                val keyHash = composerImpl.P
                val localMap = composerImpl.o()
                val materialized = ka.b_2.o(composer, baseModifier)
                val nodeFactory = p3.k_2.b
                val hasApplier = composerImpl.a_4 is f2.f_2
                if (!hasApplier) {
                    ta_2.s()
                    throw NullPointerException()
                }
                composerImpl.f0()
                if (composerImpl.O) {
                    composerImpl.n(nodeFactory)
                } else {
                    composerImpl.o0()
                }
                val setMeasurePolicy = p3.k_2.f
                ah_2.k(composer, columnPolicy, setMeasurePolicy)
                val setLocalMap = p3.k_2.e
                ah_2.k(composer, localMap, setLocalMap)
                val setKeyHash = p3.k_2.g
                if (composerImpl.O || composerImpl.Q() != keyHash) {
                    org.bouncycastle.pqc.crypto.lms.a_2.n(keyHash, composerImpl, keyHash, setKeyHash)
                }
                val setModifier = p3.k_2.d
                ah_2.k(composer, materialized, setModifier)
                // The form starts with the contacts_add_manual_body text, drawn in textSecondary
                // with style l from the typography local.
                val bodyText = j9_2.x(R.string.contacts_add_manual_body, composer)
                val bodyColor = ThemeColors.textSecondary(composer)
                val typographyLocal = a2.zc_2.a
                qb_2.b(
                    bodyText,
                    null,
                    bodyColor,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    (composerImpl.m(typographyLocal) as yc_2).l,
                    composer,
                    0,
                    0,
                    65530
                )
                androidx.compose.foundation.layout.a_2.d(
                    androidx.compose.foundation.layout.d_2.g(baseModifier, 12f),
                    composer
                )
                val pattern = AddContact.pattern
                val value = addressState.value as String
                // The text field is disabled while validatingState holds true, so input cannot
                // change while a check is running.
                val enabled = !(validatingState.value as Boolean)
                val keyboardOptions = r1_2(0, null, 0, 0, 126)
                val fieldModifier = androidx.compose.foundation.layout.d_2.e(baseModifier, 1.0f)
                val fieldShape = q1.f_2.a(10f)
                // The field is marked as an error when errorKind is set or a result message
                // exists, even if neither produces a visible line below the field.
                val isError = errorKind != null || resultState.value as String? != null
                val fieldDefaults = t7_2.a
                val accent = ThemeColors.accent(composer)
                val outline = ThemeColors.outline(composer)
                val colors = t7_2.d(
                    ThemeColors.textPrimary(composer),
                    ThemeColors.textPrimary(composer),
                    0L,
                    accent,
                    outline,
                    composer,
                    2147477500
                )
                composerImpl.c0(614231571)
                var onValueChangeValue = composerImpl.Q()
                // The change handler is created only when the value read back is the empty marker.
                // With no input check, later passes reuse the handler made with the first
                // addressState and resultState.
                if (onValueChangeValue === empty) {
                    onValueChangeValue = bc_2(addressState, resultState, 3)
                    composerImpl.l0(onValueChangeValue)
                }
                val onValueChange = onValueChangeValue as (Any?) -> Unit
                composerImpl.s(false)
                val placeholder = AddContactSingletons.placeholder
                // The field gets the address value, the cached change handler, the placeholder
                // from AddContactSingletons, the error flag, the keyboard options, the
                // q1.f_2.a(10f) shape and colors from t7_2.d built with the theme's primary,
                // accent and outline colors.
                a8_2.b(
                    value,
                    onValueChange,
                    fieldModifier,
                    enabled,
                    false,
                    null,
                    null,
                    placeholder,
                    null,
                    null,
                    null,
                    null,
                    null,
                    isError,
                    null,
                    keyboardOptions,
                    null,
                    true,
                    0,
                    0,
                    null,
                    fieldShape,
                    colors,
                    composer,
                    12583344,
                    12779520,
                    0,
                    1924976
                )
                val gap = 8f
                // Only one status line is shown below the field, chosen in this order: the
                // validating row, the result message, the "short" hint, the "format" error, then
                // nothing. The first branch is taken when d1.h_2.l returns true for
                // validatingState.
                if (d1.h_2.l(baseModifier, gap, composer, validatingState) as Boolean) {
                    composerImpl.c0(614232717)
                    // The validating row is its own node, holding an n8_2 indicator of size 14, a
                    // spacer of width gap and the contacts_add_validating text.
                    val rowPolicy = k1.z0_2.a(k1.k_2.a, rowAlignment, composer, 48)
                    val rowKeyHash = composerImpl.P
                    val rowLocalMap = composerImpl.o()
                    val rowMaterialized = ka.b_2.o(composer, baseModifier)
                    if (!hasApplier) {
                        ta_2.s()
                        throw NullPointerException()
                    }
                    composerImpl.f0()
                    if (composerImpl.O) {
                        composerImpl.n(nodeFactory)
                    } else {
                        composerImpl.o0()
                    }
                    ah_2.k(composer, rowPolicy, setMeasurePolicy)
                    ah_2.k(composer, rowLocalMap, setLocalMap)
                    if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
                        org.bouncycastle.pqc.crypto.lms.a_2.n(rowKeyHash, composerImpl, rowKeyHash, setKeyHash)
                    }
                    ah_2.k(composer, rowMaterialized, setModifier)
                    val indicatorModifier = androidx.compose.foundation.layout.d_2.o(baseModifier, 14f)
                    n8_2.b(2, 0, 390, 24, ThemeColors.accent(composer), 0L, composer, indicatorModifier)
                    androidx.compose.foundation.layout.a_2.d(
                        androidx.compose.foundation.layout.d_2.s(baseModifier, gap),
                        composer
                    )
                    qb_2.b(
                        j9_2.x(R.string.contacts_add_validating, composer),
                        null,
                        ThemeColors.textSecondary(composer),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        (composerImpl.m(typographyLocal) as yc_2).l,
                        composer,
                        0,
                        0,
                        65530
                    )
                    composerImpl.s(true)
                    composerImpl.s(false)
                } else if (resultState.value as String? != null) {
                    composerImpl.c0(614233385)
                    // The !! below cannot fail as long as resultState is not changed between this
                    // read and the null test above it.
                    val resultText = resultState.value as String?
                    qb_2.b(
                        resultText!!,
                        null,
                        (composerImpl.m(a2.n1_2.a) as a2.l1_2).w,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        (composerImpl.m(typographyLocal) as yc_2).l,
                        composer,
                        0,
                        0,
                        65530
                    )
                    composerImpl.s(false)
                } else if (errorKind == "short") {
                    composerImpl.c0(614233634)
                    qb_2.b(
                        shortText,
                        null,
                        ThemeColors.textSecondary(composer),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        (composerImpl.m(typographyLocal) as yc_2).l,
                        composer,
                        0,
                        0,
                        65530
                    )
                    composerImpl.s(false)
                } else if (errorKind == "format") {
                    composerImpl.c0(614233868)
                    // The format message uses the same w color as the result message. The "short"
                    // hint uses textSecondary instead.
                    qb_2.b(
                        formatText,
                        null,
                        (composerImpl.m(a2.n1_2.a) as a2.l1_2).w,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        (composerImpl.m(typographyLocal) as yc_2).l,
                        composer,
                        0,
                        0,
                        65530
                    )
                    composerImpl.s(false)
                } else {
                    // An empty group is opened and closed so that every branch makes the same c0
                    // and s calls.
                    composerImpl.c0(614234088)
                    composerImpl.s(false)
                }
                // This closes the column node opened at the top of case 6.
                composerImpl.s(true)
                return
            }
            else -> {
                if ((changed and 0xb) == 2) {
                    val skipping = composer as f2.s_2
                    if (skipping.G()) {
                        skipping.V()
                        return
                    }
                }
                // The dialog button's click handler is ClickLambda variant 4, built from all six
                // captures. false is passed in the position where case 2 passes its enabled flag,
                // and the content is DialogSingletons.buttonContent.
                bi.a_2.p(
                    ClickLambda(
                        firstCapture as f2.n1_2<Any?>,
                        secondCapture as Context,
                        fourthCapture as f2.n1_2<Any?>,
                        thirdCapture as f2.n1_2<Any?>,
                        fifthCapture as f2.n1_2<Any?>,
                        sixthCapture as b.m_2,
                        4
                    ),
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    DialogSingletons.buttonContent,
                    composer,
                    805306368,
                    510
                )
                return
            }
        }
    }

    /**
     * Cases 4 and 5 interpret p1 and p2 as data. Every other index casts p1 to the composer type
     * and p2 to a Number for renderContent. Each branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unitInstance = Unit
        when (caseIndex) {
            0 -> {
                renderContent(p1 as f2.o_2, (p2 as Number).toInt())
                return unitInstance
            }
            1 -> {
                renderContent(p1 as f2.o_2, (p2 as Number).toInt())
                return unitInstance
            }
            2 -> {
                renderContent(p1 as f2.o_2, (p2 as Number).toInt())
                return unitInstance
            }
            3 -> {
                renderContent(p1 as f2.o_2, (p2 as Number).toInt())
                return unitInstance
            }
            // p1 must be the address String and p2 a Function2 used as the result callback. The
            // captures are passed with fourthCapture before thirdCapture, following the
            // validateAddress parameter list.
            4 -> {
                val address = p1 as String
                val onResult = p2 as Function2<Any?, Any?, Any?>
                AddContact.validateAddress(
                    firstCapture as sg.c0_2,
                    secondCapture as Repository,
                    address,
                    fourthCapture as String,
                    thirdCapture as String,
                    fifthCapture as String,
                    sixthCapture as String,
                    onResult
                )
                return unitInstance
            }
            // p1 is a message and p2 a success flag, matching the two values a result callback
            // would send. For ("ok", true), the pending state is cleared and the message and flag
            // are stored. For ("bad", false), the fifth state also receives firstCapture and the
            // sixth is reset to "".
            5 -> {
                val msg = p1 as String
                val success = p2 as Boolean
                val pendingState = secondCapture as f2.n1_2<Any?>
                val pattern = AddContact.pattern
                // The pending state is cleared before anything else is written, so it never holds
                // a stale value while the message and flag are updated.
                pendingState.value = null
                (fourthCapture as f2.n1_2<Any?>).value = msg
                (thirdCapture as f2.n1_2<Any?>).value = success
                if (!success) {
                    (fifthCapture as f2.n1_2<Any?>).value = firstCapture as String?
                    (sixthCapture as f2.n1_2<Any?>).value = ""
                }
                return unitInstance
            }
            6 -> {
                renderContent(p1 as f2.o_2, (p2 as Number).toInt())
                return unitInstance
            }
            else -> {
                renderContent(p1 as f2.o_2, (p2 as Number).toInt())
                return unitInstance
            }
        }
    }
}
