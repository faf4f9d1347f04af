/*
 * Compiles DRL rule sources into a Drools knowledge base, runs fact objects through a KieSession
 * against it, and collects the Response objects that a query named "Responses" returns. The
 * knowledgeBase field is shared state. createSession replaces it and must run before any load,
 * query or execute call, because those all act on whatever base that call stored. The three
 * loaders add compiled packages to that base, execute checks it for packages and for the query,
 * and disposeSession empties it. Within execute, facts are inserted, rules fire, query rows are
 * read and stamped with the stage, and then every fact is retracted so the session can be reused.
 */
package com.dradedex.hammer.core.rules.service;

import com.dradedex.hammer.core.forecast.rules.CompileStatus;
import com.dradedex.hammer.core.forecast.rules.CompilerMessage;
import com.dradedex.hammer.core.rules.Response;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.drools.core.impl.InternalKnowledgeBase;
import org.drools.core.impl.KnowledgeBaseFactory;
import org.kie.api.definition.KiePackage;
import org.kie.api.definition.rule.Query;
import org.kie.api.io.Resource;
import org.kie.api.io.ResourceType;
import org.kie.api.runtime.KieSession;
import org.kie.api.runtime.rule.FactHandle;
import org.kie.api.runtime.rule.QueryResults;
import org.kie.api.runtime.rule.QueryResultsRow;
import org.kie.internal.builder.KnowledgeBuilder;
import org.kie.internal.builder.KnowledgeBuilderError;
import org.kie.internal.builder.KnowledgeBuilderErrors;
import org.kie.internal.builder.KnowledgeBuilderFactory;
import org.kie.internal.builder.ResultSeverity;
import org.kie.internal.io.ResourceFactory;
import org.mvel2.CompileException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexRulesService implements RulesService {
    /**
     * Name of the DRL query that execute reads; each of its rows must bind a variable named
     * "response" that holds a Response.
     */
    public static final String RESPONSES = "Responses";
    /**
     * Set by createSession and replaced on each call, so rules loaded before a later createSession
     * are not in the new base.
     */
    private InternalKnowledgeBase knowledgeBase;
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public KieSession createSession() {
        knowledgeBase = KnowledgeBaseFactory.newKnowledgeBase();
        KieSession session = knowledgeBase.newKieSession();
        return session;
    }

    @Override
    public void retractRules(KieSession session) {
        // The handles are copied first so that retracting does not change the collection being
        // iterated.
        Collection<FactHandle> facts = new java.util.ArrayList<>(session.getFactHandles());
        for (FactHandle fact : facts) {
            session.retract(fact);
        }
    }

    @Override
    public void disposeSession(KieSession session) {
        // Removes packages by name so the shared base ends up empty; execute then returns an empty
        // list until rules are loaded again.
        for (KiePackage knowledgePackage : knowledgeBase.getKiePackages()) {
            knowledgeBase.removeKiePackage(knowledgePackage.getName());
        }
        // Package removal runs even when session is null; only the dispose call is skipped.
        if (session != null) {
            session.dispose();
        }
    }

    @Override
    public void loadSession(KieSession session, List<Object> sessionObjects) {
        for (Object obj : sessionObjects) {
            session.insert(obj);
        }
    }

    @Override
    public List<CompilerMessage> loadRulesFromFile(File rulesFile) {
        // Build problems are returned as messages rather than thrown, so callers must inspect the
        // list to detect a failed compile.
        List<CompilerMessage> messages = Lists.newArrayList();
        KnowledgeBuilder builder = KnowledgeBuilderFactory.newKnowledgeBuilder();
        if (builder == null) {
            throw new RuntimeException("Unable to create KnowledgeBuilder");
        }
        Resource newFileResource = ResourceFactory.newFileResource(rulesFile);
        builder.add(newFileResource, ResourceType.DRL);
        if (builder.hasErrors()) {
            KnowledgeBuilderErrors errors = builder.getErrors();
            addErrorsToMessages(rulesFile.getPath(), messages, errors);
        }
        try {
            // Runs even when the builder reported errors, so whatever packages did build are still
            // added to the base.
            knowledgeBase.addPackages(builder.getKnowledgePackages());
        } catch (CompileException ce) {
            // An MVEL CompileException carries no line list, so it becomes a single FAILED message
            // with empty lines and the resource's source path.
            String lines = "";
            String errorMessage = ce.getMessage();
            ResultSeverity resultSeverity = ResultSeverity.ERROR;
            CompileStatus compileStatus = mapSeverityToStatus(resultSeverity);
            CompilerMessage msg = new CompilerMessage(errorMessage, compileStatus, lines, newFileResource.getSourcePath());
            messages.add(msg);
        }
        return messages;
    }

    @Override
    public boolean queryExists(String queryName) {
        // Visits every query in every package without stopping early; the result is true when any
        // query name equals queryName exactly, case included.
        boolean found = false;
        Collection<KiePackage> kps = knowledgeBase.getKiePackages();
        for (Iterator<KiePackage> iter = kps.iterator(); iter.hasNext();) {
            KiePackage kp = iter.next();
            for (Iterator<Query> qIter = kp.getQueries().iterator(); qIter.hasNext();) {
                Query q = qIter.next();
                if (q.getName().equals(queryName)) {
                    found = true;
                }
            }
        }
        return found;
    }

    @Override
    public List<CompilerMessage> loadRulesFromClasspath(String path) {
        List<CompilerMessage> messages = Lists.newArrayList();
        KnowledgeBuilder builder = KnowledgeBuilderFactory.newKnowledgeBuilder();
        if (builder == null) {
            throw new RuntimeException("Unable to create KnowledgeBuilder");
        }
        builder.add(ResourceFactory.newClassPathResource(path), ResourceType.DRL);
        if (builder.hasErrors()) {
            KnowledgeBuilderErrors errors = builder.getErrors();
            addErrorsToMessages(path, messages, errors);
        }
        try {
            knowledgeBase.addPackages(builder.getKnowledgePackages());
        } catch (CompileException ce) {
            String lines = "";
            String errorMessage = ce.getMessage();
            ResultSeverity resultSeverity = ResultSeverity.ERROR;
            CompileStatus compileStatus = mapSeverityToStatus(resultSeverity);
            CompilerMessage msg = new CompilerMessage(errorMessage, compileStatus, lines, path);
            messages.add(msg);
        }
        return messages;
    }

    @Override
    public void loadRulesFromInputStream(InputStream stream) {
        KnowledgeBuilder builder = KnowledgeBuilderFactory.newKnowledgeBuilder();
        if (builder == null) {
            throw new RuntimeException("Unable to create KnowledgeBuilder");
        }
        builder.add(ResourceFactory.newInputStreamResource(stream), ResourceType.DRL);
        // Unlike the other two loaders, this one throws with the builder's error text, and in that
        // case nothing is added to the base.
        if (builder.hasErrors()) {
            String messages = builder.getErrors().toString();
            throw new RuntimeException(messages);
        }
        knowledgeBase.addPackages(builder.getKnowledgePackages());
    }

    @Override
    public List<Response> execute(RulesStage stage, KieSession session, List<Object> sessionObjects) {
        Collection<KiePackage> knowledgePackages = knowledgeBase.getKiePackages();
        // When no packages are loaded, the method returns at once: no facts are inserted and no
        // rules fire.
        if (knowledgePackages.size() == 0) {
            List<Response> responses = Lists.newArrayList();
            return responses;
        }
        loadSession(session, sessionObjects);
        session.fireAllRules();
        List<Response> responses = Lists.newArrayList();
        QueryResults results = session.getQueryResults(RESPONSES);
        // Warns only when there are no rows and the base has no query of that name; an existing
        // query with zero rows stays silent.
        if (results.size() == 0 && !queryExists(RESPONSES)) {
            logger.warn("No Responses query found in rules file");
        }
        for (QueryResultsRow result : results) {
            Response response = (Response) result.get("response");
            // Stamping happens before the duplicate check, so equality is judged on stamped
            // values. For example, stage PreForecast sets phase "PreForecast" and display name
            // "Pre-Forecast".
            response.setPhase(stage.name());
            response.setPhaseDisplayName(stage.getDisplayName());
            // Rows whose Response equals one already collected are logged and dropped, so the
            // returned list keeps first-seen order without repeats.
            if (!responses.contains(response)) {
                responses.add(response);
            } else {
                logger.debug("Duplicate rule response");
            }
        }
        // Clears all facts so the next execute on the same session starts empty; the loaded rules
        // stay in the base.
        retractRules(session);
        return responses;
    }

    /**
     * Adds one message per builder error, with its line numbers joined by intArrayToString and its
     * severity mapped to a status.
     */
    private void addErrorsToMessages(String resourcePath, List<CompilerMessage> messages, KnowledgeBuilderErrors errors) {
        for (KnowledgeBuilderError error : errors) {
            String lines = intArrayToString(error.getLines());
            String message = error.getMessage();
            ResultSeverity resultSeverity = error.getSeverity();
            CompileStatus compileStatus = mapSeverityToStatus(resultSeverity);
            CompilerMessage msg = new CompilerMessage(message, compileStatus, lines, resourcePath);
            messages.add(msg);
        }
    }

    /**
     * ERROR maps to FAILED and WARNING maps to WARNING. INFO, and any other severity through the
     * default branch, stays INFO.
     */
    private CompileStatus mapSeverityToStatus(ResultSeverity resultSeverity) {
        CompileStatus compileStatus = CompileStatus.INFO;
        switch (resultSeverity) {
            case ERROR:
                compileStatus = CompileStatus.FAILED;
                break;
            case WARNING:
                compileStatus = CompileStatus.WARNING;
                break;
            case INFO:
                compileStatus = CompileStatus.INFO;
                break;
            default:
                break;
        }
        return compileStatus;
    }

    /**
     * For example, {3, 17} becomes "3, 17", and an empty array becomes an empty string.
     */
    private String intArrayToString(int[] ints) {
        List<Integer> integers = Lists.newArrayList();
        for (int i = 0; i < ints.length; i++) {
            integers.add(Integer.valueOf(ints[i]));
        }
        return StringUtils.join(integers, ", ");
    }

}
