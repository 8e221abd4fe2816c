/*
 * Feeds repair entries to the mod as datapack JSON files and checks the anvil results and the
 * repair list against them. write stores a file in the test datapack, swapping single quotes for
 * double ones so the JSON can be written inline. start writes every fixture before the one Game is
 * built, so they load at startup, while a file written later needs a reload. The fixtures mix
 * valid entries with a bad item id, an empty material list and a file whose load condition fails,
 * showing that those are left out while the rest load.
 */
package com.elrovo.nomending;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class DatapackTest {
    @TempDir
    static Path dir;
    static Game game;

    static void write(String name, String json) throws Exception {
        Path repairs = Files.createDirectories(dir.resolve("datapacks/test/data/test/nomending/repairs"));
        Files.writeString(repairs.resolve(name + ".json"), json.replace('\'', '"'));
    }

    /**
     * Passes when the command's output contains the expected text, and reports the whole output on
     * failure.
     */
    static void assertAnvil(String line, String expected) {
        String output = game.run(line);
        assertTrue(output.contains(expected), output);
    }

    @BeforeAll
    static void start() throws Exception {
        // Three material forms: an item with count 2, an item tag, and an ingredient object with
        // count 3.
        write("bow", "{'target': 'bow', 'materials': [{'item': 'string', 'count': 2}, {'item': '#planks'}, {'item': {'item': 'stick'}, 'count': 3}]}");
        write("bad", "{'target': 'bow', 'materials': [{'item': 'nope'}]}");
        write("empty", "{'target': 'bow', 'materials': []}");
        // The condition asks that the mod not be loaded; it is loaded, so this file is dropped.
        write("unmet", "{'neoforge:conditions': [{'type': 'neoforge:not', 'value': {'type': 'neoforge:mod_loaded', 'modid': 'nomending'}}],"
                + " 'target': 'bow', 'materials': [{'item': 'diamond'}]}");
        // target may also be a list, and replace_vanilla takes away the sword's own diamond
        // repair.
        write("sword", "{'target': ['diamond_sword'], 'materials': [{'item': 'iron_ingot'}], 'replace_vanilla': true}");
        write("wings_a", "{'target': 'elytra', 'materials': [{'item': 'string'}], 'full_repair': false}");
        // Also covers the elytra through the durability tag, with the opposite full_repair setting
        // to wings_a.
        write("wings_b", "{'target': '#enchantable/durability', 'materials': [{'item': 'minecraft:string'}], 'full_repair': true}");
        game = new Game(dir);
    }

    @Test
    void aDatapackRepairIsUsedAfterReload() throws Exception {
        assertAnvil("anvil shield@100 stick*2", "output: none");
        write("shield", "{'target': 'shield', 'materials': [{'item': 'stick', 'count': 2}]}");
        game.run("reload");
        // The shield has no entry until its file is written and reload runs; afterwards it is
        // fully repaired to 0 of 336, costs no levels and uses both sticks.
        assertAnvil("anvil shield@100 stick*2", "shield@0/336, level cost 0, material cost 2");
    }

    @Test
    void materialsAsItemTagOrIngredientWithTheirCounts() {
        assertAnvil("anvil bow@100 string*2", "material cost 2");
        // A single string falls short of the required count of 2.
        assertAnvil("anvil bow@100 string", "output: none");
        assertAnvil("anvil bow@100 oak_planks", "material cost 1");
        assertAnvil("anvil bow@100 stick*3", "material cost 3");
    }

    @Test
    void badOrUnmetFilesAreSkippedAndTheRestLoads() {
        assertAnvil("anvil bow@100 diamond", "output: none");
        // Only the bow and wings_b files count for the bow, and their materials are joined in one
        // list, so string appears once with x2 and once with x1.
        assertAnvil("/nomending repairs list", "minecraft:bow [datapack:test:bow,test:wings_b] <- minecraft:string x2, minecraft:oak_planks x1, minecraft:stick x3, minecraft:string x1\n");
    }

    @Test
    void replaceVanillaCancelsTheVanillaMaterial() {
        // replace_vanilla leaves the diamond with no effect on the sword.
        assertAnvil("anvil diamond_sword@1000 diamond", "output: none");
        assertAnvil("anvil diamond_sword@1000 iron_ingot", "diamond_sword@0/1561");
    }

    @Test
    void firstFullRepairWinsAndAMaterialIsOneOption() {
        // wings_a is listed before wings_b, so its full_repair false wins: 432 / 4 = 108, and 400
        // - 108 leaves 292.
        assertAnvil("anvil elytra@400 string", "elytra@292/432");
        assertAnvil("/nomending repairs list", "minecraft:elytra [datapack:test:wings_a,test:wings_b] <- minecraft:string x1\n");
    }
}
