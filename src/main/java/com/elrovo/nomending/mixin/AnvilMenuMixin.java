/*
 * Injects at the head of AnvilMenu.mayPickup so that, while the zero-anvil-cost option is on, a
 * result slot holding a stack can always be taken.
 */
package com.elrovo.nomending.mixin;

import com.elrovo.nomending.Config;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AnvilMenu.class)
public class AnvilMenuMixin {

    @Inject(method = "mayPickup", at = @At("HEAD"), cancellable = true)
    private void nomending$alwaysAllowPickup(Player player, boolean hasStack,
                                              CallbackInfoReturnable<Boolean> cir) {
        if (Config.ZERO_ANVIL_COST.get()) {
            // With the option off or no stack present, no return value is set and the vanilla
            // check runs as usual.
            if (hasStack) {
                cir.setReturnValue(true);
            }
        }
    }
}
