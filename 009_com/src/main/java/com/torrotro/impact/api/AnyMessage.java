/*
 * A BaseMessage with no fields of its own, parameterized by itself.
 */
package com.torrotro.impact.api;

public class AnyMessage extends BaseMessage<AnyMessage> {
}
