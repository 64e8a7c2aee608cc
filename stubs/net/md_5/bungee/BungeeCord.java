// Stand-in for the BungeeCord proxy, which no registry serves. It is not packed into the
// plug-in jar. It gives the plug-in manager and the plug-in what they ask for at start (a
// logger, the plug-in manager, the plug-ins folder and a scheduler); the rest of the proxy
// (players, servers, channels, configuration) is not rebuilt and throws.
package net.md_5.bungee;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;
import net.md_5.bungee.scheduler.BungeeScheduler;

public class BungeeCord extends ProxyServer {
    private final Logger logger = Logger.getLogger("BungeeCord");
    private final File pluginsFolder;
    private final PluginManager pluginManager;
    private final BungeeScheduler scheduler = new BungeeScheduler();

    public BungeeCord(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        ProxyServer.setInstance(this);
        this.pluginManager = new PluginManager(this);
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override
    public TaskScheduler getScheduler() {
        return scheduler;
    }

    private static UnsupportedOperationException notInStandIn() {
        return new UnsupportedOperationException("not part of the proxy stand-in");
    }

    @Override
    public String getName() {
        throw notInStandIn();
    }

    @Override
    public String getVersion() {
        throw notInStandIn();
    }

    @Override
    public String getTranslation(String name, Object... args) {
        throw notInStandIn();
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        throw notInStandIn();
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        throw notInStandIn();
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        throw notInStandIn();
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        throw notInStandIn();
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        throw notInStandIn();
    }

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        throw notInStandIn();
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        throw notInStandIn();
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        throw notInStandIn();
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
        throw notInStandIn();
    }

    @Override
    public void stop() {
        throw notInStandIn();
    }

    @Override
    public void stop(String reason) {
        throw notInStandIn();
    }

    @Override
    public void registerChannel(String channel) {
        throw notInStandIn();
    }

    @Override
    public void unregisterChannel(String channel) {
        throw notInStandIn();
    }

    @Override
    public Collection<String> getChannels() {
        throw notInStandIn();
    }

    @Override
    public String getGameVersion() {
        throw notInStandIn();
    }

    @Override
    public int getProtocolVersion() {
        throw notInStandIn();
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        throw notInStandIn();
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        throw notInStandIn();
    }

    @Override
    public CommandSender getConsole() {
        throw notInStandIn();
    }

    @Override
    public int getOnlineCount() {
        throw notInStandIn();
    }

    @Override
    public void broadcast(String message) {
        throw notInStandIn();
    }

    @Override
    public void broadcast(BaseComponent... message) {
        throw notInStandIn();
    }

    @Override
    public void broadcast(BaseComponent message) {
        throw notInStandIn();
    }

    @Override
    public Collection<String> getDisabledCommands() {
        throw notInStandIn();
    }

    @Override
    public ProxyConfig getConfig() {
        throw notInStandIn();
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String match) {
        throw notInStandIn();
    }

    @Override
    public Title createTitle() {
        throw notInStandIn();
    }

    @Override
    public Unsafe unsafe() {
        throw notInStandIn();
    }
}
