@file:Suppress("ClassName")

package p2

/** The Compose runtime's SnapshotStateList under the name compiled code uses. */
typealias v_2<T> = androidx.compose.runtime.snapshots.SnapshotStateList<T>
