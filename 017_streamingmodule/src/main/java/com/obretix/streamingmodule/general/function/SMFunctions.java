package com.obretix.streamingmodule.general.function;

import com.obretix.streamingmodule.general.async.DiscordWebhookSender_Async;
import com.obretix.streamingmodule.general.async.SendOfflineDrops_Async;
import com.obretix.streamingmodule.general.async.SendTwitchMessage_Async;
import com.obretix.streamingmodule.general.base.DefaultValues;
import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.file.database.DropHistory;
import com.obretix.streamingmodule.general.file.database.WatchedTimeLog;
import com.obretix.streamingmodule.general.file.streamer.Streamer;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * Lookups and helpers shared by the command and event handlers, all reading through the service.
 */
public class SMFunctions {

    private final ServiceHandler service;

    public SMFunctions(ServiceHandler service) {
        this.service = service;
    }

    /**
     * Returns a ModuleUser by using the {@link ModuleUser#getPlatformName()}
     *
     * @param platformName The interal name set in {@link ModuleUser#setPlatformName(String)} for internal research
     * @return ModuleUser of the User or null if not found
     */
    public ModuleUser getUserByPlatformName(String platformName) {
        // The match is case-insensitive and the first one in the user list wins. The result is
        // null when no user matches.
        List<ModuleUser> tempUserList = service.getUserList().stream().filter(user -> user.getPlatformName().equalsIgnoreCase(platformName)).collect(Collectors.toList());
        return !tempUserList.isEmpty() ? tempUserList.get(0) : null;
    }

    /**
     * Returns a ModuleUser by using the {@link ModuleUser#getName()}
     *
     * @param minecraftName The Minecraft name to look for
     * @return ModuleUser of the User or null if not found
     */
    public ModuleUser getUserByMinecraftName(String minecraftName) {
        List<ModuleUser> tempUserList = service.getUserList().stream().filter(user -> user.getName().equalsIgnoreCase(minecraftName)).collect(Collectors.toList());
        return !tempUserList.isEmpty() ? tempUserList.get(0) : null;
    }

    /**
     * Returns a ModuleUser by using the {@link ModuleUser#getUuid()}
     *
     * @param uuid The UUID to look for
     * @return ModuleUser of the User or null if not found
     */
    public ModuleUser getUserByUuid(UUID uuid) {
        // UUIDs are compared through their string forms, case-insensitively. The first match wins.
        List<ModuleUser> tempUserList = service.getUserList().stream().filter(user -> user.getUuid().toString().equalsIgnoreCase(uuid.toString())).collect(Collectors.toList());
        return !tempUserList.isEmpty() ? tempUserList.get(0) : null;
    }

    /**
     * Checks if a supplied name is already in use by some user.
     *
     * @param user A ModuleUser that is targeted for this check
     * @param name A String that represents the {@link ModuleUser#getPlatformName()}
     * @return true or false depending if name is in use or not.
     */
    public boolean isTwitchNameInUse(ModuleUser user, String name) {
        ModuleUser tempUser = getUserByPlatformName(name);

        // True only when the name belongs to a different user, compared by Minecraft name. A user
        // checking its own current name gets false.
        return (tempUser != null && !(tempUser.getName().equalsIgnoreCase(user.getName())));
    }

    /**
     * Returns the amount of drops
     *
     * @param moduleUser A ModuleUser of a player to get the drops
     * @return {@link Integer} of amount of drops
     */
    public int getDropsAmount(ModuleUser moduleUser) {
        // The count is the size of the returned list, not a stored number.
        return service.getDatabaseManager().getDropsAmount(moduleUser).size();
    }

    /**
     * Returns all open drops for a user
     *
     * @param user {@link ModuleUser} of player
     * @return {@link List<DropHistory>} containing all drops which are not received
     */
    public List<DropHistory> getOpenDropsForUser(ModuleUser user) {
        return service.getDatabaseManager().getOpenDropsForUser(user);
    }

    /**
     * Send drops to a specific player at a given time.
     *
     * @param moduleUser        {@link ModuleUser} of the player
     * @param showMessage       {@link Boolean} for showing chat message
     * @param delayByConnection {@link Boolean} for using a longer delay
     */
    public void sendOfflineDrops(ModuleUser moduleUser, boolean showMessage, boolean delayByConnection) {
        // 10 is used on join and 1 otherwise, both in the timer's units.
        final long delay = (delayByConnection ? 10 : 1);

        service.getTimer().schedule(new SendOfflineDrops_Async(service, moduleUser, showMessage), delay);
    }

    /**
     * Returns the amount of time left till next drops occurs.
     *
     * @return The remaining time until the next drop occurs.
     */
    public int getDropsTimeLeft() {
        // For example, interval 3600 and current time 3000 give 600. The result goes negative once
        // the current time passes the interval.
        return service.getSettings().getDropOptions().getInterval() - service.getCurrentTime();
    }

    /**
     * Send a Message to Twitch Channels
     *
     * @param user A ModuleUser to identify the Twitch Channel
     * @param args A String Array for the Message text. ONE element per WORD, [0] -> "This", [1] -> "is" ....
     * @return A Boolean to know if Message is sent
     */
    public boolean sendTwitchMessage(ModuleUser user, String[] args) {
        // Schedule the job on the timer thread, off the main thread (Async)
        service.getTimer().schedule(new SendTwitchMessage_Async(service, user, args), 0);
        // Always true, because it only schedules the send. A failure inside the task is not
        // reported here.
        return true;
    }

    /**
     * Returns the total watched time for a user
     *
     * @param platformName A {@link String} of which the watched time is required
     * @return {@link Integer} containing the total amount of watched time
     */
    public int getUserWatchTime(String platformName) {
        int amount = 0;

        List<WatchedTimeLog> log = service.getDatabaseManager().getUsersWatchTimeAll(platformName);
        for (WatchedTimeLog item : log) {
            // Sums every log entry for the name. An empty log gives 0.
            amount += item.getWatchTime();
        }

        return amount;
    }

    /**
     * Returns the watched time of a user for a streamer
     *
     * @param platformName A {@link String} of which the watched time is required
     * @param streamer     A {@link Streamer} object to whom the viewer is watching.
     * @return {@link Integer} containing the amount of watched time
     */
    public int getUserWatchTime(String platformName, Streamer streamer) {
        return service.getDatabaseManager().getUsersWatchTime(platformName, streamer).getWatchTime();
    }

    /**
     * Builtin Avatar URL for Bot.
     *
     * @return A String for the Avatar URL
     */
    public String getDiscordAvatar() {
        return DefaultValues.GLOBALDISCORDAVATAR;
    }

    /**
     * Both sets hold lower-cased names. The console broadcast and the webhook fire only when the
     * streamer is in neither set. The streamer is added to live status on every call. Nothing here
     * removes a name from the sent set, so a repeat call announces nothing.
     */
    public void addGlobalStreamerStatus(Streamer streamer) {
        // Determine if Notification has been send or not
        if (!service.getStreamerLiveStatus().contains(streamer.getName().toLowerCase())
                && !service.getLiveMessageSend().contains(streamer.getName().toLowerCase())) {
            // Broadcast the live announcement
            service.getCommandService().console("smpublic " + service.parsePlaceholder(null, streamer, service.getMessages().getLiveAnnouncement()));

            service.getTimer().schedule(new DiscordWebhookSender_Async(service, streamer), 0);

            // Add Streamer to List so not getting message again.
            service.getLiveMessageSend().add(streamer.getName().toLowerCase());
        }

        // As this is a global announcement -> add the name of every streamer
        service.getStreamerLiveStatus().add(streamer.getName().toLowerCase());
    }

}
