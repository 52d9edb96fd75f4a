// Stand-in for Minecraft's ResourceManager: reads "assets" or "data" files from every
// classpath root (the game's own files and the mod's), as the game reads its packs.
package net.minecraft.server.packs.resources;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final List<Path> roots = new ArrayList<>();

    public ResourceManager(String type) {
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources(type))) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                roots.add(Paths.get(uri));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read " + type, e);
        }
    }

    public Optional<Resource> getResource(ResourceLocation location) {
        for (Path root : roots) {
            Path file = root.resolve(location.getNamespace()).resolve(location.getPath());
            // The first classpath root holding the file wins; Minecraft instead takes the file
            // from the highest-priority pack.
            if (Files.isRegularFile(file)) {
                return Optional.of(new Resource(file));
            }
        }
        return Optional.empty();
    }

    /** Every file under {@code <namespace>/<directory>/}, keyed {@code namespace:directory/...}. */
    public Map<ResourceLocation, Resource> listResources(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        for (Path root : roots) {
            try (Stream<Path> namespaces = Files.list(root)) {
                for (Path namespace : namespaces.toList()) {
                    Path dir = namespace.resolve(directory);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String path = directory + "/" + dir.relativize(file).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""), path);
                            // putIfAbsent keeps the first root's file, matching getResource rather
                            // than Minecraft's pack priority.
                            if (filter.test(id)) found.putIfAbsent(id, new Resource(file));
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot list " + directory, e);
            }
        }
        return found;
    }
}
