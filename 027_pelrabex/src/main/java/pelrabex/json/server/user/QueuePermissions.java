/*
 * Holds one queue's name with two flags, queue statistics and queue members, which start false and
 * change only through their setters.
 */
package pelrabex.json.server.user;

public class QueuePermissions {
	private String queue;
	private boolean queuestats = false;
	private boolean queuemembers = false;
	public QueuePermissions(String queuename) {
		queue = queuename;
	}
	public void setQueueStats(boolean perm) {
		queuestats = perm;
	}
	public void setQueueMembers(boolean perm) {
		queuemembers = perm;
	}
	public String getQueue() {
		return queue;
	}
	public boolean getQueueStats() {
		return queuestats;
	}
	public boolean getQueueMembers() {
		return queuemembers;
	}
}
