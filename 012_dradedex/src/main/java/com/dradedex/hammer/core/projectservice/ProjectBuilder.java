package com.dradedex.hammer.core.projectservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.DbDefType;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.PlatformType;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.util.ProjectResourceFactoryImpl;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.project.util.Structure;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.DradedexXMLFormatter;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.BooleanUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLParserPoolImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.util.DbchangelogResourceFactoryImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for loading and saving projects.
 * 
 *
 */
public class ProjectBuilder  {

	private static final String PLATFORM_RESOURCE_ARGUMENT = "-platformResource";
	
	private static final Logger logger = LoggerFactory.getLogger(ProjectBuilder.class);

	/**
	 * This is the public method that other projects should use to load a 
	 * project file. <b>This method also ensures that Project changelogs
	 * are properly resolved relative to the project file no matter where the project
	 * file may reside in the file system.</b> 
	 * 
	 * @param f the File that points to the project xml file.
	 * @return the Project contained in the file supplied.
	 * @throws IOException 
	 */
	public static Project loadProject(File f) throws IOException {

		//
		// EClass classes are initialised by accessing their package,
		// either through an initialised EPackage.Registry, or by accessing the literal accessor of the package.
		// This is done so that we can force the class into the CLASSPATH
		//
		ProjectPackage.eINSTANCE.getName();

        // This changes the global registry: every extension is mapped to the project factory for
        // all later EMF loads in the process.
        Resource.Factory.Registry reg = Resource.Factory.Registry.INSTANCE;
        Map<String, Object> m = reg.getExtensionToFactoryMap();
        m.put("*", new ProjectResourceFactoryImpl());

        // Obtain a new resource set
        ResourceSet resSet = new ResourceSetImpl();

        // Get the resource
        Resource resource = resSet.createResource(URI.createFileURI(f.toString()));

        // Assumes the factory produced an XMLResourceImpl; any other resource type would throw
        // ClassCastException.
        Map<Object, Object> loadOptions = ((XMLResourceImpl) resource).getDefaultLoadOptions();
        loadOptions.put(XMLResource.OPTION_DEFER_ATTACHMENT, Boolean.TRUE);
        loadOptions.put(XMLResource.OPTION_DEFER_IDREF_RESOLUTION, Boolean.TRUE);
        loadOptions.put(XMLResource.OPTION_USE_DEPRECATED_METHODS, Boolean.TRUE);
        loadOptions.put(XMLResource.OPTION_USE_PARSER_POOL, new XMLParserPoolImpl());
        loadOptions.put(XMLResource.OPTION_USE_XML_NAME_TO_FEATURE_MAP, new HashMap<String, Object>());
        // Load the resource
        resource.load(loadOptions);

        // The project is expected to be the first root object; an empty file would throw
        // IndexOutOfBoundsException.
        Project project = (Project) resource.getContents().get(0);

        //
        // Record the last-modified time of the project file on the Project
        //
        project.setLastModified( f.lastModified() );

        ProjectUtil.fillMissingUUIDs(project);
        // Must run before the changelog proxy is resolved, so platform resource URIs under the
        // project name can map to this directory.
        createEMFPlatformResourcesMap(f.getParentFile(), project);

        DatabaseChangeLogType changelog = project.getChangelog();
        if (changelog == null) {
            // A null changelog is only an error when the feature was explicitly set, meaning the
            // reference existed but could not be loaded.
            if (changelogIsSet(project)) {
                throw new RuntimeException("Unable to load project changelog for " + project.getName());
            }
        } else {
            if (changelog.eIsProxy()) {
                EcoreUtil.resolve(changelog, resource);
            }

            //
			// Force the changelog resource to be re-located
			// to the project location.
            //
			String changelogFilePath = f.getParent() + "/" + Structure.CHANGELOG_RELPATH;
			// The changelog resource is re-pointed to the standard path beside the project file,
			// so later saves go there regardless of where it was loaded from.
			URI changelogFileUri = URI.createFileURI(changelogFilePath);
			
			EObject container = project.getChangelog().eContainer();
			// A changelog with no container has no owning resource to relocate, so its URI is left
			// as loaded.
			if (container != null){
				Resource changelogResource = container.eResource();
				
				//
				// Force the location of the changelog to be relative to the project!
				//
				changelogResource.setURI(changelogFileUri);
			}
		}
        return project;
    }

    /**
     * Internal private method that loads the project without re-locating its changelog
     * 
     * @param f - File for project to load
     * @return - Project (EMF)
     * @throws IOException - on File not found, etc.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
	private static Project loadProjectOnly(File f) throws IOException {

        //
        // EClass classes are initialised by accessing their package,
        // either through an initialised EPackage.Registry, or by accessing the literal accessor of the package.
        // This is done so that we can force the class into the CLASSPATH
        //
        ProjectPackage.eINSTANCE.getName();

        Resource.Factory.Registry reg = Resource.Factory.Registry.INSTANCE;
        Map<String, Object> m = reg.getExtensionToFactoryMap();
        m.put("*", new ProjectResourceFactoryImpl());

        // Obtain a new resource set
        ResourceSet resSet = new ResourceSetImpl();

        // Get the resource
        Resource resource = resSet.createResource(URI.createFileURI(f.toString()));

        // Same load steps as loadProject, minus the changelog relocation, so the changelog keeps
        // its stored URI.
        Map loadOptions = ((XMLResourceImpl) resource).getDefaultLoadOptions();
        loadOptions.put(XMLResource.OPTION_DEFER_ATTACHMENT, Boolean.TRUE);
        loadOptions.put(XMLResource.OPTION_DEFER_IDREF_RESOLUTION, Boolean.TRUE);
        loadOptions.put(XMLResource.OPTION_USE_DEPRECATED_METHODS, Boolean.TRUE);
        loadOptions.put(XMLResource.OPTION_USE_PARSER_POOL, new XMLParserPoolImpl());
        loadOptions.put(XMLResource.OPTION_USE_XML_NAME_TO_FEATURE_MAP, new HashMap());
        // Load the resource
        resource.load(loadOptions);

        Project project = (Project) resource.getContents().get(0);

        //
        // Record the last-modified time of the project file on the Project
        //
        project.setLastModified( f.lastModified() );

        ProjectUtil.fillMissingUUIDs(project);
        createEMFPlatformResourcesMap(f.getParentFile(), project);

        DatabaseChangeLogType changelog = project.getChangelog();
        if (changelog == null) {
            if (changelogIsSet(project)) {
                throw new RuntimeException("Unable to load project changelog for " + project.getName());
            }
        } else {
            if (changelog.eIsProxy()) {
                EcoreUtil.resolve(changelog, resource);
            }
        }
        return project;
    }

    // Registers the project directory as an EMF platform resource under the project name.
    public static void createEMFPlatformResourcesMap(File projectFile, Project project) throws UnsupportedEncodingException {
		// URL-decoding undoes escapes such as %20 in the directory URI before passing it as an
		// option argument.
		String projectUriString = projectFile.toURI().toString();
		projectUriString = URLDecoder.decode(projectUriString, CoreUtil.DRADEDEX_ENCODING);
		String[] args = new String[] { PLATFORM_RESOURCE_ARGUMENT, project.getName(), projectUriString };
		// Same effect as the -platformResource command-line option: maps
		// platform:/resource/<project name>/ to this directory.
		EcorePlugin.handlePlatformResourceOptions(args);
    }

    /**
     * Our standard save method for a Project and it's associated changelog. <br/>
     * By default the changelog will be saved.
     * @param proj
     * @param projectFile
     * @throws IOException
     */
    public static void saveProject(Project proj, File projectFile) throws IOException {
       saveProject(proj, projectFile, true);
    }

    /**
     * Our standard save method for a Project and it's associated changelog.
     * @param proj
     * @param projectFile
     * @param saveChangelog if true the project's associated changelog will be saved, otherwise it will not be saved.
     * @throws IOException
     */
    public static void saveProject(Project proj, File projectFile, boolean saveChangelog) throws IOException {

        // The changelog path is adjusted before saving and restored after; an exception in between
        // leaves it in its pre-save form.
        ProjectUtil.setLastEditedOn(proj);
        ProjectUtil.fillMissingUUIDs(proj);
        ProjectUtil.setChangeLogPathBeforeSaving(proj);
        // register factories for project and XML resources
    	Resource.Factory.Registry reg = Resource.Factory.Registry.INSTANCE;
 		Map<String, Object> m = reg.getExtensionToFactoryMap();
 		// Unlike loading, only the .project and .xml extensions are registered here, replacing any
 		// earlier factories for them.
 		m.put("project", new ProjectResourceFactoryImpl());
 		m.put("xml", new DbchangelogResourceFactoryImpl());
 		
 		// Obtain a new resource set
 		ResourceSet resSet = new ResourceSetImpl();
 		
 		//
 		// Create project resource
 		//
    	URI projectFileURI = URI.createFileURI(projectFile.toString());
		Resource projectResource = resSet.createResource(projectFileURI);
 		EList<EObject> resourceSetContents = projectResource.getContents();
		// Adding the project to a new resource moves it out of any resource it was loaded into.
		resourceSetContents.add(proj);

		if (saveChangelog){
	 		//
	 		// Create changelog resource
	 		//
			DatabaseChangeLogType changelog = proj.getChangelog();
			if (changelog != null) {
				Resource changelogRes = changelog.eResource();
				
				// need to save changelog resource initially for the case
				// where a project is being generated.
				// saveChangelog(...) creates a new changelog resource.
				//
				if (changelogRes == null) {
					// A changelog not yet in any resource, as for a new project, gets one created
					// at the standard path; eResource() is re-read afterward.
					saveChangelog(proj, projectFile);
					changelogRes = changelog.eResource();
				}
				DbChangelogUtil.saveEMFResource(changelogRes);
				
				// The formatter rewrites the standard-path file, which matches the saved resource
				// only after loadProject's relocation or saveChangelog.
				try {
					File changelogFile = new File( projectFile.getParent(), Structure.CHANGELOG_RELPATH );
					DradedexXMLFormatter.formatXML(changelogFile);
				} catch (Exception e) {
					throw new RuntimeException( DradedexExceptionUtils.getFullStackTrace(e) );
				}
			}
		}
		
		//
		// Save project
		//
		projectResource.save(null);
		// Restores the in-memory changelog path changed by setChangeLogPathBeforeSaving.
		ProjectUtil.setChangeLogPathAfterSaving(proj);
    }

    private static void saveChangelog(Project proj, File projectFile) throws IOException {
        File changelogFile = new File( projectFile.getParent(), Structure.CHANGELOG_RELPATH );
        DbChangelogUtil.saveChangelog(proj.getChangelog(), changelogFile);
    }
    
    private static boolean changelogIsSet(Project project) {
    	// Looked up by name so a project whose EClass lacks the feature reports false instead of
    	// throwing.
    	EStructuralFeature changelogSF = project.eClass().getEStructuralFeature("changelog");
    	if (changelogSF != null){
    		return project.eIsSet(changelogSF);
    	}
    	return false;
    }

    /**
     * Creates a DatabaseDef from a map of attribute names to values. The "DbDefClass"
     * entry selects the DbDef type. Entries that are used are removed from the map.
     * @param map attribute names and values
     * @return the new DatabaseDef, or null if the type is unknown or a PlatformType value is invalid.
     */
	public static DatabaseDef createDbDef(Map<String, String> map) {

		logger.debug("Creating new DbDef");
		DatabaseDef dbDef = null;

		// A missing DbDefClass key yields null, which findDbDefClassForType rejects with
		// NullPointerException.
		String typeName = map.get("DbDefClass");
		EClass dbDefeClass = ProjectBuilder.findDbDefClassForType(typeName);

		if (dbDefeClass != null) {

			logger.debug("  new dbDef is of type {} ({})", typeName, dbDefeClass.getClass().getCanonicalName());

			// The map is mutated: consumed keys are removed so the leftovers can be reported as
			// unused.
			map.remove("DbDefClass");

			dbDef = (DatabaseDef) ProjectFactory.eINSTANCE.create(dbDefeClass);

			//
			// Set each attribute of the dbDef from the
			// value supplied for it in the map
			//
			Object newValue;
			for (EAttribute attribute : dbDefeClass.getEAllAttributes()) {
				String key = attribute.getName();

				if ( map.containsKey(key) ) {
					newValue = null;
					
					String instanceClassName = attribute.getEAttributeType().getInstanceClassName();

					if (EMFUtil.isIntegerType(attribute)) {
						// Integer and long parsing throw NumberFormatException on bad text; the
						// map is then left partly consumed.
						newValue = Integer.parseInt(map.get(key));

					} else if (EMFUtil.isLongType(attribute)) {
						newValue = Long.parseLong(map.get(attribute.getName()));

					} else if (instanceClassName.equals("java.lang.String")) {
						newValue = map.get(attribute.getName());

					} else if (EMFUtil.isBooleanType(attribute)) {
						newValue = map.get(key);
						if (newValue != null) {
							newValue = BooleanUtils.toBoolean((String) newValue);
						}

					} else if (instanceClassName.equals("com.dradedex.db.project.DbDefType")) {
						// The value is lower-cased before lookup, so the DbDefType literals are
						// matched in lower case; a null value throws.
						newValue = map.get(key).toLowerCase();
						newValue = DbDefType.get((String) newValue);
						
					} else if (instanceClassName.equals("com.dradedex.db.project.PlatformType") && dbDef instanceof Db2DbDef) {
	            		newValue = map.get(key);
	            		if (newValue != null) {
	            			newValue = PlatformType.get((String)newValue);
	            			if (newValue == null) {
	            				logger.error( "The value '"+map.get(key)+"' is not a valid PlatformType for Db2DbDef." );
	            				// An invalid platform aborts the whole build and returns null, not
	            				// a partial dbDef.
	            				return null;
	            			}
	            		}
					}

					// Unhandled attribute types and null results are skipped, but the key is still
					// removed below.
					if ( newValue != null ){
						if ("password".equals(key)) {
							// Password values are masked in debug logs.
							logger.debug("  set '{}' to '{}'", key, "*****");
						} else {
							logger.debug("  set '{}' to '{}'", key, newValue);
						}
						dbDef.eSet(attribute, newValue);
					}

					map.remove(key);

				} else {
					logger.warn("  no key or value specified for '{}'", key);
				}
			}

			logger.warn("  Keys and values NOT USED in creating dbDef:");
			for (Map.Entry<String, String> entry : map.entrySet()) {
				logger.warn("    '{}' : '{}'", entry.getKey(), entry.getValue());
			}
		}

		return dbDef;
	}

	/**
	 * find the DbDef subclass based on the dbType string. <br/>
	 * Example: "oracle" will result in OracleDbDef.
	 * @param type 
	 * @return the EClass of the dbDef type corresponding to the string, or null if it can't be found.
	 */
	public static EClass findDbDefClassForType(String type) {
		Preconditions.checkNotNull(type);
		
		EList<EClassifier> classifiers = ProjectPackage.eINSTANCE.getEClassifiers();
		EClass dbDefClass = (EClass) ProjectPackage.eINSTANCE.getEClassifier("DatabaseDef");
		for (EClassifier classifier : classifiers) {
			if (classifier instanceof EClass) {
				EClass eClass = (EClass) classifier;
				EList<EClass> eAllSuperTypes = eClass.getEAllSuperTypes();
				// Prefix match on the lower-cased class name, so "oracle" matches OracleDbDef; the
				// first DatabaseDef subtype in package order wins when several share a prefix.
				if (eAllSuperTypes.contains(dbDefClass) && eClass.getName().toLowerCase().startsWith(type.toLowerCase())) {
					return eClass;
				}
			}
		}

		return null;
	}

	/**
	 * Creates a new Project using the dbChangelog file passed in and saves it as f
	 * @param f
	 * @param projName
	 * @param changelogFile
	 * @throws IOException
	 */
	public static void newProject(File f, String projName, File changelogFile)
			throws IOException {
		DatabaseChangeLogType changelog;
		// An existing changelog file is reused; otherwise an empty changelog is saved to the
		// standard path by saveProject.
		if ( changelogFile.exists() ) {
			changelog = DbChangelogUtil.loadChangelog(changelogFile);
		} else {
			changelog = DbchangelogFactory.eINSTANCE.createDatabaseChangeLogType();
		}
		//create the project from changelog and write to disk
		Project proj = ProjectFactory.eINSTANCE.createProject();
		proj.setChangelog(changelog);
		proj.setName(projName);

		//
		// Set some defaults
		//
		proj.setStoredLogicExternal(true);
		proj.setEnableCompression( false );
		proj.setEnableDdlLockTimeout( false );
		// Stored as 30; the unit is whatever the project model defines for this timeout.
		proj.setDdlLockTimeoutValue( 30 );
		proj.setDeployThreshold(DeployThreshold.STOP_ON_ERROR);

		//
		// Generate a unique ID for the project
		//
		proj.setProjectsId( UUID.randomUUID().toString() );
		
		saveProject(proj, f);
	}
}
