// Written for 012_dradedex (the EMF model code was not in the sources): what the defaults of
// ModelBuilder don't give: references that point into another container or file, the document
// root and groups of the changelog XML, the namespaces of extension elements, and the namespace of
// attributes Liquibase's schema does not have.
package com.dradedex.hammer.model.emf;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.ExtendedMetaData;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Adjusts the packages ModelBuilder made for the three XML models and the project and forecast
 * models. It changes containment, XML names, namespaces and groups. apply reads the packages from
 * ModelRegistry, so it must run after they are built.
 */
public class XmlMetaData {

    /**
     * Single-valued changelog attributes not declared in Liquibase's schema are written in this
     * namespace.
     */
    public static final String DRADEDEX_NS = "http://www.dradedex.net/xml/ns/dradedex";

    /**
     * These changeSet children are excluded from the ordered change group built at the end of
     * apply.
     */
    private static final List<String> CHANGESET_NON_CHANGES = Arrays.asList("preConditions", "validCheckSum", "tagDatabase",
            "modifySql");

    static void apply() {
        ExtendedMetaData md = ExtendedMetaData.INSTANCE;

        EClass project = (EClass) ModelRegistry.PROJECT.getEClassifier("Project");
        EReference changelog = (EReference) project.getEStructuralFeature("changelog");
        // The changelog is referenced, not contained, and proxies are resolved, so it can sit in
        // another resource and be loaded when first read.
        changelog.setContainment(false);
        changelog.setResolveProxies(true);
        EClass plan = (EClass) ModelRegistry.PROJECT.getEClassifier("Plan");
        ((EReference) plan.getEStructuralFeature("databaseDefs")).setContainment(false);
        EClass forecast = (EClass) ModelRegistry.FORECASTMODEL.getEClassifier("Forecast");
        ((EReference) forecast.getEStructuralFeature("usedProperties")).setContainment(false);

        EPackage[] xmlPackages = {ModelRegistry.DBCHANGELOG, ModelRegistry.APPDBA, ModelRegistry.STOREDLOGIC};
        Set<String> liquibaseAttributes = liquibaseAttributeNames();
        for (EPackage p : xmlPackages) {
            for (EClassifier classifier : p.getEClassifiers()) {
                if (!(classifier instanceof EClass)) {
                    continue;
                }
                EClass eClass = (EClass) classifier;
                md.setName(eClass, eClass.getName());
                // Classes with a "mixed" feature allow text between elements. All others allow
                // elements only.
                if (eClass.getEStructuralFeature("mixed") != null) {
                    md.setContentKind(eClass, ExtendedMetaData.MIXED_CONTENT);
                } else {
                    md.setContentKind(eClass, ExtendedMetaData.ELEMENT_ONLY_CONTENT);
                }
                for (EStructuralFeature f : eClass.getEStructuralFeatures()) {
                    if (f instanceof EReference) {
                        EReference r = (EReference) f;
                        EClassifier target = findElementType(xmlPackages, f.getName());
                        // Only references left typed as EObject are retyped, and only when an
                        // element type of matching name exists. For example, a "column" reference
                        // becomes "ColumnType".
                        if (r.getEType() == EcorePackage.Literals.EOBJECT && target != null) {
                            r.setEType(target);
                        }
                        // A reference into another model package is written in that package's
                        // namespace, so extension elements keep their own namespace.
                        if (r.getEType().getEPackage() != p && r.getEType().getEPackage() != EcorePackage.eINSTANCE) {
                            md.setNamespace(f, r.getEType().getEPackage().getNsURI());
                        }
                    } else if (f instanceof EAttribute && !f.isMany() && p == ModelRegistry.DBCHANGELOG
                            && !liquibaseAttributes.contains(f.getName())) {
                        md.setNamespace(f, DRADEDEX_NS);
                    }
                }
            }
        }

        EClass documentRoot = (EClass) ModelRegistry.DBCHANGELOG.getEClassifier("DocumentRoot");
        // An empty name and mixed content mark this class as EMF's document root for the changelog
        // XML.
        md.setName(documentRoot, "");
        md.setContentKind(documentRoot, ExtendedMetaData.MIXED_CONTENT);
        EStructuralFeature prefixMap = documentRoot.getEStructuralFeature("xMLNSPrefixMap");
        md.setName(prefixMap, "xmlns:prefix");
        md.setFeatureKind(prefixMap, ExtendedMetaData.ATTRIBUTE_FEATURE);
        // The namespace-prefix map and the schema location are named as XML attributes but marked
        // transient, so they are not saved as ordinary features.
        prefixMap.setTransient(true);
        EStructuralFeature schemaLocation = documentRoot.getEStructuralFeature("xSISchemaLocation");
        md.setName(schemaLocation, "xsi:schemaLocation");
        md.setFeatureKind(schemaLocation, ExtendedMetaData.ATTRIBUTE_FEATURE);
        schemaLocation.setTransient(true);

        // All change elements of a changeSet go into one group, so their order in the file
        // survives a load and save.
        group((EClass) ModelRegistry.DBCHANGELOG.getEClassifier("ChangeSetType"), "changeSetChildren",
                f -> !CHANGESET_NON_CHANGES.contains(f.getName()));
        // changeSet and include elements share one group, so their interleaving is kept.
        group((EClass) ModelRegistry.DBCHANGELOG.getEClassifier("DatabaseChangeLogType"), "group",
                f -> f.getName().equals("changeSet") || f.getName().equals("include"));
    }

    /**
     * Puts the element lists of the class that the filter takes into the given group, so their
     * order in the file is kept.
     */
    private static void group(EClass eClass, String groupName, java.util.function.Predicate<EStructuralFeature> member) {
        // The class must already have a feature of this name, created by ModelBuilder from a
        // feature-map getter.
        EStructuralFeature group = eClass.getEStructuralFeature(groupName);
        ExtendedMetaData.INSTANCE.setName(group, groupName + ":group");
        ExtendedMetaData.INSTANCE.setFeatureKind(group, ExtendedMetaData.GROUP_FEATURE);
        for (EStructuralFeature f : eClass.getEStructuralFeatures()) {
            // A member must be an element list: a containment reference, or a many-valued
            // attribute that is not itself a feature map.
            boolean element = f instanceof EReference ? ((EReference) f).isContainment()
                    : f.isMany() && f.getEType() != EcorePackage.Literals.EFEATURE_MAP_ENTRY;
            if (element && member.test(f)) {
                // Members become transient, volatile and derived views of the group, so each value
                // is stored and written once, through the group's feature map.
                f.setTransient(true);
                f.setVolatile(true);
                f.setDerived(true);
                ExtendedMetaData.INSTANCE.setGroup(f, group);
            }
        }
    }

    private static EClassifier findElementType(EPackage[] packages, String elementName) {
        // Maps an element name to its type name, for example "column" to "ColumnType". The first
        // package in the array that has such a class wins.
        String typeName = Character.toUpperCase(elementName.charAt(0)) + elementName.substring(1) + "Type";
        for (EPackage p : packages) {
            EClassifier c = p.getEClassifier(typeName);
            if (c instanceof EClass) {
                return c;
            }
        }
        return null;
    }

    /**
     * Every attribute name Liquibase's changelog schema declares.
     */
    private static Set<String> liquibaseAttributeNames() {
        Set<String> names = new HashSet<>();
        // The schema is read from the classpath. A missing resource gives an empty set instead of
        // an error.
        try (InputStream in = XmlMetaData.class.getClassLoader()
                .getResourceAsStream("www.liquibase.org/xml/ns/dbchangelog/dbchangelog-3.8.xsd")) {
            if (in == null) {
                return names;
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            NodeList attributes = factory.newDocumentBuilder().parse(in)
                    .getElementsByTagNameNS("http://www.w3.org/2001/XMLSchema", "attribute");
            for (int i = 0; i < attributes.getLength(); i++) {
                names.add(((Element) attributes.item(i)).getAttribute("name"));
            }
        } catch (Exception e) {
            // Parse or I/O failures stop apply with an unchecked exception.
            throw new IllegalStateException("Cannot read the Liquibase changelog schema", e);
        }
        return names;
    }
}
