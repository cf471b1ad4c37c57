/*
 * Computes a popup position into a shared LongRef, because the lambda returns Unit, so callers
 * read resultRef after invoking; the provider and layout direction are read from the owner at call
 * time.
 */
package app.ui.dialogs

import geometry.Bounds
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class PopupPositionUpdater(
    val resultRef: Ref.LongRef,
    val owner: GroupViewModel,
    val anchorBounds: Bounds,
    val anchorWidth: Long,
    val anchorHeight: Long,
) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        resultRef.element =
            owner.positionProvider.calculatePosition(
                anchorBounds,
                anchorWidth,
                owner.parentLayoutDirection,
                anchorHeight,
            )
    }
}
