/*
 * Packs many small UI pieces behind one three-argument function object. Each ComposeBlock carries
 * an integer kind and two untyped payloads, and invoke picks a builder by kind and forwards its
 * own three arguments to it. Kind 5 does plain Android text work by putting a typeface span on a
 * Spannable. Every other kind builds a composable lambda and calls it with the caller's arguments:
 * a modifier factory, a column or row body, a root screen, or padded content. The payloads are
 * cast inside the chosen branch, so the kind and the runtime types of arg and extra must agree, or
 * the cast throws when the block runs.
 */
package app.actions

import android.graphics.Typeface
import android.text.Spannable
import android.text.Spanned
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationModifier
import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.MagnifierSpringSpec
import androidx.compose.foundation.text.selection.OffsetDisplacementThreshold
import androidx.compose.foundation.text.selection.UnspecifiedSafeOffsetVectorConverter
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.android.style.TypefaceSpan
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.rememberNavController
import app.chat3.ChatUiState
import app.chat3.ChatViewModel2
import app.chat3.OnboardingUiState
import app.chat3.OnboardingViewModel
import app.chat3.SaveMessageAction
import app.chat3.WalletUiState
import app.chat.ui.Avatar
import app.components.InfoDialog
import app.compose.composeNested
import app.diagnostics.SettingsSearchItem
import app.main.AppViewModel
import app.screens.CallHistoryItem
import app.screens.HintText
import app.screens.SettingsDivider
import app.screens.SettingsItem
import app.screens.appTextFieldColors
import app.screens.emptyCallHistory
import app.screens.emptyContent
import app.screens.errorView
import app.screens.infoView
import app.screens.renderStore
import app.screens.shortAddress
import app.theme.ThemeMode
import app.theme.contentColor
import app.theme.enabledColor
import app.theme.errorColor
import app.theme.mutedColor
import app.theme.primary
import app.theme.secondary
import app.wallet3.format
import com.bratenor.messenger.data.entities.MessageReactionEntity
import com.bratenor.messenger.foss.R
import java.math.BigInteger
import kotlinx.coroutines.launch

/**
 * The invisible-member and invisible-reference suppressions let this file reach internal Compose
 * foundation members such as IndicationModifier, ContextMenuScope and the magnifier spring and
 * threshold values. The unchecked-cast suppression covers the many generic function-type casts on
 * arg and extra.
 */
@Suppress(
    "INVISIBLE_MEMBER",
    "INVISIBLE_REFERENCE",
    "UNCHECKED_CAST",
)
/**
 * A single class with no type parameters stands in for many different blocks. Kind chooses both
 * the builder and how arg and extra are cast. Because it implements Function3, an instance can be
 * passed wherever a three-argument function is expected, and that includes a composable lambda
 * that takes one parameter plus the composer and change flags.
 */
class ComposeBlock(
    val kind: Int,
    val arg: Any?,
    val extra: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Routing works by kind. Kinds 0, 2 and 3 share the modifier builder; kinds 1, 4, 10, 11 and
     * 13 share the column body; kind 6 is the root; kinds 7 and 8 are padded content; kind 5 is
     * handled inline. Every other value, including 9, 12 and any out-of-range number, falls to the
     * row body, whose own else branch treats it as the wallet label.
     */
    override operator fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? = when (kind) {
        0, 2, 3 -> callComposable(buildModifier(), p0, p1, p2)
        1, 4, 10, 11, 13 -> callComposable(composeSheet(), p0, p1, p2)
        // Nothing is composed here. The three arguments are a span style and a start and end
        // offset, not a composable parameter with composer and flags.
        5 -> {
            val span = arg as Spannable
            val body = extra as (FontFamily?, FontWeight, FontStyle, FontSynthesis) -> Any
            val c = p0 as SpanStyle
            val start = p1 as Int
            val end = p2 as Int
            // Unset style attributes are filled in before the resolver in extra is asked: Normal
            // weight, Normal style and FontSynthesis.All. A SpanStyle that sets only a font family
            // still resolves this way. The result must be a Typeface, or the cast throws.
            val face = body(
                c.fontFamily,
                c.fontWeight ?: FontWeight.Normal,
                c.fontStyle ?: FontStyle.Normal,
                c.fontSynthesis ?: FontSynthesis.All,
            ) as Typeface
            // With exclusive-exclusive flags, text inserted exactly at start or end does not take
            // the face. This branch yields Unit as its result.
            span.setSpan(TypefaceSpan(face), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        6 -> callComposable(composeRoot(), p0, p1, p2)
        7, 8 -> callComposable(composeContent(), p0, p1, p2)
        else -> callComposable(composeButton(), p0, p1, p2)
    }

    // A composable lambda takes the composer and its change flags after its own parameter.
    private fun callComposable(body: Any, p0: Any?, p1: Any?, p2: Any?): Any? =
        (body as Function3<Any?, Any?, Any?, Any?>).invoke(p0, p1, p2)

    /**
     * Returns a composable Modifier extension. Kind 0 draws an indication, kind 2 tracks hover,
     * and the else branch, kind 3, animates a magnifier center.
     */
    private fun buildModifier(): @Composable Modifier.() -> Modifier = {
        when (kind) {
            0 -> {
                // The instance is refreshed whenever the indication or the interaction source
                // changes. Keying remember on that instance means a new IndicationModifier is
                // built only when the instance identity changes, not on every recomposition.
                val instance = (arg as Indication).rememberUpdatedInstance(extra as InteractionSource)
                remember(instance) { IndicationModifier(instance) }
            }
            2 -> {
                // Launches in this scope are cancelled when the block leaves composition, so
                // pending hover emits do not outlive it.
                val scope = rememberCoroutineScope()
                // Holds the one live Enter interaction. Null means the pointer is not currently
                // counted as hovering.
                val hoverInteraction = remember { mutableStateOf<HoverInteraction.Enter?>(null) }
                // The pointer loop below runs for a long time. Reading the callback through
                // updated state lets it call the newest lambda without the loop having to restart.
                val onHoverChange = rememberUpdatedState(arg as (Boolean) -> Unit)
                val interactionSource = extra as MutableInteractionSource
                // When the block leaves composition or the source changes, any outstanding Enter
                // is closed with a matching Exit. tryEmit is used because a suspending emit cannot
                // run inside onDispose. The state is then reset so a later Enter can fire again.
                DisposableEffect(interactionSource) {
                    onDispose {
                        hoverInteraction.value?.let { interactionSource.tryEmit(HoverInteraction.Exit(it)) }
                        hoverInteraction.value = null
                    }
                }
                // Keyed on the interaction source, so a new source restarts the pointer loop
                // against that source.
                Modifier.pointerInput(interactionSource) {
                    awaitPointerEventScope {
                        // The loop has no exit of its own and ends only when the pointerInput
                        // coroutine is cancelled.
                        while (true) {
                            val event = awaitPointerEvent()
                            when (event.type) {
                                // The null check stops duplicate Enter events. If two Enter events
                                // arrive in a row, the second sees a stored interaction and emits
                                // nothing.
                                PointerEventType.Enter -> scope.launch {
                                    if (hoverInteraction.value == null) {
                                        val enter = HoverInteraction.Enter()
                                        interactionSource.emit(enter)
                                        hoverInteraction.value = enter
                                        onHoverChange.value(true)
                                    }
                                }
                                // An Exit arriving with no stored Enter is ignored. Otherwise the
                                // Exit wraps the same Enter object, so the source can pair the
                                // two, and the callback is told false.
                                PointerEventType.Exit -> scope.launch {
                                    hoverInteraction.value?.let {
                                        interactionSource.emit(HoverInteraction.Exit(it))
                                        hoverInteraction.value = null
                                        onHoverChange.value(false)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // This is kind 3: arg supplies the raw center and extra turns a center provider
                // into the platform magnifier modifier.
                val magnifierCenter = arg as () -> Offset
                val platformMagnifier = extra as (() -> Offset) -> Modifier
                // Wrapping the center in derived state means readers are notified only when the
                // computed Offset actually changes.
                val targetValue = remember { derivedStateOf(magnifierCenter) }
                // The animation starts at the current target, so the magnifier does not sweep in
                // from some other point on first show.
                val animatable = remember {
                    Animatable(targetValue.value, UnspecifiedSafeOffsetVectorConverter, OffsetDisplacementThreshold)
                }
                // Keyed on Unit, this collector starts once when the block enters composition and
                // runs until it leaves.
                LaunchedEffect(Unit) {
                    // Each distinct target launches a fresh animateTo. Animatable cancels any
                    // animation already running when a new animateTo begins, so the center always
                    // chases the latest target.
                    snapshotFlow { targetValue.value }.collect { target ->
                        launch { animatable.animateTo(target, MagnifierSpringSpec) }
                    }
                }
                // The animated value is read inside the provider lambda, so the magnifier picks up
                // each animation frame without recomposing this block.
                val animatedCenter = animatable.asState()
                platformMagnifier { animatedCenter.value }
            }
        }
    }

    /**
     * Builds ColumnScope content for the context menu, nested content, the payment sheet, the
     * reaction list and the settings search results.
     */
    private fun composeSheet(): @Composable ColumnScope.() -> Unit = {
        when (kind) {
            1 -> {
                // Remembered so the same item container survives recomposition.
                val scope = remember { ContextMenuScope() }
                val builder = arg as ContextMenuScope.() -> Unit
                val colors = extra as ContextMenuColors
                // Items are cleared before the builder runs, so every pass starts empty. Without
                // this step, each recomposition would append another copy of every menu item.
                scope.clearItems()
                builder(scope)
                scope.Content(colors)
            }
            4 -> {
                // Kind 4 only forwards both lambdas as they are to composeNested.
                val inner = arg as @Composable () -> Unit
                val modifier = extra as @Composable () -> Unit
                composeNested(inner, modifier)
            }
            10 -> {
                // This is the payment sheet. Everything it shows is read from s, and every edit or
                // tap is sent to vm.
                val s = arg as ChatUiState
                val vm = extra as ChatViewModel2
                Column(modifier = Modifier.fillMaxWidth().padding(24.dp).navigationBarsPadding()) {
                    Text(
                        text = stringResource(R.string.chat_pay_send_title),
                        color = contentColor(),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(modifier = Modifier.height(14.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The token list is fixed, and the highlighted button is the one equal to
                        // s.token. If s.token matches neither entry, neither button is
                        // highlighted.
                        val tokens = listOf("ETH", "USDC")
                        for (t in tokens) {
                            val selected = s.token == t
                            // weight(1f) inside the row splits the width evenly between the two
                            // token buttons.
                            Button(
                                onClick = { vm.selectPaymentToken(t) },
                                modifier = Modifier.weight(1f).height(44.dp),
                                shape = RoundedCornerShape(10.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = if (selected) primary() else secondary(),
                                ),
                            ) {
                                Text(
                                    text = t,
                                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    // The label and placeholder follow the selected token. For example, with token
                    // USDC the label reads "Amount, USDC" and the placeholder reads "0.00 USDC".
                    OutlinedTextField(
                        value = s.amount,
                        onValueChange = { vm.setPaymentAmount(it) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "Amount, ${s.token}") },
                        placeholder = { Text(text = "0.00 ${s.token}") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true,
                        shape = RoundedCornerShape(10.dp),
                        colors = appTextFieldColors(),
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    OutlinedTextField(
                        value = s.note,
                        onValueChange = { vm.setPaymentNote(it) },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(text = "Note") },
                        placeholder = { Text(text = "Optional") },
                        singleLine = true,
                        shape = RoundedCornerShape(10.dp),
                        colors = appTextFieldColors(),
                    )
                    // The spacer and error line appear only when s.error is non-null, so the
                    // layout stays compact with no error.
                    s.error?.let {
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = it,
                            modifier = Modifier.fillMaxWidth(),
                            color = errorColor(),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                    // Sending is allowed only when nothing is in flight and the amount is not
                    // blank. An amount of only spaces counts as blank and keeps the button
                    // disabled.
                    Button(
                        onClick = { vm.confirmSend() },
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                        enabled = !s.isSending && !s.amount.isBlank(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = primary()),
                    ) {
                        // While sending, a small spinner replaces the title. The enabled rule
                        // above also disables the button during that time.
                        if (s.isSending) {
                            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                        } else {
                            Text(text = stringResource(R.string.chat_pay_send_title))
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.chat_payment_footer),
                        modifier = Modifier.fillMaxWidth(),
                        color = mutedColor(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            11 -> {
                // Kind 11 lists reactions grouped by emoji, in the order the list is given.
                val grouped = arg as List<Pair<String, List<MessageReactionEntity>>>
                val wallet = extra as String
                Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                    Text(
                        text = stringResource(R.string.chat_reactor_sheet_title),
                        modifier = Modifier.padding(bottom = 8.dp),
                        color = contentColor(),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    for ((emoji, reactions) in grouped) {
                        // Each group header shows the emoji, two spaces and its count. A group
                        // with three reactions, for example, ends in 3.
                        Text(
                            text = "$emoji  ${reactions.size}",
                            modifier = Modifier.padding(top = 6.dp, bottom = 4.dp),
                            color = contentColor(),
                            style = MaterialTheme.typography.titleMedium,
                        )
                        for (r in reactions) {
                            // The comparison ignores case, so a sender of 0xAbC matches wallet
                            // 0xabc and shows the own-reply string instead of a shortened address.
                            val who = if (r.fromAddr.equals(wallet, true)) {
                                stringResource(R.string.chat_replying_to_you)
                            } else {
                                r.fromAddr.shortAddress()
                            }
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The same label goes to the avatar, so the avatar and the text
                                // name agree.
                                Avatar(preferredLabel = who, size = 28.dp, address = r.fromAddr)
                                Spacer(modifier = Modifier.width(10.dp))
                                Text(text = who, color = contentColor(), fontSize = 14.sp)
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
            else -> {
                // This is kind 13: a list of search results plus the shared state that records
                // which one was tapped.
                val items = arg as List<SettingsSearchItem>
                val opened = extra as MutableState<SettingsSearchItem?>
                // A divider goes only between rows: n items get n-1 dividers, and an empty list
                // draws nothing.
                items.forEachIndexed { index, item ->
                    if (index > 0) SettingsDivider()
                    // A blank subtitle is passed as null so the item draws no empty subtitle. A
                    // tap writes the item into the shared opened state.
                    SettingsItem(
                        title = item.title,
                        subtitle = if (item.subtitle.isBlank()) null else item.subtitle,
                        onClick = { opened.value = item },
                    )
                }
            }
        }
    }

    /**
     * Kind 6 root. The failed parameter picks empty content; otherwise extra decides between the
     * error view and the main screen tree.
     */
    private fun composeRoot(): @Composable (Boolean) -> Unit = { failed ->
        if (!failed) {
            emptyContent()
        } else {
            // When this flag is true the error view shows. Its retry sets the flag to false, and
            // the next recomposition switches to the main tree.
            val retryKey = extra as MutableState<Boolean>
            if (retryKey.value) {
                // Remembering the callback hands errorView the same lambda instance on every
                // recomposition.
                val onRetry = remember { { retryKey.value = false } }
                errorView(onRetry)
            } else {
                // The nav controller is remembered only while this branch stays composed. Leaving
                // for the error view and coming back creates a fresh controller.
                val navController = rememberNavController()
                renderStore(navController, arg as AppViewModel)
                infoView()
                InfoDialog()
            }
        }
    }

    /**
     * Builds content that receives PaddingValues: the word verification form for kind 7 and the
     * call history list for kind 8.
     */
    private fun composeContent(): @Composable (PaddingValues) -> Unit = { p0 ->
        when (kind) {
            7 -> {
                // Kind 7 asks the user to re-enter the words picked in verifyIndices. Each
                // keystroke goes to the view model by index.
                val state = arg as OnboardingUiState
                val viewModel = extra as OnboardingViewModel
                Column(modifier = Modifier.fillMaxSize().padding(p0).padding(24.dp)) {
                    Text(
                        text = stringResource(R.string.onboarding_enter_verify_words),
                        color = enabledColor(),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // One field is drawn per index, in list order, and zero-based indices are
                    // shown one-based. For example, index 4 is labelled "Word 5". An index with no
                    // stored input shows an empty field.
                    for (wordIndex in state.verifyIndices) {
                        OutlinedTextField(
                            value = state.verifyInputs[wordIndex] ?: "",
                            onValueChange = { viewModel.setVerifyWord(wordIndex, it) },
                            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                            label = { Text(text = "Word ${wordIndex + 1}") },
                            keyboardOptions = KeyboardOptions(
                                capitalization = KeyboardCapitalization.None,
                                imeAction = ImeAction.Next,
                            ),
                            singleLine = true,
                            shape = RoundedCornerShape(12.dp),
                            colors = appTextFieldColors(),
                        )
                    }
                    state.error?.let {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(text = it, color = errorColor(), style = MaterialTheme.typography.bodySmall)
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    // Continue is enabled only when every requested word is non-blank. With an
                    // empty verifyIndices list, all returns true, so the button is enabled.
                    Button(
                        onClick = { viewModel.verifyAndContinue() },
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                        enabled = state.verifyIndices.all { !state.verifyInputs[it].isNullOrBlank() },
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = primary()),
                    ) {
                        Text(text = stringResource(R.string.onboarding_create_wallet_continue))
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    TextButton(
                        onClick = { viewModel.back() },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(text = stringResource(R.string.common_back))
                    }
                }
            }
            else -> {
                // Kind 8 hands the list as State, so CallHistoryList reads the current value
                // itself. The click handler is passed through as it is.
                CallHistoryList(p0, arg as State<List<Any>>, extra as (Any) -> Unit)
            }
        }
    }

    /**
     * Builds RowScope content: a save label for kind 9, a theme hint for kind 12, and the wallet
     * token label for everything else.
     */
    private fun composeButton(): @Composable RowScope.() -> Unit = {
        when (kind) {
            9 -> {
                // Kind 9 compares a draft string with the value held by the save action.
                val draft = arg as String
                val onEvent = extra as SaveMessageAction
                // The label is highlighted only for a real change. An empty draft, or a draft
                // equal to the saved value, leaves it in the plain enabled color.
                val changed = draft.isNotEmpty() && draft != onEvent.value
                Text(
                    text = "Сохранить",
                    color = if (changed) primary() else enabledColor(),
                )
            }
            12 -> {
                // Kind 12 shows the label for the current theme mode, or a dash when the map has
                // no entry for it.
                val labels = arg as Map<ThemeMode, String>
                val currentKey = extra as ThemeMode
                HintText(text = labels[currentKey] ?: "—")
            }
            else -> {
                // This branch is reached by every kind not matched earlier. It shows the send
                // token and an optional fee.
                val state = arg as WalletUiState
                val fee = extra as BigInteger?
                Text(
                    text = buildString {
                        append(state.sendToken.symbol)
                        // With a null fee only the symbol is shown. Otherwise a separator follows,
                        // then the fee formatted with the token's decimals and 6 as format's
                        // arguments.
                        append(fee?.let { " · " + it.format(state.sendToken.decimals, 6) } ?: "")
                    },
                    color = contentColor(),
                )
            }
        }
    }
}
