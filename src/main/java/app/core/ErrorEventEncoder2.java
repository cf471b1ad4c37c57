/*
 * Exposes a shared Encoder2 instance whose static initializer sets up two fields in a chain:
 * errorCode with a schema tagged 1, then durationMs with a schema tagged 2.
 */
package app.core;

import app.dialog.DatabaseSchema;
import app.encoders.Encoder2;
import app.encoders.EncodingContext;
import app.encoders.FieldBuilder;
import app.fields.Field2;
import app.format.MessageFormatter;

public final class ErrorEventEncoder2 implements Encoder2 {
  public static final ErrorEventEncoder2 INSTANCE = new ErrorEventEncoder2();

  static {
    Field2 errorCode = FieldBuilder.forName("errorCode");
    DatabaseSchema schema1 = new DatabaseSchema(3, 0);
    schema1.tag = 1;
    // The Field2 returned here feeds the next call, so tag 1 pairs with errorCode and tag 2 with
    // durationMs only in this order.
    Field2 durationMs = org.bouncycastle.pqc.crypto.lms.a_2.l(schema1, errorCode, "durationMs");
    DatabaseSchema schema2 = new DatabaseSchema(3, 0);
    schema2.tag = 2;
    org.bouncycastle.pqc.crypto.lms.a_2.o(schema2, durationMs);
  }

  @Override
  public final void encode(final Object value, final Object context) {
    MessageFormatter.verify(value);
    EncodingContext encodingContext = (EncodingContext) context;
    // Always fails.
    throw null;
  }
}
