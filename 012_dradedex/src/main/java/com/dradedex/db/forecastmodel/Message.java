// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.forecastmodel;

import java.util.Date;
import org.eclipse.emf.ecore.EObject;

public interface Message extends EObject  {

    Level getLevel();

    void setLevel(Level value);

    String getText();

    void setText(String value);

    Date getTime();

    void setTime(Date value);
}
