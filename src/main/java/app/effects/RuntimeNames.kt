@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "ClassName")

package app.effects

// The Compose runtime types under the names the compiled code imports from app.effects: each name
// stands for the runtime type itself (f2.t_2 holds the changed-flags helper).

typealias Composer = androidx.compose.runtime.Composer
internal typealias ComposerImpl = androidx.compose.runtime.ComposerImpl
typealias MutableState<T> = androidx.compose.runtime.MutableState<T>
typealias State<T> = androidx.compose.runtime.State<T>
typealias Applier<N> = androidx.compose.runtime.Applier<N>
typealias o_2 = androidx.compose.runtime.Composer
internal typealias s_2 = androidx.compose.runtime.ComposerImpl
typealias n1_2<T> = androidx.compose.runtime.MutableState<T>
typealias t_2 = f2.t_2
