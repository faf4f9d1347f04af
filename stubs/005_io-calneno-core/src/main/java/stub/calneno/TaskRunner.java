/*
 * Stand-in for the workflow engine's task runner (the engine can't be had): builds a task from its
 * JSON definition (the class named by "type"), validates it with Micronaut's validator, runs it with
 * a run context and prints its output.
 */
package stub.calneno;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import io.calneno.core.models.tasks.Output;
import io.calneno.core.models.tasks.RunnableTask;
import io.calneno.core.models.tasks.Task;
import io.calneno.core.runners.RunContext;
import io.micronaut.context.ApplicationContext;
import io.micronaut.validation.validator.Validator;
import jakarta.validation.ConstraintViolation;
import jakarta.validation.ConstraintViolationException;
import java.util.Map;
import java.util.Set;

public final class TaskRunner {

    static final ObjectMapper MAPPER = JsonMapper.builder()
            .addModule(new JavaTimeModule())
            .visibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .build();

    private TaskRunner() {
    }

    public static Task build(String definition) throws Exception {
        JsonNode node = MAPPER.readTree(definition);
        Class<?> type = Class.forName(node.path("type").asText());
        Task task = (Task) MAPPER.treeToValue(node, type);
        try (ApplicationContext context = ApplicationContext.run()) {
            Set<ConstraintViolation<Task>> violations = context.getBean(Validator.class).validate(task);
            if (!violations.isEmpty()) {
                throw new ConstraintViolationException(violations);
            }
        }
        return task;
    }

    public static Output run(String definition, Map<String, Object> variables) throws Exception {
        Task task = build(definition);
        return ((RunnableTask<?>) task).run(new RunContext(task.getId(), variables));
    }

    /** Usage: TaskRunner '<task JSON>' [name=value ...] (variables for dynamic properties). */
    public static void main(String[] args) throws Exception {
        Map<String, Object> variables = new java.util.HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            variables.put(pair[0], pair[1]);
        }
        System.out.println(MAPPER.writeValueAsString(run(args[0], variables)));
    }
}
