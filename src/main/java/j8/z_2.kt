/*
 * Serializes an AtomicReference by writing whatever value it currently holds, using either a fixed
 * value serializer or one looked up for each runtime class. `a` builds a copy for a specific
 * property: it resolves the value serializer and type serializer, then applies the property's
 * inclusion setting, and returns this when nothing changed. `d`, `f` and `g` read the reference's
 * content and call `o` when no value serializer is fixed; `o` caches each serializer it finds by
 * class in `h`. Both `h` and the seven-argument constructor return new instances instead of
 * changing the existing one.
 */
package j8

import java.lang.reflect.Modifier
import java.util.concurrent.atomic.AtomicReference
import k.z3_2

abstract class z_2 : s0_2, h8.g_2 {
    @JvmField
    val c: t7.h_2

    /**
     * Per-class serializer cache used by `o`. `o` replaces it with the result of `b` instead of
     * changing it in place.
     */
    @Transient
    @JvmField
    var h: i8.o_2

    /**
     * Property this serializer was built for; `o` uses it for lookups, and `a` compares it by
     * identity to decide whether a copy is needed.
     */
    @JvmField
    val d: t7.c_2?

    @JvmField
    val e: e8.h_2?

    @JvmField
    val f: t7.q_2?

    @JvmField
    val g: l8.t_2?

    @JvmField
    val i: Any?

    @JvmField
    val j: Boolean

    constructor(type: k8.g_2, valueTypeSerializer: e8.h_2?, valueSerializer: t7.q_2?) : super(type) {
        c = type.j
        d = null
        e = valueTypeSerializer
        f = valueSerializer
        g = null
        i = null
        j = false
        h = i8.k_2.b
    }

    constructor(
        base: z_2,
        property: t7.c_2?,
        valueTypeSerializer: e8.h_2?,
        valueSerializer: t7.q_2?,
        unwrapper: l8.t_2?,
        suppressableValue: Any?,
        suppressNulls: Boolean
    ) : super(base) {
        c = base.c
        // The cache starts over instead of copying base's, because `o` resolves entries with `d`
        // and wraps them with `g`, and both can differ in the copy.
        h = i8.k_2.b
        d = property
        e = valueTypeSerializer
        f = valueSerializer
        g = unwrapper
        i = suppressableValue
        j = suppressNulls
    }

    final override fun a(f0: t7.f0_2, property: t7.c_2?): t7.q_2 {
        val typeSer = e
        // A null type serializer stays null; otherwise it is made specific to property.
        val tser = if (typeSer != null) typeSer.a(property) else typeSer
        var suppressable: Any? = null
        // Serializer declared by an annotation on the property, if any
        var ser: t7.q_2? = null
        if (property != null) {
            val member = property.c()
            val intr = f0.a.d()
            if (member != null) {
                val serDef = intr.g(member)
                if (serDef != null) {
                    ser = f0.I(member, serDef)
                }
            }
        }
        val valueSerializer = f
        val t = c
        if (ser == null) {
            if (valueSerializer == null) {
                // With neither an annotation serializer nor a fixed one, a serializer is resolved
                // here only when the declared class is final, t.e is set, or static typing is
                // chosen. Otherwise ser stays null and `o` looks one up for each written value's
                // class.
                if (!t.x()) {
                    if (!Modifier.isFinal(t.a.modifiers) && !t.e) {
                        val intr = f0.a.d()
                        var typing: u7.j_2? = null
                        if (intr != null && property != null && property.c() != null) {
                            typing = intr.X(property.c())
                        }
                        // A typing setting on the property wins over the USE_STATIC_TYPING
                        // feature. For example, DYNAMIC keeps null even when the feature is
                        // enabled.
                        ser = if (typing == u7.j_2.STATIC) {
                            f0.v(property, t)
                        } else if (typing == u7.j_2.DYNAMIC) {
                            valueSerializer
                        } else if (!f0.a.k(t7.t_2.USE_STATIC_TYPING)) {
                            valueSerializer
                        } else {
                            f0.v(property, t)
                        }
                    } else {
                        ser = f0.v(property, t)
                    }
                } else {
                    // When t.x() holds, nothing is resolved here, so ser stays null and lookups
                    // happen per value.
                    ser = valueSerializer
                }
            } else {
                // An existing value serializer is only made contextual for the property. An
                // annotation-declared serializer found above takes precedence and skips this
                // branch.
                ser = f0.B(valueSerializer, property)
            }
        }
        var serc: z_2
        // Comparing all three inputs by identity lets an unchanged serializer be returned as is.
        if (d === property && e === tser && f === ser) {
            serc = this
        } else {
            val self = this as c_2
            serc = c_2(self, property, tser, ser, g, self.i, self.j)
        }
        if (property != null) {
            // The property's inclusion setting decides which contents count as empty; USE_DEFAULTS
            // keeps the inherited `i` and `j`.
            val inclusion = property.d(f0.a, a_4)
            if (inclusion != null) {
                val b = inclusion.b
                if (b != i7.z_2.USE_DEFAULTS) {
                    var suppressNulls = true
                    // suppressNulls starts true and only the else branch clears it. Ordinal 2
                    // suppresses empty contents only when t.c() holds. Ordinal 4 uses a default
                    // value of t, with arrays passed through z3_2.i. Ordinal 5 uses the object
                    // from f0.D, and f0.E on that object sets suppressNulls.
                    when (b.ordinal) {
                        1 -> {}
                        2 -> if (t.c()) {
                            suppressable = i7.z_2.NON_EMPTY
                        }
                        3 -> {
                            suppressNulls = true
                            suppressable = i7.z_2.NON_EMPTY
                        }
                        4 -> {
                            suppressable = kotlin.jvm.internal.k_2.k(t)
                            if (suppressable != null && suppressable.javaClass.isArray) {
                                suppressable = z3_2.i(suppressable)
                            }
                        }
                        5 -> {
                            suppressable = f0.D(inclusion.d)
                            if (suppressable != null) {
                                suppressNulls = f0.E(suppressable)
                            }
                        }
                        else -> suppressNulls = false
                    }
                    // A second copy is made only when the suppression value differs by identity or
                    // the null flag differs; it keeps serc's other fields.
                    if (i !== suppressable || j != suppressNulls) {
                        val base = serc as c_2
                        serc = c_2(base, base.d, base.e, base.f, base.g, suppressable, suppressNulls)
                    }
                }
            }
        }
        return serc
    }

    final override fun d(f0: t7.f0_2, any: Any?): Boolean {
        // A reference holding null always counts as empty. Without a suppression value, no other
        // content does.
        val atomicReference = any as AtomicReference<*>
        if (atomicReference.get() == null) {
            return true
        }
        val obj = atomicReference.get() ?: return j
        val suppressableValue = i ?: return false
        // With no fixed value serializer, one is looked up by the content's class. A t7.l_2 thrown
        // by that lookup is rethrown wrapped in c7.f_2.
        val s = f ?: try {
            o(f0, obj.javaClass)
        } catch (ex: t7.l_2) {
            throw c7.f_2(ex)
        }
        // NON_EMPTY asks the value serializer whether the content is empty. Any other suppression
        // value is compared with equals, so with `i` = 0 a reference holding 0 counts as empty.
        return if (suppressableValue === i7.z_2.NON_EMPTY) s.d(f0, obj) else suppressableValue == obj
    }

    /**
     * Unwrapping is active exactly when an unwrapper has been attached through `h`.
     */
    final override fun e(): Boolean = g != null

    final override fun f(gen: j7.f_2, f0: t7.f0_2, any: Any?) {
        val inst = (any as AtomicReference<*>).get()
        // A null content is written as null, except while unwrapping, when nothing is written.
        if (inst == null) {
            if (g == null) {
                f0.p(gen)
            }
            return
        }
        var s = f
        s = s ?: o(f0, inst.javaClass)
        val typeSer = e
        // When `e` is set, the content is written with type information; otherwise it is written
        // plainly.
        if (typeSer != null) {
            s.g(inst, gen, f0, typeSer)
        } else {
            s.f(gen, f0, inst)
        }
    }

    /**
     * Same path as `f`, but it always uses the given typeSer instead of `e`.
     */
    final override fun g(any: Any?, gen: j7.f_2, f0: t7.f0_2, typeSer: e8.h_2) {
        val inst = (any as AtomicReference<*>).get()
        if (inst == null) {
            if (g == null) {
                f0.p(gen)
            }
            return
        }
        var s = f
        s = s ?: o(f0, inst.javaClass)
        s.g(inst, gen, f0, typeSer)
    }

    final override fun h(t: l8.t_2): t7.q_2 {
        val valueSerializer = f
        val s2: t7.q_2?
        if (valueSerializer != null) {
            s2 = valueSerializer.h(t)
            // If the value serializer ignores t, this is returned unchanged and `g` is left as it
            // was.
            if (s2 === valueSerializer) {
                return this
            }
        } else {
            s2 = valueSerializer
        }
        val t2 = g
        // An existing unwrapper is combined with t through l8.r_2; otherwise t is used alone.
        val unwrapper = if (t2 == null) t else l8.r_2(t, t2)
        if (valueSerializer === s2 && t2 === unwrapper) {
            return this
        }
        val self = this as c_2
        return c_2(self, d, e, s2, unwrapper, self.i, self.j)
    }

    fun o(f0: t7.f0_2, cls: Class<*>): t7.q_2 {
        var s = h.c(cls)
        if (s == null) {
            val t = c
            val property = d
            // When t.p() holds, f0.o combines the declared type with cls so the lookup keeps t's
            // information; otherwise only cls is used.
            val found = if (t.p()) {
                f0.v(property, f0.o(t, cls))
            } else {
                f0.u(cls, property)
            }
            val t2 = g
            // The unwrapper is applied before caching, so later hits already unwrap.
            s = if (t2 != null) found.h(t2) else found
            h = h.b(cls, s)
        }
        return s
    }
}
