/*
 * Inherits every PhoneGigaset behaviour; only the constructor is declared.
 */
package pelrabex.entity.phone.gigaset;

import pelrabex.entity.AstPeer;

public class PhoneGigaset_de900 extends PhoneGigaset {
	
	public PhoneGigaset_de900(AstPeer aPeer, String model) {
		super(aPeer, model);
	}
}
