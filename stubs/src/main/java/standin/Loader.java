// The stand-in game's loader: does NeoForge's part for the mods on the class path.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.*;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.serialization.*;

import java.io.*;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.tags.*;
import net.minecraft.world.item.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.registries.*;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.*;
import org.slf4j.*;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class Loader {
    private static final Logger LOGGER = LoggerFactory.getLogger(Loader.class);
    private static final ResourceLocation LOOT_MODIFIER_LIST = ResourceLocation.fromNamespaceAndPath("neoforge", "global_loot_modifiers");
    private static final Map<String, List<Injection>> INJECTIONS = new HashMap<>();

    public record LoadedMod(String id, Path root, ModContainer container, IEventBus bus) {}

    private record Injection(Object mixin, Method handler) {}

    public final List<LoadedMod> mods = new ArrayList<>();
    public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    public List<IGlobalLootModifier> lootModifiers = List.of();
    private final Path gameDir;
    private final HolderLookup.Provider registries;
    private final ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

    public Loader(Path gameDir, HolderLookup.Provider registries) {
        this.gameDir = gameDir;
        this.registries = registries;
    }

    public void load() throws Exception {
        // The item registry is filled before any mod code runs.
        MethodHandles.lookup().ensureInitialized(Items.class);
        for (URL url : Collections.list(classLoader.getResources("META-INF/neoforge.mods.toml"))) {
            Path root = root(url, "META-INF/neoforge.mods.toml");
            Config toml = new TomlParser().parse(url.openStream());
            for (Config mod : toml.<List<Config>>getOrElse("mixins", List.of())) loadMixins(mod.get("config"));
            for (Config mod : toml.<List<Config>>get("mods")) {
                String id = mod.get("modId");
                ModList.get().add(id);
                mods.add(new LoadedMod(id, root, new ModContainer(id), BusBuilder.builder().build()));
                Path lang = root.resolve("assets/" + id + "/lang/en_us.json");
                if (Files.exists(lang)) {
                    read(lang).entrySet().forEach(e -> Component.LANG.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
        for (Class<?> type : annotatedClasses(Mod.class)) construct(type);
        for (LoadedMod mod : mods) loadConfigs(mod.container());
        for (LoadedMod mod : mods) {
            mod.bus().post(new RegisterEvent(BuiltInRegistries.ITEM));
            mod.bus().post(new RegisterEvent(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
        }
        for (LoadedMod mod : mods) mod.bus().post(new FMLCommonSetupEvent()).getEnqueuedWork().forEach(Runnable::run);
        reload();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
    }

    /** Builds the mod's @Mod classes, the client one too: the game is a client with its integrated server. */
    private void construct(Class<?> type) throws Exception {
        Mod annotation = type.getAnnotation(Mod.class);
        LoadedMod mod = mods.stream().filter(m -> m.id().equals(annotation.value())).findFirst().orElse(null);
        if (mod == null || !Arrays.asList(annotation.dist()).contains(Dist.CLIENT)) return;
        Constructor<?> constructor = type.getConstructors()[0];
        constructor.newInstance(Arrays.stream(constructor.getParameterTypes())
                .map(p -> p == IEventBus.class ? mod.bus() : p == ModContainer.class ? mod.container() : Dist.CLIENT).toArray());
    }

    /** config/<file> in the game folder: written with the defaults and comments where missing, then read. */
    private void loadConfigs(ModContainer container) throws IOException {
        for (ModConfig config : container.getConfigs()) {
            Path file = gameDir.resolve("config").resolve(config.fileName());
            Files.createDirectories(file.getParent());
            try (CommentedFileConfig data = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
                data.load();
                if (config.spec().load(data)) data.save();
            }
        }
    }

    public List<Class<?>> annotatedClasses(Class<? extends Annotation> annotation) throws Exception {
        List<Class<?>> found = new ArrayList<>();
        for (Path root : new LinkedHashSet<>(mods.stream().map(LoadedMod::root).toList())) try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                if (name.endsWith("module-info.class")) continue;
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, classLoader);
                if (type.isAnnotationPresent(annotation)) found.add(type);
            }
        }
        return found;
    }

    /** Datapacks, lowest first: the stand-in's vanilla data, each mod's data, then datapacks/<pack> in the game folder. */
    public void reload() throws Exception {
        Set<Path> packs = new LinkedHashSet<>();
        packs.add(root(Loader.class.getResource("Loader.class"), "standin/Loader.class").resolve("data"));
        for (LoadedMod mod : mods) packs.add(mod.root().resolve("data"));
        Path datapacks = gameDir.resolve("datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> dirs = Files.list(datapacks)) { dirs.sorted().forEach(d -> packs.add(d.resolve("data"))); }
        }
        ResourceManager resources = new ResourceManager(List.copyOf(packs));
        loadItemTags(resources);
        for (SimpleJsonResourceReloadListener listener : NeoForge.EVENT_BUS.post(new AddReloadListenerEvent(registries)).getListeners()) {
            listener.reload(resources);
        }
        lootModifiers = loadLootModifiers(resources);
    }

    private void loadItemTags(ResourceManager resources) throws IOException {
        Map<TagKey<Item>, List<Holder<Item>>> tags = new HashMap<>();
        for (Map.Entry<ResourceLocation, List<Path>> e : resources.listResourceStacks("tags/item").entrySet()) {
            List<Holder<Item>> members = new ArrayList<>();
            for (Path file : e.getValue()) {
                JsonObject json = read(file);
                // Only plain item ids are read from values, each taken as a string. Vanilla tag
                // loading also expands #tag references, accepts {id, required} objects and lets
                // replace: true drop entries from lower packs.
                for (JsonElement value : json.getAsJsonArray("values")) {
                    Holder<Item> holder = BuiltInRegistries.ITEM.getHolder(ResourceLocation.tryParse(value.getAsString()));
                    if (holder != null && !members.contains(holder)) members.add(holder);
                }
            }
            tags.put(ItemTags.create(e.getKey()), members);
        }
        BuiltInRegistries.ITEM.bindTags(tags);
    }

    /** neoforge:global_loot_modifiers lists the modifiers; each one's JSON is decoded by the codec registered for its type. */
    private List<IGlobalLootModifier> loadLootModifiers(ResourceManager resources) throws IOException {
        Map<ResourceLocation, List<Path>> files = resources.listResourceStacks("loot_modifiers");
        List<ResourceLocation> entries = new ArrayList<>();
        // The replace flag of global_loot_modifiers is never read, so the entries from every pack
        // are appended. NeoForge instead lets replace: true discard the lists from lower packs.
        for (Path file : files.getOrDefault(LOOT_MODIFIER_LIST, List.of())) {
            JsonObject json = read(file);
            for (JsonElement entry : json.getAsJsonArray("entries")) entries.add(ResourceLocation.tryParse(entry.getAsString()));
        }
        RegistryOps<JsonElement> ops = registries.createSerializationContext(JsonOps.INSTANCE);
        List<IGlobalLootModifier> modifiers = new ArrayList<>();
        for (ResourceLocation id : entries) {
            List<Path> stack = files.getOrDefault(id, List.of());
            JsonObject json = stack.isEmpty() ? new JsonObject() : read(stack.get(stack.size() - 1));
            var codec = json.has("type") ? NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(ResourceLocation.tryParse(json.get("type").getAsString())) : null;
            if (codec == null) {
                LOGGER.warn("Missing loot modifier or its type: {}", id);
                continue;
            }
            codec.decode(ops, json).resultOrPartial(error -> LOGGER.warn("Couldn't decode loot modifier {}: {}", id, error)).ifPresent(modifiers::add);
        }
        return modifiers;
    }

    private static JsonObject read(Path file) throws IOException { return JsonParser.parseString(Files.readString(file)).getAsJsonObject(); }

    private static Path root(URL resource, String name) throws Exception {
        String url = resource.toString();
        URI root = URI.create(url.substring(0, url.length() - name.length()));
        if (root.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(root, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // opened by an earlier lookup
            }
        }
        return Path.of(root);
    }

    /** Reads the mixin config's classes and records their @Inject handlers, as the mixin transformer would apply them. */
    private void loadMixins(String configName) throws Exception {
        JsonObject config = JsonParser.parseReader(new InputStreamReader(classLoader.getResourceAsStream(configName))).getAsJsonObject();
        for (JsonElement mixinName : config.getAsJsonArray("mixins")) {
            String className = config.get("package").getAsString() + "." + mixinName.getAsString();
            ClassNode node = new ClassNode();
            try (InputStream in = classLoader.getResourceAsStream(className.replace('.', '/') + ".class")) { new ClassReader(in).accept(node, 0); }
            // @Mixin is kept in the class file only, so it is read from there.
            AnnotationNode mixinAnnotation = node.invisibleAnnotations.stream().filter(a -> a.desc.equals(Type.getDescriptor(Mixin.class))).findFirst().orElseThrow();
            @SuppressWarnings("unchecked")
            List<Type> targets = (List<Type>) mixinAnnotation.values.get(mixinAnnotation.values.indexOf("value") + 1);
            Class<?> mixinClass = Class.forName(className, true, classLoader);
            Constructor<?> constructor = mixinClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object mixin = constructor.newInstance();
            for (Method handler : mixinClass.getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // Only @Inject handlers at HEAD are kept. Any other injection point, and any other
                // injector kind, is never applied, unlike Mixin, which applies them all.
                if (inject == null || !inject.at()[0].value().equals("HEAD")) continue;
                handler.setAccessible(true);
                for (Type target : targets) {
                    for (String name : inject.method()) INJECTIONS.computeIfAbsent(target.getClassName() + "." + name, k -> new ArrayList<>()).add(new Injection(mixin, handler));
                }
            }
        }
    }

    public static void injectHead(Object target, String method, CallbackInfoReturnable<?> callback, Object... args) {
        Object[] withCallback = Arrays.copyOf(args, args.length + 1);
        withCallback[args.length] = callback;
        for (Injection injection : INJECTIONS.getOrDefault(target.getClass().getName() + "." + method, List.of())) {
            try {
                injection.handler().invoke(injection.mixin(), withCallback);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin handler failed: " + injection.handler(), e);
            }
            if (callback.isCancelled()) return;
        }
    }
}
