package pelrabex.entity.worker;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstServerConnection;

public class UserLogoutWorker extends Thread {
	private AstServerConnection connection;
	private String user;
	
	public UserLogoutWorker(String user, AstServerConnection connection) {
		this.connection = connection;
		this.user = user;
	}

	@Override
	public void run() {
		AstPeer peer;
		
		// Logout only clears the phone type; the peer stays known to the connection.
		if (this.user != null) {
			peer = this.connection.getPeer(this.user);
			if (peer != null)
				peer.setPhoneType(null);
		}
	}
}
