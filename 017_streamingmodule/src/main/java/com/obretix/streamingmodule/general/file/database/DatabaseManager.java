/*
 * Reads and writes drop history, users, streamers, watch-time logs and chat-command logs through
 * ORMLite DAOs over a JDBC connection built from the given URL. The constructor creates the DAOs
 * and any missing tables right away. Query and write methods open the connection with connect, run
 * their DAO calls and close it again with disconnect, so no connection is held between calls. SQL
 * errors are caught: reads then return an empty list or a default object, bulk updates report each
 * failing record through service.debug and go on, and single writes print the stack trace.
 */
package com.obretix.streamingmodule.general.file.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DatabaseManager {

	/**
	 * Supplies the drop history and user list for bulk updates and the debug output, and is handed
	 * to every loaded ModuleUser.
	 */
	private final ServiceHandler service;
	private final String databaseURL;

	private Dao<DropHistory, Integer> dropHistoryDao;
	private Dao<ModuleUser, UUID> moduleUserDao;
	private Dao<Streamer, String> streamerDao;
	private Dao<WatchedTimeLog, String> watchedTimeLogsDao;
	private Dao<ChatCommandLog, Integer> chatCommandLogsDao;
	private ConnectionSource connectionSource;

	public DatabaseManager(ServiceHandler service, String databaseURL) {
		this.service = service;
		this.databaseURL = databaseURL;

		init();
	}

	/**
	 * Connects, creates the five DAOs, then the tables that do not yet exist, then closes. On a
	 * SQLException the fields after the failing step stay null; getHistoryData and
	 * getModuleUserData then return an empty list.
	 */
	private void init() {
		try {

			// connect to the database to create if needed
			connect();

			dropHistoryDao = DaoManager.createDao(connectionSource, DropHistory.class);
			moduleUserDao = DaoManager.createDao(connectionSource, ModuleUser.class);
			streamerDao = DaoManager.createDao(connectionSource, Streamer.class);
			watchedTimeLogsDao = DaoManager.createDao(connectionSource, WatchedTimeLog.class);
			chatCommandLogsDao = DaoManager.createDao(connectionSource, ChatCommandLog.class);

			// if not exists create table
			TableUtils.createTableIfNotExists(connectionSource, DropHistory.class);
			TableUtils.createTableIfNotExists(connectionSource, ModuleUser.class);
			TableUtils.createTableIfNotExists(connectionSource, Streamer.class);
			TableUtils.createTableIfNotExists(connectionSource, WatchedTimeLog.class);
			TableUtils.createTableIfNotExists(connectionSource, ChatCommandLog.class);

			disconnect();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a connection source only when none exists, so repeated calls reuse it; if creation
	 * fails the error is printed and the field stays null.
	 */
	public void connect() {
		if (connectionSource == null) {
			try {
				connectionSource = new JdbcConnectionSource(databaseURL);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the source and clears the field so the next connect builds a new one; any exception
	 * is printed rather than thrown.
	 */
	public void disconnect() {
		try {
			if (connectionSource.isOpen(databaseURL)) {
				this.connectionSource.close();
				this.connectionSource = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Methods for DropHistory
	 */

	public List<DropHistory> getHistoryData() {
		// Returns an empty list without connecting when init never created the DAO.
		List<DropHistory> dropHistories = new ArrayList<>();

		if (dropHistoryDao == null) return dropHistories;

		try {
			connect();
			dropHistories = dropHistoryDao.queryForAll();
			disconnect();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return dropHistories;
	}

	/**
	 * Methods for ModuleUser
	 */

	public List<ModuleUser> getModuleUserData() {
		List<ModuleUser> moduleUsers = new ArrayList<>();

		if (moduleUserDao == null) return moduleUsers;

		try {
			connect();
			moduleUsers = moduleUserDao.queryForAll();
			disconnect();

			// The service field of ModuleUser is not stored, so each loaded user gets it back
			// here, which also sets its software value.
			for (ModuleUser user : moduleUsers) {
				user.setService(service);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return moduleUsers;
	}

	/**
	 * Writes every record of the service's drop history, inserting new ids and updating existing
	 * ones; a failing record is logged through service.debug and the loop goes on.
	 */
	public void updateHistoryData() {
		connect();

		if (service.getDropHistory() != null) {
			for (DropHistory history : service.getDropHistory()) {
				try {
					dropHistoryDao.createOrUpdate(history);
				} catch (SQLException e) {
					service.debug(e.getMessage());
				}
			}
		}

		disconnect();
	}

	/**
	 * Same as updateHistoryData for the service's user list, but the connection is opened only
	 * when the list is not null.
	 */
	public void updateModuleUserData() {
		if (service.getUserList() != null) {
			connect();

			for (ModuleUser user : service.getUserList()) {
				try {
					moduleUserDao.createOrUpdate(user);
				} catch (SQLException e) {
					service.debug(e.getMessage());
				}
			}

			disconnect();
		}
	}

	/**
	 * Writes only the given records; a null array does nothing, while an empty one still opens and
	 * closes the connection.
	 */
	public void updateHistoryData(DropHistory... dropHistories) {
		if (dropHistories != null) {
			connect();

			for (DropHistory history : dropHistories) {
				try {
					dropHistoryDao.createOrUpdate(history);
				} catch (SQLException e) {
					service.debug(e.getMessage());
				}
			}

			disconnect();
		}
	}

	public void updateModuleUserData(ModuleUser... moduleUsers) {
		if (moduleUsers != null) {
			connect();

			for (ModuleUser user : moduleUsers) {
				try {
					moduleUserDao.createOrUpdate(user);
				} catch (SQLException e) {
					service.debug(e.getMessage());
				}
			}

			disconnect();
		}
	}

	/**
	 * Also updates a user whose id already exists; a failure prints the stack trace instead of
	 * going to service.debug.
	 */
	public void createModuleUser(ModuleUser user) {
		connect();

		try {
			moduleUserDao.createOrUpdate(user);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		disconnect();
	}

	/**
	 * Returns the drop records, not a number, whose user_id refers to this user and whose
	 * transferred flag is true; getOpenDropsForUser runs the same query with the flag false.
	 */
	public List<DropHistory> getDropsAmount(ModuleUser user) {
		List<DropHistory> dropsAmount = new ArrayList<>();

		connect();
		QueryBuilder<DropHistory, Integer> queryBuilder = dropHistoryDao.queryBuilder();

		try {
			queryBuilder.where().eq("user_id", user).and().eq("transferred", true);
			dropsAmount = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		disconnect();
		return dropsAmount;
	}

	public List<DropHistory> getOpenDropsForUser(ModuleUser user) {
		List<DropHistory> openDrops = new ArrayList<>();

		connect();
		QueryBuilder<DropHistory, Integer> queryBuilder = dropHistoryDao.queryBuilder();

		try {
			queryBuilder.where().eq("user_id", user).and().eq("transferred", false);
			openDrops = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		disconnect();
		return openDrops;
	}

	public List<WatchedTimeLog> getAllWatchedTimeLogs() {
		List<WatchedTimeLog> watchedTimeLogs = new ArrayList<>();

		connect();

		try {
			watchedTimeLogs = watchedTimeLogsDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		disconnect();
		return watchedTimeLogs;
	}

	/**
	 * If no row matches, returns a new unsaved log for this user and streamer with watch time 0,
	 * which createOrUpdateWatchTime can save as a new row; otherwise the first matching row is
	 * returned.
	 */
	public WatchedTimeLog getUsersWatchTime(String user, Streamer streamer) {
		WatchedTimeLog userWatchTime = new WatchedTimeLog();
		userWatchTime.setUser(user);
		userWatchTime.setStreamer(streamer);

		connect();
		QueryBuilder<WatchedTimeLog, String> queryBuilder = watchedTimeLogsDao.queryBuilder();

		try {
			queryBuilder.where().like("user", user).and().eq("streamer_id", streamer);
			List<WatchedTimeLog> logList = queryBuilder.query();

			if (!logList.isEmpty()) {
				userWatchTime = logList.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		disconnect();
		return userWatchTime;
	}

	/**
	 * Collects the logs for this user name across all streamers; the list is empty when none match
	 * or the query fails.
	 */
	public List<WatchedTimeLog> getUsersWatchTimeAll(String user) {
		List<WatchedTimeLog> userWatchTime = new ArrayList<>();

		connect();
		QueryBuilder<WatchedTimeLog, String> queryBuilder = watchedTimeLogsDao.queryBuilder();

		try {
			queryBuilder.where().like("user", user);
			userWatchTime = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		disconnect();
		return userWatchTime;
	}

	public void createOrUpdateCommandLog(ChatCommandLog commandLog) {
		connect();

		try {
			chatCommandLogsDao.createOrUpdate(commandLog);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		disconnect();
	}

	public void createOrUpdateWatchTime(WatchedTimeLog userWatchTime) {
		connect();

		try {
			watchedTimeLogsDao.createOrUpdate(userWatchTime);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		disconnect();
	}

	/**
	 * Matches user and command name with LIKE; the overload below also limits the result to one
	 * streamer.
	 */
	public List<ChatCommandLog> getChatCommandLogs(String user, String chatCommand) {
		List<ChatCommandLog> chatCommandLogList = new ArrayList<>();

		connect();
		QueryBuilder<ChatCommandLog, Integer> queryBuilder = chatCommandLogsDao.queryBuilder();

		try {
			queryBuilder.where().like("user", user).and().like("chatCommand", chatCommand);
			chatCommandLogList = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		disconnect();
		return chatCommandLogList;
	}

	public List<ChatCommandLog> getChatCommandLogs(String user, String chatCommand, Streamer streamer) {
		List<ChatCommandLog> chatCommandLogList = new ArrayList<>();

		connect();
		QueryBuilder<ChatCommandLog, Integer> queryBuilder = chatCommandLogsDao.queryBuilder();

		try {
			queryBuilder.where().like("user", user).and().like("chatCommand", chatCommand).and().eq("streamer_id", streamer);
			chatCommandLogList = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		disconnect();
		return chatCommandLogList;
	}

	/**
	 * Methods for Streamer
	 */

	public void createOrUpdateStreamer(Streamer streamer) {
		// createOrUpdate inserts the streamer when its id is new and otherwise updates that row.
		connect();

		try {
			streamerDao.createOrUpdate(streamer);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		disconnect();
	}
}
