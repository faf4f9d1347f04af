package pelrabex.entity.worker;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstServerConnection;

public class UserLoginWorker extends Thread {
	private AstServerConnection connection;
	private String user;
	
	public UserLoginWorker(String user, AstServerConnection connection) {
		this.connection = connection;
		this.user = user;
	}

	@Override
	public void run() {
		String phoneType = null;
		AstPeer peer;
		AstPeer lp;
		String[] em;
		
		if (this.user != null) {
			// Waits 5 seconds before the lookup; an interrupt only shortens the wait.
			try {
				sleep(5000);
			} catch (InterruptedException e) {}
			
			peer = this.connection.getPeer(this.user);
			// A peer not yet in memory is loaded in full; a known peer only gets its phone type
			// refreshed.
			if (peer == null) {
				lp = this.connection.loadPeer(this.user);
				if (lp != null) {
					peer = lp;
					this.connection.loadPickupGroups(peer);
					this.connection.loadUserData(peer);					
					phoneType = this.connection.getPhoneType(peer);
					em = null;
					// Without a phone type, no expansion modules, diversion, CLIR/CLIP or missed
					// calls are loaded.
					if (phoneType != null) {
						em = this.connection.getExpansionModules(peer);
					}
					
					if (phoneType != null) {
						peer.setPhoneType(phoneType);
						peer.addExpansionModules(em);
						peer.setDiversion(this.connection.getDiversion(peer));
						peer.setClir(this.connection.getClir(peer));
						peer.setClip(this.connection.getClip(peer));
						this.connection.reloadMissedCalls(peer.getPeerName());
						peer.setAddress(null, null);
					}
				}
			} else {
				phoneType = this.connection.getPhoneType(peer);
				peer.setPhoneType(phoneType);
			}
		}
	}
}
