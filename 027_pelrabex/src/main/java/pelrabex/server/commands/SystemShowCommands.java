/*
 * Answers the "show System ..." status queries. Each handler reads one figure or text from
 * Pelrabex, or from the socket listener, formats it and writes it to the handler's socket
 * connection. No handler looks at the command text, and each returns 0 once its output is written.
 */
package pelrabex.server.commands;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

public class SystemShowCommands extends SystemCommands {
    public SystemShowCommands(CommandHandler handler) {
        super(handler, "show", SystemShowCommands.class);
        super.CommandPosition = 2;
    }

    @Override
    public Vector help() {
        Vector lines = new Vector();
        String tabs = super.ch.getSocketConnection().getTabs();
        lines.add("show System Version" + tabs + "Shows the version of this application.");
        lines.add("show System ToUpdate" + tabs + "Shows the size of the queue of the peers that state needs an update.");
        lines.add("show System CleanerSize" + tabs + "Shows the number of cleanup jobs that are currently running.");
        lines.add("show System SocketsSize" + tabs + "Shows the number of socket connections to the socket server.");
        lines.add("show System Stats" + tabs + "Shows the number of peers and active channels.");
        lines.add("show System WriteQueueSize" + tabs + "Shows the Size of the Write Queue.");
        return lines;
    }

    /**
     * A null version Vector writes a single fallback line. Otherwise each element is cast to
     * String and written as its own line.
     */
    public Integer showVersion(String command) {
        Vector versionInfo = super.ch.getSocketConnection().getSocketListener().getPelrabex().getVersionInfo();
        if(versionInfo != null) {
            Iterator iterator = versionInfo.iterator();

            while(iterator.hasNext()) {
                String line = (String)iterator.next();
                super.ch.getSocketConnection().writeToOutput(line);
            }
        } else {
            super.ch.getSocketConnection().writeToOutput("No version info avaliable");
        }

        return new Integer(0);
    }

    public Integer showToUpdate(String command) {
        int queued = super.ch.getSocketConnection().getSocketListener().getPelrabex().getToUpdateSize();
        super.ch.getSocketConnection().writeToOutput("Number of queued Peers that need update: " + queued);
        return new Integer(0);
    }

    public Integer showCleanerSize(String command) {
        int cleaners = super.ch.getSocketConnection().getSocketListener().getPelrabex().getCleanerCount();
        super.ch.getSocketConnection().writeToOutput("Currently running cleaners: " + cleaners);
        return new Integer(0);
    }

    /**
     * A null Calendar prints "none". Otherwise the time is printed through Date.toString, so its
     * format follows the JVM's default time zone.
     */
    public Integer showLastCleanerRun(String command) {
        Calendar lastRun = super.ch.getSocketConnection().getSocketListener().getPelrabex().getLastCleanerRun();
        if(lastRun != null) {
            super.ch.getSocketConnection().writeToOutput("LastCleanerRun: " + lastRun.getTime().toString());
        } else {
            super.ch.getSocketConnection().writeToOutput("LastCleanerRun: none");
        }

        return new Integer(0);
    }

    /**
     * The uptime text comes preformatted from Pelrabex and is written on its own line under the
     * heading.
     */
    public Integer showUptime(String command) {
        String uptime = super.ch.getSocketConnection().getSocketListener().getPelrabex().getUptime();
        super.ch.getSocketConnection().writeToOutput("Pelrabex is up for:");
        super.ch.getSocketConnection().writeToOutput(uptime);
        return new Integer(0);
    }

    /**
     * This count is read from the socket listener itself rather than from Pelrabex.
     */
    public Integer showSocketsSize(String command) {
        int connectionsSize = super.ch.getSocketConnection().getSocketListener().getConnectionsSize();
        super.ch.getSocketConnection().writeToOutput("Running SocketConnections: " + connectionsSize);
        return new Integer(0);
    }

    /**
     * The three Runtime figures are raw byte counts appended after the Pelrabex stats, each on a
     * new line: maxMemory, then totalMemory, then freeMemory. The whole text goes out in one
     * writeToOutput call.
     */
    public Integer showStats(String command) {
        String stats = super.ch.getSocketConnection().getSocketListener().getPelrabex().getStats();
        long totalMemory = Runtime.getRuntime().totalMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        long maxMemory = Runtime.getRuntime().maxMemory();
        stats = stats + "\nAvailable memory: " + maxMemory;
        stats = stats + "\nUsed memory: " + totalMemory;
        stats = stats + "\nFree memory: " + freeMemory;
        super.ch.getSocketConnection().writeToOutput(stats);
        return new Integer(0);
    }

    /**
     * A negative size is treated as a failed read and prints a message instead of the number. The
     * output begins with a newline, so a blank line comes before it.
     */
    public Integer showWritequeuesize(String command) {
        Integer size = super.ch.getSocketConnection().getSocketListener().getPelrabex().getWriteQueueSize();
        String output = "";
        if(size.intValue() >= 0) {
            output = output + "\nWriteQueue size is : " + size.intValue();
        } else {
            output = output + "\nCould not read writequeue size";
        }

        super.ch.getSocketConnection().writeToOutput(output);
        return new Integer(0);
    }
}
