package com.obretix.streamingmodule.general.base;

import com.obretix.streamingmodule.external.twitch4j.chat.TwitchChat;
import com.obretix.streamingmodule.external.twitch4j.helix.TwitchHelixBuilder;

/**
 * Shared permission nodes, placeholder tokens, links and names. Most are final; the non-final
 * statics (such as GLOBALDISCORDAVATAR and PH_SPLITCOMMAND) can be reassigned at runtime, and
 * every reader then sees the new value.
 */
public class DefaultValues {

	//Module Permission
	/***Allows ALL Permissions***/
	public static final String SM_MAIN_PERMISSION = "sm.admin.*";
	/***Allows to reload the Config-File***/
	public static final String SM_RELOAD = "sm.admin.reload";
	/***Allows to see the Administrator-Help***/
	public static final String SM_HELP = "sm.admin.help";
	/***Allows to get the general Twitch-Report***/
	public static final String SM_REPORT = "sm.admin.report";
	/***Allows to see all the public-available commands***/
	public static final String SM_PUBLIC = "sm.admin.smpublic";
	/***Allows to see all the private Administrator commands***/
	public static final String SM_PRIVATE = "sm.admin.smprivate";
	/***Allows to see a list of all configured Streamer***/
	public static final String SM_STREAMER_LIST = "sm.admin.streamerlist";
	/***Allows to add a new Streamer***/
	public static final String SM_STREAMER_ADD = "sm.admin.streameradd";
	/***Allows to remove a streamer***/
	public static final String SM_STREAMER_REMOVE = "sm.admin.streamerremove";
	/***Allows to see information about the Twitch live status of a streamer***/
	public static final String SM_TWITCH_SHOW = "sm.admin.twitchshow";
	/***Allows to manage (disable/enable) Twitch modules***/
	public static final String SM_TWITCH_SET = "sm.admin.twitchset";
	
	//Streamer Permission
	/***Allowes to change Twitch settings per StreamerID***/
	public static final String TS_TWITCHSETTINGS = "sm.streamer.twitchsettings";
	/***Allows to see the viewer list***/
	public static final String SM_VIEWERS = "sm.streamer.smviewers";
	
	//Admin Permission
	/***Allows to see a timer-countdown on how much time is left***/
	public static final String SM_TIMER = "sm.admin.timer";
	/***Allows to send Twitch notifications***/
	public static final String SM_SENDTWITCH = "sm.admin.sendtwitch";
	//User Permission
	/***Allows to see the StreamingModule options***/
	public static final String SM_SMOPTIONS = "sm.user.smoptions";
	
	//Draw and Drops Placeholders
	public static final String PH_OFFLINESUPPORT = "[*]";
	/**
	 * Tokens are swapped by plain String.replace, not regex. The closing percent sign keeps each
	 * token from matching inside a longer one. For example, "%streamer%" does not occur in
	 * "%streamername%", and "%watchtime%" does not occur in "%watchtimecombined%", so the order of
	 * replacement does not matter.
	 */
	public static final String PH_DROPSAMOUNT = "%dropsamount%";
	public static final String PH_STREAMER = "%streamer%";
	public static final String PH_STREAMERNAME = "%streamername%";
	public static final String PH_TWITCHUSER = "%twitchuser%";
	public static final String PH_TWITCHPLAYER = "%twitchplayer%";
	public static final String PH_PLAYER = "%player%";
	public static final String PH_REDEEMER = "%redeemer%";
	public static final String PH_REDEEMERPLAYER = "%redeemerplayer%";
	public static final String PH_TWITCHMESSAGE = "%twitchmessage%";
	public static final String PH_TWITCHCOLOR = "%twitchcolor%";
	public static final String PH_OPENDROPS = "%opendrops%";
	public static final String PH_WATCHTIME = "%watchtime%";
	public static final String PH_WATCHTIMECOMBINED = "%watchtimecombined%";
	public static final String PH_TWITCHTITLE = "%twitchtitle%";
	public static final String PH_TWITCHGAME = "%twitchgame%";
	
	//Discord
	public static String webhookUrlValue = "https://discordapp.com/api/webhooks/...";
	public static final String myDoNotTouchFile = "https://files.example/StreamModule/main/.license.sm";
	//Twitch status service (channel id, title, game, avatar); the system property points it elsewhere
	public static final String twitchStatusService = System.getProperty("streamingmodule.statusService", "https://decapi.me");
	//return link to get the Twitch ID
	public static final String twitchChannelIDLink = twitchStatusService + "/twitch/id/%1s";
	//Twitch chat server and Helix API; the system properties point them elsewhere
	public static final String twitchChatServer = System.getProperty("streamingmodule.twitch.chatServer", TwitchChat.TWITCH_WEB_SOCKET_SERVER);
	public static final String twitchHelixUrl = System.getProperty("streamingmodule.twitch.helixUrl", TwitchHelixBuilder.OFFICIAL_BASE_URL);
	//PubSub has a fixed address in the Twitch client; the system property can turn it off where that address is out of reach
	public static final boolean twitchPubSub = Boolean.parseBoolean(System.getProperty("streamingmodule.twitch.pubsub", "true"));
	public static final String APPLICATIONNAME = "StreamingModule";
	public static String GLOBALDISCORDAVATAR = "https://cdn.example/attachments/StreamingLoots_Logo2.png";

	/**
	 * Not final, so code that splits or joins on it follows any runtime reassignment.
	 */
	public static String PH_SPLITCOMMAND = "|";
	
}
