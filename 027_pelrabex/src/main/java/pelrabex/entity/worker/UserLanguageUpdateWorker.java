package pelrabex.entity.worker;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.userevents.UserLanguageChangedUIEvent;

public class UserLanguageUpdateWorker extends Thread {
	private AstServerConnection connection;
	private UserLanguageChangedUIEvent event;
	
	public UserLanguageUpdateWorker(UserLanguageChangedUIEvent event, AstServerConnection connection) {
		this.connection = connection;
		this.event = event;
	}

	@Override
	public void run() {
		AstPeer peer;
		// Only the user name is null-checked; a null language throws at trim().
		if (this.event.getUser() != null) {
			peer = this.connection.getPeer(this.event.getUser());
			String locale = this.event.getLanguage().trim();
			// An unknown user is skipped, and the trimmed locale is set only on a known peer.
			if (peer != null) peer.setLocale(locale);
		}
	}
}
