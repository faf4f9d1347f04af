/*
 * Uses all PhoneGigaset behaviour unchanged, adding only a constructor.
 */
package pelrabex.entity.phone.gigaset;

import pelrabex.entity.AstPeer;

public class PhoneGigaset_de700 extends PhoneGigaset {
	
	public PhoneGigaset_de700(AstPeer aPeer, String model) {
		super(aPeer, model);
	}
}
