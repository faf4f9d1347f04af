/* Stand-in for the workflow engine's plug-in API (the engine can't be had): renders dynamic properties ({{ name }} from the run's variables) and gives the task its logger. */
package io.calneno.core.runners;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunContext {

    private static final Pattern VARIABLE = Pattern.compile("\\{\\{\\s*([\\w.]+)\\s*}}");

    private final Map<String, Object> variables;
    private final Logger logger;

    public RunContext(String taskId, Map<String, Object> variables) {
        this.variables = variables;
        this.logger = LoggerFactory.getLogger("task." + taskId);
    }

    public String render(String template) {
        if (template == null) {
            return null;
        }
        Matcher m = VARIABLE.matcher(template);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Object value = variables.get(m.group(1));
            if (value == null) {
                throw new IllegalArgumentException("Unknown variable '" + m.group(1) + "' in '" + template + "'");
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(value.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public Logger logger() {
        return logger;
    }
}
