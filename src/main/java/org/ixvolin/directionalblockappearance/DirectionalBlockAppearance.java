/*
 * Wires the plugin's parts together on enable and shuts them down on disable. onEnable loads saved
 * groups from groups.yml into the appearance manager and builds the view, selection, wand and undo
 * helpers from config values with defaults. It then registers the listeners and the dba command
 * and schedules two repeating tasks: a view resync and an autosave. onDisable restores views and
 * saves.
 */
package org.ixvolin.directionalblockappearance;

import java.io.File;

import org.ixvolin.directionalblockappearance.command.AppearanceCommand;
import org.ixvolin.directionalblockappearance.command.AppearanceTabCompleter;
import org.ixvolin.directionalblockappearance.config.Messages;
import org.ixvolin.directionalblockappearance.listener.ProtectionListener;
import org.ixvolin.directionalblockappearance.listener.ViewListener;
import org.ixvolin.directionalblockappearance.listener.WandListener;
import org.ixvolin.directionalblockappearance.manager.AppearanceManager;
import org.ixvolin.directionalblockappearance.manager.SelectionManager;
import org.ixvolin.directionalblockappearance.manager.UndoManager;
import org.ixvolin.directionalblockappearance.storage.Storage;
import org.ixvolin.directionalblockappearance.storage.YamlStorage;
import org.ixvolin.directionalblockappearance.view.ViewService;
import org.ixvolin.directionalblockappearance.wand.Wand;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class DirectionalBlockAppearance extends JavaPlugin
{
    private AppearanceManager manager;
    private Storage storage;
    private ViewService viewService;
    private SelectionManager selectionManager;
    private Wand wand;
    private UndoManager undoManager;
    private Messages messages;

    @Override
    public void onEnable()
    {
        saveDefaultConfig();

        messages = new Messages(this);

        manager = new AppearanceManager();
        storage = new YamlStorage(new File(getDataFolder(), "groups.yml"), getLogger());
        storage.loadAll(manager);
        // Marking the state saved right after loading keeps the autosave idle until something
        // changes.
        manager.markSaved();

        viewService = new ViewService(manager,
                getConfig().getDouble("view.distance", 48.0));

        selectionManager = new SelectionManager();
        wand = new Wand(this);
        undoManager = new UndoManager(getConfig().getInt("undo.max-steps", 15));
        getServer().getPluginManager().registerEvents(
                new ProtectionListener(manager, viewService, this, messages), this);

        // The interval is in server ticks and serves as both the first delay and the period, so
        // with the default of 40 the first resync runs 40 ticks after enable.
        long resyncInterval = getConfig().getLong("view.resync-interval", 40);
        Bukkit.getScheduler().runTaskTimer(this,
                () -> viewService.resyncAll(), resyncInterval, resyncInterval);

        getServer().getPluginManager().registerEvents(
                new ViewListener(this, viewService), this);
        getServer().getPluginManager().registerEvents(
                new WandListener(wand, selectionManager, messages), this);

        getCommand("dba").setTabCompleter(new AppearanceTabCompleter(manager));

        long autosaveInterval = getConfig().getLong("storage.autosave-interval", 600);
        // The task writes only when hasChanged reports edits, and markSaved then clears that flag.
        // With the default of 600 ticks, unchanged data is never rewritten.
        Bukkit.getScheduler().runTaskTimer(this, () ->
        {
            if (manager.hasChanged())
            {
                storage.saveAll(manager);
                manager.markSaved();
            }
        }, autosaveInterval, autosaveInterval);

        // The selection range defaults to 25 and the block cap to 10000 when the config omits
        // them.
        getCommand("dba").setExecutor(new AppearanceCommand(manager, viewService, selectionManager, wand, undoManager, messages,
                getConfig().getInt("selection.range", 25),
                getConfig().getInt("selection.max-blocks", 10000)));

        getLogger().info("Enabled");
    }

    @Override
    public void onDisable()
    {
        // The null checks cover a disable that runs before onEnable has assigned these fields.
        if (viewService != null)
        {
            viewService.restoreAll();
        }

        if (storage != null && manager != null)
        {
            // This save ignores hasChanged, so any edits made after the last autosave are still
            // written out.
            storage.saveAll(manager);
        }
    }

}
