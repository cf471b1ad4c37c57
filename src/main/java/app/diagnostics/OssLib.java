/*
 * An immutable value holding a library's name, license, url and note, with field-by-field
 * equality, a hash code built from the same four fields, and a readable toString.
 */
package app.diagnostics;

import app.util3.CommonUtils;

/**
 * A third-party library entry shown on the open source licenses screen.
 */
public final class OssLib {
    public final String name;
    public final String license;
    public final String url;
    public final String note;

    public OssLib(String name, String license, String url, String note) {
        // Only note is checked for null; library entries with no note supply an empty string.
        CommonUtils.checkParameterNotNull(note, "note");
        this.name = name;
        this.license = license;
        this.url = url;
        this.note = note;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OssLib)) {
            return false;
        }
        OssLib other = (OssLib) o;
        String otherName = other.name;
        if (!CommonUtils.equalsNullable(this.name, otherName)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(license, other.license)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(url, other.url)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(note, other.note)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from name's hash times 31, folds in license and url, and adds note's hash last.
        // Equal objects therefore share all four inputs and produce the same hash.
        int result = this.name.hashCode() * 31;
        int withLicense = org.bouncycastle.pqc.crypto.lms.a_2.a(license, result, 31);
        int withUrl = org.bouncycastle.pqc.crypto.lms.a_2.a(url, withLicense, 31);
        return note.hashCode() + withUrl;
    }

    @Override
    public final String toString() {
        return org.bouncycastle.pqc.crypto.lms.a_2.f(new StringBuilder("OssLib(name=").append(name).append(", license=")
                .append(license).append(", url=").append(url).append(", note="), note, ')');
    }
}
