package com.dradedex.hammer.core.forecast;

import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;

/**
 * Sometimes in the course of generating a forecast it becomes necessary to get
 * a dbDef's credentials.
 */
public interface ProviderSetter {

    /**
     * Called when a forecast step needs credentials for dbDef; the implementation decides where to
     * keep the provider.
     */
    void setProvider(DatabaseDef dbDef, CredentialProvider provider);
}
