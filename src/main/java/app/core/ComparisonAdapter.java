/*
 * Declares an abstract contract with no behaviour of its own: six equality checks, each taking a
 * SchemaDescriptor or MessageDescriptor plus two items of one type, two getters keyed by a
 * MessageDescriptor, two copy operations between items of one type, and two operations that take
 * an item and a Thread.
 */
package app.core;

import app.message.FieldDescriptor;
import app.message.FieldValue;
import app.message.MessageDescriptor;
import app.schema.ObjectNode;
import app.schema.SchemaDescriptor;
import app.schema.ValueNode;

/** Adapter for comparison. */
public abstract class ComparisonAdapter {

  /**
   * Both values arrive as plain Object, so the descriptor is the only typed input an
   * implementation receives here.
   */
  public abstract boolean isEqualValue(SchemaDescriptor schemaDescriptor, Object obj, Object obj2);

  public abstract boolean isEqualMessageValue(
      MessageDescriptor messageDescriptor, Object obj, Object obj2);

  public abstract boolean isEqualFieldValue(
      MessageDescriptor messageDescriptor, FieldValue fieldValue, FieldValue fieldValue2);

  public abstract boolean isEqualObjectNode(
      SchemaDescriptor schemaDescriptor, ObjectNode objectNode, ObjectNode objectNode2);

  public abstract boolean isEqualNode(
      SchemaDescriptor schemaDescriptor, ValueNode valueNode, ValueNode valueNode2);

  public abstract boolean isEqualMessage(
      MessageDescriptor messageDescriptor, FieldDescriptor fieldDescriptor, FieldDescriptor fieldDescriptor2);

  public abstract FieldDescriptor getFieldDescriptor(MessageDescriptor messageDescriptor);

  public abstract FieldValue getFieldValue(MessageDescriptor messageDescriptor);

  public abstract void copyFieldValue(FieldValue fieldValue, FieldValue fieldValue2);

  public abstract void copyNode(ValueNode valueNode, ValueNode valueNode2);

  public abstract void flushFieldValue(FieldValue fieldValue, Thread thread);

  public abstract void flushNode(ValueNode valueNode, Thread thread);
}
