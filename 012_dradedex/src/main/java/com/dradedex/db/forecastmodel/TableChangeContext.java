// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import java.util.List;
import org.eclipse.emf.common.util.EList;

public interface TableChangeContext extends ChangeContext  {

    EList<ContextColumn> getColumns();


    String getName();

    void setName(String value);
}
