// Stands in for a Minecraft server's console: loads the plug-in from plugin.yml and reads commands from standard input.
//   <command> [args]            run as console          join <player> [perm,perm]  player joins
//   as <player> <command> ...   run as that player      tab <player> <command> ... tab completion
//   stop
package org.bukkit.stub;

import org.bukkit.Server;
import org.bukkit.entity.Player;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StandInServer {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.loadPlugin();
        server.show("[server] ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty()) continue;
            if (w[0].equals("stop")) break;
            if (w[0].equals("join")) {
                Set<String> perms = new HashSet<>();
                if (w.length > 2) perms.addAll(List.of(w[2].split(",")));
                server.join(w[1], perms);
            } else if (w[0].equals("as") || w[0].equals("tab")) {
                Player p = server.getPlayerExact(w[1]);
                if (p == null) {
                    server.show("[server] no such player " + w[1]);
                } else if (w[0].equals("as")) {
                    server.dispatchCommand(p, line.trim().split("\\s+", 3)[2]);
                } else {
                    server.show("[tab] " + server.tabComplete(p, line.stripLeading().split("\\s+", 3)[2]));
                }
            } else {
                server.dispatchCommand(server.getConsoleSender(), line);
            }
        }
        server.disablePlugins();
        System.exit(0);
    }
}
