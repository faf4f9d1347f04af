/*
 * Routes chat commands from a ModuleUser to actions on a shared ServiceHandler. The public entry
 * methods look at the length or the first words of the argument array and pass the call to
 * sub-handlers. Each sub-handler checks permission and then reads or changes user and streamer
 * data held by the service. It calls the matching save method after a change and replies with
 * message texts taken from the service. A false result means the arguments did not fit a known
 * form or the permission check failed. A true result means the command was handled, even when the
 * reply is a not-found text.
 */
package com.obretix.streamingmodule.general.function;

import com.obretix.morelib.core.player.MessageSender;
import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;

public class CommandHandler {

	/**
	 * The only collaborator. User lists, streamers, messages, persistence and timers are all
	 * reached through it, so the handler keeps no state of its own.
	 */
	private ServiceHandler service;

	public CommandHandler(ServiceHandler service) {
		this.service = service;
	}

	// [Command] /sm - /streamingmodule
	public boolean streamingmodule(ModuleUser moduleUser, String[] args) {
		// A bare "/sm" with no arguments returns false rather than showing help.
		if (args.length > 0) {
			return sm_commands(moduleUser, args);
		}
		return false;
	}

	private boolean sm_commands(ModuleUser moduleUser, String[] args) {
		if (args.length >= 1) { // /sm
			// Subcommand names match case-insensitively, and an unknown name falls through to
			// false. "timer" goes to the one-argument overload of sm_twitch, while "twitch" goes
			// to the overload that takes the arguments.
			switch (args[0].toLowerCase()) {
				case "reload": return sm_reload(moduleUser, args); // /sm reload
				case "help": return sm_help(moduleUser); // /sm help
				case "report": return sm_report(moduleUser); // /sm report
				case "streamer": return sm_streamer(moduleUser, args); // /sm streamer
				case "twitch": return sm_twitch(moduleUser, args); // /sm twitch
				case "timer": return sm_twitch(moduleUser); // /sm timer
			}
		}
		return false;
	}

	/**
	 * This overload serves "/sm timer" and sends the next-drop text. Any words after "timer" are
	 * ignored.
	 */
	private boolean sm_twitch(ModuleUser moduleUser) {
		if (!moduleUser.hasPermission("sm.admin.*")
				&& !moduleUser.hasPermission("sm.admin.timer"))
			return false;

		// /sm timer
		moduleUser.sendMessage(service.getMessages().getNextDrop());
		return true;
	}

	private boolean sm_twitch(ModuleUser moduleUser, String[] args) {
		if (args.length >= 2) { // /sm twitch <minecraft name> [twitch channel]
			// The argument count picks the action. "/sm twitch Steve" (length 2) shows Steve's
			// platform name, and "/sm twitch Steve somechannel" (length 3) sets it. Four or more
			// arguments return false.
			switch (args.length) {
				case 2 : return sm_twitch_show(moduleUser, args);
				case 3 : return sm_twitch_set(moduleUser, args);
			}
		}
		return false;
	}

	private boolean sm_twitch_show(ModuleUser moduleUser, String[] args) {
		if (!moduleUser.hasPermission("sm.admin.*")
				&& !moduleUser.hasPermission("sm.admin.twitchshow"))
			return false;

		// /sm twitch <minecraft name>
		ModuleUser user = service.getUserList().stream().filter(u -> u.getName().equalsIgnoreCase(args[1])).findFirst().orElse(null);
		if (user != null) {
			moduleUser.sendMessage(user.getPlatformName());
		} else {
			moduleUser.sendMessage(service.getMessages().getNotFound());
		}
		return true;
	}

	private boolean sm_twitch_set(ModuleUser moduleUser, String[] args) {
		if (!moduleUser.hasPermission("sm.admin.*")
				&& !moduleUser.hasPermission("sm.admin.twitchset"))
			return false;

		// /sm twitch <minecraft name> twitchname
		Optional<ModuleUser> user = service.getUserList().stream().filter(u -> u.getName().equalsIgnoreCase(args[1])).findFirst();
		if (user.isPresent()) {
			// args[2] is stored as typed, without the isTwitchNameInUse check that /twitch
			// performs.
			user.get().setPlatformName(args[2]);
			// The user is saved right after the change, as the other setters in this class do.
			service.saveModuleUser(user.get());
			moduleUser.sendMessage(service.getMessages().getValueChanged());
		} else {
			moduleUser.sendMessage(service.getMessages().getNotFound());
		}
		return true;
	}

	// /sm streamer
	private boolean sm_streamer(ModuleUser moduleUser, String[] args) {
		// args[1] is the action name, matched case-insensitively. A missing or unknown action
		// returns false.
		if (args.length >= 2) {
			// Command [/streamingmodule streamer add|remove|list]
			switch (args[1].toLowerCase()) {
				case "add": return sm_streamer_add(moduleUser, args);
				case "remove": return sm_streamer_remove(moduleUser, args);
				case "list": return sm_streamer_list(moduleUser);
			}
		}
		return false;
	}

	// /sm streamer add <player>
	private boolean sm_streamer_add(ModuleUser moduleUser, String[] args) {
		// The argument count is checked before permission, so "/sm streamer add" without a name
		// returns false for everyone.
		if (args.length >= 3) { // /streamingmodule streamer add <player>
			if (moduleUser.hasPermission("sm.admin.*")
					|| moduleUser.hasPermission("sm.admin.streameradd")) {
				String streamer = args[2];
				// Adding is skipped when a streamer with the same name already exists, compared
				// case-insensitively. Either way the list is saved and the added text is sent.
				if (service.getStreamer().getStreamers().stream()
						.filter(s -> s.getName().equalsIgnoreCase(streamer))
						.findFirst().orElse(null) == null)
					service.getStreamer().getStreamers().add(new Streamer(streamer));
				service.saveStreamers();
				moduleUser.sendMessage(service.getMessages().getStreamerAdded());
				return true;
			}
		}
		return false;
	}

	// /sm streamer remove <player>
	private boolean sm_streamer_remove(ModuleUser moduleUser, String[] args) {
		if (args.length >= 3) { // /streamingmodule streamer remove <player>
			if (moduleUser.hasPermission("sm.admin.*")
					|| moduleUser.hasPermission("sm.admin.streamerremove")) {
				String streamer = args[2];
				// removeIf drops every entry whose name matches case-insensitively. When none
				// matches, the list stays the same but is still saved and the removal text is
				// still sent.
				service.getStreamer().getStreamers().removeIf(s -> s.getName().equalsIgnoreCase(streamer));
				service.saveStreamers();
				moduleUser.sendMessage(service.getMessages().getStreamerRemove());
				return true;
			}
		}
		return false;
	}

	// /sm streamer list
	private boolean sm_streamer_list(ModuleUser moduleUser) {
		if (!moduleUser.hasPermission("sm.admin.*")
				&& !moduleUser.hasPermission("sm.admin.streamerlist"))
			return false;

		// /streamingmodule streamer list
		List<Streamer> streamers = service.getStreamer().getStreamers();
		// An empty list passes this check, so the header text is sent with no names after it. The
		// no-streamer text appears only when the service returns null.
		if (streamers != null) {
			moduleUser.sendMessage(service.getMessages().getStreamer());
			for (Streamer streamer : streamers) {
				moduleUser.sendMessage(streamer.getName());
			}
		} else {
			moduleUser.sendMessage(service.getMessages().getNoStreamerFound());
		}
		return true;
	}

	// /sm report
	private boolean sm_report(ModuleUser moduleUser) {
		if (!moduleUser.hasPermission("sm.admin.*")
				&& !moduleUser.hasPermission("sm.admin.report"))
			return false;

		// Producing the report and any reply about it is left to the service. Once permission
		// passes, this returns true.
		service.createReportFile(moduleUser);

		return true;
	}
	
	// /sm reload
	private boolean sm_reload(ModuleUser moduleUser, String[] args) {
		if (!moduleUser.hasPermission("sm.admin.*")
				&& !moduleUser.hasPermission("sm.admin.reload"))
			return false;

		boolean valid;
		// "/sm reload force" passes true to reload. Any other second word, or none, passes false.
		if (args.length >= 2 && args[1].equalsIgnoreCase("force")) {
			valid = service.reload(true);
		} else {
			valid = service.reload(false);
		}

		// The boolean from reload selects the success text or the file-error text. In both cases
		// the command counts as handled.
		if (valid) {
			moduleUser.sendMessage(service.getMessages().getReloadMessage());
		} else {
			moduleUser.sendMessage(service.getMessages().getFileError());
		}
		return true;
	}
	
	// /sm help
	private boolean sm_help(ModuleUser moduleUser) {
		if (!moduleUser.hasPermission("sm.admin.*")
				&& !moduleUser.hasPermission("sm.admin.help"))
			return false;

		// Each help line is sent as its own message, and ChatColor.GOLD colors the description
		// after each " | ".
		moduleUser.sendMessage("########## StreamingModule ##########");
		moduleUser.sendMessage("=====> &2[Command /SM or /streamingmodule]&f <=====");
		moduleUser.sendMessage("/sm [help]");
		moduleUser.sendMessage("/sm reload | " + ChatColor.GOLD + "Reloads all configuration files without reset of interval");
		moduleUser.sendMessage("/sm reload force | " + ChatColor.GOLD + "Reloads all configuration files with reset of interval");
		moduleUser.sendMessage("/sm streamer list | "+ ChatColor.GOLD + "Shows a list of supported streamer");
		moduleUser.sendMessage("/sm streamer add <player> | " + ChatColor.GOLD + "Adds a streamer to the list");
		moduleUser.sendMessage("/sm streamer remove <player> | " + ChatColor.GOLD + "Removes a streamer from the list");
		moduleUser.sendMessage("/sd twitch <minecraft name> | " + ChatColor.GOLD + "Shows the twitch channel other minecraft players");
		moduleUser.sendMessage("/sm twitch <minecraft name> <twitch channel> | " + ChatColor.GOLD + "Set the twitch channel for other players");
		moduleUser.sendMessage("/sm time | " + ChatColor.GOLD + "Shows, when the next drop will be given");
		moduleUser.sendMessage("");
		moduleUser.sendMessage("=====> &2[Command /twitch]&f <=====");
		moduleUser.sendMessage("/twitch | " + ChatColor.GOLD + "Shows the Twitch user Name, your account is linked with");
		moduleUser.sendMessage("/twitch <name> | "+ ChatColor.GOLD + "Change Twitch Channel name to the new one");
		moduleUser.sendMessage("");
		moduleUser.sendMessage("=====> &2[Command /online]&f <=====");
		moduleUser.sendMessage("/online | " + ChatColor.GOLD + "Shows all streamers, they are currently online and you can get drops from");
		moduleUser.sendMessage("");
		moduleUser.sendMessage("=====> &2[Command /drops]&f <=====");
		moduleUser.sendMessage("/drops | " + ChatColor.GOLD + "Shows a message for some information, which drops are possible");
		moduleUser.sendMessage("");
		moduleUser.sendMessage("=====> &2[Command /twitchsettings]&f <=====");
		moduleUser.sendMessage("/twitchsettings | " + ChatColor.GOLD + "A command for twitch streamers to setup there personal settings");
		
		return true;
	}
	
	// [Command] /twitch
	public boolean twitch(ModuleUser moduleUser, String[] args) {
		// Only zero or one argument is accepted. A channel given as two or more words returns
		// false.
		switch (args.length) {
			case 0: {
				// Command [/twitch] -> Shows Twitch channel you are connected too.
				moduleUser.sendMessage(service.getMessages().getConnectedWith());
				return true;
			}
			case 1: {
				// Command [/twitch name] -> Changes Twitch channel name
				if (!service.getFunctions().isTwitchNameInUse(moduleUser, args[0])) {
					// The steps run in order: set the name, confirm, echo the stored name, then
					// save.
					moduleUser.setPlatformName(args[0]);
					moduleUser.sendMessage(service.getMessages().getPlayerLinked());
					moduleUser.sendMessage(moduleUser.getPlatformName());
					service.saveModuleUser(moduleUser);
				} else {
					moduleUser.sendMessage(service.getMessages().getAlreadyInUse());
				}
				return true;
			}
		}
		return false;
	}

    // [Command] /smpublic

    /**
     * A command to broadcast a message to all other players.
     *
     * @param moduleUser ModuleUser of Player that executed the command
     * @param args       The words of the message, joined with spaces before sending.
     * @return true or false depending if correct command
     */
    public boolean smpublic(ModuleUser moduleUser, String[] args) {
        if (!moduleUser.hasPermission("sm.admin.*")
                && !moduleUser.hasPermission("sm.admin.smpublic"))
            return false;

        // All arguments are joined with single spaces, so "/smpublic Hello world" broadcasts
        // "Hello world". With no arguments, String.join yields an empty string.
        MessageSender.broadcast(moduleUser.getSoftware(), String.join(" ", args));

        return true;
    }

    // [Command] /smprivate

    /**
     * A command to send  a message to single player.
     *
     * @param moduleUser ModuleUser of Player that executed the command
     * @param args       The target player name followed by the words of the message.
     * @return true or false depending if correct command
     */
	public boolean smprivate(ModuleUser moduleUser, String[] args) {
		// The length test sits after the permission test in the same condition, so args[0] below
		// is read only when at least one argument exists.
		if ((!moduleUser.hasPermission("sm.admin.*") && !moduleUser.hasPermission("sm.admin.smprivate"))
				|| args.length <= 0) {
			return false;
		}
		final String playerName = args[0];
		// The arguments are copied into an ArrayList because Arrays.asList is fixed-size and would
		// reject remove(0). For "/smprivate Steve hi there", the list left after removal is ["hi",
		// "there"].
		final ArrayList<String> messages = new ArrayList<>(Arrays.asList(args));
		messages.remove(0);

		ModuleUser target = service.getUserByName(playerName);

		// An unknown or offline target is skipped without a reply, and the command still returns
		// true.
		if (target != null && target.isOnline()) {
			MessageSender.send(target, String.join(" ", messages));
		}
		return true;
	}

	// [Command] /drops
	public boolean drops(ModuleUser moduleUser, String[] args) {
		// The received-drops text goes out first. The drops themselves come later from a task that
		// sendOfflineDrops schedules on the service timer with a delay of 1 and showMessage set to
		// true.
		moduleUser.sendMessage(service.getMessages().getDropsReceived());
		service.getFunctions().sendOfflineDrops(moduleUser, true, false);
		
		return true;
	}

	// [Command] /online
	public boolean online(ModuleUser moduleUser, String[] args) {
		// A streamer counts as live when its lower-cased name is in the service's live-status
		// collection. Entries there must be lower-case, which is how addGlobalStreamerStatus adds
		// them.
		List<Streamer> onlineStreamer = service.getStreamer().getStreamers()
				.stream()
				.filter(streamer -> service.getStreamerLiveStatus().contains(streamer.getName().toLowerCase()))
				.collect(Collectors.toList());
		if (!onlineStreamer.isEmpty()) {
			moduleUser.sendMessage(service.getMessages().getStreamerLive());
			for (Streamer streamer : onlineStreamer) {
				moduleUser.sendMessage(streamer.getName());
			}
		} else {
			moduleUser.sendMessage(service.getMessages().getNoStreamerLive());
		}
		
		return true;
	}

	/* Streamer Command */

	// [Command] /twitchsettings
	public boolean twitchSettings(ModuleUser moduleUser, String[] args) {
		// The option word is trimmed and lower-cased, and several spellings lead to one handler.
		// Permission is checked only here, because the three option methods are public and do no
		// check of their own.
		if ((moduleUser.hasPermission("sm.admin.*")
				|| moduleUser.hasPermission("sm.streamer.twitchsettings"))
				&& args.length >= 1) {
			// /twitchsettings [option]
			switch (args[0].trim().toLowerCase()) {
				case "twitchchat": return twitchSettings_twitchChat(moduleUser, args); // /twitchsettings twitchchat
				case "chatcommand":
				case "chatcommands": return twitchSettings_chatCommands(moduleUser, args); // /twitchsettings chatcommand
				case "dropfromownstream":
				case "ownstreamdrops":
				case "owndrops": return twitchSettings_ownDrops(moduleUser, args); // /twitchsettings ownstreamdrops
			}
		}
		return false;
	}

	// [Command] /twitchsettings twitchchat
	public boolean twitchSettings_twitchChat(ModuleUser moduleUser, String[] args) {
		// The caller's platform name must belong to a registered streamer. If it does not, false
		// is returned and nothing changes.
		Streamer streamer = service.getStreamerByName(moduleUser.getPlatformName());
		if (streamer != null) {
			boolean value = streamer.getSettings().getStreamerOptions().isMcChatMessageEnabled();
			// With only the option word, the current value is reported. With a second word,
			// parseBoolean gets the current value as its fallback, and the result is stored and
			// saved even if it did not change.
			if (args.length >= 2) {
				value = service.parseBoolean(args[1], value);
				service.getStreamerByName(moduleUser.getPlatformName()).getSettings().getStreamerOptions()
						.setMcChatMessageEnabled(value);
				service.saveStreamers();
			}
			String textMessage = value ? service.getMessages().getEnabledText() : service.getMessages().getDisabledText();
			moduleUser.sendMessage(textMessage);
			return true;
		}
		return false;
	}

	// [Command] /twitchsettings chatcommand
	public boolean twitchSettings_chatCommands(ModuleUser moduleUser, String[] args) {
		Streamer streamer = service.getStreamerByName(moduleUser.getPlatformName());
		if (streamer != null) {
			// This method follows the same show-or-set pattern as twitchchat, applied to the
			// bot-command flag.
			boolean value = streamer.getSettings().getStreamerOptions().isBotCommandEnabled();
			if (args.length >= 2) {
				value = service.parseBoolean(args[1], value);
				service.getStreamerByName(moduleUser.getPlatformName()).getSettings().getStreamerOptions()
						.setBotCommandEnabled(value);
				service.saveStreamers();
			}
			String textMessage = value ? service.getMessages().getEnabledText() : service.getMessages().getDisabledText();
			moduleUser.sendMessage(textMessage);
			return true;
		}
		return false;
	}

	// [Command] /twitchsettings owndrops
	public boolean twitchSettings_ownDrops(ModuleUser moduleUser, String[] args) {
		Streamer streamer = service.getStreamerByName(moduleUser.getPlatformName());
		if (streamer != null) {
			// This method follows the same show-or-set pattern, applied to the
			// drop-from-own-stream flag.
			boolean value = streamer.getSettings().getStreamerOptions().isDropFromOwnStream();
			if (args.length >= 2) {
				value = service.parseBoolean(args[1], value);
				service.getStreamerByName(moduleUser.getPlatformName()).getSettings().getStreamerOptions()
						.setDropFromOwnStream(value);
				service.saveStreamers();
			}
			String textMessage = value ? service.getMessages().getEnabledText() : service.getMessages().getDisabledText();
			moduleUser.sendMessage(textMessage);
			return true;
		}
		return false;
	}

	// [Command] /smviewers
	public boolean smViewers(ModuleUser moduleUser) {
		if (moduleUser.hasPermission("sm.admin.*")
				|| moduleUser.hasPermission("sm.streamer.smviewers")) {
			// Only a caller whose platform name is a registered streamer gets a list. Everyone
			// else gets false, even with permission.
			Streamer streamer = service.getStreamerByName(moduleUser.getPlatformName());
			if (streamer != null) {
				moduleUser.sendMessage("Searching....");
				// The streamer's bot is asked for viewers of the caller's own channel, and each
				// viewer is sent by platform name. "Searching...." is sent before the lookup.
				for (ModuleUser user : service.getTwitchBot(streamer).getTwitchViewer(moduleUser.getPlatformName())) {
					moduleUser.sendMessage(user.getPlatformName());
				}
				return true;
			}
		}
		return false;
	}

	// [Command] /smoptions
	public boolean smOptions(ModuleUser moduleUser, String[] args) {
		if (moduleUser.hasPermission("sm.admin.*")
				|| moduleUser.hasPermission("sm.user.smoptions")) {
			// /smoptions [option]
			switch (args.length) {
				case 1: return smOptions_1(moduleUser, args);
				case 2: return smOptions_2_drops(moduleUser, args);
			}
		}
		return false;
	}

	// [Command] /smoptions [option]
	public boolean smOptions_1(ModuleUser moduleUser, String[] args) {
		// "drops" is the only option name handled here. Any other name returns false.
		switch (args[0].toLowerCase()) {
			case "drops": return smOptions_1_drops(moduleUser, args); // /smoptions drops
		}
		return false;
	}

	// [Command] /smoptions drops
	public boolean smOptions_1_drops(ModuleUser moduleUser, String[] args) {
		if (moduleUser.isDropsAllowed()) {
			moduleUser.sendMessage(service.getMessages().getEnabledText());
		} else {
			moduleUser.sendMessage(service.getMessages().getDisabledText());
		}
		return true;
	}

	// [Command] /smoptions drops [boolean]
	public boolean smOptions_2_drops(ModuleUser moduleUser, String[] args) {
		// parseBoolean gets the current setting as its fallback. The user is then saved and the
		// value-changed text is sent either way.
		moduleUser.setDropsAllowed(service.parseBoolean(args[1], moduleUser.isDropsAllowed()));
		service.saveModuleUser(moduleUser);
		moduleUser.sendMessage(service.getMessages().getValueChanged());
		return true;
	}

}
