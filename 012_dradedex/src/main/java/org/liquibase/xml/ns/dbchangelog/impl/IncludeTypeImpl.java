// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog.impl;

import com.dradedex.hammer.model.emf.ModelObjectImpl;
import org.eclipse.emf.ecore.EClass;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.IncludeType;
import org.liquibase.xml.ns.dbchangelog.VersionStrategy;

/**
 * Models including one changelog file. It holds many settings: the file path and original file
 * name and path, author, id, context, labels, creation value and script checksum as Strings; three
 * boxed Boolean flags; an int version; a version strategy; and a nested changelog object. Scalar
 * features go through the inherited get and set under literal names, and the version goes through
 * getInt.
 */
public class IncludeTypeImpl extends ModelObjectImpl implements IncludeType {

    /**
     * The include EClass comes from DbchangelogPackage.eINSTANCE.
     */
    public IncludeTypeImpl() {
        this(DbchangelogPackage.eINSTANCE.getIncludeType());
    }

    protected IncludeTypeImpl(EClass eClass) {
        super(eClass);
    }

    @Override
    public String getAuthor() {
        return get("author");
    }

    @Override
    public void setAuthor(String value) {
        set("author", value);
    }

    /**
     * A nested DatabaseChangeLogType stored as a child feature; this class does not load it from
     * the file path.
     */
    @Override
    public DatabaseChangeLogType getChangelog() {
        return get("changelog");
    }

    @Override
    public void setChangelog(DatabaseChangeLogType value) {
        set("changelog", value);
    }

    @Override
    public String getContext() {
        return get("context");
    }

    @Override
    public void setContext(String value) {
        set("context", value);
    }

    /**
     * The creation value is a String, so no date format is checked here.
     */
    @Override
    public String getCreated() {
        return get("created");
    }

    @Override
    public void setCreated(String value) {
        set("created", value);
    }

    /**
     * The file path is kept as text, and whether it is read relative to the changelog depends on
     * the relativeToChangelogFile flag set below, which callers have to consult.
     */
    @Override
    public String getFile() {
        return get("file");
    }

    @Override
    public void setFile(String value) {
        set("file", value);
    }

    @Override
    public String getId() {
        return get("id");
    }

    @Override
    public void setId(String value) {
        set("id", value);
    }

    @Override
    public String getLabels() {
        return get("labels");
    }

    @Override
    public void setLabels(String value) {
        set("labels", value);
    }

    /**
     * The original file name and path are features separate from file, and setting one does not
     * update the others.
     */
    @Override
    public String getOrigFileName() {
        return get("origFileName");
    }

    @Override
    public void setOrigFileName(String value) {
        set("origFileName", value);
    }

    @Override
    public String getOrigFilePath() {
        return get("origFilePath");
    }

    @Override
    public void setOrigFilePath(String value) {
        set("origFilePath", value);
    }

    /**
     * Boxed Boolean, as are rerunnable and ignore, so each may hold null.
     */
    @Override
    public Boolean getRelativeToChangelogFile() {
        return get("relativeToChangelogFile");
    }

    @Override
    public void setRelativeToChangelogFile(Boolean value) {
        set("relativeToChangelogFile", value);
    }

    @Override
    public Boolean getRerunnable() {
        return get("rerunnable");
    }

    @Override
    public void setRerunnable(Boolean value) {
        set("rerunnable", value);
    }

    /**
     * The checksum is stored and returned as given; nothing here computes or verifies it.
     */
    @Override
    public String getScriptChecksum() {
        return get("scriptChecksum");
    }

    @Override
    public void setScriptChecksum(String value) {
        set("scriptChecksum", value);
    }

    /**
     * Read with getInt rather than the generic get because this getter returns a primitive int,
     * unlike the boxed Boolean getters.
     */
    @Override
    public int getVersion() {
        return getInt("version");
    }

    /**
     * The int argument is autoboxed to an Integer when it is passed to the generic set.
     */
    @Override
    public void setVersion(int value) {
        set("version", value);
    }

    /**
     * The VersionStrategy value goes through the generic get like the other object features.
     */
    @Override
    public VersionStrategy getVersionStrategy() {
        return get("versionStrategy");
    }

    @Override
    public void setVersionStrategy(VersionStrategy value) {
        set("versionStrategy", value);
    }

    /**
     * A boxed flag: null and false are different stored values, and this class does not collapse
     * one into the other.
     */
    @Override
    public Boolean getIgnore() {
        return get("ignore");
    }

    @Override
    public void setIgnore(Boolean value) {
        set("ignore", value);
    }
}
