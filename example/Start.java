// Example: does the proxy's part of a start, and no more. It loads the plug-in jar named on the
// command line through the API's own PluginManager on the stand-in proxy from stubs/, then prints
// the commands and listeners that the plug-in's onEnable registered.
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.plugin.PluginManager;

public final class Start {
    public static void main(String[] args) throws Exception {
        File plugins = Files.createTempDirectory("plugins").toFile();
        Path jar = Path.of(args[0]);
        Files.copy(jar, plugins.toPath().resolve(jar.getFileName()));
        PluginManager manager = new BungeeCord(plugins).getPluginManager();
        manager.detectPlugins(plugins);
        manager.loadPlugins();
        manager.enablePlugins();
        System.out.println("plugins: " + manager.getPlugins().size());
        System.out.println("commands registered: " + manager.getCommands().size());
    }
}
