/*
 * Renders the contacts screen from state holders the caller owns: a search field, an optional
 * status line, then either an empty-state panel or a lazy list built by ContactsListContent. After
 * the column, flags drive four overlays: a delete confirmation, the add-contact sheet, a details
 * dialog for the selected user, and the add-contact dialog. Every change goes through the
 * MutableState parameters, so toggling a flag here makes the caller's next recomposition show or
 * hide the matching part. The only state created here is one remembered result handler. The
 * sheet's manual-entry option closes the sheet before raising the add dialog, so the two appear
 * one after the other.
 */
package app.contacts

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.foss.R
import app.chat.data.UserDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.chat2.ChatRepository
import requests.ContactRequestSender
import theme.AppColors
import ui.EmptyContactsIllustration

/**
 * filteredUsers is what the list shows, while users is the full loaded list; their difference
 * decides between the empty and no-match messages. The own* values are passed unchanged both to
 * ContactsListContent and to ContactRequestSender. The share* strings are used only by
 * InviteActionHandler.
 */
@Composable
fun ContactsScreenContent(
    padding: PaddingValues,
    filteredUsers: List<UserEntity>,
    listState: LazyListState,
    searchQuery: MutableState<String>,
    statusMessage: MutableState<String?>,
    statusIsError: MutableState<Boolean>,
    pendingUserId: MutableState<String?>,
    users: State<List<UserEntity>>,
    pendingRequests: MutableState<List<*>>,
    showAddSheet: MutableState<Boolean>,
    userToDelete: MutableState<UserEntity?>,
    highlightedUserId: MutableState<String?>,
    selectedUser: MutableState<UserEntity?>,
    onOpenChat: (String, Boolean) -> Unit,
    scope: CoroutineScope,
    chatRepository: ChatRepository,
    ownUserId: String,
    ownUsername: String,
    ownDisplayName: String,
    ownPublicKey: String,
    ownSignature: String,
    ownServer: String,
    showDeleteDialog: MutableState<Boolean>,
    userDao: UserDao,
    scanLauncher: ManagedActivityResultLauncher<*, *>,
    context: Context,
    showAddDialog: MutableState<Boolean>,
    shareTitle: String,
    shareMessage: String,
    shareLink: String,
    copiedMessage: String,
    shareErrorMessage: String,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
    ) {
        // The field only writes the raw text into searchQuery; filtering happens outside and
        // arrives here already applied as filteredUsers.
        OutlinedTextField(
            value = searchQuery.value,
            onValueChange = { searchQuery.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            placeholder = { Text(stringResource(R.string.contacts_search)) },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            trailingIcon = {
                if (searchQuery.value.isNotEmpty()) {
                    // The clear button exists only while the query has text, so pressing it also
                    // removes the button on the next recomposition.
                    IconButton(onClick = { searchQuery.value = "" }) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                }
            },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = AppColors.accent(),
                unfocusedBorderColor = AppColors.border(),
                focusedTextColor = AppColors.textPrimary(),
                unfocusedTextColor = AppColors.textPrimary(),
            ),
        )

        if (statusMessage.value != null) {
            // The null check just above makes the !! hold, since both reads happen in the same
            // composition pass; statusIsError picks the error colour or the secondary text colour.
            Text(
                text = statusMessage.value!!,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
                color = if (statusIsError.value) MaterialTheme.colorScheme.error else AppColors.textSecondary(),
                fontSize = 13.sp,
            )
        }

        // True when a pending contact id is set but no loaded user has that id yet.
        val pendingId = pendingUserId.value
        // The match ignores case, so a pending id "ABC" is found in a loaded user "abc" and
        // pendingMissing stays false. When it is true, it keeps the screen out of the empty state
        // and is passed to ContactsListContent.
        val pendingMissing = pendingId != null &&
                users.value.none { it.id.equals(pendingId, ignoreCase = true) }

        // The empty panel needs all three conditions. Example: three users are loaded, the query
        // matches none, there is no pending id and no request, so the panel shows with the
        // no-match text rather than the list.
        if (filteredUsers.isEmpty() && !pendingMissing && pendingRequests.value.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // An empty users list means there are no contacts at all. Only then are the
                    // illustration, the larger bold text and the add button shown. A filter that
                    // hides every contact shows just the smaller no-match line.
                    if (users.value.isEmpty()) {
                        EmptyContactsIllustration()
                        Spacer(modifier = Modifier.height(20.dp))
                    }

                    Text(
                        text = if (users.value.isEmpty()) {
                            stringResource(R.string.contacts_empty)
                        } else {
                            stringResource(R.string.contacts_no_match)
                        },
                        modifier = Modifier.padding(horizontal = 32.dp),
                        color = if (users.value.isEmpty()) AppColors.textPrimary() else AppColors.textSecondary(),
                        fontSize = if (users.value.isEmpty()) 16.sp else 14.sp,
                        fontWeight = if (users.value.isEmpty()) FontWeight.SemiBold else FontWeight.Normal,
                        textAlign = TextAlign.Center,
                    )

                    if (users.value.isEmpty()) {
                        Spacer(modifier = Modifier.height(24.dp))
                        // clip comes before background so the gradient takes the rounded shape,
                        // and clickable comes before padding so the whole padded pill responds.
                        // The click only raises showAddSheet, which shows AddContactSheet further
                        // down.
                        Row(
                            modifier = Modifier
                                .clip(RoundedCornerShape(16.dp))
                                .background(
                                    Brush.linearGradient(listOf(Color(0xE63B5C7E), Color(0xE65B7C9A)))
                                )
                                .border(
                                    1.dp,
                                    Brush.linearGradient(listOf(Color(0x33FFFFFF), Color(0x11FFFFFF))),
                                    RoundedCornerShape(16.dp),
                                )
                                .clickable { showAddSheet.value = true }
                                .padding(horizontal = 22.dp, vertical = 12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                Icons.Filled.PersonAdd,
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = Color.White,
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = stringResource(R.string.contacts_add),
                                color = Color.White,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
            }
        } else {
            // listState comes from the caller, so the scroll position survives this list being
            // rebuilt. The state holders passed in let the list content change the pending id,
            // highlight, selection, deletion target and status line.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                content = ContactsListContent(
                    pendingMissing, filteredUsers, pendingUserId, userToDelete, highlightedUserId,
                    selectedUser, onOpenChat, searchQuery, pendingRequests, scope, chatRepository,
                    ownUserId, ownUsername, ownDisplayName, ownPublicKey, ownSignature, ownServer,
                    statusMessage, statusIsError,
                ),
            )
        }
    }

    if (showDeleteDialog.value) {
        // On confirm, the user is copied into a local before userToDelete is cleared. The launched
        // deletion runs later, and reading the state inside it would then see null. The dialog
        // closes at once without waiting for the delete. Cancel or an outside tap only hides the
        // dialog and leaves userToDelete set.
        AlertDialog(
            containerColor = AppColors.dialogBackground(),
            onDismissRequest = { showDeleteDialog.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        val user = userToDelete.value
                        if (user != null) scope.launch { userDao.deleteUser(user.id) }
                        userToDelete.value = null
                        showDeleteDialog.value = false
                    }
                ) { Text(stringResource(R.string.contacts_delete)) }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog.value = false }) {
                    // This uses the platform's built-in cancel label rather than an app string.
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.contacts_delete)) },
            text = { Text(userToDelete.value?.id ?: "") },
        )
    }

    if (showAddSheet.value) {
        // The arguments are positional: dismiss, the scan action, the manual-entry callback, and
        // the invite handler that reports through the status line. Their order must match
        // AddContactSheet's parameters.
        AddContactSheet(
            { showAddSheet.value = false },
            ScanContactCodeAction(scanLauncher, showAddSheet, context, 1),
            {
                // The sheet is lowered before the dialog is raised, so the two never show at the
                // same time.
                showAddSheet.value = false
                showAddDialog.value = true
            },
            InviteActionHandler(
                context, shareTitle, shareMessage, shareLink, copiedMessage, shareErrorMessage,
                showAddSheet, statusMessage, statusIsError,
            ),
        )
    }

    // The selected user is read once into a local, so the smart cast holds and the dialog and its
    // callbacks all see the same user. Setting selectedUser to null on dismiss removes the dialog.
    val detailsUser = selectedUser.value
    if (detailsUser != null) {
        ContactDetailsDialog(
            detailsUser,
            { selectedUser.value = null },
            b.d_2(scope, userDao, detailsUser, chatRepository, selectedUser, 8),
        )
    }

    // A new ContactRequestSender is built on each recomposition from the own identity fields. The
    // result handler is remembered, so one instance lives while the dialog stays shown and is
    // dropped when showAddDialog turns false and this branch leaves composition.
    if (showAddDialog.value) {
        AddContactDialog(
            { showAddDialog.value = false },
            ContactRequestSender(
                scope, chatRepository, ownUserId, ownUsername, ownDisplayName,
                ownPublicKey, ownSignature, ownServer,
            ),
            remember { AddContactResultHandler(showAddDialog, statusMessage, statusIsError, highlightedUserId, 0) },
        )
    }
}
