package app.chat

import android.content.Context
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.RulesRequest
import kotlinx.coroutines.CoroutineScope

/** Block that uploads both rule lists to the server and returns the response. */
fun putRulesBlock(
    context: Context,
    rules: Pair<List<String>, List<String>>,
): suspend CoroutineScope.() -> Any? = {
    ApiClient.get(context).putRules(RulesRequest(rules.first, rules.second))
}
