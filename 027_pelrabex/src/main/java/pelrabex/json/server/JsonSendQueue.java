/*
 * Runs a background thread that sends queued objects for one JsonSocketConnection in the order
 * they were added, writing each through the connection's writeObject. Callers add with addToSendQ,
 * and run polls the shared Vector until shutdown clears the running flag.
 */
package pelrabex.json.server;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JsonSendQueue
        extends Thread {

    private Vector sendQueue;
    private JsonSocketConnection sock;
    private boolean running = true;

    public JsonSendQueue(JsonSocketConnection sock) {
        sendQueue = new Vector();
        this.sock = sock;
        setName("JsonSocketSendQueue-" + this.sock.getName());

    }

    public void run() {
        while (running) {
            if (sendQueue.isEmpty()) {
                try {
                    // The loop polls with sleep, not wait, so notify does not cut this short; an
                    // object added now is sent after at most about one second.
                    sleep(1000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(JsonSendQueue.class.getName()).log(Level.SEVERE, null, ex);
                }

            } else {
                try {
                    Object object = sendQueue.remove(0);
                    sock.writeObject(object);
                } catch (ArrayIndexOutOfBoundsException ex) {
                }

            }
        }

    }

    public void addToSendQ(Object o) {
        sendQueue.add(o);
    }

    public synchronized void notifyThread() {
        this.notify();
    }

    public synchronized void shutdown() {
        running = false;
        this.notify();

    }
}
