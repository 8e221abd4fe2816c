// Stand-in for Minecraft's resource manager over the data folders of the datapacks, lowest first.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final List<Path> packs;

    public ResourceManager(List<Path> packs) { this.packs = packs; }

    /** The JSON files under data/<ns>/<directory>/, by id (ns and the path below directory, without .json), each with every pack's file in pack order. */
    public Map<ResourceLocation, List<Path>> listResourceStacks(String directory) {
        Map<ResourceLocation, List<Path>> found = new TreeMap<>(ResourceLocation::compareNamespaced);
        for (Path pack : packs) {
            if (!Files.isDirectory(pack)) continue;
            try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(pack)) {
                for (Path namespace : namespaces) {
                    Path base = namespace.resolve(directory);
                    if (!Files.isDirectory(base)) continue;
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                            String path = base.relativize(file).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.tryParse(namespace.getFileName().toString().replace("/", "") + ":" + path.substring(0, path.length() - 5));
                            if (id != null) found.computeIfAbsent(id, k -> new ArrayList<>()).add(file);
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
