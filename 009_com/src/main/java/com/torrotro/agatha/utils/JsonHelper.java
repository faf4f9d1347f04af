/*
 * Reads JSON text from the classpath. getResponseJson turns a name such as "ack" into
 * "responses/ack.json", and getDataJson only appends ".json". Both hand the path to getJson, which
 * finds it through the current thread's context class loader and decodes the bytes as UTF-8.
 */
package com.torrotro.agatha.utils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

public class JsonHelper {

    public static String getResponseJson(String what) throws IOException {
        return getJson("responses/" + what + ".json");
    }

    public static String getDataJson(String filePath) throws IOException {
        return getJson(filePath + ".json");
    }

    public static String getJson(String path) throws IOException {
        try {
            URL resource = Thread.currentThread().getContextClassLoader().getResource(path);
            // A missing resource raises the unchecked ResourceNotFoundException, not an
            // IOException.
            if (null == resource) {
                throw new ResourceNotFoundException("resource not found: [" + path + "]");
            }
            byte[] bytes = Files.readAllBytes(Paths.get(resource.toURI()));
            return new String(bytes, "UTF8");
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    public static class ResourceNotFoundException extends RuntimeException {

        public ResourceNotFoundException(final String message) {
            super(message);
        }
    }
}
