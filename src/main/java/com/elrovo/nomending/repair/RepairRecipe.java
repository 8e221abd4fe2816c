package com.elrovo.nomending.repair;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

/**
 * One datapack JSON entry from {@code data/<ns>/nomending/repairs/*.json}.
 * <p>
 * {@code targets} is a {@link HolderSet} so the JSON {@code "target"} field may
 * be a single item id (e.g. {@code "minecraft:bow"}), a tag (e.g.
 * {@code "#minecraft:dyeable"}), or a JSON array of either.
 */
public record RepairRecipe(
        HolderSet<Item> targets,
        List<MaterialEntry> materials,
        boolean replaceVanilla,
        Optional<Boolean> fullRepair
) {
    /**
     * "target" and "materials" are required, and replace_vanilla defaults to false. full_repair
     * stays empty when absent, which lets the listener tell "unset" from an explicit false. An
     * empty materials list parses here and is rejected by the listener.
     */
    public static final Codec<RepairRecipe> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            RegistryCodecs.homogeneousList(Registries.ITEM).fieldOf("target").forGetter(RepairRecipe::targets),
            MaterialEntry.CODEC.listOf().fieldOf("materials").forGetter(RepairRecipe::materials),
            Codec.BOOL.optionalFieldOf("replace_vanilla", false).forGetter(RepairRecipe::replaceVanilla),
            Codec.BOOL.optionalFieldOf("full_repair").forGetter(RepairRecipe::fullRepair)
    ).apply(inst, RepairRecipe::new));
}
