// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.dbsim.model;

import java.util.List;

public interface OperationsNameMatcher {

    boolean identifierEquals(String candidate, String identifier);

    boolean listContainsIdentifier(String candidate, List<String> dbIdentifiers);
}
