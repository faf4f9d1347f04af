/*
 * Base for server adapters: keeps the script context it was built with and builds the standard
 * rejection returned for actions the adapter can't handle.
 */
package app.client;

import com.raldanor.api.ScriptContext;
import com.raldanor.core.ActionResult;

public abstract class AdapterBase {
    public final ScriptContext context;

    public AdapterBase(ScriptContext context) {
        this.context = context;
    }

    protected static ActionResult unsupported(String action) {
        return ActionResult.rejected(action + " is not supported by this server adapter yet");
    }
}
