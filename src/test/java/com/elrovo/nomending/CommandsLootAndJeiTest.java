/*
 * Drives the mod's commands, its loot modifier and its JEI plugin through text commands on one
 * shared Game. Before the game starts, a datapack file makes string a repair material for the
 * elytra, so the repair list holds the two presets and one datapack entry. The permission test
 * puts op level 4 back itself, because nothing resets it between tests.
 */
package com.elrovo.nomending;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class CommandsLootAndJeiTest {
    static Game game;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        // Written before the Game is built, so the entry is loaded at startup.
        Path repairs = Files.createDirectories(dir.resolve("datapacks/test/data/test/nomending/repairs"));
        Files.writeString(repairs.resolve("wings.json"), "{\"target\": \"elytra\", \"materials\": [{\"item\": \"string\"}]}");
        game = new Game(dir);
    }

    @Test
    void stripWorldRemovesOnlyMendingWithin32Chunks() {
        game.run("chest 0 0 diamond_sword+mending+unbreaking enchanted_book+mending+unbreaking stick");
        game.run("chest 32 -32 bow+mending");
        game.run("chest 33 0 bow+mending");
        game.run("chest 1 1 enchanted_book+unbreaking");
        // Of the four chests, the one at 33 0 is out of range and the one at 1 1 has no Mending,
        // so 3 stacks in 2 chests change: the sword and book at 0 0 and the bow at 32 -32.
        assertEquals("[chat] Stripped Mending from 3 stack(s) across 2 container(s).\n", game.run("/nomending strip-world"));
        // Unbreaking stays and the stick is untouched; only Mending is removed, from books as well
        // as from tools.
        assertEquals("chest at 0 64 0: minecraft:diamond_sword@0/1561+unbreaking, minecraft:enchanted_book+unbreaking, minecraft:stick\n", game.run("chest 0 0"));
        assertTrue(game.run("chest 33 0").endsWith("+mending\n"));
    }

    @Test
    void repairsListIsSortedWithItsSources() {
        // Entries are sorted by item id, and each names its source: the bottle presets as
        // default(fallback) and the elytra as the file written in start.
        assertEquals("""
                [chat] === NoMending repair entries (3) ===
                [chat] minecraft:bow [default(fallback)] <- minecraft:experience_bottle x1
                [chat] minecraft:carrot_on_a_stick [default(fallback)] <- minecraft:experience_bottle x1
                [chat] minecraft:elytra [datapack:test:wings] <- minecraft:string x1
                """, game.run("/nomending repairs list"));
    }

    @Test
    void bothNeedPermissionLevel2() {
        game.run("op 0");
        // Below level 2 the command nodes are hidden, so both commands read as unknown.
        assertTrue(game.run("/nomending repairs list").startsWith("[error] Unknown or incomplete command"));
        assertTrue(game.run("/nomending strip-world").startsWith("[error] Unknown or incomplete command"));
        game.run("op 4");
    }

    @Test
    void mendingBooksGoOnlyIntoListedChestsWhileAllowed() {
        String none = "0 of 1 rolls held a Mending book\n";
        Config.ALLOW_MENDING_IN_LOOT.set(true);
        Config.LOOT_MENDING_CHANCE.set(1.0);
        // With loot allowed and chance 1.0, the simple dungeon chest holds a Mending book.
        assertEquals("roll 1: minecraft:enchanted_book+mending\n1 of 1 rolls held a Mending book\n", game.run("loot chests/simple_dungeon"));
        // The weaponsmith chest is not on the list, so it gets none even at chance 1.0.
        assertEquals(none, game.run("loot chests/village/village_weaponsmith"));
        Config.LOOT_MENDING_CHANCE.set(0.0);
        assertEquals(none, game.run("loot chests/simple_dungeon"));
        Config.LOOT_MENDING_CHANCE.set(1.0);
        Config.ALLOW_MENDING_IN_LOOT.set(false);
        // Turning loot off stops the book even at chance 1.0.
        assertEquals(none, game.run("loot chests/simple_dungeon"));
    }

    @Test
    void jeiShowsTheModsRepairsAndHidesOtherMaterialRepairs() {
        String recipes = game.run("jei");
        // The mod's recipe shows a bow one point from breaking (383 of 384) repaired to full by
        // one bottle.
        assertTrue(recipes.contains("nomending:anvil_repair/minecraft_bow: minecraft:bow@383/384 + minecraft:experience_bottle -> minecraft:bow@0/384\n"), recipes);
        // Vanilla material repairs are hidden, while vanilla self repairs of the same item stay
        // listed.
        assertFalse(recipes.contains("minecraft:anvil/materials_repair/"));
        assertTrue(recipes.contains("minecraft:anvil/self_repair/diamond_sword:"));
    }
}
