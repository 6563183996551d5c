package org.ixvolin.directionalblockappearance.storage;

import java.io.File;
import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.ixvolin.directionalblockappearance.manager.AppearanceManager;
import org.ixvolin.directionalblockappearance.model.BlockKey;
import org.ixvolin.directionalblockappearance.model.ViewBlock;
import org.ixvolin.directionalblockappearance.model.ViewGroup;
import org.ixvolin.directionalblockappearance.model.ViewMode;
import org.bukkit.Bukkit;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Layout: groups.<name>.mode, plus a blocks list. Each block is a map of a world UUID string, x,
 * y, z and views (face name to block data string).
 */
public final class YamlStorage implements Storage {

    private final File file;
    private final Logger logger;

    public YamlStorage(File file, Logger logger) {
        this.file = file;
        this.logger = logger;
    }

    @Override
    public void saveAll(AppearanceManager manager) {
        // Starts from an empty config, so groups no longer in the manager disappear from the file
        // on save.
        YamlConfiguration yaml = new YamlConfiguration();
        for (ViewGroup group : manager.getGroups()) {
            String path = "groups." + group.getName();
            yaml.set(path + ".mode", group.getMode().name());
            List<Map<String, Object>> blockList = new ArrayList<>();
            for (ViewBlock vb : group.getBlocks().values()) {
                BlockKey key = vb.getKey();
                Map<String, Object> entry = new LinkedHashMap<>();
                // Stored as the UUID string that loadAll parses back with UUID.fromString.
                entry.put("world", key.getWorld().toString());
                entry.put("x", key.getX());
                entry.put("y", key.getY());
                entry.put("z", key.getZ());
                Map<String, String> views = new LinkedHashMap<>();
                for (Map.Entry<BlockFace, BlockData> view : vb.getViews().entrySet()) {
                    // The enum name and getAsString are the forms read back by BlockFace.valueOf
                    // and Bukkit.createBlockData.
                    views.put(view.getKey().name(), view.getValue().getAsString());
                }
                entry.put("views", views);
                blockList.add(entry);
            }
            yaml.set(path + ".blocks", blockList);
        }

        // atomic save: write a temp file, then rename over the real one. if
        // the server crashes mid-write, the real file won't be left half-written.
        File temp = new File(file.getParentFile(), file.getName() + ".tmp");
        try {
            yaml.save(temp);
            try {
                Files.move(temp.toPath(), file.toPath(),
                        StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                // some filesystems don't do atomic moves - plain replace
                Files.move(temp.toPath(), file.toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            // A failure while writing the temp file leaves the existing file untouched.
            logger.severe("Could not save " + file.getName() + ": " + e.getMessage());
        } finally {
            // clean up whatever is left behind (only matters if the move
            // failed, so a normal save never leaves this file around)
            try {
                Files.deleteIfExists(temp.toPath());
            } catch (IOException ignored) {}
        }
    }

    @Override
    public void loadAll(AppearanceManager manager) {
        if (!file.exists()) {
            return; // nothing saved yet
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection groups = yaml.getConfigurationSection("groups");
        // No groups section means nothing is loaded and no backup copy is made.
        if (groups == null) {
            return;
        }

        boolean hadErrors = false;

        for (String name : groups.getKeys(false)) {
            String path = "groups." + name;

            // a bad mode string isn't something we can work around - skip the
            // whole group.
            ViewMode mode;
            try {
                // A missing mode gives valueOf(null), which throws just like an unknown name. Both
                // land in the catch.
                mode = ViewMode.valueOf(yaml.getString(path + ".mode"));
            } catch (Exception e) {
                logger.warning("Could not load group " + name + ": invalid mode");
                hadErrors = true;
                continue;
            }

            ViewGroup group = manager.createGroup(name, mode);
            // A group the manager refuses is skipped silently. It does not set hadErrors, so it
            // triggers no backup.
            if (group == null) {
                continue;
            }

            // An absent blocks list reads as empty, so the group loads with no blocks.
            for (Map<?, ?> entry : yaml.getMapList(path + ".blocks")) {
                try {
                    // parse everything first, so a corrupt entry can't leave a
                    // half-configured block sitting in the group
                    UUID world = UUID.fromString((String) entry.get("world"));
                    int x = ((Number) entry.get("x")).intValue();
                    int y = ((Number) entry.get("y")).intValue();
                    int z = ((Number) entry.get("z")).intValue();

                    Map<BlockFace, BlockData> parsedViews = new EnumMap<>(BlockFace.class);
                    // An entry without views loads as a block with no overrides.
                    Map<?, ?> views = (Map<?, ?>) entry.get("views");
                    if (views != null) {
                        for (Map.Entry<?, ?> view : views.entrySet()) {
                            // One unknown face name or invalid data string rejects the whole
                            // entry, not just that view.
                            BlockFace face = BlockFace.valueOf((String) view.getKey());
                            BlockData data = Bukkit.createBlockData((String) view.getValue());
                            parsedViews.put(face, data);
                        }
                    }

                    // only now is the block actually added to the group
                    ViewBlock vb = manager.addBlock(group, new BlockKey(world, x, y, z));
                    // A block the manager refuses is not counted as an error.
                    if (vb == null) {
                        continue; // block was not added
                    }
                    for (Map.Entry<BlockFace, BlockData> view : parsedViews.entrySet()) {
                        vb.setView(view.getKey(), view.getValue());
                    }
                } catch (Exception e) {
                    logger.warning("Could not load a block in group " + name + ": " + e.getMessage());
                    hadErrors = true;
                }
            }
        }

        // every other block in the file stays loaded, but if anything was
        // missed, save a copy of the original file so whatever couldn't be
        // read can be restored by hand.
        if (hadErrors) {
            // The timestamp gives each failed load its own copy. Files.copy without
            // REPLACE_EXISTING would fail on an existing name.
            File backup = new File(file.getParentFile(),
                    "groups-broken-" + System.currentTimeMillis() + ".yml");
            try {
                // The copy is taken before any save, so it still holds what couldn't be read. The
                // next save rewrites the file with only the loaded data.
                Files.copy(file.toPath(), backup.toPath());
                logger.warning("Some data could not be loaded. A copy of the "
                        + "original file was saved as " + backup.getName());
            } catch (IOException e) {
                logger.severe("Could not back up " + file.getName() + ": " + e.getMessage());
            }
        }
    }
}
