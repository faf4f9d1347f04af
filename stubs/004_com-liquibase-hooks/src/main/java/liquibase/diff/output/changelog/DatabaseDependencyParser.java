// Stand-in for the Liquibase hook interface of the same name (absent from liquibase-core 4.33.0).
package liquibase.diff.output.changelog;

import java.util.List;

import liquibase.database.Database;
import liquibase.structure.DatabaseObject;
import liquibase.util.DependencyUtil;

public interface DatabaseDependencyParser {

    boolean supports(Database database);

    int getTypeRank(DatabaseObject obj);

    void addSystemCatalogDependencies(DependencyUtil.DependencyGraph graph, List<String> schemas);

    void addViewDependencies(DependencyUtil.DependencyGraph graph, List<String> schemas);

    void addStoredProcedureDependencies(DependencyUtil.DependencyGraph graph, List<String> schemas);

    void calculateDependencyLevels(DependencyUtil.DependencyGraph graph, List<String> schemas);
}
