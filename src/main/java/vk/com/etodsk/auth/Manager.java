package vk.com.etodsk.auth;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import vk.com.etodsk.auth.cmd.ChangePasswordCommand;
import vk.com.etodsk.auth.cmd.CodeCommand;
import vk.com.etodsk.auth.cmd.LogOutCommand;
import vk.com.etodsk.auth.cmd.LoginCommand;
import vk.com.etodsk.auth.cmd.RegisterCommand;

public class Manager extends Plugin {

    public enum ServerType {
    }

    @Override
    public void onEnable() {
        PluginManager plugins = getProxy().getPluginManager();
        plugins.registerCommand(this, new RegisterCommand());
        plugins.registerCommand(this, new LoginCommand());
        plugins.registerCommand(this, new LogOutCommand());
        plugins.registerCommand(this, new ChangePasswordCommand());
        plugins.registerCommand(this, new CodeCommand());
        Coding.start();
        Registration.start();
        Logination$1 logination = new Logination$1();
        plugins.registerListener(this, logination);
        getProxy().getScheduler().schedule(this, logination, 0, 6, TimeUnit.SECONDS);
    }
}
