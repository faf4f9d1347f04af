// Written for 012_dradedex from its call sites (the EMF model package was not in the sources).
package com.dradedex.db.project;


public interface DelayedCredentialDbDef extends DatabaseDef     {

    CredentialProvider getCredentialProvider();

    void setCredentialProvider(CredentialProvider value);

    String getUsername();

    void setUsername(String value);

    DatabaseDef createDbDef();

    DatabaseDef getOriginal();

    void setOriginal(DatabaseDef value);
}
