/*
 * Stores a player account in the ModuleUser table, adding a platform name, a verified flag and
 * drop settings to CorePlayer, and fills player placeholders in messages. The ServiceHandler lives
 * only in memory, so users loaded from the database need setService before placeholders are
 * parsed.
 */
package com.obretix.streamingmodule.general.base;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obretix.morelib.core.player.CorePlayer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.UUID;

@DatabaseTable(tableName = "ModuleUser")
public class ModuleUser extends CorePlayer {

	/**
	 * Not persisted and transient, so it is null after loading until setService is called.
	 */
	@DatabaseField(persisted = false)
	private transient ServiceHandler service;
	@DatabaseField(dataType = DataType.STRING)
	private String platformName;
	@DatabaseField(dataType = DataType.BOOLEAN)
	private boolean verified;
	@DatabaseField(dataType = DataType.BOOLEAN)
	private boolean dropsAllowed = true;
	@DatabaseField(dataType = DataType.BOOLEAN)
	private boolean changed = false;


	public ModuleUser() {
		super();
	}

	/**
	 * Starts with the platform name equal to the player name and the account unverified.
	 */
	public ModuleUser(ServiceHandler service, UUID uuid, String playerName, Object sender) {
		super(service, uuid, playerName, sender);
		this.service = service;
		this.platformName = playerName;
		this.verified = false;
	}

	@Override
	public ServiceHandler getService() {
		return service;
	}

	/**
	 * Also copies the service's software value into the inherited field, so service must not be
	 * null here.
	 */
	public void setService(ServiceHandler service) {
		this.service = service;
		this.software = service.getSoftware();
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	@Override
	public String onPlaceholder(String message) {
		return parsePlaceholder(message);
	}
	
	/**
	 * When uuid is null the message comes back unchanged. Otherwise the drops amount and combined
	 * watch time are fetched from the service on every call, even if the message lacks those
	 * placeholders.
	 */
	public String parsePlaceholder(String message) {
		
		if(uuid != null) {
			message = message.replace(DefaultValues.PH_PLAYER, name)
					.replace(DefaultValues.PH_TWITCHUSER, platformName)
					.replace(DefaultValues.PH_DROPSAMOUNT, Integer.toString(service.getFunctions().getDropsAmount(this)))
					.replace(DefaultValues.PH_WATCHTIMECOMBINED, Integer.toString(service.getFunctions().getUserWatchTime(platformName)));
		}
		
		return message;
	}

	public boolean isDropsAllowed() {
		return dropsAllowed;
	}

	public void setDropsAllowed(boolean dropsAllowed) {
		this.dropsAllowed = dropsAllowed;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
