/*
 * Provides a chat listener and an account sweep for a proxy. Chat reacts only when the sender's
 * account is missing or fails isAccountReady; it then runs the event's text through a chain of
 * string tests and may call setFlag(event, true). run() reads an integer limit from configuration
 * and walks the keys of a static ConcurrentHashMap of accounts, timing each one against a single
 * timestamp. Accounts are then sent messages, passed to mapPut, or disconnected. Nearly every
 * operation goes through a private static helper that builds a CallSite once, caches it in a
 * numbered slot of LinkageCell.cells, and invokes its target with invokeExact. A slot that once
 * stored a LinkageError rethrows that error on every later call.
 */
package vk.com.etodsk.auth;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.md_5.bungee.api.connection.Connection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.event.EventHandler;

class Logination$1 implements Runnable, Listener {
    long now;

    /**
     * Decides for each chat event whether to call setFlag(event, true). checkEvent must be false,
     * the sender's account must be missing or not ready, and five text tests must come out in a
     * fixed pattern. If any step fails the method returns and the event is left untouched.
     */
    @EventHandler
    public void Chat(ChatEvent event) {
        if (!checkEvent(event)) {
            // The cast assumes the connection is a ProxiedPlayer. Any other Connection throws
            // ClassCastException here, before the account lookup.
            ProxiedPlayer player = (ProxiedPlayer) connectionOf(event);
            // accountByName's site has a String parameter, matching accountFromStringType.
            // Changing the argument's static type to Object would make invokeExact throw
            // WrongMethodTypeException.
            Account account = accountByName(playerName(player));
            // The null test comes first, so isAccountReady is never invoked with null. An account
            // that passes isAccountReady leaves here and its chat is not examined further.
            if (account == null || !isAccountReady(account)) {
                // Each test pairs a string drawn from the event by two nested helpers with a
                // constant returned by a decrypt helper. The first two tests must fail, the next
                // two must succeed and the last must fail before setFlag runs.
                String s = messageText(eventText(event));
                char[] cs = "".toCharArray();
                cs[2] ^= 0x5263;
                // A true textEquals result ends the handling at once. The later helpers are then
                // not invoked, so their call sites stay unlinked until some event reaches them.
                if (!textEquals(s, decryptText(StringDecryptor.decryptString(cs, 6209 << 16 | 0x3596), -140579932))) {
                    String s1 = senderName(targetText(event));
                    char[] cs1 = "".toCharArray();
                    cs1[0] ^= 0x2af8;
                    // Second test, on the string senderName(targetText(event)) returns; as with
                    // the first, a match stops everything.
                    if (!textEqualsB(s1, decryptTextB(StringDecryptor.decryptString(cs1, 14623 << 16 | 0x4408), 1141605312))) {
                        String s2 = rawText(rawTextB(event));
                        char[] cs2 = "".toCharArray();
                        cs2[0] ^= 0x7f10;
                        // From here the sense flips: textMatches must return true for the chain to
                        // continue.
                        if (textMatches(s2, decryptTextC(StringDecryptor.decryptString(cs2, 16846 << 16 | 0x7400), 49438588))) {
                            String s3 = argText(argTextB(event));
                            char[] cs3 = "".toCharArray();
                            cs3[6] ^= 0x2dd5;
                            // argMatches must also return true. Each decrypt helper receives its
                            // own key, here 1948300933, and keeps its own cache slot (22),
                            // although all of them bootstrap through the handle from
                            // decryptHandle.
                            if (argMatches(s3, decryptTextD(StringDecryptor.decryptString(cs3, 25458 << 16 | 0x5fae), 1948300933))) {
                                String s4 = partText(partTextB(event));
                                char[] cs4 = "".toCharArray();
                                cs4[3] ^= 0x68c2;
                                // Only a false partMatches result reaches setFlag.
                                if (!partMatches(s4, decryptTextE(StringDecryptor.decryptString(cs4, 20033 << 16 | 0x153), 1543225532))) {
                                    // The boolean parameter keeps this call's symbolic type at
                                    // (Object, boolean)void, which is what
                                    // voidFromObjectBooleanType declared for slot 27.
                                    setFlag(event, true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads limit i, records one timestamp, then visits every key of the static map. Keys at least
     * i units old (elapsed divided by 1000) get a message when isAccountNull is false and are
     * always handed to mapPut. Younger keys are skipped when isAccountOnline is true; otherwise,
     * unless isAccountOffline is true, they get a message and a disconnect.
     */
    @Override
    public void run() {
        try {
            // manager() takes no arguments (slot 29) and its result is handed to configOf. Both
            // calls are repeated on each run.
            Configuration configuration = configOf(manager());
            char[] cs = "".toCharArray();
            cs[7] ^= 0x17c7;
            // Java long division truncates toward zero, so the limit is compared with whole units
            // only. With i = 0, any elapsed difference from -999 upward gives a quotient of 0 or
            // more and takes the first branch.
            int i = configInt(configuration, playerTextF(StringDecryptor.decryptString(cs, 19441 << 16 | 0x5654), 433881349));
            // Stores currentTime() on this object through ReflectBridge under id -1191881519, once
            // before the loop. Every key in this pass is measured against that same instant, read
            // back with getField under the same id.
            ReflectBridge.setField(this, -1191881519, currentTime());
            // The iterator comes from the map's key set view. ConcurrentHashMap iterators are
            // weakly consistent, so changes made inside the loop, such as by mapPut, cannot raise
            // ConcurrentModificationException. Entries added meanwhile may or may not be visited.
            for (Iterator iterator = iteratorOf(keySetOf((ConcurrentHashMap) ReflectBridge.getStatic(2021872838))); hasNext(iterator); ) {
                // Keys are cast to Account. A key of another type throws ClassCastException and,
                // through the catch below, ends the pass.
                Account account = (Account) nextElement(iterator);
                // Elapsed is (stored timestamp − the account's mapped value) / 1000. Example:
                // timestamp 125000 and mapped value 100000 give 25000/1000 = 25, which meets a
                // limit of 20 but not 30. A difference of 29999 gives 29, so partial units never
                // count.
                if (((Long) ReflectBridge.getField(this, -1191881519) - longValueOf((Long) mapGet((ConcurrentHashMap) ReflectBridge.getStatic(2021872838), account))) / 1000L >= i) {
                    // A message is sent only when isAccountNull returns false, but the account
                    // reaches mapPut either way.
                    if (!isAccountNull(account)) {
                        ProxiedPlayer player = playerOf(account);
                        // managerB has its own slot (41), although it is built with the same
                        // managerType and flag as manager(). Each call position keeps a separate
                        // cached site.
                        Manager manager = managerB();
                        char[] cs1 = "".toCharArray();
                        cs1[9] ^= 0x7748;
                        String s = decryptTextG(StringDecryptor.decryptString(cs1, 1122 << 16 | 0x75c9), -2000635250);
                        // formatMessage runs first with the manager and the decrypted text, and
                        // its String result is what sendMessage delivers to the player.
                        sendMessage(player, formatMessage(manager, s));
                    }
                    // Runs for every key that met the limit. Its only arguments are the map and
                    // the account, matching objectFromTwoObjectsType, and the Object it returns is
                    // ignored.
                    mapPut((ConcurrentHashMap) ReflectBridge.getStatic(2021872838), account);
                } else {
                    // A true isAccountOnline result skips the key for this pass, with no message
                    // and no disconnect.
                    if (isAccountOnline(account)) continue;
                    // The message-and-disconnect path runs only when both isAccountOnline and
                    // isAccountOffline are false.
                    if (!isAccountOffline(account)) {
                        // The player is looked up from the account twice: once here for the
                        // message (playerOfB, slot 48) and again for the disconnect (playerOfC,
                        // slot 54).
                        ProxiedPlayer player = playerOfB(account);
                        Manager manager = managerC();
                        char[] cs1 = "".toCharArray();
                        cs1[13] ^= 0x1453;
                        String s = decryptTextH(StringDecryptor.decryptString(cs1, 26362 << 16 | 0x6c76), -1084169386);
                        // The message goes out first and disconnectPlayer follows within the same
                        // step.
                        sendMessageB(player, formatMessageB(manager, s));
                        // disconnectPlayer's site has type (ProxiedPlayer)void, so the argument
                        // keeps its ProxiedPlayer static type rather than Object, as invokeExact
                        // requires.
                        disconnectPlayer(playerOfC(account));
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, ends this pass and is rethrown unchanged. rethrow
            // never returns; the leading throw only lets the compiler treat the catch block as
            // complete.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a ConstantCallSite around the method that ReflectBridge.findMethod returns for the
     * number the name encodes in base 32, adapted with asType to the requested type. For example,
     * a name of "1v" gives 1·32 + 31 = 63. If the method cannot be adapted, asType throws
     * WrongMethodTypeException, which is not caught here.
     */
    private static Object bootstrap(Object lookup, Object name, Object type) {
        try {
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectBridge.findMethod(Integer.valueOf((String) name, 32))).asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Throws its argument as if it were unchecked: the cast to T lets checked exceptions leave a
     * method that declares none. The RuntimeException return type only lets callers write throw
     * rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Every helper below follows one pattern. It reads its slot in LinkageCell.cells; if the slot
     * is empty, it builds a CallSite through LinkageCell.site and stores it with keep, or stores
     * the LinkageError instead. It then invokes the site's target with invokeExact and rethrows
     * any Throwable through LinkageCell.pass. This one uses slot 0 and type (Object)boolean.
     */
    private static boolean checkEvent(Object target) {
        // Read without locking; null only means nothing is stored yet. Two threads may both build
        // a site, and keep decides which one stays.
        LinkageCell linked = LinkageCell.cells.get(0);
        if (linked == null) {
            try {
                // The bootstrap receives seven arguments: the lookup, a name, the MethodType that
                // site checks, an int flag and three strings. That count must match linkType's
                // seven parameters, or invokeWithArguments fails.
                linked = LinkageCell.keep(0, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", booleanFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                // The error is cached, so every later call to this helper rethrows the same
                // LinkageError from get() without trying to link again.
                linked = LinkageCell.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's symbolic type to equal the target's type exactly. The
            // Object parameter and the (boolean) cast give (Object)boolean, which site already
            // confirmed against booleanFromObjectType.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            // Throwables from the target, checked ones included, propagate unchanged; pass never
            // returns normally.
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Returns the bootstrap handle shared by every helper that is not a decrypt helper: a static
     * method of Account.CodeCommand, looked up with the seven-Object type from linkType and cached
     * in slot 1. failure turns reflective exceptions into LinkageErrors, so a
     * NoSuchMethodException is stored and rethrown as NoSuchMethodError.
     */
    private static MethodHandle linkHandle() {
        LinkageCell linked = LinkageCell.cells.get(1);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(1, MethodHandles.lookup().findStatic(Account.CodeCommand.class, "", linkType()), null);
            } catch (ReflectiveOperationException error) {
                linked = LinkageCell.keep(1, null, LinkageCell.failure(error));
            } catch (LinkageError error) {
                linked = LinkageCell.keep(1, null, error);
            }
        }
        // If slot 1 holds an error, get() throws it here. It surfaces inside the caller's own try
        // as a LinkageError and is then cached in the caller's slot too.
        return (MethodHandle) linked.get();
    }

    /**
     * Seven Object parameters and an Object result, the shape LinkageCell.site calls with seven
     * arguments for each linked helper.
     */
    private static MethodType linkType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Shared by checkEvent, isAccountReady, hasNext, isAccountNull, isAccountOnline and
     * isAccountOffline, each of which still links a separate site.
     */
    private static MethodType booleanFromObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 2. The result is typed as Connection, which Chat then casts to ProxiedPlayer.
     */
    private static Connection connectionOf(Object target) {
        LinkageCell linked = LinkageCell.cells.get(2);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(2, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", connectionType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(2, null, error);
            }
        }
        try {
            return (Connection) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType connectionType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Connection.class, parameters);
    }

    /**
     * Slot 3. Built with flag 0, as is every site here whose type has no Object first parameter;
     * Chat treats a null result as a missing account.
     */
    private static Account accountByName(String target) {
        LinkageCell linked = LinkageCell.cells.get(3);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(3, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", accountFromStringType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(3, null, error);
            }
        }
        try {
            return (Account) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType accountFromStringType() {
        Class<?>[] parameters = {String.class};
        return MethodType.methodType(Account.class, parameters);
    }

    /**
     * Slot 4. Its String result is the key Chat passes to accountByName.
     */
    private static String playerName(Object target) {
        LinkageCell linked = LinkageCell.cells.get(4);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(4, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", stringFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType stringFromObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 5. Reached only with a non-null account, because of the short-circuit in Chat.
     */
    private static boolean isAccountReady(Object target) {
        LinkageCell linked = LinkageCell.cells.get(5);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(5, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", booleanFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(5, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 6. Outer helper of the first text pair; its argument is eventText's result.
     */
    private static String messageText(Object target) {
        LinkageCell linked = LinkageCell.cells.get(6);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(6, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", stringFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 7. Receives the ChatEvent itself and hands its String on to messageText.
     */
    private static String eventText(Object target) {
        LinkageCell linked = LinkageCell.cells.get(7);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(7, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", stringFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 8, type (Object, String)boolean from booleanFromObjectStringType. The four other
     * comparison helpers share that type but not the slot.
     */
    private static boolean textEquals(Object target, String text) {
        LinkageCell linked = LinkageCell.cells.get(8);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(8, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", booleanFromObjectStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(8, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType booleanFromObjectStringType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 9. Bootstraps through decryptHandle with only the lookup, a name and the type, three
     * arguments to match bootstrapType. The site is invoked with the StringDecryptor output and an
     * int key.
     */
    private static String decryptText(Object target, int key) {
        LinkageCell linked = LinkageCell.cells.get(9);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(9, LinkageCell.site(decryptHandle(), MethodHandles.lookup(), "", stringFromObjectIntType()), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Caches in slot 10 a handle to a static method of this class typed by bootstrapType (three
     * Objects in, Object out), the same shape as bootstrap above. Lookup failures are stored as
     * LinkageErrors through failure.
     */
    private static MethodHandle decryptHandle() {
        LinkageCell linked = LinkageCell.cells.get(10);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(10, MethodHandles.lookup().findStatic(Logination$1.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = LinkageCell.keep(10, null, LinkageCell.failure(error));
            } catch (LinkageError error) {
                linked = LinkageCell.keep(10, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (Object, int)String, the type every decrypt helper links with; the int parameter carries the
     * key.
     */
    private static MethodType stringFromObjectIntType() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 11. Outer helper of the second text pair, fed by targetText.
     */
    private static String senderName(Object target) {
        LinkageCell linked = LinkageCell.cells.get(11);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(11, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", stringFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 12. Takes the event and passes its String result on to senderName.
     */
    private static String targetText(Object target) {
        LinkageCell linked = LinkageCell.cells.get(12);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(12, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", stringFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 13. Same type as textEquals, but kept separate so each comparison position links and
     * caches its own site.
     */
    private static boolean textEqualsB(Object target, String text) {
        LinkageCell linked = LinkageCell.cells.get(13);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(13, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", booleanFromObjectStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(13, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 14. Chat calls it with key 1141605312.
     */
    private static String decryptTextB(Object target, int key) {
        LinkageCell linked = LinkageCell.cells.get(14);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(14, LinkageCell.site(decryptHandle(), MethodHandles.lookup(), "", stringFromObjectIntType()), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 15. Outer helper of the third pair, given rawTextB's result.
     */
    private static String rawText(Object target) {
        LinkageCell linked = LinkageCell.cells.get(15);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(15, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", stringFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 16. Takes the event directly.
     */
    private static String rawTextB(Object target) {
        LinkageCell linked = LinkageCell.cells.get(16);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(16, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", stringFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(16, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 17. The first comparison whose true result lets Chat go on.
     */
    private static boolean textMatches(Object target, String text) {
        LinkageCell linked = LinkageCell.cells.get(17);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(17, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", booleanFromObjectStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(17, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 18. Chat calls it with key 49438588.
     */
    private static String decryptTextC(Object target, int key) {
        LinkageCell linked = LinkageCell.cells.get(18);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(18, LinkageCell.site(decryptHandle(), MethodHandles.lookup(), "", stringFromObjectIntType()), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 19. Outer helper of the fourth pair, fed by argTextB.
     */
    private static String argText(Object target) {
        LinkageCell linked = LinkageCell.cells.get(19);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(19, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", stringFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 20. Takes the event directly.
     */
    private static String argTextB(Object target) {
        LinkageCell linked = LinkageCell.cells.get(20);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(20, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", stringFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 21. Must return true for Chat to reach the last test.
     */
    private static boolean argMatches(Object target, String text) {
        LinkageCell linked = LinkageCell.cells.get(21);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(21, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", booleanFromObjectStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(21, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 22. Same three-argument bootstrap as the other decrypt helpers.
     */
    private static String decryptTextD(Object target, int key) {
        LinkageCell linked = LinkageCell.cells.get(22);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(22, LinkageCell.site(decryptHandle(), MethodHandles.lookup(), "", stringFromObjectIntType()), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(22, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 23. Outer helper of the last pair, fed by partTextB.
     */
    private static String partText(Object target) {
        LinkageCell linked = LinkageCell.cells.get(23);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(23, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", stringFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 24. Takes the event directly.
     */
    private static String partTextB(Object target) {
        LinkageCell linked = LinkageCell.cells.get(24);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(24, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", stringFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(24, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 25. The last comparison; only a false result leads to setFlag.
     */
    private static boolean partMatches(Object target, String text) {
        LinkageCell linked = LinkageCell.cells.get(25);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(25, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", booleanFromObjectStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(25, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 26. Chat calls it with key 1543225532.
     */
    private static String decryptTextE(Object target, int key) {
        LinkageCell linked = LinkageCell.cells.get(26);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(26, LinkageCell.site(decryptHandle(), MethodHandles.lookup(), "", stringFromObjectIntType()), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 27. The target is invoked as a bare statement; with no cast, the symbolic return type
     * stays void and matches voidFromObjectBooleanType.
     */
    private static void setFlag(Object target, boolean flag) {
        LinkageCell linked = LinkageCell.cells.get(27);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(27, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", voidFromObjectBooleanType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(27, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, flag);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType voidFromObjectBooleanType() {
        Class<?>[] parameters = {Object.class, boolean.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 28, type (Object)Configuration. run() passes it the Manager returned by manager().
     */
    private static Configuration configOf(Object target) {
        LinkageCell linked = LinkageCell.cells.get(28);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(28, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", configurationType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(28, null, error);
            }
        }
        try {
            return (Configuration) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType configurationType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Configuration.class, parameters);
    }

    /**
     * Slot 29. An argument-free site of type ()Manager, built with flag 0.
     */
    private static Manager manager() {
        LinkageCell linked = LinkageCell.cells.get(29);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(29, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(29, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType managerType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Manager.class, parameters);
    }

    /**
     * Slot 30, type (Object, String)int. The String is the key playerTextF produced, and the int
     * result becomes run()'s limit i.
     */
    private static int configInt(Object target, String text) {
        LinkageCell linked = LinkageCell.cells.get(30);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(30, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", intFromObjectStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(30, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType intFromObjectStringType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Slot 31. Bootstraps through decryptHandle like the decryptText helpers; run() calls it with
     * key 433881349.
     */
    private static String playerTextF(Object target, int key) {
        LinkageCell linked = LinkageCell.cells.get(31);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(31, LinkageCell.site(decryptHandle(), MethodHandles.lookup(), "", stringFromObjectIntType()), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 32, type ()long, flag 0. run() stores its result once per pass through ReflectBridge.
     */
    private static long currentTime() {
        LinkageCell linked = LinkageCell.cells.get(32);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(32, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", longType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(32, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType longType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(long.class, parameters);
    }

    /**
     * Slot 33, type (Object)Iterator. run() passes it the key set view returned by keySetOf.
     */
    private static Iterator iteratorOf(Object target) {
        LinkageCell linked = LinkageCell.cells.get(33);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(33, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", iteratorType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(33, null, error);
            }
        }
        try {
            return (Iterator) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType iteratorType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Iterator.class, parameters);
    }

    /**
     * Slot 34. Its type returns ConcurrentHashMap.KeySetView exactly, so the site's target must
     * have that declared return type for site's equality check to pass.
     */
    private static ConcurrentHashMap.KeySetView keySetOf(Object target) {
        LinkageCell linked = LinkageCell.cells.get(34);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(34, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", keySetType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(34, null, error);
            }
        }
        try {
            return (ConcurrentHashMap.KeySetView) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType keySetType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(ConcurrentHashMap.KeySetView.class, parameters);
    }

    /**
     * Slot 35. The loop condition in run(), consulted before each nextElement call.
     */
    private static boolean hasNext(Object target) {
        LinkageCell linked = LinkageCell.cells.get(35);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(35, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", booleanFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(35, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 36. The (Object) cast below fixes the symbolic return type for invokeExact at Object,
     * matching objectFromObjectType.
     */
    private static Object nextElement(Object target) {
        LinkageCell linked = LinkageCell.cells.get(36);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(36, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", objectFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(36, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType objectFromObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 37, type (Object)long. run() passes it a Long and subtracts the result from the stored
     * timestamp.
     */
    private static long longValueOf(Object target) {
        LinkageCell linked = LinkageCell.cells.get(37);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(37, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", longFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(37, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType longFromObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(long.class, parameters);
    }

    /**
     * Slot 38, type (Object, Object)Object. mapPut has the same type but keeps its own slot.
     */
    private static Object mapGet(Object target, Object key) {
        LinkageCell linked = LinkageCell.cells.get(38);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(38, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", objectFromTwoObjectsType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(38, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType objectFromTwoObjectsType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 39. A false result lets run() send the limit-reached message.
     */
    private static boolean isAccountNull(Object target) {
        LinkageCell linked = LinkageCell.cells.get(39);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(39, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", booleanFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(39, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 40, type (Object)ProxiedPlayer, the same type playerOfB and playerOfC link with.
     */
    private static ProxiedPlayer playerOf(Object target) {
        LinkageCell linked = LinkageCell.cells.get(40);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(40, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", playerType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(40, null, error);
            }
        }
        try {
            return (ProxiedPlayer) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType playerType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(ProxiedPlayer.class, parameters);
    }

    /**
     * Slot 41. Built exactly like manager() but cached separately.
     */
    private static Manager managerB() {
        LinkageCell linked = LinkageCell.cells.get(41);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(41, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(41, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 42, type (Object, String)void, invoked as a statement so the symbolic return stays
     * void.
     */
    private static void sendMessage(Object target, String text) {
        LinkageCell linked = LinkageCell.cells.get(42);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(42, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", voidFromObjectStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(42, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType voidFromObjectStringType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 43, type (Object, String)String. run() passes it the manager and a decrypted text.
     */
    private static String formatMessage(Object target, String text) {
        LinkageCell linked = LinkageCell.cells.get(43);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(43, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", stringFromObjectStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(43, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    private static MethodType stringFromObjectStringType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 44. Supplies the text for the limit-reached message in run().
     */
    private static String decryptTextG(Object target, int key) {
        LinkageCell linked = LinkageCell.cells.get(44);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(44, LinkageCell.site(decryptHandle(), MethodHandles.lookup(), "", stringFromObjectIntType()), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(44, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 45. Returns the target's Object result, which run() drops.
     */
    private static Object mapPut(Object target, Object key) {
        LinkageCell linked = LinkageCell.cells.get(45);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(45, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", objectFromTwoObjectsType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(45, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 46. A true result makes run() skip the account for this pass.
     */
    private static boolean isAccountOnline(Object target) {
        LinkageCell linked = LinkageCell.cells.get(46);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(46, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", booleanFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(46, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 47. A true result also spares the account from the message and the disconnect.
     */
    private static boolean isAccountOffline(Object target) {
        LinkageCell linked = LinkageCell.cells.get(47);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(47, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", booleanFromObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(47, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 48. Supplies the player who receives the message before the disconnect.
     */
    private static ProxiedPlayer playerOfB(Object target) {
        LinkageCell linked = LinkageCell.cells.get(48);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(48, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", playerType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(48, null, error);
            }
        }
        try {
            return (ProxiedPlayer) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 49. Third separately cached site of type ()Manager.
     */
    private static Manager managerC() {
        LinkageCell linked = LinkageCell.cells.get(49);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(49, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(49, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 50. Same type as sendMessage, used only on the disconnect path.
     */
    private static void sendMessageB(Object target, String text) {
        LinkageCell linked = LinkageCell.cells.get(50);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(50, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", voidFromObjectStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(50, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 51. Formats the disconnect-path text with managerC's result.
     */
    private static String formatMessageB(Object target, String text) {
        LinkageCell linked = LinkageCell.cells.get(51);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(51, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", stringFromObjectStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(51, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 52. Supplies the text sent just before disconnectPlayer.
     */
    private static String decryptTextH(Object target, int key) {
        LinkageCell linked = LinkageCell.cells.get(52);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(52, LinkageCell.site(decryptHandle(), MethodHandles.lookup(), "", stringFromObjectIntType()), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(52, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Slot 53, type (ProxiedPlayer)void with flag 0. It is the only helper here whose parameter is
     * typed ProxiedPlayer.
     */
    private static void disconnectPlayer(ProxiedPlayer player) {
        LinkageCell linked = LinkageCell.cells.get(53);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(53, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", playerVoidType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(53, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(player);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * (ProxiedPlayer)void. disconnectPlayer's declared parameter must stay ProxiedPlayer for
     * invokeExact to match this type.
     */
    private static MethodType playerVoidType() {
        Class<?>[] parameters = {ProxiedPlayer.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 54, the highest index and so the last slot of the 55-element table.
     */
    private static ProxiedPlayer playerOfC(Object target) {
        LinkageCell linked = LinkageCell.cells.get(54);
        if (linked == null) {
            try {
                linked = LinkageCell.keep(54, LinkageCell.site(linkHandle(), MethodHandles.lookup(), "", playerType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = LinkageCell.keep(54, null, error);
            }
        }
        try {
            return (ProxiedPlayer) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw LinkageCell.pass(thrown);
        }
    }

    /**
     * Holds the outcome of one linking attempt: either a value or the LinkageError it produced.
     * Cells are immutable and live in a lock-free table shared by every helper, so a slot never
     * changes after its first store.
     */
    private static final class LinkageCell {
        /**
         * Fixed at 55 slots, numbered 0 to 54 by the helpers above. A new helper needs a fresh
         * index below the length, or AtomicReferenceArray.get throws IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<LinkageCell> cells = new AtomicReferenceArray<>(55);
        final Object value;
        /**
         * Every keep call in this class sets exactly one of value and error; get checks error
         * first.
         */
        final LinkageError error;

        LinkageCell(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Publishes a cell only if the slot is still empty, then returns whatever the slot holds.
         * When two threads race, the first stored cell wins and both see it; the loser's value or
         * error is discarded.
         */
        static LinkageCell keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new LinkageCell(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrows the same cached error instance on every call, so a failed link is never retried
         * for that slot.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Runs a bootstrap handle and checks its product. It must be a CallSite whose target type
         * equals arguments[2], the MethodType each helper passes third, after the lookup and the
         * name.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // MethodType.equals compares return and parameter types exactly. A target of
                // (Object)Object is rejected for an (Object)boolean request even though asType
                // could adapt it.
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                // Errors, including LinkageErrors raised by the bootstrap, keep their own type, so
                // the callers' catch (LinkageError) blocks can cache them.
                throw error;
            } catch (Throwable thrown) {
                // ClassCastException and WrongMethodTypeException from the checks above are not
                // Errors, so they land here. Wrapping them as BootstrapMethodError makes them
                // LinkageErrors that callers cache.
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Requires a bootstrap with at least two parameters and a Lookup first, runs it, and
         * passes the result through MethodHandles.identity for the class in arguments[2]. invoke
         * then casts, or unboxes for a primitive class, to that type. Errors pass through;
         * anything else becomes BootstrapMethodError, as in site.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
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
         * Converts a reflective exception into a LinkageError. A LinkageError cause is returned as
         * is; IllegalAccessException becomes IllegalAccessError, NoSuchMethodException
         * NoSuchMethodError, and NoSuchFieldException NoSuchFieldError. Anything else, for example
         * ClassNotFoundException, becomes IncompatibleClassChangeError.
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

            // The cause is the original cause when there is one, otherwise the exception itself,
            // so the reflective detail stays in the chain.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Same unchecked rethrow as the outer class's rethrow. Helpers write throw pass(x) so the
         * compiler sees the catch block end, although pass itself always throws.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
