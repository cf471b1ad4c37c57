/*
 * Holds every argument of a DatePickerUi.datePicker call and replays the call against the composer
 * supplied at invoke time. The changed argument that invoke receives is never read; only the
 * stored flags are used.
 */
package app.compose

import java.util.Locale
import kotlin.jvm.internal.Lambda

class DatePickerContent(
    @JvmField val modifier: r2.r_2,
    @JvmField val date: Long?,
    @JvmField val onDateChange: (Long?) -> Unit,
    @JvmField val state: b2.g0_2,
    @JvmField val dayContent: (f2.o_2, Int) -> Unit,
    @JvmField val yearContent: (f2.o_2, Int) -> Unit,
    @JvmField val selectedYear: Int,
    @JvmField val dateFormat: DateFormatter,
    @JvmField val typography: b2.j0_2,
    @JvmField val locale: Locale,
    @JvmField val colors: DatePickerColors,
    @JvmField val changedFlags: Int,
    @JvmField val changedFlags2: Int
) : Lambda<Unit>(2), (f2.o_2, Int) -> Unit {

    override fun invoke(composer: f2.o_2, changed: Int) {
        // Bit 0 is forced on before f2.t_2.p, so stored flags of 6 become 7, while changedFlags2
        // goes through p without that change.
        val flags = f2.t_2.p(changedFlags or 1)
        val flags2 = changedFlags2
        DatePickerUi.datePicker(
            modifier,
            date,
            onDateChange,
            state,
            dayContent,
            yearContent,
            selectedYear,
            dateFormat,
            typography,
            locale,
            colors,
            composer,
            flags,
            f2.t_2.p(flags2)
        )
    }
}
