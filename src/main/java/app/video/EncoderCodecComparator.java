package app.video;

import app.call.OrderedVideoEncoderFactory;

import java.util.Comparator;

import org.webrtc.VideoCodecInfo;

/** Orders encoder codecs by OrderedVideoEncoderFactory.codecPriority, lowest rank first. */
public final class EncoderCodecComparator implements Comparator<Object> {
    public final OrderedVideoEncoderFactory factory;
    public final int kind;

    public EncoderCodecComparator(OrderedVideoEncoderFactory factory, int kind) {
        this.factory = factory;
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(OrderedVideoEncoderFactory.codecPriority(factory, ((VideoCodecInfo) a).name),
                OrderedVideoEncoderFactory.codecPriority(factory, ((VideoCodecInfo) b).name));
    }
}
