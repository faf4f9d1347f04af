/*
 * Bukkit listener that, on each player join, builds a new ModuleUser from the player's UUID, name
 * and Player object and passes it to the service's OnJoinEvent; no existing user is looked up
 * here.
 */
package com.obretix.streamingmodule.spigot.event;

import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class SpigotEventHandler implements Listener {
    private final ServiceHandler service;

    public SpigotEventHandler(ServiceHandler service) {
        this.service = service;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        service.getEventHandler().OnJoinEvent(new ModuleUser(service, event.getPlayer().getUniqueId(), event.getPlayer().getName(), event.getPlayer()));
    }
}
