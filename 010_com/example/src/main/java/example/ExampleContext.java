/*
 * Sets up a Spring context that scans the library's two packages and supplies the IAppConfig they
 * need, backed by the Spring Environment. start puts the caller's settings first among the
 * property sources, then registers this class and refreshes. Beans created during the refresh
 * therefore already see those settings.
 */
package example;

import com.vallalor.core.config.IAppConfig;

import java.util.Map;
import java.util.Optional;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;
import org.springframework.core.env.MapPropertySource;

/** The shortest Spring context that hosts the library's components. */
@Configuration
@ComponentScan({"com.elverel.oauth", "com.vallalor.credentials"})
public class ExampleContext {

    @Bean
    public IAppConfig appConfig(Environment env) {
        return new IAppConfig() {
            @Override
            public <T> Optional<T> getProperty(String key, Class<T> type) {
                // A missing key gives null and so an empty Optional. Spring converts the stored
                // value to the requested type.
                return Optional.ofNullable(env.getProperty(key, type));
            }
        };
    }

    /** Starts the context with the given settings (e.g. credentials_service.target). */
    public static AnnotationConfigApplicationContext start(Map<String, Object> settings) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("example", settings));
        context.register(ExampleContext.class);
        context.refresh();
        return context;
    }
}
