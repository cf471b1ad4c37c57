/*
 * Renders the dead man's switch screen from Compose states handed in by the caller. It lays out a
 * scrolling column with an intro card, then one of three bodies chosen from the loading flag and
 * the switch state, then optional info and error lines. The same state objects are passed on to
 * the action objects built here, so any write to them triggers recomposition of this content.
 * Nothing is fetched here: the caller fills switchState and loading.
 */
package app.deadman

import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineScope
import app.deadman2.SwitchActions
import app.icons.deadmanIcon
import app.theme.accentColor
import app.theme.cardBackgroundColor
import app.theme.errorColor
import app.theme.infoTextColor
import app.theme.progressColor
import app.theme.secondaryTextColor

/**
 * Holds the screen's shared states and coroutine scope so they can be handed to callbacks. invoke
 * is the composable entry point and receives outer content padding, which it applies before its
 * own 20dp side margin.
 */
class DeadmanScreenContent(
    private val context: android.content.Context,
    private val preferences: android.content.SharedPreferences,
    private val loading: androidx.compose.runtime.MutableState<Boolean>,
    private val switchState: androidx.compose.runtime.MutableState<com.bratenor.messenger.network.DeadmanSwitchClient.SwitchState?>,
    private val errorState: androidx.compose.runtime.MutableState<String?>,
    private val message: androidx.compose.runtime.MutableState<String?>,
    private val editState: androidx.compose.runtime.MutableState<String?>,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
                    // Scrolls vertically so the intro, the body and the messages stay reachable
                    // when they do not fit. The caller's padding comes first, then the side
                    // margin.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(padding)
                            .padding(horizontal = 20.dp)
                            .verticalScroll(rememberScrollState()),
                    ) {
                        Spacer(modifier = Modifier.height(12.dp))
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(cardBackgroundColor(), RoundedCornerShape(12.dp))
                                .padding(14.dp),
                        ) {
                            Icon(
                                imageVector = deadmanIcon(),
                                contentDescription = null,
                                modifier = Modifier.size(22.dp),
                                tint = accentColor(),
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                            Text(
                                text = stringResource(R.string.deadman_intro),
                                color = secondaryTextColor(),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        Spacer(modifier = Modifier.height(18.dp))
                        // Branch order matters. The spinner shows only on a first load, when no
                        // switch state exists yet. Once a state is present, a reload keeps the
                        // status card visible and passes the loading flag to it instead.
                        when {
                            loading.value && switchState.value == null -> {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(18.dp),
                                        color = progressColor(),
                                        strokeWidth = 2.dp,
                                    )
                                    Spacer(modifier = Modifier.width(10.dp))
                                    Text(text = stringResource(R.string.deadman_loading), color = secondaryTextColor())
                                }
                            }
                            // A cancelled switch is treated the same as no switch and leads to the
                            // setup flow.
                            switchState.value == null || switchState.value!!.cancelled -> {
                                // Rebuilt on every recomposition with kind 11. It shares editState
                                // and message with the status branch below.
                                val action = SwitchActions(preferences, context, editState, message, 11)
                                @Suppress("UNCHECKED_CAST")
                                val updater = remember { SettingUpdater(errorState as MutableState<Any?>, 1) }
                                SetupFlowScreen(context = context, actions = action, updater = updater)
                            }
                            else -> {
                                @Suppress("UNCHECKED_CAST")
                                val anySwitchState = switchState as MutableState<Any?>
                                // switchState.value is non-null here because the two earlier
                                // branches catch null and cancelled states. Both callbacks are new
                                // objects on each recomposition and receive the same shared
                                // states.
                                SwitchStatusCard(
                                    state = switchState.value!!,
                                    onCheckIn = IntervalCheckInAction(scope, context, loading, errorState, message, editState, switchState),
                                    onCancel = DeadmanCancelLauncher(context, preferences, loading, errorState, message, editState, anySwitchState, scope),
                                    loading = loading.value,
                                )
                            }
                        }
                        // The info message and the error can appear together, with the message
                        // placed first.
                        message.value?.let {
                            Spacer(modifier = Modifier.height(12.dp))
                            Text(
                                text = it,
                                color = infoTextColor(),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        errorState.value?.let {
                            Spacer(modifier = Modifier.height(12.dp))
                            // The raw error string is formatted into the common error prefix
                            // resource.
                            Text(
                                text = stringResource(R.string.common_error_prefix, it),
                                color = errorColor(),
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        Spacer(modifier = Modifier.height(32.dp))
                    }
    }
}
