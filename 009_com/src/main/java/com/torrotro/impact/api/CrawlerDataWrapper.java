/*
 * Holds a map of named values, seeded by forType with a "type" entry, and writes it as one JSON
 * object through its own Jackson serializer. Values are added in a chain through setValue, and the
 * serializer picks each value's JSON form by its runtime type.
 */
package com.torrotro.impact.api;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@JsonSerialize(using = CrawlerDataWrapper.CrawlerDataWrapperSerializer.class)
public class CrawlerDataWrapper implements Serializable {

	/**
	 * Written in place of any Reader value; the serializer never reads the reader's content.
	 */
	public static final String STREAM_PLACEHOLDER = "@~DATA_STREAM~@";
	
	private Map<String, Object> values = new HashMap<>();
	
	private CrawlerDataWrapper(String type) {
		setType(type);
	}

	public static CrawlerDataWrapper forType(String type) {
		return new CrawlerDataWrapper(type);
	}
	
	public void setType(String type) {
		values.put("type", type);
	}

	public Map<String, Object> getValues() {
		return values;
	}

	/**
	 * Swaps the whole map, including the "type" entry set by the constructor, and keeps the given
	 * map object itself.
	 */
	public void setValues(Map<String, Object> values) {
		this.values = values;
	}
	
	@JsonIgnore
	public CrawlerDataWrapper setValue(String key, Object val) {
		values.put(key, val);
		return this;
	}

	public static class CrawlerDataWrapperSerializer extends JsonSerializer<CrawlerDataWrapper> {

		@SuppressWarnings("unchecked")
        @Override
		public void serialize(CrawlerDataWrapper data, JsonGenerator gen, SerializerProvider serializers) throws IOException {
			Map<String, ?> map = data.getValues();

			gen.writeStartObject();
			// Field order follows HashMap iteration, not insertion order. A null value matches no
			// branch and falls through to writeObjectField, which writes JSON null.
			for (Map.Entry<String, ?> entry : map.entrySet()) {
				if (entry.getValue() instanceof java.lang.String) {
					gen.writeStringField(entry.getKey(), (String) entry.getValue());
				} else if (entry.getValue() instanceof byte[]) {
					// byte arrays hold ready-made JSON and are written as-is
					char[] buffer = new String((byte[]) entry.getValue(), StandardCharsets.UTF_8).toCharArray();
					gen.writeFieldName(entry.getKey());
					// The text is not checked: bytes of {"a":1} under key raw come out as
					// "raw":{"a":1}.
					gen.writeRawValue(buffer, 0, buffer.length);
				} else if (entry.getValue() instanceof char[]) {
					char[] buffer = (char[]) entry.getValue();
					gen.writeFieldName(entry.getKey());
					gen.writeString(buffer, 0, buffer.length);
				} else if (entry.getValue() instanceof Collection) {
					Collection<Object> list = (Collection<Object>) entry.getValue();
					gen.writeArrayFieldStart(entry.getKey());
					for (Object item : list) {
						// Each item goes through Jackson's normal serialization.
						gen.writeObject(item);
					}
					gen.writeEndArray();
				} else if (entry.getValue() instanceof Reader) {
					gen.writeStringField(entry.getKey(), STREAM_PLACEHOLDER);
				} else {
					gen.writeObjectField(entry.getKey(), entry.getValue());
				}
			}
			gen.writeEndObject();
		}
	}
}
