// Stand-in for Paper's API.
package org.bukkit.command;

/**
 * Prints messages to standard output rather than delivering them as Paper does.
 */
public class CommandSender {
    private final String name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public void sendMessage(String message) { show("chat", message); }

    // plugin.yml gives it to ops.
    public boolean hasPermission(String permission) { return op; }

    public void show(String what, String text) { System.out.println("[" + name + "] " + what + ": " + text); }
}
