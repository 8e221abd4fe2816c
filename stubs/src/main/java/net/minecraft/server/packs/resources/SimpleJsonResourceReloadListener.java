// Stand-in for Minecraft's JSON reload listener: reads one data folder of every datapack, the top pack winning.
package net.minecraft.server.packs.resources;

import com.google.gson.*;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener {
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> map, ResourceManager resourceManager, ProfilerFiller profiler);

    public void reload(ResourceManager resourceManager) throws IOException {
        Map<ResourceLocation, JsonElement> map = new HashMap<>();
        for (Map.Entry<ResourceLocation, List<Path>> e : resourceManager.listResourceStacks(directory).entrySet()) {
            Path file = e.getValue().get(e.getValue().size() - 1);
            try {
                map.put(e.getKey(), gson.fromJson(Files.readString(file), JsonElement.class));
            } catch (IOException | JsonParseException ex) {
                LogUtils.getLogger().error("Couldn't parse data file {} from {}", e.getKey(), file, ex);
            }
        }
        // Reading and applying both run at once on the calling thread with the inactive profiler;
        // Minecraft prepares on a background executor before applying.
        apply(map, resourceManager, ProfilerFiller.INACTIVE);
    }
}
