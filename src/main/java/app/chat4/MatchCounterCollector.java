package app.chat4;

// Counts emitted strings that contain the needle, ignoring case.
public final class MatchCounterCollector implements vg.h_2 {
    public final int $variant;
    public final String $needles;
    /**
     * The count lives in state, so readers see each increment. Nothing here resets it.
     */
    public final f2.n1_2 $matchCount;

    public MatchCounterCollector(String str, f2.n1_2 mutableState, int variant) {
        this.$variant = variant;
        this.$needles = str;
        this.$matchCount = mutableState;
    }

    public final uf.a0_2 countMatch(String value) {
        // Both branches run the same test; the variant value does not change the result.
        switch (this.$variant) {
            case 0:
                if (qg.n_2.J(value, this.$needles, true)) {
                    this.$matchCount.setValue(((Number) this.$matchCount.getValue()).intValue() + 1);
                }
                return uf.a0_2.a;
            default:
                if (qg.n_2.J(value, this.$needles, true)) {
                    this.$matchCount.setValue(((Number) this.$matchCount.getValue()).intValue() + 1);
                }
                return uf.a0_2.a;
        }
    }

    @Override
    public final Object emit(Object obj, zf.e_2 completion) {
        // An emitted value that is not a String fails the cast here.
        switch (this.$variant) {
            case 0:
                countMatch((String) obj);
                return uf.a0_2.a;
            default:
                countMatch((String) obj);
                return uf.a0_2.a;
        }
    }
}
