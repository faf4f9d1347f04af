/*
 * Maps one row of the WatchedTimeLog table: a user name, the streamer and player it links to, and
 * a watch-time count that starts at 0.
 */
package com.obretix.streamingmodule.general.file.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;

@DatabaseTable(tableName = "WatchedTimeLog")
public class WatchedTimeLog {

	/**
	 * The user name is the primary key, so createOrUpdate with a log of the same name writes over
	 * the earlier row.
	 */
	@DatabaseField(id = true)
	private String user;

	/**
	 * foreignAutoRefresh loads the full Streamer, and below the full ModuleUser, when a log is
	 * read, not just their ids.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Streamer streamer;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private ModuleUser player = null;

	@DatabaseField(dataType = DataType.INTEGER)
	private int watchTime = 0;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Streamer getStreamer() {
		return streamer;
	}

	public void setStreamer(Streamer streamer) {
		this.streamer = streamer;
	}

	public int getWatchTime() {
		return watchTime;
	}

	public void setWatchTime(int watchTime) {
		this.watchTime = watchTime;
	}

	public ModuleUser getPlayer() {
		return player;
	}

	public void setPlayer(ModuleUser player) {
		this.player = player;
	}
}
