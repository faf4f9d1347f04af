// Stand-in for the Liquibase hook interface of the same name (absent from liquibase-core 4.33.0).
package liquibase.command;

public interface CommandScopeValidationFilter {

    boolean skipValueProviderValidation(CommandScope commandScope);
}
