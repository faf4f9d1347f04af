/*
 * Compiles Drools rule files into one shared rules session and runs that session over
 * caller-supplied objects. Construction gets the session from the rules service, attaches a
 * logging listener that counts fired matches, and indexes the .drl files linked into the project.
 * loadRules then walks a rules directory tree, compiling its own and matching linked rule files,
 * and collects compiler messages. executeRules runs a stage and accumulates the responses. A stage
 * name must be set, through setStageName or a completed loadRules, before any rule fires, and
 * cleanup disposes the session.
 */
package com.dradedex.hammer.core.forecast.rules;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.WorkspaceProjectParser;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.container.ChangeContainer;
import com.dradedex.hammer.core.container.ChangeMetaDataContainer;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.rules.Response;
import com.dradedex.hammer.core.rules.service.RulesService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import liquibase.util.StringUtils;

import org.apache.commons.collections.CollectionUtils;
import org.drools.core.event.DebugAgendaEventListener;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.kie.api.definition.rule.Rule;
import org.kie.api.event.rule.AfterMatchFiredEvent;
import org.kie.api.event.rule.AgendaEventListener;
import org.kie.api.runtime.KieSession;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for rules runners
 */
public abstract class AbstractRulesRunner {

    /**
     * Built from getClass(), so log lines carry the concrete subclass name.
     */
    final Logger logger = LoggerFactory.getLogger(getClass());
    protected static final String QUERY_DRL = "query.drl";

    private DatabaseDef dbDef;
    private Project project;
    /**
     * Read by the agenda listener when it logs each firing; a loadRules call that returns early
     * leaves it unchanged.
     */
    private String stageName;

    private KieSession session;
    private RulesService rulesService;
    private List<Response> rulesResponses;
    /**
     * Grows across every loadRules and classpath load; only initCompilerMessages empties it.
     */
    protected List<CompilerMessage> compilerMessages = Lists.newArrayList();

    /**
     * Counts each file handed to the compiler, including linked ones, even when its messages
     * report failures.
     */
    private int ruleFileCount;

    /**
     * Raised by the listener on every firing and never reset, so it totals all stages run on this
     * instance.
     */
    private int firedCount = 0;
    private Map<String, File> attachedRules = Collections.emptyMap();

    /**
     * Constructs an instance without a database definition or project. The {@link #getDbDef()} and {@link #getProject()} methods are unsupported.
     */
    public AbstractRulesRunner() {
        // With a null project no linked rules are indexed, and getProject is only guarded by an
        // assert.
        this(null, null);
    }

    public AbstractRulesRunner(DatabaseDef dbDef, Project project) {
        this.dbDef = dbDef;
        this.project = project;
        // Runs before any subclass constructor body, so the session and listener already exist
        // when a subclass loads rules or adds listeners.
        init();
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    private void init() {

        rulesService = ServiceFactory.INSTANCE.getRulesService();
        session = rulesService.createSession();
        addListener();

        rulesResponses = Lists.newArrayList();
        ruleFileCount = 0;
        attachedRules = getLinkedResources();

    }

    /**
     * Keeps only linked files whose name ends in .drl, in any case, keyed by normalized relative
     * path; if two paths normalize alike, the later file replaces the earlier one.
     */
    private Map<String, File> getLinkedResources() {
        if (project == null) {
            return Collections.emptyMap();
        }
        FilenameFilter drlFilter = new DrlFileFilter();
        Map<String, File> map = new LinkedHashMap<>();
        WorkspaceProjectParser wsParser = new WorkspaceProjectParser(project);
        for (Map.Entry<String, File> entry : wsParser.getLinkedResources().entrySet()) {
            String relativePath = entry.getKey();
            File file = entry.getValue();
            if (drlFilter.accept(file.getParentFile(), file.getName())) {
                map.put(normalize(relativePath), file);
            }
        }
        return map;
    }

    private static String normalize(String path) {
        // Trims and collapses runs of either slash into one forward slash, e.g. "
        // rules\\sub//a.drl " becomes "rules/sub/a.drl"; null becomes "".
        return StringUtils.trimToEmpty(path).replaceAll("[\\\\/]+", "/");
    }

    private void addListener() {
        addListener(new DroolsDebugAgendaListener());
    }

    protected void addListener(AgendaEventListener agendaEventListener) {
        // A null listener is skipped, so subclasses may pass one through unchecked.
        if (agendaEventListener != null) {
            session.addEventListener(agendaEventListener);
        }
    }

    public void cleanup() {
        if (session != null) {
            rulesService.disposeSession(session);
        }
    }

    public List<Response> getRulesResponses() {
        return rulesResponses;
    }

    public DatabaseDef getDbDef() {
        return dbDef;
    }

    public int getRuleFileCount() {
        return ruleFileCount;
    }

    public int getFiredCount() {
        return firedCount;
    }

    public Project getProject() {
        // Assertions are off unless the JVM enables them, in which case a null project is simply
        // returned.
        assert project != null : "Do not call getProject() unless you construct the object with a Project.";
        return project;
    }

    /**
     * Clears the list of compiler messages
     */
    public void initCompilerMessages() {
        compilerMessages.clear();
    }

    public List<CompilerMessage> getCompilerMessages() {
        return compilerMessages;
    }

    /**
     * Adds {@link ChangeSetType}s to the session in the opposite order in which
     * they appear in the change log.
     */
    protected void addChangeSetsToSession(List<ChangeSetContainer> changeSetContainers, List<Object> sessionObjects) {
        List<ChangeSetType> changeSets = Lists.newArrayList();
        for (ChangeSetContainer changeSetContainer : changeSetContainers) {
            changeSets.add(changeSetContainer.getChangeSet());
        }

        ChangeSetType[] array = new ChangeSetType[changeSets.size()];
        int i = 0;
        for (ChangeSetType changeSet : changeSets) {
            array[i] = changeSet;
            i++;
        }
        // Reversing the array makes the session receive containers A, B, C as copies in the order
        // C, B, A.
        CollectionUtils.reverseArray(array);

        List<ChangeSetType> list = Lists.newArrayList(array);
        for (ChangeSetType changeSet : list) {
            // Each change set is added as an EMF copy rather than the container's own instance.
            sessionObjects.add(EcoreUtil.copy(changeSet));
        }
    }

    /**
     * Adds {@link ChangeContainer}s to the session in the opposite order in
     * which they appear in the change log.
     * 
     */
    protected void addChangeContainersToSession(List<ChangeSetContainer> changeSetContainers, List<Object> sessionObjects) {
        // Changes from all sets are flattened first and the whole list is reversed, so set1 [c1,
        // c2] and set2 [c3] yield c3, c2, c1.
        List<ChangeContainer> changeContainers = Lists.newArrayList();
        for (ChangeSetContainer changeSetContainer : changeSetContainers) {
            for (ChangeContainer changeContainer : changeSetContainer.getLbChanges()) {
                changeContainers.add(changeContainer);
            }
        }

        ChangeContainer[] array = new ChangeContainer[changeContainers.size()];
        int i = 0;
        for (ChangeContainer changeContainer : changeContainers) {
            array[i] = changeContainer;
            i++;
        }
        CollectionUtils.reverseArray(array);

        List<ChangeContainer> list = Lists.newArrayList(array);
        for (ChangeContainer changeContainer : list) {
            // make copies of change sets and changes and add them to the
            // session
            // we can sneak them past because it's an in-memory object and won't
            // affect the resource that they live on
            ChangeMetaDataContainer container = new ChangeMetaDataContainer((ChangeSetType) EcoreUtil.copy(changeContainer.getChangeSet()), changeContainer
                .getChange(), changeContainer.isRollbackable());
            // Only the change set is copied here; the change object itself is passed into the
            // container unchanged.
            sessionObjects.add(container);
        }
    }

    protected void loadRules(File rulesDir, String stageName) {
        // With the rules engine off, nothing is loaded and no message is recorded.
        if (!CoreUtil.rulesEngineOn()) {
            return;
        }

        if (rulesDir == null) {
            compilerMessages.add(new CompilerMessage(CompileStatus.FAILED, "The rules directory was not specified."));
            return;
        }

        if (!rulesDir.exists()) {
            boolean created = rulesDir.mkdirs();
            // A failed mkdirs while the directory now exists counts as created. Either way the
            // method returns, loading nothing, keeping the old stage name and skipping the
            // response query.
            if (!created && !rulesDir.exists()) {
                compilerMessages.add(new CompilerMessage(CompileStatus.FAILED, "The rules directory '%s' does not exist and cannot be created.", rulesDir
                    .getPath()));
            }
            else {
                compilerMessages.add(new CompilerMessage(CompileStatus.INFO, "The rules directory '%s' has been created.", rulesDir.getPath()));
            }
            return;
        }
        // listFiles returns null when the path is not a readable directory, which the check below
        // tolerates.
        File[] rulesFiles = rulesDir.listFiles(new DrlFileFilter());
        if (rulesFiles != null) {
            for (File rulesFile : rulesFiles) {
                List<CompilerMessage> messagesForFile = loadRulesFile(rulesFile);
                compilerMessages.addAll(messagesForFile);
                logger.info("Loaded " + stageName + " rules from file " + rulesFile);
                ruleFileCount++;
            }
        }
        // Runs for every directory visited, so a linked rule is compiled whenever the current
        // directory's path ends with that rule's relative folder.
        includeAttachedRules(rulesDir, stageName);

        File[] subDirs = rulesDir.listFiles(new DirectoryFileFilter());
        if (subDirs != null) {
            for (File f : subDirs) {
                // Recursion repeats the whole procedure for each subdirectory, including setting
                // the stage name and attaching the response query.
                loadRules(f, stageName);
            }
        }

        this.stageName = stageName;

        // Called at every recursion level; the query-existence check inside decides whether
        // query.drl is compiled again.
        attachResponseObject();
    }

    private void includeAttachedRules(File rulesDir, String stageName) {
        String normalizedRulesDirPath = normalize(rulesDir.getAbsolutePath());
        for (Map.Entry<String, File> entry : attachedRules.entrySet()) {
            String relativeRulePath = entry.getKey();
            // Strips the last path segment when it ends in .drl, ignoring case, e.g.
            // "Rules/Sub/check.DRL" becomes "Rules/Sub".
            String relativeRuleDirPath = relativeRulePath.replaceAll("(?i)/[^/]*\\.drl$", "");
            if (normalizedRulesDirPath.endsWith(relativeRuleDirPath)) {
                File rulesFile = entry.getValue();
                List<CompilerMessage> messagesForFile = loadRulesFile(rulesFile);
                compilerMessages.addAll(messagesForFile);
                logger.info("Loaded " + stageName + " rules from file " + rulesFile);
                ruleFileCount++;

            }
        }
    }

    /**
     * This method is called internally after the
     * {@link #loadRules(File, String)} method completes. If no "Responses"
     * query exists yet, it loads a drl from the classpath that sets a response
     * object in the working memory to be returned to the caller after all
     * rules have fired.
     */
    protected void attachResponseObject() {
        // a rule that inserts a response object that is returned back to the
        // caller of the method that launches the rules engine
        boolean hasResponsesObjectInMemory = rulesService.queryExists("Responses");
        if (!hasResponsesObjectInMemory) {
            // Compiling query.drl supplies the "Responses" query that the service's execute step
            // reads results back through.
            List<CompilerMessage> messagesForRules = rulesService.loadRulesFromClasspath(QUERY_DRL);
            compilerMessages.addAll(messagesForRules);
        }
    }

    public List<Response> executeRules(RulesService.RulesStage stage, List<Object> sessionObjects) {
        List<Response> responses = rulesService.execute(stage, session, sessionObjects);
        // Responses from every stage are appended, so getRulesResponses spans all executions on
        // this instance.
        rulesResponses.addAll(responses);
        // This local copy holds the running total since construction, so the logged figure is not
        // limited to this stage.
        int firedCount = getFiredCount();

        logger.info("There were " + firedCount + " rules fired in " + stage.getDisplayName());
        return responses;
    }

    private static final class DirectoryFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // Builds the full path so the isDirectory test checks the entry inside dir, not the
            // current working directory.
            return new File(dir, name).isDirectory();
        }
    }

    public List<CompilerMessage> loadRulesFile(File rulesFile) {
        List<CompilerMessage> messagesForFile = rulesService.loadRulesFromFile(rulesFile);
        return messagesForFile;
    }

    public List<CompilerMessage> loadRulesFileFromClasspath(String path) {
        logger.info("Loaded rules from classpath " + path);
        List<CompilerMessage> messagesForRules = rulesService.loadRulesFromClasspath(path);
        return messagesForRules;
    }

    /**
     * Non-static so it can read the outer stageName and raise firedCount.
     */
    private class DroolsDebugAgendaListener extends DebugAgendaEventListener {

        @Override
        public void afterMatchFired(AfterMatchFiredEvent event) {

            // With assertions disabled, a missing stage name is logged as "null".
            assert stageName != null : "Listener was added without setting the stage name";

            Rule rule = event.getMatch().getRule();
            // Prefixes the package when present, e.g. package com.x and rule R give "com.x : R".
            String packageName = (null != rule.getPackageName() ? rule.getPackageName() + " : " : "");
            String ruleName = packageName + rule.getName();

            logger.info("The " + stageName + " rule " + ruleName + " was fired");
            firedCount++;

            Map<String, Object> metadata = rule.getMetaData();
            // Each metadata entry declared on the rule is logged on its own line.
            for (Map.Entry<String, Object> stringObjectEntry : metadata.entrySet()) {
                String key = stringObjectEntry.getKey();
                logger.info("Metadata: Key = " + key + " Value = " + metadata.get(key));
            }
        }

    }

    private static final class DrlFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // Lower-casing first makes ".DRL" and ".Drl" match too.
            if (name.toLowerCase().endsWith(".drl")) {
                return true;
            }
            return false;
        }
    }

}
