/*
 * Wraps one Jackson ObjectMapper, created per instance, to turn objects into indented JSON and
 * JSON text back into a given class. Checked IOExceptions from Jackson are rethrown as
 * RuntimeException with the original as cause, so callers of the interface need no try block.
 */
package br.com.belrelia.crmbonus.api.services;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

public class JsonDataSerializer implements IJsonDataSerializer{
    
    private final ObjectMapper objectMapper;
    
    public JsonDataSerializer() {
        this.objectMapper = new ObjectMapper();
        // Indentation only adds whitespace, which JSON parsers ignore, and it keeps the console
        // dumps in MessageSenderService readable.
        this.objectMapper.configure(SerializationFeature.INDENT_OUTPUT, true);
        // Unknown JSON keys are skipped, so replies carrying more fields than the target class
        // still deserialize.
        this.objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Override
    public String serialize(Object obj) {
        try {
            return this.objectMapper.writeValueAsString(obj);
        } catch (IOException e) {
            throw new RuntimeException("Não foi possível serializar", e);
        }
    }

    @Override
    public <T> T deserialize(String str, Class<T> c) {
        try {
            return this.objectMapper.readValue(str, c);
        } catch (IOException e) {
            throw new RuntimeException("Não foi possível deserializar", e);
        }
    }

    /**
     * The mapper holds no open resource, so close has nothing to release.
     */
    @Override
    public void close()  {
        
    }
    
}
