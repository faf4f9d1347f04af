/*
 * Static checks that turn a proposed change into warning strings: columns without a type, column
 * or constraint names that already exist, and referenced columns that do not exist. The duplicate
 * checks seed a local list or map with the existing names and add each new name that passes, so
 * later items in the same call are also compared with earlier ones. Name equality is decided by
 * the OperationsNameMatcher passed in, not by plain string comparison.
 */
package com.dradedex.hammer.core.lbvalidate;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.Constraint;
import com.dradedex.dbsim.model.FkConstraint;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.dbsim.model.NotNullConstraint;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.PkConstraint;
import com.dradedex.dbsim.model.UniqueConstraint;
import com.dradedex.xml.ns.storedlogic.AddCheckConstraintType;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ColumnAddColumnType;
import org.liquibase.xml.ns.dbchangelog.ColumnBaseType;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.ConstraintsType;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

public class ChangeValidation {

  public static ObjectQuotingStrategy strategy = ObjectQuotingStrategy.LEGACY;

  /**
   * Each template takes the name via %s; TEMPLATE_DUPLICATE_CONSTRAINT takes the constraint type
   * first and the name second.
   */
  private static final String TEMPLATE             = "Column <DradedexSQL>%s</DradedexSQL> missing a type.";
  private static final String TEMPLATE_DUPLICATE_CHECK_CONSTRAINT = "CheckConstraint <DradedexSQL>%s</DradedexSQL> already exists.";
  private static final String TEMPLATE_MISSING_COLUMN  = "Column <DradedexSQL>%s</DradedexSQL> does not exist.";
  private static final String TEMPLATE_DUPLICATE_COLUMN = "Column <DradedexSQL>%s</DradedexSQL> already exists.";
  private static final String TEMPLATE_DUPLICATE_CONSTRAINT = "%s <DradedexSQL>%s</DradedexSQL> already exists.";

  /**
   * A null or empty type produces a warning, e.g. a column ID with no type gives "Column
   * <DradedexSQL>ID</DradedexSQL> missing a type."; an empty result means every column has a type.
   */
  public static List<String> checkColumnsHaveTypes(List<ColumnType> columns) {
    List<String> warnings = Lists.newArrayList();

    for(ColumnType column: columns) {
      if (StringUtils.isEmpty(column.getType())) {
        warnings.add(String.format(TEMPLATE, column.getName()));
      }
    }

    return warnings;
  }

  public static List<String> checkAddColumnsHaveTypes(List<ColumnAddColumnType> columns) {
    List<String> warnings = Lists.newArrayList();

    for(ColumnAddColumnType column: columns) {
      if (StringUtils.isEmpty(column.getType())) {
        warnings.add(String.format(TEMPLATE, column.getName()));
      }
    }

    return warnings;
  }

  /**
   * The existing names are copied, so the caller's collection is untouched. Example: existing [A],
   * new columns A, B, B gives two warnings, for A and for the second B, because B is recorded
   * after its first appearance.
   */
  public static List<String> checkDuplicateColumns(Collection<String> existingColumnNames, List<ColumnType> columns, OperationsNameMatcher operations) {
    List<String> colNames = Lists.newArrayList();
    List<String> warnings = Lists.newArrayList();

    colNames.addAll(existingColumnNames);

    for(ColumnType c: columns) {
      if (operations.listContainsIdentifier(c.getName(), colNames)) {
        warnings.add(String.format(TEMPLATE_DUPLICATE_COLUMN, c.getName()));
      } else {
        colNames.add(c.getName());
      }
    }

    return warnings;
  }

  /**
   * Checks the inline constraint names on each column against existing constraints and against
   * names declared earlier in this change. Items that are neither ColumnType nor ColumnBaseType,
   * and columns without constraints, are skipped; a null or empty list returns no warnings.
   */
  public static List<String> checkDuplicateConstraints(Collection<NamedConstraint> existingConstraints, List<? extends EObject> columns, OperationsNameMatcher operations) {
    List<String> warnings = Lists.newArrayList();
    ConstraintsType ct;
    if (CollectionUtils.isEmpty(columns)) {
      return warnings;
    }

    // Built once per call and extended as names pass, so a PK name on the first column clashes
    // with the same name used as an FK on a later column.
    Map<String, String> constraintNameByType = constraintNameByType(existingConstraints);
    for (Object o : columns) {
      ct = null;
      if(o instanceof ColumnType) {

          ColumnType c = (ColumnType) o;
          ct = c.getConstraints();


      } else if (o instanceof ColumnBaseType){
        ColumnBaseType c = (ColumnBaseType) o;
          ct = c.getConstraints();
      }

      if(ct == null) {
        continue;
      }

      // All five name kinds are checked in turn; a clash reports the existing constraint's type,
      // otherwise the name is recorded under the type passed here.
      warnings.addAll(checkConstraintHasUniqueName(constraintNameByType, ct.getPrimaryKeyName(), PkConstraint.class, operations));
      warnings.addAll(checkConstraintHasUniqueName(constraintNameByType, ct.getForeignKeyName(), FkConstraint.class, operations));
      warnings.addAll(checkConstraintHasUniqueName(constraintNameByType, ct.getCheckConstraint(), CheckConstraint.class, operations));
      warnings.addAll(checkConstraintHasUniqueName(constraintNameByType, ct.getUniqueConstraintName(), UniqueConstraint.class, operations));
      warnings.addAll(checkConstraintHasUniqueName(constraintNameByType, ct.getNotNullConstraintName(), NotNullConstraint.class, operations));
    }

    return warnings;
  }

  /**
   * Single-name variant; the map is rebuilt from existingConstraints on each call, so names from
   * earlier calls are not remembered.
   */
  public static List<String> checkDuplicateConstraints(Collection<NamedConstraint> existingConstraints, String constraintName, Class<? extends NamedConstraint> constraintType, OperationsNameMatcher operations) {
    List<String> warnings = Lists.newArrayList();
    Map<String, String> constraintNameByType = constraintNameByType(existingConstraints);

    warnings.addAll(checkConstraintHasUniqueName(constraintNameByType, constraintName, constraintType, operations));

    return warnings;
  }

  /**
   * If two existing constraints share a name, the later one in iteration order overwrites the
   * earlier, so only its type is reported.
   */
  private static Map<String, String> constraintNameByType(Collection<NamedConstraint> existingConstraints) {
    Map<String, String> constraintNameByType = new HashMap<>(existingConstraints.size());
    for(NamedConstraint constraint : existingConstraints) {
      constraintNameByType.put(constraint.getName(), toType(constraint.getClass()));
    }
    return constraintNameByType;
  }

  /**
   * Scans entries instead of using a key lookup because equality comes from the matcher. Null or
   * empty names are ignored; on no match the name is inserted, so the map must be mutable.
   */
  private static <T extends NamedConstraint> Collection<String> checkConstraintHasUniqueName(Map<String, String> existingConstraints, String constraintName, Class<T> constraintType, OperationsNameMatcher operations) {
    String existingConstraintType;
    if(StringUtils.isEmpty(constraintName)) {
      return Collections.emptyList();
    }
    for (Map.Entry<String, String> constraintEntry : existingConstraints.entrySet()) {
      if(operations.identifierEquals(constraintName, constraintEntry.getKey())) {
        existingConstraintType = constraintEntry.getValue();
        // The warning names the existing constraint's type, e.g. "PkConstraint
        // <DradedexSQL>PK_A</DradedexSQL> already exists."
        return Collections.singleton(String.format(TEMPLATE_DUPLICATE_CONSTRAINT, existingConstraintType, constraintName));
      }
    }
    existingConstraints.put(constraintName, toType(constraintType));
    return Collections.emptyList();
  }

  /**
   * Strips a trailing Impl from the simple class name, so a class UniqueConstraintImpl reports as
   * UniqueConstraint; null gives the generic label Constraint.
   */
  private static <T extends Constraint> String toType(Class<T> constraint) {
    if(constraint == null) {
      return "Constraint";
    }
    return constraint.getSimpleName().replaceAll("Impl$", "");
  }

  // Need to know if we already have a Stored Logic Change with the same Constraint Name
  public static List<String> checkDuplicateAddConstraint(Collection<String> existingConstraintNames, AddCheckConstraintType constraint, OperationsNameMatcher matcher) {
    List<String> constraintNames = Lists.newArrayList();
    List<String> warnings = Lists.newArrayList();

    constraintNames.addAll(existingConstraintNames);

    // Yields one warning when the check constraint's name already appears among the existing names
    // as judged by the matcher, otherwise none.
    if (listContainsIdentifier(constraint.getConstraintName(), constraintNames, matcher)) {
      warnings.add(String.format(TEMPLATE_DUPLICATE_CHECK_CONSTRAINT, constraint.getConstraintName()));
    } else {
      constraintNames.add(constraint.getConstraintName());
    }

    return warnings;
  }

  /**
   * Add-column counterpart of checkDuplicateColumns, with the same handling of repeats within the
   * change.
   */
  public static List<String> checkDuplicateAddColumns(Collection<String> existingColumnNames, List<ColumnAddColumnType> columns, OperationsNameMatcher matcher) {
    List<String> colNames = Lists.newArrayList();
    List<String> warnings = Lists.newArrayList();

    colNames.addAll(existingColumnNames);

    for(ColumnAddColumnType c: columns) {
      if (listContainsIdentifier(c.getName(), colNames, matcher)) {
        warnings.add(String.format(TEMPLATE_DUPLICATE_COLUMN, c.getName()));
      } else {
        colNames.add(c.getName());
      }
    }

    return warnings;
  }

  /**
   * columns is comma-separated, e.g. "A, B"; each part is trimmed for the lookup, but the warning
   * shows the untrimmed part, so a missing " B" keeps its leading space. A null string throws
   * NullPointerException.
   */
  public static List<String> checkThatColumnsExist(Collection<String> existingColumnNames, String columns, OperationsNameMatcher matcher) {
    List<String> colNames = Lists.newArrayList();
    List<String> warnings = Lists.newArrayList();

    colNames.addAll(existingColumnNames);

    for (String column : columns.split(",")) {
      if (!(listContainsIdentifier(column.trim(), colNames, matcher))) {
        warnings.add(String.format(TEMPLATE_MISSING_COLUMN, column));
      }
    }

    return warnings;
  }

  public static boolean listContainsIdentifier(String candidate, List<String> dbIdentifiers, OperationsNameMatcher matcher) {
    return matcher.listContainsIdentifier(candidate, dbIdentifiers);
  }
}
