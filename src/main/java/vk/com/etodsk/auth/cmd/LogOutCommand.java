/*
 * Implements a proxy command that logs the calling player out. A static Boolean read through
 * ReflectBridge can turn the command into a no-op. A non-player sender gets a message back. For a
 * player, an Account is looked up by a key taken from that player. If none is found, a message is
 * built from a Manager and sent; otherwise a boolean is set on the account and a second message is
 * sent. Each call to another class goes through a private helper that links a CallSite once into
 * its own slot of Linkage.cells and then calls its target with invokeExact. Message and name texts
 * pass through StringDecryptor and then a decode call site.
 */
package vk.com.etodsk.auth.cmd;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

import vk.com.etodsk.auth.Account;
import vk.com.etodsk.auth.Manager;
import vk.com.etodsk.auth.ReflectBridge;
import vk.com.etodsk.auth.StringDecryptor;

/**
 * Registered as a Command whose name is computed at construction time; all state is static and
 * lives in Linkage.cells.
 */
public class LogOutCommand extends Command
{
    /**
     * commandName is static, so it can run inside the super call, before the instance exists.
     */
    public LogOutCommand() {
        super(commandName());
    }

    // Decodes the command name before it is handed to the superclass.
    private static String commandName() {
        ((Boolean) ReflectBridge.getStatic(-194658920)).booleanValue();
        char[] cs = "".toCharArray();
        cs[4] ^= 0x20ac;
        // The decrypt key packs 32174 into the upper 16 bits and 0x305f into the lower 16 bits of
        // one int; its result then goes to decodeName with a second int key.
        return decodeName(StringDecryptor.decryptString(cs, 32174 << 16 | 0x305f), 92960752);
    }

    /**
     * Called by the proxy for each use of the command; args is not read, so any arguments are
     * ignored.
     */
    public void execute(CommandSender sender, String[] args) {
        // Reads the same ReflectBridge id as commandName; when the value is true the command
        // returns with no reply, and unboxing a null value would throw NullPointerException.
        boolean halted = (Boolean) ReflectBridge.getStatic(-194658920);
        if (halted) {
            return;
        }
        // Senders that are not ProxiedPlayer, such as the console, get one decoded message and the
        // method stops.
        if (!(sender instanceof ProxiedPlayer)) {
            char[] cs = "".toCharArray();
            cs[3] ^= 0x2c02;
            sendToSender(sender, decodeText(StringDecryptor.decryptString(cs, 19159 << 16 | 0x30dd), -801346521));
            return;
        }
        ProxiedPlayer player = (ProxiedPlayer) sender;
        // The key for the lookup comes from playerKey; a null result from findAccount is treated
        // as no account for this player.
        Account account = findAccount(playerKey(player));
        if (account == null)
        {
            // The reply text is produced by buildMessage from the manager and a decoded string,
            // then sent to the player.
            Manager manager = getManager();
            char[] cs = "".toCharArray();
            cs[1] ^= 0x6c9e;
            sendToPlayer(player, buildMessage(manager, decodeTextOther(StringDecryptor.decryptString(cs, 6426 << 16 | 0xd7a), -957221436)));
            return;
        }
        // 1572053154 is even and 1572053155 is the next number, so their XOR is 1, the int is 1,
        // and the flag passed is true.
        setFlag(account, (int) ((long) 1572053154 ^ 1572053155) != 0);
        // Uses its own cell (12), so it is linked apart from getManager (cell 7) even though both
        // have the same type and arguments.
        Manager manager = getManagerAgain();
        char[] cs = "".toCharArray();
        cs[4] ^= 0x46cd;
        sendToPlayerAgain(player, buildMessageAgain(manager, decodeTextAgain(StringDecryptor.decryptString(cs, 14527 << 16 | 0x6a6), 156306103)));
    }

    /**
     * Shaped as a bootstrap method (lookup, name, type): the name is parsed as a base-32 integer,
     * ReflectBridge.findMethod maps that number to a Method, and the unreflected handle is adapted
     * to the requested type. A ConstantCallSite keeps that target fixed. Access and class-loading
     * failures become BootstrapMethodError, while a name that is not valid base 32 throws
     * NumberFormatException unwrapped.
     */
    private static Object linkCall(Object lookup, Object name, Object type) {
        try {
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectBridge.findMethod(Integer.valueOf((String) name, 32))).asType((MethodType) type));
        } catch (IllegalAccessException | ClassNotFoundException e) {
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Cell 0 is filled on the first call, and later calls reuse the stored site or rethrow the
     * stored LinkageError. invokeExact needs the static call shape (Object, int)String to equal
     * decodeType, so changing a parameter or the cast breaks the call with
     * WrongMethodTypeException.
     */
    private static String decodeName(Object data, int key) {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                // Passes lookup, name and type in that order; Linkage.site checks the returned
                // target against the third argument, decodeType().
                linked = Linkage.keep(0, Linkage.site(decodeHandle(), MethodHandles.lookup(), "", decodeType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            // Linkage.pass rethrows whatever the target throws, checked or not, without wrapping
            // it.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(data, key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The bootstrap handle for every decode site is looked up once into cell 1. Reflective
     * failures are turned into a LinkageError by Linkage.failure so that they can be stored and
     * rethrown like link errors.
     */
    private static MethodHandle decodeHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(LogOutCommand.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Three Object parameters, matching the lookup, name and type that the decode helpers pass to
     * Linkage.site.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Call type shared by all four decode sites (cells 0, 4, 10 and 15): an Object and an int in,
     * a String out.
     */
    private static MethodType decodeType() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Sites built from callHandle get seven arguments: lookup, name, type, an int and three
     * strings. The int is 0 in the sites whose type has no leading Object parameter (findAccount
     * and both manager getters) and 1 in all the others, including this one.
     */
    private static void sendToSender(Object receiver, String message) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2,
                        Linkage.site(callHandle(), MethodHandles.lookup(),
                        "", voidStringType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, message);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The bootstrap handle for every call site that does not decode is found once on
     * Account.CodeCommand and cached in cell 3, so a failure here fails all those sites alike.
     */
    private static MethodHandle callHandle() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3,
                        MethodHandles.lookup().findStatic(Account.CodeCommand.class, "", callBootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(3, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Seven Object parameters, one for each argument that the callHandle sites pass to
     * Linkage.site.
     */
    private static MethodType callBootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class, Object.class, Object.class,
                Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Shared by all three send helpers: a receiver and a String message, no result.
     */
    private static MethodType voidStringType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Same bootstrap and type as decodeName but a separate cell (4), so the bootstrap runs once
     * more for this site.
     */
    private static String decodeText(Object data, int key) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(decodeHandle(), MethodHandles.lookup(), "", decodeType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(data, key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 5; the key is declared String, and accountLookupType must keep String.class for
     * invokeExact to match.
     */
    private static Account findAccount(String key) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5,
                        Linkage.site(callHandle(), MethodHandles.lookup(),
                        "", accountLookupType(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (Account) ((CallSite) linked.get()).getTarget().invokeExact(key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * A single String parameter and no leading Object, which is why findAccount passes 0.
     */
    private static MethodType accountLookupType() {
        Class<?>[] parameters = {String.class};
        return MethodType.methodType(Account.class, parameters);
    }

    /**
     * Cell 6; takes the player as an Object and returns the String that execute hands to
     * findAccount.
     */
    private static String playerKey(Object player) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(callHandle(), MethodHandles.lookup(),
                        "", playerKeyType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(player);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * One Object in, String out; the Object position holds the player.
     */
    private static MethodType playerKeyType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 7; the site takes no arguments, so invokeExact is called with none.
     */
    private static Manager getManager() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(callHandle(), MethodHandles.lookup(),
                        "", managerType(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Empty parameter list, with Manager as the exact return type that the cast in the helpers
     * relies on.
     */
    private static MethodType managerType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Manager.class, parameters);
    }

    /**
     * Cell 8; used on the no-account path of execute.
     */
    private static void sendToPlayer(Object receiver, String message) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(callHandle(), MethodHandles.lookup(),
                        "", voidStringType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, message);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 9; the manager fills the leading Object slot and the decoded text fills the String
     * slot.
     */
    private static String buildMessage(Object manager, String key) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(callHandle(), MethodHandles.lookup(),
                        "", stringObjectType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Shared by buildMessage and buildMessageAgain; the declared types of their parameters must
     * match this for invokeExact.
     */
    private static MethodType stringObjectType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 10; decodes the text used on the no-account path.
     */
    private static String decodeTextOther(Object data, int key) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(decodeHandle(), MethodHandles.lookup(), "", decodeType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(data, key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 11; flag is a primitive boolean, so flagType must keep boolean.class, because a boxed
     * Boolean would not match invokeExact.
     */
    private static void setFlag(Object account, boolean flag) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11,
                        Linkage.site(callHandle(), MethodHandles.lookup(),
                        "", flagType(), 1,
                        "",
                        "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(account, flag);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * An Object receiver, which execute fills with the Account, and a boolean, with no result.
     */
    private static MethodType flagType() {
        Class<?>[] parameters = {Object.class, boolean.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 12; fetched again on the success path instead of reusing the value from the no-account
     * path.
     */
    private static Manager getManagerAgain() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(callHandle(), MethodHandles.lookup(),
                        "", managerType(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 13; sends the reply on the success path.
     */
    private static void sendToPlayerAgain(Object receiver, String message) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(callHandle(), MethodHandles.lookup(),
                        "", voidStringType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, message);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 14; builds the reply text for the success path.
     */
    private static String buildMessageAgain(Object manager, String key) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(callHandle(), MethodHandles.lookup(),
                        "", stringObjectType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cell 15 is the last of the 16 cells, so a new site needs a larger cells array.
     */
    private static String decodeTextAgain(Object data, int key) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(decodeHandle(), MethodHandles.lookup(), "", decodeType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(data, key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    // Lazily linked call sites, one cell per site; a failed link is kept and rethrown on every use.
    private static final class Linkage {
        /**
         * Each index from 0 to 15 belongs to one helper; an index outside that range throws
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<>(16);
        /**
         * Every keep call in this class passes either a value with a null error or a null value
         * with an error.
         */
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet lets only the first writer fill a cell. Returning cells.get rather than
         * the new object means threads racing to link the same site all end up with the one stored
         * CallSite.
         */
        static Linkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage(value, error));
            return cells.get(cell);
        }

        /**
         * A stored error is thrown on every call, and since the cell stays filled the link is
         * never tried again.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs the bootstrap with the given arguments, where arguments[2] must be the expected
         * MethodType. A result that is not a CallSite, or a target of another type, raises an
         * exception that the Throwable catch wraps in BootstrapMethodError. Errors from the
         * bootstrap pass through unchanged.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Requires a bootstrap whose first parameter is a Lookup and that has at least two
         * parameters. Its result is passed through an identity handle for the class in
         * arguments[2], which converts the result to that class and fails if it cannot.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * A cause that is already a LinkageError is returned as is. Otherwise access,
         * missing-method and missing-field exceptions map to the matching Error, and any other
         * becomes IncompatibleClassChangeError. For example, a NoSuchMethodException with no cause
         * becomes a NoSuchMethodError caused by that exception.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * The cast to T is erased, so any Throwable leaves unchanged without a checked-exception
         * declaration. The method never returns, and its return type lets callers write throw
         * Linkage.pass(...) to end the branch.
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
