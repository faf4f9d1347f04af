/*
 * Groups the four file locations a forecast run uses: the logs and resources directories and the
 * SQL and rollback SQL outputs.
 */
package com.dradedex.hammer.core.forecast;

import java.io.File;

public class ForecastFiles {
    /**
     * Fields are public and non-final, so callers can reassign them directly even though the class
     * has no setters.
     */
    public File logsDir;
    public File resourcesDir;
    public File outputSQL;
    public File outputRollbackSQL;
    
    
    
    public ForecastFiles(File logsDir, File resourcesDir, File outputSQL, File outputRollbackSQL) {
        super();
        this.logsDir = logsDir;
        this.resourcesDir = resourcesDir;
        this.outputSQL = outputSQL;
        this.outputRollbackSQL = outputRollbackSQL;
    }
    
    public File getLogsDir() {
        return logsDir;
    }
    public File getResourcesDir() {
        return resourcesDir;
    }
    public File getOutputSQL() {
        return outputSQL;
    }
    public File getOutputRollbackSQL() {
        return outputRollbackSQL;
    }
    
    
}
