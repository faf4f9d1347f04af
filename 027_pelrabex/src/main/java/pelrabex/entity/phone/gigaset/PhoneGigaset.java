/*
 * Adapts the generic phone to Gigaset handsets, which keep no freely programmable buttons of their
 * own. Softkeys named like f1 become pickup or group-pickup buttons on the peer. Display text is
 * built from the peer's messages through getDisplayMessage, which hands each message type to its
 * own describeFor. The result is sent as plain text unless displayNeedsUpdate rejects it. Button
 * changes reach the handset only as a SIP NOTIFY check-sync event sent through the host's manager
 * client.
 */
package pelrabex.entity.phone.gigaset;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstQueue;
import pelrabex.entity.DisplayMessage;
import pelrabex.entity.RoutingProfileManager;
import pelrabex.entity.buttontypes.PhoneButton;
import pelrabex.entity.buttontypes.PhoneButtonCallList;
import pelrabex.entity.buttontypes.PhoneButtonGroupPickup;
import pelrabex.entity.buttontypes.PhoneButtonNull;
import pelrabex.entity.buttontypes.PhoneButtonPickup;
import pelrabex.entity.buttontypes.PhoneButtonType;
import pelrabex.entity.phone.Phone;
import pelrabex.entity.profile.Softkey;
import pelrabex.entity.state.InvalidLicenseMessage;
import pelrabex.util.LOGGER;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.asteriskjava.manager.action.SipNotifyAction;

public abstract class PhoneGigaset extends Phone {
	
	/**
	 * Anchored at both ends, so the lazy group still takes every digit after the leading f; 'f12'
	 * yields '12', while 'fx' or 'F1' do not match.
	 */
	public static final Pattern PAT_KEYNUM = Pattern.compile("^f(\\d+?)$");
	/**
	 * Variables attached to TEXT messages through getContentVarMap; filled once in the constructor
	 * and shared by every message this phone sends.
	 */
	private final Map<String, String> messageVars = new HashMap<String, String>();

	public PhoneGigaset(AstPeer aPeer, String model) {
		super(aPeer, model);
		messageVars.put("Content-Type", "text/plain");
	}

	@Override
	protected void makeButtonsFromSoftkeys() {
		// A null softkey table creates no buttons at all.
		if(softkeys != null) {
			Enumeration<Softkey> softkeysEnum = softkeys.elements();
			while(softkeysEnum.hasMoreElements()) {
				Softkey currentSoftkey = softkeysEnum.nextElement();
				String buttonFXName = currentSoftkey.getKeyName();
				Matcher matcher = PAT_KEYNUM.matcher(buttonFXName);
				if(!matcher.matches()) continue;
				String buttonNumberStr = matcher.group(1);
				int buttonNumber = -1;
				try {
					// Parsing and printing again drops leading zeros, so 'f007' becomes button
					// '7'; digits beyond int range throw, and that softkey is skipped.
					buttonNumberStr = Integer.toString(Integer.parseInt(buttonNumberStr));
				} catch(NumberFormatException nfe) {
					continue;
				}
				String label = currentSoftkey.getParameter();
				String parameter = "";
				// Without a parameter the button gets an empty target instead of null; otherwise
				// wildcards in it are substituted first.
				if(label != null) {
					parameter = wildcardFindReplace(label);
				}
				LOGGER.out(5, "New key " + aPeer.getPeerName() + " " + currentSoftkey.getFunction(), this);
				// Only the fext and fgpickup functions create buttons; softkeys with any other
				// function are passed over.
				if(currentSoftkey.getFunction().equals("fext")) {
					aPeer.createButton(buttonNumberStr, parameter, PhoneButtonType.PICKUP, currentSoftkey.getLabel());
				} else if(currentSoftkey.getFunction().equals("fgpickup")) {
					aPeer.createButton(buttonNumberStr, parameter, PhoneButtonType.GROUPPICKUP, currentSoftkey.getLabel());
				}
			}
		}
	}

	@Override
	public String getButtonSet(PhoneButton button) {
		// Only placeholder buttons reach the Gigaset mapping, and that mapping yields null, as
		// does every other button type.
		if(button instanceof PhoneButtonNull) {
			return getGigasetButtonSet((PhoneButtonNull) button);
		}
		return null;
	}

	private String getGigasetButtonSet(PhoneButtonNull buttonNull) {
		return null;
	}

	@Override
	public void sendButtonSetToPhone(PhoneButton button) {
		// A call-list button triggers a check-sync notify with service calllist, but only when
		// getButtonSet produced something for it.
		if(button instanceof PhoneButtonCallList) {
			if(getButtonSet(button) != null) {
				sendNotifyAction("calllist");
			}
		}
	}

	@Override
	public void sendAllButtons(PhoneButton[] buttons, boolean reset) {
		// Eigenstaendige Buttons nicht unterstuetzt
	}

	@Override
	@SuppressWarnings("deprecation")
	public String getDisplayMessage(DisplayMessage message) {
		// Dispatches on the runtime type; messages of any other type map to an empty string, which
		// getSipMessageDisplay drops.
		if(message instanceof PhoneButtonPickup) {
			return getGigasetDisplayMessage((PhoneButtonPickup) message);
		} else if(message instanceof PhoneButtonGroupPickup) {
			return getGigasetDisplayMessage((PhoneButtonGroupPickup) message);
		} else if(message instanceof AstQueue) {
			return getGigasetDisplayMessage((AstQueue) message);
		} else if(message instanceof InvalidLicenseMessage) {
			return getGigasetDisplayMessage((InvalidLicenseMessage) message);
		} else if(message instanceof RoutingProfileManager) {
			return getGigasetDisplayMessage((RoutingProfileManager) message);
		}
		
		return "";
	}
	
	@Override
	public String getSipMessageDisplay(String baseline) {
		String output = "";
		// A null baseline yields an empty text, which still goes through displayNeedsUpdate, so
		// cleanupDisplay can blank the display.
		if(baseline == null) {
			output = "";
		} else {
			DisplayMessage[] msgList = aPeer.getUrgentMessages();
			
			// Urgent messages, when present, replace the normal list entirely rather than being
			// merged with it.
			if(msgList.length <= 0) {
				msgList = aPeer.getMessages();
			}
			// Sorting uses the messages' natural order, so every DisplayMessage here must be
			// Comparable.
			Arrays.sort(msgList);
			// Keeps the first occurrence of each rendered string: texts A, B, A give A and B on
			// two lines, each ending in a newline.
			HashSet<String> messagehash = new HashSet<String>();
			for(int i=0; i<msgList.length; i++) {
				String currentString = getDisplayMessage(msgList[i]);
				if(currentString != null && currentString.length() > 0) {
					if(messagehash.contains(currentString)) {
						/*
						  Duplikate werden entfernt
						 */
					} else {
						output += currentString + "\n";
						messagehash.add(currentString);
					}
				}
			}
		}
		
		// Returns null when displayNeedsUpdate rejects the text, so callers can tell there is
		// nothing new to send.
		if(displayNeedsUpdate(output)) {
			return output;
		} else {
			return null;
		}
	}
	
	@Override
	protected Map<String, String> getContentVarMap(ContentType cType) {
		// Only TEXT content carries variables; other content types get null.
		switch(cType) {
		case TEXT:
			return messageVars;
		default:
			return null;
		}
	}

	@Override
	public void cleanupDisplay() {
		// The array holds null when the empty text needs no update.
		sendMessage(new String[] {getSipMessageDisplay(null)}, ContentType.TEXT);
	}
	
	private String getGigasetDisplayMessage(PhoneButtonGroupPickup msg) {
		return msg.describeFor(aPeer);
	}

	private String getGigasetDisplayMessage(PhoneButtonPickup msg) {
		return msg.describeFor(aPeer);
	}

	protected String getGigasetDisplayMessage(AstQueue msg) {
		return msg.describeFor(aPeer);
	}

	protected String getGigasetDisplayMessage(RoutingProfileManager msg) {
		return msg.describeFor(aPeer);
	}
	
	protected String getGigasetDisplayMessage(InvalidLicenseMessage msg) {
		return msg.describeFor(aPeer);
	}
	
	private boolean sendNotifyAction(String content) {
		if(content == null) return false;
		// The NOTIFY targets the peer's SIP channel and carries check-sync;pbx-service= followed
		// by the content as its Event header.
		SipNotifyAction sipNotifyAction = new SipNotifyAction("SIP/" + aPeer.getPeerName());
		sipNotifyAction.setVariable("Event", "check-sync;pbx-service=" + content);
		// Without a host or manager client nothing is sent and false is returned; otherwise the
		// result of sending with a timeout of 1 is returned.
		if(aPeer.getHost() == null || aPeer.getHost().getManagerClient() == null) {
			return false;
		}
		return aPeer.getHost().getManagerClient().sendActionWithTimeout(sipNotifyAction, 1L);
	}
}
