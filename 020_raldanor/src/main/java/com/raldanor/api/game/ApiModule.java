package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;

import app.client.AdapterBase;

/**
 * Base of the api.game modules; the context holder is shared with AdapterBase.
 */
public abstract class ApiModule extends AdapterBase {
    protected ApiModule(ScriptContext context) {
        super(context);
    }
}
