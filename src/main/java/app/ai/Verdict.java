/*
 * Immutable scam verdict: a phishing flag plus a non-null ScamCategory. Two verdicts are equal
 * when the flags match and the reasons are the same reference.
 */
package app.ai;

import app.util3.CommonUtils;

public final class Verdict {
	public final boolean phishing;
	public final ScamCategory reason;

	public Verdict(boolean phishing, ScamCategory reason) {
		CommonUtils.checkParameterNotNull(reason, "reason");
		this.phishing = phishing;
		this.reason = reason;
	}

	public final ScamCategory getReason() {
		return this.reason;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof Verdict)) return false;
		final Verdict other = (Verdict) obj;
		if (this.phishing != other.phishing) return false;
		if (this.reason != other.reason) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Boolean.hashCode gives 1231 for true and 1237 for false, so a phishing verdict hashes to
		// 1231 × 31 + reason.hashCode().
		int result = Boolean.hashCode(this.phishing);
		result = 31 * result + this.reason.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "Verdict(phishing=" + this.phishing + ", reason=" + this.reason + ')';
	}
}
