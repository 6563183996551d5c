/*
 * Shows a block's stored view to eyes on the side its face points toward, and the real block
 * otherwise.
 */
package org.ixvolin.directionalblockappearance.view;

import org.ixvolin.directionalblockappearance.model.ViewBlock;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.util.Vector;

public final class TwoSidedResolver implements ViewResolver {

    @Override
    public BlockData resolve(ViewBlock block, Location eye) {
        if (block.getViews().isEmpty()) {
            return block.getRealBlock();
        }
        // Only the first face in EnumMap order is used, and any other stored faces are ignored.
        BlockFace face = block.getViews().keySet().iterator().next();
        Location center = block.getKey().toCenter();
        if (center == null) {
            return block.getRealBlock();
        }
        Vector v = eye.toVector().subtract(center.toVector());
        Vector n = face.getDirection();
        double d = v.dot(n);
        // The eye must be more than half a block past the center along the face normal. For UP, an
        // eye 0.6 above the center sees the view, while one at 0.5 sees the real block.
        if (d > 0.5) {
            return block.getView(face);
        } else {
            return block.getRealBlock();
        }

    }
}
