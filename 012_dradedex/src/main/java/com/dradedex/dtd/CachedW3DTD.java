package com.dradedex.dtd;

import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CachedW3DTD implements EntityResolver {
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException {
        // Serve the DTD from the bundled "dtd/" resources, keyed by the last path segment of the system id
        String[] segments = systemId.split("/");
        InputStream inputStream;
        try {
            inputStream = CachedW3DTD.class.getResourceAsStream("dtd/" +segments[segments.length-1]);
        } catch (Exception e) {
            logger.error("Can't resolve dtd", e);
            return null;
        }

        return new InputSource(inputStream);
    }

}
