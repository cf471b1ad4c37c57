/*
 * Immutable value holding an id, text and a list of rows, compared and hashed field by field.
 */
package app.wallet3;

import app.util3.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui3.HashCombiner;

public final class Keyboard {
    public final String id;
    public final String text;
    public final List rows;

    /**
     * The given list is stored as is, not copied, so later changes to it show through rows and
     * alter equals and hashCode.
     */
    public Keyboard(ArrayList arrayList, String str, String str2) {
        this.id = str;
        this.text = str2;
        this.rows = arrayList;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Keyboard)) return false;
        Keyboard keyboard = (Keyboard) other;
        // rows uses List equality, so keyboards are equal only when their rows are equal in the
        // same order.
        return CommonUtils.equalsNullable(this.id, keyboard.id) && CommonUtils.equalsNullable(this.text, keyboard.text) && CommonUtils.equalsNullable(this.rows, keyboard.rows);
    }

    @Override public final int hashCode() { return this.rows.hashCode() + org.bouncycastle.pqc.crypto.lms.a_2.a(this.text, this.id.hashCode() * 31, 31); }

    @Override public final String toString() {
        StringBuilder append = new StringBuilder("Keyboard(id=").append(this.id).append(", text=").append(this.text).append(", rows=");
        return HashCombiner.appendAndClose(append, this.rows, ')');
    }
}
