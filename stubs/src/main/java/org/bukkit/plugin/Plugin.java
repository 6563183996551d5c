// Stand-in for the server API (stubs/): a loaded plug-in.
package org.bukkit.plugin;

import org.bukkit.configuration.file.YamlConfiguration;

public interface Plugin {

    String getName();

    YamlConfiguration getConfig();
}
