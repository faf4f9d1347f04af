package com.dradedex.hammer.model.persistence;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.comments.CommentsContainer;
import com.dradedex.hammer.core.utils.DradedexXMLFormatter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLParserPoolImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.DocumentRoot;
import org.liquibase.xml.ns.dbchangelog.IncludeType;
import org.liquibase.xml.ns.dbchangelog.PropertyType;
import org.liquibase.xml.ns.dbchangelog.util.DbchangelogResourceFactoryImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXParseException;

/**
 * Utility class to provide helper methods to load and save changelog files.
 *
 * Since the DatabaseChangeLogType class is EGenerated, various operations are
 * supported, such as EMF handling, treating errors from SAX parser in a nice
 * manner, populating some values, etc. This utility class isolates the logic
 * for handling the DatabaseChangeLogType object.
 *
 */
public final class DbChangelogUtil {

    //Construct logger for the class
    private static final Logger logger = LoggerFactory.getLogger(DbChangelogUtil.class.getName());
    
    private DbChangelogUtil() {
        // Do nothing
    }

    /**
     * Loads the changelog from a file. The DatabaseChangeLogType object is
     * EMF loaded.
     * 
     * @param sourceFile
     *            - The root changelog file.
     * @return the DatabaseChangelogType object fully populated. Otherwise, a
     *         RuntimeException wrapping the parser error will be thrown if the
     *         XML is not valid or there is an issue parsing the file.
     * @throws IOException
     */
    public static DatabaseChangeLogType loadChangelog(File sourceFile) throws IOException
    {
        // The "*" extension mapping makes every path load as a dbchangelog resource regardless of
        // file extension, and registering the namespace lets the parser map the root element to
        // DbchangelogPackage.
        ResourceSet resourceSet = createResourceSet(null);
        String key = "http://www.liquibase.org/xml/ns/dbchangelog";
        Object value = DbchangelogPackage.eINSTANCE;
        resourceSet.getPackageRegistry().put(key, value);
        URI filePathURI = URI.createFileURI(sourceFile.toString());
        Resource resource = resourceSet.createResource(filePathURI);
        try
        {
            // The cast holds because createResourceSet maps every extension to
            // DbchangelogResourceFactoryImpl; the options are changed on the resource's own
            // default map, so they affect only this resource.
            XMLResourceImpl xmlResource = (XMLResourceImpl) resource;
            Map<Object, Object> defaultLoadOptions = xmlResource.getDefaultLoadOptions();
            defaultLoadOptions.put(XMLResource.OPTION_DEFER_ATTACHMENT, Boolean.TRUE);
            defaultLoadOptions.put(XMLResource.OPTION_DEFER_IDREF_RESOLUTION, Boolean.TRUE);
            defaultLoadOptions.put(XMLResource.OPTION_USE_DEPRECATED_METHODS, Boolean.TRUE);
            defaultLoadOptions.put(XMLResource.OPTION_USE_PARSER_POOL, new XMLParserPoolImpl());
            // A fresh parser pool and name-to-feature map are created per call, so no parser state
            // is shared between loads.
            defaultLoadOptions.put(XMLResource.OPTION_USE_XML_NAME_TO_FEATURE_MAP, new HashMap<>());

            resource.load(defaultLoadOptions);
        }
        catch (Resource.IOWrappedException e)
        {
            Throwable cause = e.getCause();

            // Only XML syntax or validation errors are rewrapped with file, line and column; other
            // wrapped I/O errors propagate unchanged as IOException.
            if (cause instanceof SAXParseException)
            {
                SAXParseException spe = (SAXParseException) cause;
                String errorMessage = createSAXParserExceptionMessage(spe);
                // wrap the exception, so we have the correct source of the
                // error in the message
                throw new RuntimeException(errorMessage, e);
            }
            else
            {
                throw e;
            }
        }
        // Assumes the load produced at least one root object; an empty resource would throw
        // IndexOutOfBoundsException here.
        EObject root = (EObject) resource.getContents().get(0);
        DocumentRoot docRoot = (DocumentRoot) root;

        // Namespace entries are added on every load so a later save always writes the standard
        // declarations, even if the file lacked them.
        addNamespaceInfo(docRoot);

        DatabaseChangeLogType changelog = docRoot.getDatabaseChangeLog();
        return changelog;
    }
    
    
    /**
     * Builds the changelog model from a string that is in memory, rather than from a physical file
     * 
     * @param changelogXmlBodyString
     *            - Changelog XML string that exists in memory, rather than a physical file
     * @return the DatabaseChangelogType object fully populated. Otherwise, a
     *         RuntimeException wrapping the parser error will be thrown if the
     *         XML is not valid or there is an issue parsing the string.
     * @throws IOException
     */
    public static DatabaseChangeLogType loadChangelog(String changelogXmlBodyString) throws IOException
    {
        ResourceSet resourceSet = createResourceSet(null);
        String key = "http://www.liquibase.org/xml/ns/dbchangelog";
        Object value = DbchangelogPackage.eINSTANCE;
        resourceSet.getPackageRegistry().put(key, value);

        // Fixed placeholder URI only gives the resource an identity; nothing is read from it
        // because the content comes from the stream, and no custom load options are passed here.
        URI tempURI = URI.createFileURI("/in_memory_file.xml");

        Resource resource = resourceSet.createResource(tempURI);
        try {
            try (InputStream changelogInputStream = new URIConverter.ReadableInputStream(changelogXmlBodyString)) {
                resource.load(changelogInputStream, null);
            }
        } catch (Resource.IOWrappedException e)
        {
            Throwable cause = e.getCause();

            if (cause instanceof SAXParseException)
            {
                SAXParseException spe = (SAXParseException) cause;
                String errorMessage = createSAXParserExceptionMessage(spe);
                // wrap the exception, so we have the correct source of the error in the message
                throw new RuntimeException(errorMessage, e);
            }
            else
            {
                throw e;
            }
        }

        EObject root = (EObject) resource.getContents().get(0);
        DocumentRoot docRoot = (DocumentRoot) root;
        addNamespaceInfo(docRoot);
        return docRoot.getDatabaseChangeLog();
    }

    private static String createSAXParserExceptionMessage(SAXParseException spe)
    {
        // For a file load the public id is whatever the parser reports and may be null, in which
        // case the message shows 'null'.
        String publicId = spe.getPublicId();
        int lineNumber = spe.getLineNumber();
        int columnNumber = spe.getColumnNumber();
        String problem = spe.getMessage();
        String errorMessage = String.format(
                "DradedexDB was unable to load the changelog%n'%s'%nThere is a "
                        + "problem '%s' at line %d column %d.",
                publicId, problem, lineNumber, columnNumber);
        return errorMessage;
    }

    /**
     * The configuration for the default XML namespaces. These are added to all
     * changelogs.
     * 
     * @param docRoot
     */
    public static void addNamespaceInfo(DocumentRoot docRoot)
    {
        // determine if these need to be set over and over.
        docRoot.getXMLNSPrefixMap().put(DEFAULT_XMLNS_KEY, DEFAULT_XMLNS);
        // The storedlogic, appdba and dradedex prefixes are bound to their namespace URIs, not to
        // the .xsd locations, since a prefix map entry declares a namespace.
        docRoot.getXMLNSPrefixMap().put(STORED_LOGIC_XMLNS_KEY, STORED_LOGIC_SCHEMA_LOCATION_KEY);
        docRoot.getXMLNSPrefixMap().put(APPDBA_XMLNS_KEY, APPDBA_SCHEMA_LOCATION_KEY);
        docRoot.getXMLNSPrefixMap().put(DRADEDEX_XMLNS_KEY, DRADEDEX_SCHEMA_LOCATION_KEY);
        docRoot.getXMLNSPrefixMap().put(DEFAULT_XSI_KEY, DEFAULT_XSI);
        // Writes the same entry that addDefaultSchemaLocationIfNotPresent checks for, so after
        // this call isDefaultSchemaLocationPresent returns true.
        docRoot.getXSISchemaLocation().put(DEFAULT_XMLNS, DEFAULT_XSI_SCHEMA_LOCATION);
    }

    /**
     * 
     * Check if schema/namespace information is present:
     * <databaseChangeLog 
     *     xmlns="http://www.liquibase.org/xml/ns/dbchangelog"  <---- this
     *     
     *     xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance"<--- this
     *     xsi:schemaLocation="http://www.liquibase.org/xml/ns/dbchangelog<---this
     *         http://www.liquibase.org/xml/ns/dbchangelog/dbchangelog-3.6.xsd">
     *     
     *
     * 
     * @param docRoot
     * @return true if the default namespace information is present, false
     *         otherwise.
     */
    public static boolean isDefaultSchemaLocationPresent(DocumentRoot docRoot)
    {

        if (null != docRoot.getXSISchemaLocation().get(DEFAULT_XMLNS))
        {
            return true;
        }
        return false;
    }

    /**
     * If the default schema location is not present, it will be added.
     * 
     * @param docRoot
     */
    public static void addDefaultSchemaLocationIfNotPresent(DocumentRoot docRoot)
    {
        // Leaves an existing entry for the default namespace untouched, even if it points to a
        // different XSD.
        if (!isDefaultSchemaLocationPresent(docRoot))
        {
            docRoot.getXSISchemaLocation().put(DEFAULT_XMLNS, DEFAULT_XSI_SCHEMA_LOCATION);
        }
    }

    /**
     * Removes the extension namespace information.
     * 
     * @param docRoot
     */
    public static void removeExtensionNamespaceInfo(DocumentRoot docRoot)
    {
        // remove extension namespaces
        EMap<String, String> xsiSchemaLocation = docRoot.getXSISchemaLocation();

        if (xsiSchemaLocation.containsKey(EXT_SCHEMA_LOCATION_KEY))
        {
            // The containsKey checks only avoid a no-op remove; removal goes through the EMap so
            // the change is reflected in the model.
            xsiSchemaLocation.remove(EXT_SCHEMA_LOCATION_KEY);
        }
        if (xsiSchemaLocation.containsKey(STORED_LOGIC_SCHEMA_LOCATION_KEY))
        {
            xsiSchemaLocation.remove(STORED_LOGIC_SCHEMA_LOCATION_KEY);
        }
        if (xsiSchemaLocation.containsKey(APPDBA_SCHEMA_LOCATION_KEY))
        {
            xsiSchemaLocation.remove(APPDBA_SCHEMA_LOCATION_KEY);
        }
        if (xsiSchemaLocation.containsKey(DRADEDEX_SCHEMA_LOCATION_KEY))
        {
            xsiSchemaLocation.remove(DRADEDEX_SCHEMA_LOCATION_KEY);
        }
    }

    /**
     * Check if the logicalFilePath attribute is defined for the changelog.
     * Populate if it is missing.
     * 
     * @param changelog
     */
    private static void checkAndSetLogicalFilePath(DatabaseChangeLogType changelog)
    {
        String logicalFilePath = changelog.getLogicalFilePath();
        // Only null counts as missing; an empty logicalFilePath is kept as is.
        if (null == logicalFilePath)
        {
            changelog.setLogicalFilePath(DEFAULT_LOGICAL_FILE_PATH);
        }
    }
    
    /**
     * Save the changelog and format the XML for display.
     * 
     * @throws Exception
     */
    public static void saveAndFormatChangelog(DatabaseChangeLogType changelog, File changelogXmlFile) throws Exception
    {

        saveChangelogAsCustomResource(changelog, changelogXmlFile);

        // TODO - Is there a better way to format the XML from EMF?
        DradedexXMLFormatter.formatXML(changelogXmlFile);
    }
    
    /**
     * Method used to save the changelog object to the provided file. If the file
     * was previously found, it will be overwritten. if the file does not exist,
     * it will be saved.
     * 
     * @param changelog
     * @param changelogXmlFile
     * @throws IOException
     */
    public static void saveChangelog(DatabaseChangeLogType changelog, File changelogXmlFile) throws IOException
    {
        // Both the edit stamp and the logical file path are set before serializing so they appear
        // in the written XML.
        ProjectUtil.setLastEditedOn(changelog);
        
        checkAndSetLogicalFilePath(changelog);
        
        ResourceSet resourceSet = createResourceSet(null);

        URI filePathURI = URI.createFileURI(changelogXmlFile.toString());
        Resource changelogResource = resourceSet.createResource(filePathURI);
        // A changelog loaded through loadChangelog sits inside a DocumentRoot that already carries
        // its namespace maps; only a changelog built in memory has no container and needs a fresh
        // root.
        DocumentRoot docRoot = (DocumentRoot) changelog.eContainer();
        if (null == docRoot)
        {
            docRoot = DbchangelogFactory.eINSTANCE.createDocumentRoot();
            docRoot.setDatabaseChangeLog(changelog);
            addNamespaceInfo(docRoot);
        }
        // Runs on both a loaded root and a fresh one, so the ext, storedlogic, appdba and dradedex
        // schema locations never reach the saved file; the prefix declarations themselves are
        // kept.
        removeExtensionNamespaceInfo(docRoot);

        // Adding the root to this new resource moves it out of any resource it was loaded into,
        // because an EObject has only one container; afterwards changelog.eResource() points at
        // the new file.
        changelogResource.getContents().add(docRoot);

        saveEMFResource(changelogResource);
    }
    
    /**
     * Save the changelog using the custom EMF resource factory and handler to
     * handle the comments.
     * 
     * @param changelog
     * @param changelogXmlFile
     * @throws Exception
     */
    public static void saveChangelogAsCustomResource(DatabaseChangeLogType changelog, File changelogXmlFile)
            throws Exception
    {
        
        ProjectUtil.setLastEditedOn(changelog);
        
        checkAndSetLogicalFilePath(changelog);
        
        //Save the comments in the changesets before saving.
        CommentsContainer.INSTANCE.parseForComments(changelog);

        Resource changelogResource;

        // The custom resource factory is what writes the comments gathered just above, which is
        // why this path differs from saveChangelog; it does not use createResourceSet.
        changelogResource = new DradedexChangelogResourceFactoryExtImpl()
                .createResource(URI.createFileURI(changelogXmlFile.toString()));

        DocumentRoot docRoot = (DocumentRoot) changelog.eContainer();
        if (null == docRoot)
        {
            docRoot = DbchangelogFactory.eINSTANCE.createDocumentRoot();
            docRoot.setDatabaseChangeLog(changelog);
            addNamespaceInfo(docRoot);
        }
        removeExtensionNamespaceInfo(docRoot);
        changelogResource.getContents().add(docRoot);

        saveEMFResource(changelogResource);
    }

    private static ResourceSet createResourceSet(Resource parentResource)
    {
        ResourceSet resourceSet = new ResourceSetImpl();
        //load the resourceSet into memory with defaults.
        Map<String, Object> extensionToFactoryMap = resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap();
        extensionToFactoryMap.put("*", new DbchangelogResourceFactoryImpl());
        return resourceSet;
    }

    /**
     * Method used to save the changelog object to the provided file. If the
     * file was opened by this changelog, it will be overwritten with the
     * changes. if the file does not exist, it will be saved.
     * 
     * @param changelog
     * @throws IOException
     */
    public static void saveChangelog(DatabaseChangeLogType changelog) throws IOException
    {
        // The target file comes from the resource the changelog is attached to; a changelog with
        // no resource cannot be saved without an explicit file.
        if ((changelog != null) && (changelog.eResource() != null))
        {
            Resource changelogResource = changelog.eResource();
            URI changelogURI = changelogResource.getURI();
            String changelogPath = changelogURI.toFileString();
            File changelogFile = new File(changelogPath);
            saveChangelog(changelog, changelogFile);
        }
        else
        {
            throw new IllegalStateException("Changelog not bound to a resource.");
        }
    }

    /**
     * Run this method to ensure that the changelog has the logicalFilePath
     * attribute correctly set.
     * 
     * @param changelogFile
     * @throws IOException
     */
    public static void checkAndFixLogicalPath(File changelogFile) throws IOException
    {

        // The file is rewritten only when logicalFilePath is missing, so a file that already has
        // one is left untouched, including its formatting.
        DatabaseChangeLogType changelog = loadChangelog(changelogFile);

        // check for logicalFilePath
        String logicalFilePath = changelog.getLogicalFilePath();
        if (null == logicalFilePath)
        {
            checkAndSetLogicalFilePath(changelog);
            try
            {
                DbChangelogUtil.saveAndFormatChangelog(changelog, changelogFile);
            }
            catch (Exception e)
            {
                // Any save or format failure is rethrown unchecked with the absolute path, keeping
                // the original as the cause.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Unable to save changelog file ");
                stringBuilder.append(changelogFile.getAbsolutePath());
                stringBuilder.append(" after fixing logic file path: ");
                stringBuilder.append(e.getMessage());
                String errorMessage = stringBuilder.toString();
                throw new RuntimeException(errorMessage, e);
            }
        }
    }

    /**
     * Method used to encapsulate the save functionality so the user does not
     * need to worry about setting a bunch of save options.
     * 
     * @param emfResource
     * @throws IOException
     */
    public static void saveEMFResource(Resource emfResource) throws IOException
    {
        // set the save options
        Map<String, String> saveOptions = new HashMap<>();
        saveOptions.put(XMLResource.OPTION_ENCODING, "UTF-8");
        // XML 1.1 is declared in the header of every saved changelog, along with UTF-8 encoding.
        saveOptions.put(XMLResource.OPTION_XML_VERSION, "1.1");

        emfResource.save(saveOptions);
    }


    /**
     * Copies the property elements defined in the project changelog into the
     * given changelog.
     * 
     * @param project
     * @param diffChangelog
     */
    public static void addPropertiesToChangelogSnapshot(Project project, DatabaseChangeLogType diffChangelog)
    {

        if (project == null)
        {
            logger.info("There is no project to add properties to Changelog Snapshot");
            return;
        }

        DatabaseChangeLogType projectChangeLog = project.getChangelog();
        if (projectChangeLog == null)
        {
            logger.info("The project Changelog does not exist.  No properties to add");
            return;
        }

        List<PropertyType> propertiesList = projectChangeLog.getProperty();
        // With no project properties the target changelog is left unchanged.
        if (propertiesList.isEmpty())
        {
            return;
        }

        List<PropertyType> diffProperty = diffChangelog.getProperty();

        for (PropertyType projectProperty : propertiesList)
        {
            // Each property is copied into a new object instead of adding the project's own
            // instance, since adding it to another containment list would move it out of the
            // project changelog.
            PropertyType diffPropoerty = DbchangelogFactory.eINSTANCE.createPropertyType();
            diffPropoerty.setContext(projectProperty.getContext());
            diffPropoerty.setName(projectProperty.getName());
            diffPropoerty.setValue(projectProperty.getValue());
            diffPropoerty.setLabels(projectProperty.getLabels());
            diffPropoerty.setFile(projectProperty.getFile());
            diffPropoerty.setDbms(projectProperty.getDbms());
            diffPropoerty.setSubstitutionMode(projectProperty.getSubstitutionMode());
            diffPropoerty.setTarget(projectProperty.getTarget());
            // Properties are appended without checking for existing names, so running this twice
            // on the same changelog duplicates every property.
            diffProperty.add(diffPropoerty);
        }

    }

    /**
     * Add the project property attributes to the diffChangelog. This is
     * conducted for each diff changelog.
     * 
     * @param diffChangelogFile
     *            : The file to add the properties to.
     * @throws Exception
     */
    public static void addPropertiesToDiffChangelogSnapshot(Project project, File diffChangelogFile) throws Exception
    {
        DatabaseChangeLogType diffChangelog = loadChangelog(diffChangelogFile);
        addPropertiesToChangelogSnapshot(project, diffChangelog);

        // The diff file is reloaded, extended and written back in place with comment handling and
        // formatting.
        DbChangelogUtil.saveAndFormatChangelog(diffChangelog, diffChangelogFile);

    }

    /**
     * Expand the <include> statements in the changelog
     * 
     * @param projectResourcesDir
     * @throws IOException
     */
    public static void expandIncludes(File projectResourcesDir, DatabaseChangeLogType workingChangeLog)
            throws IOException
    {

        List<IncludeType> includeTypes = workingChangeLog.getInclude();

        for (IncludeType includeType : includeTypes)
        {
            String includePath = includeType.getFile();
            // Include paths are resolved against projectResourcesDir, not against the including
            // file; each included file is loaded fully, but nested includes inside it are not
            // expanded.
            File includeFile = new File(projectResourcesDir, includePath);
            DatabaseChangeLogType includeChangeLogModel = loadChangelog(includeFile);
            // loadChangelog either returns a changelog or throws, so a failing include stops the
            // whole expansion.
            if (null != includeChangeLogModel)
            {
                includeType.setChangelog(includeChangeLogModel);
            }
        }

    }
    
    /**
     * Used as the value for the DEFAULT_XMLNS key in the xsi:schemaLocation map, so saved files
     * pair the dbchangelog namespace with this XSD location.
     */
    public static final String DEFAULT_XSI_SCHEMA_LOCATION = "http://www.liquibase.org/xml/ns/dbchangelog/dbchangelog-3.6.xsd";
    public static final String DEFAULT_XSI_SCHEMA_LOCATION_KEY = "http://www.liquibase.org/xml/ns/dbchangelog";

    private static final String STORED_LOGIC_XMLNS_KEY = "storedlogic";
    private static final String STORED_LOGIC_SCHEMA_LOCATION = "http://www.dradedex.net/xml/ns/storedlogic-1.0.xsd";
    private static final String STORED_LOGIC_SCHEMA_LOCATION_KEY = "http://www.dradedex.net/xml/ns/storedlogic";

    private static final String APPDBA_XMLNS_KEY = "appdba";
    private static final String APPDBA_SCHEMA_LOCATION_KEY = "http://www.dradedex.net/xml/ns/appdba";
    private static final String APPDBA_SCHEMA_LOCATION = "http://www.dradedex.net/xml/ns/appdba-1.0.xsd";

    private static final String EXT_SCHEMA_LOCATION_KEY = "http://www.liquibase.org/xml/ns/dbchangelog-ext";

    private static final String DRADEDEX_XMLNS_KEY = "dradedex";
    private static final String DRADEDEX_SCHEMA_LOCATION_KEY = "http://www.dradedex.net/xml/ns/dradedex";

    /**
     * An empty prefix in the XMLNS prefix map declares the default namespace (xmlns="..."), so
     * unprefixed elements resolve to the dbchangelog namespace.
     */
    private static final String DEFAULT_XMLNS_KEY = "";
    private static final String DEFAULT_XSI_KEY = "xsi";
    private static final String DEFAULT_XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String DEFAULT_XMLNS = "http://www.liquibase.org/xml/ns/dbchangelog";
    private static final String DEFAULT_LOGICAL_FILE_PATH = "Changelog/changelog.xml";
    
}
