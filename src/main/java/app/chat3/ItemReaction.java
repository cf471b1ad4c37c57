/*
 * Small immutable result carrying an int msgRes, an argument string and an error flag, with
 * getters and value equality over all three fields in the same order.
 */
package app.chat3;

import app.ui3.HashCombiner;
import org.bouncycastle.pqc.crypto.lms.a_2;
import app.util3.e_2;

public final class ItemReaction {

    public final String arg;

    public final int msgRes;

    public final boolean isError;

    /**
     * Unlike most value classes here, nothing goes through e_2.k, so a null arg is stored as
     * given.
     */
    public ItemReaction(String arg, int msgRes, boolean isError) {
        super();
        this.msgRes = msgRes;
        this.arg = arg;
        this.isError = isError;
    }

    public final String getArg() {
        return this.arg;
    }

    public final int getMsgRes() {
        return this.msgRes;
    }

    public final boolean isError() {
        return this.isError;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ItemReaction)) {
            return false;
        }
        ItemReaction itemReaction = (ItemReaction) o;
        int msgRes = itemReaction.msgRes;
        int msgRes2 = this.msgRes;
        if (msgRes2 != msgRes) {
            return false;
        }
        String arg = itemReaction.arg;
        String arg2 = this.arg;
        if (!e_2.f(arg2, arg)) {
            return false;
        }
        boolean isError = itemReaction.isError;
        boolean isError2 = this.isError;
        return isError2 == isError;
    }

    @Override
    public final int hashCode() {
        int msgRes = this.msgRes;
        int hash = Integer.hashCode(msgRes) * 31;
        String arg = this.arg;
        int hashedArg = a_2.a(arg, hash, 31);
        boolean isError = this.isError;
        int isError2 = Boolean.hashCode(isError);
        return hashedArg + isError2;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder0 = new StringBuilder("OpResult(msgRes=");
        int msgRes = this.msgRes;
        stringBuilder0.append(msgRes);
        stringBuilder0.append(", arg=");
        String arg = this.arg;
        stringBuilder0.append(arg);
        stringBuilder0.append(", isError=");
        boolean isError = this.isError;
        return HashCombiner.appendAndClose(stringBuilder0, isError, ')');
    }
}
