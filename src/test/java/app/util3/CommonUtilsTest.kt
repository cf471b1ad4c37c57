package app.util3

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** The null and equality checks every Java class of the app calls through CommonUtils. */
class CommonUtilsTest {
    private fun named(value: String?) = checkParameterNotNull(value, "value")

    @Test
    fun nullParameterNamesTheCallingMethodAndParameter() {
        try {
            named(null)
            fail("null passed")
        } catch (e: NullPointerException) {
            assertEquals(
                "Parameter specified as non-null is null: method app.util3.CommonUtilsTest.named, parameter value",
                e.message,
            )
            // The check's own frames are cut, so the trace starts at the caller.
            assertEquals("named", e.stackTrace.first().methodName)
        }
        named("x")
    }

    @Test
    fun expressionChecksAndEquality() {
        try {
            checkNotNullWithSuffix(null, "getString(...)")
            fail("null passed")
        } catch (e: NullPointerException) {
            assertEquals("getString(...) must not be null", e.message)
        }
        assertTrue(equalsNullable(null, null))
        assertTrue(areEqual("a", "a"))
        assertFalse(equalsNullable("a", null))
    }
}
