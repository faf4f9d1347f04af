/*
 * Builds display text for Polycom phones from the peer's messages and hands it over as a file
 * rather than a SIP message. sendMessage renders each message through getDisplayMessage and queues
 * a write of the peer's .display file in its data directory. getSipMessageDisplay returns its
 * input unchanged, and cleanupDisplay rewrites the file from the current message list. Diversion
 * and missed-call texts are assembled here from the locale's default resource bundle; other
 * message types describe themselves through describeFor.
 */
package pelrabex.entity.phone.polycom;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstQueue;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.DisplayMessage;
import pelrabex.entity.RoutingProfileManager;
import pelrabex.entity.phone.Phone;
import pelrabex.entity.state.DND;
import pelrabex.entity.state.Diversion;
import pelrabex.entity.state.InvalidLicenseMessage;
import pelrabex.entity.state.MissedCalls;
import pelrabex.entity.threads.WriterJob;

import java.io.File;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

public class PhonePolycom extends Phone {
	Pattern patfkey = Pattern.compile("^f0{0,2}(\\d+?)$");
	
	public PhonePolycom(AstPeer aPeer, String model) {
		super(aPeer, model);
	}
	
	@Override
	public void cleanupDisplay() {
		// sendMessage ignores the text passed in; the file is always rebuilt from the peer's
		// messages.
		sendMessage(
				new String[] {getSipMessageDisplay(null)},
				aPeer.getHost().getServerConnection()
				);
	}

	@Override
	@SuppressWarnings("deprecation")
	public String getDisplayMessage(DisplayMessage message) {
		// Unknown message types give null, which sendMessage skips.
		if(message instanceof Diversion) {
			return getPolycomDisplayMessage((Diversion) message);
		} else if(message instanceof DND) {
			return getPolycomDisplayMessage((DND) message);
		} else if(message instanceof AstQueue) {
			return getPolycomDisplayMessage((AstQueue) message);
		} else if(message instanceof MissedCalls) {
			return getPolycomDisplayMessage((MissedCalls) message);
		} else if(message instanceof InvalidLicenseMessage) {
			return getPolycomDisplayMessage((InvalidLicenseMessage) message);
		} else if(message instanceof RoutingProfileManager) {
			return getPolycomDisplayMessage((RoutingProfileManager) message);
		}
		
		return null;
	}
	
	protected String getPolycomDisplayMessage(Diversion msg) {
		// Chooses the text by which diversion types are non-zero: neither gives null, equal types
		// show one label, only internal or only external adds an int or ext marker to that label,
		// and two different non-zero types show int/ext with the aktiv text.
		if(msg.getInternalType() == 0 && msg.getExternalType() == 0) {
			return null;
		} else if(msg.getExternalType() == msg.getInternalType()) {
			if(msg.getExternalType() != 0) {
				return ResourceBundle.getBundle("pelrabex/properties/default", aPeer.getLocale()).getString("Umleitung")+": "+msg.getLabel(msg
						.getExternalType());
			} else {
				return null;
			}
		} else {
			if(msg.getExternalType() == 0 && msg
					.getInternalType() != 0) {
				return ResourceBundle.getBundle("pelrabex/properties/default", aPeer.getLocale()).getString("Umleitung")+"("+
					ResourceBundle.getBundle("pelrabex/properties/default", aPeer.getLocale()).getString("int")+
					"): "+msg
						.getLabel(msg
								.getInternalType());
			} else if(msg.getInternalType() ==
				0 && msg
						.getExternalType() !=
					0) {
				return ResourceBundle.getBundle("pelrabex/properties/default", aPeer.getLocale()).getString("Umleitung")+"("+
						ResourceBundle.getBundle("pelrabex/properties/default", aPeer.getLocale()).getString("ext")+
						"): "+msg
							.getLabel(msg
									.getExternalType());
			} else if(msg.getInternalType() !=
				0 && msg
						.getExternalType() !=
					0) {
			return ResourceBundle.getBundle("pelrabex/properties/default", aPeer.getLocale()).getString("Umleitung")+"("+
					ResourceBundle.getBundle("pelrabex/properties/default", aPeer.getLocale()).getString("int")+
					"/"+ResourceBundle.getBundle("pelrabex/properties/default", aPeer.getLocale()).getString("ext")+
					"): "+ResourceBundle.getBundle("pelrabex/properties/default", aPeer.getLocale()).getString("aktiv");
			} else {
				return null;
			}
		}
	}
	
	protected String getPolycomDisplayMessage(DND msg) {
		return msg.describeFor(aPeer);
	}

	protected String getPolycomDisplayMessage(AstQueue msg) {
		return msg.describeFor(aPeer);
	}
	
	protected String getPolycomDisplayMessage(MissedCalls msg) {
		// The pending count is appended only when positive: diversion count 3 with pending 2 gives
		// the Verpasste_Anrufe text then ': 3/2', and pending 0 gives ': 3'.
		if(aPeer.getPendingCount() > 0) {
			return ResourceBundle.getBundle("pelrabex/properties/default", aPeer.getLocale()).getString("Verpasste_Anrufe")+": "+aPeer.getDiversionCount()+"/"+aPeer.getPendingCount();
		} else {
			return ResourceBundle.getBundle("pelrabex/properties/default", aPeer.getLocale()).getString("Verpasste_Anrufe")+": "+aPeer.getDiversionCount();
		}
	}

	protected String getPolycomDisplayMessage(InvalidLicenseMessage msg) {
		return msg.describeFor(aPeer);
	}

	protected String getPolycomDisplayMessage(RoutingProfileManager msg) {
		return msg.describeFor(aPeer);
	}

	@Override
	public String getSipMessageDisplay(String baseline) {
		return baseline;
	}

	public void sendMessage(String settings[],
			AstServerConnection aServerConnection) {
		String text = "";
		String displaycentered = "";
		File dataDir = aPeer.getDataDirectory();
		// Without a data directory nothing is written.
		if(dataDir == null) return;
		
		// Unlike the Gigaset variants, urgent messages are not consulted and duplicate texts are
		// kept.
		DisplayMessage[] msgList = aPeer.getMessages();

		Arrays.sort(msgList);
		for(int i=0; i<msgList.length; i++) {
			text = getDisplayMessage(msgList[i]);
			if(text != null && text.length() > 0) {
				displaycentered += text+"\n";
			}
		}
		// Each non-empty message becomes one line, and the extra newline leaves a blank line at
		// the end; getBytes uses the platform default charset.
		File file = new File(dataDir, aPeer.getPeerName()+".display");
		displaycentered += "\n";
		WriterJob wj = new WriterJob(file, displaycentered.getBytes());
		try {
			// The write is queued on the host's own server connection, not on the
			// aServerConnection argument; a missing host or connection raises
			// NullPointerException, which silently drops the write.
			aPeer.getHost().getServerConnection().addWriterJob(wj);
		} catch(NullPointerException e) {
			// ignored
		}
	}
}
