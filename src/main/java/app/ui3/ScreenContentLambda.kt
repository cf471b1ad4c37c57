/*
 * Renders one of many small Compose pieces, or runs one of a few plain callbacks, chosen by the
 * integer kind stored with four untyped captured values. invoke is the single entry point. Kinds
 * 14 and 18 run callbacks on their two arguments. Other kinds from 0 to 22 treat the arguments as
 * a Composer and a change mask and go through render to a private render method or an inline
 * branch. Any kind outside 0 to 22 parses an extended timestamp zip extra field. Each branch casts
 * fieldA to fieldD to the types it expects, so whoever builds an instance must pair each kind with
 * values of exactly those types, or the cast throws ClassCastException.
 */
package app.ui3

import app.compose.d4_2
import app.compose.d6_2
import app.compose.e4_2
import app.compose.f4_2
import app.compose.g2_2
import app.compose.p2_2
import app.compose.t2_2
import app.compose.tc_2
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.actions.ClickAction
import app.actions.ListContent
import app.avatar.Avatar
import app.backup.BackupAction
import app.backup.BackupSlots
import app.backup.RestoreSlots
import app.data.Store
import app.dialogs.BackButton
import app.dialogs.DialogSlots
import app.forms.FormCallback
import app.forms.FormSlots
import app.grid.ResultGrid
import app.keys.KeyStorage
import app.labels.ButtonLabel
import app.model.AddServerTask
import app.model.AntispamSettings
import app.model.BotCheckStatus
import app.model.BotForm
import app.model.ChatHeader
import app.model.ChatViewModel
import app.model.ServerViewModel
import app.notify.ErrorToast
import app.panels.BotFieldSlots
import app.panels.ConfirmAction
import app.panels.MenuItems
import app.picker.ButtonSlots
import app.picker.SearchCategory
import app.picker.SearchSlots
import app.pin.PinAction
import app.pin.PinSlots
import app.privacy.PrivacySlots
import app.security.SecuritySlots
import app.shared.BarActions
import app.shared.CopyAction
import app.shared.SaveAction
import app.shared.SettingsSlots
import app.shared.ShareSlots
import app.shared.startOfDay
import app.slots.SlotContent
import app.theme.accentColor
import app.theme.barColor
import app.theme.dividerColor
import app.theme.errorColor
import app.theme.mutedColor
import app.theme.textColor
import app.theme.verifiedColor
import app.widgets.StatusIndicator
import app.widgets.formatSlowMode
import com.bratenor.messenger.foss.R
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Compose lambda for a screen; [kind] selects which section is rendered.
 */
@Suppress("UNCHECKED_CAST")
class ScreenContentLambda(
    private val fieldA: Any?,
    private val fieldB: Any?,
    private val fieldC: Any?,
    private val fieldD: Any?,
    private val kind: Int,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * Reorders its arguments so the three states become fieldA, fieldB and fieldC and the
     * three-argument callback becomes fieldD. It fixes kind to 22, which render has no branch for,
     * so this instance always reaches render's else branch, the restore confirmation button.
     */
    constructor(
        content: Function3<*, *, *, *>,
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
    ) : this(first, second, third, content, 22)

    /**
     * Cross-fades one panel of an animated switch: the panel is fully opaque while the transition
     * targets fieldC and fully transparent otherwise, animated with the supplied spec.
     */
    @Composable
    private fun renderPanel(composer: Composer, changed: Int) {
        // When the change mask's low bits equal 2 and the composer allows skipping, nothing this
        // group depends on has changed, so the previous output is kept and nothing is emitted.
        // Each render method below starts with the same guard.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // fieldA must be a Transition, fieldB a Float animation spec, fieldD a composable taking
        // one argument, and fieldC the state value this panel stands for.
        val transition = fieldA as Transition<Any?>
        val animationSpec = fieldB as FiniteAnimationSpec<Float>
        val target = fieldC
        val content = fieldD as @Composable (Any?) -> Unit
        // Target alpha is 1 when the transition's state equals this panel's target and 0
        // otherwise, so for a panel whose target is B, a move from A to B fades it from 0 to 1
        // over the given spec.
        val alpha = transition.animateFloat(transitionSpec = { animationSpec }) { state ->
            if (state == target) 1f else 0f
        }
        // Alpha is read inside the graphicsLayer block, so each animation frame changes only the
        // layer rather than recomposing the content. The content is always composed and laid out;
        // a hidden panel is just drawn at alpha 0.
        Box(Modifier.graphicsLayer { this.alpha = alpha.value }) {
            content(target)
        }
    }

    /**
     * Makes fieldA, cast to v1.g1_2, the value of the composition local v1.h1_2.a. The content
     * built from fieldB, fieldC and fieldD is composed inside that provider and sees this value.
     */
    @Composable
    private fun renderThemedContent(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        CompositionLocalProvider(
            v1.h1_2.a provides (fieldA as v1.g1_2),
            content = g1.r_2(fieldB as Modifier, fieldC as v1.y0_2, fieldD as @Composable () -> Unit, 2),
        )
    }

    /**
     * Reads the picker values from fieldA and passes them to d4_2.k together with the other three
     * captured values.
     */
    @Composable
    private fun renderListItem(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The same fieldA object is cast to three types (e4_2, f4_2 and a2.i0_2), so it must
        // implement all three.
        val state = fieldA as e4_2
        val selectableState = state as f4_2
        val selectedDateMillis = selectableState.c()
        val baseState = state as a2.i0_2
        val displayedMonthMillis = (baseState.d.value as b2.i0_2).e
        val displayMode = selectableState.b()
        // Both callbacks are keyed on the state object, so they are built once and rebuilt only
        // when a different state instance is passed in.
        val onDateSelected = remember(state) { t2_2(state, 1) }
        val onDisplayedMonthChange = remember(state) { t2_2(state, 2) }
        d4_2.k(
            selectedDateMillis,
            displayedMonthMillis,
            displayMode,
            onDateSelected,
            onDisplayedMonthChange,
            fieldB as b2.g0_2,
            baseState.a,
            fieldC as p2_2,
            baseState.b,
            fieldD as g2_2,
        )
    }

    /**
     * Lays out the middle slot of a row: it takes all width left over by the other row children,
     * with inner padding only on the sides that have a slot.
     */
    @Composable
    private fun renderColumnContent(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val scope = fieldA as RowScope
        val leading = fieldB as (@Composable () -> Unit)?
        val trailing = fieldC as (@Composable () -> Unit)?
        val content = fieldD as @Composable () -> Unit
        // weight needs the RowScope held in fieldA. Start padding is d6_2.c only when a leading
        // slot exists and end padding only when a trailing slot exists. With no leading slot and a
        // trailing slot, the content gets 0.dp on the start side and d6_2.c on the end.
        val modifier = with(scope) { Modifier.weight(1f) }.padding(
            start = if (leading != null) d6_2.c else 0.dp,
            end = if (trailing != null) d6_2.c else 0.dp,
        )
        Box(modifier) {
            content()
        }
    }

    /**
     * Search panel: a single-line query field, category chips shown only while the query is blank,
     * then either a fixed-height empty message or a grid of results handed to ResultGrid with the
     * onSelect callback.
     */
    @Composable
    private fun renderFilterList(composer: Composer, changed: Int) {
        // Same skip guard, but the mask is tested with 0xb instead of 3. Every branch from here on
        // uses 0xb.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The results are precomputed by the caller. This method only renders them and writes user
        // input back into the query and category states.
        val results = fieldA as List<*>
        val query = fieldB as MutableState<String>
        val category = fieldC as MutableState<SearchCategory>
        val onSelect = fieldD as Function1<*, *>
        Column(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
            val colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textColor(),
                unfocusedTextColor = textColor(),
                cursorColor = accentColor(),
                focusedBorderColor = accentColor(),
                unfocusedBorderColor = dividerColor(),
            )
            // onValueChange writes every keystroke into query, which recomposes this lambda with
            // the new text. The lambda is remembered, so the same instance is reused across
            // recompositions.
            OutlinedTextField(
                value = query.value,
                onValueChange = remember { { text: String -> query.value = text } },
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp, bottom = 6.dp),
                placeholder = SearchSlots.placeholder,
                leadingIcon = SearchSlots.searchIcon,
                trailingIcon = SlotContent(query, 3),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                singleLine = true,
                shape = RoundedCornerShape(16.dp),
                colors = colors,
            )
            // Category chips are only offered while no query is typed
            if (query.value.isBlank()) {
                // horizontalScroll lets the chips run past the screen edge instead of wrapping or
                // squeezing.
                Row(
                    Modifier.fillMaxWidth().padding(bottom = 6.dp).horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    // One chip per SearchCategory value, in declaration order. Tapping a chip
                    // replaces category.value, so exactly one chip is highlighted at a time.
                    for (option in SearchCategory.values()) {
                        // The selected chip gets the accent color at 18 percent alpha as its
                        // background. Every other chip has a transparent background.
                        val selected = option == category.value
                        Box(
                            Modifier.clip(RoundedCornerShape(10.dp))
                                .background(if (selected) accentColor().copy(alpha = 0.18f) else Color.Transparent)
                                .clickable(onClick = remember(option) { { category.value = option } })
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                        ) {
                            Text(option.label, fontSize = 22.sp)
                        }
                    }
                }
                HorizontalDivider(color = dividerColor())
            }
            // The empty message and the grid both use heightIn 280 to 380 dp, so the panel keeps
            // roughly the same height when results appear or disappear.
            if (results.isEmpty()) {
                Box(
                    Modifier.fillMaxWidth().heightIn(280.dp, 380.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Fixed message text shown when there are no results, in muted color.
                    Text(
                        "\u041d\u0438\u0447\u0435\u0433\u043e \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u043e",
                        color = mutedColor(),
                        fontSize = 14.sp,
                    )
                }
            } else {
                // Adaptive columns fit as many cells of at least 44 dp as the width allows. A 300
                // dp wide grid gets 6 columns, since 300 / 44 is about 6.8.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(44.dp),
                    modifier = Modifier.fillMaxWidth().heightIn(280.dp, 380.dp),
                    contentPadding = PaddingValues(8.dp),
                    content = ResultGrid(results, onSelect),
                )
            }
        }
    }

    /**
     * A text button whose click is a ClickAction built from the context, key storage and two
     * states, with selector 9. Its label comes from ButtonSlots.label.
     */
    @Composable
    private fun renderToolbar(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        TextButton(
            onClick = ClickAction(
                fieldA as Context,
                fieldB as KeyStorage,
                fieldC as MutableState<*>,
                fieldD as MutableState<*>,
                9,
            ),
            content = ButtonSlots.label,
        )
    }

    /**
     * Bot creation fields: a username field with an error outline, a status line under it, and a
     * multi-line description field.
     */
    @Composable
    private fun renderBotCheckStatus(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val status = fieldA as BotCheckStatus
        val username = fieldB as MutableState<String>
        val form = fieldC as BotForm
        val description = fieldD as MutableState<String>
        Column(Modifier) {
            // The username field is outlined as an error only for Invalid and Taken. Idle,
            // Checking, Available and Unknown all show a normal outline.
            val isError = status == BotCheckStatus.Invalid || status == BotCheckStatus.Taken
            // Edits go through FormCallback with the form and the username state rather than a
            // direct assignment, so the form sees every username change.
            OutlinedTextField(
                value = username.value,
                onValueChange = FormCallback(3, form, username),
                modifier = Modifier.fillMaxWidth(),
                label = BotFieldSlots.usernameLabel,
                placeholder = BotFieldSlots.usernamePlaceholder,
                isError = isError,
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None),
                singleLine = true,
            )
            Spacer(Modifier.height(4.dp))
            // The when covers every BotCheckStatus value listed. Each status picks its string and
            // color together: Available uses the accent color, Invalid and Taken use the error
            // color, and the rest are muted.
            val (statusText, statusColor) = when (status) {
                BotCheckStatus.Idle -> stringResource(R.string.bots_check_idle) to mutedColor()
                BotCheckStatus.Invalid -> stringResource(R.string.bots_check_invalid) to errorColor()
                BotCheckStatus.Checking -> stringResource(R.string.bots_check_checking) to mutedColor()
                BotCheckStatus.Available -> stringResource(R.string.bots_check_available) to accentColor()
                BotCheckStatus.Taken -> stringResource(R.string.bots_check_taken) to errorColor()
                BotCheckStatus.Unknown -> stringResource(R.string.bots_check_unknown) to mutedColor()
            }
            Text(statusText, color = statusColor, style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.height(12.dp))
            // The description field writes straight into its state with a remembered lambda and is
            // not single line, so it can grow to several lines.
            OutlinedTextField(
                value = description.value,
                onValueChange = remember { { text: String -> description.value = text } },
                modifier = Modifier.fillMaxWidth(),
                label = BotFieldSlots.descriptionLabel,
                singleLine = false,
            )
        }
    }

    /**
     * Save button for an edited antispam text: enabled only when the trimmed input is non-empty
     * and differs from the saved settings.text.
     */
    @Composable
    private fun renderInputField(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val settings = fieldA as AntispamSettings
        val onSave = fieldB as Function1<*, *>
        val input = fieldC as MutableState<String>
        val editing = fieldD as MutableState<*>
        val trimmed = input.value.trim().toString()
        // With input "  hi " and saved text "hi", trimmed is "hi", equal to the saved value, so
        // the button stays disabled. Blank input gives length 0 and is also disabled.
        val enabled = trimmed.length > 0 && trimmed != settings.text
        // Keyed on onSave and trimmed, so a new SaveAction carrying the current trimmed text is
        // built whenever the text changes. The same action is reused while the text stays the
        // same.
        val onClick = remember(onSave, trimmed) { SaveAction(onSave, trimmed, editing, 0) }
        TextButton(
            onClick = onClick,
            enabled = enabled,
            content = ButtonLabel(9, trimmed, settings),
        )
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun render(composer: Composer, changed: Int) {
        // Kinds 14 and 18 have no branch here because invoke handles them before calling render.
        // Kind 22, and any other unmatched kind, falls to the else branch.
        when (kind) {
            0 -> renderPanel(composer, changed)
            1 -> renderThemedContent(composer, changed)
            2 -> renderListItem(composer, changed)
            3 -> renderColumnContent(composer, changed)
            4 -> renderFilterList(composer, changed)
            5 -> renderToolbar(composer, changed)
            // Save button on the accent color with a ClickAction of selector 11 built from
            // preferences, context and two states. The captured values are passed straight through
            // with no checks here.
            6 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                Button(
                    onClick = ClickAction(
                        fieldA as SharedPreferences,
                        fieldB as Context,
                        fieldC as MutableState<*>,
                        fieldD as MutableState<*>,
                        11,
                    ),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = accentColor()),
                    content = FormSlots.saveLabel,
                )
            }
            7 -> renderBotCheckStatus(composer, changed)
            8 -> renderInputField(composer, changed)
            // Slow mode row: tapping anywhere on the row opens a dropdown, and the row shows the
            // current setting formatted by formatSlowMode.
            9 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val expanded = fieldA as MutableState<Boolean>
                val context = fieldB as Context
                val settings = fieldC as AntispamSettings
                val onChange = fieldD as Function1<*, *>
                Box {
                    // The Row and the DropdownMenu share the surrounding Box, so the menu is
                    // placed relative to the row that opened it.
                    Row(
                        Modifier.fillMaxWidth()
                            .clickable(onClick = remember { { expanded.value = true } })
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            Icons.Filled.Timer,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = mutedColor(),
                        )
                        Spacer(Modifier.width(12.dp))
                        Text(
                            stringResource(R.string.antispam_slow_mode),
                            Modifier.weight(1f),
                            color = textColor(),
                            fontSize = 14.sp,
                        )
                        // Shows settings.slowMode as formatted text in the accent color. The text
                        // changes only when a new settings object is captured.
                        Text(
                            formatSlowMode(settings.slowMode, context),
                            color = accentColor(),
                            fontSize = 14.sp,
                        )
                    }
                    // Dismissing the menu sets expanded to false. MenuItems also receives the
                    // expanded state along with onChange, so picking an item can close the menu
                    // too.
                    DropdownMenu(
                        expanded = expanded.value,
                        onDismissRequest = remember { { expanded.value = false } },
                        content = MenuItems(onChange, context, expanded, 3),
                    )
                }
            }
            // Text button whose click is a ClickAction with selector 14, built from a callback,
            // context, a state and a tc_2 value.
            10 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                TextButton(
                    onClick = ClickAction(
                        fieldA as Function1<*, *>,
                        fieldB as Context,
                        fieldC as MutableState<*>,
                        fieldD as tc_2,
                        14,
                    ),
                    content = SettingsSlots.label,
                )
            }
            // Text button that runs CopyAction on the given string with context and two states.
            // Its label comes from ShareSlots.label.
            11 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                TextButton(
                    onClick = CopyAction(
                        fieldA as Context,
                        fieldB as String,
                        fieldC as MutableState<*>,
                        fieldD as MutableState<*>,
                        0,
                    ),
                    content = ShareSlots.label,
                )
            }
            // Chat header: avatar, name, a loading indicator, a verified or unverified badge, and
            // a presence line under the name.
            12 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val chat = fieldA as ChatViewModel
                // Both flows are collected as Compose state, so a change in verification or
                // loading recomposes only this header.
                val verified = chat.isVerified.collectAsState()
                val loading = chat.isLoading.collectAsState()
                val name = fieldB as String
                val avatar = fieldC as String?
                val header = fieldD as State<ChatHeader>
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Avatar(name, 36.dp, header.value.isOnline, avatar)
                    Spacer(Modifier.width(10.dp))
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                name,
                                color = textColor(),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium,
                            )
                            // The loading indicator and its 6 dp spacer appear only while
                            // isLoading is true. The badge always appears after them.
                            if (loading.value) {
                                Spacer(Modifier.width(6.dp))
                                StatusIndicator()
                            }
                            Spacer(Modifier.width(6.dp))
                            // Verified chats get the Verified icon in the verified color. All
                            // others get the Shield icon in muted color, with a matching content
                            // description for each case.
                            Icon(
                                if (verified.value) Icons.Filled.Verified else Icons.Filled.Shield,
                                contentDescription = stringResource(
                                    if (verified.value) R.string.chat_verified_badge_cd
                                    else R.string.chat_unverified_badge_cd
                                ),
                                modifier = Modifier.size(14.dp),
                                tint = if (verified.value) verifiedColor() else mutedColor(),
                            )
                        }
                        val isTyping = header.value.isTyping
                        val isOnline = header.value.isOnline
                        val lastSeen = header.value.lastSeen
                        // The end-to-end badge text is the default. It is replaced, in priority
                        // order, by typing, then online, then a last-seen phrase. It stays only
                        // when the peer is not typing, not online and lastSeen is null.
                        var presence = stringResource(
                            if (verified.value) R.string.chat_e2e_verified else R.string.chat_e2e_badge
                        )
                        if (isTyping) {
                            presence = stringResource(R.string.chat_presence_typing)
                        } else if (isOnline) {
                            presence = stringResource(R.string.chat_presence_online)
                        } else if (lastSeen != null) {
                            // Time is read once per composition, so a "just now" label does not
                            // turn into a time on its own; it changes only when something
                            // recomposes the header.
                            val now = System.currentTimeMillis()
                            val today = startOfDay(now)
                            val seenDay = startOfDay(lastSeen)
                            val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(lastSeen))
                            // Under 60000 ms means just now. If lastSeen was 30 s ago, that label
                            // wins even when the day boundary fell between the two times.
                            presence = if (now - lastSeen < 60000L) {
                                stringResource(R.string.chat_presence_just_now)
                            } else if (seenDay == today) {
                                // Same calendar day as now, per startOfDay, shows "today at" with
                                // the HH:mm time in the default locale.
                                stringResource(R.string.chat_presence_today_at, time)
                            } else if (seenDay == today - 86400000L) {
                                // A seen day exactly 86400000 ms before today's start counts as
                                // yesterday. Anything older shows a "d MMM" date plus the time.
                                stringResource(R.string.chat_presence_yesterday_at, time)
                            } else {
                                val date = SimpleDateFormat("d MMM", Locale.getDefault()).format(Date(lastSeen))
                                stringResource(R.string.chat_presence_date_at, date, time)
                            }
                        }
                        val presenceStyle = MaterialTheme.typography.labelSmall
                        // Color follows the same priority as the text: accent for typing or
                        // online, muted for any last-seen time, and verified color only when the
                        // e2e badge text is shown for a verified chat.
                        val presenceColor = if (header.value.isTyping) {
                            accentColor()
                        } else if (header.value.isOnline) {
                            accentColor()
                        } else if (header.value.lastSeen != null) {
                            mutedColor()
                        } else if (verified.value) {
                            verifiedColor()
                        } else {
                            mutedColor()
                        }
                        Text(presence, color = presenceColor, style = presenceStyle)
                    }
                }
            }
            // List of items capped at 200 dp high; taller content scrolls inside the lazy column.
            // Its items come from ListContent with the chat model and a state.
            13 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                LazyColumn(
                    modifier = Modifier.heightIn(max = 200.dp),
                    content = ListContent(
                        fieldA as List<*>,
                        fieldB as String,
                        fieldC as ChatViewModel,
                        fieldD as State<*>,
                        8,
                    ),
                )
            }
            // Privacy text button whose click is a ClickAction with selector 20, built from
            // context, a p2.v_2 value, a two-argument callback and a state.
            15 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                TextButton(
                    onClick = ClickAction(
                        fieldA as Context,
                        fieldB as p2.v_2,
                        fieldC as Function2<*, *, *>,
                        fieldD as MutableState<*>,
                        20,
                    ),
                    content = PrivacySlots.label,
                )
            }
            // Text button whose click is a ClickAction with selector 21 that receives a coroutine
            // scope and the Store, so its work can run in that scope.
            16 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                TextButton(
                    onClick = ClickAction(
                        fieldA as CoroutineScope,
                        fieldB as MutableState<*>,
                        fieldC as Store,
                        fieldD as MutableState<*>,
                        21,
                    ),
                    content = DialogSlots.label,
                )
            }
            // Top bar whose title, back button and actions all receive the same visible state, so
            // they read and change one shared value. fieldB is the back callback.
            17 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val visible = fieldA as MutableState<*>
                TopAppBar(
                    title = SlotContent(visible, 24),
                    navigationIcon = BackButton(fieldB as Function0<*>, visible, 0),
                    actions = BarActions(visible, fieldC as MutableState<*>, fieldD as MutableState<*>, 1),
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = barColor()),
                )
            }
            // Button on the error color, unlike the accent used by the other filled buttons here.
            // Its ClickAction gets a coroutine scope, a state, context and a callback, with
            // selector 22.
            19 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                Button(
                    onClick = ClickAction(
                        fieldA as CoroutineScope,
                        fieldB as MutableState<*>,
                        fieldC as Context,
                        fieldD as Function0<*>,
                        22,
                    ),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = errorColor()),
                    content = SecuritySlots.label,
                )
            }
            // PIN confirm button. "123" leaves it disabled and "1234" or longer enables it. There
            // is no upper bound here.
            20 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val pin = fieldA as MutableState<String>
                val enabled = pin.value.length >= 4
                Button(
                    onClick = PinAction(fieldB as Context, fieldC as Function0<*>, pin, fieldD as MutableState<*>, 1),
                    enabled = enabled,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = accentColor()),
                    content = PinSlots.label,
                )
            }
            // Backup text button that hands context and three states to BackupAction with selector
            // 2.
            21 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                TextButton(
                    onClick = BackupAction(
                        fieldA as Context,
                        fieldB as MutableState<*>,
                        fieldC as MutableState<*>,
                        fieldD as MutableState<*>,
                        2,
                    ),
                    content = BackupSlots.label,
                )
            }
            else -> {
                // Restore confirmation, reached for kind 22 from the secondary constructor.
                // ConfirmAction is remembered on onConfirm only, so it keeps the three states
                // captured when it was first built.
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val onConfirm = fieldD as Function3<*, *, *, *>
                val first = fieldA as MutableState<*>
                val second = fieldB as MutableState<*>
                val third = fieldC as MutableState<*>
                val onClick = remember(onConfirm) { ConfirmAction(onConfirm, first, second, third, 1) }
                TextButton(onClick = onClick, content = RestoreSlots.label)
            }
        }
    }

    /**
     * Dispatches on kind before any type assumption about the arguments. For 14 and 18 they are
     * plain values, for 0 to 22 a Composer and change mask, and otherwise a header id and data
     * size.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            // Add server: closes the dialog flag first, then starts AddServerTask in the model's
            // viewModelScope with the name, addresses and success and error callbacks. The flag is
            // cleared even if the task later fails.
            14 -> {
                val name = p1 as String
                val addrs = p2 as List<*>
                (fieldB as MutableState<Boolean>).value = false
                val model = fieldA as ServerViewModel
                val onSuccess = FormCallback(13, fieldC as Function2<*, *, *>, name)
                val onError = ErrorToast(17, fieldD as Context)
                // viewModelScope ties the job to the model's lifetime, so it is cancelled when the
                // model is cleared rather than when this composable leaves.
                model.viewModelScope.launch(block = AddServerTask(model, name, addrs, onSuccess, onError, null))
            }
            // Closes the flag in fieldC. With showInline true, msg goes into the fieldD state for
            // display. Otherwise fieldA is called with the fixed string in fieldB and msg.
            18 -> {
                val msg = p1 as String
                val showInline = p2 as Boolean
                (fieldC as MutableState<Boolean>).value = false
                if (showInline) {
                    (fieldD as MutableState<String>).value = msg
                } else {
                    (fieldA as Function2<String, String, *>).invoke(fieldB as String, msg)
                }
            }
            in 0..22 -> render(p1 as Composer, (p2 as Number).toInt())
            else -> {
                // Neither value is checked against a range here. Any header id other than the one
                // tested below is ignored and nothing is read from the source.
                val headerId = (p1 as Number).toInt()
                val dataSize = (p2 as Number).toLong()
                // Extended timestamp extra field of a zip entry
                if (headerId == 21589) {
                    // Even with no flags set, at least one byte is needed to hold the flag byte
                    // itself, so a zero size fails at once.
                    if (dataSize < 1L) {
                        throw IOException("bad zip: extended timestamp extra too short")
                    }
                    val source = fieldA as vh.j_2
                    // Flag bits 0, 1 and 2 say whether the modified, accessed and created times
                    // follow, in that order.
                    val flags = source.readByte().toInt()
                    val hasModified = (flags and 1) == 1
                    val hasAccessed = (flags and 2) == 2
                    val hasCreated = (flags and 4) == 4
                    // The size is one flag byte plus four per time present, with the created time
                    // added only in the check below. With flags 3, requiredSize is 5 + 4 = 9; with
                    // flags 7 the check needs 13.
                    var requiredSize = if (hasModified) 5L else 1L
                    if (hasAccessed) {
                        requiredSize += 4L
                    }
                    // The whole size is validated before any time is read, so a short field throws
                    // without touching the three refs.
                    if (dataSize < (if (hasCreated) requiredSize + 4L else requiredSize)) {
                        throw IOException("bad zip: extended timestamp extra too short")
                    }
                    // Values are read in flag order and each is scaled by 1000 before being
                    // stored. A time whose flag is clear leaves its ref unchanged.
                    if (hasModified) {
                        (fieldB as Ref.LongRef).element = source.U() * 1000L
                    }
                    if (hasAccessed) {
                        (fieldC as Ref.LongRef).element = source.U() * 1000L
                    }
                    if (hasCreated) {
                        (fieldD as Ref.LongRef).element = source.U() * 1000L
                    }
                }
            }
        }
    }
}
