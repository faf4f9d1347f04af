package com.dradedex.liquibase.ext.flow.provider;

import java.io.IOException;
import java.io.InputStream;

import liquibase.configuration.core.DefaultsFileValueProvider;

/**
 * The defaults file an action names in its globalArgs; it ranks above the defaults file of the flow
 * command itself.
 */
public class ActionDefaultsFileValueProvider extends DefaultsFileValueProvider {

    public ActionDefaultsFileValueProvider(InputStream stream, String descriptiveName) throws IOException {
        super(stream, descriptiveName);
    }

    @Override
    public int getPrecedence() {
        return super.getPrecedence() + 1;
    }
}
