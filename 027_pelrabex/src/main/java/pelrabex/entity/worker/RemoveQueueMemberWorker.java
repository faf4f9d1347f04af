package pelrabex.entity.worker;

import pelrabex.entity.AstServerConnection;

/**
 * Removes a user as member of a queue after the admin UI logged it off from the queue.
 */
public class RemoveQueueMemberWorker extends Thread {
	private AstServerConnection connection;
	private String user;
	private String queue;

	public RemoveQueueMemberWorker(String user, String queue, AstServerConnection connection) {
		this.connection = connection;
		this.user = user;
		this.queue = queue;
	}

	@Override
	public void run() {
		this.connection.removeQueueMember(this.user, this.queue);
	}
}
