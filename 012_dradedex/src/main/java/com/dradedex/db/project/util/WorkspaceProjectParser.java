// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.util;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.dradedex.db.project.Project;

/**
 * Reads the linked resources of the workspace project description (".project" in the project
 * folder): project-relative name to linked file.
 */
public class WorkspaceProjectParser {

    private final Project project;

    public WorkspaceProjectParser(Project project) {
        this.project = project;
    }

    public Map<String, File> getLinkedResources() {
        Map<String, File> links = new LinkedHashMap<>();
        File description = new File(ProjectStructure.getProjectDir(project), ".project");
        if (!description.isFile()) {
            return links;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(description);
            NodeList nodes = doc.getElementsByTagName("link");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element link = (Element) nodes.item(i);
                NodeList names = link.getElementsByTagName("name");
                NodeList locations = link.getElementsByTagName("location");
                if (names.getLength() > 0 && locations.getLength() > 0) {
                    links.put(names.item(0).getTextContent().trim(), new File(locations.item(0).getTextContent().trim()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + description, e);
        }
        return links;
    }
}
