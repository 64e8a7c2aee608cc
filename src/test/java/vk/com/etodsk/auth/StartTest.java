package vk.com.etodsk.auth;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    /** Runs the example the README names: the proxy loads the plug-in jar and enables Manager. */
    @Test
    void proxyLoadsThePluginAndOnEnableStopsAtTheFirstHiddenId() throws Exception {
        Path classes = Path.of(Manager.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path jar = dir.resolve("auth.jar");
        Path proxy = dir.resolve("proxy");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar));
                Stream<Path> files = Files.walk(classes)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String name = classes.relativize(file).toString().replace(File.separatorChar, '/');
                if (name.startsWith("net/md_5/") || name.startsWith("Start")) {
                    Files.createDirectories(proxy.resolve(name).getParent());
                    Files.copy(file, proxy.resolve(name));
                } else {
                    out.putNextEntry(new JarEntry(name));
                    Files.copy(file, out);
                }
            }
        }
        List<String> classPath = new ArrayList<>(List.of(proxy.toString()));
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (entry.endsWith(".jar")) {
                classPath.add(entry);
            }
        }
        Process start = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", String.join(File.pathSeparator, classPath), "Start", jar.toString())
                .redirectErrorStream(true).start();
        start.getOutputStream().close();
        String output = new String(start.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        start.waitFor();

        assertTrue(output.contains("Loaded plugin Auth version 1.0"), output);
        assertTrue(output.contains("java.lang.NoSuchFieldError: 2106244415"), output);
        assertTrue(output.contains("at vk.com.etodsk.auth.cmd.RegisterCommand.<init>"), output);
        assertTrue(output.contains("at vk.com.etodsk.auth.Manager.onEnable(Manager.java:21)"), output);
        assertTrue(output.contains("commands registered: 0"), output);
    }
}
