// Stand-in for the Spigot 1.16.5 server.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {
    public final List<String> received = new ArrayList<>();
    private final String name;

    public CommandSender(String name) { this.name = name; }

    public void sendMessage(String line) {
        // Keeps each message in received for tests to read; a real sender delivers it to a client.
        received.add(line);
        System.out.println("[" + name + "] " + line);
    }
}
