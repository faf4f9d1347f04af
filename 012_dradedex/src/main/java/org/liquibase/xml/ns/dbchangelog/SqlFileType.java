// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package org.liquibase.xml.ns.dbchangelog;

import org.eclipse.emf.ecore.EObject;

public interface SqlFileType extends EObject     {

    String getPath();

    void setPath(String value);

    Boolean getStripComments();

    void setStripComments(Boolean value);

    Boolean getSplitStatements();

    void setSplitStatements(Boolean value);

    String getEncoding();

    void setEncoding(String value);

    String getEndDelimiter();

    void setEndDelimiter(String value);

    Boolean getRelativeToChangelogFile();

    void setRelativeToChangelogFile(Boolean value);

    String getDbms();

    void setDbms(String value);
}
