package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.api.queries.PlayerQuery;
import com.raldanor.api.util.Text;
import com.raldanor.api.wrappers.Player;

import java.util.List;

import app.client.AdapterBase;

public final class AntiBan extends AdapterBase {
    private static final List<String> staffPrefixes = List.of(
            "mod ",
            "admin ",
            "owner ",
            "developer ",
            "dev "
    );
    private static final List<String> staffTitles = List.of(
            "mod",
            "admin",
            "owner",
            "developer"
    );

    public AntiBan(ScriptContext context) {
        super(context);
    }

    public final String[] getStaff() {
        return context.api().players().query().stream()
                .filter(this::isStaffMember)
                .map(Player::getName)
                .distinct()
                .toArray(String[]::new);
    }

    public final boolean isStaffMember(String name) {
        String normalized;
        if ((normalized = Text.normalize(name)).isBlank()) {
            return false;
        }

        if (staffTitles.stream().anyMatch(normalized::equals)) {
            return true;
        }

        return staffPrefixes.stream().anyMatch(normalized::startsWith);
    }

    public final boolean isStaffMember(Player player) {
        if (player != null && isStaffMember(player.getName())) {
            return true;
        }
        return false;
    }

    public final PlayerQuery nearbyStaff() {
        return context.api().players().query().filter(this::isStaffMember);
    }

    public final PlayerQuery nearbyStaff(int radius) {
        return nearbyStaff().within(radius);
    }

    public final boolean staffNearby() {
        return nearbyStaff().exists();
    }

    public final boolean staffNearby(int radius) {
        return nearbyStaff(radius).exists();
    }
}
