// Host class: reads datapack and language files (data/** and assets/**) from every classpath directory.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.InactiveProfiler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

public final class DataPacks {
    private static final Map<String, Set<ResourceLocation>> TAGS = new HashMap<>();
    private static List<Map.Entry<String, URL>> files;
    private static Map<String, String> language;

    private DataPacks() {
    }

    /** Every data/<ns>/<dir>/<path>.json, keyed ns:path; the first classpath entry wins a duplicate. */
    public static synchronized Map<ResourceLocation, JsonElement> jsonUnder(String dir) {
        Map<ResourceLocation, JsonElement> result = new LinkedHashMap<>();
        for (Map.Entry<String, URL> file : files()) {
            String[] parts = file.getKey().split("/", 3); // "data", ns, rest
            String prefix = dir + "/";
            if (parts.length == 3 && parts[0].equals("data") && parts[2].startsWith(prefix) && parts[2].endsWith(".json")) {
                String path = parts[2].substring(prefix.length(), parts[2].length() - 5);
                // A file that is not valid JSON throws here and ends the whole call, where
                // Minecraft's JSON reload listeners log that file and skip it.
                result.putIfAbsent(ResourceLocation.fromNamespaceAndPath(parts[1], path), read(file.getValue()));
            }
        }
        return result;
    }

    /** Runs a datapack reload listener (its prepare and apply) on the classpath's datapacks. */
    public static void reload(PreparableReloadListener listener) {
        listener.reload(ResourceManager.Empty.INSTANCE, InactiveProfiler.INSTANCE);
    }

    /** The JSON of one classpath resource, e.g. "assets/ns/particles/name.json", or null when there is none. */
    public static JsonElement json(String resourcePath) {
        URL url = loader().getResource(resourcePath);
        return url == null ? null : read(url);
    }

    /** Whether a classpath resource exists, e.g. "data/ns/structure/name.nbt". */
    public static boolean exists(String resourcePath) {
        return loader().getResource(resourcePath) != null;
    }

    /** The ids in tag data/<ns>/tags/<registryDir>/<path>.json of every pack, #tag references expanded. */
    public static synchronized Set<ResourceLocation> tag(String registryDir, ResourceLocation tagId) {
        String key = registryDir + "|" + tagId;
        Set<ResourceLocation> cached = TAGS.get(key);
        if (cached == null) {
            cached = new LinkedHashSet<>();
            TAGS.put(key, cached); // guards against reference cycles while resolving
            String file = "data/" + tagId.getNamespace() + "/tags/" + registryDir + "/" + tagId.getPath() + ".json";
            for (Map.Entry<String, URL> entry : files()) {
                if (entry.getKey().equals(file)) {
                    // Only each entry's id is read: unlike Minecraft's tag loader, a file with
                    // "replace": true does not drop entries from other packs, and an object
                    // entry's "required" flag is ignored.
                    for (JsonElement value : read(entry.getValue()).getAsJsonObject().getAsJsonArray("values")) {
                        String id = value instanceof JsonObject o ? o.get("id").getAsString() : value.getAsString();
                        if (id.startsWith("#")) {
                            cached.addAll(tag(registryDir, ResourceLocation.parse(id.substring(1))));
                        } else {
                            cached.add(ResourceLocation.parse(id));
                        }
                    }
                }
            }
        }
        return cached;
    }

    /** Translation keys to text from every assets/<ns>/lang/en_us.json. */
    public static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (Map.Entry<String, URL> file : files()) {
                if (file.getKey().matches("assets/[^/]+/lang/en_us\\.json")) {
                    read(file.getValue()).getAsJsonObject().entrySet().forEach(e -> language.putIfAbsent(e.getKey(), e.getValue().getAsString()));
                }
            }
        }
        return language;
    }

    private static ClassLoader loader() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader != null ? loader : DataPacks.class.getClassLoader();
    }

    private static JsonElement read(URL url) {
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** All files under data/ and assets/ on the classpath, as (resource path, url), in classpath order. */
    private static List<Map.Entry<String, URL>> files() {
        // The file list, the tags and the language are cached for the life of the process, so
        // unlike a Minecraft reload, later calls do not see changed files.
        if (files == null) {
            files = new ArrayList<>();
            try {
                for (String root : new String[] {"data", "assets"}) {
                    Enumeration<URL> roots = loader().getResources(root);
                    while (roots.hasMoreElements()) {
                        Path dir = Paths.get(roots.nextElement().toURI());
                        try (Stream<Path> walk = Files.walk(dir)) {
                            for (Path p : (Iterable<Path>) walk.filter(Files::isRegularFile).sorted()::iterator) {
                                files.add(Map.entry(root + "/" + dir.relativize(p).toString().replace('\\', '/'), p.toUri().toURL()));
                            }
                        }
                    }
                }
            } catch (IOException | java.net.URISyntaxException e) {
                throw new IllegalStateException("Cannot list classpath resources", e);
            }
        }
        return files;
    }
}
