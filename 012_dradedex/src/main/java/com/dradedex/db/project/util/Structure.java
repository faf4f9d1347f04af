// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project.util;

/**
 * Relative locations inside a project folder.
 */
public class Structure {

    public static final String CHANGELOG_RELPATH = "Changelog/changelog.xml";
    public static final String REPORTS_DIFFCHANGELOGS_FOLDER = "DiffChangelogs";
    public static final String REPORTS_DIFF_FOLDER = "Diff";
}
