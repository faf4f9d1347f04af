/*
 * Picks random viewers of a live streamer and hands each one a random set of configured drop
 * commands. The public sendDropsToPlayer overloads narrow step by step: the first checks live
 * status and fetches viewers from the streamer's Twitch bot, the second works out how many to pick
 * from the drop chance, and the third picks and gives. Each picked user gets commands built by
 * getDropCommands, which logDrop then splits, runs on the console only if the player can receive
 * them, and records in drop history.
 */
package com.obretix.streamingmodule.general.platform.general;

import com.obretix.streamingmodule.general.base.DefaultValues;
import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.file.database.DropHistory;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public class DropService {
	private ServiceHandler service;

	public DropService(ServiceHandler service) {
		this.service = service;
	}

	public void sendDropsToPlayer(Streamer streamer) {
		if(this.service.getStreamerLiveStatus().contains(streamer.getName().toLowerCase())) {
			List<ModuleUser> viewers = this.service.getTwitchBot(streamer).getTwitchViewer(streamer.getName());
			sendDropsToPlayer(streamer, viewers);
		} else {
			this.service.debug("DropService - Streamer not live!");
		}
	}

	/**
	 * Live status is looked up by the lowercased streamer name, so the stored live set must hold
	 * lowercase names.
	 */
	public void sendDropsToPlayer(Streamer streamer, List<ModuleUser> viewer) {
		if(this.service.getStreamerLiveStatus().contains(streamer.getName().toLowerCase())) {
			sendDropsToPlayer(streamer, viewer, getUsersToPick(viewer.size()));
		} else {
			this.service.debug("DropService - Streamer not live!");
		}
	}

	public void sendDropsToPlayer(Streamer streamer, List<ModuleUser> viewer, int userToPick) {
		// A zero result from getUsersToPick still picks one viewer; for example 3 viewers at 10%
		// gives 3*10/100 = 0, which becomes 1.
		if (userToPick <= 0) { userToPick = 1; }
		if (viewer == null || viewer.isEmpty()) { return; }
		giveDrops(streamer, getPickedViewer(viewer, userToPick));
	}

	/**
	 * A chance of 0 or less, or of 100 or more, picks every viewer; otherwise integer division
	 * rounds down, so 25 viewers at 30% gives 7.
	 */
	private int getUsersToPick(int currentViewers) {
		if (this.service.getSettings().getDropOptions().getDropChance() >= 100 || this.service.getSettings().getDropOptions().getDropChance() <= 0) {
			return currentViewers;
		}
		// drop chance is a percentage of the current viewers
		return (currentViewers * this.service.getSettings().getDropOptions().getDropChance()) / 100;
	}

	/**
	 * Picks without repeats by removing each chosen viewer from the passed list, so the caller's
	 * list shrinks by userToPick entries; asking for more than the list holds returns an empty
	 * list.
	 */
	private List<ModuleUser> getPickedViewer(List<ModuleUser> viewer, int userToPick) {
		List<ModuleUser> pickedUsers = new ArrayList<>();
		if (userToPick > viewer.size()) { return pickedUsers; }
		for (int i = 0; i < userToPick; i++) {
			int randomNumber = getRandomNumber(viewer.size());
			pickedUsers.add(viewer.get(randomNumber));
			viewer.remove(randomNumber);
		}
		return pickedUsers;
	}

	/**
	 * A user who is offline, in a blacklisted world or without inventory space still gets the drop
	 * logged, but as not transferred.
	 */
	public boolean isPlayerOnline(ModuleUser user) {
		return user.isOnline() && !isBlockedWorld(user) && user.hasInventorySpace();
	}

	private void giveDrops(Streamer streamer, List<ModuleUser> pickedUser) {
		for (ModuleUser user : pickedUser) {
			List<String> commands = getDropCommands(streamer, user);
			logDrop(streamer, user, commands, isPlayerOnline(user));
		}
	}

	/**
	 * Works on a copy of the configured drops, so removals here leave the settings untouched.
	 */
	private List<String> getDropCommands(Streamer streamer, ModuleUser user) {
		List<String> commands = new ArrayList<>();
		List<String> drops = new ArrayList<>(this.service.getSettings().getDrops());
		int amount = getDropsAmount();
		for (int i = 0; i < amount && drops.size() > 0; i++) {
			int randomNumber = getRandomNumber(drops.size());
			String command = drops.get(randomNumber);
			command = this.service.parsePlaceholder(user, streamer, command);
			commands.add(command);
			// Remove the drop from the list when the amount is smaller or equals than the drops list, to avoid duplicate drops
			if (amount <= drops.size()) {
				drops.remove(randomNumber);
			}
		}
		return commands;
	}

	/**
	 * A random-drop count of 0 or less means every configured drop is given.
	 */
	private int getDropsAmount() {
		int amount = this.service.getSettings().getDropOptions().getRandomDrops();
		if (amount <= 0) { amount = this.service.getSettings().getDrops().size(); }
		return amount;
	}

	private boolean isBlockedWorld(ModuleUser user) {
		return(this.service.getSettings().getBlacklistWorlds().stream().anyMatch(w -> w.equalsIgnoreCase(user.getWorldName())));
	}

	/**
	 * A command holding the split placeholder becomes several trimmed commands; otherwise it stays
	 * a single entry.
	 */
	private List<String> SplitCommandList(String command) {
		List<String> list = new ArrayList<String>();
		if(command.contains(DefaultValues.PH_SPLITCOMMAND)) {
			String[] splitList = command.split(Pattern.quote(DefaultValues.PH_SPLITCOMMAND));
			for(String singleCommand : splitList) {
				list.add(singleCommand.trim());
			}
		} else {
			list.add(command);
		}
		return list;
	}

	private void logDrop(Streamer streamer, ModuleUser user, List<String> commands, boolean transferred) {
		for (String command : commands) {
			int counter = 0;
			for (String singleCommand : SplitCommandList(command)) {
				singleCommand = this.service.parsePlaceholder(user, streamer, singleCommand);
				if (transferred) {
					this.service.getCommandService().console(singleCommand);
				}
				// avoid duplicate drop logs
				if (counter == 0) {
					DropHistory dropCommand = new DropHistory();
					dropCommand.setUser(user);
					dropCommand.setBy(streamer);
					dropCommand.setTransferred(transferred);
					dropCommand.setCommand(singleCommand);
					this.service.saveDropHistory(dropCommand);
				}
				counter++;
			}
		}
	}

	/**
	 * An upper bound of 0 or less returns 0, so callers must not index an empty list with it.
	 */
	private int getRandomNumber(int maxValue) {
		if (maxValue > 0) {
			Random random = new Random();
			return random.nextInt(maxValue);
		} else {
			return 0;
		}
	}
}
