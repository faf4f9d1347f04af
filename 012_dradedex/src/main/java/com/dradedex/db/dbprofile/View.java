// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.dbprofile;

import com.dradedex.db.dbprofile.Column;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface View extends EObject  {

    EList<Column> getColumns();

    String getName();

    void setName(String value);

    String getRemarks();

    void setRemarks(String value);

    String getDefinition();

    void setDefinition(String value);
}
