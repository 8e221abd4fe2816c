// The stand-in game: one player at chunk 0,0 of the overworld, an anvil, and a console that reads one line a turn.
package standin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Collectors;

import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class Game {
    private static final Pattern STACK = Pattern.compile("([a-z0-9_.:/-]+)(?:\\*(\\d+))?(?:@(\\d+))?((?:\\+[a-z0-9_.:/-]+)*)");

    public final Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);
    public final ServerLevel level;
    public final ServerPlayer player;
    public final AnvilMenu anvil = new AnvilMenu();
    public final Loader loader;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final PrintStream out = new PrintStream(buffer, true, StandardCharsets.UTF_8);
    private int permissionLevel = 4;

    /** One game a process: the loaded mods keep their state in statics. */
    public Game(Path gameDir) throws Exception {
        enchantments.register(Enchantments.MENDING.location(), new Enchantment());
        enchantments.register(Enchantments.UNBREAKING.location(), new Enchantment());
        HolderLookup.Provider registries = new HolderLookup.Provider(BuiltInRegistries.ITEM, enchantments, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        level = new ServerLevel(registries);
        player = new ServerPlayer(level, out);
        level.players().add(player);
        loader = new Loader(gameDir, registries);
        loader.load();
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.print(game.run(line));
            System.out.flush();
        }
    }

    public String run(String line) {
        try {
            dispatch(line.trim());
        } catch (CommandSyntaxException | RuntimeException e) {
            out.println("[error] " + e.getMessage());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String text = buffer.toString(StandardCharsets.UTF_8);
        buffer.reset();
        return text;
    }

    private void dispatch(String line) throws Exception {
        String[] words = line.split(" +");
        if (line.startsWith("/")) {
            loader.commands.execute(line.substring(1), new CommandSourceStack(player, permissionLevel));
            return;
        }
        switch (words[0]) {
            case "" -> {}
            case "op" -> permissionLevel = Integer.parseInt(words[1]);
            case "mode" -> player.gameMode = words[1];
            case "xp" -> player.experienceLevel = Integer.parseInt(words[1]);
            case "anvil" -> anvil(line.split(" +", 4));
            case "take" -> take();
            case "wear" -> player.setItemSlot(EquipmentSlot.valueOf(words[1].toUpperCase()), stack(words[2]));
            case "fill" -> Arrays.asList(player.getInventory().items).replaceAll(s -> s.isEmpty() ? new ItemStack(Items.STICK, 64) : s);
            case "tick" -> {
                // Only the Post event is posted, and only for this one player. NeoForge posts a
                // Pre and a Post event on each tick of every player.
                NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
                level.advanceGameTime();
            }
            case "act" -> act(words);
            case "chest" -> chest(words);
            case "loot" -> loot(words);
            case "jei" -> {
                for (IJeiAnvilRecipe r : Jei.run(loader)) {
                    out.println(r.getUid() + ": " + describe(r.getLeftInputs()) + " + " + describe(r.getRightInputs()) + " -> " + describe(r.getOutputs()));
                }
            }
            case "config" -> {
                for (Loader.LoadedMod mod : loader.mods) {
                    IConfigScreenFactory factory = mod.container().getCustomExtension(IConfigScreenFactory.class).orElse(null);
                    if (factory == null) continue;
                    Screen screen = factory.createScreen(mod.container(), null);
                    out.println(screen.getTitle().getString());
                    screen.lines().forEach(out::println);
                }
            }
            case "reload" -> loader.reload();
            case "show" -> show();
            default -> out.println("[error] Unknown line: " + line);
        }
    }

    private void anvil(String[] parts) {
        anvil.left = stack(parts[1]);
        anvil.right = stack(parts[2]);
        // The rest of the line is the name; "" stands for an empty one.
        anvil.itemName = parts.length < 4 ? null : parts[3].equals("\"\"") ? "" : parts[3];
        anvil.createResult();
        out.println(anvil.result.isEmpty() ? "output: none"
                : "output: " + describe(anvil.result) + ", level cost " + anvil.cost + ", material cost " + anvil.repairItemCountCost);
    }

    private void take() {
        if (!anvil.mayPickup(player, !anvil.result.isEmpty())) {
            out.println("not allowed: level cost " + anvil.cost + ", player has " + player.experienceLevel + " levels");
            return;
        }
        ItemStack taken = anvil.result;
        int levels = player.experienceLevel;
        anvil.onTake(player, taken);
        player.getInventory().add(taken);
        out.println("allowed: paid " + (levels - player.experienceLevel) + " levels, " + player.experienceLevel + " left");
        out.println("taken: " + describe(taken));
        out.println("left slot: " + describe(anvil.left) + ", right slot: " + describe(anvil.right));
        out.println("break chance: " + anvil.breakChance);
    }

    private void act(String[] words) {
        InteractionHand hand = words.length > 2 && words[2].equals("offhand") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        Event event = switch (words[1]) {
            case "break" -> new BlockEvent.BreakEvent(player);
            case "attack" -> new AttackEntityEvent(player);
            case "leftclick" -> new PlayerInteractEvent.LeftClickBlock(player);
            case "use" -> new PlayerInteractEvent.RightClickItem(player, hand);
            case "useon" -> new PlayerInteractEvent.RightClickBlock(player, hand);
            case "interact" -> new PlayerInteractEvent.EntityInteract(player, hand);
            default -> throw new IllegalArgumentException("Unknown action: " + words[1]);
        };
        out.println(((ICancellableEvent) NeoForge.EVENT_BUS.post(event)).isCanceled() ? "cancelled" : "allowed");
    }

    private static final class Chest extends BlockEntity implements Container {
        private final List<ItemStack> items;

        Chest(BlockPos pos, List<ItemStack> items) {
            super(pos);
            this.items = items;
        }

        @Override
        public int getContainerSize() { return items.size(); }

        @Override
        public ItemStack getItem(int slot) { return items.get(slot); }
    }

    /** With no stacks, only lists the chunk's containers. */
    private void chest(String[] words) {
        int x = Integer.parseInt(words[1]);
        int z = Integer.parseInt(words[2]);
        List<ItemStack> items = new ArrayList<>();
        for (String word : Arrays.copyOfRange(words, 3, words.length)) items.add(stack(word));
        LevelChunk chunk = level.getChunk(x, z);
        if (!items.isEmpty()) {
            chunk.setBlockEntity(new Chest(new BlockPos(x * 16, 64 + chunk.getBlockEntitiesPos().size(), z * 16), items));
        }
        for (BlockPos pos : chunk.getBlockEntitiesPos()) {
            Container container = (Container) chunk.getBlockEntity(pos);
            List<ItemStack> stacks = new ArrayList<>();
            for (int i = 0; i < container.getContainerSize(); i++) stacks.add(container.getItem(i));
            out.println("chest at " + pos.x() + " " + pos.y() + " " + pos.z() + ": " + describe(stacks));
        }
    }

    private void loot(String[] words) {
        ResourceLocation table = ResourceLocation.tryParse(words[1]);
        int rolls = words.length > 2 ? Integer.parseInt(words[2]) : 1;
        Holder<Enchantment> mending = enchantments.getOrThrow(Enchantments.MENDING);
        RandomSource random = RandomSource.create();
        int withMending = 0;
        for (int roll = 1; roll <= rolls; roll++) {
            LootContext context = new LootContext(level, table, random);
            // The stand-in has no vanilla loot tables: each roll starts empty.
            ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
            for (IGlobalLootModifier modifier : loader.lootModifiers) loot = modifier.apply(loot, context);
            if (loot.stream().anyMatch(s -> s.is(Items.ENCHANTED_BOOK) && EnchantmentHelper.getEnchantmentsForCrafting(s).getLevel(mending) > 0)) withMending++;
            if (!loot.isEmpty()) out.println("roll " + roll + ": " + describe(loot));
        }
        out.println(withMending + " of " + rolls + " rolls held a Mending book");
    }

    private void show() {
        for (EquipmentSlot slot : EquipmentSlot.values()) out.println(slot.name().toLowerCase() + ": " + describe(player.getItemBySlot(slot)));
        List<ItemStack> inventory = Arrays.stream(player.getInventory().items).filter(s -> !s.isEmpty()).toList();
        out.println("inventory: " + (inventory.isEmpty() ? "empty" : describe(inventory)));
    }

    public ItemStack stack(String text) {
        Matcher m = STACK.matcher(text);
        if (!m.matches()) throw new IllegalArgumentException("Not a stack: " + text);
        ResourceLocation id = ResourceLocation.tryParse(m.group(1));
        if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("Unknown item: " + m.group(1));
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(id), m.group(2) == null ? 1 : Integer.parseInt(m.group(2)));
        if (m.group(3) != null) stack.set(DataComponents.DAMAGE, Integer.parseInt(m.group(3)));
        for (String name : m.group(4).split("\\+")) {
            if (name.isEmpty()) continue;
            ResourceLocation key = ResourceLocation.tryParse(name);
            Holder<Enchantment> enchantment = key == null ? null : enchantments.getHolder(key);
            if (enchantment == null) throw new IllegalArgumentException("Unknown enchantment: " + name);
            EnchantmentHelper.updateEnchantments(stack, e -> e.set(enchantment, 1));
        }
        return stack;
    }

    private String describe(List<ItemStack> stacks) {
        return stacks.isEmpty() ? "empty" : stacks.stream().map(this::describe).collect(Collectors.joining(", "));
    }

    private String describe(ItemStack stack) {
        if (stack.isEmpty()) return "empty";
        StringBuilder sb = new StringBuilder(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        if (stack.getCount() != 1) sb.append('*').append(stack.getCount());
        if (stack.isDamageableItem()) sb.append('@').append(stack.getDamageValue()).append('/').append(stack.getMaxDamage());
        for (Holder<Enchantment> e : EnchantmentHelper.getEnchantmentsForCrafting(stack).keySet()) sb.append('+').append(enchantments.getKey(e.value()).getPath());
        if (stack.has(DataComponents.REPAIR_COST)) sb.append(" repair_cost=").append(stack.get(DataComponents.REPAIR_COST));
        if (stack.has(DataComponents.CUSTOM_NAME)) sb.append(" name=\"").append(stack.get(DataComponents.CUSTOM_NAME).getString()).append('"');
        return sb.toString();
    }
}
