// Stand-in host part: the Mixin bootstrap that the game's loader would do. A Java agent boots Mixin
// on a plain JVM, adds the mixin configs named by the loader metadata on the classpath, and applies
// the mixins to the game's classes as they load.
package dev.telvetia.canticles.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.util.ArrayList;
import java.util.Collection;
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
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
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

    // Package prefixes (internal names) whose classes go through Mixin: the game's and the mixins'.
    private final List<String> packages = new ArrayList<>(List.of("net/minecraft/"));
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        // Name the service outright: Mixin's own services (listed first) fail to load without their launchers.
        System.setProperty("mixin.service", Service.class.getName());
        MixinBootstrap.init();
        // The side the mixins run on: the agent's argument ("server" or "client"), client by default.
        Side side = "server".equals(args) ? Side.SERVER : Side.CLIENT;
        MixinEnvironment.getDefaultEnvironment().setSide(side);
        // The transformer must exist before MixinExtras starts: it adds its extensions to it.
        MixinAgent agent = new MixinAgent(((Service) MixinService.getService()).transformer());
        for (String config : configs(side == Side.SERVER ? "server" : "client")) {
            Mixins.addConfiguration(config);
            String pkg = mixinPackage(config);
            if (pkg != null) {
                agent.packages.add(pkg.replace('.', '/') + "/");
            }
        }
        MixinExtrasBootstrap.init();
        // The loader moves Mixin to its default phase once the configs are in; that method is not public.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(agent);
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (name == null || redefined != null || packages.stream().noneMatch(name::startsWith)) {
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

    // The mixin config names in every fabric.mod.json (those for this side) and every
    // META-INF/neoforge.mods.toml on the classpath.
    private static Set<String> configs(String side) throws IOException {
        Set<String> configs = new LinkedHashSet<>();
        for (String text : resources("fabric.mod.json")) {
            JsonArray mixins = JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("mixins");
            for (JsonElement e : mixins == null ? new JsonArray() : mixins) {
                JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : null;
                String env = o != null && o.has("environment") ? o.get("environment").getAsString() : "*";
                if (env.equals("*") || env.equals(side)) {
                    configs.add(o != null ? o.get("config").getAsString() : e.getAsString());
                }
            }
        }
        Pattern config = Pattern.compile("^\\s*config\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.MULTILINE);
        for (String text : resources("META-INF/neoforge.mods.toml")) {
            for (String table : text.split("\\[\\[")) {
                // A [[mixins]] table runs up to the next table header.
                Matcher m = config.matcher(table.split("\n\\s*\\[")[0]);
                if (table.startsWith("mixins]]") && m.find()) {
                    configs.add(m.group(1));
                }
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

    // The "package" of a mixin config, or null if it has none (Mixin itself reports a bad config).
    private static String mixinPackage(String config) throws IOException {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(config)) {
            if (in == null) {
                return null;
            }
            JsonObject json = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return json.has("package") ? json.get("package").getAsString() : null;
        }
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
        @Override protected ILogger createLogger(String name) { return new Log(name); }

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

    // Mixin's logger: info and above go to System.err, debug and trace are dropped.
    static final class Log extends LoggerAdapterAbstract {

        Log(String name) {
            super(name);
        }

        @Override public String getType() { return "System.err"; }
        @Override public void catching(Level level, Throwable t) { log(level, "Catching", t); }

        @Override
        public <T extends Throwable> T throwing(T t) {
            log(Level.WARN, "Throwing", t);
            return t;
        }

        @Override
        public void log(Level level, String message, Object... params) {
            FormattedMessage m = new FormattedMessage(message, params);
            log(level, m.getMessage(), m.getThrowable());
        }

        @Override
        public void log(Level level, String message, Throwable t) {
            if (level.compareTo(Level.INFO) <= 0) {
                System.err.println("[" + getId() + "/" + level + "] " + message);
                if (t != null) {
                    t.printStackTrace();
                }
            }
        }
    }
}
