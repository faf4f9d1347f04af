/*
 * Caller identity made of a number and a name, both null until set; the constructor does nothing
 * beyond default field initialisation.
 */
package pelrabex.json.objects.channel;

public class Callerid {
	private String _number;
	private String _name;

	public Callerid() {

	}

	public String getNumber() {
		return this._number;
	}

	public String getName() {
		return this._name;
	}

	public void setNumber(String number) {
		this._number = number;
	}

	public void setName(String name) {
		this._name = name;
	}
}
