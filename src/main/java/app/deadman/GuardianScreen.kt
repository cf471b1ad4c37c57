/*
 * Draws the guardian configuration screen as one scrollable column. From top to bottom it shows a
 * description, an optional pending-notice card and a header button wired to onAction. Next come
 * the current guardian addresses with their summary, status and action button, then the editable
 * address rows, two number fields, error and transaction lines, and a submit button. Read-only
 * content comes from state.value. Edits go into newGuardiansList, firstNumber, secondNumber and
 * inputError through callback objects, which are stored in the composer and reused on later
 * passes. The five message strings are not drawn here; they are only passed to
 * SubmitGuardianConfig.
 */
package app.deadman

import app.compose.a8_2
import app.compose.f6_2
import app.compose.qb_2
import app.compose.yc_2
import app.compose.zc_2
import app.banners.StateContent
import app.chat3.RecoveryViewModel
import app.chat3.RecoveryUiState as SessionState
import app.compose.AppColors
import app.content.NoticeCardContent
import app.dao.filledButton
import app.dao.outlinedButton
import app.dao.textButton
import app.edits.ItemTextChange
import app.fields.FieldChange
import app.labels.IndexedLabel
import app.lists.AddItemAction
import app.lists.RemoveAtAction
import app.submit.SubmitGuardianConfig
import com.bratenor.messenger.foss.R
import app.ui.callbacks.r1_2
import app.calls.j9_2
import f2.*
import y2.*
import z9.ah_2

/**
 * Content of the guardian configuration screen: the current guardian set,
 * editable fields for a new set and the submit button.
 */
class GuardianScreen(
    val onAction: () -> Unit,
    val newGuardiansList: p2.v_2<String>,
    val state: f2.s3_2<SessionState>,
    val viewModel: RecoveryViewModel,
    val inputError: f2.n1_2<String?>,
    val firstNumber: f2.n1_2<String>,
    val secondNumber: f2.n1_2<String>,
    val firstMessage: String,
    val secondMessage: String,
    val thirdMessage: String,
    val fourthMessage: String,
    val fifthMessage: String
) : Function3<k1.u0_2, f2.o_2, Int, Unit> {

    /**
     * The casts of stored slot values back to function types, and of p3.k_2.g to Function2, are
     * unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(padding: k1.u0_2, composer: f2.o_2, changed: Int) {
        val composerImpl = composer as f2.s_2
        // dirty starts from changed. If the bits in 0xe are all clear, it gains 4 when
        // composerImpl.h(padding) returns true and 2 otherwise, so those bits are never left at
        // zero past this point.
        var dirty = changed
        if ((dirty and 0xe) == 0) {
            dirty = dirty or if (composerImpl.h(padding)) 4 else 2
        }
        // The body is skipped only when the masked bits equal 18 and G() is true. For example,
        // changed 16 with h false gives dirty 18, and 18 and 0x5b is 18, so V() runs and the
        // method returns. changed 0 gives 2 or 4, which is never 18.
        if ((dirty and 0x5b) == 18 && composerImpl.G()) {
            composerImpl.V()
            return
        }

        val modifier = r2.o_2.b
        val paddedModifier = androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.layout.d_2.c, padding)
        val largeGap = 20f
        val columnModifier = androidx.compose.foundation.a_2.v(
            androidx.compose.foundation.layout.a_2.q(paddedModifier, largeGap, 0.0f, 2),
            androidx.compose.foundation.a_2.s(composer)
        )

        // Scrollable column holding the whole screen
        val columnMeasurePolicy = k1.x_2.a(k1.k_2.c, r2.b_2.m, composer, 0)
        // The key hash is read before f0 so that Q() can be compared with it below. The same
        // sequence, from here through the ah_2.k call with p3.k_2.d, is repeated for every address
        // row and for the number-field row.
        val columnKeyHash = composerImpl.P
        val columnLocals = composerImpl.o()
        val columnMaterialized = ka.b_2.o(composer, columnModifier)
        val columnConstructor = p3.k_2.b
        if (composerImpl.a_4 !is f2.f_2) {
            y9.ta_2.s()
        }
        composerImpl.f0()
        if (composerImpl.O) {
            composerImpl.n(columnConstructor)
        } else {
            composerImpl.o0()
        }
        ah_2.k(composer, columnMeasurePolicy, p3.k_2.f)
        ah_2.k(composer, columnLocals, p3.k_2.e)
        if (composerImpl.O || composerImpl.Q() != columnKeyHash) {
            app.updater.ComposeHelper.setCompositeKeyHash(columnKeyHash, composerImpl, columnKeyHash, p3.k_2.g as Function2<*, *, Unit>)
        }
        ah_2.k(composer, columnMaterialized, p3.k_2.d)

        val description = j9_2.x(R.string.guardian_description, composer)
        val descriptionColor = AppColors.textSecondary(composer)
        val typography = zc_2.a
        val descriptionStyle = (composerImpl.m(typography) as yc_2).l
        qb_2.b(description, null, descriptionColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            descriptionStyle, composer, 0, 0, 65530)
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, largeGap), composer)

        // pendingNotice is read once. The card and its trailing spacer appear only when it is
        // non-null, while the c0 call before the check and the s(false) after it run in both
        // cases.
        val pendingNotice = state.value.pendingNotice
        composerImpl.c0(923002113)
        if (pendingNotice != null) {
            val cardModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            val cardColors = f6_2.a(y2.v_2.b(AppColors.highlight(composer), 0.15f), composer)
            val cardContent = n2.c_2.b(composer, -361521700, NoticeCardContent(pendingNotice, state, viewModel, 8))
            a0.i_2.a(cardModifier, null, cardColors, null, null, cardContent, composer, 196614, 26)
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, largeGap), composer)
        }
        composerImpl.s(false)

        val headerButtonModifier = androidx.compose.foundation.layout.d_2.g(
            androidx.compose.foundation.layout.d_2.e(modifier, 1.0f),
            46f
        )
        val mediumGap = 10f
        // The header button calls onAction directly and passes false as its third argument. The
        // action and submit buttons further down pass a flag derived from state.value.locked in
        // that position instead.
        outlinedButton(onAction, headerButtonModifier, false, q1.f_2.a(mediumGap), null, null, null, null, null,
            GuardianSingletons.headerButtonContent, composer, 805306416, 500)

        // Current config section
        val currentConfigTitle = d1.h_2.r(modifier, largeGap, composer, R.string.guardian_current_config, composer)
        val currentTitleColor = AppColors.textPrimary(composer)
        val semiBold = c4.l_2.e
        qb_2.b(currentConfigTitle, null, currentTitleColor, y9.ta_2.q(15), null, semiBold, null, 0L, null, null, 0L, 0,
            false, 0, 0, null, null, composer, 199680, 0, 131026)
        val smallGap = 8f
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, smallGap), composer)

        // With an empty address list only the guardian_none line is shown. The summary, status
        // line and action button appear only when at least one address exists.
        if (state.value.addresses.isEmpty()) {
            composerImpl.c0(923004694)
            qb_2.b(j9_2.x(R.string.guardian_none, composer), null, AppColors.textSecondary(composer), 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, (composerImpl.m(typography) as yc_2).l, composer, 0,
                0, 65530)
            composerImpl.s(false)
        } else {
            composerImpl.c0(923004847)
            composerImpl.c0(923004878)
            // Each address gets its own text call with size argument 11 and the monospace family.
            // This inner c0 pairs with the s(false) right after the loop; the outer c0 pairs with
            // the s(false) after the action button.
            for (address in state.value.addresses) {
                val addressColor = AppColors.textPrimary(composer)
                val monospace = c4.e_2.c
                qb_2.b(address, null, addressColor, y9.ta_2.q(11), null, null, monospace, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 3072, 0, 130994)
            }
            composerImpl.s(false)
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, 4f), composer)
            // The format arguments are, in order, state.value.summary, the address count and
            // state.value.seconds divided by 86400. Long division truncates before toInt, so 3
            // addresses with 604800 give 3 and 7, and 86399 gives 0.
            val summary = j9_2.y(
                R.string.guardian_set_summary,
                arrayOf<Any?>(
                    state.value.summary,
                    state.value.addresses.size,
                    (state.value.seconds / 86400).toInt()
                ),
                composer
            )
            val summaryColor = AppColors.textSecondary(composer)
            val summaryTypography = zc_2.a
            qb_2.b(summary, null, summaryColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composerImpl.m(summaryTypography) as yc_2).l, composer, 0, 0, 65530)
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, mediumGap), composer)

            // The status is chosen in order. showProgress wins even when maturesAt is set;
            // otherwise a positive maturesAt shows guardian_maturity_ready in the success color.
            // With neither, only an empty c0/s(false) pair runs.
            if (state.value.showProgress) {
                composerImpl.c0(923005464)
                a0.i_2.a(
                    androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), null,
                    f6_2.a(y2.v_2.b(AppColors.highlight(composer), 0.12f), composer), null, null,
                    n2.c_2.b(composer, -2040134245, StateContent(state, 5)), composer, 196614, 26
                )
                composerImpl.s(false)
            } else if (state.value.maturesAt > 0L) {
                composerImpl.c0(923006621)
                qb_2.b(j9_2.x(R.string.guardian_maturity_ready, composer), null, AppColors.success(composer), 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (composerImpl.m(summaryTypography) as yc_2).l, composer, 0, 0, 65530)
                composerImpl.s(false)
            } else {
                composerImpl.c0(923006876)
                composerImpl.s(false)
            }

            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, 12f), composer)
            // Both this button and the submit button are enabled only while state.value.locked is
            // false. The callback here is ViewModelAction(viewModel, 1).
            val isEnabled = !state.value.locked
            val actionModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            val actionShape = q1.f_2.a(mediumGap)
            val action = ViewModelAction(viewModel, 1)
            outlinedButton(action, actionModifier, isEnabled, actionShape, null, null, null, null, null,
                GuardianSingletons.actionButtonContent, composer, 805306416, 496)
            composerImpl.s(false)
        }

        // New config section
        val newConfigTitle = d1.h_2.r(modifier, 28f, composer, R.string.guardian_new_config, composer)
        val newTitleColor = AppColors.textPrimary(composer)
        qb_2.b(newConfigTitle, null, newTitleColor, y9.ta_2.q(15), null, c4.l_2.e, null, 0L, null, null, 0L, 0, false,
            0, 0, null, null, composer, 199680, 0, 131026)
        val fieldGap = 12f
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, fieldGap), composer)

        // Guardian address fields
        composerImpl.c0(923007592)
        // The list passed to every change, remove and add callback is newGuardiansList itself, the
        // same list this loop iterates.
        val addresses = newGuardiansList
        val rowScope = k1.d1_2.a
        val empty = f2.n_2.a
        val inputError = this.inputError
        // Each entry produces one row holding a text field and a remove button. The row's f0
        // sequence is matched by the s(true) call after the remove button, and a 6f spacer follows
        // each row.
        addresses.forEachIndexed { index, address ->
            val rowMeasurePolicy = k1.z0_2.a(k1.k_2.a, r2.b_2.k, composer, 48)
            val rowKeyHash = composerImpl.P
            val rowLocals = composerImpl.o()
            val rowMaterialized = ka.b_2.o(composer, modifier)
            val rowConstructor = p3.k_2.b
            if (composerImpl.a_4 !is f2.f_2) {
                y9.ta_2.s()
            }
            composerImpl.f0()
            if (composerImpl.O) {
                composerImpl.n(rowConstructor)
            } else {
                composerImpl.o0()
            }
            ah_2.k(composer, rowMeasurePolicy, p3.k_2.f)
            ah_2.k(composer, rowLocals, p3.k_2.e)
            if (composerImpl.O || composerImpl.Q() != rowKeyHash) {
                app.updater.ComposeHelper.setCompositeKeyHash(rowKeyHash, composerImpl, rowKeyHash, p3.k_2.g as Function2<*, *, Unit>)
            }
            ah_2.k(composer, rowMaterialized, p3.k_2.d)

            val fieldModifier = k1.c1_2.a(rowScope, 1.0f)
            val fieldColors = u9.oa_2.z(composer)
            val fieldShape = q1.f_2.a(mediumGap)
            composerImpl.c0(1881574149)
            // The text callback is rebuilt when composerImpl.f(index) returns true or when the
            // slot read by Q() holds the empty marker; otherwise the stored instance is reused.
            // Because ItemTextChange is bound to index and inputError, a cached instance always
            // refers to the index it was built for.
            val indexChanged = composerImpl.f(index)
            var onValueChange = composerImpl.Q()
            if (indexChanged || onValueChange === empty) {
                onValueChange = ItemTextChange(addresses, index, 2, inputError)
                composerImpl.l0(onValueChange)
            }
            composerImpl.s(false)
            val label = n2.c_2.b(composer, 1502066504, IndexedLabel(index, 24))
            a8_2.b(address, onValueChange as (String) -> Unit, fieldModifier, false, false, null, label, null, null,
                null, null, null, null, false, null, null, null, true, 0, 0, null, fieldShape, fieldColors, composer,
                1572864, 12582912, 0, 1966008)

            composerImpl.c0(1881574595)
            val removeIndexChanged = composerImpl.f(index)
            var onRemove = composerImpl.Q()
            // The remove callback follows the same rule under its own c0 key, with RemoveAtAction
            // bound to the list and index.
            if (removeIndexChanged || onRemove === empty) {
                onRemove = RemoveAtAction(addresses, index, 1)
                composerImpl.l0(onRemove)
            }
            composerImpl.s(false)
            i7.u0_2.e(onRemove as () -> Unit, null, false, null, null, GuardianSingletons.removeIconContent, composer,
                196608, 30)
            composerImpl.s(true)
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, 6f), composer)
        }

        // The add callback has no key to compare, so it is created only when g.c_2.m returns the
        // empty marker and is reused on every later pass.
        var onAdd = g.c_2.m(composerImpl, false, 923008551)
        if (onAdd === empty) {
            onAdd = AddItemAction(addresses, 1)
            composerImpl.l0(onAdd)
        }
        composerImpl.s(false)
        textButton(onAdd as () -> Unit, null, false, null, null, null, null, null, null,
            GuardianSingletons.addButtonContent, composer, 805306374, 510)
        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, fieldGap), composer)

        // Row with the two number fields
        val inputsMeasurePolicy = k1.z0_2.a(k1.k_2.h(fieldGap), r2.b_2.j, composer, 6)
        val inputsKeyHash = composerImpl.P
        val inputsLocals = composerImpl.o()
        val inputsMaterialized = ka.b_2.o(composer, modifier)
        val inputsConstructor = p3.k_2.b
        if (composerImpl.a_4 !is f2.f_2) {
            y9.ta_2.s()
        }
        composerImpl.f0()
        if (composerImpl.O) {
            composerImpl.n(inputsConstructor)
        } else {
            composerImpl.o0()
        }
        ah_2.k(composer, inputsMeasurePolicy, p3.k_2.f)
        ah_2.k(composer, inputsLocals, p3.k_2.e)
        if (composerImpl.O || composerImpl.Q() != inputsKeyHash) {
            app.updater.ComposeHelper.setCompositeKeyHash(inputsKeyHash, composerImpl, inputsKeyHash, p3.k_2.g as Function2<*, *, Unit>)
        }
        ah_2.k(composer, inputsMaterialized, p3.k_2.d)

        val firstNumber = this.firstNumber
        val firstValue = firstNumber.value
        val firstKeyboard = r1_2(0, null, 3, 0, 123)
        val firstModifier = k1.c1_2.a(rowScope, 1.0f)
        val firstColors = u9.oa_2.z(composer)
        val firstShape = q1.f_2.a(mediumGap)
        composerImpl.c0(-360793040)
        // Unlike the address callbacks, the FieldChange callbacks are checked only against the
        // empty marker, so each is built once. Both receive inputError; they differ in the number
        // state they take and in the last argument, 5 or 6.
        var onFirstChange = composerImpl.Q()
        if (onFirstChange === empty) {
            onFirstChange = FieldChange(firstNumber, inputError, 5)
            composerImpl.l0(onFirstChange)
        }
        composerImpl.s(false)
        a8_2.b(firstValue, onFirstChange as (String) -> Unit, firstModifier, false, false, null,
            GuardianSingletons.firstFieldLabel, null, null, null, null, null, null, false, null, firstKeyboard, null,
            true, 0, 0, null, firstShape, firstColors, composer, 1572912, 12779520, 0, 1933240)

        val secondNumber = this.secondNumber
        val secondValue = secondNumber.value
        val secondKeyboard = r1_2(0, null, 3, 0, 123)
        val secondModifier = k1.c1_2.a(rowScope, 1.0f)
        val secondColors = u9.oa_2.z(composer)
        val secondShape = q1.f_2.a(mediumGap)
        composerImpl.c0(-360792476)
        var onSecondChange = composerImpl.Q()
        if (onSecondChange === empty) {
            onSecondChange = FieldChange(secondNumber, inputError, 6)
            composerImpl.l0(onSecondChange)
        }
        composerImpl.s(false)
        a8_2.b(secondValue, onSecondChange as (String) -> Unit, secondModifier, false, false, null,
            GuardianSingletons.secondFieldLabel, null, null, null, null, null, null, false, null, secondKeyboard, null,
            true, 0, 0, null, secondShape, secondColors, composer, 1572912, 12779520, 0, 1933240)
        composerImpl.s(true)

        // Input error display
        val inputErrorText = inputError.value
        composerImpl.c0(923009965)
        if (inputErrorText != null) {
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, smallGap), composer)
            qb_2.b(inputErrorText, null, AppColors.error(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, (composerImpl.m(zc_2.a) as yc_2).l, composer, 0, 0, 65530)
        }
        composerImpl.s(false)

        // Error display
        val error = state.value.error
        composerImpl.c0(923010141)
        if (error != null) {
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, smallGap), composer)
            qb_2.b(j9_2.y(R.string.common_error_prefix, arrayOf<Any?>(error), composer), null,
                AppColors.error(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composerImpl.m(zc_2.a) as yc_2).l, composer, 0, 0, 65530)
        }
        composerImpl.s(false)

        // Tx hash display
        val txHash = state.value.txHash
        composerImpl.c0(923010368)
        // The hash passes through qg.o_2.E0 with 14 before it is formatted into guardian_tx, and
        // the line uses the success color.
        if (txHash != null) {
            androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, smallGap), composer)
            qb_2.b(j9_2.y(R.string.guardian_tx, arrayOf<Any?>(qg.o_2.E0(14, txHash)), composer), null,
                AppColors.success(composer), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                (composerImpl.m(zc_2.a) as yc_2).l, composer, 0, 0, 65530)
        }
        composerImpl.s(false)

        androidx.compose.foundation.layout.a_2.d(androidx.compose.foundation.layout.d_2.g(modifier, 16f), composer)

        // Submit button
        val submitEnabled = !state.value.locked
        val submitModifier = androidx.compose.foundation.layout.d_2.g(
            androidx.compose.foundation.layout.d_2.e(modifier, 1.0f),
            52f
        )
        val submitColors = a2.n0_2.a(AppColors.primary(composer), 0L, composer, 14)
        val submitShape = q1.f_2.a(fieldGap)
        filledButton(
            SubmitGuardianConfig(addresses, firstMessage, secondMessage, thirdMessage, fourthMessage, fifthMessage,
                viewModel, firstNumber, secondNumber, inputError),
            submitModifier, submitEnabled, submitShape, submitColors, null, null, null, null,
            n2.c_2.b(composer, 327864508, StateContent(state, 4)), composer, 805306416, 480
        )
        d1.h_2.A(modifier, 32f, composer, composerImpl, true)
    }
}
