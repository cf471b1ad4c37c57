/*
 * Provides two screens reached from the nav graph: the user's bot list and a safety-number check
 * for one peer. The two adapter functions at the top take the Composer the graph passes and run
 * the matching composable through invokeComposable. Both screens sit inside BackScaffold, which
 * gives them a back-arrow top bar and a full-size Box. The bot list reads ChatViewModel state. The
 * verify screen loads its number and words once per peer from the app's chat repository, observes
 * the peer row through the user DAO and writes the verified flag back through that same DAO.
 */
package app.dao

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat3.ChatViewModel
import app.chat3.ChatViewModelFactory
import app.compose.invokeComposable
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.BotInfoDto
import com.bratenor.messenger.network.NodeQrUtils
import kotlinx.coroutines.launch

/** The "my_bots" route as the nav graph calls it. */
fun peerListScreen(onBack: () -> Unit, onOpenChat: (String, String) -> Unit, composer: Composer, changed: Int, defaults: Int) =
    invokeComposable(composer) { BotListScreen(onBack, onOpenChat) }

/** The "verify/{peerAddress}" route as the nav graph calls it. */
fun peerScreen(peerAddress: String, onBack: () -> Unit, composer: Composer, changed: Int) =
    invokeComposable(composer) { VerifyScreen(peerAddress, onBack) }

/**
 * Shared frame for both screens: a titled top bar whose arrow calls onBack, and content placed in
 * a BoxScope.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BackScaffold(title: String, onBack: () -> Unit, content: @Composable BoxScope.() -> Unit) {
    // The Box takes the Scaffold's inner padding so content stays below the top bar, and as a
    // BoxScope it lets callers centre children with Modifier.align.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back))
                    }
                },
            )
        },
    ) { padding -> Box(Modifier.fillMaxSize().padding(padding)) { content() } }
}

/** The user's bots, from the bots model; tapping one opens its chat. */
@Composable
fun BotListScreen(onBack: () -> Unit, onOpenChat: (String, String) -> Unit) {
    val context = LocalContext.current
    // viewModel returns the instance already stored for this owner, so the factory built on each
    // recomposition is used only the first time.
    val model: ChatViewModel = viewModel(factory = ChatViewModelFactory(context))
    val state by model.state.collectAsState()
    BackScaffold(stringResource(R.string.bots_title), onBack) {
        @Suppress("UNCHECKED_CAST")
        val bots = state.bots as List<BotInfoDto>
        // Branch order matters: the spinner shows only while loading with no bots yet. Once any
        // bot is present, the list is shown even during a reload. An empty list that is not
        // loading shows the empty message plus any error.
        when {
            state.loading && bots.isEmpty() -> CircularProgressIndicator(Modifier.align(Alignment.Center))
            bots.isEmpty() -> Column(Modifier.align(Alignment.Center).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(R.string.bots_empty_title), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.bots_empty_hint))
                state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
            else -> LazyColumn(Modifier.fillMaxSize()) {
                // Each row passes the bot's address and username, in that order, to onOpenChat.
                items(bots) { bot ->
                    Column(Modifier.fillMaxWidth().clickable { onOpenChat(bot.address, bot.username) }.padding(16.dp)) {
                        Text("@" + bot.username, style = MaterialTheme.typography.titleMedium)
                        bot.about?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    }
                }
            }
        }
    }
}

/**
 * Compares the safety number with [peerAddress] (as digits and words, or as a QR code); the user
 * marks the key verified once both sides see the same.
 */
@Composable
fun VerifyScreen(peerAddress: String, onBack: () -> Unit) {
    val context = LocalContext.current
    // The application object must be a NoraApp, or this cast throws.
    val repository = (context.applicationContext as NoraApp).chatRepository
    // remember keeps one DAO reference across recompositions instead of looking it up on each
    // pass.
    val userDao = remember { AppDatabase.getInstance(context).userDao() }
    // The flow is created once and starts at null, so the title shows peerAddress until the DAO
    // emits a row.
    val user by remember { userDao.observeUserById(peerAddress) }.collectAsState(null)
    val scope = rememberCoroutineScope()
    var number by remember { mutableStateOf<String?>(null) }
    var words by remember { mutableStateOf<List<String>>(emptyList()) }
    var error by remember { mutableStateOf<String?>(null) }
    var showQr by remember { mutableStateOf(false) }
    var qr by remember { mutableStateOf<Bitmap?>(null) }
    // Runs once per peerAddress. If the number throws, the words are never computed and the
    // message goes to error. If only the words throw, the number still shows, with an empty words
    // line.
    LaunchedEffect(peerAddress) {
        try {
            number = repository.computeSafetyNumber(peerAddress)
            words = repository.computeSafetyWords(peerAddress)
        } catch (e: Exception) {
            // The message can be null, so toString still gives at least the exception class.
            error = e.message ?: e.toString()
        }
    }
    BackScaffold(stringResource(R.string.verify_title), onBack) {
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(user?.username ?: peerAddress, style = MaterialTheme.typography.titleMedium)
            error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            val safetyNumber = number
            if (safetyNumber == null) {
                // The spinner shows only while nothing has loaded and nothing has failed; after a
                // failure only the error text remains.
                if (error == null) CircularProgressIndicator()
            } else {
                if (showQr) {
                    qr?.let { Image(it.asImageBitmap(), null, Modifier.size(240.dp)) }
                } else {
                    Text(safetyNumber, style = MaterialTheme.typography.headlineSmall)
                    Text(words.joinToString(" "))
                }
                // The QR bitmap is generated from the number on the first switch to QR view and
                // then kept in qr, so later toggles reuse it.
                TextButton(onClick = {
                    showQr = !showQr
                    if (showQr && qr == null) qr = NodeQrUtils.generateBitmap(safetyNumber, 512)
                }) { Text(stringResource(if (showQr) R.string.verify_show_numbers else R.string.verify_show_qr)) }
                // A local val lets the null check smart-cast, which the delegated state property
                // does not allow.
                val known = user
                // There are three cases. With no user row yet, nothing is shown. A verified user
                // gets the badge, and an unverified one gets the confirm button.
                if (known != null && known.keyVerifiedByUser) {
                    Text(stringResource(R.string.chat_verified_badge_cd), color = MaterialTheme.colorScheme.primary)
                } else if (known != null) {
                    // Writes a copy of the row with the flag set, in a coroutine tied to this
                    // screen's composition; the badge appears when the observed row carries the
                    // flag.
                    Button(onClick = { scope.launch { userDao.updateUser(known.copy(keyVerifiedByUser = true)) } }) {
                        Text(stringResource(R.string.verify_confirm_match))
                    }
                }
            }
        }
    }
}
