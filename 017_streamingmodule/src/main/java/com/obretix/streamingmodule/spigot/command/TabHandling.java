/*
 * Builds the raw tab-completion candidates for the sm, twitchsettings and smoptions commands, with
 * one method per argument position. Prefix filtering and sorting are left to TabNavigator.
 * Permission-gated entries accept either their specific node or sm.admin.*.
 */
package com.obretix.streamingmodule.spigot.command;

import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.file.streamer.Streamer;
import com.obretix.streamingmodule.general.function.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TabHandling {

    /**
     * Handles the first word of /sm. Each subcommand appears when the user has sm.admin.* or any
     * node that covers it; for example, a user holding only sm.admin.reload sees just reload.
     */
    public static List<String> Command_SD_One(ModuleUser user,String[] args){
        List<String> list = new ArrayList<>();

        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.streamerlist") || user.hasPermission("sm.admin.streameradd") || user.hasPermission("sm.admin.streamerremove"))
            list.add("streamer");
        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.reload"))
            list.add("reload");
        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.help"))
            list.add("help");
        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.twitchshow") || user.hasPermission("sm.admin.twitchset"))
            list.add("twitch");
        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.report"))
            list.add("report");
        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.timer"))
            list.add("timer");
        return list;
    }
    /**
     * Both twitchsettings methods share one permission, and the second one offers on and off
     * whatever setting the first argument names.
     */
    public static List<String> Command_TS_One(ModuleUser user,String[] args){
        List<String> list = new ArrayList<>();

        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.streamer.twitchsettings")) {

            list.add("twitchchat");
            list.add("chatcommand");
            list.add("owndrops");
        }
        return list;
    }

    public static List<String> Command_TS_Two(ModuleUser user,String[] args){
        List<String> list = new ArrayList<>();

        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.streamer.twitchsettings")) {
            list.add("on");
            list.add("off");

        }
        return list;
    }


    /**
     * Same shape as twitchsettings, but gated by sm.user.smoptions.
     */
    public static List<String> Command_smOptions_One(ModuleUser user,String[] args){
        List<String> list = new ArrayList<>();

        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.user.smoptions")) {
            list.add("drops");
        }
        return list;
    }

    public static List<String> Command_smOptions_Two(ModuleUser user,String[] args){
        List<String> list = new ArrayList<>();

        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.user.smoptions")) {
            list.add("on");
            list.add("off");

        }
        return list;
    }

    /**
     * Handles the second word of /sm. reload and streamer get their own lists; any other first
     * word, such as twitch or a typo, lists every online player name with no permission check.
     */
    public static List<String> Command_SD_Two(ModuleUser user, String[] args){
        List<String> list = new ArrayList<>();
        // Assumes at least one argument; TabNavigator calls this only when there are two.
        switch (args[0].toLowerCase()){
            case "reload":return GetTablistReload(user,args);
            case "streamer": return GetTablistStreamer(user,args);
        }
        for(Player p : Bukkit.getOnlinePlayers())
            list.add(p.getName());

        return list;
    }
    private static List<String> GetTablistReload(ModuleUser user,String[] args){
        List<String> list = new ArrayList<>();

        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.reload"))
            list.add("force");
        return list;
    }
    /**
     * Each action has its own node, and together these are exactly the nodes that make
     * Command_SD_One show streamer.
     */
    private static List<String> GetTablistStreamer(ModuleUser user,String[] args){
        List<String> list = new ArrayList<>();
        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.streamerlist"))
            list.add("list");
        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.streameradd"))
            list.add("add");
        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.streamerremove"))
            list.add("remove");
        return list;
    }

    /**
     * Handles the third word of /sm. Only args[1] is examined: for /sm streamer remove the
     * configured streamer names are offered, for add the online player names, and any other second
     * word gives an empty list.
     */
    public static List<String> Command_SD_Three(ServiceHandler service,ModuleUser user, String[] args){
        List<String> list = new ArrayList<>();

        switch (args[1].toLowerCase()){
            case "remove": return GetStreamerToRemove(service,user,args);
            case "add": return GetOnlinePlayer(service,user,args);
        }
        return list;
    }
    /**
     * Offers every configured streamer name, gated by sm.admin.streamerremove.
     */
    private static List<String> GetStreamerToRemove(ServiceHandler service, ModuleUser user,String[] args){
        List<String> list = new ArrayList<>();
        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.streamerremove")) {
            for(Streamer streamer :service.getStreamer().getStreamers())
                list.add(streamer.getName());
        }
        return list;
    }

    /**
     * Uses the service's online-name list rather than Bukkit.getOnlinePlayers, which
     * Command_SD_Two uses.
     */
    private static List<String> GetOnlinePlayer(ServiceHandler service,ModuleUser user,String[] args){
        List<String> list = new ArrayList<>();
        if(user.hasPermission("sm.admin.*") || user.hasPermission("sm.admin.streameradd")) {
            list.addAll(service.getOnlinePlayerNames());
        }
        return list;
    }
}
