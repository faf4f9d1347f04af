/*
 * Accepts client connections on a server socket and hands each to a new SocketConnection thread,
 * keeping them in a synchronized Vector. connect opens the socket and starts this thread.
 * disconnect clears running, closes the socket and stops each tracked connection. Connections
 * remove themselves when their run ends.
 */
package pelrabex.server;

import pelrabex.PelraBex;
import pelrabex.util.LOGGER;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public class SocketListener extends Thread {
    private PelraBex AButtond;
    private ServerSocket Server;
    private int port;
    private int backlog;
    private String host;
    private boolean running = true;
    
    private Vector<SocketConnection> connections = new Vector<SocketConnection>();
    
    public SocketListener(PelraBex parent,int port, int backlog, String host)
    {
        this.AButtond = parent;
        this.port = port;
        this.backlog = backlog;
        this.host = host;
        setName("SocketListener");
    }
    
    public boolean connect()
    {
            boolean result = true;
            try 
            {
                // The socket is bound on all local addresses with the given port and backlog. The
                // thread starts only if this succeeds, so a false return means run never begins.
                Server = new ServerSocket(port,backlog);
                start();//Starts a thread here
            } 
            catch (IOException ex) 
            {
                LOGGER.out(1, "Error while creating ServerSocket.", this);
                result = false;
            }
            return result;
    }
    public void disconnect()
    {
        running = false;
        try 
        {
            // Closing the server socket makes a blocked accept throw, which lets run re-check the
            // cleared flag and leave its loop.
            Server.close();
            for (SocketConnection sc : connections)
            {
                sc.stopit();
            }
        } 
        catch (IOException ex) 
        {
            LOGGER.out(1, "Error while closing SocketListener.", this);
        }
    }
    private void addSocketConnection(Socket s)
    {
            SocketConnection sc = new SocketConnection(s,this);
            connections.add(sc);
            sc.start();
    }
    public void removeSocketConection(SocketConnection sc)
    {
            connections.remove(sc);
    }
    @Override
    public void run()
    {
            while (running) 
            {
                try {
                    addSocketConnection(Server.accept());
                } catch (Exception ex) {
                    LOGGER.out(1, "Error received while Waiting for a socket", this);
                }
        }
        if (!running)
        {
            LOGGER.out(4, "Do not worry, it is just a shutdown-call", this);
        }
    }
    public PelraBex getPelrabex()
    {
       return AButtond;
    }
    public int getConnectionsSize()
    {
        return connections.size();
    }
}
