/*
 * Converts objects to JSON text and back; extends Closeable so holders can release it with
 * try-with-resources.
 */
package br.com.belrelia.crmbonus.api.services;

import java.io.Closeable;

public interface IJsonDataSerializer extends Closeable {
    <T>String serialize(final T obj);
    <T> T deserialize(final String str, final Class<T> c);
}
