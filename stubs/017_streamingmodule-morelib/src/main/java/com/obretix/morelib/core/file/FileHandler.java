// Stands in for the base library com.obretix.morelib (not available): settings objects kept as YAML files.
package com.obretix.morelib.core.file;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.File;
import java.io.IOException;

public class FileHandler {
    private final ObjectMapper mapper = new ObjectMapper(new YAMLFactory())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /** Reads the file into an object of the default's class; a missing file is first written from the default. */
    public Object reloadFile(String path, Object defaultValue) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            saveFile(path, defaultValue);
            return defaultValue;
        }
        return mapper.readValue(file, defaultValue.getClass());
    }

    public void saveFile(String path, Object value) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        mapper.writeValue(file, value);
    }
}
