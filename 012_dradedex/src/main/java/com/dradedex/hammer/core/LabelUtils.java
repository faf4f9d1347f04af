package com.dradedex.hammer.core;

import com.dradedex.hammer.dbsim.api.Pair;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.regex.Pattern;

import liquibase.LabelExpression;
import liquibase.Labels;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LabelUtils {
  private static final Logger logger = LoggerFactory.getLogger(LabelUtils.class);
  /**
   * Matches curly double quotes, square brackets, straight single and double quotes, whitespace
   * and commas, all of which toLabel removes.
   */
  private static Pattern LABEL_CLEANUP = Pattern.compile("[“”\\[\\]'\"\\s,]");

  public static final String MERGE = "merge";
  public static final String APPEND = "append";
  public static final String OVERRIDE = "override";

  /**
   * Returns each comma-separated requested label that no change set's label expression accepts, in
   * the order requested.
   */
  public static List<String> labelsNotFoundInChangelog(String actualLabels, List<ChangeSetType> changeSets) {
    if (actualLabels == null || actualLabels.length() == 0) {
      // If no labels were provided, then they certainly were not found
      return Lists.newArrayList();
    }

    List<String> labelsNotFound = Lists.newArrayList();
    // Parts are not trimmed, so "a, b" looks up " b" with its leading space.
    for (String actualLabel : actualLabels.split(",")) {
      boolean found = false;
      for (ChangeSetType changeSet : changeSets) {
        if (isLabelInChangeSetLabels(actualLabel, changeSet)) {
          found = true;
          break;
        }
      }
      if (!found) {
        labelsNotFound.add(actualLabel);
      }
    }
    return labelsNotFound;
  }

  /**
   * Collects the distinct labels of the change sets that will run.
   */
  public static List<String> labelsToRun(List<ChangeSetType> changeSets) {
    List<String> labelsList = Lists.newArrayList();
    // Only change sets that ChangeSetUtils.createPairs keeps are looked at.
    List<Pair> filteredchanges = ChangeSetUtils.createPairs(changeSets);
    for (Pair pair : filteredchanges) {
      if (pair.getChangeSet().getLabels() == null) {
        continue;
      }
      String[] labelParts = pair.getChangeSet().getLabels().split(",");
      for (String label : labelParts) {
        // Skips empty parts, e.g. from "a,,b", and keeps only the first occurrence of each label.
        if (label.isEmpty() == false) {
          if (labelsList.contains(label) == false) {
            labelsList.add(label);
          }
        }
      }
    }
    return labelsList;
  }

  /**
   * True when any comma-separated label in labels satisfies the change set's label expression.
   */
  public static boolean isLabelInChangeSetLabels(String labels, ChangeSetType changeSet) {
    if (labels == null || labels.length() == 0) {
      // If no label was provided, then it certainly was not found
      return false;
    }

    if (StringUtils.isEmpty(changeSet.getLabels())) {
      // The change set has no labels, so no label was found
      return false;
    }
    // The change set's labels attribute is parsed as an expression and each requested label is
    // tested against it on its own.
    LabelExpression expression = new LabelExpression(changeSet.getLabels());
    String[] labelParts = labels.split(",");
    for (String label : labelParts) {
      if (expression.matches(new Labels(label))) {
        return true;
      }
    }
    return false;
  }

  public static boolean changeSetsHaveLabelsButNoneSpecified(List<String> labelsFromChangeSets, String labelArgs, String
    actualLabels) {
    // True only when neither label source gave labels but the change sets have some.
    if (StringUtils.isEmpty(labelArgs) && StringUtils.isEmpty(actualLabels) && !labelsFromChangeSets.isEmpty()) {
      return true;
    }
    return false;
  }

  /**
   * Takes 2 sets of labels and produces the appropriate label expression based on whether we are merging (AND) or
   * appending (OR) label sets.
   */
  public static String applyMergeLabelsStrategy(String mergeLabelsStrategy, String labelArgs, String dbDefLabels) {
    // An empty or blank labelArgs returns dbDefLabels as is, even when that is null or blank.
    if (StringUtils.isBlank(labelArgs)) {
      // no labels were explicitly provided, so use the database definition labels
      return dbDefLabels;
    }

    if (StringUtils.isBlank(dbDefLabels)) {
      // Any strategy other than "merge" counts as append; a null strategy throws here.
      if (mergeLabelsStrategy.equals(MERGE)) {
        logger.info("mergeLabels strategy is 'merge'");
      } else {
        logger.info("mergeLabels strategy is 'append'");
      }
      return labelArgs;
    }

    // both label sets are non-blank here
    String cumulativeLabels = labelArgs;

    if (mergeLabelsStrategy.equals(MERGE)) {
      logger.info("mergeLabels strategy is 'merge'");
      // Example: labelArgs "a,b" with dbDefLabels "c" gives "(a OR b) AND (c)".
      cumulativeLabels = String.format("(%s) AND (%s)", convertToExpression(labelArgs), convertToExpression(dbDefLabels));
    } else {
      logger.info("mergeLabels strategy is 'append'");
      // Example: labelArgs "a" with dbDefLabels "c,d" gives "(a) OR (c OR d)".
      cumulativeLabels = String.format("(%s) OR (%s)", convertToExpression(labelArgs), convertToExpression(dbDefLabels));
    }
    return cumulativeLabels;
  }

  /**
   * Example: "a, b" becomes "a OR  b", then the double space is collapsed to give "a OR b".
   */
  private static String convertToExpression(String label) {
    // turn commas into 'OR' and collapse the doubled spaces this can produce
    return label.trim().replaceAll(",", " OR ").replaceAll("  ", " ");
  }

  /**
   * Make the string sane so it is suitable for use in a label. This means removing quotes, brackets, commas and
   * whitespace, and converting the entire input to lower case.
   * 
   * **This should not be used**, as it will not reflect the label that appears in the version control system
   * 
   * @param input
   *          The data you want to have be cleaned up to use as a label
   * @return A label
   */
  @Deprecated
  public static String toLabel(String input) {
    // Null and empty input come back unchanged.
    if (StringUtils.isEmpty(input)) {
      return input;
    }
    // Example: "[Release 1]" becomes "release1". Lower-casing uses the default locale.
    return LABEL_CLEANUP.matcher(input).replaceAll("").toLowerCase();
  }
}
