/*
 * Attaches a credential provider to a database definition, but only when that definition is a
 * DelayedCredentialDbDef.
 */
package com.dradedex.hammer.core.connectionservice;

import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.hammer.core.forecast.ProviderSetter;

public class BasicProviderSetter implements ProviderSetter {

    @Override
    public void setProvider(DatabaseDef database, CredentialProvider provider) {
        // Any other DatabaseDef kind is returned from unchanged, with no error raised.
        if (!(database instanceof DelayedCredentialDbDef)) {
            return;
        }
        ((DelayedCredentialDbDef) database).setCredentialProvider(provider);
    }

}
