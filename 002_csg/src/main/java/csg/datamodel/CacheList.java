/*
 * Describes one stored cache list row for the program's own persistence layer: the class
 * annotation names the CACHELISTS table, and each field's annotation names its column.
 */
package csg.datamodel;

import csg.persistence.annotations.DatabaseTable;
import csg.persistence.annotations.Id;
import csg.persistence.annotations.TableColumn;

/**
 * A stored list of caches: a description and the SQL condition selecting them.
 */
@DatabaseTable("CACHELISTS")
public class CacheList {

    /**
     * ID is the column marked as the key; as an Integer it can also be null.
     */
    @Id
    @TableColumn(value = "ID")
    private Integer id;

    @TableColumn(value = "DESCRIPTION")
    private String description;

    @TableColumn(value = "STATEMENT")
    private String statement;

    public Integer getId() {
        return id;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(final String statement) {
        this.statement = statement;
    }
}
