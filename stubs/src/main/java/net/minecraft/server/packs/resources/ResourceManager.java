// Stand-in for Minecraft's resource manager over the data folders of the datapacks, lowest first.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final List<Path> packs;

    public ResourceManager(List<Path> packs) { this.packs = packs; }

    /**
     * Ids here drop the folder and the .json ending, and only JSON files are listed; Minecraft
     * takes a filter and keeps the full file path in each id.
     */
    public Map<ResourceLocation, List<Path>> listResourceStacks(String directory) throws IOException {
        Map<ResourceLocation, List<Path>> found = new TreeMap<>(ResourceLocation::compareNamespaced);
        for (Path pack : packs) {
            if (!Files.isDirectory(pack)) continue;
            try (Stream<Path> files = Files.walk(pack)) {
                for (Path file : files.toList()) {
                    String[] parts = pack.relativize(file).toString().replace('\\', '/').split("/", 2);
                    if (parts.length < 2 || !parts[1].startsWith(directory + "/") || !parts[1].endsWith(".json")) continue;
                    ResourceLocation id = ResourceLocation.tryParse(parts[0] + ":" + parts[1].substring(directory.length() + 1, parts[1].length() - 5));
                    if (id != null) found.computeIfAbsent(id, k -> new ArrayList<>()).add(file);
                }
            }
        }
        return found;
    }
}
