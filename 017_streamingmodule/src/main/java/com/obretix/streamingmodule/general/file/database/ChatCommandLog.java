/*
 * ORMLite entity for the ChatCommandLog table. Each row stores a command text, the user as a plain
 * string and a reference to a Streamer. The id is generated by the database on insert and has no
 * getter or setter here.
 */
package com.obretix.streamingmodule.general.file.database;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obretix.streamingmodule.general.file.streamer.Streamer;

/**
 * One use of a chat command or reward by a Twitch user in a streamer's channel.
 */
@DatabaseTable(tableName = "ChatCommandLog")
public class ChatCommandLog {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField(dataType = DataType.STRING)
	private String chatCommand;

	@DatabaseField(dataType = DataType.STRING)
	private String user;

	/**
	 * As a foreign field only the Streamer's id is stored in this row; without foreignAutoRefresh
	 * a loaded streamer has only its id filled until it is refreshed.
	 */
	@DatabaseField(foreign = true)
	private Streamer streamer;

	public String getChatCommand() {
		return chatCommand;
	}

	public void setChatCommand(String chatCommand) {
		this.chatCommand = chatCommand;
	}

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
}
