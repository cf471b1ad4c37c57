/*
 * Either draws a chat UI piece or forwards an address, depending on the kind fixed by each public
 * constructor. All three constructors fill the same nine untyped slots through the private
 * constructor, each in its own order. The two invoke operators cast those slots back to the types
 * that kind stored. So a slot's name says nothing reliable about its content; only the constructor
 * argument order does.
 */
package app.chat4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat3.ChatListViewModel
import app.connect.submitAddress
import app.service.ServiceClient
import app.theme.accentColor
import app.theme.barColor
import app.theme.iconColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import kotlinx.coroutines.CoroutineScope

/**
 * Kind 0: header with an optional message and a row of buttons; kind 1: top app bar;
 * kind 2: passes an address on through [invoke].
 */
class ChatContentLambda private constructor(
    private val kind: Int,
    private val onAction: Any?,
    private val title: Any?,
    private val subtitle: Any?,
    private val titleState: Any?,
    private val subtitleState: Any?,
    private val actionState: String?,
    private val onSecondary: String,
    private val label: Any?
) {

    /**
     * Kind 1 maps firstState to onAction, secondState to title, viewModel to subtitle, onBack to
     * titleState, thirdState to subtitleState, the texts to actionState and onSecondary, and
     * fourthState to label.
     */
    constructor(
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        viewModel: ChatListViewModel,
        onBack: () -> Unit,
        thirdState: MutableState<*>,
        firstText: String,
        secondText: String,
        fourthState: MutableState<*>
    ) :
        this(1, firstState, secondState, viewModel, onBack, thirdState, firstText, secondText, fourthState)

    /**
     * Kind 0 maps secondLabel to onAction, firstLabel to title, primaryLabel to subtitle, onFirst
     * to titleState, onSecond to subtitleState, message to actionState, heading to onSecondary and
     * onPrimary to label.
     */
    constructor(
        message: String?,
        heading: String,
        onFirst: () -> Unit,
        secondLabel: String?,
        onSecond: () -> Unit,
        onPrimary: () -> Unit,
        firstLabel: String,
        primaryLabel: String
    ) :
        this(0, secondLabel, firstLabel, primaryLabel, onFirst, onSecond, message, heading, onPrimary)

    /**
     * Kind 2 keeps scope and client in titleState and subtitleState, with the six texts in the
     * order that submitAddress receives them.
     */
    constructor(
        scope: CoroutineScope,
        client: ServiceClient,
        firstText: String,
        secondText: String,
        thirdText: String,
        fourthText: String,
        fifthText: String,
        sixthText: String
    ) :
        this(2, thirdText, fourthText, fifthText, scope, client, firstText, secondText, sixthText)


    /**
     * Only kind 0 and kind 1 instances may be composed: every other kind takes the top-bar branch,
     * whose casts expect the kind 1 slot types.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {

        when (kind) {

            0 -> {

                Column(
                    modifier = Modifier
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A null contentDescription marks the icon as decorative for accessibility
                        // services.
                        Icon(
                            imageVector = w9.j0_2.a(),
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = iconColor(),
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = onSecondary,
                            color = primaryTextColor(),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // actionState holds the optional message; when it is null, the heading row is
                    // followed directly by the buttons.
                    if (actionState != null) Text(
                        text = actionState,
                        modifier = Modifier.padding(top = 4.dp),
                        color = secondaryTextColor(),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // spacedBy with Alignment.End packs the buttons against the end edge with 8 dp
                    // gaps.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                    ) {
                        TextButton(
                            onClick = titleState as () -> Unit,
                            shape = RoundedCornerShape(10.dp),
                        ) {
                            Text(title as String)
                        }
                        // onAction holds secondLabel. When it is null, only two buttons appear and
                        // subtitleState is never cast.
                        if (onAction != null) TextButton(
                            onClick = subtitleState as () -> Unit,
                            shape = RoundedCornerShape(10.dp),
                        ) {
                            Text(onAction as String)
                        }
                        // The filled accent button always comes last, taking its text from
                        // subtitle and its handler from label.
                        Button(
                            onClick = label as () -> Unit,
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = accentColor()),
                        ) {
                            Text(subtitle as String)
                        }
                    }

                }

            }

            else -> {

                // onAction and title go to both TopBarTitle and TopBarActions, so both receive the
                // same two state objects.
                TopAppBar(
                    title = {
                        TopBarTitle(
                            onAction as MutableState<*>,
                            title as MutableState<*>,
                            subtitle as ChatListViewModel,
                        )
                    },
                    navigationIcon = {
                        TopBarNavigationIcon(
                            titleState as () -> Unit,
                            subtitleState as MutableState<*>,
                            actionState,
                            onSecondary,
                            label as MutableState<*>,
                        )
                    },
                    actions = {
                        TopBarActions(onAction as MutableState<*>, title as MutableState<*>)
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = barColor()),
                )

            }

        }
    }

    /**
     * Valid only for kind 2: the casts throw unless the slots hold a scope, a client and strings.
     * The address and callback are forwarded unchanged.
     */
    operator fun invoke(addr: String, onResult: (Any?, Any?) -> Unit) {
        submitAddress(
            titleState as CoroutineScope,
            subtitleState as ServiceClient,
            addr,
            actionState,
            onSecondary,
            onAction as String,
            title as String,
            subtitle as String,
            label as String,
            onResult,
        )
    }
}
