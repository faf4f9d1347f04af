/*
 * Map of users keyed by ID, in which the first user stored under an ID is the one kept.
 */
package cl.selravik.fingerprints.Model;

import java.util.HashMap;
import java.util.Map;

public class UserList{

    private Map<String,User> users = null;

    public UserList() {
        users = new HashMap<String, User>();
    }

    public void set(String userID,User user){
        try {
            // A repeated userID is ignored rather than replaced, so a later set() call cannot
            // overwrite an existing entry.
            if(!users.containsKey(userID)){
                users.put(userID, user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the internal map itself, so changes made through it alter this list.
     */
    public Map<String, User> getAll() {
		return users;
	}

    public User get(String userID) {
		return users.get(userID);
	}

    public boolean exists(String userID){
        return users.containsKey(userID);
    }

    public int size(){
        return users.size();
    }

}
