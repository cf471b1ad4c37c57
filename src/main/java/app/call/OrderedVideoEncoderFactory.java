/*
 * WebRTC video encoder factory that lets a DefaultVideoEncoderFactory create encoders but returns
 * that factory's codec list re-sorted by a comparator. getSupportedCodecs sorts a copy and logs
 * the names before and after when the order changed. It then returns the sorted copy.
 * codecPriority ranks names as VP9, AV1, H264 and then everything else.
 */
package app.call;

import android.util.Log;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import app.video.EncoderCodecComparator;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import app.util3.CommonUtils;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoEncoder;
import org.webrtc.VideoEncoderFactory;

public final class OrderedVideoEncoderFactory implements VideoEncoderFactory {
    public final DefaultVideoEncoderFactory delegate;

    public OrderedVideoEncoderFactory(EglBase.Context context) {
        // The two flags are DefaultVideoEncoderFactory's enableIntelVp8Encoder and
        // enableH264HighProfile.
        this.delegate = new DefaultVideoEncoderFactory(context, true, true);
    }

    // Preference rank of a codec name; lower ranks are offered first.
    public static final int codecPriority(OrderedVideoEncoderFactory factory, String codecName) {
        // Upper-casing with Locale.ROOT makes the match case-insensitive whatever the device
        // locale, so vp9 ranks 0 and VP8 falls to 3.
        String upperName = codecName.toUpperCase(Locale.ROOT);
        switch (upperName) {
            case "VP9":
                return 0;
            case "AV1":
                return 1;
            case "H264":
                return 2;
            default:
                return 3;
        }
    }

    @Override
    public final VideoEncoder createEncoder(VideoCodecInfo videoCodecInfo) {
        return delegate.createEncoder(videoCodecInfo);
    }

    @Override
    public final VideoCodecInfo[] getSupportedCodecs() {
        VideoCodecInfo[] supportedCodecs = delegate.getSupportedCodecs();
        CommonUtils.checkNotNull(supportedCodecs);
        EncoderCodecComparator comparator = new EncoderCodecComparator(this, 2);
        Object[] sorted;
        if (supportedCodecs.length == 0) {
            sorted = supportedCodecs;
        } else {
            // Sorting a copy leaves the delegate's array untouched so the comparison below can
            // detect a change. Arrays.sort on objects is stable, so codecs that compare equal keep
            // the delegate's order.
            sorted = Arrays.copyOf(supportedCodecs, supportedCodecs.length);
            if (sorted.length > 1) {
                Arrays.sort(sorted, comparator);
            }
        }
        List ordered = ArraysKt.asList(sorted);
        if (!CommonUtils.equalsNullable(ArraysKt.toList(supportedCodecs), ordered)) {
            Log.i("OrderedEncoderFac", "reordered: " + ArraysKt.joinToString(supportedCodecs, ", ", "", "", -1, "...", (kotlin.jvm.functions.Function1) CallFilterLambda.codecLabel) + " → " + CollectionsKt.joinToString((Iterable) ordered, ", ", "", "", -1, "...", (kotlin.jvm.functions.Function1) CallFilterLambda.sortedCodecLabel));
        }
        return (VideoCodecInfo[]) ((Collection) ordered).toArray(new VideoCodecInfo[0]);
    }
}
