/*
 * Routes one callback class to several unrelated jobs, chosen by caseId, which is fixed at
 * construction. invoke casts its single argument to the type the chosen case expects and either
 * returns a configured object or returns Unit. Case 0 fills the shared camera provider, case 1
 * restores navigation state from a Bundle, cases 2–6 tune a generation Config, and case 7 shows
 * one of two short toasts. Every other id passes a String to onMessage. An argument of the wrong
 * type for the chosen case throws ClassCastException.
 */
package app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import app.aicore.Config
import camera.CameraInstance
import com.google.android.gms.internal.mlkit_genai_prompt.ja_2
import kotlin.jvm.internal.Lambda
import navigation.BackStackEntryState
import navigation.NavigationController
import push.PushHelper
import push.PushState
import util.Contexts

/**
 * Shared one-argument callback; [caseId] selects which behaviour [invoke] runs.
 */
class MainCallbacks(val caseId: Int, val context: Context) : Lambda<Any>(1), (Any?) -> Any {

    /**
     * Ids 8–17 show the string as a long toast. Any other id treats the string as a key whose
     * stored token is removed and announced. invoke calls this only for ids outside 0–7, so the
     * unregister path runs only for ids of 18 and above or below 0.
     */
    fun onMessage(s: String) {
        when (caseId) {
            8, 9, 10, 11, 12, 13, 14, 15, 16, 17 -> {
                Toast.makeText(context, s, Toast.LENGTH_LONG).show()
            }
            else -> {
                // Loads the push state and store before the token lookup
                PushState.registrations
                PushHelper(context)
                val token = PushHelper.getToken(s)
                // With no stored token, nothing is removed or broadcast.
                if (token != null) {
                    val intent = Intent()
                    // Limiting the intent to the app's own package keeps the broadcast inside this
                    // app.
                    intent.setPackage(context.packageName)
                    intent.setAction("org.unifiedpush.android.connector.UNREGISTERED")
                    intent.putExtra("token", token)
                    PushHelper.removeToken(s, true)
                    context.sendBroadcast(intent)
                }
            }
        }
    }

    /**
     * Every branch stores the application context rather than the caller's context. Ids other than
     * 2–5, including 6 from invoke, take the else values: temperature 0.4, topK 16 and 140 output
     * tokens.
     */
    fun applyGenerationConfig(config: Config) {
        when (caseId) {
            2 -> {
                config.context = context.applicationContext
                config.temperature = 0.4f
                config.topK = 16
                config.maxOutputTokens = 80
            }
            3 -> {
                config.context = context.applicationContext
                config.temperature = 0.5f
                config.topK = 32
                config.maxOutputTokens = 220
            }
            4 -> {
                config.context = context.applicationContext
                config.temperature = 0.3f
                config.topK = 16
                config.maxOutputTokens = 40
            }
            5 -> {
                config.context = context.applicationContext
                config.temperature = 0.2f
                config.topK = 8
                config.maxOutputTokens = 60
            }
            else -> {
                config.context = context.applicationContext
                config.temperature = 0.4f
                config.topK = 16
                config.maxOutputTokens = 140
            }
        }
    }

    override fun invoke(o: Any?): Any {
        when (caseId) {
            0 -> {
                val cameraX = o as CameraInstance
                // CameraProvider.instance is shared, so each call overwrites the camera and
                // context set by earlier calls and returns the same object.
                val provider = CameraProvider.instance
                provider.cameraX = cameraX
                provider.context = Contexts.applicationContextOf(context)
                return provider
            }
            1 -> {
                val bundle = o as Bundle?
                val navigationController: NavigationController = ja_2.e(context)
                // A null bundle returns the controller with nothing restored.
                if (bundle != null) {
                    // The class loader is set first so the parcelable arrays read below can be
                    // unmarshalled into the app's own classes.
                    bundle.setClassLoader(navigationController.context.classLoader)
                    navigationController.navigatorState =
                        bundle.getBundle("android-support-nav:controller:navigatorState")
                    navigationController.savedBackStack =
                        bundle.getParcelableArray("android-support-nav:controller:backStack")
                    val savedStates = navigationController.savedBackStackStates
                    // The map is cleared before it is refilled, so states from an earlier restore
                    // do not survive.
                    savedStates.clear()
                    val backStackDestIds = bundle.getIntArray("android-support-nav:controller:backStackDestIds")
                    val backStackIds = bundle.getStringArrayList("android-support-nav:controller:backStackIds")
                    if (backStackDestIds != null && backStackIds != null) {
                        // Destination ids and string ids are paired by position: dest ids [3, 7]
                        // with ids [a, b] map 3 to a and 7 to b.
                        var index = 0
                        for (destId in backStackDestIds) {
                            navigationController.backStackIdMap[destId] = backStackIds[index]
                            index++
                        }
                    }
                    val backStackStates = bundle.getStringArrayList("android-support-nav:controller:backStackStates")
                    if (backStackStates != null) {
                        // Each saved id names its own key suffix, and ids whose array is missing
                        // are skipped.
                        for (id in backStackStates) {
                            val backStack: Array<Parcelable>? =
                                bundle.getParcelableArray("android-support-nav:controller:backStackStates:" + id)
                            if (backStack != null) {
                                val deque = ArrayDeque<BackStackEntryState>(backStack.size)
                                for (parcelable in backStack) {
                                    // Entries keep their saved order, and any element that is not
                                    // a BackStackEntryState throws.
                                    deque.addLast(parcelable as BackStackEntryState)
                                }
                                savedStates[id] = deque
                            }
                        }
                    }
                    navigationController.deepLinkHandled =
                        bundle.getBoolean("android-support-nav:controller:deepLinkHandled")
                }
                return navigationController
            }
            2, 3, 4, 5, 6 -> {
                applyGenerationConfig(o as Config)
                return Unit
            }
            7 -> {
                // The argument must be a non-null Boolean, and true and false pick the two
                // messages.
                if (o as Boolean) {
                    Toast.makeText(context, "Нажмите кнопку ещё раз", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "Доступ к камере не выдан", Toast.LENGTH_SHORT).show()
                }
                return Unit
            }
            else -> {
                // All ids outside 0–7 end here, so the argument must be a String.
                onMessage(o as String)
                return Unit
            }
        }
    }
}
