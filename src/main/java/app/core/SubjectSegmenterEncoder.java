/*
 * A singleton Encoder2 whose class initialiser chains three field descriptors. It starts from
 * errorCode, a_2.l calls add durationMs and then subjectSegmenterOptions, and a_2.o receives the
 * final result.
 */
package app.core;

import app.dialog.DatabaseSchema;
import app.encoding.Encoder2;
import app.encoding.EncodingContext;
import app.encoding.FieldBuilder;
import app.model.Field2;
import app.support.ValueChecks;

public final class SubjectSegmenterEncoder implements Encoder2 {
   public static final SubjectSegmenterEncoder INSTANCE = new SubjectSegmenterEncoder();

   // Builds the field descriptors with tags 1 to 3.
   static {
      // Each step gets its own DatabaseSchema(3, 0) with the tag set before use.
      Field2 field = FieldBuilder.of("errorCode");
      DatabaseSchema schema = new DatabaseSchema(3, 0);
      schema.tag = 1;
      Field2 field1 = org.bouncycastle.pqc.crypto.lms.a_2.l(schema, field, "durationMs");
      DatabaseSchema schema1 = new DatabaseSchema(3, 0);
      schema1.tag = 2;
      Field2 field2 = org.bouncycastle.pqc.crypto.lms.a_2.l(schema1, field1, "subjectSegmenterOptions");
      DatabaseSchema schema2 = new DatabaseSchema(3, 0);
      schema2.tag = 3;
      org.bouncycastle.pqc.crypto.lms.a_2.o(schema2, field2);
   }

   @Override
   public final void encode(Object value, Object target) {
      // The value is checked before the cast; a target that is not an EncodingContext throws
      // ClassCastException.
      ValueChecks.check(value);
      EncodingContext ctx = (EncodingContext) target;
      // Always throws a NullPointerException.
      throw null;
   }
}
