/*
 * Coordinates the program's lifecycle: the constructor loads version info and the first
 * configuration entry and picks the display directory and default locale. initListeners creates
 * two socket listeners, startServices opens the SQL connections, the listeners and the server
 * connection, and shutdown closes them in reverse order. reload repeats shutdown, initListeners
 * and startServices while the reloading flag makes restart refuse. Most other public methods
 * delegate to the server connection and return a fallback while it is null. query, update and
 * queryAbd share this object's monitor and poll until their connection is marked ready.
 */
package pelrabex;

import pelrabex.entity.AstAgent;
import pelrabex.entity.AstChannel;
import pelrabex.entity.AstConnectionSetting;
import pelrabex.entity.AstQueue;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.SQLConnector;
import pelrabex.entity.event.AbdEntityEventManager;
import pelrabex.entity.permission.PermissionManager;
import pelrabex.entity.worker.WorkerTask;
import pelrabex.json.server.JsonSocketListener;
import pelrabex.license.LicenseManagerInitException;
import pelrabex.server.SocketListener;
import pelrabex.util.ConfigLoader;
import pelrabex.util.LOGGER;
import pelrabex.util.RestartThread;
import pelrabex.util.ShutdownCalled;
import pelrabex.util.UpdateObserverThread;

import java.io.File;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;
import java.util.Timer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 * Main class of PelraBex.
 */
public class PelraBex {

	private Properties prop;
	private ShutdownCalled shutdownHook;
	private AstServerConnection serverConnection;
	private AstConnectionSetting s;
	private SocketListener socketListener;
	/**
	 * Version lines collected in the constructor and handed out by getVersionInfo.
	 */
	private Vector messages;
	private Calendar startTime;
	private SQLConnector sqlConnector,sqlConnectorTwo,abdConnector;
	/**
	 * Set by the connect methods after connect returns; the query methods poll them before using a
	 * connector.
	 */
	private boolean sqlReady = false, sqlTwoReady = false, abdReady = false;
	private File displayDir;
	private Timer updateTimer;
	/**
	 * Starts true, so isReady is false and restart refuses until the first startServices(false)
	 * has finished.
	 */
	private boolean reloading = true;
	private static Logger rootLogger = Logger.getRootLogger();
	private PermissionManager permissionManager;
	private AbdEntityEventManager eventManager;
	private JsonSocketListener jsonSocketListener;
	
	/**
	 * Ends the JVM with status 0 when the config holds no entries; only the first entry is used
	 * after that.
	 */
	public PelraBex(String configFile,boolean withShutdownHook) {
		startTime = Calendar.getInstance();
		prop = new Properties();
		messages = new Vector();		
		// Overrides the WARN level set by main or the daemon, so log4j output below FATAL is
		// dropped from here on.
		rootLogger.setLevel(Level.FATAL);
		eventManager = new AbdEntityEventManager();
		try {
			// When git.properties is missing, getResourceAsStream returns null and load throws;
			// the catch turns that into a "No version info found" message instead of stopping
			// startup.
			prop.load(this.getClass().getClassLoader().getResourceAsStream(
			"git.properties"));
			String version = prop.getProperty("Revision");
			messages.add("Revision of Pelrabex: " + version);
			version = prop.getProperty("Revision");
		} catch (Exception e) {
			messages.add("No version info found");
			
     	}
		if (withShutdownHook) {
			shutdownHook = new ShutdownCalled(this);
			Runtime.getRuntime().addShutdownHook(shutdownHook);
		}
		AstConnectionSetting[] setting = ConfigLoader.getConfig(configFile);
		if (setting.length <= 0) {
			LOGGER.out(0,"Config-File contains no configuration", this);
			LOGGER.out(0,"Terminating programm", this);
			System.exit(0);
		} 
		this.s = setting[0];
		// The channel prefix is used as a directory path. It is kept only if it is an existing,
		// writable directory; otherwise getDataDirectory returns null.
		if (s.getChannelPrefix() != null) {
			displayDir = new File(s.getChannelPrefix());
			if (null != displayDir && displayDir.isDirectory() && displayDir.canWrite()) {
				LOGGER.out(4,"We will use " + this.getDataDirectory().toString() + " as outputdir for display messages", this);	
			} else {
				displayDir = null;
				LOGGER.out(3,"Invalid display directory " + s.getChannelPrefix(), this);
			} 
			
		} 
		// The dial prefix is used as a language code: exactly two lowercase letters, e.g. "de",
		// become the default Locale. Anything else, such as "DE" or "deu", and a missing value
		// give Locale("default").
		if (s.getDialPrefix() != null) {
			Pattern pattern = Pattern.compile("^(\\p{javaLowerCase}{2})$");
			Matcher matches = pattern.matcher(s.getDialPrefix());
			if (matches.matches()) {
				LOGGER.out(4,"Language matches", this);
				Locale.setDefault(new Locale(matches.group(1)));
			} else {
				Locale.setDefault(new Locale("default"));
			}
		} else {
			Locale.setDefault(new Locale("default"));
		}
	}
	
	/**
	 * Waits on this object's monitor for up to time milliseconds; it must be synchronized because
	 * wait needs the monitor, and an interrupt just ends the wait early.
	 */
	private synchronized void pause(int time) {
		try {
			wait(time);
		} catch (InterruptedException ignore) {
		}
	}
	
	/**
	 * False until startServices(false) finishes and while a reload runs.
	 */
	public boolean isReady() {
		return !reloading;
	}
	

	/**
	 * Command-line entry point: args[0] is the config file and the optional args[1] a numeric log
	 * level. Unlike the daemon path, a JVM shutdown hook is registered and services start at once.
	 */
	public static void main(String[] args) {
		SimpleLayout simpleLayout = new SimpleLayout();
		ConsoleAppender app =  new ConsoleAppender(simpleLayout);
		rootLogger.addAppender(app);
        rootLogger.setLevel(Level.WARN);
		LOGGER.out(0,"Starting PelraBex","PelraBex");
	    if (args.length >= 2) {
	        String temp = args[1];
	        try {
	            LOGGER.setLogLevel(Integer.valueOf(temp));
	        } catch (NumberFormatException e) {
	        	LOGGER.out(0,"Malformated Loglevel. LogLevel stays 0","Pelrabex");
	        }
	        
	    }
	    
	    // Checked after the log-level parse; with no arguments the program exits with status 0.
	    if (args.length < 1) {
			LOGGER.out(0,"Argument with config-file missing.","PelraBex");
	        LOGGER.out(0,"Terminating programm","Pelrabex");
	        System.exit(0);
	    }
	    PelraBex abd = new PelraBex(args[0],true);
	    abd.initListeners();
	    abd.startServices(false);
	}
	
	/**
	 * Must run before startServices, which connects these listeners. The plain listener uses the
	 * configured port and the JSON listener the fixed port 5050, both on the configured server IP.
	 * New objects are created on each call, so a reload gets fresh listeners after shutdown
	 * disconnected the old ones.
	 */
	public void initListeners() {
		socketListener = new SocketListener(this,s.getServerPort(),60,s.getServerIp());
		jsonSocketListener = new JsonSocketListener(this,5050,60,s.getServerIp());
	}
		
	/**
	 * Expects startServices to have run, because the listeners and SQL connectors are used without
	 * null checks. The server connection goes first, then the listeners, then the databases.
	 */
	public void shutdown(boolean withExit) {
		LOGGER.out(0,"Shutdown received, so lets do something",this);
		stopServer();
		jsonSocketListener.disconnect();
		socketListener.disconnect();
		// Cleared before disconnecting, so query calls that start afterwards wait in their poll
		// loop.
		sqlReady = false;
		sqlConnector.disconnect(true);
		sqlConnector = null;
		sqlConnectorTwo.disconnect(true);
		sqlConnectorTwo.disconnect(true);
		if (null != abdConnector) {
			abdReady = false;
			abdConnector.disconnect(true);
		}
		// halt ends the JVM at once without running shutdown hooks, including the one the
		// constructor may have registered.
		if (withExit) {
			LOGGER.out(0,"Shutdown received, so lets do something",this);
			Runtime.getRuntime().halt(0);
		}
	}
	
	/**
	 * Order: the two SQL connections, the button database only when button settings exist, the
	 * listeners, then the server connection.
	 */
	public void startServices(boolean restart) {
		connectSql();
		connectSqlTwo();
		if (s.hasButtonSettings()) {
			connectAbd();
		}
		socketListener.connect();
		jsonSocketListener.connect();
		startServer();
		// on a restart the reload routine clears the flag itself
		if (!restart) {
			reloading = false;
		}
	}
	
	/**
	 * Synchronized, so only one reload runs at a time. pause waits on the same monitor and
	 * releases it, so query and update callers can proceed during the 20000 ms (20 s) settling
	 * time before reloading is cleared.
	 */
	public synchronized void reload() {
		reloading = true;
		LOGGER.out(0, "Reloading...",this);
		shutdown(false);
		Runtime.getRuntime().gc();
		initListeners();
		startServices(true);
		pause(20000);
		reloading = false;
	}
	
	/**
	 * Refuses while a reload runs or before the first start; otherwise it hands the work to a new
	 * RestartThread and returns at once.
	 */
	public void restart() {
		LOGGER.out(0, "The PelraBex will reload now.", this);
		if (reloading) {
			LOGGER.out(0, "The PelraBex is not ready to reload right now.", this);
			return;
		} 
		new RestartThread(this).start();
	}
		
	/**
	 * Exits with status 1 if the license manager cannot be initialised. A fresh permission manager
	 * registers the connection as group mapper and listener before the connection starts. The
	 * update observer runs on a daemon timer thread right away and then every 60000 ms, i.e. once
	 * a minute.
	 */
	private void startServer() {
		try {
			serverConnection = new AstServerConnection(this,s,true);
		} catch (LicenseManagerInitException e) {
			LOGGER.out(0,e.toString(),this);
			System.exit(1);
		}
		permissionManager = new PermissionManager(this);
		permissionManager.addGroupMapper(serverConnection);
		permissionManager.addListener(serverConnection);
		serverConnection.start();
		UpdateObserverThread observer = new UpdateObserverThread(this);
		updateTimer = new Timer("UpdateObserverTimer",true);
		updateTimer.schedule(observer,0,60000);
	}
	
	/**
	 * The timer is cancelled first so the observer stops firing. The field is cleared before the
	 * old connection is shut down, so the delegating methods already return their fallbacks while
	 * shutdown runs. The NullPointerException is swallowed for when permissionManager is still
	 * null.
	 */
	private void stopServer() {
		if (null != updateTimer) {
			updateTimer.cancel();	
		}
		AstServerConnection c = serverConnection;
		try {
			permissionManager.removeListener(serverConnection);
		} catch (NullPointerException ne) { 
		}
		serverConnection = null;
		c.shutdown();
	}
	
	/**
	 * sqlConnector serves query and sqlConnectorTwo serves update; both use the same configured
	 * server and credentials, so reads and writes go over separate connections.
	 */
	public void connectSql() {
		sqlConnector = new SQLConnector(s.getSqlServerIp(),s.getSqlPort(),s.getSqlUsername(),s.getSqlPassword(),s.getSqlDbName());
		sqlConnector.connect();
		this.sqlReady = true;
		LOGGER.out(4,"Connected to SQL-Server",s);
	}
	
	public void connectSqlTwo() {
		sqlConnectorTwo = new SQLConnector(s.getSqlServerIp(),s.getSqlPort(),s.getSqlUsername(),s.getSqlPassword(),s.getSqlDbName());
		sqlConnectorTwo.connect();
		this.sqlTwoReady = true;
		LOGGER.out(4,"Connected to SQL-Server",s);
	}
	
	/**
	 * Uses the separate button-database settings; startServices calls it only when the
	 * configuration has button settings.
	 */
	public void connectAbd() {
		abdConnector = new SQLConnector(s.getButtonSqlServerIp(),s.getButtonSqlPort(),s.getButtonSqlUsername(),s.getButtonSqlPassword(),s.getButtonSqlDbName());
		abdConnector.connect();
		this.abdReady = true;
		LOGGER.out(4,"Connected to SQL-Server (Abd-Connector)",this);
	}
		
	/**
	 * The method holds the monitor, but wait(3000) releases it, so readiness is checked again
	 * every 3 seconds; an interrupt is logged and the loop goes on.
	 */
	public synchronized ResultSet query(String query) {
		while (!sqlReady) {
			try {
				this.wait(3000);
			} catch (InterruptedException ignore) {
				LOGGER.out(1,"Waiting for SQL-Connection abort",this);
			}
		}
		ResultSet res = sqlConnector.executeQuery(query);
		return res;
		
	}
	
	/**
	 * Polls like query, but on sqlTwoReady, and returns the executeUpdate result.
	 */
	public synchronized int update(String query) {
		while (!sqlTwoReady) {
			try {
				this.wait(3000);
			} catch (InterruptedException ignore) {
				LOGGER.out(1,"Waiting for SQL-Connection abort",this);
			}
		}
		return sqlConnectorTwo.executeUpdate(query);	
	}
	
	/**
	 * Returns null when there is no button connection and for every update; only a non-update
	 * returns a result set. The wait loop checks sqlReady.
	 */
	public synchronized ResultSet queryAbd(String query,boolean isUpdate) {
		if (null == abdConnector) {
			return null;
		}
		while (!sqlReady) {
			try {
				this.wait(3000);
			} catch (InterruptedException ignore) {
				LOGGER.out(1,"Waiting for SQL-Connection abort",this);
			}
		}
		if (!isUpdate) {
			return abdConnector.executeQuery(query);
		} else {
			abdConnector.executeUpdate(query);
		}
		return null;
	}
	
	/**
	 * Returns false while there is no server connection, e.g. before startServer or after
	 * stopServer; otherwise it returns the result of removeButton.
	 */
	public boolean isAllowed(String peer,String channelname) {	
		if (null == serverConnection) {
			return false;
		}
		return serverConnection.removeButton(peer,channelname);
	}
	
	public boolean isActive(String channelname) {
		if (null == serverConnection) {
			return false;
		}
		return serverConnection.resetPeer(channelname);
	}
	
	public String[] getPeerKey(String peer,String channel) {
		if (null == serverConnection) {
			return null;
		}
		return serverConnection.getPeerButtonInfo(peer,channel);
		
	}
	
	public Vector getPeerKeys(String sip) {
		if (null == serverConnection) {
			return null;
		}
		return serverConnection.getButtonInfos(sip);
	}
	
	public String getPeerState(String sip) {
		if (null == serverConnection) {
			return null;
		}
		return serverConnection.getPeerIp(sip);
	}
	
	public String getPeerPhone(String sip) {
		if (null == serverConnection) {
			return null;
		}
		return serverConnection.getPeerDisplayName(sip);
	}
	
	public Vector getPeerChannels(String sip) {
		if (null == serverConnection) {
			return null;
		}
		return serverConnection.getChannelInfos(sip);
	}
	
	public AstChannel getChannel(String sip) {
		if (null == serverConnection) {
			return null;
		}
		return serverConnection.findChannel(sip);
	}
	
	public StringBuffer getPeerGroups(String key) {
		if (null == serverConnection) {
			return null;
		}
		return serverConnection.getGroupInfo(key);
	}
	
	public boolean cleanupChannels() {
		if (null == serverConnection) {
			return false;
		}
		return serverConnection.reconnectClients();
	}
	
	public void dropEntry(String sip) {
		if (null == serverConnection) {
			return;
		}
		serverConnection.reloadPeer(sip);
	}
	
	/**
	 * This and the other Integer-returning delegates return 10 when there is no server connection.
	 */
	public Integer reloadPeer(String channelName) {
		if (null == serverConnection) {
			return new Integer(10);
		}
		return serverConnection.reloadPeer(channelName);
	}
	
	public Integer setQueueState(String sip,String state,int count) {
		if (null == serverConnection) {
			return new Integer(10);
		}
		return serverConnection.dropButton(sip,state,count);
	}
	
	public Integer updateDiversion(String key) {
		if (null == serverConnection) {
			return new Integer(10);
		}
		return serverConnection.reloadDiversion(key);
	}
	
	public Integer updateDND(String key) {
		if (null == serverConnection) {
			return new Integer(10);
		}
		return serverConnection.reloadDnd(key);
	}
	
	public Integer updateCLIR(String key) {
		if (null == serverConnection) {
			return new Integer(10);
		}
		return serverConnection.reloadClir(key);
	}
	
	public Integer updateCLIP(String key) {
		if (null == serverConnection) {
			return new Integer(10);
		}
		return serverConnection.reloadClip(key);
	}
	
	public Integer updateMissedCalls(String key) {
		if (null == serverConnection) {
			return new Integer(10);
		}
		return serverConnection.reloadMissedCalls(key);
	}
	
	public Integer updateMissedQueueCalls(String key) {
		if (null == serverConnection) {
			return new Integer(10);
		}
		return serverConnection.reloadMissedQueueCalls(key);
	}
	
	public Integer updatePickupGroups(String key) {
		if (null == serverConnection) {
			return new Integer(10);
		}
		return serverConnection.reloadPickupGroups(key);
	}
	
	public Integer updateUserGroup(String key) {
		if (null == serverConnection) {
			return new Integer(10);
		}
		return serverConnection.reloadUserGroup(key);	
	}
	
	public boolean isAvailable(String key) {		
		if (null == serverConnection) {		
			return false;
		}
		return serverConnection.isKnownHost(key);
	}
	
	public Vector getVersionInfo() {
		return messages;
	}
	
	/**
	 * -1 stands for no server connection, here and in getCleanerCount.
	 */
	public int getToUpdateSize() {
		if (null == serverConnection) {
			return -1;
		}
		return serverConnection.getEventQueueSize();
	}
	
	
	public int getCleanerCount() {
		if (null == serverConnection) {
			return -1;
		}
		return serverConnection.getChannelCleanerCount();
	}
	
	public String getUptime() {
		// The value is in milliseconds until it is divided by 1000, then split into days, hours,
		// minutes and seconds; e.g. 90061 s gives "1 days 1 hours 1 minutes 1 seconds".
		long seconds = Calendar.getInstance().getTimeInMillis() - startTime.getTimeInMillis();
		seconds = seconds / 1000;
		long days = seconds / (60 * 60 * 24);
		seconds = seconds % (60 * 60 * 24);
		long hours = seconds / (60 * 60);
		seconds = seconds % (60 * 60);
		long minutes = seconds / (60);
		seconds = seconds % (60);
		return days + " days " + hours +  " hours " + minutes + " minutes " + seconds + " seconds";
		
	}
	
	public Calendar getLastCleanerRun() {
		if (null == serverConnection) {
			return null;
		}
		return serverConnection.getLastCleanupTime();
	}
	
	public String getStats() {
		if (null == serverConnection) {
			return "Not connected.";
		}
		return serverConnection.getStatistics();
	}
		
	public boolean removePickupGroup(String sip) {
		if (null == serverConnection) {
			return false;
		}			
		return serverConnection.removePickupGroup(sip);
	}
	
	public boolean removeUserGroup(String agent) {
		if (null == serverConnection) {
			return false;
		}
		int lastBar;
		try {
			// The agent id arrives as text; a non-numeric value such as "abc" returns false
			// without calling the server connection.
			lastBar = Integer.parseInt(agent);
		} catch (NumberFormatException e) {
			return false;
		}
		return serverConnection.removeUserGroup(lastBar);
	}
	
	public Integer removePeer(String user) {
		if (null == serverConnection) {
			return new Integer(10);
		}
		// Maps the server result to a status: 8 when removePeer returns null, 0 otherwise, and 10
		// without a connection.
		if (null == serverConnection.removePeer(user)) {
			return new Integer(8);
		} else {
			return new Integer(0);
		}
	}
	
	public Integer updateUsergroups() {
		if (null == serverConnection) {
			return new Integer(10);
		}
		serverConnection.updateUserGroups();
		return new Integer(0);
	}
	
	public Integer setDynInvite(String sip, String displayName,String address,String button) {
		if (null == serverConnection) {
			return new Integer(10);
		}
		return serverConnection.setInviteState(sip,displayName,address,button);
	}
	
	public Integer updateSoftkeyProfile(int state) {
		if (null == serverConnection) {
			return new Integer(10);
		}
		serverConnection.updateSoftkeyProfile(state);
		return new Integer(0);
	}
	
	public Integer removeSoftkeyProfile(int level) {
		if (null == serverConnection) {
			return new Integer(10);
		}
		serverConnection.removeSoftkeyProfile(level);
		return new Integer(0);
	}
	
	public boolean isAbdEnabled() {
		return this.s.hasButtonSettings();
	}
	

	public File getDataDirectory() {
		return displayDir;
	}
	
	public void refreshPermissions() {
		if (null != permissionManager) {
			permissionManager.initialize();
		}
	}
	
	public PermissionManager getPermissionManager() {
		return this.permissionManager;
	}
	
	public AstAgent[] getAgents() {
		if (null != serverConnection) {
			return serverConnection.getAgents();
		} else {
			return null;
		}
	}
	
	public AstAgent getAgent(Integer id) {
		if (null != serverConnection) {
			return serverConnection.getAgent(id);
		} else {
			return null;
		}
	}
	
	public Integer getWriteQueueSize() {
		try {
			// A null serverConnection shows up as a NullPointerException, which is mapped to -1.
			return this.serverConnection.getWriterQueueSize();
		} catch (NullPointerException npe) {
			return new Integer(-1); 
		}
	}
	
	public boolean redirectCall(AstAgent agent,AstQueue from,AstQueue to,String reason,WorkerTask task) {
		// Returns true when there is no server connection, without starting a worker.
		if (null != serverConnection) {
			return serverConnection.startAgentQueueWorker(agent,from,to,reason,task);
		} else {
			return true;
		}
	}
	
	public boolean isAlive() {
		try {
			// A null serverConnection gives false through the caught NullPointerException.
			return serverConnection.hasCoreLicense();
		} catch (NullPointerException npe) {
			return false;
		}
	}
	
	public AbdEntityEventManager getEventManager() {
		return this.eventManager;
	}

	

	/**
	 * Called by the server connection when its manager clients are connected and the first
	 * status request is out.
	 */
	public void connectionReady() {
		LOGGER.out(0, "Connection to the Asterisk manager is ready.", this);
	}

	/**
	 * Drops the current queue entry of every agent, so no call is shown as taken any more.
	 */
	public void clearQueueEntries() {
		AstAgent[] agents = getAgents();
		// getAgents returns null without a server connection; then no agent is touched.
		if (agents != null) {
			for (AstAgent agent : agents) {
				agent.setCurrentEntry(null);
			}
		}
	}
}
