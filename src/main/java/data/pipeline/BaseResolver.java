/*
 * Writes the start and end of a typed value through an OutputGenerator, first resolving the
 * value's id from an IdRegistry. writeStart returns null and skips the write when no id is found.
 * writeEnd takes that result and writes nothing for null, so the start and end calls stay
 * balanced.
 */
package data.pipeline;

import model.Codec;
import output.TypeWriter;
import stream.OutputGenerator;
import typing.TypedValue;

public abstract class BaseResolver extends TypeWriter {
    public final IdRegistry registry;
    public final Codec codec;

    public BaseResolver(IdRegistry registry, Codec codec) {
        this.registry = registry;
        this.codec = codec;
    }

    @Override
    public String getPropertyName() {
        return null;
    }

    @Override
    public TypedValue writeStart(OutputGenerator context, TypedValue query) {
        // resolve the id once, using the explicit type when one is set
        if (query.id == null) {
            Object value = query.value;
            // A set valueType takes precedence and is passed to idForTypedValue together with the
            // value.
            query.id = query.valueType == null
                    ? this.registry.idForValue(value)
                    : this.registry.idForTypedValue((Class) query.valueType, value);
        }
        if (query.id == null) {
            return null;
        }
        context.writeStart(query);
        return query;
    }

    @Override
    public TypedValue writeEnd(OutputGenerator context, TypedValue query) {
        if (query == null) {
            return null;
        }
        context.writeEnd(query);
        return query;
    }
}
