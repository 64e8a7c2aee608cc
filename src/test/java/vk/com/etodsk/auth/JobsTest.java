package vk.com.etodsk.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import vk.com.etodsk.auth.ban.BanManager;
import vk.com.etodsk.auth.cmd.ChangePasswordCommand;
import vk.com.etodsk.auth.cmd.CodeCommand;
import vk.com.etodsk.auth.cmd.LogOutCommand;
import vk.com.etodsk.auth.cmd.LoginCommand;
import vk.com.etodsk.bot.BindMessage;
import vk.com.etodsk.bot.ConfirmMessage;
import vk.com.etodsk.bot.HelpMessage;
import vk.com.etodsk.bot.UnBindMessage;

/**
 * Each job runs through its own code until it reaches the first of the code's hidden parts,
 * which are blank in this source: a member id that ReflectBridge cannot resolve, or a call site
 * whose blank bootstrap name Account.CodeCommand does not hold.
 */
class JobsTest {

    private static void stopsAtHiddenId(String id, Executable job) {
        Throwable thrown = assertThrows(Throwable.class, job);
        if (thrown instanceof ExceptionInInitializerError) {
            thrown = thrown.getCause();
        }
        assertTrue(thrown instanceof NoSuchFieldError, thrown.toString());
        assertEquals(id, thrown.getMessage());
    }

    private static void stopsAtBlankBootstrapName(Executable job) {
        NoSuchMethodError thrown = assertThrows(NoSuchMethodError.class, job);
        assertTrue(thrown.getMessage().contains("Account$CodeCommand."), thrown.getMessage());
    }

    @Test
    void login() {
        stopsAtHiddenId("-888423017", LoginCommand::new);
    }

    @Test
    void logout() {
        stopsAtHiddenId("-194658920", LogOutCommand::new);
    }

    @Test
    void changePassword() {
        stopsAtHiddenId("566279573", ChangePasswordCommand::new);
    }

    @Test
    void code() {
        stopsAtHiddenId("-2116698726", CodeCommand::new);
    }

    @Test
    void codeTimer() {
        stopsAtHiddenId("95179975", Coding::start);
    }

    @Test
    void registrationTimer() {
        stopsAtHiddenId("782783853", Registration::start);
    }

    @Test
    void chatLock() {
        stopsAtBlankBootstrapName(() -> new Logination$1().Chat(null));
    }

    @Test
    void loginTimeout() {
        stopsAtBlankBootstrapName(() -> new Logination$1().run());
    }

    @Test
    void ipBans() {
        stopsAtHiddenId("-1974066125", () -> BanManager.isBanned("127.0.0.1"));
    }

    @Test
    void botBind() {
        stopsAtBlankBootstrapName(() -> new BindMessage().execute(1, new String[] {"bind"}));
    }

    @Test
    void botUnbind() {
        stopsAtHiddenId("2111635518", () -> new UnBindMessage().execute(1, new String[] {"unbind"}));
    }

    @Test
    void botConfirm() {
        stopsAtHiddenId("-1369636784", () -> new ConfirmMessage().execute(1, new String[] {"confirm"}));
    }

    @Test
    void botHelp() {
        stopsAtHiddenId("-2089418708", () -> new HelpMessage().execute(1, new String[] {"help"}));
    }
}
