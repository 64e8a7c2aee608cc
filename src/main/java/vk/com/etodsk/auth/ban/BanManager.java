/*
 * Keeps an in-memory ban list that maps address strings to Ban objects, held in a
 * ConcurrentHashMap that is created and read only through ReflectBridge. Every public method first
 * reads a boolean flag from ReflectBridge and touches the map only when that flag is false. All
 * other work, including map access and the calls made on the player, the manager and the database,
 * goes through private helpers. Each helper links a CallSite on first use through one of two
 * bootstrap handles and caches it in its own CallSiteCell slot. ban(player) builds a Ban from the
 * player's address, passes the player and formatted text to sendMessage, and then stores the ban;
 * unban removes the entry and hands a built record string to a DataBase.
 */
package vk.com.etodsk.auth.ban;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.InetSocketAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.md_5.bungee.api.connection.ProxiedPlayer;

import vk.com.etodsk.auth.Account;
import vk.com.etodsk.auth.DataBase;
import vk.com.etodsk.auth.Manager;
import vk.com.etodsk.auth.ReflectBridge;
import vk.com.etodsk.auth.StringDecryptor;

/**
 * All members are static. When the ReflectBridge flag reads true, the public methods return a
 * fixed default: null from getBans and getBan, true from isBanned, and nothing at all from the
 * others.
 */
public class BanManager {

    // Read and written through ReflectBridge under id 1249190964.
    private static ConcurrentHashMap<String, Ban> bans;

    static {
        // The map is created only when the flag reads false at class initialization; when it reads
        // true, nothing is stored under id 1249190964 here.
        boolean guard = (boolean) ReflectBridge.getStatic(-1974066125);
        if (!guard) {
            ReflectBridge.setStatic(1249190964, new ConcurrentHashMap<>());
        }
    }

    /**
     * Instances carry no fields; the constructor reads the flag and does nothing with either
     * outcome.
     */
    public BanManager() {
        boolean guard = (boolean) ReflectBridge.getStatic(-1974066125);
        if (!guard) {
            return;
        }
    }

    /**
     * Returns whatever object ReflectBridge holds under the map id, cast without checking its key
     * and value types; returns null when the flag is set.
     */
    public static ConcurrentHashMap<String, Ban> getBans() {
        boolean guard = (boolean) ReflectBridge.getStatic(-1974066125);
        if (!guard) {
            return (ConcurrentHashMap) ReflectBridge.getStatic(1249190964);
        }
        return null;
    }

    /**
     * Looks the address up by passing the map and ip to mapGet. With the flag set it returns null,
     * even though isBanned then reports true for the same address.
     */
    public static Ban getBan(final String ip) {
        boolean guard = (boolean) ReflectBridge.getStatic(-1974066125);
        if (!guard) {
            return (Ban) mapGet((ConcurrentHashMap) ReflectBridge.getStatic(1249190964), ip);
        }
        return null;
    }

    public static boolean isBanned(final String ip) {
        boolean guard = (boolean) ReflectBridge.getStatic(-1974066125);
        if (!guard) {
            return mapContainsKey((ConcurrentHashMap) ReflectBridge.getStatic(1249190964), ip);
        }
        return true;
    }

    /**
     * Builds the ban, calls sendMessage, and only then stores the ban, so if formatting or sending
     * throws, the ban is never stored.
     */
    public static void ban(final ProxiedPlayer player) {
        boolean guard = (boolean) ReflectBridge.getStatic(-1974066125);
        if (!guard) {
            // The address comes from hostString applied to the player's remote InetSocketAddress,
            // and the long time value comes from timeFrom applied to the manager returned by
            // getManagerForTime.
            final Ban ban = new Ban(hostString(remoteAddress(player)), timeFrom(getManagerForTime()));
            if (!guard) {
                // The manager fetched here is passed with the first decoded text to formatMessage,
                // and the result is the message base used below.
                Manager manager = getManager();
                char[] keyChars = "".toCharArray();
                keyChars[0] ^= 0x3b2c;
                final String kickMSG = formatMessage(manager, decodeFirst(StringDecryptor.decryptString(keyChars, 29047 << 16 | 0x7518), -1770124370));
                char[] targetChars = "".toCharArray();
                targetChars[4] ^= 0x6721;
                // The second decoded text and the expiry string, which formatDuration builds from
                // expiryOf(ban), are passed with the message to replace before the result goes to
                // sendMessage.
                sendMessage(player, replace(kickMSG, decodeSecond(StringDecryptor.decryptString(targetChars, 12965 << 16 | 0x5d11), -1686320470), formatDuration(expiryOf(ban))));
                if (!guard) {
                    // The key is banKey applied to the ban object rather than the host string
                    // itself, so lookups by ip find this entry only when banKey returns that same
                    // string.
                    mapPut((ConcurrentHashMap) ReflectBridge.getStatic(1249190964), banKey(ban), ban);
                    if (!guard) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Unlike ban(player), this keys the entry by the given ip and takes the time as given, with no
     * player involved. It stores through mapStore, whose cached call site (slot 18) is separate
     * from mapPut's (slot 16).
     */
    public static void ban(final String ip, final long time) {
        boolean guard = (boolean) ReflectBridge.getStatic(-1974066125);
        if (!guard) {
            mapStore((ConcurrentHashMap) ReflectBridge.getStatic(1249190964), ip, new Ban(ip, time));
            if (!guard) {
                return;
            }
        }
    }

    public static void unban(final String ip) {
        boolean guard = (boolean) ReflectBridge.getStatic(-1974066125);
        if (!guard) {
            // The entry is removed before the database step, so a failure while building or saving
            // the record leaves the address already unbanned in memory.
            mapRemove((ConcurrentHashMap) ReflectBridge.getStatic(1249190964), ip);
            if (!guard) {
                // The DataBase comes from toDataBase applied to the manager returned by
                // getManagerForUnban, which is a separate call site from the ones used while
                // banning.
                DataBase base = toDataBase(getManagerForUnban());
                char[] prefixChars = "".toCharArray();
                prefixChars[36] ^= 0xfa0;
                // The record is built in a fixed order: the decoded prefix starts the builder,
                // then appendInitial adds the ip.
                StringBuilder builder = appendInitial(new StringBuilder(decodeThird(StringDecryptor.decryptString(prefixChars, 24388 << 16 | 0xa63), -1766790561)), ip);
                char[] suffixChars = "".toCharArray();
                suffixChars[0] ^= 0x56b7;
                // The decoded suffix follows the ip, and toText turns the finished builder into
                // the String passed, together with the DataBase, to saveRecords.
                saveRecords(base, toText(appendSuffix(builder, decodeFourth(StringDecryptor.decryptString(suffixChars, 18569 << 16 | 0x2081), -303317378))));
                if (!guard) {
                    return;
                }
            }
        }
    }

    // Resolves a base-32 method id to a constant call site of the requested type.
    private static Object bootstrap(Object lookup, Object name, Object type) {
        // The call-site name is read as a base-32 integer, so "1a" yields 42 and "10" yields 32.
        // The method ReflectBridge finds for that id is unreflected and adapted with asType to the
        // call-site type, and the ConstantCallSite never relinks. A name that is not valid base-32
        // throws NumberFormatException, which is not caught here.
        try {
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectBridge.findMethod(Integer.valueOf((String) name, 32))).asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Every helper below follows this pattern: take its own fixed slot in CallSiteCell.cells, link
     * a call site on first use, cache either the site or the LinkageError there, then call the
     * target with invokeExact. The declared parameter and return types must match the MethodType
     * built for that slot exactly, because both site() and invokeExact reject any difference.
     */
    private static Object mapGet(Object map, Object key) {
        CallSiteCell callsite = CallSiteCell.cells.get(0);
        if (callsite == null) {
            try {
                // The seven bootstrap arguments fill the seven Object parameters of the
                // accountBootstrap handle: the lookup, an empty name, the call type, the int 1
                // (boxed) and three empty strings.
                callsite = CallSiteCell.keep(0, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectsToObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                // A LinkageError during linking is stored in the slot, so every later call
                // rethrows that same error instead of retrying.
                callsite = CallSiteCell.keep(0, null, error);
            }
        }
        try {
            // invokeExact needs the call's static type to be exactly (Object,Object)Object, which
            // is why map and key are declared Object and the result is cast to Object.
            return (Object) ((CallSite) callsite.get()).getTarget().invokeExact(map, key);
        } catch (Throwable t) {
            // pass rethrows the original Throwable, checked or not, without wrapping it; the throw
            // keyword is there only for the compiler, since pass never returns.
            throw CallSiteCell.pass(t);
        }
    }

    /**
     * Caches in slot 1 a handle to a static method of Account.CodeCommand that takes seven
     * Objects; the helpers that link through it pass exactly seven bootstrap arguments.
     */
    private static MethodHandle accountBootstrap() {
        CallSiteCell callsite = CallSiteCell.cells.get(1);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(1, MethodHandles.lookup().findStatic(Account.CodeCommand.class, "", objects7Type()), null);
            } catch (ReflectiveOperationException error) {
                // failure() converts a reflective lookup failure into the matching LinkageError,
                // so it can be cached like the other errors.
                callsite = CallSiteCell.keep(1, null, CallSiteCell.failure(error));
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(1, null, error);
            }
        }
        return (MethodHandle) callsite.get();
    }

    /**
     * The seven Object parameters receive, in order, the values CallSiteCell.site passes: the
     * lookup, the name, the type and four more bootstrap values.
     */
    private static MethodType objects7Type() {
        final Class<?>[] parameters = new Class<?>[7];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Object.class;
        parameters[3] = Object.class;
        parameters[4] = Object.class;
        parameters[5] = Object.class;
        parameters[6] = Object.class;
        return MethodType.methodType((Class) Object.class, parameters);
    }

    /**
     * The type (Object,Object)Object, shared by the two-argument helpers in slots 0 and 19.
     */
    private static MethodType objectsToObjectType() {
        final Class<?>[] parameters = new Class<?>[2];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        return MethodType.methodType((Class) Object.class, parameters);
    }

    /**
     * Uses slot 2. Returning a primitive boolean lets invokeExact match (Object,Object)boolean
     * without boxing.
     */
    private static boolean mapContainsKey(Object map, Object key) {
        CallSiteCell callsite = CallSiteCell.cells.get(2);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(2, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectsToBooleanType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(2, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) callsite.get()).getTarget().invokeExact(map, key);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    private static MethodType objectsToBooleanType() {
        final Class<?>[] parameters = new Class<?>[2];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        return MethodType.methodType((Class) Boolean.TYPE, parameters);
    }

    /**
     * Slot 3. The InetSocketAddress from remoteAddress is passed as Object because the parameter
     * of the linked type is Object.
     */
    private static String hostString(Object address) {
        CallSiteCell callsite = CallSiteCell.cells.get(3);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(3, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectToStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(3, null, error);
            }
        }
        try {
            return (String) ((CallSite) callsite.get()).getTarget().invokeExact(address);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    private static MethodType objectToStringType() {
        final Class<?>[] parameters = new Class<?>[1];
        parameters[0] = Object.class;
        return MethodType.methodType((Class) String.class, parameters);
    }

    /**
     * Slot 4. The ProxiedPlayer arrives as Object, and the result is cast to InetSocketAddress to
     * match the linked return type.
     */
    private static InetSocketAddress remoteAddress(Object player) {
        CallSiteCell callsite = CallSiteCell.cells.get(4);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(4, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectToInetSocketAddressType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(4, null, error);
            }
        }
        try {
            return (InetSocketAddress) ((CallSite) callsite.get()).getTarget().invokeExact(player);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    private static MethodType objectToInetSocketAddressType() {
        final Class<?>[] parameters = new Class<?>[1];
        parameters[0] = Object.class;
        return MethodType.methodType((Class) InetSocketAddress.class, parameters);
    }

    /**
     * Slot 5. Returns the long that the linked target yields for the manager; ban(player) feeds it
     * into the Ban constructor.
     */
    private static long timeFrom(Object manager) {
        CallSiteCell callsite = CallSiteCell.cells.get(5);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(5, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectToLongType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(5, null, error);
            }
        }
        try {
            return (long) ((CallSite) callsite.get()).getTarget().invokeExact(manager);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    private static MethodType objectToLongType() {
        final Class<?>[] parameters = new Class<?>[1];
        parameters[0] = Object.class;
        return MethodType.methodType((Class) Long.TYPE, parameters);
    }

    /**
     * Slot 6 takes no arguments and passes 0 as the fourth bootstrap value. Helpers whose call
     * type has no leading Object parameter pass 0; the others pass 1.
     */
    private static Manager getManagerForTime() {
        CallSiteCell callsite = CallSiteCell.cells.get(6);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(6, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", noArgsToManagerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(6, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) callsite.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    private static MethodType noArgsToManagerType() {
        final Class<?>[] parameters = new Class<?>[0];
        return MethodType.methodType((Class) Manager.class, parameters);
    }

    /**
     * Same call type as getManagerForTime but linked in slot 7, so the two resolve and cache
     * independently; getManagerForUnban likewise uses slot 21.
     */
    private static Manager getManager() {
        CallSiteCell callsite = CallSiteCell.cells.get(7);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(7, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", noArgsToManagerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(7, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) callsite.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    /**
     * Slot 8. The key parameter must stay String, because invokeExact has to match the
     * (Object,String)String type.
     */
    private static String formatMessage(Object manager, String key) {
        CallSiteCell callsite = CallSiteCell.cells.get(8);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(8, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectStringToStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(8, null, error);
            }
        }
        try {
            return (String) ((CallSite) callsite.get()).getTarget().invokeExact(manager, key);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    private static MethodType objectStringToStringType() {
        final Class<?>[] parameters = new Class<?>[2];
        parameters[0] = Object.class;
        parameters[1] = String.class;
        return MethodType.methodType((Class) String.class, parameters);
    }

    /**
     * Slot 9 links through bootstrapHandle instead of accountBootstrap and passes only the lookup,
     * name and type. The int key stays primitive to match (Object,int)String.
     */
    private static String decodeFirst(Object encoded, int key) {
        CallSiteCell callsite = CallSiteCell.cells.get(9);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(9, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToStringType()), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(9, null, error);
            }
        }
        try {
            return (String) ((CallSite) callsite.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    /**
     * Caches in slot 10 a handle to a static method of this class that takes three Objects, the
     * same shape as bootstrap above; the decode helpers in slots 9, 13, 23 and 27 link through it.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteCell callsite = CallSiteCell.cells.get(10);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(10, MethodHandles.lookup().findStatic(BanManager.class, "", threeObjectsToObjectType()), null);
            } catch (ReflectiveOperationException error) {
                callsite = CallSiteCell.keep(10, null, CallSiteCell.failure(error));
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(10, null, error);
            }
        }
        return (MethodHandle) callsite.get();
    }

    /**
     * Serves both as the bootstrap shape for slot 10 and as the call type for the three-argument
     * helpers in slots 16 and 18.
     */
    private static MethodType threeObjectsToObjectType() {
        final Class<?>[] parameters = new Class<?>[3];
        parameters[0] = Object.class;
        parameters[1] = Object.class;
        parameters[2] = Object.class;
        return MethodType.methodType((Class) Object.class, parameters);
    }

    /**
     * The type (Object,int)String, the call type shared by all four decode helpers.
     */
    private static MethodType objectIntToStringType() {
        final Class<?>[] parameters = new Class<?>[2];
        parameters[0] = Object.class;
        parameters[1] = Integer.TYPE;
        return MethodType.methodType((Class) String.class, parameters);
    }

    /**
     * Slot 11. Because the call type is void, invokeExact is used as a statement; assigning its
     * result would change the expected return type.
     */
    private static void sendMessage(Object player, String message) {
        CallSiteCell callsite = CallSiteCell.cells.get(11);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(11, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectStringToVoidType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(11, null, error);
            }
        }
        try {
            ((CallSite) callsite.get()).getTarget().invokeExact(player, message);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    private static MethodType objectStringToVoidType() {
        final Class<?>[] parameters = new Class<?>[2];
        parameters[0] = Object.class;
        parameters[1] = String.class;
        return MethodType.methodType((Class) Void.TYPE, parameters);
    }

    /**
     * Slot 12. target and replacement are typed CharSequence, so String arguments are accepted
     * while the call type stays (Object,CharSequence,CharSequence)String.
     */
    private static String replace(Object text, CharSequence target, CharSequence replacement) {
        CallSiteCell callsite = CallSiteCell.cells.get(12);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(12, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectCharSequencesToStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) callsite.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    private static MethodType objectCharSequencesToStringType() {
        final Class<?>[] parameters = new Class<?>[3];
        parameters[0] = Object.class;
        parameters[1] = CharSequence.class;
        parameters[2] = CharSequence.class;
        return MethodType.methodType((Class) String.class, parameters);
    }

    /**
     * Slot 13, same shape as decodeFirst but cached separately.
     */
    private static String decodeSecond(Object encoded, int key) {
        CallSiteCell callsite = CallSiteCell.cells.get(13);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(13, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToStringType()), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) callsite.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    /**
     * Slot 14 takes a primitive long, so the value from expiryOf passes through without boxing.
     */
    private static String formatDuration(long value) {
        CallSiteCell callsite = CallSiteCell.cells.get(14);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(14, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", longToStringType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) callsite.get()).getTarget().invokeExact(value);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    private static MethodType longToStringType() {
        final Class<?>[] parameters = new Class<?>[1];
        parameters[0] = Long.TYPE;
        return MethodType.methodType((Class) String.class, parameters);
    }

    /**
     * Slot 15 shares objectToLongType with timeFrom in slot 5 but links its own site.
     */
    private static long expiryOf(Object ban) {
        CallSiteCell callsite = CallSiteCell.cells.get(15);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(15, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectToLongType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(15, null, error);
            }
        }
        try {
            return (long) ((CallSite) callsite.get()).getTarget().invokeExact(ban);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    /**
     * Slot 16, used by ban(player), which discards the return value.
     */
    private static Object mapPut(Object map, Object key, Object value) {
        CallSiteCell callsite = CallSiteCell.cells.get(16);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(16, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", threeObjectsToObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(16, null, error);
            }
        }
        try {
            return (Object) ((CallSite) callsite.get()).getTarget().invokeExact(map, key, value);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    /**
     * Slot 17. Its String result is the key under which ban(player) stores the Ban.
     */
    private static String banKey(Object ban) {
        CallSiteCell callsite = CallSiteCell.cells.get(17);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(17, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectToStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) callsite.get()).getTarget().invokeExact(ban);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    /**
     * Slot 18, used by ban(ip, time); it has the same call type as mapPut but a separate site.
     */
    private static Object mapStore(Object map, Object key, Object value) {
        CallSiteCell callsite = CallSiteCell.cells.get(18);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(18, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", threeObjectsToObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(18, null, error);
            }
        }
        try {
            return (Object) ((CallSite) callsite.get()).getTarget().invokeExact(map, key, value);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    /**
     * Slot 19; unban ignores the returned value.
     */
    private static Object mapRemove(Object map, Object key) {
        CallSiteCell callsite = CallSiteCell.cells.get(19);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(19, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectsToObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(19, null, error);
            }
        }
        try {
            return (Object) ((CallSite) callsite.get()).getTarget().invokeExact(map, key);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    /**
     * Slot 20. The result is cast to DataBase to match the linked return type.
     */
    private static DataBase toDataBase(Object manager) {
        CallSiteCell callsite = CallSiteCell.cells.get(20);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(20, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectToDataBaseType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(20, null, error);
            }
        }
        try {
            return (DataBase) ((CallSite) callsite.get()).getTarget().invokeExact(manager);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    private static MethodType objectToDataBaseType() {
        final Class<?>[] parameters = new Class<?>[1];
        parameters[0] = Object.class;
        return MethodType.methodType((Class) DataBase.class, parameters);
    }

    private static Manager getManagerForUnban() {
        CallSiteCell callsite = CallSiteCell.cells.get(21);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(21, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", noArgsToManagerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(21, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) callsite.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    /**
     * Slot 22 receives the builder as Object and returns a StringBuilder; appendSuffix in slot 26
     * has the same call type.
     */
    private static StringBuilder appendInitial(Object builder, String text) {
        CallSiteCell callsite = CallSiteCell.cells.get(22);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(22, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectStringToStringBuilderType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(22, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callsite.get()).getTarget().invokeExact(builder, text);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    private static MethodType objectStringToStringBuilderType() {
        final Class<?>[] parameters = new Class<?>[2];
        parameters[0] = Object.class;
        parameters[1] = String.class;
        return MethodType.methodType((Class) StringBuilder.class, parameters);
    }

    /**
     * Slot 23. It supplies the text that unban starts its builder with.
     */
    private static String decodeThird(Object encoded, int key) {
        CallSiteCell callsite = CallSiteCell.cells.get(23);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(23, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToStringType()), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) callsite.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    /**
     * Slot 24, void like sendMessage and with the same (Object,String)void type.
     */
    private static void saveRecords(Object base, String text) {
        CallSiteCell callsite = CallSiteCell.cells.get(24);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(24, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectStringToVoidType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(24, null, error);
            }
        }
        try {
            ((CallSite) callsite.get()).getTarget().invokeExact(base, text);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    /**
     * Slot 25. It turns the finished builder into the String that unban passes to saveRecords.
     */
    private static String toText(Object builder) {
        CallSiteCell callsite = CallSiteCell.cells.get(25);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(25, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectToStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(25, null, error);
            }
        }
        try {
            return (String) ((CallSite) callsite.get()).getTarget().invokeExact(builder);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    /**
     * Slot 26. It receives the builder after appendInitial has added the ip, together with the
     * suffix text.
     */
    private static StringBuilder appendSuffix(Object builder, String text) {
        CallSiteCell callsite = CallSiteCell.cells.get(26);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(26, CallSiteCell.site(accountBootstrap(), MethodHandles.lookup(), "", objectStringToStringBuilderType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(26, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callsite.get()).getTarget().invokeExact(builder, text);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    /**
     * Slot 27, the last of the 28 slots in cells.
     */
    private static String decodeFourth(Object encoded, int key) {
        CallSiteCell callsite = CallSiteCell.cells.get(27);
        if (callsite == null) {
            try {
                callsite = CallSiteCell.keep(27, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "", objectIntToStringType()), null);
            } catch (LinkageError error) {
                callsite = CallSiteCell.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) callsite.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable t) {
            throw CallSiteCell.pass(t);
        }
    }

    // Lazily linked call sites and handles, one cell per index; a linkage failure is kept and rethrown.
    private static final class CallSiteCell
    {
        /**
         * Only one of value and error is meaningful: get() throws error when it is set and
         * otherwise returns value.
         */
        final Object value;
        final LinkageError error;
        /**
         * Holds 28 slots, indices 0 to 27, each written at most once by keep; a null slot means
         * the helper has not yet linked.
         */
        static final AtomicReferenceArray<CallSiteCell> cells;

        CallSiteCell(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet from null lets only the first thread store a cell. A thread that loses the
         * race discards its own result and returns the stored one, so every caller sees the same
         * site or the same error.
         */
        static CallSiteCell keep(final int cell, final Object value, final LinkageError error) {
            CallSiteCell.cells.compareAndSet(cell, null, new CallSiteCell(value, error));
            return CallSiteCell.cells.get(cell);
        }

        /**
         * A cached LinkageError is rethrown on every call, so one failed link makes that helper
         * fail permanently.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Calls the bootstrap handle with all the arguments, then checks that a CallSite came back
         * and that its target type equals array[2], the MethodType passed third. For example, a
         * slot built with objectToLongType is rejected with WrongMethodTypeException if the target
         * returns int.
         */
        static Object site(final MethodHandle methodHandle, final Object... array) {
            try {
                final Object invokeWithArguments = methodHandle.invokeWithArguments(array);
                if (!(invokeWithArguments instanceof CallSite)) {
                    throw new ClassCastException();
                }
                if (!((CallSite) invokeWithArguments).getTarget().type().equals(array[2])) {
                    throw new WrongMethodTypeException();
                }
                return invokeWithArguments;
            } catch (Error error) {
                throw error;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Requires a handle with at least two parameters whose first is MethodHandles.Lookup. It
         * invokes that handle with the arguments and passes the result through an identity handle
         * on the class in array[2], which checks that the result fits that class.
         */
        static Object constant(final MethodHandle methodHandle, final Object... array) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class) array[2]).invoke(methodHandle.invokeWithArguments(array));
            } catch (Error error) {
                throw error;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective exception to the LinkageError a failed link would raise. An existing
         * LinkageError cause is returned as is; otherwise NoSuchMethodException becomes
         * NoSuchMethodError, NoSuchFieldException becomes NoSuchFieldError, IllegalAccessException
         * becomes IllegalAccessError, and anything else becomes IncompatibleClassChangeError.
         */
        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(ex.getMessage());
            }
            // The cause is the original exception's cause when it has one, and otherwise the
            // exception itself.
            linkageError.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return linkageError;
        }

        /**
         * The unchecked cast to T is erased, so checked exceptions escape without being declared
         * or wrapped.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable t) throws T {
            throw (T) t;
        }

        static {
            // 28 is the highest slot index used, 27, plus one; a larger index would make get throw
            // IndexOutOfBoundsException.
            cells = new AtomicReferenceArray<CallSiteCell>(28);
        }
    }
}
