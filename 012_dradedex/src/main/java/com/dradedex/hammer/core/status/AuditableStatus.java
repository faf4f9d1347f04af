package com.dradedex.hammer.core.status;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.db.forecastmodel.util.LabelsModelUtil;
import com.dradedex.db.forecastmodel.util.PipelineModelUtil;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.forecast.ForecastUtil;
import com.dradedex.hammer.core.profile.service.DradedexDbProfileService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.utils.AuditDBForecastUtils;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records the changeset status list for one database definition into the audit database and
 * derives the summary state saved with it. Each instance gets a random UUID at construction, so
 * two instances never share an identifier.
 */
public class AuditableStatus {
  private final static String CHANGESET_STATUS_TABLE = "CHANGESET_STATUS";
  private final static String CHANGESET_STATUS_LABELS_TABLE = "CHANGESET_STATUS_LABELS";
  

  /** Possible states for the last run forecast. */
  public enum STATE {

    /**
     * The strings passed here, not the constant names, are what getLastState returns and what gets
     * stored as the database's last state.
     */
    FULLY_DEPLOYED("Deployed"),
    FULLY_DEPLOYED_SOME_IGNORED("Ignored"),
    SOME_UNDEPLOYED("Pending"),
    UNKNOWN("Info Unavailable");
    private STATE(String name) {
      this.name = name;
    }

    public String getName() {
      return this.name;
    }

    private final String name;
  }


  /**
   * Always non-null: every constructor leaves it as an empty list or a copy of the caller's
   * entries, so later changes to the caller's list or map are not seen here.
   */
  private List<DradedexChangeSetStatus> statusList = Lists.newArrayList();
  private UUID uuid;
  private Project project;
  private DatabaseDef dbDef;
  private STATE stateOverride;
  private final Logger logger = LoggerFactory.getLogger(getClass());

  
  /**
   * constructor
   * 
   * @param statusList
   */
  public AuditableStatus(List<DradedexChangeSetStatus> statusList) {
    uuid = UUID.randomUUID();
    this.statusList.addAll(statusList);
  }
  
  /**
   * constructor
   * 
   * @param changeSetStatusMap
   */
  public AuditableStatus(Map<String, DradedexChangeSetStatus> changeSetStatusMap) {
    uuid = UUID.randomUUID();
    this.statusList.addAll(changeSetStatusMap.values());
  }
  
  /**
   * constructor with an empty status list
   */
  public AuditableStatus() {
    uuid = UUID.randomUUID();
  }

  
  /**
   * @return List of DradedexChangeSetStatus objects
   */
  public List<DradedexChangeSetStatus> getChangeSetStatuses() {
    return statusList;
  }
  
  /**
   * @return the UUID that uniquely identifies this status
   */
  public String getUUID() {
    return uuid.toString();
  }
  
  /**
   * @return the dbDef that was used to get this status. defaults to null
   */
  public DatabaseDef getDbDef() {
    return dbDef;
  }
  
  /**
   * @param project the project to set
   */
  public void setProject(Project project) {
    this.project = project;
  }
  
  /**
   * @param dbDef the dbDef to set
   */
  public void setDbDef(DatabaseDef dbDef) {
    this.dbDef = dbDef;
  }
  
  public Project getProject() {
	    return this.project;
  }
  
  /**
   * @param state override the state 
   */
  public void overrideState(STATE state) {
    this.stateOverride = state;
  }
  
  /**
   * Save the current status to the defined database
   * Steps:
   * 1. save the opDatabase
   * 2. for each pipeline of the dbDef (or once without a pipeline), save the pipeline,
   *    delete any existing labels and changeset status, then save the changeset status list
   * NOTE: commits after opDatabase save and after pipeline save
   * 
   * @param dbType The database type
   * @param database The database to be audited.
   * @param auditDatabase The database to save the status onto.
   * @return the AuditDbReturn
   */
  public AuditDbReturn save(DBType dbType, Database database, Database auditDatabase) {
    
    // Builds the profile from dbDef, so dbDef must be set before save is called or this throws a
    // NullPointerException.
    DbProfile dbProfile = createDbProfile(dbDef);
    try {
      DradedexDbProfileService service = (DradedexDbProfileService) ServiceFactory.INSTANCE.getProfileService();
      service.gatherDatabaseVersionInfo(dbProfile, database);
    } catch (DatabaseException | SQLException e) {
      return createAuditDbReturnForError(e);
    }
    JdbcConnection connection = (JdbcConnection) auditDatabase.getConnection();
    Connection wrappedAuditConnection = connection.getWrappedConnection();

    AuditDbReturn pipelineReturn = null;
    AuditDbReturn changeSetStatusReturn = null;
    // The op database row is saved and committed before any pipeline or status work, so it stays
    // in the audit database even if a later step fails.
    AuditDbReturn dbReturn = saveOpDatabase(dbType, database, wrappedAuditConnection, dbProfile);
    if (dbReturn.getReturnCode() != 0)
      return dbReturn;
    // Each pipeline gets its own copy of the full status list; with no pipeline the rows are keyed
    // by the op database alone, with a null pipeline column.
    List<String> pipelinesForDbDef = ProjectUtil.getPipelineNamesForDbDef(this.project, this.dbDef);
    if (!pipelinesForDbDef.isEmpty()) {
        // Keeps the op database key fixed, because dbReturn is overwritten by each pipeline's
        // status save inside the loop.
        AuditDbReturn saveOpReturn = dbReturn;
        for(String pipelineName : pipelinesForDbDef)
        {

            // determining pipeline to be used/created based on pipelineName
        	pipelineReturn = savePipeline(dbType, database, wrappedAuditConnection, pipelineName, saveOpReturn.getKey() );
            if (pipelineReturn.getReturnCode() != 0)
              return pipelineReturn;
            // deleting any existing changeset status 
            changeSetStatusReturn = deleteChangeSetStatus(wrappedAuditConnection,auditDatabase, saveOpReturn.getKey(), pipelineReturn.getKey());

            if (changeSetStatusReturn.getReturnCode() != 0)
              return changeSetStatusReturn;
            
            // saving changeset status
            dbReturn = saveChangeSetStatus(dbType, wrappedAuditConnection, pipelineReturn.getKey(),  saveOpReturn.getKey());
        }
    }else{
        
            // deleting any existing changeset status not tied to a pipeline 
        	changeSetStatusReturn = deleteChangeSetStatus(wrappedAuditConnection,auditDatabase,dbReturn.getKey(),-1);
        	
        	if (changeSetStatusReturn.getReturnCode() != 0)
        		return changeSetStatusReturn;
    		// saving changeset status
        	dbReturn = saveChangeSetStatus(dbType, wrappedAuditConnection,-1,dbReturn.getKey());
    }
    // When there are no pipelines this joins an empty list, and the log line shows an empty
    // pipeline list.
    String pipelineNames = StringUtils.join(pipelinesForDbDef, ", ");
    logger.info("Saved status on database '" + dbDef.getName()  +" and pipeline(s) " + pipelineNames + "' for " + statusList.size() + " change sets");
    return dbReturn;
    
  }
  
  /**
   * Create the AuditDbReturn based on this error.
   *
   * @param e The exception to process.
   * @return The AuditDbReturn.
   */
  private AuditDbReturn createAuditDbReturnForError(Exception e) {
    AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
    result.setReturnCode(1);
    String stackTrace = ForecastModelUtil.getStackTrace(e);
    result.setStackTrace(stackTrace);
    result.setMessage(e.getMessage());
    return result;
  }

 


  /**
   * Handle saving the OpDatabase into the Audit DB.
   *
   * @param dbType The database type
   * @param database The database to be audited
   * @param wrappedAuditConnection The SQL connection to the database
   * @param dbProfile The dbProfile to get needed values from
   * @return The AuditDbReturn describing what happened. If the return code is 0, it was successful. 
   */
  private AuditDbReturn saveOpDatabase(DBType dbType, Database database, Connection wrappedAuditConnection, DbProfile dbProfile) {
    // project must be set before saving; both this method and savePipeline dereference it.
    String projectsId = project.getProjectsId();
    // Create a forecast object so the PopulateSchemas code from the forecast can be reused.
    Forecast forecast = ForecastModelFactory.eINSTANCE.createForecast();
    ForecastUtil.populateSchemasInForecastObject(forecast, project, database, dbDef);
    OpDatabase db = AuditDBForecastUtils.createDatabaseModelObject(forecast, dbProfile, dbDef);
    db.setLastState(this.getLastState());

    // ensure this database exists in the appropriate audit table
    AuditDbReturn dbReturn = db.save(dbType, ActionType.LAST_STATUS, projectsId,  wrappedAuditConnection);
    
    if(dbReturn.getReturnCode() != 0){
      return dbReturn;
    }else{
      try {
        // Commits on the audit connection, which makes the op database row durable apart from the
        // status rows.
        wrappedAuditConnection.commit();
       
      } catch (SQLException sqe) {
        return createAuditDbReturnForError(sqe);
      }
      
    }
    return dbReturn;
  }

  private AuditDbReturn savePipeline(DBType dbType, Database database, Connection wrappedAuditConnection, String pipelineName, long opDatabaseId) {
    String projectsId = project.getProjectsId();

	 // Save the pipeline to the Audit DB.
    AuditDbReturn pipelineReturn = null;
	try {
		pipelineReturn = PipelineModelUtil.savePipeline(
		  dbType, pipelineName, projectsId, 
		  wrappedAuditConnection,opDatabaseId);
	} catch (SQLException sqe) {
		return createAuditDbReturnForError(sqe);
	}
	// A pipeline save is committed only when its return code is 0.
	if (pipelineReturn.getReturnCode() != 0) {
		return pipelineReturn;
	} else {
		  try {
		    wrappedAuditConnection.commit();
		  } catch (SQLException sqe) {
		      return createAuditDbReturnForError(sqe);
		  }	
	}
	return pipelineReturn;
  }

  /**
   * Delete any existing changeset status.
   *
   * @param wrappedAuditConnection The SQL connection to the database
   * @param auditDatabase The audit database holding the changeset status
   * @param opDatabaseId The op database id to be cleaned
   * @param pipelineId The pipeline id to be cleaned, or -1 for status without a pipeline
   * @return The AuditDbReturn describing what happened. If the return code is 0, it was successful. 
   */
  private AuditDbReturn deleteChangeSetStatus(Connection wrappedAuditConnection, Database auditDatabase, long opDatabaseId, long pipelineId) {

    // The schema prefix is empty when the audit database has no default schema, giving an
    // unqualified table name.
    String schemaName = auditDatabase.getDefaultSchemaName();
    if (StringUtils.isNotBlank(schemaName)) {
      schemaName += ".";
    } else {
      schemaName = "";
    }
    
    // Labels are deleted first because their subquery finds rows through CHANGESET_STATUS. Once
    // those rows are deleted, the subquery matches nothing. A label delete failure is kept in
    // dbReturn, but the status delete still runs.
    AuditDbReturn dbReturn = deleteChangeSetStatusLabels(wrappedAuditConnection, auditDatabase, opDatabaseId, pipelineId);
    
    String sql = "";
    // -1 is the marker for "no pipeline" and is matched with IS NULL; SQL equality never matches
    // NULL.
    if(pipelineId != -1){
    	sql = "DELETE FROM " + schemaName + CHANGESET_STATUS_TABLE
              + " WHERE FK_OP_DATABASES_ID=? AND FK_PIPELINES_ID =?";
    }else{
       	sql = "DELETE FROM " + schemaName + CHANGESET_STATUS_TABLE
        + " WHERE FK_OP_DATABASES_ID=? AND FK_PIPELINES_ID IS NULL";
    }
	PreparedStatement stmt = null;
    try {
      stmt = wrappedAuditConnection.prepareStatement(sql);
      int index = 1;
      stmt.setLong(index++, opDatabaseId);
      if(pipelineId != -1)  stmt.setLong(index++, pipelineId);

      stmt.execute();
    } catch (SQLException sqle) {
      dbReturn.setReturnCode(1);
      String stackTrace = ForecastModelUtil.getStackTrace(sqle);
      dbReturn.setStackTrace(stackTrace);
      dbReturn.setMessage(sqle.getMessage());
    } finally {
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException sqle) {
          dbReturn.setReturnCode(1);
          String stackTrace = ForecastModelUtil.getStackTrace(sqle);
          dbReturn.setStackTrace(stackTrace);
          dbReturn.setMessage(sqle.getMessage());
        }
      }
    }

    return dbReturn;
  }

  /**
   * Save all status in the status list
   *
   * @param dbType The database type
   * @param connection The SQL connection to the database
   * @param pipelineId The pipeline id the changesets are associated with, or -1 for none
   * @param opDatabaseId The op database id the changesets are associated with
   * @return The AuditDbReturn describing what happened. If the return code is 0, it was successful. 
   */
  private AuditDbReturn saveChangeSetStatus(DBType dbType, Connection connection,  long pipelineId, long opDatabaseId) {
    AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
    String columnNames = "";
    
    if(pipelineId != -1 ){
    	columnNames = "(ID, E_VERSION, CHANGESET_ID, AUTHOR, FILEPATH, WILL_RUN, CONTEXTS, LABELS, DBMS, COMMENTS, DESCRIPTION, DATE_EXECUTED, ORDER_EXECUTED, "
        		+ "REASON_TYPE, STATUS, CHECKSUM, FK_OP_DATABASES_ID, FK_PIPELINES_ID)";
    }else{
    	columnNames = "(ID, E_VERSION, CHANGESET_ID, AUTHOR, FILEPATH, WILL_RUN, CONTEXTS, LABELS, DBMS, COMMENTS, DESCRIPTION, DATE_EXECUTED, ORDER_EXECUTED, "
        		+ "REASON_TYPE, STATUS, CHECKSUM, FK_OP_DATABASES_ID)";
    }
    // Set at the start of a block from the audit sequence, then incremented once per inserted row.
    // Afterwards it holds one past the last id used. For example, a block starting at 100 with 3
    // rows returned leaves 103.
    long changeSetStatusId = 0;
   
    String sql = ForecastModelUtil.createSqlInsertString(CHANGESET_STATUS_TABLE, columnNames);
    PreparedStatement stmt = null;
    int[] batchCodes = null;
    Map<Long,String> changeSetDetailsMap = new HashMap<Long,String>();
    try {
      // The block is reserved for the whole list, including entries skipped as not in the
      // changelog, so some reserved ids may go unused.
      changeSetStatusId = ForecastModelUtil.getNewSequenceBlock(dbType, connection, CHANGESET_STATUS_TABLE, statusList);
      // Explicit ids are inserted, so identity insert is turned on around the batch and off
      // afterwards. If the batch throws, the reset is skipped.
      ForecastModelUtil.setIdentityInsert(true, dbType, connection, CHANGESET_STATUS_TABLE);
      stmt = connection.prepareStatement(sql);
      for (DradedexChangeSetStatus status : statusList) {
        
    	  if (status.isNotInChangeLog()) {
    		  // ignore these
    		  continue;
    	  }

    	  int index = 1;
        
        long id = changeSetStatusId++;
        stmt.setLong(index++, id);
        stmt.setInt(index++, ForecastModelUtil.getVersion());
        stmt.setString(index++, status.getId());
        stmt.setString(index++, status.getAuthor());
        stmt.setString(index++, status.getFilePath());
        // Postgres takes WILL_RUN as a boolean; other databases get 1 or 0.
        if (dbType.equals(DBType.POSTGRES)) {
          stmt.setBoolean(index++, status.isWillRun());
        } else {
          stmt.setInt(index++, (status.isWillRun() ? 1:0));
        }
        stmt.setString(index++, (status.getContexts() != null) ? status.getContexts().toString():null);
        stmt.setString(index++, (status.getLabels() != null) ? status.getLabels().toString():null);
        stmt.setString(index++, (status.getDbmsSet() != null) ? status.getDbmsSet().toString():null);
        stmt.setString(index++, status.getComments());
        stmt.setString(index++, status.getDescription());
        if (status.getDateExecuted() != null) {
          Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
          cal.setTime(status.getDateExecuted());
          Timestamp timeStamp = ForecastModelUtil.timestamp(cal.getTimeInMillis());
          stmt.setTimestamp(index++, timeStamp);
        } else {
          stmt.setTimestamp(index++, null);
        }
        if (status.getOrderExecuted() != null) {
          stmt.setInt(index++, status.getOrderExecuted());
        } else {
          // A missing execution order is stored as -1 rather than NULL.
          stmt.setInt(index++, -1);
        }

        stmt.setString(index++, status.getReason());
        stmt.setString(index++, status.getStatusString());
        // getCheckSum must be non-null here; a null checksum throws a NullPointerException, which
        // is not caught as an SQLException.
        stmt.setString(index++, status.getCheckSum().toString());
        stmt.setLong(index++, opDatabaseId);
        if(pipelineId != -1) stmt.setLong(index++, pipelineId);
        stmt.addBatch();
        // Only rows with non-empty labels are recorded, keyed by the new row id, so their label
        // links can be written after the batch.
        if(status.getLabels() != null && status.getLabels().toString().length() > 0){
        	changeSetDetailsMap.put(id, status.getLabels().toString());
        }
      }

      batchCodes = stmt.executeBatch();

      ForecastModelUtil.setIdentityInsert(false, dbType, connection, CHANGESET_STATUS_TABLE);
      
      
      saveLabels(dbType, connection, changeSetDetailsMap) ;
      
    } catch (SQLException sqle) {
      result.setReturnCode(1);
      logger.error("Exception in saving changeset status records:" + sqle);
      String stackTrace = ForecastModelUtil.getStackTrace(sqle);
      result.setStackTrace(stackTrace);
      result.setMessage(sqle.getMessage());
    } finally {
      try {
        if (stmt != null) {
          stmt.close();
        }
      } catch (SQLException sqle) {
        result.setReturnCode(1);
        logger.error("Exception in saving changeset status records:" +sqle);
        String stackTrace = ForecastModelUtil.getStackTrace(sqle);
        result.setStackTrace(stackTrace);
        result.setMessage(sqle.getMessage());
      }
    }
    
    // Reached after the catch blocks as well, so any error code and message set above are
    // overwritten with success.
    result.setReturnCode(0);
    result.setMessage(null);
    result.setKey(changeSetStatusId);
    Integer[] list = ArrayUtils.toObject(batchCodes);
    if (list != null) {
      List<Integer> listOfCodes = Lists.newArrayList(list);
      result.getBatchCodes().addAll(listOfCodes);
    }
    return result;
  }

  /**
   * Create a DbProfile object from the dbDef object for model db object creation
   * 
   * @param dbDef the database def to get the needed info from
   * @return the dbProfile object
   */
  private DbProfile createDbProfile(DatabaseDef dbDef) {
    DbProfile dbProfile = DbprofileFactory.eINSTANCE.createDbProfile();
    // make the name unique 
    dbProfile.setName(dbDef.getName() + " " + new Date());
    dbProfile.setDbRef(dbDef.getName());
    dbProfile.setUrl(dbDef.getUrl());
    return dbProfile;
  }

  /**
   * @return the state of the statuses for saving to the db
   */
  public String getLastState() {
    if (stateOverride != null) {
      return stateOverride.getName();
    }
    if (statusList == null) {
      return STATE.UNKNOWN.getName();
    }
    if (StatusUtils.allDeployed(statusList)) {
      if (StatusUtils.someIgnored(statusList)) {
        return STATE.FULLY_DEPLOYED_SOME_IGNORED.getName();
      }
      return STATE.FULLY_DEPLOYED.getName();
    } else {
      return STATE.SOME_UNDEPLOYED.getName();
    }
  }

  /**
   * Splits each comma-separated label string, trims and lowercases each label, and skips blank
   * ones. Each distinct label is saved once per call; for example " A, a ,b" links the row to "a"
   * and "b", with "a" linked twice. Batch failures are caught and recorded only in a local return
   * object that is never passed back to the caller.
   */
  private void saveLabels(DBType dbType, Connection connection, 
		  Map<Long,String> changeSetDetailsMap) throws SQLException {
	  AuditDbReturn dbReturn = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		String columnNames = "(FK_CHANGESET_STATUS_ID, FK_LABELS_ID)";
		String sql = ForecastModelUtil.createSqlInsertString(CHANGESET_STATUS_LABELS_TABLE, columnNames);
		Map<String, Long> labelMap = new HashMap<>();
		
		try (PreparedStatement insertStmt = connection.prepareStatement(sql))
		{
			for(Map.Entry<Long, String> entry : changeSetDetailsMap.entrySet()) {
				String[] labels = entry.getValue().split(",");
				
				for(String labelName : labels){
					int index = 1;
					Long labelId = null;
					String finalLabel = labelName.trim().toLowerCase();
					Properties metadata = new Properties();
					if(!StringUtils.isBlank(finalLabel)){
						if(labelMap.containsKey(finalLabel)){
							labelId = labelMap.get(finalLabel);
						}else{
							dbReturn = LabelsModelUtil.saveLabel(connection, dbType, finalLabel, metadata);
							labelId = dbReturn.getKey();
							labelMap.put(finalLabel, labelId);
						}
						insertStmt.setLong(index++, entry.getKey());
						insertStmt.setLong(index++, labelId);
						insertStmt.addBatch();
					}
				}
		        
		  }
			insertStmt.executeBatch();
		}catch (SQLException sqle) {
			dbReturn.setReturnCode(1);
			String stackTrace = ForecastModelUtil.getStackTrace(sqle);
			dbReturn.setStackTrace(stackTrace);
			dbReturn.setMessage(sqle.getMessage());
	    } 
  }
  
  private AuditDbReturn deleteChangeSetStatusLabels(Connection wrappedAuditConnection, Database auditDatabase, long opDatabaseId, long pipelineId) {
	    AuditDbReturn dbReturn = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
	    String schemaName = auditDatabase.getDefaultSchemaName();
	    String sql = "";
	    if (StringUtils.isNotBlank(schemaName)) {
	      schemaName += ".";
	    } else {
	      schemaName = "";
	    }
	    
	    if(pipelineId != -1){
	    	// The subquery's CHANGESET_STATUS is not prefixed with the schema, unlike the outer
	    	// table, so it resolves through the connection's default schema.
	    	sql = "DELETE FROM " + schemaName + CHANGESET_STATUS_LABELS_TABLE
	                + " " + " WHERE FK_CHANGESET_STATUS_ID IN " + "( SELECT id FROM " + CHANGESET_STATUS_TABLE
	                + " where FK_OP_DATABASES_ID=? and FK_PIPELINES_ID = ?)";
	    }else{
	        sql = "DELETE FROM " + schemaName + CHANGESET_STATUS_LABELS_TABLE
	                + " " + " WHERE FK_CHANGESET_STATUS_ID IN " + "( SELECT id FROM " + CHANGESET_STATUS_TABLE
	                + " " + " where FK_OP_DATABASES_ID=? and FK_PIPELINES_ID is NULL)";
	    }
	    try (PreparedStatement stmt = wrappedAuditConnection.prepareStatement(sql)) {
	        int index = 1;
	        if(pipelineId != -1){
	            stmt.setLong(index++, opDatabaseId);
	            stmt.setLong(index++, pipelineId);
	        }else{
	        	stmt.setLong(index++, opDatabaseId);
	        }
	      

	      stmt.execute();
	    } catch (SQLException sqle) {
	      dbReturn.setReturnCode(1);
	      String stackTrace = ForecastModelUtil.getStackTrace(sqle);
	      dbReturn.setStackTrace(stackTrace);
	      dbReturn.setMessage(sqle.getMessage());
	      return dbReturn;
	    } 
	    dbReturn.setReturnCode(0);
	    return dbReturn;
	  }

}
