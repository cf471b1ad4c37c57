/*
 * Shows the user's saved contacts, filters them by a search query, and adds new contacts by QR
 * scan, typed address, search hit or an address handed in by the caller. The list mirrors a local
 * DAO flow. Every add path goes through handleQrPayload, which validates the address, rejects the
 * user's own address, calls the repository in a coroutine and reports a (message, isError) pair.
 * The callers use that pair to clear the pending row, show status text and set highlightId, which
 * scrolls to the new row and briefly tints it. A long press enters selection mode for bulk delete,
 * and shareInvite sends the user's own address through the system share sheet.
 */
package app.contacts

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ui.Avatar
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.foss.R
import app.wallet.Identity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import notifications.ContactNotifications
import app.chat2.ChatRepository
import scan.ScanQrContract
import theme.AppColors
import util.AddressFormat

/** Address format: "0x" followed by 40 hex digits. */
val addressPattern = Regex("^0x[a-fA-F0-9]{40}$")

/**
 * Bottom sheet with three ways to add a contact. Each row only forwards to its callback, so
 * closing the sheet is the caller's job; ContactsScreen hides it in every callback before acting.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddContactSheet(
    onDismiss: () -> Unit,
    onScanQr: () -> Unit,
    onManualEntry: () -> Unit,
    onInvite: () -> Unit
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = AppColors.background
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            ContactListItem(
                Icons.Default.QrCodeScanner,
                stringResource(R.string.contacts_scan_qr),
                stringResource(R.string.contacts_scan_qr_hint),
                onScanQr
            )
            ContactListItem(
                Icons.Default.Edit,
                stringResource(R.string.contacts_enter_address),
                stringResource(R.string.contacts_enter_address_hint),
                onManualEntry
            )
            ContactListItem(
                Icons.Default.Share,
                stringResource(R.string.contacts_invite),
                stringResource(R.string.contacts_invite_hint),
                onInvite
            )
        }
    }
}

/**
 * pendingAddress, when non-null, is added as a contact as soon as the screen composes and again
 * whenever it changes. openAddSheet opens the add sheet on first composition only. onOpenChat
 * receives the contact id and the name chosen for the chat title.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactsScreen(
    onBack: () -> Unit,
    onOpenChat: (String, String) -> Unit,
    pendingAddress: String? = null,
    openAddSheet: Boolean = false
) {
    val context = LocalContext.current
    // Assumes the application object is the app's own Application subclass; for any other type the
    // cast throws.
    val repo = (context.applicationContext as NoraApp).chatRepository
    // Remembered so the DAO is looked up once while this screen stays in composition, not on every
    // recomposition.
    val userDao = remember { AppDatabase.getInstance(context).userDao() }
    val scope = rememberCoroutineScope()
    var contacts by remember { mutableStateOf<List<UserEntity>>(emptyList()) }
    var query by remember { mutableStateOf("") }
    // A non-empty set means selection mode. The title shows the count, back clears the set, taps
    // toggle rows, and the delete action replaces the add action.
    var selectedIds by remember { mutableStateOf<Set<String>>(emptySet()) }
    var showAddSheet by remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once; a later change of openAddSheet will not reopen the sheet.
    LaunchedEffect(Unit) {
        if (openAddSheet) showAddSheet = true
    }
    var showAddDialog by remember { mutableStateOf(false) }
    var showDeleteConfirm by remember { mutableStateOf(false) }
    var statusMessage by remember { mutableStateOf<String?>(null) }
    var statusIsError by remember { mutableStateOf(false) }
    // Id of the contact just added. It drives the scroll effect and the row tint, and is cleared
    // after two seconds.
    var highlightId by remember { mutableStateOf<String?>(null) }
    // Non-null while an add is in flight; it shows PendingContactRow until the result callback
    // resets it.
    var addingAddress by remember { mutableStateOf<String?>(null) }
    // Non-null opens EditNicknameDialog for that contact.
    var editingUser by remember { mutableStateOf<UserEntity?>(null) }
    val listState = rememberLazyListState()

    LaunchedEffect(Unit) {
        // collect suspends for as long as the screen is composed and replaces the whole list on
        // each emission, so deletes and edits show up without manual refresh.
        userDao.observeContacts().collect { contacts = it }
    }
    LaunchedEffect(Unit) {
        // Runs once each time the screen enters composition.
        ContactNotifications.markSeen(context, userDao)
    }
    // Keyed on the size only, so the refresh reruns when a contact is added or removed but not
    // when a field such as a nickname changes.
    LaunchedEffect(contacts.size) {
        repo.refreshContacts(contacts)
    }

    // Strings are resolved here because stringResource is composable and cannot be called inside
    // the click callbacks and coroutines that use them.
    val inviteSubject = stringResource(R.string.contacts_invite_subject)
    val inviteBody = stringResource(R.string.contacts_invite_body)
    val inviteSignature = stringResource(R.string.contacts_invite_signature)
    val inviteChooser = stringResource(R.string.contacts_invite_chooser)
    val noAddressText = stringResource(R.string.contacts_invite_no_address)
    val addedText = stringResource(R.string.contacts_added)
    val invalidQrText = stringResource(R.string.contacts_invalid_qr)
    val notFoundText = stringResource(R.string.contacts_user_not_found)
    val failedText = stringResource(R.string.contacts_add_failed_generic)
    val selfText = stringResource(R.string.contacts_add_self)
    // Read once. A null value skips the self-check in handleQrPayload and the search filter, and
    // makes the invite action show a toast.
    val myAddress: String? = remember { Identity.getEthAddress(context) }

    // Adds the address the screen was opened with (e.g. from an invite link).
    LaunchedEffect(pendingAddress) {
        // A null pendingAddress does nothing. Otherwise the add runs with the full set of
        // localized error messages.
        val address = pendingAddress ?: return@LaunchedEffect
        addingAddress = address
        handleQrPayload(
            scope, repo, address, addedText,
            invalidQrText, myAddress, selfText,
            notFoundText,
            failedText
        ) { message, isError ->
            addingAddress = null
            statusMessage = message
            statusIsError = isError
            // handleQrPayload trims too, so the highlighted id matches the stored id apart from
            // letter case, which the highlight checks ignore.
            if (!isError) highlightId = address.trim()
        }
    }

    // A blank query shows everything. Otherwise a contact matches if its username or id contains
    // the query, ignoring case. The local nickname is not searched. Example: query "ab12" matches
    // id "0xAB12…".
    val filtered = remember(contacts, query) {
        if (query.isBlank()) {
            contacts
        } else {
            contacts.filter { user ->
                val username = user.username
                (username != null && username.contains(query, ignoreCase = true)) ||
                    user.id.contains(query, ignoreCase = true)
            }
        }
    }
    // Holds a remote match for a full address that is not yet a contact. It is shown above the
    // saved list.
    var searchResults by remember { mutableStateOf<List<UserEntity>>(emptyList()) }
    // Reruns when the query changes or a contact is added or removed. Changing a key cancels the
    // previous run and starts a new one.
    LaunchedEffect(query, contacts.size) {
        val candidate = query.trim()
        // All three must hold: the trimmed query is a complete address, no saved contact has that
        // id in any letter case, and it is not the user's own address. With a null myAddress the
        // last check always passes.
        searchResults = if (
            addressPattern.matches(candidate) &&
            contacts.none { it.id.equals(candidate, ignoreCase = true) } &&
            !candidate.equals(myAddress, ignoreCase = true)
        ) {
            // A null lookup result gives an empty list, so nothing is shown.
            listOfNotNull(repo.lookupUser(candidate))
        } else {
            emptyList()
        }
    }

    // Message templates for the QR, search-hit and manual-entry paths.
    val qrAddedText = stringResource(R.string.contacts_added)
    val qrInvalidText = stringResource(R.string.contacts_invalid_qr)
    // raw is null when the scan returns nothing, for example when it is cancelled, and then no add
    // starts.
    val qrLauncher = rememberLauncherForActivityResult(ScanQrContract()) { raw ->
        if (raw != null) {
            addingAddress = raw.trim()
            // onQrScanned passes no not-found or failed messages, so those failures show the raw
            // address or the exception text.
            onQrScanned(scope, repo, raw, qrAddedText, qrInvalidText, myAddress, selfText) { message, isError ->
                addingAddress = null
                statusMessage = message
                statusIsError = isError
                if (!isError) highlightId = raw.trim()
            }
        }
    }

    // Scrolls to a freshly added contact.
    LaunchedEffect(highlightId, filtered) {
        // Keyed on filtered as well, so the scroll fires once the new contact arrives from the DAO
        // flow. If the current query hides it, the index is -1 and the list does not scroll.
        val id = highlightId ?: return@LaunchedEffect
        val index = filtered.indexOfFirst { it.id.equals(id, ignoreCase = true) }
        if (index >= 0) listState.animateScrollToItem(index)
    }
    LaunchedEffect(highlightId) {
        if (highlightId != null) {
            // Two seconds is longer than the 1500 ms fade in ContactItem, so the tint finishes
            // before the id is cleared. A new id restarts the timer.
            delay(2_000)
            highlightId = null
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        if (selectedIds.isEmpty()) stringResource(R.string.contacts_title)
                        else selectedIds.size.toString(),
                        color = AppColors.textPrimary
                    )
                },
                navigationIcon = {
                    IconButton(onClick = {
                        if (selectedIds.isNotEmpty()) selectedIds = emptySet() else onBack()
                    }) {
                        // Back clears the selection first and leaves the screen only when nothing
                        // is selected.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = AppColors.textPrimary)
                    }
                },
                actions = {
                    if (selectedIds.isNotEmpty()) {
                        // In selection mode the action asks for delete confirmation; otherwise it
                        // opens the add sheet.
                        IconButton(onClick = { showDeleteConfirm = true }) {
                            Icon(Icons.Default.Delete, contentDescription = null, tint = AppColors.textPrimary)
                        }
                    } else {
                        IconButton(onClick = { showAddSheet = true }) {
                            Icon(Icons.Default.PersonAdd, contentDescription = null, tint = AppColors.textPrimary)
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.background)
            )
        },
        containerColor = AppColors.background
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            // Drives both the local filter and the remote address lookup.
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                singleLine = true
            )
            // The status line stays until a later add replaces it; nothing clears it on a timer.
            statusMessage?.let { message ->
                Text(
                    message,
                    color = if (statusIsError) MaterialTheme.colorScheme.error else AppColors.accent,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
                )
            }
            // Shown above the search hits and the list for the address being added.
            addingAddress?.let { address -> PendingContactRow(address) }
            // Search hits are drawn outside the LazyColumn. They cannot be selected or edited, and
            // a tap adds the user with the full set of error messages.
            searchResults.forEach { user ->
                ContactItem(
                    user = user,
                    isSelected = false,
                    isHighlighted = false,
                    showAction = false,
                    onActionClick = {},
                    onClick = {
                        addingAddress = user.id
                        handleQrPayload(
                            scope, repo, user.id, qrAddedText,
                            qrInvalidText, myAddress, selfText,
                            notFoundText,
                            failedText
                        ) { message, isError ->
                            addingAddress = null
                            statusMessage = message
                            statusIsError = isError
                            if (!isError) highlightId = user.id
                        }
                    },
                    onLongClick = {}
                )
            }
            // Items are keyed by id, so each row keeps its remembered highlight animation when the
            // list reorders or shrinks.
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize()
            ) {
                items(filtered, key = { it.id }) { user ->
                    ContactItem(
                        user = user,
                        isSelected = user.id in selectedIds,
                        isHighlighted = highlightId?.equals(user.id, ignoreCase = true) == true,
                        showAction = selectedIds.isEmpty(),
                        onActionClick = { editingUser = user },
                        onClick = {
                            if (selectedIds.isNotEmpty()) {
                                // Toggles membership; removing the last id leaves selection mode.
                                selectedIds = if (user.id in selectedIds) selectedIds - user.id else selectedIds + user.id
                            } else {
                                // The chat title uses a non-blank nickname, then the username,
                                // then the shortened address, the same order as the row's display
                                // name.
                                val name = user.localNickname?.takeIf { it.isNotBlank() }
                                    ?: user.username ?: AddressFormat.shorten(user.id)
                                onOpenChat(user.id, name)
                            }
                        },
                        onLongClick = { selectedIds = selectedIds + user.id }
                    )
                }
            }
        }

        // Every sheet callback hides the sheet before acting, so the scanner, dialog or share
        // chooser does not open over it.
        if (showAddSheet) {
            AddContactSheet(
                onDismiss = { showAddSheet = false },
                onScanQr = {
                    showAddSheet = false
                    qrLauncher.launch(Unit)
                },
                onManualEntry = {
                    showAddSheet = false
                    showAddDialog = true
                },
                onInvite = {
                    showAddSheet = false
                    val address = myAddress
                    if (address.isNullOrBlank()) {
                        Toast.makeText(context, noAddressText, Toast.LENGTH_SHORT).show()
                    } else {
                        shareInvite(context, address, null, inviteSubject, inviteBody, inviteSignature, inviteChooser)
                    }
                }
            )
        }

        if (showAddDialog) {
            // onPerformAdd hands the result straight back to the dialog. The dialog shows errors
            // itself and closes only through onSuccess.
            AddContactDialog(
                onDismiss = { showAddDialog = false },
                onPerformAdd = { address, onResult ->
                    handleQrPayload(
                        scope, repo, address, qrAddedText,
                        qrInvalidText, myAddress, selfText,
                        notFoundText,
                        failedText,
                        onResult
                    )
                },
                onSuccess = { address, message ->
                    showAddDialog = false
                    statusMessage = message
                    statusIsError = false
                    highlightId = address
                }
            )
        }

        // The selected ids are copied before the set is cleared, so the coroutine still deletes
        // the chosen contacts. The rows then vanish through the DAO flow.
        if (showDeleteConfirm) {
            AlertDialog(
                onDismissRequest = { showDeleteConfirm = false },
                confirmButton = {
                    TextButton(onClick = {
                        val ids = selectedIds
                        scope.launch { ids.forEach { userDao.deleteById(it) } }
                        selectedIds = emptySet()
                        showDeleteConfirm = false
                    }) {
                        Text(stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showDeleteConfirm = false }) {
                        Text(stringResource(android.R.string.cancel))
                    }
                },
                text = { Text(stringResource(R.string.contacts_delete_confirm, selectedIds.size)) },
                containerColor = AppColors.surface
            )
        }

        // A blank nickname is stored as null, so the row falls back to the username or address.
        // onSave already passes trimmed text.
        editingUser?.let { user ->
            EditNicknameDialog(
                user = user,
                onDismiss = { editingUser = null },
                onSave = { nickname ->
                    scope.launch { userDao.updateLocalNickname(user.id, nickname.ifBlank { null }) }
                    editingUser = null
                }
            )
        }
    }
}

/**
 * Dialog for typing an address. It validates as the user types, enables OK only for a complete
 * address, and locks itself while the add runs. Failures stay in the dialog as an error line;
 * success is reported through onSuccess, which is expected to close it.
 */
@Composable
fun AddContactDialog(
    onDismiss: () -> Unit,
    onPerformAdd: (String, (String, Boolean) -> Unit) -> Unit,
    onSuccess: (String, String) -> Unit
) {
    var input by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    // The trimmed text is used both for validation and for the add, so surrounding spaces never
    // reach the repository.
    val address = input.trim()
    val isValid = addressPattern.matches(address)
    // Validation problem of the typed address: "short", "format" or none.
    val formatError = remember(address) {
        // Empty input shows no validation message.
        if (address.isEmpty()) {
            null
        } else if (address.startsWith("0x", ignoreCase = true)) {
            // Input that starts with 0x but is under 42 characters is "short"; at 42 or more it is
            // "format" unless the pattern matches. startsWith ignores case but the pattern does
            // not, so "0X" followed by 40 hex digits is reported as "format".
            if (address.length < 42) "short" else if (!isValid) "format" else null
        } else {
            "format"
        }
    }
    val invalidFormatText = stringResource(R.string.contacts_add_invalid_format)
    // The count of missing characters; for "0x12" (length 4) it is 38. The coerce stops it from
    // going negative for input longer than 42 characters.
    val tooShortText = stringResource(R.string.contacts_add_too_short, (42 - address.length).coerceAtLeast(0))
    AlertDialog(
        onDismissRequest = { if (!busy) onDismiss() },
        confirmButton = {
            TextButton(
                onClick = {
                    busy = true
                    error = null
                    onPerformAdd(address) { message, isError ->
                        busy = false
                        // On error the dialog stays open with the message. On success the caller
                        // decides how to close it.
                        if (isError) error = message else onSuccess(address, message)
                    }
                },
                enabled = isValid && !busy
            ) {
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !busy) {
                Text(stringResource(android.R.string.cancel))
            }
        },
        title = { Text(stringResource(R.string.contacts_add_title)) },
        text = {
            Column {
                OutlinedTextField(
                    value = input,
                    onValueChange = {
                        input = it
                        error = null
                    },
                    singleLine = true,
                    enabled = !busy,
                    isError = formatError != null
                )
                // Format problems and add errors are separate lines and can appear together.
                if (formatError != null) {
                    Text(
                        if (formatError == "short") tooShortText else invalidFormatText,
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                error?.let {
                    Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
            }
        },
        containerColor = AppColors.surface
    )
}

/**
 * One tappable row in the add sheet: a gradient icon tile, a title, a hint line and a chevron.
 */
@Composable
private fun ContactListItem(
    icon: ImageVector,
    displayName: String,
    statusText: String,
    onClick: () -> Unit
) {
    // The clip comes before background and clickable, so both the fill and the ripple follow the
    // rounded corners. The padding comes last, so the whole row including its margins is
    // clickable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(AppColors.surface, RectangleShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Brush.linearGradient(listOf(Color(0xFF3B5C7E), Color(0xFF5B7C9A)))),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, contentDescription = null, tint = Color.White)
        }
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(displayName, color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold)
            Text(statusText, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
        Text("\u203a", color = AppColors.textSecondary, fontSize = 22.sp)
    }
}

@Composable
private fun PendingContactRow(
    address: String
) {
    val transition = rememberInfiniteTransition(label = "adding")
    // Alpha moves linearly from 0.25 to 0.6 over 900 ms and back again, repeating for as long as
    // the row is shown.
    val shimmerAlpha by transition.animateFloat(
        initialValue = 0.25f,
        targetValue = 0.6f,
        animationSpec = infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Reverse),
        label = "shimmer"
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(AppColors.surface, RectangleShape),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(22.dp),
                color = AppColors.accent,
                strokeWidth = 2.dp
            )
        }
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(
                stringResource(R.string.contacts_add_in_progress, AddressFormat.shorten(address)),
                color = AppColors.textPrimary,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(6.dp))
            Box(
                Modifier
                    .height(8.dp)
                    .fillMaxWidth(0.55f)
                    .clip(RoundedCornerShape(4.dp))
                    .background(AppColors.textSecondary.copy(alpha = shimmerAlpha), RectangleShape)
            )
        }
    }
}

/**
 * A contact row with an avatar, names and an optional edit button. It shows a selection overlay
 * and a fading tint when the contact has just been added; clicks and long clicks are passed to the
 * screen.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ContactItem(
    user: UserEntity,
    isSelected: Boolean,
    isHighlighted: Boolean,
    showAction: Boolean,
    onActionClick: () -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // A blank nickname counts as no nickname.
    val localNickname = user.localNickname?.takeIf { it.isNotBlank() }
    val displayName = localNickname ?: user.username ?: AddressFormat.shorten(user.id)
    // With a nickname, the second line shows the username or the shortened address. With only a
    // username, it shows the shortened address. With neither, it is omitted, since the main line
    // already shows the shortened address. Example: nickname "Mom" and no username gives "Mom"
    // over the shortened address.
    val secondaryName = if (localNickname != null) {
        user.username ?: AddressFormat.shorten(user.id)
    } else if (user.username != null) {
        AddressFormat.shorten(user.id)
    } else {
        null
    }
    // Remembered per id, so under the keyed LazyColumn the animation state stays with its contact.
    val highlight = remember(user.id) { Animatable(0f) }
    LaunchedEffect(isHighlighted, user.id) {
        if (isHighlighted) {
            // Snaps to full tint, then fades to zero over 1500 ms. When isHighlighted turns false
            // the effect restarts and does nothing.
            highlight.snapTo(1f)
            highlight.animateTo(0f, tween(1500))
        }
    }
    // Selection takes precedence over the highlight tint.
    val background = if (isSelected) {
        AppColors.surface
    } else if (highlight.value > 0f) {
        // The tint alpha peaks at 0.55 and falls with the animation.
        AppColors.accent.copy(alpha = highlight.value * 0.55f)
    } else {
        Color.Transparent
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background, RectangleShape)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(Modifier.size(48.dp), contentAlignment = Alignment.Center) {
            Avatar(displayName, 48, user.avatarBytes, user.id)
            // Covers the avatar with a tinted circle and a check mark while the row is selected.
            if (isSelected) {
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clip(CircleShape)
                        .background(AppColors.accent.copy(alpha = 0.55f), RectangleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text("\u2713", color = Color.White, fontWeight = FontWeight.Bold)
                }
            }
        }
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(displayName, color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold)
            if (secondaryName != null) {
                Text(secondaryName, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
        // The edit button is hidden in selection mode and on selected rows, so taps there only
        // toggle selection.
        if (showAction && !isSelected) {
            IconButton(onClick = onActionClick) {
                Icon(Icons.Default.Edit, contentDescription = null, tint = AppColors.textSecondary)
            }
        }
    }
}

/**
 * Edits the contact's local nickname. The field is keyed to the user id, so opening the dialog for
 * another contact starts from that contact's saved nickname. Cancel discards the text.
 */
@Composable
private fun EditNicknameDialog(
    user: UserEntity,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit
) {
    var nickname by remember(user.id) { mutableStateOf(user.localNickname ?: "") }
    val serviceName = user.username ?: AddressFormat.shorten(user.id)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onSave(nickname.trim()) }) {
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.cancel))
            }
        },
        title = { Text(stringResource(R.string.contacts_edit_nickname)) },
        text = {
            Column {
                Text(serviceName, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = nickname,
                    onValueChange = { nickname = it },
                    singleLine = true
                )
            }
        },
        containerColor = AppColors.surface
    )
}

/**
 * Passes null for the not-found and failed messages, so handleQrPayload falls back to the raw
 * address and the exception text for those cases.
 */
internal fun onQrScanned(
    scope: CoroutineScope,
    repo: ChatRepository,
    raw: String,
    okTpl: String,
    invalidQr: String,
    myAddress: String?,
    selfErr: String,
    onResult: (String, Boolean) -> Unit
) {
    handleQrPayload(
        scope, repo, raw, okTpl,
        invalidQr, myAddress, selfErr,
        null,
        null,
        onResult
    )
}

/**
 * Every add path ends here. Format and self-address rejections call onResult synchronously.
 * Otherwise the repository call runs in a coroutine on scope, and the result is reported once it
 * finishes. The success text is okTpl filled with the username or the shortened address. If the
 * repository returns null, the text is notFoundMsg or the address itself. If it throws, the text
 * is failedMsg or the exception message, or empty if that is null.
 */
internal fun handleQrPayload(
    scope: CoroutineScope,
    repo: ChatRepository,
    raw: String,
    okTpl: String,
    invalidQr: String,
    myAddress: String?,
    selfErr: String,
    notFoundMsg: String?,
    failedMsg: String?,
    onResult: (String, Boolean) -> Unit
) {
    val addr = raw.trim()
    if (!addressPattern.matches(addr)) {
        onResult(invalidQr, true)
        return
    }
    // Compared ignoring case, so a checksummed and a lowercase form of the user's own address are
    // both rejected. A null myAddress skips this check.
    if (myAddress != null && addr.equals(myAddress, ignoreCase = true)) {
        onResult(selfErr, true)
        return
    }
    scope.launch {
        try {
            val user = repo.addContact(addr)
            if (user != null) {
                // okTpl needs one string placeholder for the name.
                onResult(String.format(okTpl, user.username ?: AddressFormat.shorten(user.id)), false)
            } else {
                onResult(notFoundMsg ?: addr, true)
            }
        } catch (e: Exception) {
            onResult(failedMsg ?: e.message.orEmpty(), true)
        }
    }
}

fun shareInvite(
    ctx: Context,
    myAddr: String,
    senderName: String?,
    subject: String,
    bodyTpl: String,
    signatureTpl: String,
    chooserTitle: String
) {
    // The invite link is built from the user's address alone.
    val link = "https://invite.example/c/$myAddr"
    val text = buildString {
        // bodyTpl takes the address as its first argument and the link as its second. The
        // signature is added only for a non-blank sender name.
        append(String.format(bodyTpl, myAddr, link))
        if (!senderName.isNullOrBlank()) {
            append("\n\n")
            append(String.format(signatureTpl, senderName))
        }
    }
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, text)
    }
    // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when ctx is not an Activity; Android
    // requires it for starts from a non-Activity context.
    ctx.startActivity(Intent.createChooser(intent, chooserTitle).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    })
}
