/*
 * Central service object for the streaming module: it builds file paths, loads the YAML settings,
 * messages, chatbot and streamer files, opens the database and starts the background tasks. All of
 * this happens in reload. Lookups for users, streamers, drop history and bots go through the
 * shared lists held here. Persistence is asynchronous: saves are queued as tasks on fresh timers
 * from getTimer. Every timer is recorded in timerList so that a forced reload can cancel all of
 * them before scheduling the recurring tasks again.
 */
package com.obretix.streamingmodule.general.function;

import com.obretix.morelib.core.CoreFunctions;
import com.obretix.morelib.core.ServerSoftware;
import com.obretix.streamingmodule.general.async.CurrentTimer_Async;
import com.obretix.streamingmodule.general.async.DropService_Async;
import com.obretix.streamingmodule.general.async.LiveStatusChecker_Async;
import com.obretix.streamingmodule.general.async.SaveDatabase_Async;
import com.obretix.streamingmodule.general.async.SaveDetailDropHistory_Async;
import com.obretix.streamingmodule.general.async.SaveDetailModuleUser_Async;
import com.obretix.streamingmodule.general.async.TwitchConnection_Async;
import com.obretix.streamingmodule.general.async.WatchTimeChecker_Async;
import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.file.chatbot.ChatBot;
import com.obretix.streamingmodule.general.file.database.DatabaseManager;
import com.obretix.streamingmodule.general.file.database.DropHistory;
import com.obretix.streamingmodule.general.file.message.Messages;
import com.obretix.streamingmodule.general.file.settings.Settings;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.file.streamer.Streamers;
import com.obretix.streamingmodule.general.platform.general.DropService;
import com.obretix.streamingmodule.general.platform.twitch.TwitchBot;
import com.obretix.streamingmodule.general.platform.twitch.TwitchFunctions;
import com.obretix.streamingmodule.general.platform.twitch.register.TwitchRegisterService;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.logging.Logger;

public class ServiceHandler extends CoreFunctions {

	private SMFunctions functions;
	private EventHandler eventHandler;
	/**
	 * The only handler made once in the constructor; the other helpers are rebuilt on every
	 * reload.
	 */
	private final CommandHandler commandHandler;
	private TwitchRegisterService twitchRegisterService;
	private Set<String> streamerLiveStatus;
	private TwitchFunctions twitchFunctions;

	/**
	 * Keyed by streamer name, as read by getTwitchBot. It is only assigned through setBotList, so
	 * it stays null until that is called.
	 */
	private HashMap<String, TwitchBot> botList;

	/**
	 * Every Timer handed out by getTimer, kept so refreshTimerList can cancel them as a group.
	 */
	private List<Timer> timerList;

	public ServiceHandler(Logger logger, String prefix, String pluginName, ServerSoftware software, Object server) {
		super(logger, prefix, pluginName, software, server);
		this.commandHandler = new CommandHandler(this);
		// Must exist before reload runs, because reload's getTimer calls add to this list.
		this.timerList = new ArrayList<>();
		// A forced reload here also starts the recurring live, clock, drop and watch-time tasks.
		this.reload(true);
	}

	public String getPluginPath() {
		String defaultPath = System.getProperty("user.dir");
		// Only SPIGOT adds the plugin folder; other software uses the working directory as is.
		switch (this.software) {
			case SPIGOT -> defaultPath += "/plugins/StreamingModule/";
			default -> {
			}
		}
		return defaultPath;
	}

	private String settings_path;
	private String messages_path;
	private String database_path;
	private String localDatabaseConnectionString;
	private String chatCommand_path;
	private String streamer_path;

	private void generateFilePath() {
		String defaultPath = System.getProperty("user.dir");
		switch (this.software) {
			case SPIGOT -> defaultPath += "/plugins/StreamingModule/";
			default -> {
			}
		}
		this.settings_path = defaultPath + "settings.yml";
		this.messages_path = defaultPath + "messages.yml";
		this.chatCommand_path = defaultPath + "chatbot.yml";
		this.database_path = defaultPath + "data.sm";
		this.streamer_path = defaultPath + "streamer.yml";

		// When SQL is disabled, reload passes this SQLite URL, built over data.sm, to the
		// DatabaseManager.
		this.localDatabaseConnectionString = "jdbc:sqlite:" + this.database_path;
	}

	private Settings settings;
	private Messages messages;

	private ChatBot chatCommands;
	private DatabaseManager databaseManager;

	private Streamers streamer;

	/**
	 * Reset only on a forced reload, so entries survive a plain reload().
	 */
	private List<String> liveMessageSend = new ArrayList<>();

	private int currentTime = 0;

	public Settings getSettings() {
		return settings;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	public Messages getMessages() {
		return messages;
	}

	public void setMessages(Messages messages) {
		this.messages = messages;
	}

	public List<ModuleUser> getUserList() {
		return this.databaseManager.getModuleUserData();
	}

	public boolean reload() {
		return reload(false);
	}

	private DropService dropService;

	/**
	 * Steps run in a fixed order. Paths come first, then the files that use them, and settings
	 * before the debug flag and the database choice. The database is opened before
	 * setModuleUserFromOnlineList queues user saves. Any exception stops the remaining steps and
	 * makes the method return false, leaving the fields set so far in place. A plain reload skips
	 * the recurring tasks; it only reschedules the one-shot connection and database-save tasks.
	 */
	public boolean reload(boolean forceReload) {
		boolean valid = true;
		try {
			if (forceReload) this.refreshTimerList();
			this.generateFilePath();

			this.functions = new SMFunctions(this);
			this.eventHandler = new EventHandler(this);

			this.twitchRegisterService = new TwitchRegisterService(this);

			this.settings = new Settings();
			// reloadFile's result replaces the default instance; the new object only supplies the
			// type and default values.
			this.settings = (Settings) this.getFileHandler().reloadFile(this.settings_path, this.settings);

			this.messages = new Messages();
			this.messages = (Messages) this.getFileHandler().reloadFile(this.messages_path, this.messages);

			this.chatCommands = new ChatBot();
			this.chatCommands = (ChatBot) this.getFileHandler().reloadFile(this.chatCommand_path, this.chatCommands);

			this.streamer = new Streamers();
			this.streamer = (Streamers) this.getFileHandler().reloadFile(this.streamer_path, this.streamer);

			this.setDebugEnabled(this.getSettings().isDebug());

			if (this.settings.getSqlSettings().isEnable()) {
				// Builds a URL of the form driver//server:port/database?user=...&password=... from
				// the SQL settings.
				this.databaseManager = new DatabaseManager(this, this.settings.getSqlSettings().getDriver() + "//" + this.settings.getSqlSettings().getServer() + ":" + this.settings.getSqlSettings().getPort() + "/" + this.settings.getSqlSettings().getDatabase() + "?user=" + this.settings.getSqlSettings().getUser() + "&password=" + this.settings.getSqlSettings().getPassword());
			} else {
				this.databaseManager = new DatabaseManager(this, this.localDatabaseConnectionString);
			}

			this.twitchFunctions = new TwitchFunctions(this);
			this.getTimer().schedule(new TwitchConnection_Async(this), 0L);

			this.setModuleUserFromOnlineList();

			this.dropService = new DropService(this);

			// Live status is cleared on every reload, forced or not.
			this.streamerLiveStatus = new HashSet<>();

			if (forceReload) {
				this.liveMessageSend = new ArrayList<>();
				// Delays are in milliseconds: first check after 5 s, then every 5 minutes.
				this.getTimer().scheduleAtFixedRate(new LiveStatusChecker_Async(this), 5000, 300000);
				this.getTimer().scheduleAtFixedRate(new CurrentTimer_Async(this), 0, 60000);
				// Drop interval is in minutes. For example, an interval of 10 gives a period of
				// 600000 ms, starting after one minute.
				this.getTimer().scheduleAtFixedRate(new DropService_Async(this), 60000, 60000L * this.getSettings().getDropOptions().getInterval());
				if (this.getSettings().getWatchTime().isEnabled())
					this.getTimer().scheduleAtFixedRate(new WatchTimeChecker_Async(this), 15000, 60000L * getWatchTimeInterval());
			}
			this.getTimer().schedule(new SaveDatabase_Async(this), 0L);
		} catch (Exception e) {
			valid = false;
			e.printStackTrace();
		}
		return valid;
	}

	public SMFunctions getFunctions() {
		return functions;
	}

	public EventHandler getEventHandler() {
		return eventHandler;
	}

	public CommandHandler getCommandHandler() {
		return commandHandler;
	}

	public DropService getDropService() {
		return dropService;
	}

	/**
	 * Tries each name in order and returns the first user whose platform name matches, ignoring
	 * case. It sets this service on the user it finds. With no match it returns null or a new
	 * unsaved user built from the first name, depending on useNull. Called with no names and
	 * useNull false, args[0] throws.
	 */
	public ModuleUser getUserByPlatform(boolean useNull, String... args) {

		for (String username : args) {
			ModuleUser user = this.getUserList().stream().filter(u -> u.getPlatformName().equalsIgnoreCase(username)).findFirst().orElse(null);
			if (user != null) {
				user.setService(this);
				return user;
			}
		}
		return useNull ? null : new ModuleUser(this, null, args[0], null);
	}

	public ModuleUser getUserByUUID(UUID uuid) {
		return this.getUserList().stream().filter(u -> u.getUuid().equals(uuid)).findFirst().orElse(null);
	}

	public ModuleUser getUserByName(String name) {
		return this.getUserList().stream().filter(u -> u.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	public boolean isStreamer(String streamerName) {
		return this.streamer.getStreamers().stream().anyMatch(s -> s.getName().equalsIgnoreCase(streamerName));
	}

	public Streamer getStreamerByName(String platformName) {
		return this.streamer.getStreamers().stream().filter(u -> u.getName().equalsIgnoreCase(platformName)).findFirst().orElse(null);
	}

	public List<DropHistory> getDropHistory() {
		return this.databaseManager.getHistoryData();
	}

	/**
	 * Records a command as an untransferred drop history entry, and through saveDropHistory also
	 * queues it for saving.
	 */
	public void addCommandToOfflineList(ModuleUser user, Streamer streamer, String command) {
		DropHistory history = new DropHistory();
		history.setUser(user);
		history.setBy(streamer);
		history.setCommand(command);
		history.setTransferred(false);
		this.saveDropHistory(history);

		this.debug("Offline Command added: " + command);
	}

	public ChatBot getChatCommands() {
		return chatCommands;
	}

	/**
	 * Failures are only logged when debug is on; the caller gets false.
	 */
	public boolean saveSettings() {
		boolean valid = false;
		try {
			this.getFileHandler().saveFile(this.settings_path, this.settings);
			valid = true;
		} catch (Exception e) {
			this.debug(e.getMessage());
		}
		return valid;
	}

	public boolean saveStreamers() {
		boolean valid = false;
		try {
			this.getFileHandler().saveFile(this.streamer_path, this.streamer);
			valid = true;
		} catch (Exception e) {
			this.debug(e.getMessage());
		}
		return valid;
	}

	public DatabaseManager getDatabaseManager() {
		return databaseManager;
	}

	public void saveModuleUser(ModuleUser moduleUsers) {
		this.getTimer().schedule(new SaveDetailModuleUser_Async(this, moduleUsers), 0L);
	}

	/**
	 * The entry is added to the list from getDropHistory at once, before the background save task
	 * runs.
	 */
	public void saveDropHistory(DropHistory dropHistory) {
		this.getDropHistory().add(dropHistory);
		this.getTimer().schedule(new SaveDetailDropHistory_Async(this, dropHistory), 0L);
	}

	public TwitchRegisterService getTwitchRegisterService() {
		return twitchRegisterService;
	}

	public Set<String> getStreamerLiveStatus() {
		return streamerLiveStatus;
	}

	public void setStreamerLiveStatus(Set<String> streamerLiveStatus) {
		this.streamerLiveStatus = streamerLiveStatus;
	}

	public TwitchFunctions getTwitchFunctions() {
		return twitchFunctions;
	}

	/**
	 * Looks up by the streamer's name, so bots must be stored under that exact key.
	 */
	public TwitchBot getTwitchBot(Streamer streamer) {
		return this.getBotList().get(streamer.getName());
	}

	public HashMap<String, TwitchBot> getBotList() {
		return botList;
	}

	public void setBotList(HashMap<String, TwitchBot> botList) {
		this.botList = botList;
	}

	/**
	 * If a user with the same UUID already exists, that one is saved and returned in place of the
	 * argument.
	 */
	public ModuleUser addModuleUser(ModuleUser moduleUser) {
		ModuleUser user = this.getFunctions().getUserByUuid(moduleUser.getUuid());
		if (user == null) user = moduleUser;
		this.saveModuleUser(user);

		return user;
	}

	/**
	 * Creates a user for each online player UUID, skipping nulls. addModuleUser keeps known
	 * players' existing records.
	 */
	public void setModuleUserFromOnlineList() {
		List<UUID> uuidList = this.getOnlinePlayerUUID();
		if (uuidList != null && uuidList.size() > 0) {
			for (UUID uuid : uuidList) {
				if (uuid == null) continue;
				this.addModuleUser(new com.obretix.streamingmodule.general.base.ModuleUser(this, uuid, null, null));
			}
		}
	}

	/**
	 * Returns only the first whitespace-separated token of the response. On an IOException it
	 * returns an empty string. An empty response makes Scanner.next throw, and that exception is
	 * not caught here.
	 */
	@Override
	public String getValueFromUrl(String url) {
		String value = "";
		Scanner scanner = null;
		try {
			scanner = new Scanner(new URL(url).openStream(), "UTF-8");
			value = scanner.next();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (scanner != null) {
				scanner.close();
			}
		}
		this.debug("URL Value: " + value);
		return value;
	}

	// Accepts English and German yes/no words
	public boolean parseBoolean(String input, boolean defaultValue) {
		switch (input.trim().toLowerCase()) {

			case "true":
			case "ja":
			case "yes":
			case "1":
			case "enable":
			case "y":
			case "j":
			case "an":
			case "on":
				return true;

			case "false":
			case "nein":
			case "no":
			case "0":
			case "disable":
			case "n":
			case "aus":
			case "off":
				return false;
		}
		return defaultValue;
	}

	/**
	 * User placeholders are replaced first, then %watchtime%, then the streamer's, so a user value
	 * that contains a streamer placeholder is also expanded. %watchtime% is only filled when a
	 * user is given.
	 */
	public String parsePlaceholder(ModuleUser user, Streamer streamer, String message) {
		if (user != null) {
			message = user.parsePlaceholder(message);
			message = message.replace("%watchtime%", Integer.toString(this.getFunctions().getUserWatchTime(user.getPlatformName(), streamer)));
		}
		if (streamer != null) message = streamer.parsePlaceholder(message);
		return message;
	}

	public int getWatchTimeInterval() {
		return this.getSettings().getWatchTime().getInterval();
	}

	public int getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(int currentTime) {
		this.currentTime = currentTime;
	}

	public Streamers getStreamer() {
		return streamer;
	}

	public void setStreamer(Streamers streamer) {
		this.streamer = streamer;
	}

	/**
	 * Cancels every timer handed out so far and starts an empty list; tasks on those timers stop.
	 */
	public void refreshTimerList() {
		if (this.timerList != null) {
			for (Timer timer : this.timerList) {
				timer.cancel();
			}
		}
		this.timerList = new ArrayList<>();
	}

	/**
	 * Each call starts a new Timer with its own thread and records it for later cancellation.
	 */
	public Timer getTimer() {
		Timer timer = new Timer();
		this.timerList.add(timer);
		return timer;
	}

	public List<String> getLiveMessageSend() {
		return liveMessageSend;
	}
}
