// Stand-in for NeoForge's attack event.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.*;

public class AttackEntityEvent extends Event implements ICancellableEvent {
    private final Player player;

    /**
     * Unlike NeoForge's event, this one carries no target entity, only the attacking player.
     */
    public AttackEntityEvent(Player player) { this.player = player; }

    public Player getEntity() { return player; }
}
