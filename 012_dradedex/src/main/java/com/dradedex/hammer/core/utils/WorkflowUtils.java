/*
 * Classifies changelog file paths by a workflow suffix (unignore, ignore, replace, cleanup,
 * rollback) and can strip that suffix. Each check matches the whole path, case-insensitively,
 * against a regex built from one shared template. isWorkflowFile covers ignore, unignore, cleanup
 * and replace but not rollback, which dropWorkflowOrRollbackSuffix checks on its own before
 * removing a suffix.
 */
package com.dradedex.hammer.core.utils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class WorkflowUtils {
  private static final String UNIGNORE = "unignore";
  private static final String IGNORE = "ignore";
  private static final String REPLACE = "replace";
  private static final String CLEANUP = "cleanup";

  private static final String ROLLBACK = "rollback";

  /**
   * The suffix must follow '-' or '_' and then end the name or be followed by a dot:
   * "t_ignore.sql" and "T-IGNORE" match, "ignore.sql" and "t_ignored.sql" do not.
   */
  private static final String WF_FILE_NAME_PATTERN = "^.*[-_]%s(?:\\..*)?$";
  /**
   * Used with replaceAll, so every case-insensitive occurrence of '-' or '_' plus the type that
   * ends at a word boundary is removed.
   */
  private static final String DROP_WF_SUFFIX_PATTERN = "(?i)[-_]%s\\b";

  private static final Pattern UNIGNORE_FILE_NAME_PATTERN =
      Pattern.compile(String.format(WF_FILE_NAME_PATTERN, UNIGNORE), Pattern.CASE_INSENSITIVE);
  private static final Pattern IGNORE_FILE_NAME_PATTERN =
      Pattern.compile(String.format(WF_FILE_NAME_PATTERN, IGNORE), Pattern.CASE_INSENSITIVE);
  private static final Pattern REPLACE_FILE_NAME_PATTERN =
      Pattern.compile(String.format(WF_FILE_NAME_PATTERN, REPLACE), Pattern.CASE_INSENSITIVE);
  private static final Pattern CLEANUP_FILE_NAME_PATTERN =
      Pattern.compile(String.format(WF_FILE_NAME_PATTERN, CLEANUP), Pattern.CASE_INSENSITIVE);

  private static final Pattern ROLLBACK_FILE_NAME_PATTERN =
      Pattern.compile(String.format(WF_FILE_NAME_PATTERN, ROLLBACK), Pattern.CASE_INSENSITIVE);

  private static final List<Pattern> WORKFLOW_FILE_PATTERNS = Arrays.asList(UNIGNORE_FILE_NAME_PATTERN,
      IGNORE_FILE_NAME_PATTERN, REPLACE_FILE_NAME_PATTERN, CLEANUP_FILE_NAME_PATTERN);

  public static boolean isWorkflowFile(String path) {
    if (isIgnoreFile(path)) {
      return true;
    }

    if (isCleanupOrReplaceFile(path)) {
      return true;
    }

    return false;
  }

  /**
   * "a_unignore.sql" matches only the unignore pattern, because the ignore pattern needs '-' or
   * '_' directly before "ignore".
   */
  public static boolean isIgnoreFile(String path) {
    if (IGNORE_FILE_NAME_PATTERN.matcher(path).matches()
        || UNIGNORE_FILE_NAME_PATTERN.matcher(path).matches()) {
      return true;
    }

    return false;
  }

  public static boolean isCleanupOrReplaceFile(String path) {

    if (isCleanupFile(path) || isReplaceFile(path)) {
      return true;
    }

    return false;
  }

  public static boolean isCleanupFile(String path) {
    return CLEANUP_FILE_NAME_PATTERN.matcher(path).matches();
  }

  public static boolean isReplaceFile(String path) {
    return REPLACE_FILE_NAME_PATTERN.matcher(path).matches();
  }

  public static boolean isRollbackFile(String path) {
    return ROLLBACK_FILE_NAME_PATTERN.matcher(path).matches();
  }

  /**
   * The type to strip does not depend on which pattern matched: ("t_ignore.sql", "ignore") gives
   * "t.sql", but ("t_cleanup.sql", "ignore") comes back unchanged.
   */
  public static String dropWorkflowOrRollbackSuffix(String path, String workflowType) {
    if (isWorkflowFile(path) || isRollbackFile(path)) {
      path = path.replaceAll(String.format(DROP_WF_SUFFIX_PATTERN, workflowType), "");
    }
    return path;
  }
}
