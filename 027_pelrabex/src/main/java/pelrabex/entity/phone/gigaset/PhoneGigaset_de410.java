/*
 * Shares PhoneGigaset behaviour but joins the rendered messages into a single space-separated line
 * instead of one line per message.
 */
package pelrabex.entity.phone.gigaset;

import pelrabex.entity.AstPeer;
import pelrabex.entity.DisplayMessage;

import java.util.Arrays;
import java.util.HashSet;

public class PhoneGigaset_de410 extends PhoneGigaset {

	public PhoneGigaset_de410(AstPeer aPeer, String model) {
		super(aPeer, model);
	}

	@Override
	public String getSipMessageDisplay(String baseline) {
		String output = "";
		if(baseline == null) {
			output = "";
		} else {
			DisplayMessage[] msgList = aPeer.getUrgentMessages();
			
			// Normal messages are used only if no urgent message exists.
			if(msgList.length <= 0) {
				msgList = aPeer.getMessages();
			}
			Arrays.sort(msgList);
			HashSet<String> messagehash = new HashSet<String>();
			for(int i=0; i<msgList.length; i++) {
				String currentString = getDisplayMessage(msgList[i]);
				if(currentString != null && currentString.length() > 0) {
					if(messagehash.contains(currentString)) {
						/*
						  Duplikate werden entfernt
						 */
					} else {
						// Duplicates are skipped and each kept text gets one trailing space: A, B,
						// A gives 'A B '.
						output += currentString + " ";
						messagehash.add(currentString);
					}
				}
			}
		}
		
		if(displayNeedsUpdate(output)) {
			return output;
		} else {
			return null;
		}
	}

}
