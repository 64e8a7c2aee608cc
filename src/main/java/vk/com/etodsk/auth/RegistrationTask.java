/*
 * Each run expires listed players who have waited too long and prompts the rest who have no
 * account. It stores a timestamp through ReflectBridge, then walks the keys of the
 * ConcurrentHashMap read through ReflectBridge id 1918784716, the id Registration's static
 * initializer writes a new map to. A player is expired when the difference divided by 1000 is at
 * least 120: they get a message and are removed from the map. A player for whom findAccount
 * returns non-null is skipped, and any other player gets a prompt and is passed to
 * finishRegistration. Each outside call is a lazily linked CallSite cached in a CallSiteLinker
 * slot, and a Boolean flag read through ReflectBridge turns a run into a no-op.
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

import net.md_5.bungee.api.connection.ProxiedPlayer;

class RegistrationTask implements Runnable {

    long now;

    RegistrationTask() {
        boolean disabled = (Boolean) ReflectBridge.getStatic(-640854673);
    }

    @Override
    public void run() {
        try {
            // The flag is read on every run, not cached, so a change takes effect on the next
            // scheduled run.
            boolean disabled = (Boolean) ReflectBridge.getStatic(-640854673);
            if (disabled) {
                return;
            }
            // The time is taken once per run and read back through the same ReflectBridge id for
            // each player, so everyone in one pass is measured against the same instant.
            ReflectBridge.setField(this, 482039100, currentTime());
            // A ConcurrentHashMap key set iterates weakly consistently. Removing the current key
            // below does not throw ConcurrentModificationException, and players added during the
            // pass may or may not be seen.
            Iterator iterator = iteratorOf(keySetOf((ConcurrentHashMap) ReflectBridge.getStatic(1918784716)));
            while (hasNext(iterator)) {
                ProxiedPlayer p = (ProxiedPlayer) next(iterator);
                // Registration time limit (in seconds) exceeded
                if (((Long) ReflectBridge.getField(this, 482039100)
                        - toLong((Long) mapGet((ConcurrentHashMap) ReflectBridge.getStatic(1918784716), p)))
                        / 1000 >= 120) {
                    // Integer division truncates, so a difference of 119999 gives 119 and keeps
                    // the player, while 120000 gives 120 and reaches this branch.
                    Manager manager = getManager();
                    char[] chars = ""
                            .toCharArray();
                    chars[8] ^= 0x5827;
                    sendMessage(p, formatMessage(manager,
                        transformFirst(StringDecryptor.decryptString(chars, 13148 << 16 | 0x1796), 2141335100)));
                    // The entry is removed after the message is sent. continue then skips the
                    // account check, so an expired player is not also prompted in the same pass.
                    mapRemove((ConcurrentHashMap) ReflectBridge.getStatic(1918784716), p);
                    continue;
                }

                // This path does not remove the entry, so a player who already has an account is
                // checked again on each later run until the time limit removes them.
                if (findAccount(playerName(p)) != null) {
                    continue;
                }

                // Reached only for a player still within the limit and with no account. As long as
                // the entry stays in the map, this prompt is sent again on every run.
                Manager manager = getManagerForRegister();
                char[] chars = ""
                        .toCharArray();
                chars[10] ^= 0x47c;
                sendPrompt(p, formatPrompt(manager,
                    transformSecond(StringDecryptor.decryptString(chars, 6046 << 16 | 0x76b7), 1259193838)));
                // finishType declares ProxiedPlayer rather than Object, so the player is passed
                // with its declared type to match invokeExact.
                finishRegistration(p);
            }
        }
        catch (Throwable bridgedThrowable) {
            // Any Throwable, checked or not, leaves run() unchanged through rethrow. A failure for
            // one player ends the rest of this pass.
            throw rethrow(bridgedThrowable);
        }
    }

    // Bootstrap: binds the method registered under the base-32 id given as the call site name
    private static Object createCallSite(Object lookup, Object name, Object type) {
        // The name is parsed as a base-32 integer, so for example "1v" gives 1*32+31 = 63. That
        // number selects the Method from ReflectBridge.findMethod, which is unreflected with the
        // caller's lookup. asType then converts arguments and return to the requested MethodType,
        // and ConstantCallSite fixes that target permanently.
        try {
            return new ConstantCallSite(
                ((MethodHandles.Lookup) lookup).unreflect(ReflectBridge.findMethod(Integer.valueOf(
                           (String) name,
                           32))).asType(
                               (MethodType) type));
        }
        catch (ClassNotFoundException | IllegalAccessException exception) {
            // Only ClassNotFoundException and IllegalAccessException are wrapped here. A
            // NumberFormatException from the name or a WrongMethodTypeException from asType
            // propagates, and site() then wraps it in BootstrapMethodError.
            throw new BootstrapMethodError(
                exception);
        }
    }

    /**
     * Same unchecked-cast rethrow as CallSiteLinker.pass, used by run() so its catch-all can let
     * checked Throwables out.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(
            Throwable bridgedThrowable) throws T {
        throw (T) bridgedThrowable;
    }

    /**
     * Slot 0. The (long) cast on invokeExact is what types the call as returning primitive long;
     * without it the call would be typed as returning Object and no longer match
     * currentTimeType().
     */
    private static long currentTime() {
        CallSiteLinker linked = CallSiteLinker.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(0,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", currentTimeType(), 0,
                                "",
                                "",
                                ""), null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(0, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    // Bootstrap method shared by most call sites of this class, resolved once
    private static MethodHandle bootstrapHandle() {
        CallSiteLinker linked = CallSiteLinker.cells.get(1);
        if (linked == null) {
            try {
                // Cached in slot 1 of this class's own CallSiteLinker, separate from
                // Registration's, so each class looks the bootstrap up once on its own.
                linked = CallSiteLinker.keep(1,
                        MethodHandles.lookup().findStatic(Account.CodeCommand.class, "", bootstrapType()), null);
            }
            catch (ReflectiveOperationException error) {
                linked = CallSiteLinker.keep(1, null, CallSiteLinker.failure(error));
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(1, null, error);
            }
        }
        // When the lookup failed this throws the cached LinkageError instead of returning, so
        // every helper that needs the bootstrap fails the same way.
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class,
                Object.class, Object.class, Object.class);
    }

    private static MethodType currentTimeType() {
        return MethodType.methodType(long.class);
    }

    /**
     * Slot 2; receives the key set from keySetOf, and the returned Iterator drives hasNext and
     * next in run().
     */
    private static Iterator iteratorOf(Object keys) {
        CallSiteLinker linked = CallSiteLinker.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(2,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", iteratorType(), 1,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(2, null, error);
            }
        }
        try {
            return (Iterator) ((CallSite) linked.get()).getTarget().invokeExact(keys);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType iteratorType() {
        return MethodType.methodType(Iterator.class, Object.class);
    }

    /**
     * Slot 3. run casts the map to ConcurrentHashMap before calling this, so a different object at
     * that ReflectBridge id fails with ClassCastException before any link is attempted.
     */
    private static ConcurrentHashMap.KeySetView keySetOf(Object map) {
        CallSiteLinker linked = CallSiteLinker.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(3,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", keySetType(), 1,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(3, null, error);
            }
        }
        try {
            return (ConcurrentHashMap.KeySetView) ((CallSite) linked.get()).getTarget().invokeExact(map);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType keySetType() {
        return MethodType.methodType(ConcurrentHashMap.KeySetView.class, Object.class);
    }

    /**
     * Slot 4; the (boolean) cast must match hasNextType's primitive return exactly.
     */
    private static boolean hasNext(Object iterator) {
        CallSiteLinker linked = CallSiteLinker.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(4,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", hasNextType(), 1,
                                "",
                                "", ""), null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(4, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(iterator);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType hasNextType() {
        return MethodType.methodType(boolean.class, Object.class);
    }

    /**
     * Slot 5. The (Object) cast is not redundant: it fixes the call's return type to Object, which
     * invokeExact checks against nextType().
     */
    private static Object next(Object iterator) {
        CallSiteLinker linked = CallSiteLinker.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(5,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", nextType(), 1,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(5, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(iterator);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType nextType() {
        return MethodType.methodType(Object.class, Object.class);
    }

    /**
     * Slot 6. run casts the looked-up value to Long before passing it, so a non-Long value fails
     * with ClassCastException before this call.
     */
    private static long toLong(Object value) {
        CallSiteLinker linked = CallSiteLinker.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(6,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", toLongType(), 1,
                                "",
                                "", ""), null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(6, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType toLongType() {
        return MethodType.methodType(long.class, Object.class);
    }

    /**
     * Slot 7; the map and key are both passed as Object to match mapGetType().
     */
    private static Object mapGet(Object map, Object key) {
        CallSiteLinker linked = CallSiteLinker.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(7,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", mapGetType(), 1,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(7, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(map, key);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType mapGetType() {
        return MethodType.methodType(Object.class, Object.class, Object.class);
    }

    /**
     * Slot 8 is separate from getManagerForRegister's slot 16 even though both use managerType, so
     * each is linked on its own first call.
     */
    private static Manager getManager() {
        CallSiteLinker linked = CallSiteLinker.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(8,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", managerType(), 0,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(8, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType managerType() {
        return MethodType.methodType(Manager.class);
    }

    /**
     * Slot 9. The target is void, so the call is written as a bare statement with no cast, which
     * is how invokeExact sees a void return.
     */
    private static void sendMessage(Object player, String message) {
        CallSiteLinker linked = CallSiteLinker.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(9,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", sendMessageType(), 1,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(player, message);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType sendMessageType() {
        return MethodType.methodType(void.class, Object.class,
                                     String.class);
    }

    /**
     * Slot 10; takes the Manager as Object plus the text, and run passes the returned String to
     * sendMessage.
     */
    private static String formatMessage(Object manager, String text) {
        CallSiteLinker linked = CallSiteLinker.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(10,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", formatType(), 1,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, text);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType formatType() {
        return MethodType.methodType(String.class, Object.class,
                                     String.class);
    }

    /**
     * Unlike most helpers, slot 11 is linked through createCallSiteHandle. It passes only a
     * lookup, a name and the type, the three arguments that bootstrap shape takes.
     */
    private static String transformFirst(Object key, int salt) {
        CallSiteLinker linked = CallSiteLinker.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(11,
                        CallSiteLinker.site(createCallSiteHandle(), MethodHandles.lookup(), "", transformType()),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(key, salt);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    /**
     * Looks up a static method of RegistrationTask with three Object parameters returning Object,
     * the shape createCallSite has. The handle is cached in slot 12 and shared by transformFirst
     * and transformSecond.
     */
    private static MethodHandle createCallSiteHandle() {
        CallSiteLinker linked = CallSiteLinker.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(12,
                        MethodHandles.lookup().findStatic(RegistrationTask.class, "", createCallSiteType()),
                        null);
            }
            catch (ReflectiveOperationException error) {
                linked = CallSiteLinker.keep(12, null, CallSiteLinker.failure(error));
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(12, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType createCallSiteType() {
        return MethodType.methodType(Object.class, Object.class, Object.class,
                                     Object.class);
    }

    private static MethodType transformType() {
        return MethodType.methodType(String.class, Object.class, int.class);
    }

    /**
     * Reuses mapGetType because the (Object, Object) to Object shape is the same. The call site
     * itself lives in its own slot 13.
     */
    private static Object mapRemove(Object map, Object key) {
        CallSiteLinker linked = CallSiteLinker.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(13,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", mapGetType(), 1,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(13, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(map, key);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    /**
     * Slot 14; the String parameter is typed exactly because playerName already returns String.
     * run treats a null result as no account.
     */
    private static Account findAccount(String name) {
        CallSiteLinker linked = CallSiteLinker.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(14,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", findAccountType(), 0,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(14, null, error);
            }
        }
        try {
            return (Account) ((CallSite) linked.get()).getTarget().invokeExact(name);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType findAccountType() {
        return MethodType.methodType(Account.class, String.class);
    }

    /**
     * Slot 15; its String result goes straight to findAccount.
     */
    private static String playerName(Object player) {
        CallSiteLinker linked = CallSiteLinker.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(15,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", playerNameType(), 1,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(player);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType playerNameType() {
        return MethodType.methodType(String.class, Object.class);
    }

    /**
     * Slot 16; called only on the prompt path of run, after the account check.
     */
    private static Manager getManagerForRegister() {
        CallSiteLinker linked = CallSiteLinker.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(16,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", managerType(), 0,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(16, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    /**
     * Shares sendMessageType with sendMessage but is linked in its own slot 17.
     */
    private static void sendPrompt(Object player, String text) {
        CallSiteLinker linked = CallSiteLinker.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(17,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", sendMessageType(), 1,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(17, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(player, text);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    /**
     * Slot 18; same type as formatMessage, and its result is handed to sendPrompt.
     */
    private static String formatPrompt(Object manager, String text) {
        CallSiteLinker linked = CallSiteLinker.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(18,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", formatType(), 1,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(18, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, text);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    /**
     * Slot 19, linked through the same three-argument bootstrap as transformFirst but cached
     * separately.
     */
    private static String transformSecond(Object key, int salt) {
        CallSiteLinker linked = CallSiteLinker.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(19,
                        CallSiteLinker.site(createCallSiteHandle(), MethodHandles.lookup(), "", transformType()),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(key, salt);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    /**
     * Slot 20 is the last index of the 21-slot cells array.
     */
    private static void finishRegistration(ProxiedPlayer player) {
        CallSiteLinker linked = CallSiteLinker.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(20,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", finishType(), 0,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(20, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(player);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType finishType() {
        return MethodType.methodType(void.class, ProxiedPlayer.class);
    }

    // Caches, per slot, a linked call site or bootstrap handle, or the error raised while linking it
    private static final class CallSiteLinker {

        /**
         * Indices 0 to 20, one per helper, with slots 1 and 12 holding bootstrap handles rather
         * than call sites. A new helper needs a new index and a larger array, or cells.get throws
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(
            21);

        final Object value;
        final LinkageError error;

        CallSiteLinker(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only an empty slot is filled, so after a race every caller uses the entry that won.
         */
        static CallSiteLinker keep(int cell, Object value,
                                   LinkageError error) {
            cells.compareAndSet(cell, null,
                new CallSiteLinker(value, error));
            return cells.get(cell);
        }

        /**
         * Either returns the linked value or rethrows the cached error.
         */
        Object get() {
            if (error != null) {
                throw error;
            }

            return value;
        }

        /**
         * A result that is not a CallSite, or whose target type differs from arguments[2], ends up
         * as a BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                final Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }

                if (!((CallSite) made).getTarget()
                        .type()
                        .equals(
                            arguments[2])) {
                    throw new WrongMethodTypeException();
                }

                return made;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable bridgedThrowable) {
                throw new BootstrapMethodError(
                    bridgedThrowable);
            }
        }

        /**
         * Rejects a bootstrap without a leading Lookup parameter, then casts or unboxes its result
         * to the Class in arguments[2].
         */
        static Object constant(MethodHandle bootstrap,
                               Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                return MethodHandles.identity((Class<?>) arguments[2])
                               .invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable bridgedThrowable) {
                throw new BootstrapMethodError(
                    bridgedThrowable);
            }
        }

        /**
         * Picks the LinkageError subtype matching the exception, defaulting to
         * IncompatibleClassChangeError, unless the cause is already a LinkageError.
         */
        static LinkageError failure(
            ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }

            LinkageError error =
                new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }

            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }

            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }

            error.initCause(exception.getCause() == null ? exception
                                    : exception.getCause());
            return error;
        }

        /**
         * Throws its argument as is; the return type exists only so callers can write throw
         * pass(...).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable exception)
            throws T {
            throw (T) exception;
        }

    }

}
