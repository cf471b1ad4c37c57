/*
 * Exposes a shared Encoder2 instance; its static initializer creates a Field2 named
 * userSelectedArea and passes it to a_2.o, with a DatabaseSchema built as (3, 0) and tagged 1.
 */
package app.core;

import app.dialog.DatabaseSchema;
import app.encoders.Encoder2;
import app.encoders.EncodingContext;
import app.encoders.FieldBuilder;
import app.fields.Field2;
import app.format.MessageFormatter;

public final class UserSelectedAreaEncoder implements Encoder2 {
  public static final UserSelectedAreaEncoder INSTANCE = new UserSelectedAreaEncoder();

  static {
    Field2 area = FieldBuilder.forName("userSelectedArea");
    DatabaseSchema schema = new DatabaseSchema(3, 0);
    schema.tag = 1;
    org.bouncycastle.pqc.crypto.lms.a_2.o(schema, area);
  }

  @Override
  public final void encode(final Object value, final Object context) {
    MessageFormatter.verify(value);
    // A context that is not an EncodingContext fails here with ClassCastException.
    EncodingContext encodingContext = (EncodingContext) context;
    // Always fails.
    throw null;
  }
}
