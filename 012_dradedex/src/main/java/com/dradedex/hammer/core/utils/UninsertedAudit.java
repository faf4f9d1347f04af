/*
 * Holds the outcome of an audit for one project and a collection of H2 database paths. The result
 * starts as a fresh OperationResult from the constructor and can be replaced later, while
 * operation summaries accumulate in a list that callers add to one at a time.
 */
package com.dradedex.hammer.core.utils;

import com.dradedex.db.project.Project;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;

public class UninsertedAudit {

  private Project project;
  private Collection<String> h2DbPaths = Collections.emptyList();
  private OperationResult operationResult;
  private Collection<String> opSummaries = Lists.newArrayList();

  public UninsertedAudit(Project project, Collection<String> h2DbPaths) {
    this.project = project;
    // Stores the caller's collection reference itself, replacing the empty default.
    this.h2DbPaths = h2DbPaths;
    this.operationResult = new OperationResult();
  }
  
  /**
   * @return the project
   */
  public Project getProject() {
    return project;
  }

  /**
   * @return the h2DbPaths
   */
  public Collection<String> geth2DbPaths() {
    return h2DbPaths;
  }
  
  /**
   * @return the result
   */
  public OperationResult getResult() {
    return operationResult;
  }
  
  /**
   * @param result the result to set
   */
  public void setResult(OperationResult result) {
    this.operationResult = result;
  }
  
  public boolean isAllSuccessful() {
    return operationResult.isOperationSuccessful();
  }

  /**
   * Keeps the current result unless it is null, which after construction only happens if
   * setResult(null) was called.
   */
  public void setResultIfNotHaveOne(OperationResult result) {
    if(operationResult == null) {
      operationResult = result;
    }
  }

  public void addOpSummary(String opSummary) {
    opSummaries.add(opSummary);
  }

  public Collection<String> getOpSummaries() {
    return opSummaries;
  }
}
