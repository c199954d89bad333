// Stand-in for Paper's API.
package org.bukkit;

public final class ChatColor {
    private static final String CODES = "(?i)[0-9a-fk-or]";

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Unlike Bukkit, this keeps the code letter's case.
        return text.replaceAll("\\Q" + altColorChar + "\\E(?=" + CODES + ")", "\u00a7");
    }

    public static String stripColor(String text) { return text.replaceAll("\u00a7" + CODES, ""); }
}
