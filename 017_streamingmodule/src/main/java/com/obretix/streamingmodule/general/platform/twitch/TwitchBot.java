/*
 * Wraps one Twitch client per streamer, giving chat and channel-point events, stream status and
 * the chatter list for that channel. Construction stores the streamer and calls reload, which
 * builds the client from the stored credential and then joins the channel and registers both event
 * listeners. Incoming chat messages and reward redemptions are handed to TwitchFunctions.
 * getTwitchChatters supplies the lowercased names that getTwitchViewer turns into users eligible
 * for drops, which DropService consumes. The same credential serves as chat account, Helix token
 * and PubSub token.
 */
package com.obretix.streamingmodule.general.platform.twitch;

import com.obretix.streamingmodule.external.philippheuer.credentialmanager.domain.OAuth2Credential;
import com.obretix.streamingmodule.external.philippheuer.events4j.simple.SimpleEventHandler;
import com.obretix.streamingmodule.external.twitch4j.TwitchClient;
import com.obretix.streamingmodule.external.twitch4j.TwitchClientBuilder;
import com.obretix.streamingmodule.external.twitch4j.chat.events.channel.ChannelMessageEvent;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.Chatter;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.ChattersList;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.Stream;
import com.obretix.streamingmodule.external.twitch4j.helix.domain.StreamList;
import com.obretix.streamingmodule.external.twitch4j.pubsub.events.RewardRedeemedEvent;
import com.obretix.streamingmodule.general.base.DefaultValues;
import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public class TwitchBot {
	private final ServiceHandler service;
	private OAuth2Credential credential;
	private TwitchClient twitchClient;
	private String botName;
	private final TwitchFunctions functions;
	private final Streamer streamer;

	public TwitchBot(ServiceHandler service, Streamer streamer, String botName, String oAuth) {
		this.service = service;
		this.streamer = streamer;
		this.functions = new TwitchFunctions(service);
		reload(botName, oAuth);
	}

	/**
	 * The credential must be replaced before the client is rebuilt, since reload() reads it.
	 */
	public void reload(String botName, String oAuth) {
		this.botName = botName;
		this.credential = new OAuth2Credential("twitch", oAuth);
		reload();
	}

	/**
	 * Builds a new client from the stored credential on every call, with PubSub, chat server and
	 * Helix URL taken from DefaultValues.
	 */
	public void reload() {
		this.twitchClient = TwitchClientBuilder.builder()
				.withEnableChat(true)
				.withEnableHelix(true)
				.withEnablePubSub(DefaultValues.twitchPubSub)
				.withChatServer(DefaultValues.twitchChatServer)
				.withHelixBaseUrl(DefaultValues.twitchHelixUrl)
				.withChatAccount(credential)
				.withDefaultAuthToken(credential)
				.withDefaultEventHandler(SimpleEventHandler.class)
				.build();
		joinChannel();
	}

	/**
	 * The channel joined is the streamer given at construction; each listener is registered in its
	 * own try block, so a failure in one still lets the other be set up.
	 */
	private void joinChannel() {
		this.twitchClient.getChat().joinChannel(this.streamer.getName());
		try {
			this.twitchClient.getEventManager().onEvent(ChannelMessageEvent.class, event -> {
				// Used when a message carries no color tag.
				String colorText = "#b9a3e3";
				if (event.getMessageEvent().getTagValue("color").isPresent()) {
					colorText = event.getMessageEvent().getTagValue("color").get();
				}
				// Passes the display-name tag when present, else the login name, and also the
				// login separately.
				this.functions.runChatCommands(event.getChannel().getName(), event.getMessageEvent().getTagValue("display-name").orElse(event.getUser().getName()), event.getMessage(), colorText, event.getUser().getName());
			});
		} catch (Exception e) {
			this.service.debug("Twitch chat color: " + e.getMessage());
		}
		try {
			// Subscribes with the streamer's channel ID before the redemption handler is attached.
			this.twitchClient.getPubSub().listenForChannelPointsRedemptionEvents(this.credential, this.functions.getChannelID(this.streamer.getName()));
			this.twitchClient.getEventManager().onEvent(RewardRedeemedEvent.class, event -> {
				this.functions.sendTwitchRewards(this.streamer.getName(), event.getRedemption().getUser().getDisplayName(), event.getRedemption().getReward().getTitle(), event.getRedemption().getUserInput(), event.getRedemption().getUser().getLogin());
			});
		} catch (Exception e ) {
			this.service.debug("Twitch rewards: " + e.getMessage());
		}
	}

	/**
	 * Checks only the first stream returned; a null list gives false, and any exception, including
	 * an empty result, is logged and gives false.
	 */
	public boolean isOnline(String broadcaster) {
		try {
			List<String> list = new ArrayList<String>();
			list.add(broadcaster);
			List<Stream> streamlist = this.twitchClient.getHelix().getStreams(credential.getAccessToken(), null, null, null, null, null, null, list).execute().getStreams();
			if (streamlist == null) {return false;}
			return streamlist.get(0).getUptime() != null;
		} catch (Exception e) {
			this.service.debug(e.getMessage());
			return false;
		}
	}

	public String getBotName() {
		return botName;
	}

	/**
	 * PubSub is disconnected only when the client was built with it.
	 */
	public void disconnect() {
		this.twitchClient.getChat().disconnect();
		if (this.twitchClient.getPubSub() != null) this.twitchClient.getPubSub().disconnect();
	}

	public List<String> getTwitchChatters(String broadcaster) {
		// Asks Helix for up to 1000 chatters from an empty cursor, using the channel ID of the
		// register list's bot name as the moderator.
		ChattersList list = this.twitchClient.getHelix().getChatters(this.credential.getAccessToken(), this.functions.getChannelID(broadcaster), this.functions.getChannelID(this.service.getTwitchRegisterService().getStreamerRegisterList().getBotName()), 1000, "").execute();
		List<String> myChattersTwitch = list.getChatters().stream().map(Chatter::getUserLogin).map(String::toLowerCase).collect(Collectors.toList());
		// Both login and display name are kept, so a viewer matches by either; the HashSet then
		// drops duplicates but loses order.
		myChattersTwitch.addAll(list.getChatters().stream().map(Chatter::getUserName).map(String::toLowerCase).collect(Collectors.toList()));
		myChattersTwitch = new ArrayList<>(new HashSet<>(myChattersTwitch));
		this.service.debug("Twitch chatters: " + list.getChatters().size());
		Streamer streamer = this.service.getStreamerByName(broadcaster);
		// The broadcaster is removed from the list unless the streamer's settings allow drops from
		// their own stream.
		if (streamer != null && !streamer.getSettings().getStreamerOptions().isDropFromOwnStream()) { myChattersTwitch.removeIf(value -> value.equalsIgnoreCase(broadcaster)); }
		return myChattersTwitch;
	}

	/**
	 * Only names that resolve to a known user with drops allowed are returned; unknown names are
	 * skipped.
	 */
	public List<ModuleUser> getTwitchViewer(String broadcaster) {
		List<ModuleUser> users = new ArrayList<ModuleUser>();
		List<String> viewers = getTwitchChatters(broadcaster);
		for (String viewer : viewers) {
			ModuleUser moduleViewer = this.service.getUserByPlatform(true, viewer);
			if (moduleViewer != null && moduleViewer.isDropsAllowed()) {
				users.add(moduleViewer);
			}
		}
		return users;
	}

	public void sendTwitchMessage(String message) {
		this.twitchClient.getChat().sendMessage(this.streamer.getName(), message);
	}

	/**
	 * True if the first stream's tags contain "StreamingModule", "StreamingDrops" or the
	 * streamer's configured global tag, ignoring case; errors print a stack trace and give false.
	 */
	public boolean isGlobalStreamerTwitchTag() {
		try {
			List<String> list = new ArrayList<String>();
			list.add(this.streamer.getName());
			List<Stream> streamList = this.twitchClient.getHelix().getStreams(this.credential.getAccessToken(), null, null, null, null, null, null, list).execute().getStreams();
			if (streamList == null) {return false;}
			return streamList.get(0).getTags().stream().anyMatch(tag -> "StreamingModule".equalsIgnoreCase(tag)) ||
					streamList.get(0).getTags().stream().anyMatch(this.streamer.getGlobalStreamerTag().getGlobalStreamerTag()::equalsIgnoreCase) ||
					streamList.get(0).getTags().stream().anyMatch(tag -> "StreamingDrops".equalsIgnoreCase(tag));

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
