// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project;

import java.util.Collection;

/**
 * Expands property expressions in the names of database objects.
 */
public interface PropertyExpander {

    Collection<String> expandPropertyExpressions(Object databaseObject, Collection<String> unexpanded);
}
