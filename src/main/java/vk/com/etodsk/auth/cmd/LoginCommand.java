/*
 * Implements a proxy command that, when a connected player runs it, looks up that player's account
 * and sends messages that depend on the account's state and on the arguments given. Most texts and
 * most operations go through private static helpers. Each helper links a call site on first use,
 * caches it in its own slot of a shared array, and then invokes the target with exact static
 * types. Text helpers link through this class's bootstrap method, and operation helpers link
 * through a handle found on Account.CodeCommand. Linking failures are cached as well, so a slot
 * that failed once rethrows the same error on every later call instead of retrying.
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
 * Registered with the proxy under a decoded command name and one decoded alias. The constructor
 * computes both before the superclass is built.
 */
public class LoginCommand extends Command {

    public LoginCommand() {
        // Passes null as the permission, so no permission string is attached to the command. The
        // alias array comes from commandArgs.
        super(commandName(), null, commandArgs());
    }

    /**
     * Reads the shared ReflectBridge flag before decoding the name. The cast and unboxing throw if
     * the value is not a Boolean or is null, so a bad flag stops construction here.
     */
    private static String commandName() {
        ((Boolean) ReflectBridge.getStatic(-888423017)).booleanValue();
        // The text passes through two stages: StringDecryptor with a combined key, then the slot 0
        // helper. Each key is built as high << 16 | low, and the low part fits in 16 bits, so the
        // OR acts like an addition. For example, 26661 << 16 is 1747255296, and ORing in 0x105a
        // (4186) gives 1747259482. All high parts in this class are below 32768, so every combined
        // key stays positive.
        return decodeCommandName(StringDecryptor.decryptString(xorChar("".toCharArray(), 0, 0x39db), 26661 << 16 | 0x105a), 1450120078);
    }

    private static String[] commandArgs() {
        // The superclass takes aliases as varargs, so a single-element array gives the command
        // exactly one alias.
        String[] aliases = new String[1];
        aliases[0] = decodeUsage(StringDecryptor.decryptString(xorChar("".toCharArray(), 0, 0x965), 28871 << 16 | 0xbbd), 1705317911);
        return aliases;
    }

    /**
     * Mutates the caller's array in place and returns that same array, so the call can be nested
     * directly inside decryptString. The compound ^= narrows the int result back to char and keeps
     * only its low 16 bits. Every key used here fits in 16 bits.
     */
    private static char[] xorChar(char[] src, int i, int key) {
        src[i] ^= key;
        return src;
    }

    /**
     * Order matters: flag check, sender-type check, account lookup, optional registered prompt,
     * then argument handling. Each early return skips all later steps.
     */
    @Override
    public void execute(CommandSender sender, String[] args) {
        // a set flag turns the command into a no-op
        boolean disabled = (Boolean) ReflectBridge.getStatic(-888423017);
        // Unboxing throws NullPointerException if the static value is null, so the flag must
        // always hold a Boolean.
        if (disabled) {
            return;
        }

        // Senders that are not players, such as the console, get one message and nothing more. The
        // cast to ProxiedPlayer just below depends on this check.
        if (!(sender instanceof ProxiedPlayer)) {
            sendSenderMessage(sender, decodeDenied(StringDecryptor.decryptString(xorChar("".toCharArray(), 31, 0x1506), 30178 << 16 | 0x5c88), 748535843));
            return;
        }

        ProxiedPlayer player = (ProxiedPlayer) sender;
        // The player's name goes through the slot 7 helper, and the account is looked up by that
        // name. A null result is handled next and ends the command.
        Account account = findAccount(playerName(player));

        if (account == null) {
            // The message text is passed through the Manager returned by getManager before it is
            // sent to the player.
            sendToPlayer(player, formatMessage(getManager(), decodeHint(StringDecryptor.decryptString(xorChar("".toCharArray(), 13, 0x4598), 3055 << 16 | 0x2bec), -949128141)));
            return;
        }

        // This branch does not return. A registered account gets the prompt and then also
        // continues into the argument checks below.
        if (isRegistered(account)) {
            sendLoginMessage(player, formatLoginMessage(getLoginManager(), decodePrompt(StringDecryptor.decryptString(xorChar("".toCharArray(), 18, 0x22b8), 20440 << 16 | 0x585e), 1618775558)));
        }

        // With no arguments the player receives a hint, and the command stops. With arguments,
        // only args[0] is read, and any further arguments are ignored.
        if (args.length == 0) {
            sendCodeMessage(player, formatCodeMessage(getCodeManager(), decodeText(StringDecryptor.decryptString(xorChar("".toCharArray(), 2, 0x47eb), 22724 << 16 | 0x96d), 1032734498)));
            return;
        }

        // Java evaluates arguments left to right. First concatText joins args[0] with a decoded
        // separator and a decoded empty suffix. Then concatTail appends two more decoded parts.
        // The result is sent to the account object, not to the player.
        sendAccountMessage(account, concatTail(concatText(args[0], decodeSeparator(StringDecryptor.decryptString(xorChar("".toCharArray(), 0, 0x1c4e), 16667 << 16 | 0x6af4), 916364729), decodeEmpty("", 1808602090)), decodeHintTail(StringDecryptor.decryptString(xorChar("".toCharArray(), 0, 0x7095), 7919 << 16 | 0x1fe3), -1049548936), decodeTail("", 2093801168)));
    }

    /**
     * Bootstrap for the text helpers. The name is parsed as a base-32 integer, so "10" becomes 32.
     * The matching Method comes from ReflectBridge and is unreflected, and asType adapts it to the
     * requested type. It is wrapped in a ConstantCallSite whose target never changes.
     */
    private static Object bootstrap(Object lookup, Object name, Object type) {
        try {
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectBridge.findMethod(Integer.valueOf((String) name, 32)))
                    .asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // Only the two checked reflection failures are wrapped here. A NumberFormatException
            // from parsing or a WrongMethodTypeException from asType propagates unchanged.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Template shared by every helper below. It reads its slot, links and caches the call site if
     * the slot is empty, then invokes the target. Slot 0 belongs only to this method.
     */
    private static String decodeCommandName(Object value, int parameter) {
        CallLinkage linked = CallLinkage.cells.get(0);
        if (linked == null) {
            try {
                // A LinkageError during linking is cached in the slot as well. Later calls then
                // rethrow that error from get() instead of linking again.
                linked = CallLinkage.keep(0, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", decodeType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's static type to equal the target's type exactly. Here
            // that is (Object, int) returning String, which is why value is typed Object and the
            // result is cast to String.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, parameter);
        } catch (Throwable thrown) {
            // pass rethrows the throwable unchanged, including checked exceptions. Writing throw
            // in front only tells the compiler that the method ends here.
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 1 caches a handle to a static method of this class with bootstrap's signature. Every
     * text helper shares this one handle instead of looking it up again.
     */
    private static MethodHandle bootstrapHandle() {
        CallLinkage linked = CallLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(1, MethodHandles.lookup().findStatic(LoginCommand.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // A ReflectiveOperationException is turned into a LinkageError so that it fits the
                // slot's error field and is rethrown on later calls.
                linked = CallLinkage.keep(1, null, CallLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallLinkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * (Object, Object, Object) returning Object, the same shape as bootstrap, so the lookup in
     * bootstrapHandle matches that method.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Target type for all text helpers. site() compares the linked target's type against this
     * value and rejects any mismatch.
     */
    private static MethodType decodeType() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 2. Supplies the single alias used by commandArgs.
     */
    private static String decodeUsage(Object value, int parameter) {
        CallLinkage linked = CallLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(2, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", decodeType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, parameter);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 3. This sends to the raw sender and is used only for senders that are not players.
     * Operation helpers pass seven values to the shared handle: a lookup, a name, a type, an int
     * flag and three strings.
     */
    private static void sendSenderMessage(Object callback, String message) {
        CallLinkage linked = CallLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(3,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", voidType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(callback, message);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 4 caches the static handle on Account.CodeCommand that links every operation helper.
     * Its seven Object parameters match the seven values each operation helper passes to site.
     */
    private static MethodHandle commandHandle() {
        CallLinkage linked = CallLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(4,
                        MethodHandles.lookup().findStatic(Account.CodeCommand.class, "", commandType()), null);
            } catch (ReflectiveOperationException error) {
                // Converted with failure so that a missing or inaccessible method is cached as the
                // matching LinkageError.
                linked = CallLinkage.keep(4, null, CallLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallLinkage.keep(4, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Seven Object parameters returning Object. invokeWithArguments boxes the int flag to Integer
     * so it fits an Object slot.
     */
    private static MethodType commandType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class, Object.class, Object.class,
                Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Shared by the five send helpers in slots 3, 9, 14, 18 and 24. Each of them takes a receiver
     * object and a String and returns nothing.
     */
    private static MethodType voidType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 5. Its text is the reply for senders that are not players.
     */
    private static String decodeDenied(Object value, int parameter) {
        CallLinkage linked = CallLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(5, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", decodeType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, parameter);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 6. This helper and the three manager getters pass 0 as the int flag, while the other
     * operation helpers pass 1. The parameter is typed String, so the call matches findAccountType
     * exactly.
     */
    private static Account findAccount(String name) {
        CallLinkage linked = CallLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(6,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", findAccountType(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(6, null, error);
            }
        }
        try {
            return (Account) ((CallSite) linked.get()).getTarget().invokeExact(name);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (String) returning Account. A null return is possible, and execute checks for it.
     */
    private static MethodType findAccountType() {
        Class<?>[] parameters = {String.class};
        return MethodType.methodType(Account.class, parameters);
    }

    /**
     * Slot 7. Takes the player as Object so the call type matches nameType exactly.
     */
    private static String playerName(Object callback) {
        CallLinkage linked = CallLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(7,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", nameType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(callback);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object) returning String, the target type for playerName.
     */
    private static MethodType nameType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 8. Takes no arguments and returns the Manager used to format the missing-account
     * message.
     */
    private static Manager getManager() {
        CallLinkage linked = CallLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(8,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", noArgType(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(8, null, error);
            }
        }
        try {
            // The cast to Manager makes the call's return type match noArgType exactly.
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * ()Manager, shared by the getters in slots 8, 13 and 17.
     */
    private static MethodType noArgType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Manager.class, parameters);
    }

    /**
     * Slot 9. Sends the missing-account message to the player.
     */
    private static void sendToPlayer(Object callback, String message) {
        CallLinkage linked = CallLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(9,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", voidType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(callback, message);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 10. Passes the message through the given Manager and returns the resulting String.
     */
    private static String formatMessage(Object callback, String message) {
        CallLinkage linked = CallLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(10,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", formatType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(callback, message);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object, String) returning String, shared by the format helpers in slots 10, 15 and 19.
     */
    private static MethodType formatType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 11. Its text is the one formatted for players with no account.
     */
    private static String decodeHint(Object value, int parameter) {
        CallLinkage linked = CallLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(11, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", decodeType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, parameter);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 12. Its result decides whether the login prompt is sent.
     */
    private static boolean isRegistered(Object callback) {
        CallLinkage linked = CallLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(12,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", booleanType(), 1,
                        "",
                        "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(12, null, error);
            }
        }
        try {
            // The cast to the primitive boolean is needed for invokeExact. A Boolean cast would
            // give a different call type and fail.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(callback);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object) returning the primitive boolean, matching isRegistered's call.
     */
    private static MethodType booleanType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 13. Its Manager formats the prompt sent to registered accounts.
     */
    private static Manager getLoginManager() {
        CallLinkage linked = CallLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(13,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", noArgType(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(13, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 14. Sends the registered-account prompt to the player.
     */
    private static void sendLoginMessage(Object callback, String message) {
        CallLinkage linked = CallLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(14,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", voidType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(14, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(callback, message);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 15. Formats the prompt through the Manager from slot 13.
     */
    private static String formatLoginMessage(Object callback, String message) {
        CallLinkage linked = CallLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(15,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", formatType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(callback, message);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 16. Its text is the prompt for registered accounts.
     */
    private static String decodePrompt(Object value, int parameter) {
        CallLinkage linked = CallLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(16, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", decodeType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(16, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, parameter);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 17. Its Manager formats the reply used when no arguments are given.
     */
    private static Manager getCodeManager() {
        CallLinkage linked = CallLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(17,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", noArgType(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(17, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 18. Sends the no-argument reply, after which execute returns.
     */
    private static void sendCodeMessage(Object callback, String message) {
        CallLinkage linked = CallLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(18,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", voidType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(18, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(callback, message);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 19. Formats the no-argument reply through the Manager from slot 17.
     */
    private static String formatCodeMessage(Object callback, String message) {
        CallLinkage linked = CallLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(19,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", formatType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(callback, message);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 20. Its text is the one used when args is empty.
     */
    private static String decodeText(Object value, int parameter) {
        CallLinkage linked = CallLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(20, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", decodeType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, parameter);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 21. Combines a first value with two CharSequence parts into one String. execute calls
     * it with args[0] first.
     */
    private static String concatText(Object callback, CharSequence message, CharSequence suffix) {
        CallLinkage linked = CallLinkage.cells.get(21);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(21,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", concatType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(21, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(callback, message, suffix);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object, CharSequence, CharSequence) returning String, shared by slots 21 and 25.
     */
    private static MethodType concatType() {
        Class<?>[] parameters = {Object.class, CharSequence.class, CharSequence.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 22. Supplies the middle part of the first concatenation.
     */
    private static String decodeSeparator(Object value, int parameter) {
        CallLinkage linked = CallLinkage.cells.get(22);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(22, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", decodeType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(22, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, parameter);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 23. Receives an empty literal rather than decrypted text.
     */
    private static String decodeEmpty(Object value, int parameter) {
        CallLinkage linked = CallLinkage.cells.get(23);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(23, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", decodeType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, parameter);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 24. The receiver is the Account, not the player, and the message is the combined text
     * from execute.
     */
    private static void sendAccountMessage(Object callback, String message) {
        CallLinkage linked = CallLinkage.cells.get(24);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(24,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", voidType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(24, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(callback, message);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 25. Appends two more parts to the text returned by concatText.
     */
    private static String concatTail(Object callback, CharSequence message, CharSequence suffix) {
        CallLinkage linked = CallLinkage.cells.get(25);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(25,
                        CallLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", concatType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(25, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(callback, message, suffix);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 26. Supplies the middle part of the second concatenation.
     */
    private static String decodeHintTail(Object value, int parameter) {
        CallLinkage linked = CallLinkage.cells.get(26);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(26, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", decodeType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, parameter);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 27, the last slot. Like slot 23, it receives an empty literal.
     */
    private static String decodeTail(Object value, int parameter) {
        CallLinkage linked = CallLinkage.cells.get(27);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(27, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", decodeType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, parameter);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Links each call site once and caches either the linked value or the linkage error.
     */
    private static final class CallLinkage {
        /**
         * Holds 28 entries, one for each slot id from 0 to 27, and each id is used by exactly one
         * method. An id of 28 or more would throw IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<CallLinkage> cells = new AtomicReferenceArray<>(28);
        /**
         * Each call to keep in this class sets exactly one of these two fields, so an entry holds
         * either a linked value or a cached error.
         */
        final Object value;
        final LinkageError error;

        CallLinkage(Object linked, LinkageError failure) {
            value = linked;
            error = failure;
        }

        /**
         * compareAndSet installs the new entry only if the slot is still empty, and the method
         * returns whatever the slot holds. If two threads link slot 6 at the same time, the first
         * writer wins, even with a failure, and the other thread adopts its entry.
         */
        static CallLinkage keep(int id, Object linked, LinkageError failure) {
            cells.compareAndSet(id, null, new CallLinkage(linked, failure));
            return cells.get(id);
        }

        /**
         * Rethrows the cached error on every call. A slot that failed to link therefore never
         * recovers while this class stays loaded.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * arg[2] is the expected MethodType, because the arguments are ordered lookup, name, type,
         * then any extras. A target whose type differs raises WrongMethodTypeException, and a
         * non-CallSite result raises ClassCastException. The catch below wraps both in
         * BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arg) {
            try {
                Object created = bootstrap.invokeWithArguments(arg);
                if (!(created instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) created).getTarget().type().equals(arg[2])) {
                    throw new WrongMethodTypeException();
                }
                return created;
            } catch (Error fatal) {
                throw fatal;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * The bootstrap must take at least two parameters and must have a Lookup first. Its result
         * is passed through the identity handle for the class in arg[2], which converts the result
         * to that class or throws.
         */
        static Object constant(MethodHandle bootstrap, Object... arg) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arg[2]).invoke(bootstrap.invokeWithArguments(arg));
            } catch (Error fatal) {
                throw fatal;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Maps a reflective exception to the matching LinkageError. If the exception's own cause
         * is already a LinkageError, that cause is returned as it is.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }
            // The default is IncompatibleClassChangeError. The checks below replace it with the
            // specific kind, so a NoSuchMethodException becomes a NoSuchMethodError with the same
            // message.
            LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                error = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(cause.getMessage());
            }
            // The new error was built from a message only, so it has no cause yet and initCause
            // succeeds. It records the deepest cause available, or the exception itself if there
            // is none.
            error.initCause(cause.getCause() == null ? cause : cause.getCause());
            return error;
        }

        /**
         * T is erased, so the cast does nothing at run time and the original throwable escapes
         * even when it is checked. The RuntimeException return type lets callers write throw
         * pass(...). The method never returns normally.
         */
        static <T extends Throwable> RuntimeException pass(Throwable cause) throws T {
            throw (T) cause;
        }
    }
}
