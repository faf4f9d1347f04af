/*
 * Serves one accepted client socket on its own thread: it reads newline-delimited JSON messages,
 * dispatches each by type to the listener, and queues the listener's Response to be written back
 * as one JSON line. Writes go through a JsonSendQueue thread that calls writeObject. A keepalive
 * timer runs KeepaliveTestTask every ten seconds and disconnects when no typed message arrived in
 * the last ten seconds. Action requests hand the listener a WorkerTask tied to this connection;
 * when one fails, notifyTaskmaster sends an error Response built from the original message. run
 * ends with disconnect and removal from the listener.
 */
package pelrabex.json.server;

import pelrabex.entity.worker.TaskMaster;
import pelrabex.entity.worker.WorkerTask;
import pelrabex.json.objects.request.Message;
import pelrabex.json.objects.response.Response;
import pelrabex.util.LOGGER;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.Timer;

public class JsonSocketConnection
        extends Thread
        implements TaskMaster {

    private JsonSocketListener theListener;

    private Socket theSocket;
    private boolean running = true;

    private BufferedReader in;
    private BufferedOutputStream out;
    /**
     * Counts IOExceptions in run; any read that completes without exception resets it, and a value
     * of 2 ends the loop.
     */
    private int lastError = 0;
    private int loginFailed = 0;
    private boolean loggedIn = false;

    private ObjectMapper mapper;
    private JsonServerSession session = null;

    private JsonSendQueue senqQ;

    /**
     * Time of the last typed message; processMessage writes it on the reader thread and the
     * keepalive timer thread reads it.
     */
    private Calendar lastEvent;
    private Timer keepaliveTimer;

    public JsonSocketConnection(Socket theSocket, JsonSocketListener theControl) {
        this.theSocket = theSocket;
        this.theListener = theControl;
        this.mapper = new ObjectMapper();
        // Generators from this factory leave their output target open after writing a value.
        mapper.getFactory().disable(JsonGenerator.Feature.AUTO_CLOSE_TARGET);
        // Every string this mapper writes turns a double quote into the four-character sequence
        // from CustomCharacterEscapes.
        mapper.getFactory().setCharacterEscapes(new CustomCharacterEscapes());
        setName("JsonSocketConnection-" + this.theSocket.getRemoteSocketAddress().toString());
        // The send queue names itself from this thread's name, so setName must run first.
        senqQ = new JsonSendQueue(this);
        senqQ.start();
        // Daemon timer, so it does not keep the JVM alive; the first check runs after 10 s and
        // then every 10 s.
        this.keepaliveTimer = new Timer("KeepaliveTimer-" + this.getName(), true);
        lastEvent = Calendar.getInstance();
        keepaliveTimer.schedule(new KeepaliveTestTask(this), 10000, 10000);
    }

    /**
     * Can be called from the keepalive timer thread and again at the end of run. Closing the
     * socket makes a blocked readLine fail, and with running already false the loop ends. A second
     * call on a closed socket lands in the IOException branch and is only logged.
     */
    public void disconnect() {
        senqQ.shutdown();
        keepaliveTimer.cancel();
        running = false;
        try {
            theSocket.shutdownInput();
            theSocket.shutdownOutput();
            theSocket.close();
        } catch (IOException e) {
            LOGGER.out(2, "Socket closing error", this);
        }
        LOGGER.out(4, "SocketConnection closed", this);

    }

    /**
     * Clears the flag and interrupts the thread; the loop sees the flag once the current readLine
     * returns or times out after 10 s.
     */
    public synchronized void stopit() {
        running = false;
        this.interrupt();
    }

    public boolean isRunning() {
        return running;
    }

    public Calendar getLastEventTime() {
        return lastEvent;
    }

    public void run() {

        try {
            in = new BufferedReader(new InputStreamReader(
                            theSocket.getInputStream()));
            out = new BufferedOutputStream(theSocket.getOutputStream());

        } catch (IOException ie) {
            LOGGER.out(1, "Can not initialise Streams.", this);
            disconnect();
        }
        // only allowed hosts and localhost may stay connected
        if (!theListener.getPelrabex().isAvailable(theSocket.getInetAddress().toString().replace("/", ""))) {
            if (!theSocket.getInetAddress().toString().replace("/", "").equals("127.0.0.1")) {
                running = false;
                LOGGER.out(1, "Connection from " + theSocket.getInetAddress().toString().replace("/", "") + " refused", this);
            } else {
                LOGGER.out(6, "Connection to " + theSocket.getInetAddress().toString().replace("/", ""), this);
            }
        } else {
            LOGGER.out(6, "Connection to " + theSocket.getInetAddress().toString().replace("/", ""), this);
        }
        try {
            // With a 10 s read timeout, a client silent that long hits SocketTimeoutException,
            // which ends the connection, so clients must send something, such as PING, more often
            // than that.
            theSocket.setSoTimeout(10 * 1000);
        } catch (SocketException e) {
            LOGGER.out(3, e.toString(), this);
        }

        while (running && theSocket.isConnected()) {
            Object object = null;
            try {
                // Each line must hold one complete JSON Message. A null line at end of stream is
                // not treated as an error, and the loop goes round again.
                String inLine = in.readLine();
                if (inLine != null) {
                    Message fromObject = mapper.readValue(inLine, Message.class);
                    if (fromObject != null) {
                        processMessage(fromObject);
                    }
                }
                // Reached only when the read and any processing finish without exception. Parse
                // and mapping errors skip this reset but do not add to the count: an IO error,
                // then a parse error, then another IO error gives lastError 2 and ends the loop.
                lastError = 0;
            } catch (JsonParseException e) {
                LOGGER.out(3, "Error parsing inputstream from json client", this);
                LOGGER.out(3, e.toString(), this);
            } catch (JsonMappingException e) {
                LOGGER.out(3, "Failed to map object from json client", this);
                LOGGER.out(3, e.toString(), this);
            } catch (SocketTimeoutException e) {
                LOGGER.out(3, "Socket Timeout", this);
                running = false;
                LOGGER.out(3, e.toString(), this);
            } catch (IOException e) {
                LOGGER.out(3, "IO error while reading from json client", this);
                LOGGER.out(3, e.toString(), this);
                lastError++;
            }
            if (lastError >= 2) {
                running = false;

            }
        }// end of Running loop
        // Runs on every exit from the loop, including refusal, timeout and repeated IO errors, and
        // then the listener drops this connection.
        disconnect();
        theListener.removeSocketConection(this);

    }

    /**
     * Synchronized, so writes from different threads never interleave within a line. Each object
     * becomes one JSON line followed by a newline, matching the line-by-line reading in run. After
     * logging, it returns false on any serialization or IO failure, or once output is shut down.
     */
    public synchronized boolean writeObject(Object object) {
        if (theSocket.isOutputShutdown() == false) {
            try {

                byte[] wire = mapper.writeValueAsBytes(object);
                out.write(wire);
                out.write("\n".getBytes());
                // Flushes per object, so a reply reaches the client without waiting for the buffer
                // to fill.
                out.flush();
                return true;
            } catch (JsonGenerationException ex) {
                LOGGER.out(3, ex.toString(), this);
                return false;
            } catch (JsonMappingException ex) {
                LOGGER.out(3, ex.toString(), this);
                return false;
            } catch (IOException ex) {
                LOGGER.out(3, ex.toString(), this);
                return false;
            } catch (ArrayIndexOutOfBoundsException ex) {
                LOGGER.out(3, ex.toString(), this);
                return false;
            }
        } else {
            LOGGER.out(3, "Not connected anymore", this);
            return false;
        }
    }

    public JsonSocketListener getSocketListener() {
        return theListener;
    }

    private boolean handleRequest(Message request) {
        if (request.getType() == null) {
            LOGGER.out(3, "Request from jsonclient does not contain a type", this);
            return false;
        }
        return false;
    }

    /**
     * Dispatches by message type; a message without a type is ignored and does not count as
     * activity for the keepalive check.
     */
    public void processMessage(Message incomingMessage) {
        String msgType = incomingMessage.getType();
        if (msgType == null) {
            return;
        }
        Response response = null;
        // Any typed message, PING included, refreshes the keepalive time before dispatch.
        lastEvent = Calendar.getInstance();
        // Matching ignores case and surrounding spaces, so " ping " becomes PING.
        msgType = msgType.trim().toUpperCase();
        // The task carries the type as key and the original message as result, so notifyTaskmaster
        // can address an error reply; only the action branches pass it to the listener.
        WorkerTask wt = new WorkerTask(this);
        wt.setKey(msgType);
        wt.setLabel(incomingMessage.getPubid());
        wt.setResult(incomingMessage);
        // PING only refreshes lastEvent, and no reply is sent.
        if (msgType.equals("PING")) {
            LOGGER.out(6, "RECEIVED KEEPALIVE", this);
            return;
        } else if (msgType.equals("QUEUELIST")) {
            response = theListener.getQueueList(incomingMessage.getUserid());
        } else if (msgType.equals("QUEUESTATELIST")) {
            response = theListener.getQueueStatsList(incomingMessage.getUserid());
        } else if (msgType.equals("AGENTQUEUEADDACTION")) {
            String agentid = incomingMessage.requestValue("agentid");
            String queueid = incomingMessage.requestValue("queueid");
            response = theListener.addAgentToQueue(incomingMessage.getUserid(), agentid, queueid, wt);
        } else if (msgType.equals("AGENTQUEUEREMOVEACTION")) {
            String agentid = incomingMessage.requestValue("agentid");
            String queueid = incomingMessage.requestValue("queueid");
            response = theListener.removeAgentToQueue(incomingMessage.getUserid(), agentid, queueid, wt);
        } else if (msgType.equals("AGENTQUEUEMOVEACTION")) {
            String agentid = incomingMessage.requestValue("agentid");
            String leftqueueid = incomingMessage.requestValue("leftqueueid");
            String joinqueueid = incomingMessage.requestValue("joinqueueid");
            response = theListener.moveAgentQueue(incomingMessage.getUserid(), agentid, leftqueueid, joinqueueid, wt);
        } else if (msgType.equals("AGENTDETAILLIST")) {
            response = theListener.getAgentList(incomingMessage.getUserid());
        } else if (msgType.equals("AGENTSTATELIST")) {
            response = theListener.getAgentStateList(incomingMessage.getUserid());
        } else if (msgType.equals("HANGUPCHANNEL")) {
            String channel = incomingMessage.requestValue("channel");
            response = theListener.hangupQueueChannel(incomingMessage.getUserid(), channel, wt);
        } else if (msgType.equals("AGENTLOGOUT")) {
            String agentid = incomingMessage.requestValue("agentid");
            response = theListener.logoutAgent(incomingMessage.getUserid(), agentid, wt);
        } else if (msgType.equals("SPYCHAN")) {
            String agentid = incomingMessage.requestValue("peer");
        } else if (msgType.equals("AGENTPAUSEUNPAUSE")) {
            String agentid = incomingMessage.requestValue("agentid");
            String pause = incomingMessage.requestValue("pause");
            response = theListener.pauseUnpauseAgent(incomingMessage.getUserid(), agentid, pause, wt);
        } else if (msgType.equals("AGENTSPY")) {
            String agentid = incomingMessage.requestValue("agentid");
            response = theListener.spyAgent(incomingMessage.getUserid(), agentid, wt);
        } else if (msgType.equals("PEERDETAILLIST")) {
            response = theListener.getPeerDetailList(incomingMessage.getUserid());
        } else if (msgType.equals("PEERSTATELIST")) {
            response = theListener.getPeerStateList(incomingMessage.getUserid());
        }
        // Unmatched types and null results from the listener send nothing. Otherwise the reply
        // copies the pubid, the userid and the untrimmed type as sent, so the client can pair it
        // with its request.
        if (response != null) {
            response.setPubid(incomingMessage.getPubid());
            response.setUserid(incomingMessage.getUserid());
            response.setType(incomingMessage.getType());
            this.addToSendQ(response);
        }
    }

    /**
     * Hands the object to the send thread, which writes it after every object queued earlier.
     */
    public void addToSendQ(Object o) {
        senqQ.addToSendQ(o);
        senqQ.notifyThread();
    }

    @Override
    public void notifyTaskmaster(String result, boolean success, WorkerTask theWorker) {
        if (theWorker.getKey() == null || theWorker.getKey().length() <= 0) {
            return;
        }
        if (success) {
            return;
        }
        Message msg = null;
        try {
            msg = (Message) theWorker.getResult();
        } catch (ClassCastException cce) {
            return;
        }
        Response response = new Response();
        if (msg != null) {
            response.setPubid(msg.getPubid());
            response.setUserid(msg.getUserid());
            response.setType(msg.getType());
            response.setDone(false);
            response.setErrormessage(result);
            this.addToSendQ(response);
        }
    }

}
