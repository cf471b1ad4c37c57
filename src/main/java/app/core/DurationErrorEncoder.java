/*
 * A singleton Encoder2 whose class initialiser chains field descriptors. It starts from the
 * errorCode field and adds the name durationMs, and each step gets its own DatabaseSchema(3, 0).
 */
package app.core;

import app.dialog.DatabaseSchema;
import app.encoding.Encoder2;
import app.encoding.EncodingContext;
import app.encoding.FieldBuilder;
import app.model.Field2;
import app.support.ValueChecks;

public final class DurationErrorEncoder implements Encoder2 {
   public static final DurationErrorEncoder INSTANCE = new DurationErrorEncoder();

   // Builds the field descriptors with tags 1 and 2.
   static {
      Field2 field = FieldBuilder.of("errorCode");
      DatabaseSchema schema = new DatabaseSchema(3, 0);
      schema.tag = 1;
      Field2 field1 = org.bouncycastle.pqc.crypto.lms.a_2.l(schema, field, "durationMs");
      DatabaseSchema schema1 = new DatabaseSchema(3, 0);
      schema1.tag = 2;
      org.bouncycastle.pqc.crypto.lms.a_2.o(schema1, field1);
   }

   @Override
   public final void encode(Object value, Object target) {
      // The value is checked before the target is cast; a target that is not an EncodingContext
      // throws ClassCastException.
      ValueChecks.check(value);
      EncodingContext ctx = (EncodingContext) target;
      // Always throws a NullPointerException.
      throw null;
   }
}
