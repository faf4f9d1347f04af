/*
 * Groups a script path with its rollback script path; the list of version-zero stored logic paths
 * starts empty and mutable.
 */
package com.dradedex.hammer.core.lbmodel;

import java.util.ArrayList;
import java.util.List;

public class ScriptPaths {

  public String scriptPath;
  public String rollbackScriptPath;
  public List<String> versionZeroStoredLogicScriptPath = new ArrayList<>();

  public ScriptPaths(String scriptPath, String rollbackScriptPath) {
    this.scriptPath = scriptPath;
    this.rollbackScriptPath = rollbackScriptPath;
  }
}
