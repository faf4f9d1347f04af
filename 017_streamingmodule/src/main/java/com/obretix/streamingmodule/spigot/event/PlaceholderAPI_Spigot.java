/*
 * Connects PlaceholderAPI to the service's users: the identifier, author and version given at
 * construction are reported unchanged, and each request is answered by the ModuleUser of the
 * requesting player. A null return tells PlaceholderAPI the placeholder was not handled.
 */
package com.obretix.streamingmodule.spigot.event;

import com.obretix.streamingmodule.general.base.ModuleUser;
import com.obretix.streamingmodule.general.function.ServiceHandler;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.entity.Player;

/**
 * PlaceholderAPI expansion: %<prefix>_<placeholder>% is answered with the plug-in's own user placeholders.
 */
public class PlaceholderAPI_Spigot extends PlaceholderExpansion {
    private final ServiceHandler service;
    private final String identifier;
    private final String author;
    private final String version;

    public PlaceholderAPI_Spigot(ServiceHandler service, String identifier, String author, String version) {
        this.service = service;
        this.identifier = identifier;
        this.author = author;
        this.version = version;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        // No player for the request, or no user known for the player's UUID, gives null.
        if (player == null) return null;
        ModuleUser user = service.getUserByUUID(player.getUniqueId());
        if (user == null) return null;
        // params arrives without the percent signs, so they are put back before the user resolves
        // it: params "watchtime" is passed on as "%watchtime%".
        return user.onPlaceholder("%" + params + "%");
    }
}
