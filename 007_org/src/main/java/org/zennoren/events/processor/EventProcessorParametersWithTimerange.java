/*
 * Marker type whose JSON carries a "type" property naming the concrete subtype.
 */
package org.zennoren.events.processor;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public interface EventProcessorParametersWithTimerange {
}
