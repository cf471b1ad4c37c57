/*
 * Collects a flow of strings and bumps a shared MutableState counter for each one that contains
 * the needle, ignoring case. emit casts each value to String and hands it to countMatch, which
 * does the test and the increment. The counter is never reset here, so a fresh count needs the
 * state set to zero outside this class.
 */
package app.chat4;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.FlowCollector;

// Counts emitted strings that contain the needle, ignoring case.
public final class MatchCounterCollector implements FlowCollector {
    /**
     * Selects a switch branch in countMatch and emit, but every value leads to the same code.
     */
    public final int $variant;
    public final String $needles;
    public final MutableState $matchCount;

    public MatchCounterCollector(String str, MutableState mutableState, int variant) {
        this.$variant = variant;
        this.$needles = str;
        this.$matchCount = mutableState;
    }

    public final Unit countMatch(String value) {
        switch (this.$variant) {
            case 0:
                // Example: needle "world" and value "Hello WORLD" match, so a count of 2 becomes
                // 3; the value "word" leaves it at 2.
                if (StringsKt.contains(value, this.$needles, true)) {
                    this.$matchCount.setValue(((Number) this.$matchCount.getValue()).intValue() + 1);
                }
                return Unit.INSTANCE;
            default:
                if (StringsKt.contains(value, this.$needles, true)) {
                    this.$matchCount.setValue(((Number) this.$matchCount.getValue()).intValue() + 1);
                }
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object emit(Object obj, Continuation completion) {
        // Returns Unit at once, so collecting never suspends here.
        switch (this.$variant) {
            case 0:
                countMatch((String) obj);
                return Unit.INSTANCE;
            default:
                countMatch((String) obj);
                return Unit.INSTANCE;
        }
    }
}
