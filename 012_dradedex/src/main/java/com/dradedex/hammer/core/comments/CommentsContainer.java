// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.comments;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.eclipse.emf.ecore.resource.Resource;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

/**
 * Keeps the XML comments of a changelog file across a load and save by the model, which drops
 * them: comments standing before a changeSet (by id and author) or property (by name and value),
 * and those after the last changeSet.
 */
public class CommentsContainer {

    public static final CommentsContainer INSTANCE = new CommentsContainer();

    private final Map<String, List<String>> commentsByKey = new HashMap<>();
    private final List<String> lastComments = new ArrayList<>();
    private String lastChangeSetKey;

    public synchronized List<String> getCommentsForChangeSetOrNull(String first, String second) {
        return commentsByKey.get(key(first, second));
    }

    /**
     * The comments after the last changeSet of the file, when the given one is that changeSet.
     */
    public synchronized List<String> matchesLastComments(ChangeSetType changeSet) {
        if (lastChangeSetKey != null && lastChangeSetKey.equals(key(changeSet.getId(), changeSet.getAuthor()))) {
            return new ArrayList<>(lastComments);
        }
        return null;
    }

    /**
     * Reads the comments of the file the changelog was loaded from; a changelog not loaded from a
     * file has none.
     */
    public synchronized void parseForComments(DatabaseChangeLogType changelog) {
        commentsByKey.clear();
        lastComments.clear();
        lastChangeSetKey = null;
        Resource resource = changelog.eResource();
        if (resource == null || resource.getURI() == null || !resource.getURI().isFile()) {
            return;
        }
        File file = new File(resource.getURI().toFileString());
        if (!file.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader reader = factory.createXMLStreamReader(in);
            List<String> pending = new ArrayList<>();
            int depth = 0;
            while (reader.hasNext()) {
                int event = reader.next();
                if (event == XMLStreamConstants.COMMENT && depth == 1) {
                    pending.add(reader.getText());
                } else if (event == XMLStreamConstants.START_ELEMENT) {
                    depth++;
                    if (depth == 2) {
                        String name = reader.getLocalName();
                        String key = null;
                        if ("changeSet".equals(name)) {
                            key = key(reader.getAttributeValue(null, "id"), reader.getAttributeValue(null, "author"));
                            lastChangeSetKey = key;
                        } else if ("property".equals(name)) {
                            key = key(reader.getAttributeValue(null, "name"), reader.getAttributeValue(null, "value"));
                        }
                        if (key != null && !pending.isEmpty()) {
                            commentsByKey.put(key, new ArrayList<>(pending));
                        }
                        pending.clear();
                    }
                } else if (event == XMLStreamConstants.END_ELEMENT) {
                    depth--;
                }
            }
            lastComments.addAll(pending);
        } catch (IOException | XMLStreamException e) {
            throw new IllegalStateException("Cannot read the comments of " + file, e);
        }
    }

    private static String key(String first, String second) {
        return first + "::" + second;
    }
}
