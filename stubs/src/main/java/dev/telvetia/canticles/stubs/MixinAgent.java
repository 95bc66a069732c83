// Stand-in host part: the Mixin bootstrap that the game's loader would do. A Java agent boots Mixin
// on a plain JVM, adds the mixin configs named by the loader metadata on the classpath, and applies
// the mixins to the game's classes as they load.
package dev.telvetia.canticles.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;

public final class MixinAgent implements ClassFileTransformer {

    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        // Name the service outright: Mixin's own services (listed first) fail to load without their launchers.
        System.setProperty("mixin.service", Service.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(Side.SERVER);
        // The transformer must exist before MixinExtras starts: it adds its extensions to it.
        MixinAgent agent = new MixinAgent(((Service) MixinService.getService()).transformer());
        configs().forEach(Mixins::addConfiguration);
        MixinExtrasBootstrap.init();
        // The loader moves Mixin to its default phase once the configs are in; that method is not public.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(agent);
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (name == null || redefined != null || !name.startsWith("net/minecraft/")) {
            return null;
        }
        String dotted = name.replace('/', '.');
        try {
            return transformer.transformClassBytes(dotted, dotted, bytes);
        } catch (Throwable t) {
            // The JVM ignores what a transformer throws: print it, and return a broken class file (one
            // byte; an empty one counts as unchanged) so the load fails with a ClassFormatError.
            System.err.println("Mixin failed on " + dotted);
            t.printStackTrace();
            return new byte[1];
        }
    }

    // The mixin configs named in every fabric.mod.json and META-INF/neoforge.mods.toml on the classpath.
    private static Set<String> configs() throws IOException {
        Set<String> configs = new LinkedHashSet<>();
        for (String text : resources("fabric.mod.json")) {
            JsonArray mixins = JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("mixins");
            for (JsonElement e : mixins == null ? new JsonArray() : mixins) {
                configs.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        }
        Pattern config = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
        for (String text : resources("META-INF/neoforge.mods.toml")) {
            Matcher m = config.matcher(text);
            while (m.find()) {
                configs.add(m.group(1));
            }
        }
        return configs;
    }

    private static List<String> resources(String name) throws IOException {
        List<String> texts = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources(name))) {
            try (InputStream in = url.openStream()) {
                texts.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return texts;
    }

    // The Mixin service: where Mixin finds classes, class bytes, resources and loggers.
    public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {

        private IMixinTransformer transformer;

        // Mixin offers its transformer factory through offer(); make the one transformer from it.
        synchronized IMixinTransformer transformer() {
            if (transformer == null) {
                transformer = getInternal(IMixinTransformerFactory.class).createTransformer();
            }
            return transformer;
        }

        @Override public String getName() { return "MixinAgent"; }
        @Override public boolean isValid() { return true; }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }

        @Override
        public InputStream getResourceAsStream(String name) {
            return ClassLoader.getSystemResourceAsStream(name);
        }

        @Override
        public URL[] getClassPath() {
            return new URL[0];
        }

        @Override
        public Class<?> findClass(String name) throws ClassNotFoundException {
            return findClass(name, true);
        }

        @Override
        public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
            return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
        }

        @Override
        public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
            return findClass(name, initialize);
        }

        @Override
        public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
            return getClassNode(name, true, 0);
        }

        @Override
        public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
            return getClassNode(name, runTransformers, 0);
        }

        // Class bytes as they are on the classpath (mixin classes, and targets before they load).
        @Override
        public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException {
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) {
                    throw new ClassNotFoundException(name);
                }
                ClassNode node = new ClassNode();
                new ClassReader(in).accept(node, flags);
                return node;
            }
        }
    }

    // Mixin's global properties, which a loader would keep on its blackboard.
    public static final class Properties implements IGlobalPropertyService {

        private record Key(String name) implements IPropertyKey {
        }

        private final Map<IPropertyKey, Object> values = Collections.synchronizedMap(new HashMap<>());

        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @Override public <T> T getProperty(IPropertyKey key) { return getProperty(key, null); }
        @Override public void setProperty(IPropertyKey key, Object value) { values.put(key, value); }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getProperty(IPropertyKey key, T fallback) {
            Object value = values.get(key);
            return value == null ? fallback : (T) value;
        }

        @Override
        public String getPropertyString(IPropertyKey key, String fallback) {
            Object value = values.get(key);
            return value == null ? fallback : value.toString();
        }
    }
}
