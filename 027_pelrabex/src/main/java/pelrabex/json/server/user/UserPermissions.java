/*
 * Holds one user's name with two flags, user state and call details, both false until set; the
 * name is fixed at construction.
 */
package pelrabex.json.server.user;

public class UserPermissions {
	private String user;
	private boolean state = false;
	private boolean callDetails = false;
	public UserPermissions(String username) {
		user = username;
	}
	public void setUserState(boolean perm) {
		state = perm;
	}
	public void setCallDetails(boolean perm) {
		callDetails = perm;
	}
	public String getUser() {
		return user;
	}
	public boolean getUserState() {
		return state;
	}
	public boolean getCallDetails() {
		return callDetails;
	}
}
