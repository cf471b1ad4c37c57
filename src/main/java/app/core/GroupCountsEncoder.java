/*
 * Exposes a shared Encoder2 instance whose static initializer chains three fields, totalGroups,
 * addedGroups and removedGroups, pairing each with a fresh DatabaseSchema(3, 0) tagged 1, 2 and 3
 * in turn.
 */
package app.core;

import app.dialog.DatabaseSchema;
import app.encoders.Encoder2;
import app.encoders.EncodingContext;
import app.encoders.FieldBuilder;
import app.fields.Field2;
import app.format.MessageFormatter;

public final class GroupCountsEncoder implements Encoder2 {
  public static final GroupCountsEncoder INSTANCE = new GroupCountsEncoder();

  static {
    Field2 totalGroups = FieldBuilder.forName("totalGroups");
    DatabaseSchema tag1 = new DatabaseSchema(3, 0);
    tag1.tag = 1;
    // Each call's returned Field2 is passed into the next, so reordering these steps would pair
    // the tags with different names.
    Field2 addedGroups = org.bouncycastle.pqc.crypto.lms.a_2.l(tag1, totalGroups, "addedGroups");
    DatabaseSchema tag2 = new DatabaseSchema(3, 0);
    tag2.tag = 2;
    Field2 removedGroups = org.bouncycastle.pqc.crypto.lms.a_2.l(tag2, addedGroups, "removedGroups");
    DatabaseSchema tag3 = new DatabaseSchema(3, 0);
    tag3.tag = 3;
    org.bouncycastle.pqc.crypto.lms.a_2.o(tag3, removedGroups);
  }

  @Override
  public final void encode(final Object value, final Object context) {
    MessageFormatter.verify(value);
    EncodingContext encodingContext = (EncodingContext) context;
    // Always fails.
    throw null;
  }
}
