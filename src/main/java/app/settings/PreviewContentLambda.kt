/*
 * Selects one of 30 composable bodies by index, feeding each screen's title, navigation icon or
 * action label from the *TopBarLambdas holders into shared UI functions. Every title branch except
 * index 0 gives f0_2.b a new PreviewContentLambda built with the index one below its own. One
 * instance therefore renders a title whose third argument is another instance of this class
 * holding the same content. Icon branches pass content and a navigationIcon to u0_2.e, and index
 * 18 passes ActionButtonLambdas.label to bi.a_2.p. The file-level opt-in lets these calls use
 * experimental Material3 API without per-call annotations.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.settings

import app.compose.f0_2
import app.compose.xc_2

import account.AccountTopBarLambdas
import account.ProfileTopBarLambdas

import components.NavigationIconLambda

import androidx.compose.runtime.Composer as o_2
import androidx.compose.runtime.Composer as s_2

import i7.u0_2

import notifications.NotificationsTopBarLambdas

import preferences.ActionButtonLambdas
import preferences.AppearanceTopBarLambdas
import preferences.ChatTopBarLambdas
import preferences.DataUsageTopBarLambdas
import preferences.LanguageTopBarLambdas
import preferences.MediaTopBarLambdas
import preferences.SessionsTopBarLambdas
import preferences.StorageTopBarLambdas

import privacy.PrivacyTopBarLambdas

import support.AboutTopBarLambdas
import support.FeedbackTopBarLambdas
import support.HelpTopBarLambdas

/**
 * Holds one content function and a branch selector. Title branches copy content unchanged into
 * each nested instance, so an icon and its title share it. index is never range-checked: any value
 * outside 0 through 28, negatives included, falls to the else branch.
 */
class PreviewContentLambda(
    private val content: () -> Unit,
    private val index: Int,
) : (o_2, Int) -> Unit {
    /**
     * Has the shape of a composable lambda taking a Composer and a changed bitmask. Each call runs
     * exactly one branch, and all output goes through the composer passed in.
     */
    override fun invoke(
        composer: o_2,
        changed: Int,
    ) {
        // Each branch first skips recomposition when the composer reports nothing changed.
        when (index) {
            0 -> {
                // 11 is binary 1011, so the test ignores the 4 bit. A changed value of 2 or 6
                // gives 2 and allows skipping. Values 0, 1, 3 or 10 give 0, 1, 3 or 10 and force
                // the branch to render.
                if ((changed and 11) == 2) {
                    // o_2 and s_2 are both aliases of androidx.compose.runtime.Composer, so this
                    // cast is to the same type and cannot fail.
                    val skip = composer as s_2
                    if (skip.skipping) {
                        // Returning straight after skipToGroupEnd matters: falling through would
                        // still run the call below after the composer has already moved past this
                        // group.
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 0 is the only title branch without a nested PreviewContentLambda. Its
                // third argument wraps NavigationIconLambda with selector 29, and content is
                // handed on to that lambda.
                f0_2.b(
                    SettingsTopBarLambdas.title,
                    null,
                    n2.c_2.b(composer, 869569531, NavigationIconLambda(content, 29)),
                    null,
                    0.0f,
                    null,
                    xc_2.b(if_.b_2.a(composer), composer),
                    composer,
                    0x186,
                    0xba,
                )
            }

            1 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Icon branches pass content first, the navigationIcon sixth, and the same
                // trailing pair 0x30000 and 0x1e. Only the icon holder differs between them.
                u0_2.e(content, null, false, null, null, AccountTopBarLambdas.navigationIcon, composer, 0x30000, 0x1e)
            }

            2 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Like every title branch, this passes its title first and a nested instance
                // third, wrapped by n2.c_2.b with a constant no other branch uses. It also passes
                // xc_2.b(if_.b_2.a(composer), composer) and the trailing pair 0x186 and 0xba. The
                // nested PreviewContentLambda(content, 1) runs the Account icon branch whenever it
                // is invoked.
                f0_2.b(
                    AccountTopBarLambdas.title,
                    null,
                    n2.c_2.b(composer, -1466401398, PreviewContentLambda(content, 1)),
                    null,
                    0.0f,
                    null,
                    xc_2.b(if_.b_2.a(composer), composer),
                    composer,
                    0x186,
                    0xba,
                )
            }

            // No branch in this class nests index 3, so here the Profile icon has no title branch
            // paired with it.
            3 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                u0_2.e(
                    content,
                    null,
                    false,
                    null,
                    null,
                    ProfileTopBarLambdas.navigationIcon,
                    composer,
                    0x30000,
                    0x1e,
                )
            }

            4 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 4 is the Privacy icon; index 5 below nests it.
                u0_2.e(
                    content,
                    null,
                    false,
                    null,
                    null,
                    PrivacyTopBarLambdas.navigationIcon,
                    composer,
                    0x30000,
                    0x1e,
                )
            }

            5 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // The nested index alone picks which icon branch runs. Changing the 4 here would
                // pair the Privacy title with another screen's icon.
                f0_2.b(
                    PrivacyTopBarLambdas.title,
                    null,
                    n2.c_2.b(composer, 1495378407, PreviewContentLambda(content, 4)),
                    null,
                    0.0f,
                    null,
                    xc_2.b(if_.b_2.a(composer), composer),
                    composer,
                    0x186,
                    0xba,
                )
            }

            6 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 6 is the Notifications icon, nested by index 7.
                u0_2.e(
                    content,
                    null,
                    false,
                    null,
                    null,
                    NotificationsTopBarLambdas.navigationIcon,
                    composer,
                    0x30000,
                    0x1e,
                )
            }

            7 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // A new instance is built on each invocation of this branch, but it carries the
                // same content, so the pair stays consistent across recompositions.
                f0_2.b(
                    NotificationsTopBarLambdas.title,
                    null,
                    n2.c_2.b(composer, 96099752, PreviewContentLambda(content, 6)),
                    null,
                    0.0f,
                    null,
                    xc_2.b(if_.b_2.a(composer), composer),
                    composer,
                    0x186,
                    0xba,
                )
            }

            8 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 8 is the Appearance icon, nested by index 9.
                u0_2.e(
                    content,
                    null,
                    false,
                    null,
                    null,
                    AppearanceTopBarLambdas.navigationIcon,
                    composer,
                    0x30000,
                    0x1e,
                )
            }

            9 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 9 wraps index 8, keeping the Appearance title and icon on one content
                // function.
                f0_2.b(
                    AppearanceTopBarLambdas.title,
                    null,
                    n2.c_2.b(composer, 1978914397, PreviewContentLambda(content, 8)),
                    null,
                    0.0f,
                    null,
                    xc_2.b(if_.b_2.a(composer), composer),
                    composer,
                    0x186,
                    0xba,
                )
            }

            10 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 10 is the Language icon, nested by index 11.
                u0_2.e(
                    content,
                    null,
                    false,
                    null,
                    null,
                    LanguageTopBarLambdas.navigationIcon,
                    composer,
                    0x30000,
                    0x1e,
                )
            }

            11 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 11 wraps index 10 for the Language pair; its n2.c_2.b constant differs
                // from every other branch's.
                f0_2.b(
                    LanguageTopBarLambdas.title,
                    null,
                    n2.c_2.b(composer, 2002287793, PreviewContentLambda(content, 10)),
                    null,
                    0.0f,
                    null,
                    xc_2.b(if_.b_2.a(composer), composer),
                    composer,
                    0x186,
                    0xba,
                )
            }

            12 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 12 is the Storage icon, nested by index 13.
                u0_2.e(
                    content,
                    null,
                    false,
                    null,
                    null,
                    StorageTopBarLambdas.navigationIcon,
                    composer,
                    0x30000,
                    0x1e,
                )
            }

            13 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 13 wraps index 12 for the Storage pair.
                f0_2.b(
                    StorageTopBarLambdas.title,
                    null,
                    n2.c_2.b(composer, 895995025, PreviewContentLambda(content, 12)),
                    null,
                    0.0f,
                    null,
                    xc_2.b(if_.b_2.a(composer), composer),
                    composer,
                    0x186,
                    0xba,
                )
            }

            14 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 14 is the Chat icon, nested by index 15.
                u0_2.e(
                    content,
                    null,
                    false,
                    null,
                    null,
                    ChatTopBarLambdas.navigationIcon,
                    composer,
                    0x30000,
                    0x1e,
                )
            }

            15 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 15 wraps index 14 for the Chat pair.
                f0_2.b(
                    ChatTopBarLambdas.title,
                    null,
                    n2.c_2.b(composer, -309113405, PreviewContentLambda(content, 14)),
                    null,
                    0.0f,
                    null,
                    xc_2.b(if_.b_2.a(composer), composer),
                    composer,
                    0x186,
                    0xba,
                )
            }

            16 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 16 is the Media icon, nested by index 17.
                u0_2.e(
                    content,
                    null,
                    false,
                    null,
                    null,
                    MediaTopBarLambdas.navigationIcon,
                    composer,
                    0x30000,
                    0x1e,
                )
            }

            17 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 17 wraps index 16. Up to here, icons sit on even indexes and titles on the
                // odd index just above.
                f0_2.b(
                    MediaTopBarLambdas.title,
                    null,
                    n2.c_2.b(composer, 497953754, PreviewContentLambda(content, 16)),
                    null,
                    0.0f,
                    null,
                    xc_2.b(if_.b_2.a(composer), composer),
                    composer,
                    0x186,
                    0xba,
                )
            }

            18 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 18 is the only branch that calls bi.a_2.p, and no title branch nests it.
                // It passes content first and ActionButtonLambdas.label tenth, with its own
                // trailing pair 0x30000000 and 0x1fe.
                bi.a_2.p(
                    content,
                    null,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ActionButtonLambdas.label,
                    composer,
                    0x30000000,
                    0x1fe,
                )
            }

            19 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Because index 18 sits between Media and DataUsage, the pairs from here on shift:
                // icons take odd indexes (19, 21, 23, 25, 27) and titles the even index above.
                // Inserting or removing a branch means renumbering the nested constructors too.
                u0_2.e(
                    content,
                    null,
                    false,
                    null,
                    null,
                    DataUsageTopBarLambdas.navigationIcon,
                    composer,
                    0x30000,
                    0x1e,
                )
            }

            20 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 20 wraps index 19 for the DataUsage pair.
                f0_2.b(
                    DataUsageTopBarLambdas.title,
                    null,
                    n2.c_2.b(composer, -756451543, PreviewContentLambda(content, 19)),
                    null,
                    0.0f,
                    null,
                    xc_2.b(if_.b_2.a(composer), composer),
                    composer,
                    0x186,
                    0xba,
                )
            }

            21 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 21 is the Sessions icon, nested by index 22.
                u0_2.e(
                    content,
                    null,
                    false,
                    null,
                    null,
                    SessionsTopBarLambdas.navigationIcon,
                    composer,
                    0x30000,
                    0x1e,
                )
            }

            22 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 22 wraps index 21 for the Sessions pair.
                f0_2.b(
                    SessionsTopBarLambdas.title,
                    null,
                    n2.c_2.b(composer, -1245934923, PreviewContentLambda(content, 21)),
                    null,
                    0.0f,
                    null,
                    xc_2.b(if_.b_2.a(composer), composer),
                    composer,
                    0x186,
                    0xba,
                )
            }

            23 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 23 is the Help icon, nested by index 24.
                u0_2.e(
                    content,
                    null,
                    false,
                    null,
                    null,
                    HelpTopBarLambdas.navigationIcon,
                    composer,
                    0x30000,
                    0x1e,
                )
            }

            24 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 24 wraps index 23, using HelpTopBarLambdas.title.
                f0_2.b(
                    HelpTopBarLambdas.title,
                    null,
                    n2.c_2.b(composer, -2132609548, PreviewContentLambda(content, 23)),
                    null,
                    0.0f,
                    null,
                    xc_2.b(if_.b_2.a(composer), composer),
                    composer,
                    0x186,
                    0xba,
                )
            }

            25 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 25 uses articleNavigationIcon rather than navigationIcon from the same
                // HelpTopBarLambdas holder, so Help has two separate icon branches.
                u0_2.e(
                    content,
                    null,
                    false,
                    null,
                    null,
                    HelpTopBarLambdas.articleNavigationIcon,
                    composer,
                    0x30000,
                    0x1e,
                )
            }

            26 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 26 pairs HelpTopBarLambdas.articleTitle with the index 25 article icon,
                // not the plain Help icon at 23.
                f0_2.b(
                    HelpTopBarLambdas.articleTitle,
                    null,
                    n2.c_2.b(composer, -1533830968, PreviewContentLambda(content, 25)),
                    null,
                    0.0f,
                    null,
                    xc_2.b(if_.b_2.a(composer), composer),
                    composer,
                    0x186,
                    0xba,
                )
            }

            27 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 27 is the Feedback icon, nested by index 28.
                u0_2.e(
                    content,
                    null,
                    false,
                    null,
                    null,
                    FeedbackTopBarLambdas.navigationIcon,
                    composer,
                    0x30000,
                    0x1e,
                )
            }

            28 -> {
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Index 28 wraps index 27 and is the highest explicit index; anything above it
                // reaches the else branch.
                f0_2.b(
                    FeedbackTopBarLambdas.title,
                    null,
                    n2.c_2.b(composer, 676746348, PreviewContentLambda(content, 27)),
                    null,
                    0.0f,
                    null,
                    xc_2.b(if_.b_2.a(composer), composer),
                    composer,
                    0x186,
                    0xba,
                )
            }

            else -> {
                // The else branch keeps the same skip check, so an out-of-range index still
                // honours the changed mask.
                if ((changed and 11) == 2) {
                    val skip = composer as s_2
                    if (skip.skipping) {
                        skip.skipToGroupEnd()
                        return
                    }
                }
                // Every index not listed above renders the About icon with content, including 29
                // and any negative value. No branch in this class constructs such an index.
                u0_2.e(
                    content,
                    null,
                    false,
                    null,
                    null,
                    AboutTopBarLambdas.navigationIcon,
                    composer,
                    0x30000,
                    0x1e,
                )
            }
        }
    }
}
