/*
 * Records a snapshot attribute whose "type#id" value points at an object the snapshot lacks: the
 * holding object and attribute, the raw reference, and the referenced type and name. Static
 * helpers test and split such strings with one pattern, and toString renders the record as a
 * message.
 */
package com.dradedex.liquibase.ext.snapshot;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A reference in a saved snapshot ("type#snapshotId") to an object the snapshot does not hold.
 */
public class UnresolvedReference {

    /**
     * Group 1 is a dotted identifier whose parts may not start with a digit, and group 2 is the
     * word characters after a single "#". The anchors reject spaces or a second "#", so
     * "a.b.Table#x1" matches and "Table#" does not.
     */
    private static final Pattern SNAPSHOT_REFERENCE = Pattern.compile("^([A-Za-z_$][\\w$]*(?:\\.[A-Za-z_$][\\w$]*)*)#(\\w+)$");

    private final String objectType;
    private final String objectName;
    private final String attributeName;
    private final String reference;
    private final String referencedType;
    private final String referencedName;

    public UnresolvedReference(String objectType, String objectName, String attributeName, String reference,
                               String referencedType, String referencedName) {
        this.objectType = objectType;
        this.objectName = objectName;
        this.attributeName = attributeName;
        this.reference = reference;
        this.referencedType = referencedType;
        this.referencedName = referencedName;
    }

    public static boolean isSnapshotReference(String value) {
        return value != null && SNAPSHOT_REFERENCE.matcher(value).matches();
    }

    /**
     * The simple class name of the referenced type, e.g. "Schema" for "liquibase.structure.core.Schema#1a".
     */
    public static String extractReferencedType(String reference) {
        Matcher matcher = reference == null ? null : SNAPSHOT_REFERENCE.matcher(reference);
        if (matcher == null || !matcher.matches()) {
            return null;
        }
        String type = matcher.group(1);
        // With no dot, lastIndexOf gives -1, so the whole type is kept: "Table#9" yields "Table".
        return type.substring(type.lastIndexOf('.') + 1);
    }

    public static String extractSnapshotId(String reference) {
        Matcher matcher = reference == null ? null : SNAPSHOT_REFERENCE.matcher(reference);
        return matcher != null && matcher.matches() ? matcher.group(2) : null;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getReference() {
        return reference;
    }

    public String getReferencedType() {
        return referencedType;
    }

    public String getReferencedName() {
        return referencedName;
    }

    @Override
    public String toString() {
        // referencedName is optional; when it is null the quoted name is left out, e.g. "Index
        // 'IX'.table references Table (x.Table#5) which is not in the snapshot".
        return objectType + " '" + objectName + "'." + attributeName + " references " + referencedType
                + (referencedName == null ? "" : " '" + referencedName + "'") + " (" + reference + ") which is not in the snapshot";
    }
}
