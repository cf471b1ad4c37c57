/*
 * Measures and places the children of a box layout. BoxMeasurePolicy.c sizes the box from the
 * incoming constraints and its children, then hands scope.K a placement lambda. BoxPlacementLambda
 * later receives the placement scope and places each child with ComposeHelpers.placeChild, using
 * the policy's alignment. The final width and height reach that lambda through two Ref.IntRef
 * holders. Children flagged matchParentSize are measured only after every other child has fixed
 * those sizes.
 */
package app.ui4

import kotlin.jvm.internal.Lambda
import app.core.ComposeHelpers

import kotlin.jvm.internal.Ref

/**
 * As a data class, two policies with equal alignment and propagateMinConstraints compare equal.
 */
data class BoxMeasurePolicy(
    @JvmField val alignment: r2.e_2,
    @JvmField val propagateMinConstraints: Boolean
) : n3.n0_2 {
    override fun c(scope: n3.p0_2, measurables: List<n3.m0_2>, constraints: Long): n3.o0_2 {
        // With no children the box takes the j4.a_2.k and j4.a_2.j values of the constraints and
        // uses the shared PlacementLambdas.EMPTY placement.
        if (measurables.isEmpty()) {
            return scope.K(j4.a_2.k(constraints), j4.a_2.j(constraints), emptyMap(), PlacementLambdas.EMPTY)
        }
        // When propagateMinConstraints is false, children are measured with constraints rebuilt by
        // j4.a_2.b from zero arguments. The box's own size below still starts from the incoming
        // constraints.
        val childConstraints = if (propagateMinConstraints) {
            constraints
        } else {
            j4.a_2.b(constraints, 0, 0, 0, 0, 10)
        }
        val measurablesCount = measurables.size
        // A single child skips the array and IntRef setup, and SingleChildPlacement captures its
        // placeable and size directly.
        if (measurablesCount == 1) {
            val measurable0 = measurables[0]
            val boxChildData0 = measurable0.c() as? BoxChildData
            // A matchParentSize child fixes the box at the k and j values of the constraints and
            // is measured to exactly those through f1.h0_2.l. Any other child can make the box
            // larger: with k = 100, a placeable whose a_4 is 140 gives a width of 140.
            val (measurableWidth, measurableHeight, placeable) = if (boxChildData0 != null && boxChildData0.matchParentSize) {
                val minWidth = j4.a_2.k(constraints)
                val minHeight = j4.a_2.j(constraints)
                Triple(
                    minWidth,
                    minHeight,
                    measurable0.D(f1.h0_2.l(j4.a_2.k(constraints), j4.a_2.j(constraints)))
                )
            } else {
                val placeable2 = measurable0.D(childConstraints)
                val maxWidth = maxOf(j4.a_2.k(constraints), placeable2.a_4)
                val maxHeight = maxOf(j4.a_2.j(constraints), placeable2.b)
                Triple(maxWidth, maxHeight, placeable2)
            }
            return scope.K(
                measurableWidth,
                measurableHeight,
                emptyMap(),
                SingleChildPlacement(placeable, measurable0, scope, measurableWidth, measurableHeight, this)
            )
        }
        // There is one slot per child, indexed like measurables so the placement lambda can pair
        // them by position. Each slot is filled by one of the two loops below.
        val placeables = arrayOfNulls<n3.c1_2>(measurables.size)
        // These are IntRef holders rather than locals because the placement lambda reads the final
        // values through them after measuring ends.
        val boxWidth = Ref.IntRef()
        boxWidth.element = j4.a_2.k(constraints)
        val boxHeight = Ref.IntRef()
        boxHeight.element = j4.a_2.j(constraints)
        var hasBoxChildMatchParentSize = false
        // In the first pass, every child without matchParentSize is measured. The box grows to the
        // largest a_4 and b among them and never drops below the starting values.
        for (index in 0 until measurables.size) {
            val measurable = measurables[index]
            val boxChildData = measurable.c() as? BoxChildData
            if (boxChildData != null && boxChildData.matchParentSize) {
                hasBoxChildMatchParentSize = true
            } else {
                val placeable = measurable.D(childConstraints)
                placeables[index] = placeable
                boxWidth.element = maxOf(boxWidth.element, placeable.a_4)
                boxHeight.element = maxOf(boxHeight.element, placeable.b)
            }
        }
        // Children matching the parent size are measured once the box size is known
        if (hasBoxChildMatchParentSize) {
            val width = boxWidth.element
            // An unbounded Int.MAX_VALUE size gives a lower bound of 0. For example, width 120 and
            // height Int.MAX_VALUE give i7.u0_2.a(120, 120, 0, Int.MAX_VALUE).
            val matchWidth = if (width != Int.MAX_VALUE) width else 0
            val height = boxHeight.element
            val matchHeight = if (height != Int.MAX_VALUE) height else 0
            val matchParentSizeConstraints = i7.u0_2.a(matchWidth, width, matchHeight, height)
            for (index in 0 until measurables.size) {
                val measurable = measurables[index]
                val boxChildData = measurable.c() as? BoxChildData
                if (boxChildData != null && boxChildData.matchParentSize) {
                    placeables[index] = measurable.D(matchParentSizeConstraints)
                }
            }
        }
        // Placement runs BoxPlacementLambda (once case 0 of ScreenContentLambda) with the final sizes held in the IntRefs.
        return scope.K(
            boxWidth.element,
            boxHeight.element,
            emptyMap(),
            BoxPlacementLambda(placeables, measurables, scope, boxWidth, boxHeight, this)
        )
    }
}

/** Places the box's children (moved out of ScreenContentLambda, where it was case 0). */
class BoxPlacementLambda(
    @JvmField val arg1: Any?, @JvmField val arg2: Any?, @JvmField val arg3: Any?,
    @JvmField val arg4: Any?, @JvmField val arg5: Any?, @JvmField val arg6: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val unit = Unit
        // The selector is the constant 0, so branch 0 always runs.
        when (0) {
            0 -> {
                var i = 0
                val placementScope = p as n3.b1_2
                val placeables = arg1 as Array<n3.c1_2?>
                val measurables = arg2 as List<*>
                val measureScope = arg3 as n3.p0_2
                val width = arg4 as Ref.IntRef
                val height = arg5 as Ref.IntRef
                val boxPolicy = arg6 as BoxMeasurePolicy
                // Every slot is cast to non-null, which relies on the measure step having filled
                // each one. The counter i keeps each placeable paired with the measurable at the
                // same position.
                for (child in placeables) {
                    ComposeHelpers.placeChild(
                        placementScope,
                        child as n3.c1_2,
                        measurables[i] as n3.m0_2,
                        measureScope.layoutDirection,
                        width.element,
                        height.element,
                        boxPolicy.alignment
                    )
                    i++
                }
                return unit
            }
        }
    }
}
