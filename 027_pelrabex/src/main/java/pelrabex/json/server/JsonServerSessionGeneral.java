/*
 * Session subtype with two name sets, one for peers and one for queues; each starts with the
 * single entry "all", and HashSet keeps every name once.
 */
package pelrabex.json.server;

import pelrabex.json.objects.peer.Peer;
import pelrabex.json.objects.queue.Queue;

import java.util.HashSet;

public class JsonServerSessionGeneral
        extends JsonServerSession {

    private HashSet<String> peers = new HashSet<String>();
    private HashSet<String> queues = new HashSet<String>();

    public JsonServerSessionGeneral(String sessionId, String[] peerArray, String[] queueArray) {
        super(sessionId);
        peers.add("all");
        queues.add("all");
    }

    public void peerStateChangeg(Peer peer) {

    }

    public void queueStateChanged(Queue queue) {

    }

}
