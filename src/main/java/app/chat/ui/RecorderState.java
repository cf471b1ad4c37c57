package app.chat.ui;

/**
 * Recorder UI state kept as observable values. The waveform starts with 24 zero levels.
 */
public final class RecorderState {
    public final f2.u1_2 hostFlag = u9.dg_2.v(Boolean.valueOf(false), f2.v3_2.a);
    public final f2.u1_2 guestFlag = u9.dg_2.v(Boolean.valueOf(false), f2.v3_2.a);
    /**
     * This class only ever sets it.
     */
    public final f2.t1_2 elapsedMillis = u7.o_2.u(0L);
    public final p2.v_2 waveformLevels = new p2.v_2();

    {
        // one silent level per waveform bar
        for (int i = 0; i < 24; i++) {
            this.waveformLevels.add(Float.valueOf(0.0F));
        }
    }

    public final boolean getHostFlag() {
        return ((Boolean) this.hostFlag.getValue()).booleanValue();
    }

    public final void setHostFlag(boolean flag) {
        this.hostFlag.setValue(Boolean.valueOf(flag));
    }

    public final boolean getGuestFlag() {
        return ((Boolean) this.guestFlag.getValue()).booleanValue();
    }

    public final void setGuestFlag(boolean flag) {
        this.guestFlag.setValue(Boolean.valueOf(flag));
    }

    public final void setElapsedMillis(long j) {
        this.elapsedMillis.h(j);
    }
}
