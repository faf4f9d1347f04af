/*
 * Turns a flow file into a FlowFile and checks its shape on the way. load reads the YAML, merges
 * inherited and file variables, then calls readStage for each stage and for the endStage.
 * readStage expands ${...} in conditions, globalArgs and metadata, and builds each action through
 * newAction and the action's fromAction. Each helper appends to one shared error list, so a single
 * run reports every problem, and load throws once at the end if the list is not empty.
 */
package com.dradedex.liquibase.ext.flow.file;

import com.dradedex.liquibase.ext.flow.action.Action;
import com.dradedex.liquibase.ext.flow.action.FlowShellCommandAction;
import com.dradedex.liquibase.ext.flow.action.LiquibaseCommandAction;
import com.dradedex.liquibase.ext.flow.condition.Condition;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.Scope;
import liquibase.exception.CommandValidationException;
import liquibase.resource.PathHandlerFactory;
import liquibase.resource.Resource;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Reads a flow file (YAML) into a {@link FlowFile}:
 * <pre>
 * globalVariables: {NAME: value}
 * stages:
 *   stageName:
 *     if: condition
 *     globalArgs: {...}
 *     actions:
 *       - type: liquibase   # or shell
 *         command: update
 *         cmdArgs: {...}
 * endStage: {actions: [...]}
 * </pre>
 */
public class FlowFileLoad {

    /**
     * Allowed keys per level, checked only with strict parsing.
     */
    private static final Set<String> ROOT_KEYS = new HashSet<>(Arrays.asList("stages", "endStage", "globalVariables", "userMetadata"));
    private static final Set<String> STAGE_KEYS = new HashSet<>(Arrays.asList("actions", "if", "globalArgs", "userMetadata"));
    private static final Set<String> ACTION_KEYS = new HashSet<>(Arrays.asList("type", "command", "cmdArgs", "globalArgs", "if",
            "continueOnError", "userMetadata", "interpreter", "exitCode", "exitMessage"));

    public final String path;
    public final FlowFile flowFile;

    public FlowFileLoad(String path, FlowFile flowFile) {
        this.path = path;
        this.flowFile = flowFile;
    }

    public String getPath() {
        return path;
    }

    /**
     * Loads the file at the path; variables inherited from an enclosing flow are overridden by the
     * file's own globalVariables. With strictParsing unknown keys are errors.
     */
    public static FlowFileLoad load(String path, boolean strictParsing, Map<String, Object> inheritedVariables) throws CommandValidationException {
        Object root;
        try {
            Resource resource = Scope.getCurrentScope().getSingleton(PathHandlerFactory.class).getResource(path);
            // A missing resource is reported before any parsing starts.
            if (resource == null || !resource.exists()) {
                throw new CommandValidationException("Unable to locate flow file '" + path + "'.");
            }
            try (InputStream in = resource.openInputStream()) {
                // This constructor builds only standard YAML types such as maps, lists, strings
                // and numbers, not arbitrary classes.
                root = new Yaml(new SafeConstructor(new LoaderOptions())).load(in);
            }
        } catch (IOException | RuntimeException e) {
            // YAML syntax problems surface as runtime exceptions and are reported with the
            // parser's message.
            throw new CommandValidationException("Unable to read flow file '" + path + "': " + e.getMessage(), e);
        }
        // An empty file loads as null, and a list or scalar at the top is no map; both are
        // rejected.
        if (!(root instanceof Map)) {
            throw new CommandValidationException("Flow file '" + path + "' holds no stages.");
        }
        List<String> errors = new ArrayList<>();
        Map<String, Object> rootMap = asMap(root, "flow file", errors);
        checkKeys(rootMap, ROOT_KEYS, "flow file", strictParsing, errors);

        FlowFile flowFile = new FlowFile();
        // Inherited values go in first and the file's globalVariables second, so the file wins:
        // inherited {ENV: dev} with file {ENV: prod} gives prod.
        Map<String, Object> variables = new LinkedHashMap<>();
        if (inheritedVariables != null) {
            variables.putAll(inheritedVariables);
        }
        Map<String, Object> globalVariables = asMap(rootMap.get("globalVariables"), "globalVariables", errors);
        if (globalVariables != null) {
            variables.putAll(globalVariables);
        }
        // The merged map is stored on the FlowFile and also used below to expand every stage.
        flowFile.setGlobalVariables(variables);
        flowFile.setUserMetadata(asMap(rootMap.get("userMetadata"), "userMetadata", errors));

        Map<String, Object> stages = asMap(rootMap.get("stages"), "stages", errors);
        if (stages != null) {
            for (Map.Entry<String, Object> stage : stages.entrySet()) {
                // A stage value that is no map records an error and is stored as null; the error
                // list then makes load throw.
                flowFile.getStages().put(stage.getKey(), readStage(stage.getKey(), stage.getValue(), variables, strictParsing, errors));
            }
        }
        if (rootMap.get("endStage") != null) {
            flowFile.setEndStage(readStage("endStage", rootMap.get("endStage"), variables, strictParsing, errors));
        }
        if (!errors.isEmpty()) {
            // Each error goes on its own indented line under the heading.
            throw new CommandValidationException("Flow file '" + path + "' is not valid:" + System.lineSeparator() + "    "
                    + String.join(System.lineSeparator() + "    ", errors));
        }
        return new FlowFileLoad(path, flowFile);
    }

    private static Stage readStage(String name, Object value, Map<String, Object> variables, boolean strict, List<String> errors) {
        Stage stage = new Stage();
        Map<String, Object> stageMap = asMap(value, "stage '" + name + "'", errors);
        if (stageMap == null) {
            return null;
        }
        checkKeys(stageMap, STAGE_KEYS, "stage '" + name + "'", strict, errors);
        if (stageMap.get("if") != null) {
            // The condition text is expanded now against the merged variables and kept for
            // evaluation later.
            stage.setCondition(new Condition(FlowVariableExpander.expandString(String.valueOf(stageMap.get("if")), variables, false)));
        }
        Map<String, Object> globalArgs = FlowVariableExpander.expandVariables(asMap(stageMap.get("globalArgs"), "globalArgs of stage '" + name + "'", errors), variables, true);
        if (globalArgs != null) {
            stage.setGlobalArgs(globalArgs);
        }
        stage.setUserMetadata(FlowVariableExpander.expandVariables(asMap(stageMap.get("userMetadata"), "userMetadata", errors), variables));
        Object actions = stageMap.get("actions");
        // A non-list actions value is an error; a missing one leaves the stage with no actions.
        if (actions != null && !(actions instanceof List)) {
            errors.add("The actions of stage '" + name + "' must be a list.");
        } else if (actions != null) {
            for (Object actionValue : (List<?>) actions) {
                Map<String, Object> actionMap = asMap(actionValue, "action of stage '" + name + "'", errors);
                if (actionMap == null) {
                    // A bad entry is skipped once its error is recorded, so the rest of the list
                    // is still checked.
                    continue;
                }
                checkKeys(actionMap, ACTION_KEYS, "action of stage '" + name + "'", strict, errors);
                Action action = newAction(actionMap.get("type"), name, errors);
                if (action == null) {
                    continue;
                }
                // The object from newAction only serves to call fromAction, whose result is the
                // action kept, so condition and flag are set on that result.
                action = action.fromAction(actionMap, variables);
                if (actionMap.get("if") != null) {
                    action.setCondition(new Condition(FlowVariableExpander.expandString(String.valueOf(actionMap.get("if")), variables, false)));
                }
                // Only 'true' in any case turns the flag on; a missing key reads as 'null' and
                // gives false, as does 'yes'.
                action.setContinueOnError(Boolean.parseBoolean(String.valueOf(actionMap.get("continueOnError"))));
                stage.getActions().add(action);
            }
        }
        return stage;
    }

    private static Action newAction(Object type, String stageName, List<String> errors) {
        // No type means liquibase; the type is trimmed and lowercased, so ' Shell ' picks shell.
        String typeName = type == null ? "liquibase" : String.valueOf(type).trim().toLowerCase();
        switch (typeName) {
            case "liquibase":
                return new LiquibaseCommandAction();
            case "shell":
                return new FlowShellCommandAction();
            default:
                errors.add("Unknown action type '" + type + "' in stage '" + stageName + "'; use 'liquibase' or 'shell'.");
                return null;
        }
    }

    private static void checkKeys(Map<String, Object> map, Set<String> allowed, String where, boolean strict, List<String> errors) {
        // Lenient parsing ignores unknown keys entirely.
        if (!strict || map == null) {
            return;
        }
        for (String key : map.keySet()) {
            if (!allowed.contains(key)) {
                errors.add("Unknown property '" + key + "' in " + where + ".");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value, String what, List<String> errors) {
        if (value == null || value instanceof Map) {
            // A missing value gives null with no error, so optional sections may be left out.
            if (value == null) {
                return null;
            }
            // Keys are turned into text, so a YAML key 1 becomes "1", and the copy keeps the
            // source map's iteration order.
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<Object, Object>) value).forEach((k, v) -> map.put(String.valueOf(k), v));
            return map;
        }
        errors.add("The " + what + " must be a map of names to values.");
        return null;
    }
}
