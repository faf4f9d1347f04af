/*
 * Bukkit entry point. onEnable builds one ServiceHandler that the event listener, the
 * PlaceholderAPI expansion and the command and tab handlers all share, so it must be created
 * first. onCommand wraps the sender in a ModuleUser and routes by command name to the handler's
 * command methods. onTabComplete routes three commands to TabNavigator.
 */
package com.obretix.streamingmodule.spigot;

import com.obretix.morelib.core.ServerSoftware;
import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import com.obretix.streamingmodule.spigot.command.TabNavigator;
import com.obretix.streamingmodule.spigot.event.PlaceholderAPI_Spigot;
import com.obretix.streamingmodule.spigot.event.SpigotEventHandler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StreamingModuleSpigot extends JavaPlugin implements TabExecutor {
    private ServiceHandler service;

    @Override
    public void onEnable() {
        service = new ServiceHandler(getLogger(), getDescription().getPrefix(), getDescription().getName(), ServerSoftware.SPIGOT, this);
        getServer().getPluginManager().registerEvents(new SpigotEventHandler(service), this);
        enableExternalAPI();
        getLogger().info(String.format("Version %1s is enabled!",getDescription().getVersion()));
    }

    @Override
    public void onDisable() {
        getLogger().info(String.format("Version %1s is disabled!",getDescription().getVersion()));
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        ModuleUser moduleUser = null;
        // Players are looked up by UUID so that an existing ModuleUser is reused; an unknown
        // player gets a fresh ModuleUser built from the Player.
        if(sender instanceof Player){
            Player p = (Player) sender;
            moduleUser = service.getUserByUUID(p.getUniqueId());
            if(moduleUser == null) {
                moduleUser = new ModuleUser(service, p.getUniqueId(), p.getName(), p);
            }
        }
        // Console and other non-player senders get a ModuleUser with a null UUID, so every command
        // receives a non-null user.
        if (moduleUser == null) {

            moduleUser = new ModuleUser(service, null, sender.getName(), sender);
        }
        // Matching is case-insensitive on the registered command name, not the alias typed.
        // sendtwitch goes to the functions object instead of the command handler, and smviewers
        // ignores its arguments.
        switch (command.getName().toLowerCase()) {
            case "sm": return service.getCommandHandler().streamingmodule(moduleUser,args);
            case "twitch": return service.getCommandHandler().twitch(moduleUser,args);
            case "smpublic": return service.getCommandHandler().smpublic(moduleUser,args);
            case "smprivate": return service.getCommandHandler().smprivate(moduleUser,args);
            case "drops": return service.getCommandHandler().drops(moduleUser,args);
            case "online": return service.getCommandHandler().online(moduleUser,args);
            case "twitchsettings": return service.getCommandHandler().twitchSettings(moduleUser,args);
            case "smviewers": return service.getCommandHandler().smViewers(moduleUser);
            case "sendtwitch": return service.getFunctions().sendTwitchMessage(moduleUser,args);
            case "smoptions": return service.getCommandHandler().smOptions(moduleUser,args);
        }
        // Unmatched names fall back to JavaPlugin's default, which returns false, so Bukkit prints
        // the command's usage.
        return super.onCommand(sender, command, label, args);
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        ModuleUser moduleUser = null;
        if(sender instanceof Player){
            Player p = (Player) sender;
            moduleUser = service.getUserByUUID(p.getUniqueId());
            if(moduleUser == null) {
                moduleUser = new ModuleUser(service, p.getUniqueId(), p.getName(), p);
            }
        }
        // Only players get completions. Other senders and other commands receive an empty list,
        // which also stops Bukkit from offering its default player-name completion, as it would
        // for null.
        if (moduleUser != null) {
            switch (command.getName().toLowerCase()) {
                case "sm":
                    return TabNavigator.Command_SM(service, moduleUser, args);
                case "twitchsettings":
                    return TabNavigator.Command_TS(moduleUser, args);
                case "smoptions":
                    return TabNavigator.Command_smOptions(moduleUser, args);
            }
        }
        return new ArrayList<>();
    }

    public void enableExternalAPI(){
        // The expansion is registered only when PlaceholderAPI is installed, so the plugin also
        // runs without it.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PlaceholderAPI_Spigot(service,getDescription().getPrefix(),"ExampleAuthor",getDescription().getVersion()).register();
        }
    }
}
