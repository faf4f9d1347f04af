/*
 * Contract for a rule engine service that creates sessions, loads DRL rules from a file, the
 * classpath or a stream, and executes them for a given forecast stage, returning Response objects.
 */
package com.dradedex.hammer.core.rules.service;

import com.dradedex.hammer.core.forecast.rules.CompilerMessage;
import com.dradedex.hammer.core.rules.Response;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import org.kie.api.runtime.KieSession;

public interface RulesService {
    public KieSession createSession();

    public void disposeSession(KieSession session);

    public void retractRules(KieSession session);

    public List<CompilerMessage> loadRulesFromClasspath(String path);

    public List<CompilerMessage> loadRulesFromFile(File rulesFile);

    public void loadRulesFromInputStream(InputStream stream);

    public void loadSession(KieSession session, List<Object> sessionObjects);

    public List<Response> execute(RulesStage stage, KieSession session, List<Object> sessionObjects);

    /**
     * Reports whether any loaded package defines a query with this exact name.
     */
    public boolean queryExists(String string);

    /**
     * Stage passed to execute; its constant name and display name are copied onto each Response it
     * returns.
     */
    public static enum RulesStage {
        PreForecast("Pre-Forecast"), Forecast("Forecast"), PostForecast("Post-Forecast"), SQLFiles("SQL Rule");

        String displayName;

        RulesStage(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

}
