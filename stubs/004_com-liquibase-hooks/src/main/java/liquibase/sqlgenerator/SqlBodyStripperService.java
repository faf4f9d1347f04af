// Stand-in for the Liquibase hook interface of the same name (absent from liquibase-core 4.33.0).
package liquibase.sqlgenerator;

public interface SqlBodyStripperService {

    int getPriority();

    String stripSqlCommentsAndWhitespacesFromTheEnd(String sql);
}
