/*
 * Holds every player-facing text of the module as a mutable bean with defaults, so a config read
 * by Jackson only needs the keys it wants to change: unknown keys are ignored and absent ones keep
 * the initial values below. Each text has a getter and setter pair that return and store the
 * string as given, with no check for null or blanks. Tokens such as %twitchuser% or %streamer%
 * stay literal here, and this class never replaces them. Discord texts live in a nested
 * DiscordMessage object rather than in flat fields.
 */
package com.obretix.streamingmodule.general.file.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Lets stored data that has keys with no matching field still load instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Messages {

    /**
     * Defaults start with &-prefixed codes that are stored raw; nothing in this class converts
     * them.
     */
    private String reloadMessage = "&2The configuration was reloaded!";
    /**
     * Counterpart of reloadMessage, with its own key so the failure text can be configured
     * separately.
     */
    private String fileError = "&4The configuration could not be reloaded! Please check the console for more information...";
    private String noPermission = "&4You do not have the permission for this command!";
    private String playerLinked = "&2Your account has been linked to your twitch channel";
    private String alreadyInUse = "&4This account is already linked by another user!";
    private String connectedWith = "Connected with: &2%twitchuser%";
    private String streamer = "&6Streamer: ";
    private String streamerAdded = "&2The streamer was added to the list!";
    private String streamerRemove = "&4The streamer was removed from the list!";
    private String noStreamerFound = "&4No streamer found in List!";
    private String notFound = "&4Not found!";
    private String valueChanged = "&2The value was changed!";
    /**
     * Built with String.format, where %1s means a minimum width of one, so the longer token goes
     * in unpadded and gives "&6You have received &f%dropsamount%&6 drops".
     */
    private String dropsReceived = String.format("&6You have received &f%1s&6 drops", "%dropsamount%");

    private String noStreamerLive = "&9No streamer is currently live";
    /**
     * Like streamer, the default ends in a space after the colon rather than in text.
     */
    private String streamerLive = "&6Currently live: ";
    private String enabledText = "&2The value is enabled!";
    private String disabledText = "&4The value is disabled!";

    /**
     * Formatted the same way as dropsReceived, yielding "&6You will get %opendrops% offline
     * drops".
     */
    private String openDrops = String.format("&6You will get %1s offline drops", "%opendrops%");
    private String noOfflineDrops = "&2You have got all drops :)";

    private String chatCommandAlreadyUsed = "You already used this chat command. You can not use this again!";
    private String chatCommandNotEnoughTime = "You need more watch time to use this command. Please try again later!";
    /**
     * Its token is %sm_nextdrop%, so code filling this text in must use that exact spelling.
     */
    private String nextDrop = "The next drop will be given in under %sm_nextdrop% minutes";

    private String liveAnnouncement = "&6The streamer &2%streamer% &6is now live...";

    /**
     * Starts as a fresh DiscordMessage so getDiscord returns an object with defaults when the
     * config has no discord section; setDiscord can still replace it with whatever is passed,
     * including null.
     */
    private DiscordMessage discord = new DiscordMessage();


    /**
     * Getters return the stored reference directly, so a config that sets a key to null yields
     * null here.
     */
    public String getReloadMessage() {
        return reloadMessage;
    }

    public void setReloadMessage(String reloadMessage) {
        this.reloadMessage = reloadMessage;
    }

    public String getNoPermission() {
        return noPermission;
    }

    public void setNoPermission(String noPermission) {
        this.noPermission = noPermission;
    }

    public String getPlayerLinked() {
        return playerLinked;
    }

    /**
     * Takes a value and assigns playerLinked, doing the same work as setPlayerLinked.
     */
    public void getPlayerLinked(String playerLinked) {
        this.playerLinked = playerLinked;
    }

    public String getAlreadyInUse() {
        return alreadyInUse;
    }

    public void setAlreadyInUse(String alreadyInUse) {
        this.alreadyInUse = alreadyInUse;
    }

    public void setPlayerLinked(String playerLinked) {
        this.playerLinked = playerLinked;
    }

    public String getConnectedWith() {
        return connectedWith;
    }

    public void setConnectedWith(String connectedWith) {
        this.connectedWith = connectedWith;
    }

    public String getStreamer() {
        return streamer;
    }

    public void setStreamer(String streamer) {
        this.streamer = streamer;
    }

    public String getStreamerAdded() {
        return streamerAdded;
    }

    public void setStreamerAdded(String streamerAdded) {
        this.streamerAdded = streamerAdded;
    }

    public String getStreamerRemove() {
        return streamerRemove;
    }

    public void setStreamerRemove(String streamerRemove) {
        this.streamerRemove = streamerRemove;
    }

    public String getNoStreamerFound() {
        return noStreamerFound;
    }

    public void setNoStreamerFound(String noStreamerFound) {
        this.noStreamerFound = noStreamerFound;
    }

    public String getNotFound() {
        return notFound;
    }

    public void setNotFound(String notFound) {
        this.notFound = notFound;
    }

    public String getValueChanged() {
        return valueChanged;
    }

    public void setValueChanged(String valueChanged) {
        this.valueChanged = valueChanged;
    }

    public String getDropsReceived() {
        return dropsReceived;
    }

    public void setDropsReceived(String dropsReceived) {
        this.dropsReceived = dropsReceived;
    }

    public String getNoStreamerLive() {
        return noStreamerLive;
    }

    public void setNoStreamerLive(String noStreamerLive) {
        this.noStreamerLive = noStreamerLive;
    }

    public String getStreamerLive() {
        return streamerLive;
    }

    public void setStreamerLive(String streamerLive) {
        this.streamerLive = streamerLive;
    }

    public String getEnabledText() {
        return enabledText;
    }

    public void setEnabledText(String enabledText) {
        this.enabledText = enabledText;
    }

    public String getDisabledText() {
        return disabledText;
    }

    public void setDisabledText(String disabledText) {
        this.disabledText = disabledText;
    }

    public String getFileError() {
        return fileError;
    }

    public void setFileError(String fileError) {
        this.fileError = fileError;
    }

    public String getOpenDrops() {
        return openDrops;
    }

    public void setOpenDrops(String openDrops) {
        this.openDrops = openDrops;
    }

    public String getNoOfflineDrops() {
        return noOfflineDrops;
    }

    public void setNoOfflineDrops(String noOfflineDrops) {
        this.noOfflineDrops = noOfflineDrops;
    }

    public String getChatCommandAlreadyUsed() {
        return chatCommandAlreadyUsed;
    }

    public void setChatCommandAlreadyUsed(String chatCommandAlreadyUsed) {
        this.chatCommandAlreadyUsed = chatCommandAlreadyUsed;
    }

    public String getChatCommandNotEnoughTime() {
        return chatCommandNotEnoughTime;
    }

    public void setChatCommandNotEnoughTime(String chatCommandNotEnoughTime) {
        this.chatCommandNotEnoughTime = chatCommandNotEnoughTime;
    }

    public String getNextDrop() {
        return nextDrop;
    }

    public void setNextDrop(String nextDrop) {
        this.nextDrop = nextDrop;
    }

    /**
     * Returns the live nested object, so changes made through it alter this Messages instance.
     */
    public DiscordMessage getDiscord() {
        return discord;
    }

    public void setDiscord(DiscordMessage discord) {
        this.discord = discord;
    }

    public String getLiveAnnouncement() {
        return liveAnnouncement;
    }

    public void setLiveAnnouncement(String liveAnnouncement) {
        this.liveAnnouncement = liveAnnouncement;
    }
}
