/*
 * Singleton encoder whose static block builds three keys, with tag numbers 1 to 3, through a_2.t.
 * Each encode casts the object to ModelInfo and adds values to the context in tag order. The model
 * type and download flag come from the object, and null is passed under the model name key.
 */
package app.core;

import java.io.IOException;
import app.encoding.Encoder2;
import app.encoding.EncodingContext;
import app.encoding.FieldBuilder;
import app.fields.Field2;
import app.proto.ProtoTag;
import org.bouncycastle.pqc.crypto.lms.a_2;

public final class ModelInfoCodec implements Encoder2 {
    public static final ModelInfoCodec INSTANCE = new ModelInfoCodec();
    /**
     * Built once in the static block and reused by every encode call.
     */
    public static final FieldBuilder modelTypeKey;
    public static final FieldBuilder isDownloadedKey;
    public static final FieldBuilder modelNameKey;

    static {
        Field2 modelTypeField = FieldBuilder.of("modelType");
        ProtoTag modelTypeTag = new ProtoTag(3, 0);
        modelTypeTag.tag = 1;
        modelTypeKey = a_2.t(modelTypeTag, modelTypeField);

        Field2 isDownloadedField = FieldBuilder.of("isDownloaded");
        ProtoTag isDownloadedTag = new ProtoTag(3, 0);
        isDownloadedTag.tag = 2;
        isDownloadedKey = a_2.t(isDownloadedTag, isDownloadedField);

        Field2 modelNameField = FieldBuilder.of("modelName");
        ProtoTag modelNameTag = new ProtoTag(3, 0);
        modelNameTag.tag = 3;
        modelNameKey = a_2.t(modelNameTag, modelNameField);
    }

    @Override
    public final void encode(Object obj, Object o) throws IOException {
        // Casting fails with ClassCastException if the object is not a ModelInfo.
        ModelInfo info = (ModelInfo) obj;
        EncodingContext ctx = (EncodingContext) o;
        ModelType modelType = info.modelType;
        // Adds follow the tag order 1, 2, 3 set up in the static block.
        ctx.add(modelTypeKey, modelType);
        ctx.add(isDownloadedKey, info.isDownloaded);
        ctx.add(modelNameKey, null);
    }
}
