/*
 * Reads and writes objects as YAML through one Jackson ObjectMapper, built in the constructor and
 * shared by all methods. Deserialisation reads a file path or a stream into a given class;
 * serialisation writes to a string or a file.
 */
package io.confluent.diagnostics.utilities;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.fasterxml.jackson.dataformat.yaml.YAMLGenerator;
import com.fasterxml.jackson.datatype.guava.GuavaModule;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class YamlMapper {
  private final ObjectMapper objectMapper;

  @Inject
  public YamlMapper() {
    // Strings are written unquoted where YAML allows it, and list items are indented with "- "
    // under their key. No leading "---" is written. Type ids appear as ordinary properties rather
    // than YAML tags.
    YAMLFactory yamlFactory = new YAMLFactory()
        .enable(YAMLGenerator.Feature.MINIMIZE_QUOTES)
        .enable(YAMLGenerator.Feature.INDENT_ARRAYS_WITH_INDICATOR)
        .disable(YAMLGenerator.Feature.WRITE_DOC_START_MARKER)
        .disable(YAMLGenerator.Feature.USE_NATIVE_TYPE_ID);

    // Enum names are read case-insensitively, so "info" matches INFO. Guava and java.time types
    // are supported, and null fields are left out of the output.
    objectMapper = JsonMapper.builder(yamlFactory)
        .enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_ENUMS)
        .addModule(new GuavaModule())
        .build()
        .registerModule(new JavaTimeModule())
        .setSerializationInclusion(JsonInclude.Include.NON_NULL);
  }

  public <K> K deserialize(String filePath, Class<K> clazz) throws IOException {
    // This overload closes the file it opens; the stream overload leaves closing to its caller.
    try (FileInputStream fileInputStream = new FileInputStream(filePath)) {
      return deserialize(fileInputStream, clazz);
    }
  }

  public <K> K deserialize(InputStream input, Class<K> clazz) throws IOException {
    return objectMapper.readValue(input, clazz);
  }

  public String serialize(Object clazz) throws IOException {
    return objectMapper.writeValueAsString(clazz);
  }

  public void serializeToFile(String destinationFilePath, Object clazz) throws IOException {
    objectMapper.writeValue(new File(destinationFilePath), clazz);
  }
}
