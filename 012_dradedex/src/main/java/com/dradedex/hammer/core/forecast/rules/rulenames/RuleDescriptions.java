/*
 * Pairs each rule file name with an ON or OFF switch; toString yields the file name, and isActive
 * combines that switch with a JVM-wide system property to decide whether the rule set runs.
 */
package com.dradedex.hammer.core.forecast.rules.rulenames;

import org.apache.commons.lang3.BooleanUtils;

public enum RuleDescriptions {

  /**
   * Every constant from here through the constraint rules is OFF, so isActive returns false for
   * them whatever the system property says.
   */
  CREATE_TABLE_RULES("createTableRules.drl", RuleActivity.OFF),
  ADD_COLUMN_RULES("createTableRules.drl",RuleActivity.OFF),
  CREATE_SYNONYM_RULES("createSynonymRules.drl",RuleActivity.OFF),
  CREATE_TRIGGER_RULES("createTriggerRules.drl",RuleActivity.OFF),
  CREATE_SEQUENCE_RULES("createSequenceRules.drl",RuleActivity.OFF),
  ALTER_SEQUENCE_RULES("alterSequenceRules.drl",RuleActivity.OFF),
  CREATE_VIEW_RULES("createViewRules.drl",RuleActivity.OFF),
  CREATE_PROCEDURE_RULES("createProcedureRules.drl",RuleActivity.OFF),
  CREATE_FUNCTION_RULES("createFunctionRules.drl",RuleActivity.OFF),
  CREATE_PACKAGE_RULES("createPackageRules.drl",RuleActivity.OFF),
  CREATE_INDEX_RULES("createIndexRules.drl",RuleActivity.OFF),

  ADD_CHECK_CONSTRAINT_RULES("addCheckConstraintRules.drl",RuleActivity.OFF),
  DROP_CHECK_CONSTRAINT_RULES("dropCheckConstraintRules.drl",RuleActivity.OFF),
  ADD_UNIQUE_CONSTRAINT_RULES("addUniqueConstraintRules.drl",RuleActivity.OFF),
  DROP_UNIQUE_CONSTRAINT_RULES("dropUniqueConstraintRules.drl",RuleActivity.OFF),
  ADD_NOT_NULL_CONSTRAINT_RULES("addNotNullConstraintRules.drl",RuleActivity.OFF),
  DROP_NOT_NULL_CONSTRAINT_RULES("dropNotNullConstraintRules.drl",RuleActivity.OFF),
  ADD_FK_CONSTRAINT_RULES("addFkConstraintRules.drl",RuleActivity.OFF),
  DROP_FK_CONSTRAINT_RULES("dropFkConstraintRules.drl",RuleActivity.OFF),

  /**
   * The two tablespace checkers and the data type checker below are the only ON entries, so only
   * they can report active.
   */
  CREATE_TABLE_CHECK_TABLESPACE_CHECKER("createTableCheckTablespaceRules.drl",RuleActivity.ON),
  CREATE_INDEX_CHECK_TABLESPACE_CHECKER("createIndexCheckTablespaceRules.drl",RuleActivity.ON),

  MODIFY_DATA_TYPE_CHECKER("modifyDataTypeRules.drl",RuleActivity.ON);

  private final String name;
  private final RuleActivity ruleActivity;

  public enum RuleActivity{
    ON,OFF
  }

  RuleDescriptions(String name, RuleActivity ruleActivity) {
    this.name = name;
    this.ruleActivity = ruleActivity;
  }

  /**
   * Returns the rule file name rather than the constant name, so logging or concatenating a
   * constant gives e.g. createIndexRules.drl.
   */
  @Override
  public String toString() {
    return this.name;
  }

  /**
   * The property is read on every call, so changing it at runtime takes effect at once.
   * BooleanUtils.toBoolean accepts true, yes, on, y or t, ignoring case; any other value, such as
   * false or 0, turns every rule off. When the property is absent the default "true" applies and
   * the constant's own switch decides.
   */
  public boolean isActive() {
    // Rules can be switched off globally with the "drools.rules" system property
    if(BooleanUtils.toBoolean(System.getProperty("drools.rules",String.valueOf(Boolean.TRUE)))){
      return this.ruleActivity.equals(RuleActivity.ON);
    }
    return false;
  }

}
