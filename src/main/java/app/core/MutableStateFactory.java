package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Snapshot state as the compiled Compose code creates and collects it, and the safe-parcel
 * writes of the parcelable AI core types.
 */
public final class MutableStateFactory {
    private MutableStateFactory() {
    }

    public static <T> MutableState<T> createState(T value, SnapshotMutationPolicy<T> policy) {
        return SnapshotStateKt.mutableStateOf(value, policy);
    }

    public static <T> MutableState<T> create(T value, SnapshotMutationPolicy<T> policy) {
        return SnapshotStateKt.mutableStateOf(value, policy);
    }

    public static <T> MutableState<T> mutableStateOf(T value, SnapshotMutationPolicy<T> policy) {
        return SnapshotStateKt.mutableStateOf(value, policy);
    }

    public static <T> MutableState<T> createRootState(T value, SnapshotMutationPolicy<T> policy) {
        return SnapshotStateKt.mutableStateOf(value, policy);
    }

    // collectAsState with the default context: the state follows the flow while composed.
    @SuppressWarnings("unchecked")
    public static <T> MutableState<T> collectState(StateFlow<? extends T> flow, Composer composer) {
        return (MutableState<T>) SnapshotStateKt.collectAsState(flow, null, composer, 0, 1);
    }

    // The header id is the safe-parcel object marker; the writer adds it itself.
    public static int beginHeader(Parcel parcel, int headerId) {
        return SafeParcelWriter.beginObjectHeader(parcel);
    }

    public static int beginObjectHeader(Parcel parcel, int headerId) {
        return SafeParcelWriter.beginObjectHeader(parcel);
    }

    public static void finishHeader(Parcel parcel, int start) {
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public static void endObjectHeader(Parcel parcel, int start) {
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    // A field header: the field id in the low 16 bits and the size of the value in the high 16.
    public static void writeFieldHeader(Parcel parcel, int fieldId, int size) {
        parcel.writeInt((size << 16) | fieldId);
    }

    public static void writeStringField(Parcel parcel, int fieldId, String value) {
        SafeParcelWriter.writeString(parcel, fieldId, value, false);
    }

    public static void writeList(Parcel parcel, int fieldId, List list) {
        SafeParcelWriter.writeList(parcel, fieldId, list, false);
    }

    public static void writeParcelable(Parcel parcel, int fieldId, Parcelable value, int flags) {
        SafeParcelWriter.writeParcelable(parcel, fieldId, value, flags, false);
    }
}
