package pelrabex.json.objects.peer;

/**
 * The name part of peer and agent details: user name, first and last name.
 */
public class Name {
	protected String _username;
	protected String _firstname;
	protected String _lastname;

	public void setUsername(String username) {
		this._username = username;
	}

	public String getUsername() {
		return this._username;
	}

	public void setFirstname(String firstname) {
		this._firstname = firstname;
	}

	public String getFirstname() {
		return this._firstname;
	}

	public void setLastname(String lastname) {
		this._lastname = lastname;
	}

	public String getLastname() {
		return this._lastname;
	}
}
