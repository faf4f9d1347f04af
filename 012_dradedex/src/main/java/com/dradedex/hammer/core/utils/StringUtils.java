/*
 * Adds null-tolerant helpers to the Apache Commons Lang string utilities it extends, so callers
 * reach both through one class; a null collection or array counts as empty instead of failing.
 */
package com.dradedex.hammer.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StringUtils extends org.apache.commons.lang3.StringUtils {

  /**
   * Compares elements with equalsIgnoreCase and stops at the first hit, so "ABC" is found in ["x",
   * "abc"]; a null collection or null search string gives false.
   */
  public static boolean containsIgnoreCase(Collection<String> collection, String object) {
    if(collection == null || object == null) {
      return false;
    }
    
    for (String collStr : collection) {
      if(collStr.equalsIgnoreCase(object)) {
        return true;
      }
    }
    
    return false;
  }

  /**
   * Always returns a new list of trimmed values with null elements skipped, so [" a ", null] gives
   * ["a"]; a null collection gives an empty list.
   */
  public static List<String> trimAll(Collection<String> collection) {
    List<String> retList = new ArrayList<String>();
    if(collection == null) {
      return retList;
    }
    
    for (String str : collection) {
      if(str != null) {
        retList.add(str.trim());
      }
    }
    
    return retList;
  }
  
  public static List<String> trimAll(String[] strings) {
    List<String> retList = new ArrayList<String>();
    if(strings == null) {
      return retList;
    }
    
    for (String str : strings) {
      if(str != null) {
        retList.add(str.trim());
      }
    }
    
    return retList;
  }

  /**
   * isNotEmpty treats only null and "" as empty, so whitespace wins: firstNonEmpty("", null, " ",
   * "x") returns " ". Returns null when no value qualifies.
   */
  public static String firstNonEmpty(String str, String... other) {
    if(StringUtils.isNotEmpty(str)) {
      return str;
    }

    for (String element : other) {
      if(StringUtils.isNotEmpty(element)) {
        return element;
      }
    }

    return null;
  }
}
