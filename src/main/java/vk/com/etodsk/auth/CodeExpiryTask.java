/*
 * Runs as a periodic sweep over a shared ConcurrentHashMap keyed by Account and drops each entry
 * whose stored time is old enough, first messaging the account's player when an online check
 * returns false. run reads one time value onto this object, then walks the key iterator and
 * compares that value with each entry's mapped value. Every outside call goes through a private
 * static helper that, on first use, links a java.lang.invoke CallSite and caches it in one slot of
 * CallSiteLinker.cells, then calls its target with invokeExact. When the static guard flag read
 * through ReflectBridge is true, run does nothing.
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

/**
 * Implements Runnable so that Coding.start can pass an instance to the scheduler. Each call to run
 * is one full pass over the map.
 */
class CodeExpiryTask implements Runnable {
    long now;

    CodeExpiryTask() {
        boolean guard = (Boolean) ReflectBridge.getStatic(549672348);
        if (!guard) {
            return;
        }
    }

    @Override
    public void run() {
        try {
            // The flag is read once per run into a local, and every later test uses that copy. A
            // false value lets the sweep run to the end of the iterator, and a true value makes
            // run return before touching the map.
            boolean guard = (Boolean) ReflectBridge.getStatic(549672348);
            if (!guard) {
                // The time is stored on this object before the loop, so every entry in one pass is
                // compared with the same value rather than with a fresh reading per entry.
                ReflectBridge.setField(this, -207596339, currentTime());
                if (!guard) {
                    // Iterates the keys of the map held under the same ReflectBridge id that
                    // Coding's static initializer fills with a new ConcurrentHashMap.
                    Iterator iterator = iterator(keySet((ConcurrentHashMap) ReflectBridge.getStatic(1547785426)));
                    if (!guard) {
                        if (guard) {
                            throw null;
                        }
                        while (!guard) {
                            // An exhausted iterator ends the pass. An empty map therefore returns
                            // on the first check.
                            if (!hasNext(iterator) && !guard) {
                                if (!guard) {
                                    return;
                                }
                                return;
                            }
                            if (guard) {
                                return;
                            }
                            Account account = (Account) next(iterator);
                            if (guard) {
                                return;
                            }
                            // Age test: the stored time minus the value mapped to this account,
                            // integer-divided by 1000, must reach 120. For example, 250000 -
                            // 100000 = 150000, and /1000 gives 150, so the entry expires. 219999 -
                            // 100000 gives 119, so it stays until a later pass.
                            if (((Long) ReflectBridge.getField(this, -207596339)
                                    - getTime((Long) getValue((ConcurrentHashMap) ReflectBridge.getStatic(1547785426),
                                            account)))
                                    / 1000L
                                    >= 120L && !guard) {
                                if (!guard) {
                                    // Only accounts for which the isOnline target returns false
                                    // get the message. Removal below happens in both cases.
                                    if (!isOnline(account) && !guard) {
                                        if (guard) {
                                            return;
                                        }
                                        ProxiedPlayer player = getPlayer(account);
                                        Manager manager = getManager();
                                        char[] chars = ""
                                                .toCharArray();
                                        chars[18] ^= 0x66fb;
                                        // The text sent to the account's player is what getMessage
                                        // returns from the manager for a key built in two steps,
                                        // first by StringDecryptor and then by the linked
                                        // decryptString target.
                                        sendMessage(player,
                                                getMessage(manager, decryptString(
                                                        StringDecryptor.decryptString(chars, 9597 << 16 | 0x6bed),
                                                        -1935396950)));
                                        if (guard) {
                                            return;
                                        }
                                    }
                                    if (!guard) {
                                        // The expired key is removed, and continue moves on to the
                                        // next key of the same iterator.
                                        remove((ConcurrentHashMap) ReflectBridge.getStatic(1547785426), account);
                                        if (!guard) {
                                            continue;
                                        }
                                        return;
                                    }
                                }
                                return;
                            }
                        }
                        return;
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any throwable from the pass, checked or not, leaves unchanged through rethrow
            // instead of being wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Its three Object parameters match stringBootstrapType. The name string is parsed as a
     * base-32 integer, ReflectBridge.findMethod turns that into a Method, and the Lookup converts
     * it to a handle adapted to the requested MethodType. The handle is wrapped in a
     * ConstantCallSite, so the target never changes after linking. ClassNotFoundException and
     * IllegalAccessException become BootstrapMethodError.
     */
    private static Object createCallSite(Object lookup, Object name, Object type) {
        try {
            return new ConstantCallSite(((MethodHandles.Lookup) lookup)
                    .unreflect(ReflectBridge.findMethod(Integer.valueOf((String) name, 32)))
                    .asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * The cast to T is erased at run time, so the throwable passes through untouched while the
     * compiler sees only T. The RuntimeException return type lets callers write throw rethrow(x),
     * which ends that path for the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static long currentTime() {
        // Slot 0 holds this helper's site. The first caller links it through the shared bootstrap
        // with an empty name, the no-argument long type and the flag 0; helpers whose type takes
        // arguments pass 1 instead. A LinkageError during linking is cached in place of the site,
        // so later calls rethrow it instead of linking again.
        CallSiteLinker linked = CallSiteLinker.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(0,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", currentTimeType(), 0,
                        "",
                        "",
                        ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's static type to equal the target type exactly, which is
            // why the result is cast to long. site has already checked that the target type equals
            // currentTimeType().
            return (long) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Slot 1 caches a static method on Account.CodeCommand with seven Object parameters, and every
     * helper except decryptString links through it. A ReflectiveOperationException from the lookup
     * is turned into a matching LinkageError by failure and cached like any other linking error.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinker linked = CallSiteLinker.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(1,
                        MethodHandles.lookup().findStatic(Account.CodeCommand.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = CallSiteLinker.keep(1, null, CallSiteLinker.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * The seven parameters line up with what each helper passes to site: lookup, name, type, an
     * int flag and three strings.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class, Object.class, Object.class,
                Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType currentTimeType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(long.class, parameters);
    }

    /**
     * Slot 2, the same lazy pattern as currentTime. One Object argument goes in, and an Iterator
     * must come out for the exact call to match.
     */
    private static Iterator iterator(Object keys) {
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
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(2, null, error);
            }
        }
        try {
            return (Iterator) ((CallSite) linked.get()).getTarget().invokeExact(keys);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType iteratorType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Iterator.class, parameters);
    }

    /**
     * Slot 3. The map is passed as a plain Object, and the target must return
     * ConcurrentHashMap.KeySetView exactly.
     */
    private static ConcurrentHashMap.KeySetView keySet(Object map) {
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
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(3, null, error);
            }
        }
        try {
            return (ConcurrentHashMap.KeySetView) ((CallSite) linked.get()).getTarget().invokeExact(map);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType keySetType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(ConcurrentHashMap.KeySetView.class, parameters);
    }

    /**
     * Slot 4. This helper shares booleanType with isOnline, but each has its own slot, so they
     * link separate call sites.
     */
    private static boolean hasNext(Object iterator) {
        CallSiteLinker linked = CallSiteLinker.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(4,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", booleanType(), 1,
                        "",
                        "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(4, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(iterator);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType booleanType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Slot 5. The result is left as Object, and run casts it to Account.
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
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(5, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(iterator);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType nextType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 6. This helper takes the boxed Long read from the map as an Object and returns a
     * primitive long for the subtraction in run.
     */
    private static long getTime(Object value) {
        CallSiteLinker linked = CallSiteLinker.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(6,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", timeType(), 1,
                        "",
                        "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(6, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType timeType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(long.class, parameters);
    }

    /**
     * Slot 7. This helper shares objectPairType with remove in slot 15; the map is passed first
     * and the account key second.
     */
    private static Object getValue(Object map, Object key) {
        CallSiteLinker linked = CallSiteLinker.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(7,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", objectPairType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(7, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(map, key);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType objectPairType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 8. The target receives the account and returns the boolean that decides whether a
     * message is sent.
     */
    private static boolean isOnline(Object account) {
        CallSiteLinker linked = CallSiteLinker.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(8,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", booleanType(), 1,
                        "",
                        "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(8, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(account);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Slot 9. The target maps the account to the ProxiedPlayer that receives the message.
     */
    private static ProxiedPlayer getPlayer(Object account) {
        CallSiteLinker linked = CallSiteLinker.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(9,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", playerType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(9, null, error);
            }
        }
        try {
            return (ProxiedPlayer) ((CallSite) linked.get()).getTarget().invokeExact(account);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType playerType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(ProxiedPlayer.class, parameters);
    }

    /**
     * Slot 10. Like currentTime, this helper has no arguments and uses the flag 0.
     */
    private static Manager getManager() {
        CallSiteLinker linked = CallSiteLinker.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(10,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", managerType(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(10, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType managerType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Manager.class, parameters);
    }

    /**
     * Slot 11. The target type returns void, so invokeExact is used as a statement with no cast.
     */
    private static void sendMessage(Object player, String message) {
        CallSiteLinker linked = CallSiteLinker.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(11,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", sendMessageType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(player, message);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType sendMessageType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 12. The manager is passed as Object and the key as String, and a String comes back.
     */
    private static String getMessage(Object manager, String key) {
        CallSiteLinker linked = CallSiteLinker.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(12,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", messageType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, key);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    private static MethodType messageType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 13 links through stringBootstrapHandle instead of the shared bootstrap. It passes only
     * lookup, name and type, the three arguments that bootstrap's type accepts. The resulting
     * target takes the value and an int key.
     */
    private static String decryptString(Object value, int key) {
        CallSiteLinker linked = CallSiteLinker.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(13,
                        CallSiteLinker.site(stringBootstrapHandle(), MethodHandles.lookup(), "", decryptType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value, key);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    /**
     * Slot 14 caches a static method of this class with three Object parameters. It is found with
     * this class's own MethodHandles.lookup(), which can reach private members such as
     * createCallSite.
     */
    private static MethodHandle stringBootstrapHandle() {
        CallSiteLinker linked = CallSiteLinker.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(14,
                        MethodHandles.lookup().findStatic(CodeExpiryTask.class, "", stringBootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = CallSiteLinker.keep(14, null, CallSiteLinker.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(14, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType stringBootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType decryptType() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 15, the last of the sixteen cells.
     */
    private static Object remove(Object map, Object key) {
        CallSiteLinker linked = CallSiteLinker.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(15,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                        "", objectPairType(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinker.keep(15, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(map, key);
        } catch (Throwable thrown) {
            throw CallSiteLinker.pass(thrown);
        }
    }

    // Lazily links the call sites of this class and caches the result or the linkage error per slot.
    private static final class CallSiteLinker {
        /**
         * One slot per helper index from 0 to 15. An empty slot means not yet linked.
         */
        static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(16);
        final Object value;
        final LinkageError error;

        CallSiteLinker(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet fills only an empty slot. If two threads link at once, the first stored
         * result wins, and both return what the slot holds afterwards, so every caller uses one
         * call site.
         */
        static CallSiteLinker keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinker(value, error));
            return cells.get(cell);
        }

        /**
         * A cached error is thrown again on every call, so a failed link fails the same way each
         * time and is never retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Invokes the bootstrap with all the arguments, then requires a CallSite whose target type
         * equals arguments[2], the MethodType each helper passes third. Errors propagate as they
         * are. Anything else, including the ClassCastException and WrongMethodTypeException from
         * these checks, is wrapped in BootstrapMethodError, a LinkageError that the helpers catch
         * and cache.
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
         * Accepts only a bootstrap with at least two parameters whose first is
         * MethodHandles.Lookup. The bootstrap's result is passed through an identity handle for
         * the class in arguments[2], which casts it to that class. Failures are wrapped as in
         * site.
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
         * Maps a reflective failure to the matching LinkageError and keeps the cause chain. If the
         * cause already is a LinkageError, it is returned. Otherwise, for example, a
         * NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause is that
         * exception. Types not listed fall back to IncompatibleClassChangeError.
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
         * Uses the same erased-cast rethrow as rethrow, so an exception from a linked target
         * reaches the helper's caller unwrapped.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
