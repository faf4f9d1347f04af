package pelrabex.entity.worker;

import pelrabex.entity.AstQueue;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.state.QueueDiversion;
import pelrabex.entity.userevents.QueueDiversionUIEvent;

/**
 * Applies a queue diversion from a UI event to the in-memory queue and does nothing if the queue,
 * internal or external code is null.
 */
public class QueueDiversionUpdateWorker extends Thread {
	private AstServerConnection connection;
	private QueueDiversionUIEvent event;

	public QueueDiversionUpdateWorker(QueueDiversionUIEvent event, AstServerConnection connection) {
		this.connection = connection;
		this.event = event;
	}

	@Override
	public void run() {
		AstQueue queue;
		QueueDiversion qd;
		int iDivert = 0;
		int eDivert = 0;
		String sDest = "";
		String vDest = "";
		
		if (this.event.getQueue() != null && this.event.getInternal() != null && this.event.getExternal() != null) {
			// Null destinations stay as empty strings, so QueueDiversion never gets null for them.
			if (this.event.getStd() != null) sDest = this.event.getStd();
			if (this.event.getVar() != null) vDest = this.event.getVar();
			iDivert = this.parseDiversionCode(this.event.getInternal());
			eDivert = this.parseDiversionCode(this.event.getExternal());
		
			queue = this.connection.getQueue(this.event.getQueue());
			if (queue != null) {
				// Both codes 0 ("no" or unknown) clear the diversion instead of storing an empty
				// one.
				if (iDivert == 0 && eDivert == 0) {
					queue.setDiversion((QueueDiversion) null);
				} else {
					qd = new QueueDiversion(queue, iDivert, eDivert, sDest, vDest);
					queue.setDiversion(qd);
				}
			}
		}
	}
	
	/**
	 * Maps a diversion keyword to its numeric code; any unknown keyword returns 0, the same as
	 * "no". Example: "trl" gives 3 and "std" gives 5.
	 */
	private int parseDiversionCode(String iDiversion) {
		int iDivert = 0;
		
		if (iDiversion.equals("no")) iDivert = 0;
		else if (iDiversion.equals("std")) iDivert = 5;
		else if (iDiversion.equals("var")) iDivert = 6;
		else if (iDiversion.equals("vml")) iDivert = 1;
		else if (iDiversion.equals("ano")) iDivert = 2;
		else if (iDiversion.equals("trl")) iDivert = 3;
		else if (iDiversion.equals("par")) iDivert = 4;
		
		return iDivert;
	}
}
