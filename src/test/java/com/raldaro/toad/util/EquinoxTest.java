/*
 * Boots an OSGi framework found through ServiceLoader, with its storage under target/equinox. It
 * installs every bundle jar on the test class path by reference, plus the library's compiled
 * classes folder, and starts every non-fragment bundle once before the tests. Tests reach library
 * classes only through the library bundle's class loader and reflection, because the classes the
 * framework loads are different classes from those the test itself sees. The framework is stopped
 * after all tests.
 */
package com.raldaro.toad.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Starts Equinox with every bundle of the test class path and the library from target/classes,
 * then runs the platform-bound jobs through the library's bundle.
 */
class EquinoxTest {

    /**
     * The storage, instance and install areas all live under this absolute folder, so tests can
     * find files the framework writes, such as the preference file.
     */
    private static final File TARGET = new File("target", "equinox").getAbsoluteFile();

    /**
     * Shared by all tests. startEquinox sets it, and stopEquinox and the tests read it.
     */
    private static Framework framework;

    private static Bundle library;

    @BeforeAll
    static void startEquinox() throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE, new File(TARGET, "storage").getPath());
        // ONFIRSTINIT wipes storage left by an earlier run when the framework initialises, so
        // stale bundles don't carry over.
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        // The preference test reads its file under the instance area, and the path test expects
        // results under the install area.
        config.put("osgi.instance.area", new File(TARGET, "instance").toURI().toString());
        config.put("osgi.install.area", new File(TARGET, "install").toURI().toString());
        // Takes the first FrameworkFactory on the class path. iterator().next() throws
        // NoSuchElementException if none is present.
        framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        framework.start();

        List<Bundle> bundles = new ArrayList<>();
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
            String name = path.endsWith(".jar") ? symbolicName(new File(path)) : null;
            // Only jars whose manifest carries a Bundle-SymbolicName are installed. The
            // framework's own jar already runs as the system bundle, and JUnit jars are left out.
            if (name != null && !name.startsWith("org.eclipse.osgi") && !name.startsWith("junit")) {
                // The reference: prefix makes the framework use the jar where it lies instead of
                // copying it into storage.
                bundles.add(framework.getBundleContext().installBundle("reference:" + new File(path).toURI()));
            }
        }
        // Installing a folder also works through reference:, and the folder must hold a bundle
        // manifest.
        library = framework.getBundleContext().installBundle("reference:" + new File("target/classes").getAbsoluteFile().toURI());
        bundles.add(library);
        // Bundles start only after all are installed, so their imports can resolve against every
        // bundle. Fragments cannot be started, so they are skipped and attach to their hosts.
        for (Bundle bundle : bundles) {
            if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
                bundle.start();
            }
        }
    }

    /**
     * Returns null for a jar with no manifest or no symbolic name. A path that is not a readable
     * jar throws IOException, which fails the setup.
     */
    private static String symbolicName(File jar) throws IOException {
        try (JarFile file = new JarFile(jar)) {
            Manifest manifest = file.getManifest();
            return manifest == null ? null : manifest.getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
        }
    }

    @AfterAll
    static void stopEquinox() throws Exception {
        framework.stop();
        // Waits up to ten seconds for the framework to finish stopping.
        framework.waitForStop(10000);
    }

    /**
     * Loads className through the library bundle, so the Method belongs to the framework's copy of
     * the class. Pass a null target for static methods, and types selects the overload.
     */
    private static Object call(Object target, String className, String method, Class<?>[] types, Object... args) throws Exception {
        Method m = library.loadClass(className).getMethod(method, types);
        return m.invoke(target, args);
    }

    @Test
    void storesReadsAndResetsPreferences() throws Exception {
        String saverClass = "com.raldaro.toad.util.PrefStoreSaver";
        Object saver = library.loadClass(saverClass).getConstructor(String.class).newInstance("com.raldaro.toad.test");
        Class<?>[] key = { String.class };
        // storeValue is overloaded by value type, so each call names its parameter types.
        // int.class and the other primitive classes select the primitive overloads, and invoke
        // unboxes the boxed arguments.
        assertTrue((Boolean) call(saver, saverClass, "storeValue", new Class<?>[] { String.class, int.class }, "int", 7));
        call(saver, saverClass, "storeValue", new Class<?>[] { String.class, long.class }, "long", 8L);
        call(saver, saverClass, "storeValue", new Class<?>[] { String.class, String.class }, "text", "abc");
        call(saver, saverClass, "storeValue", new Class<?>[] { String.class, boolean.class }, "flag", true);
        assertEquals(7, call(saver, saverClass, "getInt", key, "int"));
        assertEquals(8L, call(saver, saverClass, "getLong", key, "long"));
        assertEquals("abc", call(saver, saverClass, "getString", key, "text"));
        assertEquals(true, call(saver, saverClass, "getBoolean", key, "flag"));
        // The stored values appear in the instance area's preference file for the node name, which
        // shows they reached disk.
        String prefs = Files.readString(new File(TARGET, "instance/.metadata/.plugins/org.eclipse.core.runtime/.settings/com.raldaro.toad.test.prefs").toPath());
        assertTrue(prefs.contains("int=7") && prefs.contains("text=abc"), prefs);

        // Storing a default and then a value makes the key non-default. setToDefault drops the
        // value, so the default shows again, and a null key counts as not default.
        call(saver, saverClass, "storeDefaultValue", new Class<?>[] { String.class, String.class }, "mode", "auto");
        call(saver, saverClass, "storeValue", new Class<?>[] { String.class, String.class }, "mode", "manual");
        assertEquals("manual", call(saver, saverClass, "getString", key, "mode"));
        assertEquals(false, call(saver, saverClass, "isDefault", key, "mode"));
        call(saver, saverClass, "setToDefault", key, "mode");
        assertEquals("auto", call(saver, saverClass, "getString", key, "mode"));
        assertEquals(true, call(saver, saverClass, "isDefault", key, "mode"));
        assertEquals(false, call(saver, saverClass, "isDefault", key, (Object) null));
    }

    @Test
    void resolvesRelativePathsAgainstTheInstallLocation() throws Exception {
        String appUtil = "com.raldaro.toad.util.AppUtil";
        Class<?>[] path = { String.class };
        // A relative path resolves under the install area given in the framework config, and an
        // absolute path comes back unchanged.
        assertEquals(new File(TARGET, "install/plugins/a.txt").getPath(), call(null, appUtil, "convertToRuntimeAbsolutePath", path, "plugins/a.txt"));
        assertEquals("/tmp/a.txt", call(null, appUtil, "convertToRuntimeAbsolutePath", path, "/tmp/a.txt"));
    }

    @Test
    void sendsEventsThroughTheApplicationBroker() throws Exception {
        String services = "com.raldaro.toad.util.service.Services";
        String brokerType = "org.eclipse.e4.core.services.events.IEventBroker";
        Class<?> handlerType = library.loadClass("org.osgi.service.event.EventHandler");
        List<Object> received = new ArrayList<>();
        // A dynamic proxy stands in for EventHandler because the interface must come from the
        // framework's class loader. hashCode and equals are answered by identity, since the broker
        // may hash or compare its handlers, and handleEvent records the event's
        // org.eclipse.e4.data property.
        Object handler = Proxy.newProxyInstance(handlerType.getClassLoader(), new Class<?>[] { handlerType }, (proxy, method, args) -> {
            switch (method.getName()) {
                case "handleEvent":
                    return received.add(args[0].getClass().getMethod("getProperty", String.class).invoke(args[0], "org.eclipse.e4.data"));
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    return "handler";
            }
        });
        Class<?>[] send = { String.class, Object.class };

        // getInstance is static, so the inner call passes a null target, and getEventBroker is
        // then called on the instance it returns.
        Object broker = call(call(null, services, "getInstance", new Class<?>[0]), services, "getEventBroker", new Class<?>[0]);
        assertTrue((Boolean) call(broker, brokerType, "subscribe", new Class<?>[] { String.class, handlerType }, "toad/test", handler));
        assertTrue((Boolean) call(broker, brokerType, "send", send, "toad/test", "data"));
        // Delivery happens within send, because received is checked at once with no waiting.
        assertEquals(List.of("data"), received);

        // Builds an empty bundle with symbolic name com.raldaro.toad.ci in memory. While it is
        // started, getEventBroker gives a broker whose send returns false and delivers nothing.
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue(Constants.BUNDLE_MANIFESTVERSION, "2");
        manifest.getMainAttributes().putValue(Constants.BUNDLE_SYMBOLICNAME, "com.raldaro.toad.ci");
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        new JarOutputStream(jar, manifest).close();
        Bundle cli = framework.getBundleContext().installBundle("com.raldaro.toad.ci", new ByteArrayInputStream(jar.toByteArray()));
        cli.start();
        try {
            Object noOp = call(call(null, services, "getInstance", new Class<?>[0]), services, "getEventBroker", new Class<?>[0]);
            assertFalse((Boolean) call(noOp, brokerType, "send", send, "toad/test", "dropped"));
            assertEquals(List.of("data"), received);
        } finally {
            // Uninstalling in finally leaves later tests with the normal broker.
            cli.uninstall();
        }
    }

    @Test
    void readsExpiryAndVersionOfTheLibraryBundle() throws Exception {
        String bundleUtil = "com.raldaro.toad.util.BundleUtil";
        Class<?>[] bundle = { Bundle.class };
        long days = (Long) call(null, bundleUtil, "getDaysToExpire", bundle, library);
        // The test passes only if the library bundle was built within about a day, when one year
        // less a day or so remains.
        assertTrue(days == 364 || days == 365, String.valueOf(days));
        assertEquals(library.getVersion().toString(), call(null, bundleUtil, "getBundleVersion", bundle, library));
    }
}
