/*
 * Checks the mod's anvil rules: repairs offered through AnvilUpdateEvent, renaming, the bottle
 * fallback, taking the result and restamping the prior work cost. One Game, built once in a
 * temporary folder, is shared by every test. Tests change Config values freely, so the AfterEach
 * hook sets the three anvil switches back to true before the next test. preview posts an update
 * event straight onto the NeoForge bus and checks its level cost before returning the output.
 */
package com.elrovo.nomending;

import static net.minecraft.core.component.DataComponents.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AnvilUpdateEvent;
import net.neoforged.neoforge.event.entity.player.AnvilRepairEvent;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class AnvilTest {
    static Game game;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        game = new Game(dir);
    }

    @AfterEach
    void defaults() {
        Config.ZERO_ANVIL_COST.set(true);
        Config.FULL_REPAIR.set(true);
        Config.DEFAULT_REPAIR_FALLBACK.set(true);
    }

    static ItemStack preview(ItemStack left, String right, String name) {
        AnvilUpdateEvent event = NeoForge.EVENT_BUS.post(new AnvilUpdateEvent(left, game.stack(right), name, 0));
        // Expected cost is 0 when there is no output, and otherwise 0 or 1 by ZERO_ANVIL_COST; for
        // example, bow@300 with one bottle and the option off must cost 1 level.
        assertEquals(event.getOutput().isEmpty() ? 0 : Config.ZERO_ANVIL_COST.get() ? 0 : 1, event.getCost());
        return event.getOutput();
    }

    static ItemStack preview(String left, String right) {
        return preview(game.stack(left), right, null);
    }

    @Test
    void presetsGiveTheBottleToPlainDamageableItems() {
        assertEquals(Set.of(Items.BOW, Items.CARROT_ON_A_STICK), AnvilHandler.customRepairs().keySet());
    }

    @Test
    void previewRepairsInFullOrByQuarters() {
        // Three bottles still give one full repair, taking the bow's 100 damage to 0.
        assertEquals(0, preview("bow@100", "experience_bottle*3").getDamageValue());
        // The vanilla diamond repair of a diamond sword is also made full while FULL_REPAIR is on.
        assertEquals(0, preview("diamond_sword@1000", "diamond").getDamageValue());
        Config.FULL_REPAIR.set(false);
        Config.ZERO_ANVIL_COST.set(false);
        // With full repair off, one bottle restores a quarter of the bow's 384 durability: 384 / 4
        // = 96, so 300 damage drops to 204.
        assertEquals(300 - 96, preview("bow@300", "experience_bottle").getDamageValue());
    }

    @Test
    void previewRenamesAndKeepsThePriorWorkCost() {
        ItemStack left = game.stack("bow@100");
        left.set(REPAIR_COST, 3);
        left.set(CUSTOM_NAME, Component.literal("Old"));
        // A new name is applied, a null name keeps the old custom name, and an empty name removes
        // the custom name.
        assertEquals("New", preview(left, "experience_bottle", "New").getHoverName().getString());
        assertEquals("Old", preview(left, "experience_bottle", null).getHoverName().getString());
        assertFalse(preview(left, "experience_bottle", "").has(CUSTOM_NAME));
        // The prior work cost stays at 3 instead of growing.
        assertEquals(3, preview(left, "experience_bottle", null).get(REPAIR_COST));
    }

    @Test
    void fallbackNeedsTheOptionAndTheTag() {
        // A stick is no repair material for the bow, so there is no output.
        assertTrue(preview("bow@100", "stick").isEmpty());
        // The carrot on a stick is in the presets yet gets no output here, so being listed does
        // not by itself allow the bottle.
        assertTrue(preview("carrot_on_a_stick@5", "experience_bottle").isEmpty());
        Config.DEFAULT_REPAIR_FALLBACK.set(false);
        // With the fallback option off, even the bow's bottle repair gives nothing.
        assertTrue(preview("bow@100", "experience_bottle").isEmpty());
    }

    @Test
    void takeAtNoLevelCostPassesOnlyThroughTheMixin() {
        game.run("anvil bow@100 experience_bottle*3");
        String taken = game.run("take");
        // Three bottles go in and two are left, so a full repair uses one bottle and no levels.
        assertTrue(taken.startsWith("allowed: paid 0 levels") && taken.contains("right slot: minecraft:experience_bottle*2"), taken);
        assertTrue(taken.contains("break chance: 0.0"), taken);
        Config.ZERO_ANVIL_COST.set(false);
        game.run("anvil bow@100 experience_bottle");
        // With ZERO_ANVIL_COST off, forcing the menu cost to 0 must still block pickup, so a
        // zero-level take works only while the option is on.
        game.anvil.cost = 0;
        assertFalse(game.anvil.mayPickup(game.player, true));
    }

    @Test
    void takeRestampsThePriorWorkCost() {
        ItemStack left = game.stack("bow@100");
        left.set(REPAIR_COST, 5);
        ItemStack output = game.stack("bow");
        // The output starts as a fresh bow without a prior work cost, and the repair event gives
        // it the left item's 5.
        NeoForge.EVENT_BUS.post(new AnvilRepairEvent(left, game.stack("experience_bottle"), output));
        assertEquals(5, output.get(REPAIR_COST));
    }
}
