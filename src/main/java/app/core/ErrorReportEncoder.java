/*
 * A singleton Encoder2 that registers only the errorCode field: one FieldBuilder.of call and one
 * DatabaseSchema(3, 0) go directly to a_2.o, with no a_2.l chaining.
 */
package app.core;

import app.dialog.DatabaseSchema;
import app.encoding.Encoder2;
import app.encoding.EncodingContext;
import app.encoding.FieldBuilder;
import app.model.Field2;
import app.support.ValueChecks;

public final class ErrorReportEncoder implements Encoder2 {
   public static final ErrorReportEncoder INSTANCE = new ErrorReportEncoder();

   // Builds the field descriptor with tag 1.
   static {
      Field2 field = FieldBuilder.of("errorCode");
      DatabaseSchema schema = new DatabaseSchema(3, 0);
      schema.tag = 1;
      org.bouncycastle.pqc.crypto.lms.a_2.o(schema, field);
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
