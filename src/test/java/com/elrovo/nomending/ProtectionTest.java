/*
 * Checks the protection of items that have one durability point left. Worn armor is moved into the
 * inventory on a tick if there is room, and a held item is blocked from use with a red action bar
 * hint. Creative mode skips both, and turning off PROTECT_AT_ONE_DURABILITY lets a held item
 * through. The tests share one Game, so each sets the mode back to survival and the option back to
 * true.
 */
package com.elrovo.nomending;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class ProtectionTest {
    static Game game;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        game = new Game(dir);
    }

    @Test
    void wornArmorAtOneDurabilityMovesToTheInventoryIfThereIsRoom() {
        // Damage 239 of 240 leaves one point.
        game.run("wear chest iron_chestplate@239");
        game.run("mode creative");
        // In creative mode the tick does nothing.
        assertEquals("", game.run("tick"));
        game.run("mode survival");
        assertEquals("[action bar] (yellow) Iron Chestplate is at 1 durability and was unequipped\n", game.run("tick"));
        String shown = game.run("show");
        assertTrue(shown.contains("chest: empty\n") && shown.contains("inventory: minecraft:iron_chestplate@239/240\n"), shown);
        game.run("fill");
        game.run("wear legs iron_leggings@224");
        // With the inventory filled there is no room, so the leggings stay worn and no message is
        // shown.
        assertEquals("", game.run("tick"));
        assertTrue(game.run("show").contains("legs: minecraft:iron_leggings@224/225\n"));
    }

    @Test
    void aHeldItemAtOneDurabilityIsBlockedWithAHintEvery40Ticks() {
        game.run("wear mainhand diamond_sword@1560");
        assertEquals("[action bar] (red) Diamond Sword is at 1 durability: repair it before using it\ncancelled\n", game.run("act break"));
        // The attack right after the first hint is blocked without a new hint.
        assertEquals("cancelled\n", game.run("act attack"));
        for (int i = 0; i < 40; i++) game.run("tick");
        // After 40 ticks the hint is shown again.
        assertTrue(game.run("act use").startsWith("[action bar] (red)"));
        game.run("mode creative");
        assertEquals("allowed\n", game.run("act leftclick"));
        game.run("mode survival");
        game.run("wear mainhand diamond_sword@1559");
        // Damage 1559 leaves two points, so the sword is allowed.
        assertEquals("allowed\n", game.run("act attack"));
        game.run("wear offhand diamond_sword@1560");
        Config.PROTECT_AT_ONE_DURABILITY.set(false);
        assertEquals("allowed\n", game.run("act useon offhand"));
        Config.PROTECT_AT_ONE_DURABILITY.set(true);
    }
}
