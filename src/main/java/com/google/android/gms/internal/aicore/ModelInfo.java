/*
 * Parcelable description of a model, made of two strings and four ints, written field by field
 * inside a safe-parcel object header. Equality and hashing use name, type, variant, id and version
 * but not modelName, so two infos that differ only in modelName compare equal and hash alike.
 * toString reports all six fields, modelName included.
 */
package com.google.android.gms.internal.aicore;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import app.core.MutableStateFactory;
import creators.CreatorImpl;
import parcel.SafeParcelBase;
import strings.ToStringJoiner;
import values.ValueNode;

public final class ModelInfo extends SafeParcelBase {
    public static final Parcelable.Creator<ModelInfo> CREATOR = new CreatorImpl(10);

    public final String name;

    public final String modelName;

    public final int type;

    public final int variant;

    public final int id;

    public final int version;

    public ModelInfo(String str, String str2, int i, int i2, int i3, int i4) {
        this.name = str;
        this.modelName = str2;
        this.type = i;
        this.variant = i2;
        this.id = i3;
        this.version = i4;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ModelInfo)) {
                return false;
            }
            ModelInfo modelInfo = (ModelInfo) obj;
            // modelName is absent from this comparison, in line with hashCode.
            if (this.type != modelInfo.type || this.variant != modelInfo.variant || !Objects.equals(this.name, modelInfo.name) || this.id != modelInfo.id || this.version != modelInfo.version) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Objects.hash(this.name, Integer.valueOf(this.type), Integer.valueOf(this.variant), Integer.valueOf(this.id), Integer.valueOf(this.version));
    }

    @Override // java.lang.Object
    public final String toString() {
        ToStringJoiner joiner = new ToStringJoiner(ModelInfo.class.getSimpleName());
        // String values are appended as linked nodes behind the current tail.
        ValueNode nameNode = new ValueNode();
        // The name node goes after the joiner's current tail, and the tail then moves to
        // modelName, so the later add calls append the ints after both strings.
        joiner.tail.next = nameNode;
        joiner.tail = nameNode;
        nameNode.value = this.name;
        nameNode.name = "name";
        ValueNode modelNameNode = new ValueNode();
        nameNode.next = modelNameNode;
        joiner.tail = modelNameNode;
        modelNameNode.value = this.modelName;
        modelNameNode.name = "modelName";
        joiner.add(this.type, "type");
        joiner.add(this.variant, "variant");
        joiner.add(this.id, "id");
        joiner.add(this.version, "version");
        return joiner.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned value must be passed to endObjectHeader after every field has been written.
        int beginObjectHeader = MutableStateFactory.beginObjectHeader(parcel, 20293);
        MutableStateFactory.writeStringField(parcel, 1, this.name);
        MutableStateFactory.writeStringField(parcel, 2, this.modelName);
        // Each int field is preceded by a header holding its field number (3 to 6) and 4, the byte
        // width of the int written next.
        MutableStateFactory.writeFieldHeader(parcel, 3, 4);
        parcel.writeInt(this.type);
        MutableStateFactory.writeFieldHeader(parcel, 4, 4);
        parcel.writeInt(this.variant);
        MutableStateFactory.writeFieldHeader(parcel, 5, 4);
        parcel.writeInt(this.id);
        MutableStateFactory.writeFieldHeader(parcel, 6, 4);
        parcel.writeInt(this.version);
        MutableStateFactory.endObjectHeader(parcel, beginObjectHeader);
    }
}
