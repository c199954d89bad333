// Stand-in for Paper's API.
package org.bukkit.plugin;

/**
 * Holds only a version, given directly, not parsed from plugin.yml.
 */
public class PluginDescriptionFile {
    private final Object version;

    public PluginDescriptionFile(Object version) { this.version = version; }
    public String getVersion() { return String.valueOf(version); }
}
