// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

/**
 * Describes one include entry as an EMF object: the file it points at, where that file came from,
 * the change log parsed from it, and its identity, filter, checksum and version settings. Each
 * value is read and written through a getter and setter pair.
 */
public interface IncludeType extends EObject     {

    String getAuthor();

    void setAuthor(String value);

    DatabaseChangeLogType getChangelog();

    void setChangelog(DatabaseChangeLogType value);

    String getContext();

    void setContext(String value);

    String getCreated();

    void setCreated(String value);

    String getFile();

    void setFile(String value);

    String getId();

    void setId(String value);

    String getLabels();

    void setLabels(String value);

    String getOrigFileName();

    void setOrigFileName(String value);

    String getOrigFilePath();

    void setOrigFilePath(String value);

    Boolean getRelativeToChangelogFile();

    void setRelativeToChangelogFile(Boolean value);

    Boolean getRerunnable();

    void setRerunnable(Boolean value);

    String getScriptChecksum();

    void setScriptChecksum(String value);

    /**
     * Version is a primitive int, so unlike the Boolean flags here it cannot be null and has no
     * unset state.
     */
    int getVersion();

    void setVersion(int value);

    VersionStrategy getVersionStrategy();

    void setVersionStrategy(VersionStrategy value);

    Boolean getIgnore();

    void setIgnore(Boolean value);
}
