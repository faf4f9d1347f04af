package pelrabex.entity.worker;

import pelrabex.entity.AstServerConnection;

/**
 * Adds a user as member of a queue after the admin UI logged it in to the queue.
 */
public class AddQueueMemberWorker extends Thread {
	private AstServerConnection connection;
	private String user;
	private String queue;

	public AddQueueMemberWorker(String user, String queue, AstServerConnection connection) {
		this.connection = connection;
		this.user = user;
		this.queue = queue;
	}

	@Override
	public void run() {
		this.connection.addQueueMember(this.user, this.queue);
	}
}
