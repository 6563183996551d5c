/*
 * Chooses the block data a viewer at the given eye location should see for a view block.
 * ViewService sends nothing when the result is null.
 */
package org.ixvolin.directionalblockappearance.view;

import org.ixvolin.directionalblockappearance.model.ViewBlock;
import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

public interface ViewResolver {

    BlockData resolve(ViewBlock block, Location eye);

}
