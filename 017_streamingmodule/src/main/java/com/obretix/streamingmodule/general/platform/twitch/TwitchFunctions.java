/*
 * Bridges Twitch events into the game server: reward redemptions and chat commands are matched
 * against configured rewards and commands, checked against watch-time and use-count limits,
 * expanded through placeholder substitution and run as console commands. Chat lines are also
 * forwarded into game chat, and the live status of configured streamers is refreshed. All lookups,
 * persistence, messaging and command execution go through the ServiceHandler given at
 * construction. sendTwitchRewards and runChatCommands are the entry points, and both route their
 * command text through replacePlaceholder, which applies named placeholders first, then %args_N%
 * arguments, then URL="..." fetches, in that order.
 */
package com.obretix.streamingmodule.general.platform.twitch;

import com.obretix.streamingmodule.general.base.DefaultValues;
import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.file.chatbot.ChatCommand;
import com.obretix.streamingmodule.general.file.chatbot.WatchTimeOption;
import com.obretix.streamingmodule.general.file.database.ChatCommandLog;
import com.obretix.streamingmodule.general.file.database.WatchedTimeLog;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.file.streamer.TwitchReward;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class TwitchFunctions {

    /**
     * Shared handle for users, streamers, bots, the database and command execution; every method
     * here calls through it.
     */
    private ServiceHandler service;

    public TwitchFunctions(ServiceHandler Service) {
        this.service = Service;
    }

    /**
     * Builds the address by filling the lowercased channel name into
     * DefaultValues.twitchChannelIDLink and returns the first line of the response. An empty body
     * or any exception, such as a bad address or a network failure, yields an empty string.
     * Closing the scanner in the finally block also closes the opened stream.
     */
    public String getChannelID(String channel) {
        Scanner scanner = null;
        try {
            scanner = new Scanner(new URL(String.format(DefaultValues.twitchChannelIDLink, channel.toLowerCase())).openStream());
            if (scanner.hasNext()) {
                return scanner.nextLine();
            } else
                return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (scanner != null)
                scanner.close();
        }
    }

    /**
     * Finds the first reward in the broadcaster's settings whose title matches case-insensitively,
     * checks its limits when its watch-time option is enabled, logs the use, then runs each
     * configured command. Nothing happens when the broadcaster is not a known streamer or no
     * reward matches. Any exception is printed and swallowed.
     */
    public void sendTwitchRewards(String broadcaster, String twitchUser, String rewardTitle, String rewardMessage, String username) {
        try {
            ModuleUser user = service.getUserByPlatform(false, twitchUser, username);

            service.debug("Rewards-Message - Broadcaster: " + broadcaster + " user: " + user.getPlatformName() + " message: " + rewardMessage);

            if (service.isStreamer(broadcaster)) {
                Streamer streamer = service.getStreamerByName(broadcaster);

                service.debug("Rewards-Title: " + rewardTitle + " reward: " + rewardTitle + " Streamer: " + streamer.getName());

                List<TwitchReward> rewards = streamer.getSettings().getTwitchRewards().stream().filter(item -> item.getRewardTitle().equalsIgnoreCase(rewardTitle)).collect(Collectors.toList());
                if (rewards.isEmpty()) {
                    return;
                }

                TwitchReward reward = rewards.get(0);
                List<String> commandList = reward.getCommands();

                TwitchBot twitchBot = service.getTwitchBot(streamer);

                // The log entry is written only after both checks pass, so a refused redemption
                // does not count toward the use limit. The key is the reward title, the same key
                // commandExecutionAllowed counts by.
                if (reward.getWatchTimeOption().isEnabled()) {
                    if (!commandTimeAllowed(reward.getWatchTimeOption(), user.getPlatformName(), streamer)) {
                        twitchBot.sendTwitchMessage(service.getMessages().getChatCommandNotEnoughTime());
                        return;
                    }

                    if (!commandExecutionAllowed(reward.getWatchTimeOption(), user.getPlatformName(), streamer, reward.getRewardTitle())) {
                        twitchBot.sendTwitchMessage(service.getMessages().getChatCommandAlreadyUsed());
                        return;
                    }

                    ChatCommandLog commandLog = new ChatCommandLog();
                    commandLog.setChatCommand(reward.getRewardTitle());
                    commandLog.setUser(user.getPlatformName());
                    commandLog.setStreamer(streamer);

                    service.getDatabaseManager().createOrUpdateCommandLog(commandLog);

                }

                if (commandList != null) {
                    String command;
                    for (String cmd : commandList) {
                        command = cmd;

                        // The target name is the first word of the reward message starting with @,
                        // or the whole message if there is none. With no message it falls back to
                        // the redeeming user. Example: "gift @Alice now" gives "Alice", lowercased
                        // to "alice" below.
                        String twitchname = getTwitchUserFromRewardMessage(rewardMessage);
                        if (twitchname.equalsIgnoreCase(""))
                            twitchname = twitchUser;

                        // The message words become the %args_N% values, so for "gift @Alice now"
                        // %args_1% is "@Alice".
                        if (rewardMessage != null)
                            command = replacePlaceholder(broadcaster, twitchname.toLowerCase(), twitchUser, command, rewardMessage.split(" "));
                        else
                            command = replacePlaceholder(broadcaster, twitchname.toLowerCase(), twitchUser, command, null);

                        // A leading [*] marks a command that needs the redeeming player in game.
                        // The marker is stripped, and if that player is offline the command is
                        // queued with addCommandToOfflineList and the method returns, so commands
                        // after it in the list are not run in this call.
                        if (command.toLowerCase().trim().startsWith("[*]")) {
                            command = command.replace("[*]", "").trim();

                            if (!service.getDropService().isPlayerOnline(user)) {
                                service.addCommandToOfflineList(user, streamer, command);
                                return;
                            }
                        }

                        service.getCommandService().console(command);
                    }
                } else {
                    service.debug("Reward commands for " + streamer.getName() + " not found or filled!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Returns an empty string for null or empty input, which the caller reads as no target. Every
     * @ is removed from the result, not only a leading one, and surrounding spaces are trimmed.
     */
    private String getTwitchUserFromRewardMessage(String rewardMessage) {
        String username = "";
        if (rewardMessage != null && !rewardMessage.isEmpty()) {
            username = rewardMessage;
            String[] content = rewardMessage.split(" ");
            for (String selection : content) {
                if (selection.startsWith("@")) {
                    username = selection;
                    break;
                }
            }
        }
        return username.replace("@", "").trim();
    }

    /**
     * Returns null when the sender is the bot, bot commands are off for this streamer, the first
     * word lacks a leading !, or the command is unknown, disabled or not allowed for this user or
     * streamer. Example: "!Hello there" looks up "hello" case-insensitively. When watch-time
     * options are enabled, a passing command is logged before it is returned. A failing one sends
     * the matching refusal message to chat and returns null.
     */
    private ChatCommand getChatCommand(String message, String streamerName, String user) {

        Streamer streamer = service.getStreamerByName(streamerName);
        TwitchBot twitchBot = service.getTwitchBot(streamer);

        ChatCommand chatCommand;

        // Ignoring the bot's own messages keeps its chat output from being matched as commands.
        if (user.equalsIgnoreCase(twitchBot.getBotName())) {
            return null;
        }

        if (!streamer.getSettings().getStreamerOptions().isBotCommandEnabled())
            return null;

        String[] splitMessage = message.split(" ");

        if (splitMessage[0].startsWith("!")) {
            String cmd = splitMessage[0].toLowerCase().substring(1);

            chatCommand = service.getChatCommands().getChatCommands().stream().filter(c -> c.getCommand().equalsIgnoreCase(cmd)).findFirst().orElse(null);

            if (chatCommand != null && chatCommand.isEnabled() && chatCommand.isUSerAllowed(user) && chatCommand.isStreamerAllowed(streamerName)) {
                if (!chatCommand.getOptions().isEnabled())
                    return chatCommand;

                if (commandTimeAllowed(chatCommand.getOptions(), user, streamer)) {

                    if (commandExecutionAllowed(chatCommand.getOptions(), user, streamer, chatCommand.getCommand())) {
                        ChatCommandLog commandLog = new ChatCommandLog();
                        commandLog.setChatCommand(chatCommand.getCommand());
                        commandLog.setUser(user);
                        commandLog.setStreamer(streamer);

                        service.getDatabaseManager().createOrUpdateCommandLog(commandLog);

                        return chatCommand;
                    } else
                        twitchBot.sendTwitchMessage(service.getMessages().getChatCommandAlreadyUsed());
                } else
                    twitchBot.sendTwitchMessage(service.getMessages().getChatCommandNotEnoughTime());
            }

        }
        return null;
    }

    /**
     * Use is allowed while the logged count is below getNumberOfUses: with 3 allowed uses and 3
     * logs it returns false. With combined time the count spans all streamers, otherwise it covers
     * only this streamer's logs for the key.
     */
    private boolean commandExecutionAllowed(WatchTimeOption watchTimeOption, String user, Streamer streamer, String key) {
        if (watchTimeOption.isCombineTime()) {
            return watchTimeOption.getNumberOfUses() > service.getDatabaseManager().getChatCommandLogs(user, key).size();
        } else {
            return watchTimeOption.getNumberOfUses() > service.getDatabaseManager().getChatCommandLogs(user, key, streamer).size();
        }
    }

    /**
     * Equal counts as enough: 30 minutes watched against 30 required passes.
     */
    private boolean commandTimeAllowed(WatchTimeOption watchTimeOption, String user, Streamer streamer) {
        return getUserWatchTime(user, streamer, watchTimeOption.isCombineTime()) >= watchTimeOption.getWatchTimeMinutes();
    }

    /**
     * Sums getWatchTime over all of the user's logs when useTotal is set, or over the single log
     * for this streamer otherwise. With no logs in the total case the result is 0.
     */
    private int getUserWatchTime(String user, Streamer streamer, boolean useTotal) {
        List<WatchedTimeLog> watchLogs = new ArrayList<>();

        int time = 0;

        if (useTotal)
            watchLogs.addAll(service.getDatabaseManager().getUsersWatchTimeAll(user));
        else
            watchLogs.add(service.getDatabaseManager().getUsersWatchTime(user, streamer));

        for (WatchedTimeLog log : watchLogs) {
            time += log.getWatchTime();
        }

        return time;
    }

    /**
     * Chat lines for the channel named StreamingModule are ignored. A matched command's game
     * commands run with the whole message split into arguments, so %args_0% is the !command word
     * itself. The line is forwarded to game chat whether or not a command matched.
     */
    public void runChatCommands(String streamer, String user, String message, String color, String username) {
        if (streamer.equalsIgnoreCase("StreamingModule")) return;

        ChatCommand chatCommand = getChatCommand(message, streamer, user);

        if (chatCommand != null) {
            for (String mcCommand : chatCommand.getMcCommandList()) {
                service.getCommandService().console(replacePlaceholder(streamer, user, user, mcCommand, message.split(" ")));
            }
        }
        sendMessageToMinecraft(streamer, user, message, color);
    }

    /**
     * Forwards chat only when the streamer enables it. The configured format's placeholders are
     * filled with the color, the chatter's and streamer's names and the message, and the result is
     * sent to the streamer's player. %twitchmessage% is replaced last, so placeholder-like text
     * inside the chat message is not expanded.
     */
    private void sendMessageToMinecraft(String streamerName, String twitchUser, String message, String color) {
        Streamer streamer = service.getStreamerByName(streamerName);

        ModuleUser chatter = service.getUserByPlatform(false, twitchUser);
        ModuleUser streamerMod = service.getUserByPlatform(false, streamerName);

        if (streamer.getSettings().getStreamerOptions().isMcChatMessageEnabled()) {
            message = service.getSettings().getTwitchChatFormat().replace("%twitchcolor%", color).replace("%twitchuser%", chatter.getPlatformName()).replace("%twitchplayer%", chatter.getName()).replace("%streamer%", streamerName).replace("%streamername%", streamerMod.getName()).replace("%twitchmessage%", message);
            streamerMod.sendMessage(message);
        }
    }

    /**
     * Expands a command template passed as redeemerMessage. user is the target Twitch name and
     * redeemer is the account that triggered the event. A null template becomes empty. Because URL
     * fetches run after argument substitution, a URL can be built from argument values.
     */
    public String replacePlaceholder(String streamer, String user, String redeemer, String redeemerMessage, String[] replacements) {

        if (redeemerMessage == null) redeemerMessage = "";

        ModuleUser streamerUser = service.getUserByPlatform(false, streamer);
        ModuleUser redeemerUser = service.getUserByPlatform(false, redeemer);
        ModuleUser targetUser = service.getUserByPlatform(false, user);

        // Each replace works on the output of the previous one, and each ModuleUser looked up
        // above supplies the in-game name for its placeholder.
        String msg = redeemerMessage.replace("%streamer%", streamer)
                .replace("%twitchuser%", user)
                .replace("%player%", targetUser.getName())
                .replace("%redeemer%", redeemer)
                .replace("%redeemerplayer%", redeemerUser.getName())
                .replace("%twitchmessage%", redeemerMessage)
                .replace("%streamername%", streamerUser.getName())
                .replace("%dropsamount%", Integer.toString(service.getFunctions().getDropsAmount(targetUser)))
                .replace("%watchtime%", Integer.toString(service.getFunctions().getUserWatchTime(targetUser.getPlatformName(), service.getStreamerByName(streamer))));

        msg = replaceArgs(msg, replacements);
        msg = replaceUrlValues(msg);

        service.debug("replacePlaceholder - message: " + msg);
        return msg;
    }

    /**
     * Replaces %args_*% with all arguments joined by spaces, then each %args_N% with args[N],
     * where N is a single digit. Example: args {"!give","diamond","5"} turn "give %args_1%
     * %args_2%" into "give diamond 5". Any exception, such as an index beyond the argument count,
     * is logged, and the text substituted so far is returned.
     */
    private String replaceArgs(String message, String[] args) {
        final String checkValue = "%args_";
        final String checkValueAll = "%args_*%";
        final String regexPattern = "%args_([0-9])%";
        String msg = message;
        try {
            if (args != null && args.length > 0) {
                String allString = String.join(" ", Arrays.copyOfRange(args, 0, args.length));
                msg = msg.replace(checkValueAll, allString);

                Pattern pattern = Pattern.compile(regexPattern);
                Matcher matcher = pattern.matcher(msg);

                // The matcher scans the text as it stood before this loop, and each replace
                // removes every copy of the found placeholder at once. The loop ends when no
                // %args_ text remains, or through the else branch when no further match is found.
                while (msg.contains(checkValue)) {
                    if (matcher.find()) {
                        for (int i = 1; i <= matcher.groupCount(); i++) {
                            service.debug("Matcher Group: " + matcher.group(i));
                            msg = msg.replace(checkValue + matcher.group(i) + "%", args[Integer.parseInt(matcher.group(i))]);
                        }
                    } else {
                        // remaining "%args_" text is not a valid placeholder
                        break;
                    }
                }
            }
        } catch (Exception e) {
            service.debug("args regex error: " + e.getMessage());
        }
        return msg;
    }

    /**
     * Collects the text between URL=" and a closing quote. The pattern has one group, so the list
     * holds at most one entry, and the greedy .* runs to the last quote in the text.
     */
    public List<String> urlRequestUrl(String text) {
        List<String> value = new ArrayList<>();

        Pattern pattern = Pattern.compile("URL=\"(.*)\"");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            for (int i = 1; i <= matcher.groupCount(); i++) {
                value.add(matcher.group(i));
            }
        }
        return value;
    }

    /**
     * Replaces the whole URL="..." token with whatever service.getValueFromUrl returns for that
     * address. Text without the token comes back unchanged.
     */
    public String replaceUrlValues(String text) {
        String value = text;
        for (String item : urlRequestUrl(value)) {
            service.debug("Matcher Value: " + item);
            value = value.replace("URL=\"" + item + "\"", service.getValueFromUrl(item));
        }
        return value;
    }

    /**
     * A new empty live-status set replaces the old one before the loop. For each streamer that has
     * a bot, a live stream adds global status in two cases: the global tag is enabled and the bot
     * reports the tag, or the tag is disabled and the streamer's player is online. A stream that
     * is not live has its lowercased name removed from the live-message collection.
     */
    public void generateOnlineStatus() {
        if (service.getStreamer().getStreamers() != null) {
            service.setStreamerLiveStatus(new HashSet<>());
            for (Streamer streamer : service.getStreamer().getStreamers()) {
                TwitchBot twitchBot = service.getTwitchBot(streamer);
                if (twitchBot != null) {
                    if (twitchBot.isOnline(streamer.getName())) {
                        if (streamer.getGlobalStreamerTag().isEnable()) {
                            if (service.getTwitchBot(streamer).isGlobalStreamerTwitchTag()) {
                                service.getFunctions().addGlobalStreamerStatus(streamer);
                            }
                        } else {
                            ModuleUser user = service.getUserByPlatform(false, streamer.getName());
                            if (user.isOnline())
                                service.getFunctions().addGlobalStreamerStatus(streamer);
                        }
                    } else
                        service.getLiveMessageSend().remove(streamer.getName().toLowerCase());
                }
            }
        }
    }
}
