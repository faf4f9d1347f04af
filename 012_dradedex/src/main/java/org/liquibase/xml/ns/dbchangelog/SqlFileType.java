// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

public interface SqlFileType extends EObject     {

    String getPath();

    void setPath(String value);

    String getStripComments();

    void setStripComments(String value);

    String getSplitStatements();

    void setSplitStatements(String value);

    String getEncoding();

    void setEncoding(String value);

    String getEndDelimiter();

    void setEndDelimiter(String value);

    String getRelativeToChangelogFile();

    void setRelativeToChangelogFile(String value);

    String getDbms();

    void setDbms(String value);
}
