package com.dradedex.hammer.core.forecast.rules;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.rules.Response;
import com.dradedex.hammer.core.rules.WithComments;
import com.dradedex.hammer.core.rules.WithoutComments;
import com.dradedex.hammer.core.rules.service.RulesService;
import com.dradedex.hammer.core.utils.StringUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

/**
 * Executes SQL file rules for forecasting. Default rule file extensions are
 * {@code .sql}, {@code .ddl}, {@code .dml}
 *
 */
public class SqlFileRulesRunner extends AbstractRulesRunner {

  public static final String DEFAULT_SQL_RULE_FILE_EXTENSIONS = ".sql,.ddl,.dml";
  /**
   * The no-arg constructor leaves this filter in place, so folders are scanned for .sql files
   * only.
   */
  private FilenameFilter filenameFilter = new SqlFileFilter();

  public SqlFileRulesRunner() {

  }

  /**
   * Creates SqlRulesRunner for forecasting
   *
   * @param rulesDir
   * @param dbDef
   * @param supportedFileExtensions
   * @param project
   */
  public SqlFileRulesRunner(File rulesDir, DatabaseDef dbDef, String supportedFileExtensions, Project project) {
    super(dbDef,project);
    filenameFilter = new SqlFileFilter(supportedFileExtensions);
    loadRules(rulesDir,RulesService.RulesStage.SQLFiles.toString());
  }

  /**
   * Every file appears twice in the session, once as WithComments and once as WithoutComments, and
   * both sets are added before rules execute.
   */
  public List<Response> executeLoadedRules(Project project,List<File> fileOrFilesOrFolder){
    List<Object> sessionObjects = Lists.newArrayList();
    // The rules work on a copy of the project, so changes they make do not reach the caller's
    // model.
    sessionObjects.add(EcoreUtil.copy(project));
    sessionObjects.add(DatabaseBuilder.getDatabaseType(getDbDef()));
    // Without a database definition no DBOperations object is added, so rules that need one find
    // nothing to match.
    if (getDbDef() != null) {
      // Create database operations and collect it in session
      DBOperations operations = DBOperationsFactory.createInstance(getDbDef(), ObjectQuotingStrategy.LEGACY, "");
      sessionObjects.add(operations);
    }
    addObjectsWithComments(fileOrFilesOrFolder,sessionObjects);
    addObjectsWithoutComments(fileOrFilesOrFolder,sessionObjects);
    executeRules(RulesService.RulesStage.SQLFiles, sessionObjects);

    return getRulesResponses();
  }

  /**
   * Creates {@code WithComments} objects for each .sql files in folder or
   * files passed in for forecasting.
   *
   * @param fileOrFilesOrFolder
   */
  private void addObjectsWithComments(List<File> fileOrFilesOrFolder, List<Object> sessionObjects) {
    List<File> sqlFiles = getListOfSqlFiles(fileOrFilesOrFolder);

    for (File sqlFile : sqlFiles) {
      sessionObjects.add(new WithComments(sqlFile));
    }
  }

  /**
   * Creates {@code WithoutComments} objects for each .sql files in folder or
   * files passed in for forecasting.
   *
   * @param fileOrFilesOrFolder
   */
  private void addObjectsWithoutComments(List<File> fileOrFilesOrFolder, List<Object> sessionObjects) {
    List<File> sqlFiles = getListOfSqlFiles(fileOrFilesOrFolder);

    for (File sqlFile : sqlFiles) {
      sessionObjects.add(new WithoutComments(sqlFile));
    }
  }

  /**
   * Prepares SQL files to insert into session
   * @param fileOrFilesOrFolder {@code File} passed in for forecasting
   *
   * @return list of added sql files
   */
  private List<File> getListOfSqlFiles(List<File> fileOrFilesOrFolder) {
    List<File> files = Lists.newArrayList();
    // A plain file is taken whatever its extension; only folder contents pass the extension
    // filter, and only one level deep.
    fileOrFilesOrFolder.forEach(fileOrFolder -> {
      if (fileOrFolder.isFile()) {
        files.add(fileOrFolder);
      } else {

        File[] sqlFiles = fileOrFolder.listFiles(filenameFilter);
        // listFiles returns null for a path that is missing or is not a folder, so such entries
        // add nothing.
        if (sqlFiles != null) {
          Collections.addAll(files, sqlFiles);
        }
      }
    });
    return files;
  }

  private static final class SqlFileFilter implements FilenameFilter {

    private static final String SQL_EXT = ".sql";

    private final Set<String> extensions = new HashSet<>();

    private SqlFileFilter() {
      this(SQL_EXT);
    }

    /**
     * Accepts a comma list such as "SQL, ddl,.dml" and stores ".sql", ".ddl", ".dml"; blank
     * entries are skipped.
     */
    private SqlFileFilter(String supportedFileExtensions) {
      supportedFileExtensions = StringUtils.trimToEmpty(supportedFileExtensions);
      String[] parts = supportedFileExtensions.split(",");
      for (String ext : parts) {
        ext = ext.trim().toLowerCase();
        if (ext.isEmpty()) {
          continue;
        }
        if (!ext.startsWith(".")) {
          ext = "." + ext;
        }
        extensions.add(ext);
      }

      // A null, empty or all-blank list falls back to .sql, so the filter never accepts nothing.
      if (extensions.isEmpty()) {
        extensions.add(SQL_EXT);
      }
    }

    @Override
    public boolean accept(File dir, String name) {
      // Both name and extensions are lower-cased, so matching ignores case: "A.SQL" passes for
      // ".sql".
      name = name.toLowerCase();
      for (String ext : extensions) {
        if (name.endsWith(ext)) {
          return true;
        }
      }
      return false;
    }
  }

}
