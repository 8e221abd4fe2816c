/*
 * Starts the game with a config file that sets only zeroAnvilCost to false. It then checks that
 * the mod registered its loot modifier serializer, that its handlers use the edited value, and
 * that both the config file and the config screen end up with all six options. The file is written
 * before the Game is built, so the mod reads it at load.
 */
package com.elrovo.nomending;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import standin.Game;

class LoadTest {
    @TempDir
    static Path dir;
    static Game game;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/nomending-common.toml"), "zeroAnvilCost = false\n");
        game = new Game(dir);
    }

    @Test
    void loadsRegistersAndReadsTheEditedConfig() throws Exception {
        assertNotNull(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(ResourceLocation.fromNamespaceAndPath("nomending", "add_mending_book")));
        // The game-bus handlers answer, and see the edited value: the repair costs a level.
        assertTrue(game.run("anvil bow@100 experience_bottle").contains("level cost 1"));
        // No datapack is written here, so only the two presets are listed.
        assertTrue(game.run("/nomending repairs list").startsWith("[chat] === NoMending repair entries (2) ==="));
        String file = Files.readString(dir.resolve("config/nomending-common.toml"));
        // The edited value survives, and the file now also carries the option comments, with six
        // key = value lines in all.
        assertTrue(file.contains("zeroAnvilCost = false") && file.contains("# If true, anvil repair recipes restore"), file);
        assertEquals(6, file.lines().filter(l -> l.contains(" = ")).count());
    }

    @Test
    void configScreenShowsTheSixValues() {
        String screen = game.run("config");
        // The config screen lists the same six values and shows the edited one.
        assertTrue(screen.startsWith("nomending configuration") && screen.contains("zeroAnvilCost = false"), screen);
        assertEquals(6, screen.lines().filter(l -> l.contains(" = ")).count());
    }
}
