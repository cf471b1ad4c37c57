package app.core;

import app.encoding.BaseEncoder;
import app.encoding.EncodeException;
import app.encoding.Encoder2;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Depending on {@link #kind}: an encoder registry (content encoders, type
 * dispatchers and a fallback encoder), a cell of a linked name/value chain,
 * or a helper that prints such a chain as {@code Name{key=value, ...}}.
 */
public final class NamedNode {
    public final int kind;      // 0 = encoder registry, 1 = chain cell, 2 = to-string helper
    public Object head;         // type dispatchers / cell value / first (empty) cell
    public Object tail;         // fallback encoder / next cell / last cell
    public Object name;         // content encoders / cell label / helper name

    public NamedNode() {
        this.kind = 1;
    }

    public NamedNode(HashMap contentEncoders,
                     HashMap typeDispatchers,
                     TypeDispatchEncoder fallback) {
        this.kind = 0;
        this.name = contentEncoders;
        this.head = typeDispatchers;
        this.tail = fallback;
    }

    public NamedNode(int unused) {
        this.kind = 2;
        // An empty sentinel cell serves as both head and tail, so append needs no null check.
        // toString skips this cell.
        this.tail = this.head = new NamedNode();
        this.name = "RemoteModel";
    }

    // Appends a new cell holding the value and its label to the end of the chain.
    public final void append(Object value, String fieldName) {
        NamedNode cell = new NamedNode();
        ((NamedNode) this.tail).tail = cell;
        // The old last cell must be linked before tail moves; in the reverse order the new cell
        // would point to itself.
        this.tail = cell;
        cell.head = value;
        cell.name = fieldName;
    }

    /** Encodes the message with the encoder registered for its class; an IOException leaves the bytes written so far. */
    public final byte[] encode(Message message) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            ValueWriter writer = new ValueWriter(
                    buffer, (Map) this.name, (Map) this.head, (Encoder2) this.tail);
            // The encoder registered under Message.class is used, whatever the message's runtime
            // class.
            BaseEncoder enc = (Encoder2) ((Map) this.name).get(Message.class);
            if (enc == null) {
                throw new EncodeException("No encoder for " + Message.class);
            }
            enc.encode(message, writer);
        } catch (IOException ignored) {
        }
        // Returns whatever was written before encoding stopped, which may be an empty array.
        return buffer.toByteArray();
    }

    @Override
    public final String toString() {
        if (this.kind != 2) {
            // Nodes that are not helpers use the default Object form.
            return super.toString();
        }
        StringBuilder sb = new StringBuilder(32);
        sb.append((String) this.name).append('{');
        String sep = "";
        // The walk starts after the sentinel cell and ends at a cell whose tail is null.
        for (NamedNode cell = (NamedNode) ((NamedNode) this.head).tail;
                cell != null; cell = (NamedNode) cell.tail) {
            Object value = cell.head;
            sb.append(sep);
            String label = (String) cell.name;
            // Cells without a label print only the value.
            if (label != null) {
                sb.append(label).append('=');
            }
            if (value != null && value.getClass().isArray()) {
                // Wrapping the value in a one-element array lets deepToString print nested and
                // primitive arrays. The outer brackets are then cut, so "[[1, 2]]" becomes "[1,
                // 2]".
                String dump = Arrays.deepToString(new Object[]{value});
                sb.append(dump, 1, dump.length() - 1);
            } else {
                sb.append(value);
            }
            sep = ", ";
        }
        return sb.append('}').toString();
    }
}
