package org.ixvolin.directionalblockappearance.config;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Sends the texts of config.yml's messages section. Placeholders come as name, value pairs, and
 * each {name} in the text is replaced by its value.
 */
public class Messages {

    private final Plugin plugin;

    public Messages(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * A key without a text sends the key itself.
     */
    public void send(CommandSender sender, String key, String... placeholders) {
        String text = plugin.getConfig().getString("messages." + key, key);
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            text = text.replace("{" + placeholders[i] + "}", placeholders[i + 1]);
        }
        sender.sendMessage(text);
    }
}
