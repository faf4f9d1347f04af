/*
 * ORMLite entity for the DropHistory table. Each row links a user and a streamer to a command
 * string and a transferred flag. Both references are foreign fields with auto refresh, so loading
 * a row also loads the full user and streamer.
 */
package com.obretix.streamingmodule.general.file.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;

/**
 * One drop command for a user; not transferred until the user was online to receive it.
 */
@DatabaseTable(tableName = "DropHistory")
public class DropHistory {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private ModuleUser user;

	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private Streamer by;

	@DatabaseField(dataType = DataType.STRING)
	private String command;

	/**
	 * As a primitive boolean it starts false on a new object until setTransferred is called.
	 */
	@DatabaseField(dataType = DataType.BOOLEAN)
	private boolean transferred;

	/**
	 * The id is assigned by the database when the row is created, so it reads 0 on an object that
	 * was never stored.
	 */
	public int getId() {
		return id;
	}

	public ModuleUser getUser() {
		return user;
	}

	public void setUser(ModuleUser user) {
		this.user = user;
	}

	public Streamer getBy() {
		return by;
	}

	public void setBy(Streamer by) {
		this.by = by;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public boolean isTransferred() {
		return transferred;
	}

	public void setTransferred(boolean transferred) {
		this.transferred = transferred;
	}
}
