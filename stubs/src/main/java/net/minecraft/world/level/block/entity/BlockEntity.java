// Stand-in for Minecraft's block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public abstract class BlockEntity {
    private final BlockPos pos;
    private boolean changed;

    protected BlockEntity(BlockPos pos) { this.pos = pos; }

    public BlockPos getBlockPos() { return pos; }

    /** Marks the block entity for saving with its chunk. */
    public void setChanged() { changed = true; }

    public boolean isChanged() { return changed; }
}
