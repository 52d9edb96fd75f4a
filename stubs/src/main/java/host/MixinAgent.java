// Stand-in host: plays the mod loader's part, applying the mod's mixins (named in its
// META-INF/neoforge.mods.toml) with the real Mixin library at class load. Agent argument
// "server" selects the dedicated-server side; the client side is the default.
package host;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.GeneratorAdapter;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class MixinAgent {
    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"");

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        AgentMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        boolean server = "server".equalsIgnoreCase(args);
        MixinEnvironment.getCurrentEnvironment().setSide(server ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        IMixinTransformer transformer = AgentMixinService.transformerFactory.createTransformer();
        // Classes Mixin generates (a mixin's anonymous inner classes) are defined in the loader
        // of the class that uses them, as the mod loader would serve them.
        instrumentation.redefineModule(ClassLoader.class.getModule(), Set.of(), Map.of(), Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        Method defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        defineClass.setAccessible(true);
        Set<String> generatedNames = ConcurrentHashMap.newKeySet();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Classes of the boot loader, unnamed classes and Mixin's and ASM's own packages
                // pass through untransformed.
                if (loader == null || name == null || name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")) {
                    return null;
                }
                try {
                    byte[] result = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                    ClassReader reader = new ClassReader(result);
                    char[] buffer = new char[reader.getMaxStringLength()];
                    for (int i = 1; i < reader.getItemCount(); i++) {
                        int offset = reader.getItem(i);
                        String className = offset > 0 && result[offset - 1] == 7 ? reader.readUTF8(offset, buffer) : "";
                        // A generated class is made the first time any transformed class names it,
                        // only once for the whole JVM, and in that class's loader.
                        if (className.contains("$Anonymous$") && !className.equals(name) && generatedNames.add(className)) {
                            String inner = className.replace('/', '.');
                            byte[] generated = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), inner);
                            if (generated != null) defineClass.invoke(loader, inner, generated, 0, generated.length);
                        }
                    }
                    return result;
                } catch (Throwable failure) {
                    failure.printStackTrace();
                    return failingClass(name, failure);
                }
            }
        });
    }

    /** Reads every {@code config = "..."} line of the mod's [[mixins]] entries. */
    static List<String> mixinConfigs() throws Exception {
        List<String> configs = new ArrayList<>();
        // Only the first neoforge.mods.toml visible to this class's loader is read, and a missing
        // file means no mixins at all, where the mod loader reads each mod's own file.
        try (InputStream in = MixinAgent.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            if (in == null) {
                return configs;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                // Any line shaped config = "..." counts, whatever table it sits in, and only
                // double-quoted values match.
                Matcher matcher = CONFIG.matcher(line);
                if (matcher.find()) {
                    configs.add(matcher.group(1));
                }
            }
        }
        return configs;
    }

    /**
     * The JVM drops exceptions thrown by a transformer, so a failed transform becomes a class
     * whose static initializer throws Mixin's message.
     */
    private static byte[] failingClass(String name, Throwable failure) {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES | ClassWriter.COMPUTE_MAXS);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, name, null, "java/lang/Object", null);
        GeneratorAdapter clinit = new GeneratorAdapter(Opcodes.ACC_STATIC, org.objectweb.asm.commons.Method.getMethod("void <clinit> ()"), null, null, writer);
        clinit.throwException(Type.getType(IllegalStateException.class), "Mixin failed to transform " + name + ": " + failure);
        clinit.endMethod();
        writer.visitEnd();
        return writer.toByteArray();
    }
}
