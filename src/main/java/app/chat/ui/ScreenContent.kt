/*
 * Stores the arguments of one of three screens in a shared set of untyped slots and draws either
 * the cloud password form or the starred message list from them. Each constructor fixes variant
 * and assigns its parameters to mainState, textState, auxState, messageState, firstArg, secondArg,
 * thirdArg and ownerArg in its own order. Content switches on variant and casts the slots back to
 * the types that constructor stored. The MutableState objects belong to the caller and are read
 * and written directly, so edits made here reach the caller. Saving, loading sender names,
 * building the list and saving tags are handed to objects built from these states.
 */
package app.chat.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.data.GroupDao
import app.chat.data.MessageDao
import app.chat.data.UserDao
import app.wallet.Identity as IdentityStore
import app.settings.CloudPasswordComposables
import app.settings.SaveCloudPasswordAction
import app.diagnostics.SettingActionHandler as SaveMessageTagsAction
import app.starred.StarredListContent
import app.starred.StarredSenderNamesLoader
import app.ui.components.StarredEmptyIllustration
import app.core.EmojiTagPicker as TagsEditDialog
import app.compose.AppColors
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineScope

/**
 * Content shared by three screens: the emergency bottom sheet (variant 0),
 * the cloud password settings (variant 1) and the starred messages list (variant 2).
 */
@Suppress("UNCHECKED_CAST")
class ScreenContent {
    /**
     * Chooses which slot layout applies: 1 for the password constructor, 2 for the starred list
     * constructor and 0 for the emergency constructor; Content reads the slots only according to
     * this value.
     */
    val variant: Int
    /**
     * Holds the password-exists flag in variant 1, the message list in variant 2 and the emergency
     * status in variant 0.
     */
    val mainState: MutableState<*>
    /**
     * Holds the current password text in variant 1, the tag list in variant 2 and the message text
     * in variant 0.
     */
    val textState: MutableState<*>
    /**
     * Holds the loading flag in variant 1, the selected tag in variant 2 and the sent info in
     * variant 0.
     */
    val auxState: MutableState<*>
    /**
     * Holds the feedback message in variant 1, the message being edited in variant 2 and the error
     * text in variant 0.
     */
    val messageState: MutableState<*>
    /**
     * firstArg, secondArg and thirdArg have no fixed type; each constructor stores a different
     * kind of value in them, so they are only safe to use through the matching cast in Content.
     */
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?
    val context: Context
    /**
     * Holds the coroutine scope in variants 1 and 0, and the MessageDao in variant 2.
     */
    val ownerArg: Any?

    constructor(
        context: Context,
        hasPassword: MutableState<Boolean?>,
        currentPassword: MutableState<String>,
        loading: MutableState<Boolean>,
        message: MutableState<String?>,
        newPassword: MutableState<String>,
        confirmPassword: MutableState<String>,
        isSuccess: MutableState<Boolean>,
        scope: CoroutineScope,
    ) {
        // Password form layout: the three text fields go into textState, firstArg and secondArg;
        // loading goes into auxState; message into messageState; isSuccess into thirdArg; scope
        // into ownerArg.
        variant = 1
        mainState = hasPassword
        textState = currentPassword
        auxState = loading
        messageState = message
        firstArg = newPassword
        secondArg = confirmPassword
        thirdArg = isSuccess
        this.context = context
        ownerArg = scope
    }

    /**
     * Starred list layout: the two DAOs and the click callback take the three plain argument
     * slots, the tag states take textState and auxState, and the DAO used for saving tags goes
     * into ownerArg.
     */
    constructor(
        messages: MutableState<List<MessageEntity>>,
        context: Context,
        userDao: UserDao,
        groupDao: GroupDao,
        onMessageClick: (String, String) -> Unit,
        tags: MutableState<List<String>>,
        selectedTag: MutableState<String?>,
        editingMessage: MutableState<MessageEntity?>,
        messageDao: MessageDao,
    ) {
        variant = 2
        mainState = messages
        this.context = context
        firstArg = userDao
        secondArg = groupDao
        thirdArg = onMessageClick
        textState = tags
        auxState = selectedTag
        messageState = editingMessage
        ownerArg = messageDao
    }

    /**
     * Emergency layout: Content does not draw variant 0, so these slots are only filled here and
     * are not read anywhere in this class.
     */
    constructor(
        onDismiss: () -> Unit,
        contactName: String,
        status: MutableState<EmergencyStatus>,
        message: MutableState<String>,
        scope: CoroutineScope,
        context: Context,
        contactId: String,
        sentInfo: MutableState<String?>,
        error: MutableState<String?>,
    ) {
        variant = 0
        firstArg = onDismiss
        secondArg = contactName
        mainState = status
        textState = message
        ownerArg = scope
        this.context = context
        thirdArg = contactId
        auxState = sentInfo
        messageState = error
    }

    /**
     * Draws variants 1 and 2 inside the given screen padding. Variant 2 takes the starred-list
     * branch. Variant 0 draws nothing here.
     */
    @Composable
    fun Content(padding: PaddingValues) {
        when (variant) {
            1 -> {
                // These casts undo the variant-1 constructor mapping. Generic element types are
                // erased at runtime, so a MutableState holding the wrong type passes the cast and
                // fails only when its value is read. The casts to CoroutineScope and the DAOs are
                // fully checked.
                val hasPassword = mainState as MutableState<Boolean?>
                val currentPassword = textState as MutableState<String>
                val loading = auxState as MutableState<Boolean>
                val message = messageState as MutableState<String?>
                val newPassword = firstArg as MutableState<String>
                val confirmPassword = secondArg as MutableState<String>
                val isSuccess = thirdArg as MutableState<Boolean>
                val scope = ownerArg as CoroutineScope

                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .padding(horizontal = 24.dp, vertical = 16.dp)
                ) {
                    Text(
                        stringResource(R.string.settings_cloud_pwd_hint),
                        Modifier.padding(bottom = 20.dp),
                        color = AppColors.textSecondary(),
                        fontSize = 13.sp,
                    )
                    // The current password is only asked for when one is already set
                    if (hasPassword.value == true) {
                        // Each field clears message as the user types, so an old success or error
                        // line disappears on the next keystroke. While loading is true, every
                        // field is disabled so the values cannot change during a save.
                        OutlinedTextField(
                            value = currentPassword.value,
                            onValueChange = {
                                currentPassword.value = it
                                message.value = null
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 12.dp),
                            enabled = !loading.value,
                            label = CloudPasswordComposables.currentPasswordLabel,
                            visualTransformation = PasswordVisualTransformation(),
                            singleLine = true,
                        )
                    }
                    OutlinedTextField(
                        value = newPassword.value,
                        onValueChange = {
                            newPassword.value = it
                            message.value = null
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp),
                        enabled = !loading.value,
                        label = CloudPasswordComposables.newPasswordLabel,
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true,
                    )
                    OutlinedTextField(
                        value = confirmPassword.value,
                        onValueChange = {
                            confirmPassword.value = it
                            message.value = null
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        enabled = !loading.value,
                        label = CloudPasswordComposables.confirmPasswordLabel,
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true,
                    )
                    // The value is read once into a local so the null check and the Text use the
                    // same snapshot. isSuccess then chooses the normal text color or the theme
                    // error color.
                    val messageText = message.value
                    if (messageText != null) {
                        Text(
                            messageText,
                            Modifier.padding(bottom = 8.dp),
                            color = if (isSuccess.value) AppColors.textPrimary() else MaterialTheme.colorScheme.error,
                            fontSize = 13.sp,
                        )
                    }
                    // Example: with hasPassword true, a new and confirm value entered and an empty
                    // current password, the last clause is false, so the button stays disabled.
                    // With hasPassword false or null, the current password is not needed.
                    val canSave = !loading.value &&
                        newPassword.value.isNotEmpty() &&
                        confirmPassword.value.isNotEmpty() &&
                        (hasPassword.value != true || currentPassword.value.isNotEmpty())
                    // The onClick handler gets the same state holders the form reads, so any
                    // changes it makes to loading, message, isSuccess or the fields show up in
                    // this form on recomposition.
                    Button(
                        onClick = SaveCloudPasswordAction(
                            context,
                            newPassword,
                            message,
                            isSuccess,
                            confirmPassword,
                            loading,
                            currentPassword,
                            hasPassword,
                            scope,
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        enabled = canSave,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary()),
                    ) {
                        // During a save the label is replaced by a spinner, and canSave keeps the
                        // button disabled at the same time.
                        if (loading.value) {
                            CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                        } else {
                            Text(stringResource(R.string.common_save))
                        }
                    }
                }
            }
            2 -> {
                // These casts reverse the variant-2 constructor. The ownerArg cast to MessageDao
                // is deferred until the tag dialog is actually shown.
                val messages = mainState as MutableState<List<MessageEntity>>
                val userDao = firstArg as UserDao
                val groupDao = secondArg as GroupDao
                val onMessageClick = thirdArg as (String, String) -> Unit
                val tags = textState as MutableState<List<String>>
                val selectedTag = auxState as MutableState<String?>
                val editingMessage = messageState as MutableState<MessageEntity?>

                // With an empty list, only the illustration and text are drawn. The tag row, the
                // sender-name loading and the edit dialog are not composed in this case, even if
                // tags or editingMessage hold values.
                if (messages.value.isEmpty()) {
                    Box(
                        Modifier
                            .fillMaxSize()
                            .padding(padding),
                        contentAlignment = Alignment.Center,
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            StarredEmptyIllustration()
                            Spacer(Modifier.height(20.dp))
                            Text(
                                stringResource(R.string.starred_empty),
                                Modifier.padding(horizontal = 32.dp),
                                color = AppColors.textPrimary(),
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                } else {
                    // The address is read once and remembered for as long as this branch stays
                    // composed. A null result becomes an empty string.
                    val userId = remember { IdentityStore.getEthAddress(context) ?: "" }
                    // The sender-name map is remembered across recompositions and handed to both
                    // the loader and the list content, so names the loader writes into it can
                    // appear in the list.
                    val senderNames = remember { mutableStateMapOf<String, String>() }
                    // The effect is keyed on the list instance. A new list value cancels the
                    // running loader and starts a new one. A new loader object is built on each
                    // recomposition, but it only runs when the key changes.
                    LaunchedEffect(
                        messages.value,
                        StarredSenderNamesLoader(userId, senderNames, messages, userDao, groupDao),
                    )
                    Column(
                        Modifier
                            .fillMaxSize()
                            .padding(padding)
                    ) {
                        // The chip row and its divider appear only when at least one tag exists.
                        // Tapping a chip writes that tag into selectedTag, and the chip is drawn
                        // as selected by comparing its tag with selectedTag.
                        if (tags.value.isNotEmpty()) {
                            LazyRow(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 8.dp, vertical = 6.dp),
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                            ) {
                                items(tags.value) { tag ->
                                    FilterChip(
                                        selected = selectedTag.value == tag,
                                        onClick = { selectedTag.value = tag },
                                        label = { Text(tag) },
                                    )
                                }
                            }
                            HorizontalDivider(thickness = 0.5.dp, color = AppColors.border())
                        }
                        // Keying remember on onMessageClick keeps one content object across
                        // recompositions until the callback changes. The other arguments are state
                        // holders or remembered values, so they stay the same between
                        // recompositions.
                        LazyColumn(
                            Modifier.fillMaxSize(),
                            content = remember(onMessageClick) {
                                StarredListContent(messages, userId, senderNames, onMessageClick, editingMessage)
                            },
                        )
                    }
                    // The dialog is drawn outside the Column, on top of the list. Dismissing it
                    // sets editingMessage to null, which removes the dialog on the next
                    // recomposition.
                    val editing = editingMessage.value
                    if (editing != null) {
                        val messageDao = ownerArg as MessageDao
                        // A message with null tags opens the dialog with an empty string. The save
                        // handler gets the DAO, the message being edited and its state holder.
                        TagsEditDialog(
                            editing.tags ?: "",
                            { editingMessage.value = null },
                            SaveMessageTagsAction(messageDao, editing, editingMessage, 1),
                        )
                    }
                }
            }
        }
    }
}
