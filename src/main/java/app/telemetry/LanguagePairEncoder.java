/*
 * Encodes a LanguagePair by adding its source and target languages to an EncodingContext. Each
 * language goes under one of two keys built once when the class loads.
 */
package app.telemetry;

import encoding.Encoder2;
import encoding.EncodingContext;
import encoding.FieldBuilder;
import fields.Field2;
import helpers.ToStringHelper;
import java.io.IOException;
import app.dialog.DatabaseSchema;

public final class LanguagePairEncoder implements Encoder2 {
    public static final LanguagePairEncoder INSTANCE = new LanguagePairEncoder();
    /**
     * Both keys are static final and built in the static block: sourceLanguage with schema kind 1,
     * targetLanguage with kind 2. Every encode call reuses the same two instances.
     */
    public static final FieldBuilder SOURCE_LANGUAGE_KEY;
    public static final FieldBuilder TARGET_LANGUAGE_KEY;

    static {
        Field2 m = FieldBuilder.of("sourceLanguage");
        DatabaseSchema databaseSchema = new DatabaseSchema(6, 0);
        databaseSchema.kind = 1;
        SOURCE_LANGUAGE_KEY = ToStringHelper.addBareField(databaseSchema, m);
        Field2 m2 = FieldBuilder.of("targetLanguage");
        DatabaseSchema databaseSchema2 = new DatabaseSchema(6, 0);
        databaseSchema2.kind = 2;
        TARGET_LANGUAGE_KEY = ToStringHelper.addBareField(databaseSchema2, m2);
    }

    /**
     * Casts obj to LanguagePair and obj2 to EncodingContext, so a value of any other type fails
     * with ClassCastException. The source is added before the target, and each goes under its own
     * key.
     */
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        LanguagePair languagePair = (LanguagePair) obj;
        EncodingContext encodingContext = (EncodingContext) obj2;
        encodingContext.add(SOURCE_LANGUAGE_KEY, languagePair.sourceLanguage);
        encodingContext.add(TARGET_LANGUAGE_KEY, languagePair.targetLanguage);
    }
}
