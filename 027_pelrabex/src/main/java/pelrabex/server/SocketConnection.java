/*
 * Serves one accepted client socket on its own thread. run sends a welcome, checks the client
 * address through the listener's PelraBex, then reads lines and answers each with OK or an error
 * code from CommandHandler; it handles quit and help itself. The loop is driven by the running
 * flag, which disconnect, stopit, the access check, read errors, quit and a repeated error all
 * clear. When the loop ends the connection writes the goodbye, closes the socket and removes
 * itself from its SocketListener.
 */
package pelrabex.server;

import pelrabex.server.commands.CommandHandler;
import pelrabex.util.LOGGER;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Vector;

public class SocketConnection extends Thread {
    private SocketListener SListener;
    private Socket Socket;
    private boolean running = true;
    private BufferedReader reader;
    private PrintStream writer;
    private CommandHandler commandHandler;
    private int lastError = 0;
    
    private String welcomeMessage = "Welcome to AstButtonds Socket interface \r\nTo close conection type 'quit'\r\n";
    private String goodbyeMessage = "Bye\r\n";
    
    public SocketConnection(Socket s, SocketListener parent)
    {
        Socket = s;
        SListener = parent;
        commandHandler = new CommandHandler(this);
        // The thread name carries the remote address so each connection thread can be told apart.
        setName("SocketConnection-"+Socket.getRemoteSocketAddress().toString());
    }
    /**
    *
    * Closes the connection to the client and it's thread.
    */
    public void disconnect()
    {
        running = false;
        try 
        {
            Socket.shutdownInput();
            Socket.shutdownOutput();
            Socket.close();
        }
        catch (IOException ex) 
        {
            LOGGER.out(2, "Socket closing error", this);
        }
        LOGGER.out(4, "SocketConnection closed", this);
    } 
    /**
     * Stops the read loop and interrupts this thread.
     */
    public synchronized void stopit()
    {
        running = false;
        // Interrupting does not unblock a blocking socket read, so the loop sees the cleared flag
        // only once the current readLine returns or the socket is closed.
        this.interrupt();
    }
    
    @Override
    public void run()
    {
        try
        {
            reader = new BufferedReader(new InputStreamReader(Socket.getInputStream()));
            writer = new PrintStream(Socket.getOutputStream(),true);
            // The welcome is sent before the access check, so a refused client still receives it,
            // followed by the goodbye.
            writer.println(welcomeMessage);
        }
        catch (IOException ex) 
        {
            LOGGER.out(1, "Can not initialise Streams.", this);
            disconnect();
        }
        //Check if client is allowed to connect
        if (!SListener.getPelrabex().isAvailable(Socket.getInetAddress().toString().replace("/", "")))
        {
            if (!Socket.getInetAddress().toString().replace("/", "").equals("127.0.0.1"))
            {
                running = false;
                LOGGER.out(1, "Connection from " + Socket.getInetAddress().toString().replace("/", "") + " refused", this);
            }
            else 
            {
                LOGGER.out(6, "Connection to " + Socket.getInetAddress().toString().replace("/", ""), this);
            }
        }
        else
        {
            LOGGER.out(6, "Connection to " + Socket.getInetAddress().toString().replace("/", ""), this);
        }            
        
        // Socket.isConnected stays true after the peer closes, so the end of the client stream is
        // detected by readLine returning null.
        while(running && Socket.isConnected()) 
        {
            String inline = "";
            try
            {
                inline = reader.readLine();
            }
            catch (IOException ex)
            {
                LOGGER.out(1, "An unexpected error happened while reading from the Socket. Closing connection", this);
                running = false;
            }

            // a null line means the client closed the connection
            if (inline == null || inline.toLowerCase().equals("quit")) 
            {
                running = false;
            }
            else if (inline.toLowerCase().equals("help"))
            {
                getHelp();
            }
            else 
            {
                LOGGER.out(4, "New Socket-Input: " + inline, this);
                int r = commandHandler.callCommand(inline);
                if (r == 0)
                {
                    writeMessage("OK");
                    lastError = 0;
                }
                else
                {
                    writeMessage("Error " + r);
                    // The connection ends when a nonzero code equals the previous failure. For
                    // example, codes 3 then 5 keep it open and 3 then 3 close it, while an OK
                    // between them resets lastError to 0. Help requests leave lastError unchanged.
                    if (lastError == r) 
                    {
                        running = false;
                    }
                    else
                    {
                        lastError = r;
                    }
                }
            }
        }
        writeMessage(goodbyeMessage);
        disconnect();
        SListener.removeSocketConection(this);
    }

    /**
    * Writes a message to the Socket.
    *
    * @param m Message to be send to the client.
    */
    private void writeMessage(String m)
    {
        writer.println(m);
    }
    /**
     * Write a "notification" to the socket client. Will not write if the socket's output is shut down
     * @param m 
     */
    public void writeToOutput(String m)
    {
        // Unlike writeMessage, this is public and skips writing once the output is shut down, as
        // disconnect does before closing.
        if (!Socket.isOutputShutdown())
        {
            writer.println(m);
        }
    }
    public SocketListener getSocketListener()
    {
            return SListener;
    }
    /**
     * Writes all registered Commands to the client.
     *
     */
    private void getHelp()
    {
        // getTabs returns a newline and a tab, so each built-in command's description appears
        // indented on the next line. println adds a further newline after the explicit one.
        String tabs = getTabs();
        Vector<String> help = commandHandler.getHelpFromClasses();
        for (String h : help)
        {
            writeMessage(h + "\n");
        }
        writeMessage("help" + tabs + "Shows this help.\n");
        writeMessage("quit" + tabs + "Terminates the connection.\n");
    }
    
    public String getTabs()
    {
        return "\n\t";
    }
    
}
