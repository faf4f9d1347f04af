/*
 * Keeps one Asterisk Manager connection for a single host on its own thread. The constructor
 * builds the connection to the local address, registers the custom user event classes and links
 * itself to the host. run() retries connect() every two seconds until login succeeds, then wakes
 * once a minute and pings Asterisk when no event arrived in that minute; a failed ping restarts
 * the daemon through the server connection. Incoming events go through onManagerEvent to the
 * AstServerConnection, except StatusCompleteEvents, which close an outstanding status request and
 * start the channel cleaner. After login, Status and QueueStatus actions are sent and two daemon
 * timers start periodic queue updates; shutdown cancels the timers, clears the running flag and
 * logs off.
 */
package pelrabex.entity;

import pelrabex.entity.threads.QueueStatusUpdateTask;
import pelrabex.entity.threads.QueueSummaryUpdateTask;
import pelrabex.entity.userevents.AgentAddedUIEvent;
import pelrabex.entity.userevents.AgentLoginUIEvent;
import pelrabex.entity.userevents.AgentLogoffUIEvent;
import pelrabex.entity.userevents.AgentPausedUIEvent;
import pelrabex.entity.userevents.AgentQueueAddedUIEvent;
import pelrabex.entity.userevents.AgentQueuePenaltyChangedUIEvent;
import pelrabex.entity.userevents.AgentQueueRemovedUIEvent;
import pelrabex.entity.userevents.AgentRemovedUIEvent;
import pelrabex.entity.userevents.AgentUnPausedUIEvent;
import pelrabex.entity.userevents.ChannelMarkDIDUIEvent;
import pelrabex.entity.userevents.ChannelRedirectedUIEvent;
import pelrabex.entity.userevents.DiallogPurgeUIEvent;
import pelrabex.entity.userevents.GroupMemberAddedUIEvent;
import pelrabex.entity.userevents.GroupMemberRemovedUIEvent;
import pelrabex.entity.userevents.InviteButtonErrorUIEvent;
import pelrabex.entity.userevents.InviteButtonOffUIEvent;
import pelrabex.entity.userevents.InviteButtonOnUIEvent;
import pelrabex.entity.userevents.PermissionAddedUIEvent;
import pelrabex.entity.userevents.PermissionGroupAddedUIEvent;
import pelrabex.entity.userevents.PermissionGroupChildAddedUIEvent;
import pelrabex.entity.userevents.PermissionGroupChildRemovedUIEvent;
import pelrabex.entity.userevents.PermissionGroupRemovedUIEvent;
import pelrabex.entity.userevents.PermissionRemovedUIEvent;
import pelrabex.entity.userevents.PickupgroupRemoveUIEvent;
import pelrabex.entity.userevents.PickupgroupUpdateUIEvent;
import pelrabex.entity.userevents.QueueDeletedUIEvent;
import pelrabex.entity.userevents.QueueDiversionUIEvent;
import pelrabex.entity.userevents.QueueLoginUIEvent;
import pelrabex.entity.userevents.QueueLogoffUIEvent;
import pelrabex.entity.userevents.QueueSettingsChangedUIEvent;
import pelrabex.entity.userevents.RoutingProfileChangedUIEvent;
import pelrabex.entity.userevents.RoutingProfileUpdateNameUIEvent;
import pelrabex.entity.userevents.SoftkeyProfileRemoveUIEvent;
import pelrabex.entity.userevents.SoftkeyProfileUpdateUIEvent;
import pelrabex.entity.userevents.UpdateLicensesUIEvent;
import pelrabex.entity.userevents.UserAddUIEvent;
import pelrabex.entity.userevents.UserClipUIEvent;
import pelrabex.entity.userevents.UserClirUIEvent;
import pelrabex.entity.userevents.UserDNDUIEvent;
import pelrabex.entity.userevents.UserDiversionUIEvent;
import pelrabex.entity.userevents.UserKeysetUpdateUIEvent;
import pelrabex.entity.userevents.UserLanguageChangedUIEvent;
import pelrabex.entity.userevents.UserLoginUIEvent;
import pelrabex.entity.userevents.UserLogoffUIEvent;
import pelrabex.entity.userevents.UserMissedcallsUIEvent;
import pelrabex.entity.userevents.UserRemoveUIEvent;
import pelrabex.entity.userevents.UserSettingsChangedUIEvent;
import pelrabex.entity.userevents.UsergroupRemoveUIEvent;
import pelrabex.entity.userevents.UsergroupUpdateUIEvent;
import pelrabex.entity.userevents.UsergroupsUpdateAllUIEvent;
import pelrabex.entity.userevents.xtelsio.CtiCFEvent;
import pelrabex.entity.userevents.xtelsio.CtiDNDEvent;
import pelrabex.entity.userevents.xtelsio.DELDNDEvent;
import pelrabex.entity.userevents.xtelsio.SETDNDEvent;
import pelrabex.util.LOGGER;

import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Timer;

import org.asteriskjava.manager.ManagerConnection;
import org.asteriskjava.manager.ManagerConnectionFactory;
import org.asteriskjava.manager.ManagerConnectionState;
import org.asteriskjava.manager.ManagerEventListener;
import org.asteriskjava.manager.TimeoutException;
import org.asteriskjava.manager.action.AbstractManagerAction;
import org.asteriskjava.manager.action.PingAction;
import org.asteriskjava.manager.action.QueueStatusAction;
import org.asteriskjava.manager.action.SipPeersAction;
import org.asteriskjava.manager.action.StatusAction;
import org.asteriskjava.manager.action.UserEventAction;
import org.asteriskjava.manager.event.ConnectEvent;
import org.asteriskjava.manager.event.ManagerEvent;
import org.asteriskjava.manager.event.StatusCompleteEvent;
import org.asteriskjava.manager.event.UserEvent;
import org.asteriskjava.manager.response.ManagerResponse;
import org.asteriskjava.manager.response.PingResponse;

public class AstManagerClient extends Thread implements ManagerEventListener
{
    /**
     * Receives every forwarded event and provides the channel cleaner and the daemon restart used
     * by the ping check.
     */
    private AstServerConnection server;
    /**
     * Cleared only by shutdown; the retry loop and the watchdog loop in run, and the login wait
     * loop in connect, all check it.
     */
    private boolean running = true;
    private ManagerConnection connection;
    private boolean shutdownRequested = false;
    /**
     * Stays true until requestQueueStatus has sent both of its actions without an exception; read
     * through getStatusPending.
     */
    private boolean statusPending = true;
    private LinkedList<String> messageQueue;
    private AsteriskHost host;
    private String username;
    private String password;
    private int port;
    /**
     * The first StatusCompleteEvent only clears this flag, so it never reaches
     * completeStatusRequest and never starts the channel cleaner; every later one does.
     */
    private boolean initialStatusPending = true;

    /**
     * Time at which the outstanding StatusAction from requestStatus was sent; non-null means a
     * request is in flight and blocks new ones until its StatusCompleteEvent arrives.
     */
    private Calendar statusRequestTime = null;
    private Timer queueSummaryTimer;
    private Timer queueStatusTimer;

    /**
     * Counts events received since the watchdog in run last looked; a count of zero after a full
     * minute triggers a ping.
     */
    private long eventCounter = 0;

    public AstManagerClient(final AsteriskHost host, final int port, final String username,
                            final String password, final AstServerConnection server)
    {
        this.server = server;

        this.host = host;
        if (this.host != null)
        {
            this.host.setManagerClient(this);
        }
        this.username = username;
        this.password = password;
        this.port = port;

        // set up the asterisk connection
        final ManagerConnectionFactory factory = new ManagerConnectionFactory(
                "127.0.0.1",
                port,
                username,
                password);

        connection = factory.createManagerConnection();
        // Socket timeout of 2 * 1000 = 2000 ms for reads on the manager socket.
        connection.setSocketTimeout(2 * 1000);

        // Each registration lets the library build the named subclass when a UserEvent of that
        // name arrives; an event type left out of this list is not delivered as its own class to
        // handleEvent.
        connection.registerUserEventClass(AgentLoginUIEvent.class);
        connection.registerUserEventClass(AgentLogoffUIEvent.class);
        connection.registerUserEventClass(AgentPausedUIEvent.class);
        connection.registerUserEventClass(AgentUnPausedUIEvent.class);
        connection.registerUserEventClass(InviteButtonOnUIEvent.class);
        connection.registerUserEventClass(InviteButtonOffUIEvent.class);
        connection.registerUserEventClass(InviteButtonErrorUIEvent.class);
        connection.registerUserEventClass(QueueLoginUIEvent.class);
        connection.registerUserEventClass(QueueLogoffUIEvent.class);
        connection.registerUserEventClass(QueueDiversionUIEvent.class);
        connection.registerUserEventClass(UserLoginUIEvent.class);
        connection.registerUserEventClass(UserLogoffUIEvent.class);
        connection.registerUserEventClass(UserDiversionUIEvent.class);
        connection.registerUserEventClass(UserDNDUIEvent.class);
        connection.registerUserEventClass(UserClirUIEvent.class);
        connection.registerUserEventClass(UserClipUIEvent.class);
        connection.registerUserEventClass(UserAddUIEvent.class);
        connection.registerUserEventClass(UserRemoveUIEvent.class);
        connection.registerUserEventClass(UserSettingsChangedUIEvent.class);
        connection.registerUserEventClass(UsergroupUpdateUIEvent.class);
        connection.registerUserEventClass(UsergroupsUpdateAllUIEvent.class);
        connection.registerUserEventClass(UsergroupRemoveUIEvent.class);
        connection.registerUserEventClass(PickupgroupUpdateUIEvent.class);
        connection.registerUserEventClass(PickupgroupRemoveUIEvent.class);
        connection.registerUserEventClass(UserMissedcallsUIEvent.class);
        connection.registerUserEventClass(DiallogPurgeUIEvent.class);
        connection.registerUserEventClass(SoftkeyProfileUpdateUIEvent.class);
        connection.registerUserEventClass(SoftkeyProfileRemoveUIEvent.class);
        connection.registerUserEventClass(UserKeysetUpdateUIEvent.class);
        connection.registerUserEventClass(UserLanguageChangedUIEvent.class);
        connection.registerUserEventClass(PermissionGroupAddedUIEvent.class);
        connection.registerUserEventClass(PermissionGroupRemovedUIEvent.class);
        connection.registerUserEventClass(PermissionAddedUIEvent.class);
        connection.registerUserEventClass(PermissionRemovedUIEvent.class);
        connection.registerUserEventClass(GroupMemberAddedUIEvent.class);
        connection.registerUserEventClass(GroupMemberRemovedUIEvent.class);
        connection.registerUserEventClass(PermissionGroupChildAddedUIEvent.class);
        connection.registerUserEventClass(PermissionGroupChildRemovedUIEvent.class);
        connection.registerUserEventClass(AgentAddedUIEvent.class);
        connection.registerUserEventClass(AgentRemovedUIEvent.class);
        connection.registerUserEventClass(AgentQueueAddedUIEvent.class);
        connection.registerUserEventClass(AgentQueueRemovedUIEvent.class);
        connection.registerUserEventClass(AgentQueuePenaltyChangedUIEvent.class);
        connection.registerUserEventClass(ChannelRedirectedUIEvent.class);
        connection.registerUserEventClass(ChannelMarkDIDUIEvent.class);
        connection.registerUserEventClass(QueueDeletedUIEvent.class);
        connection.registerUserEventClass(QueueSettingsChangedUIEvent.class);
        connection.registerUserEventClass(UpdateLicensesUIEvent.class);
        connection.registerUserEventClass(RoutingProfileChangedUIEvent.class);
        connection.registerUserEventClass(RoutingProfileUpdateNameUIEvent.class);

        // The same registration for the CTI call-forward and do-not-disturb events.
        connection.registerUserEventClass(CtiCFEvent.class);
        connection.registerUserEventClass(CtiDNDEvent.class);
        connection.registerUserEventClass(DELDNDEvent.class);
        connection.registerUserEventClass(SETDNDEvent.class);

        // Thread name includes the host name, and the two timer threads reuse it through
        // getName().
        this.setName("AstManagerClient-" + host.getName());
    }

    /**
     * Called by the library for each event once connect has added this listener; every event
     * except StatusCompleteEvent is passed on to server.handleEvent.
     */
    @Override
    public void onManagerEvent(final ManagerEvent event)
    {
        LOGGER.out(9, event.toString(), this);
        // Every event, of any type, counts as a sign of life for the watchdog in run.
        eventCounter++;

        if (event instanceof ConnectEvent)
        {
            // After a (re)connect a fresh StatusAction is requested; the StatusCompleteEvent that
            // answers it later closes the request and starts the channel cleaner.
            requestStatus();
            server.handleEvent(event, this);
        }

        // The first StatusCompleteEvent is consumed here without touching statusRequestTime.
        if (event instanceof StatusCompleteEvent && initialStatusPending)
        {
            initialStatusPending = false;
        }
        else if (event instanceof StatusCompleteEvent)
        {
            // Later completions hand the recorded request time to the channel cleaner, or do
            // nothing if no request is outstanding.
            completeStatusRequest();
        }
        else
        {
            server.handleEvent(event, this);
        }
    }

    public AsteriskHost getHost()
    {
        return host;
    }

    public ManagerConnection getConnection()
    {
        return connection;
    }

    /**
     * Runs in two phases: retry connect until it returns true, then act as a keepalive watchdog
     * until shutdown clears running.
     */
    public void run()
    {
        // Retry pause of 2000 ms between connection attempts and a watchdog interval of 60000 ms.
        final int reconnectDelay = 1000 * 2;
        final int interruptDelay = 1000 * 60;

        while (true)
        {
            // connect returns true on success, while the library is reconnecting, or once running
            // is false, so any of these ends the retry phase.
            if (connect() || !running)
            {
                break;
            }

            LOGGER.out(1, host.getName() + ": Connecting failed. Trying again", this);

            try
            {
                // An interrupt is only logged; the loop carries on with the next attempt.
                sleep(reconnectDelay);
            }
            catch (InterruptedException e)
            {
                LOGGER.out(4, host + ": Thread interrupted", this);
            }
        }

        // Watchdog phase: once a minute, check whether Asterisk has been silent.
        while (running)
        {
            try
            {
                sleep(interruptDelay);
            }
            catch (InterruptedException e)
            {
                LOGGER.out(4, host + ": Thread interrupted", this);
            }

            if (running)
            {
                // Example: no events at all during the last 60 s while CONNECTED sends a ping with
                // a 10 s timeout; one or more events skip the ping.
                if (eventCounter <= 0 && connection.getState() == ManagerConnectionState.CONNECTED)
                {
                    sendPing();
                }

                // Reset so the next minute is judged only on its own events.
                eventCounter = 0;
            }
        }
    }

    /**
     * Returns true when the run loop should stop retrying, false when it should wait 2 s and call
     * again.
     */
    private boolean connect()
    {
        if (!running)
        {
            return true;
        }

        switch (connection.getState())
        {
            // Already connected, so nothing is logged in; this path returns without adding the
            // event listener or sending the status actions.
            case CONNECTED:
                boolean isConnecting = true;

                int count = 0;
                LOGGER.out(4, host + " connected", this);

                return true;

            case CONNECTING:

                // If we are connecting we can not do anything here
                return false;

            case DISCONNECTING:

                // If we are disconnecting we can not do anything here
                return false;

            // Returning true lets run move on to the watchdog while the library's own reconnect
            // logic works.
            case RECONNECTING:

                // We are reconnecting. This is the job of the manager
                // connection
                return true;

            // Any other state (not yet connected or disconnected) logs in, then polls the state
            // once a second until it is CONNECTED or DISCONNECTED; CONNECTING keeps the loop
            // waiting.
            default:
                isConnecting = true;

                try
                {
                    // Any exception from the login ends up in the catch below and yields false, so
                    // run tries again after 2 s.
                    connection.login();

                    while (isConnecting)
                    {
                        // Lets shutdown end the wait loop; returning true also ends the retry
                        // phase in run.
                        if (!running)
                        {
                            return true;
                        }

                        sleep(1 * 1000);

                        switch (connection.getState())
                        {
                            case CONNECTED:
                                isConnecting = false;
                                LOGGER.out(4, host + " connected", this);

                                break;
                            case DISCONNECTED:
                                return false;
                            case CONNECTING:
                                // Wait for it
                        }
                    }

                    // The listener is added only after the state is CONNECTED, so onManagerEvent
                    // sees nothing sent before this point.
                    connection.addEventListener(this);

                    // A false result here makes run wait 2 s and call connect again.
                    return requestQueueStatus();
                }
                catch (final Exception ex)
                {
                    LOGGER.out(1, "Error connecting " + ex, this);
                }

                return false;
        }
    }

    /**
     * Sends a Status and a QueueStatus action without waiting for their events; the replies arrive
     * later as events through onManagerEvent. Unlike requestStatus it does not record
     * statusRequestTime.
     */
    public boolean requestQueueStatus()
    {
        final StatusAction sa;
        final QueueStatusAction qsa;

        try
        {
            sa = new StatusAction();
            connection.sendAction(sa);
            qsa = new QueueStatusAction();
            connection.sendAction(qsa);

            // Cleared only when both actions were sent; an exception leaves statusPending true and
            // returns false.
            statusPending = false;

            // scheduleTimers creates each timer only once, so repeated calls do not add more
            // timers.
            scheduleTimers();

            return true;
        }
        catch (Exception e)
        {

        }

        return false;
    }

    /**
     * Sends the request and returns at once; peer entries arrive as events forwarded to the
     * server. Any exception yields false.
     */
    public boolean requestSipPeers()
    {
        try
        {
            SipPeersAction action = new SipPeersAction();
            connection.sendAction(action);
            return true;
        }
        catch (Exception e)
        {
            //ignore
        }
        return false;
    }

    public boolean getStatusPending()
    {
        return statusPending;
    }

    /**
     * Uses the same lock as scheduleTimers; the cancelled timers stay non-null, so a later
     * scheduleTimers call does not create them again.
     */
    public synchronized boolean shutdown()
    {
        if (queueSummaryTimer != null)
        {
            queueSummaryTimer.cancel();
        }

        if (queueStatusTimer != null)
        {
            queueStatusTimer.cancel();
        }

        running = false;
        // notify needs the monitor held through synchronized; it wakes a thread waiting on this
        // object, while run's sleep is not affected and ends on its own.
        notify();

        LOGGER.out(4, host + " :Thread prepares to die", this);

        // Returns false only when already DISCONNECTED; a CONNECTED or RECONNECTING connection is
        // logged off, and CONNECTING or DISCONNECTING are left alone with true returned.
        switch (connection.getState())
        {
            case CONNECTED:
                connection.logoff();
                break;
            case DISCONNECTED:
                return false;
            case CONNECTING:
                break;
            case DISCONNECTING:
                break;
            case RECONNECTING:
                connection.logoff();
                break;
        }

        return true;
    }

    /**
     * Allows one status request at a time: the first call records the time and returns true, a
     * second call before the StatusCompleteEvent returns false.
     */
    public boolean requestStatus()
    {
        if (statusRequestTime != null)
        {
            //already requesting status
            return false;
        }

        Calendar when = Calendar.getInstance();

        try
        {
            // The time is recorded before sending, and it is the value later passed to
            // startChannelCleaner.
            statusRequestTime = when;

            final StatusAction sa = new StatusAction();
            connection.sendAction(sa);

            LOGGER.out(4, "StatusAction send to Asterisk", this);

            return true;
        }
        catch (Exception e)
        {
            LOGGER.out(1, "Error while sending a StatusAction", this);
            // Cleared on failure so the next call can try again instead of being blocked forever.
            statusRequestTime = null;
            return false;
        }
    }

    /**
     * Completions with no outstanding request are ignored; clearing the time after starting the
     * cleaner allows the next requestStatus.
     */
    private void completeStatusRequest()
    {
        if (statusRequestTime == null)
        {
            return;
        }

        server.startChannelCleaner(statusRequestTime, this);
        statusRequestTime = null;
    }

    public AstServerConnection getServerConnection()
    {
        return server;
    }

    /**
     * Waits up to 10 * 1000 = 10000 ms for the answer; an I/O failure or a timeout restarts the
     * daemon, while a not-connected state is only logged.
     */
    void sendPing()
    {
        final PingAction pingAction = new PingAction();
        ManagerResponse response = null;

        try
        {
            response = connection.sendAction(pingAction, 10 * 1000);
        }
        catch (IllegalStateException e)
        {
            LOGGER.out(3, "We are not connected so the asterisk server will not answer", this);
        }
        catch (IOException e)
        {
            LOGGER.out(1, "The connection seems to be dead. We will reload the daemon.", this);
            LOGGER.out(1, e.toString(), this);
            server.getButtond().restart();
        }
        catch (TimeoutException e)
        {
            LOGGER.out(1, "The connection seems to be dead. We will reload the daemon.", this);
            LOGGER.out(1, e.toString(), this);
            server.getButtond().restart();
        }
        catch (IllegalArgumentException e)
        {
            LOGGER.out(3, "Illegal argument ping thread", this);
        }

        if (response != null && response instanceof PingResponse)
        {
            LOGGER.out(4, "Asterisk answered ping", this);
        }
    }

    /**
     * Wraps the event in a UserEventAction; returns false for null or when sending throws, true
     * otherwise.
     */
    public boolean sendUserEvent(UserEvent event)
    {
        if (event == null)
        {
            return false;
        }

        UserEventAction userEventAction = new UserEventAction(event);

        try
        {
            connection.sendAction(userEventAction);
            return true;
        }
        catch (Exception e)
        {
            LOGGER.out(1, "Failed to send event " + e, this);
            return false;
        }
    }

    /**
     * A null timeout defaults to 3000 ms. True means a response arrived within the timeout; the
     * response itself is not inspected, so an error response still returns true.
     */
    public boolean sendActionWithTimeout(AbstractManagerAction action, Long timeoutms)
    {
        if (timeoutms == null)
        {
            timeoutms = new Long(3000);
        }

        if (action == null)
        {
            return false;
        }

        try
        {
            connection.sendAction(action, timeoutms);
            return true;
        }
        catch (Exception e)
        {
            LOGGER.out(1, "Failed to send action " + e, this);
            return false;
        }
    }

    /**
     * The null second argument selects the callback overload of sendAction, so the action is sent
     * without waiting for a response; true means only that sending did not throw.
     */
    public boolean sendAction(AbstractManagerAction action)
    {
        if (action == null)
        {
            return false;
        }

        try
        {
            connection.sendAction(action, null);
            return true;
        }
        catch (Exception e)
        {
            LOGGER.out(1, "Failed to send action " + e, this);
            return false;
        }
    }

    /**
     * Both are daemon timers: the summary task runs first after 6 s and then every 5 * 60 * 1000 =
     * 300000 ms, the status task first after 5 minutes and then every 5 minutes.
     */
    public synchronized void scheduleTimers()
    {
        if (queueSummaryTimer == null)
        {
            queueSummaryTimer = new Timer("QueueSummaryTimer " +
                    getName(), true);
            queueSummaryTimer.schedule(new QueueSummaryUpdateTask(this),
                    1000 * 6, 5 * 60 * 1000);
        }

        if (queueStatusTimer == null)
        {
            queueStatusTimer = new Timer("QueueStatusTimer " +
                    getName(), true);
            queueStatusTimer.schedule(new QueueStatusUpdateTask(this),
                    5 * 60 * 1000, 5 * 60 * 1000);
        }
    }
}
