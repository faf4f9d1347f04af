/*
 * Extends the general session, passing null peer and queue arrays, and adds two maps from String
 * keys to HashMap values, both empty after construction.
 */
package pelrabex.json.server;

import java.util.HashMap;

public class JsonServerSessionGeneralUserGroups
        extends JsonServerSessionGeneral {

    private HashMap<String, HashMap> queueTarget;
    private HashMap<String, HashMap> userTarget = new HashMap<String, HashMap>();

    public JsonServerSessionGeneralUserGroups(String sessionId, String[] groupNames) {
        super(sessionId, null, null);

        queueTarget = new HashMap<String, HashMap>();
    }

}
