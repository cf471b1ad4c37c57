/*
 * Writes one map entry as a JSON object with a single field, the key as field name and the value
 * as its content. createContextual resolves key and value serializers and the value inclusion rule
 * from the bound property and its annotations, and returns a configured copy rather than changing
 * this one. serialize and serializeWithType both wrap serializeFields, which picks a value
 * serializer, applies suppression, then writes key and value in that order. With no fixed value
 * serializer, serializers are resolved per runtime value class and cached in dynamicSerializers,
 * which isEmpty and serializeFields both read and replace.
 */
package app.serialize.map

import annotation.Include
import annotation.IncludeValue
import common.ForwardRequest
import core.AnnotationIntrospector
import core.JsonGenerator
import core.JsonToken
import databind.BeanProperty
import databind.JavaType
import databind.JsonMappingException
import databind.JsonSerializer
import databind.SerializerProvider
import introspect.AnnotatedMember
import jsontype.TypeSerializer
import data.pipeline.BaseResolver
import serialize.reference.SerializerUtils
import serializer.ContainerSerializer
import serializer.ContextualSerializer

class MapEntrySerializer  : ContainerSerializer<Map.Entry<*, *>>, ContextualSerializer {
    val keyType: JavaType
    val valueType: JavaType
    var keySerializer: JsonSerializer<Any?>? = null
    var valueSerializer: JsonSerializer<Any?>? = null
    /**
     * Cache of value serializers keyed by runtime class. Both constructors start it empty, so
     * copies never share entries; it is reassigned only when a lookup returns a different map
     * instance.
     */
    var dynamicSerializers: PropertySerializerMap
    /**
     * Passed to every serializer and inclusion lookup so property-level settings apply.
     */
    val property: BeanProperty?
    val suppressableValue: Any?
    val staticTyping: Boolean
    /**
     * When true, an entry whose value is null writes no field, and isEmpty reports it as empty.
     */
    val suppressNulls: Boolean
    /**
     * When non-null, the value is written with serializeWithType so a type id accompanies it.
     */
    val valueTypeSerializer: TypeSerializer?

   constructor(t: JavaType, k: JavaType, v: JavaType, s: Boolean, vts: BaseResolver?, p: BeanProperty?)  : super(t) {

        keyType = k
        valueType = v
        staticTyping = s
        valueTypeSerializer = vts
        property=p
        // A fresh instance has no suppression: null values are written and no value is compared.
        dynamicSerializers = EmptySerializerMap.EMPTY
        suppressableValue=null
        suppressNulls=false
    }

    /**
     * Copy used by createContextual and withValueTypeSerializer. The per-class serializer cache
     * restarts empty, so copies never share it.
     * The value type serializer is the source's unless [vts] is given.
     */
    constructor(src: MapEntrySerializer, ks: JsonSerializer<Any?>?, vs: JsonSerializer<Any?>?, suppressableValue: Any?, suppressNulls: Boolean, vts: TypeSerializer? = src.valueTypeSerializer) : super(Map::class.java , false) {

        keyType = src.keyType
        valueType = src.valueType
        staticTyping = src.staticTyping
        valueTypeSerializer = vts
        keySerializer = ks
        valueSerializer = vs
        dynamicSerializers = EmptySerializerMap.EMPTY
        property=src.property
        this. suppressableValue=suppressableValue
        this. suppressNulls=suppressNulls

    }

    @Suppress("UNCHECKED_CAST")
    @Throws(JsonMappingException::class)
    override fun createContextual(prov: SerializerProvider?, property: BeanProperty?): JsonSerializer<*> {
        var ser: JsonSerializer<*>?

        var suppressRep: Any? = null
        var suppressNullValues: Boolean
        // A provider is required here; the configuration's introspector is read from it first.
        val intr: AnnotationIntrospector? = prov!!.config.annotationIntrospector
        var keyS: JsonSerializer<*>? = null
        var cs: JsonSerializer<*>? = null
        val am: AnnotatedMember? = property?.member
        if (am != null && intr != null) {
            // An annotation on the property's member may name a key serializer. The same variable
            // is then reused for the content serializer, which applies to the value.
            var keySer: Any? = intr.findKeySerializer(am)
            if (keySer != null) {
                keyS = prov.serializerInstance(am, keySer)
            }

            keySer = intr.findContentSerializer(am)
            if (keySer != null) {
                cs = prov.serializerInstance(am, keySer)
            }
        }
        // An annotated content serializer takes precedence over the current valueSerializer before
        // conversion is applied.
        ser = SerializerUtils.findConvertingSerializer(prov, property, cs ?: valueSerializer)
        if (ser == null) {
            // Only with static typing and a non-final value type is a serializer fixed now from
            // the declared type; otherwise it stays null and serializeFields resolves one per
            // runtime class.
            if (staticTyping && !valueType.isFinal) {
                ser = prov.findContentValueSerializer(valueType, property)
            }
        }
        if (keyS == null) {
            keyS = keySerializer
        }
        // An existing key serializer is contextualized for this property; with none, one is found
        // from keyType.
        val ks: JsonSerializer<*>  = if (keyS == null) prov.findKeySerializer(keyType, property) else prov.handleSecondaryContextualization(keyS, property)

        val inclV: IncludeValue? = property?.findPropertyInclusion(prov.config, null)
        // A property inclusion other than USE_DEFAULTS replaces the suppression settings;
        // otherwise the current ones carry over unchanged.
        if (inclV != null && inclV.valueInclusion !== Include.USE_DEFAULTS) {
            when (inclV.valueInclusion) {
                Include.NON_DEFAULT -> {
                    // The value compared against is computed by k_2.k from valueType; arrays are
                    // wrapped by ForwardRequest.arrayComparator before being used in that
                    // comparison.
                    suppressRep = kotlin.jvm.internal.k_2.k(valueType)
                    if (suppressRep != null && suppressRep.javaClass.isArray) {
                        suppressRep = ForwardRequest.arrayComparator(suppressRep)
                    }
                    suppressNullValues = true
                }
                Include.NON_ABSENT -> {
                    // Reference types also get the NON_EMPTY marker, so empty references are
                    // dropped through the value serializer's isEmpty, not only nulls.
                    if (valueType.isReferenceType) {
                        suppressRep = Include.NON_EMPTY
                    }
                    suppressNullValues = true
                }
                Include.NON_EMPTY -> {
                    suppressNullValues = true
                    suppressRep = Include.NON_EMPTY
                }
                Include.NON_NULL -> suppressNullValues = true
                Include.CUSTOM -> {
                    // The filter instance itself becomes the comparison value, so suppression
                    // depends on its equality with each value; nulls follow the filter's own rule,
                    // or are always dropped when no filter is created.
                    suppressRep = prov.includeFilterInstance(inclV.filter)
                    if (suppressRep != null) {
                        suppressNullValues = prov.includeFilterSuppressNulls(suppressRep)
                    } else {
                        suppressNullValues = true
                    }
                }

                else -> suppressNullValues = false
            }
        } else {
            suppressRep = suppressableValue
            suppressNullValues = suppressNulls
        }

        // Returns a new serializer; this instance keeps its old settings and its cache is not
        // carried over.
        return MapEntrySerializer(this, ks as JsonSerializer<Any?>?, ser as JsonSerializer<Any?>?, suppressRep, suppressNullValues)
    }


    @Throws(JsonMappingException::class)
     override fun serialize(map: Any?, jgen: JsonGenerator?, provider: SerializerProvider) {
        val entry = map as Map.Entry<*,*>
        // The object is opened and closed here even if serializeFields writes nothing, so a
        // suppressed entry still yields an empty object.
        jgen!!.writeStartObject(entry)
        serializeFields(entry, jgen, provider)
        jgen.writeEndObject()

    }

    @Throws(JsonMappingException::class)
     override fun serializeWithType(value: Any?, g: JsonGenerator?, provider: SerializerProvider?, typeSer: TypeSerializer?) {
        val entry = value as Map.Entry<*, *>
        g!!.setCurrentValue(entry)
        // The type id is written around the fields, with no separate start or end of object in
        // this method.
        val typeIdDef = typeSer!!.writeTypePrefix(g, typeSer.typeId(entry, JsonToken.START_OBJECT))
        serializeFields(entry, g, provider)
        typeSer.writeTypeSuffix(g, typeIdDef)
    }


     override fun withValueTypeSerializer( vts: TypeSerializer?): ContainerSerializer<*> {
        // Only the value type serializer changes; serializers and suppression settings are copied.
        return MapEntrySerializer(this, keySerializer, valueSerializer, suppressableValue, suppressNulls, vts)
    }

    override fun isEmpty( prov: SerializerProvider?,  value: Any?): Boolean {
        val map = value as Map.Entry<*, *>
        val valueToSuppress  = map.value
        // A null value counts as empty exactly when nulls are suppressed.
        if (valueToSuppress == null) {
            return suppressNulls
        }
        // Without a suppression value, a non-null value is never empty.
        if (suppressableValue == null) {
            return false
        }
        var ser = valueSerializer
        if (ser == null) {
            val cc = valueToSuppress.javaClass
            ser = dynamicSerializers.serializerFor(cc)
            if (ser == null) {
                try {
                    // Hmmh. But do we know declared type here? Hard to do. So, actual type it is
                    val serMap = dynamicSerializers
                    // The serializer is found by runtime class and cached; a lookup failure makes
                    // the entry count as not empty.
                    ser = prov!!.findValueSerializer(cc, property)
                    val newMap = serMap.withSerializer(cc, ser)
                    if (serMap !== newMap) {
                        dynamicSerializers = newMap
                    }
                } catch (e: JsonMappingException) {
                    return false
                }
            }
        }
        // The NON_EMPTY marker defers to the value serializer; any other value is matched by
        // equality, e.g. a suppression value of 0 and an entry value of 0 makes the entry empty.
        return if (suppressableValue == Include.NON_EMPTY) ser!!.isEmpty(prov, valueToSuppress) else suppressableValue == valueToSuppress
    }

    @Throws(JsonMappingException::class)
     fun serializeFields(  map: Map.Entry<*, *>,  jgen: JsonGenerator?, provider: SerializerProvider?) {
        val key = map.key
        // Null keys use the provider's null-key serializer; other keys use the contextual
        // keySerializer.
        val keyS: JsonSerializer<Any?>? = if (key == null) {
            provider!!.nullKeySerializer
        } else {
            keySerializer
        }

        val value = map.value
        var valueS: JsonSerializer<Any?>?
        if (value == null) {
            // A suppressed null value returns before the key is written, so the whole field is
            // omitted.
            if (suppressNulls) {
                return
            }
            valueS = provider!!.nullValueSerializer
        } else {
            valueS = valueSerializer
            if (valueS == null) {
                val cc = value.javaClass
                valueS = dynamicSerializers.serializerFor(cc)
                if (valueS == null) {
                    // Hmmh. But do we know declared type here?
                    val serMap = dynamicSerializers
                    // With a generic declared value type, the lookup uses a type built from
                    // valueType specialized to the runtime class rather than the bare class.
                    if (valueType.hasGenericTypes()) {
                        val result = serMap.findAndAddSecondarySerializer(provider!!.constructSpecializedType(valueType, cc), provider, property)
                        if (serMap !== result.map) {
                            this.dynamicSerializers = result.map
                        }
                        valueS = result.serializer
                    } else {
                        valueS = provider!!.findValueSerializer(cc, property)
                        val newMap = serMap.withSerializer(cc, valueS)
                        if (serMap !== newMap) {
                            this.dynamicSerializers = newMap
                        }
                    }
                }
            }
            // Suppression is checked only after the serializer is resolved, because the NON_EMPTY
            // test needs it; returning here also omits the key.
            if (suppressableValue != null) {
                if (suppressableValue == Include.NON_EMPTY && valueS!!.isEmpty(provider, value)) {
                    return
                }
                if (suppressableValue == value) {
                    return
                }
            }
        }
        // First, serialize key
        keyS!!.serialize(key, jgen, provider)
        // And then value
        val vts = valueTypeSerializer
        // Failures while writing the value are rethrown through SerializerUtils.wrapAndThrow with
        // the entry and the key's string form.
        try {
            if (vts == null) {
                valueS!!.serialize(value, jgen, provider)
            } else {
                valueS!!.serializeWithType(value, jgen, provider, vts)
            }
        } catch (e: Exception) {
            SerializerUtils.wrapAndThrow(provider, e, map, ""+ key)
        }
    }

}
