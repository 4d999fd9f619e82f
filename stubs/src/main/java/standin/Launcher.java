// Host start: loads the mods the way NeoForge does (construction, registration and setup events, reload listeners,
// configs), runs their GameTests, and offers tests a loaded game to drive: load, newServerLevel, newPlayer, tick.
package standin;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Launcher {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static Path modRoot;
    private static boolean loaded;
    private static RuntimeException failure;

    private Launcher() {}

    /** Loads the mods, runs every GameTest, lists each as passed or failed (with its message), then `N passed, M failed`; exit 1 on any failure. */
    public static void main(String[] args) {
        // Like the game's log, show INFO lines; `mvn -q exec:java` runs this in Maven's JVM, whose -q sets error.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        Map<String, String> results;
        try {
            load();
            results = GameTestRunner.runAll();
        } catch (RuntimeException e) {
            e.printStackTrace();
            System.out.println("Loading failed: " + e.getMessage());
            System.exit(1);
            return;
        }
        long failed = results.values().stream().filter(m -> m != null).count();
        results.forEach((name, message) -> System.out.println(message == null ? "passed " + name : "FAILED " + name + ": " + message));
        System.out.println((results.size() - failed) + " passed, " + failed + " failed");
        if (failed > 0) {
            System.exit(1);
        }
    }

    /** Loads the mods once; a failed load fails every later call the same way. */
    public static synchronized void load() {
        if (failure != null) {
            throw failure;
        }
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            constructMods();
            fireLoadingEvents();
        } catch (Throwable t) {
            throw failure = new IllegalStateException("Loading the mods failed: " + t, t);
        }
    }

    /** A fresh, empty server world of the loaded game. */
    public static ServerLevel newServerLevel() {
        load();
        return new ServerLevel();
    }

    /** A survival player standing in the given level (it joins the level, which ticks it). */
    public static Player newPlayer(Level level) {
        load();
        Player player = new Player(level);
        level.addFreshEntity(player);
        return player;
    }

    public static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    /** Classes under the mod's classpath entry annotated with the given annotation, sorted by name. */
    static List<Class<?>> modClasses(Class<? extends Annotation> annotation) {
        String marker = "L" + annotation.getName().replace('.', '/') + ";";
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(modRoot())) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator) {
                // The annotation's descriptor is in the constant pool of every class carrying it.
                if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(marker)) {
                    String name = modRoot.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, Launcher.class.getClassLoader());
                    if (c.isAnnotationPresent(annotation)) {
                        found.add(c);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot scan the mod classes: " + e, e);
        }
        return found;
    }

    /** The classpath directory holding META-INF/neoforge.mods.toml. */
    private static synchronized Path modRoot() throws Exception {
        if (modRoot == null) {
            URL url = Launcher.class.getClassLoader().getResource(MODS_TOML);
            if (url == null) {
                throw new IllegalStateException("No " + MODS_TOML + " on the classpath");
            }
            modRoot = Path.of(url.toURI()).getParent().getParent();
        }
        return modRoot;
    }

    /** Constructs every @Mod class for the client dist, common ones first; one container and mod bus per mod id. */
    private static void constructMods() throws Exception {
        List<Class<?>> classes = modClasses(Mod.class);
        classes.sort(Comparator.comparing(c -> !Arrays.asList(c.getAnnotation(Mod.class).dist()).contains(Dist.DEDICATED_SERVER)));
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (!Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                continue;
            }
            ModContainer container = MODS.computeIfAbsent(mod.value(), id -> new ModContainer(id, BusBuilder.builder().build()));
            Constructor<?> constructor = c.getConstructors()[0];
            Object[] args = new Object[constructor.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = constructor.getParameterTypes()[i];
                args[i] = type == IEventBus.class ? container.getEventBus() : type == ModContainer.class ? container
                    : type == Dist.class ? Dist.CLIENT : null;
                if (args[i] == null) {
                    throw new IllegalStateException(c.getName() + ": unsupported constructor parameter " + type.getName());
                }
            }
            constructor.newInstance(args);
        }
    }

    private static void fireLoadingEvents() {
        // Only the registries listed below get a RegisterEvent, each posted to every mod bus in
        // turn. NeoForge posts one for every registry.
        postModBus(new RegisterEvent(NeoForgeRegistries.Keys.FLUID_TYPES, NeoForgeRegistries.FLUID_TYPES));
        postModBus(new RegisterEvent(Registries.FLUID, BuiltInRegistries.FLUID));
        postModBus(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        postModBus(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        postModBus(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
        postModBus(new RegisterEvent(Registries.MENU, BuiltInRegistries.MENU));
        postModBus(new RegisterEvent(Registries.PARTICLE_TYPE, BuiltInRegistries.PARTICLE_TYPE));
        postModBus(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
        postModBus(new FMLCommonSetupEvent());
        postModBus(new RegisterCapabilitiesEvent());
        postModBus(new FMLClientSetupEvent());
        postModBus(new RegisterClientExtensionsEvent());
        postModBus(new RegisterColorHandlersEvent.Item());
        postModBus(new RegisterMenuScreensEvent());
        postModBus(new EntityRenderersEvent.RegisterRenderers());
        postModBus(new RegisterParticleProvidersEvent());
        // The datapack reload of the integrated server: every listener runs on the classpath's datapack JSON.
        AddReloadListenerEvent reload = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        reload.getListeners().forEach(DataPacks::reload);
        // Server configs as the server starts: config/<file name> under the working directory, defaults when absent.
        loadConfigs(Path.of("config"));
    }

    /** Reads every mod's server configs from configDir/<file name> (defaults for a missing file or value). */
    public static void loadConfigs(Path configDir) {
        load();
        // Every mod's server configs come from the one directory given. The game loads them per
        // world from its serverconfig folder when the server starts.
        MODS.values().forEach(container -> container.getConfigs().forEach(config -> config.load(configDir)));
    }

    private static void postModBus(Event event) {
        MODS.values().forEach(container -> container.getEventBus().post(event));
    }
}
