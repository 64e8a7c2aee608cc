/*
 * Answers a command sent from a peer: with no arguments it sends one fixed reply; otherwise it
 * looks up an account by the first argument, runs it through a chain of checks, and either sends
 * the reply for the first check that fails or, once all pass, updates the account and sends a
 * confirmation. Every operation execute performs goes through a private static helper that links a
 * CallSite on first use, caches it in its own slot of the shared CallLinkage table, and then calls
 * the site's target with invokeExact. Each reply is built in the same order: StringDecryptor and a
 * key helper produce a key, a text helper turns key plus manager into a template, a placeholder
 * helper and a replace helper fill that template, and a send helper delivers it to the int peer.
 * Because the slots are static and filled by compare-and-set, all instances and threads share one
 * linkage per helper.
 */
package vk.com.etodsk.bot;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import vk.com.etodsk.auth.Account;
import vk.com.etodsk.auth.Manager;
import vk.com.etodsk.auth.ReflectBridge;
import vk.com.etodsk.auth.StringDecryptor;
import vk.com.etodsk.bot.perf.MessageHandler;

public class UnBindMessage implements MessageHandler {
    public static boolean assertionsDisabled;

    public UnBindMessage() {
        // Reads the same static flag that execute consults; both outcomes leave the new instance
        // with no state of its own.
        boolean guard = (Boolean) ReflectBridge.getStatic(2111635518);
        if (!guard) {
            return;
        }
    }

    /**
     * Does its work only when the Boolean from ReflectBridge.getStatic(2111635518) is false; when
     * it is true the method returns at once. With an empty args it sends the single fixed reply.
     * Otherwise the checks run in this order and stop at the first that fails: findAccount returns
     * non-null, accountIdOf equals senderIdOf, isActive, sameUser on the members list, isBlocked,
     * then isAdmin. A Throwable from any linked target leaves this method unwrapped, because each
     * helper rethrows it through CallLinkage.pass.
     */
    @Override
    public void execute(Integer peerId, String[] args) {
        // The flag is read once into a local, so each later test in this call sees the same value
        // even if the static source changes meanwhile.
        boolean guard = (Boolean) ReflectBridge.getStatic(2111635518);
        if (!guard) {
            // args.length == 0 selects the reply for a bare command; a null args array would throw
            // NullPointerException here, before any reply is sent.
            if (args.length == 0 && !guard) {
                if (guard) {
                    return;
                }
                // The Integer peerId goes to a linked (Object)int target to get the int peer that
                // the send helper needs. invokeExact requires the argument's static type to be
                // Object, which the helper's declared parameter supplies.
                int peer = peerIdOf(peerId);
                Manager manager = currentManager();
                char[] keyChars = "".toCharArray();
                keyChars[6] ^= 0x5d5a;
                // In 25337 << 16 | 0x3baa the shift binds tighter than |, so 25337 fills the high
                // 16 bits and 0x3baa the low 16 bits of one int. The decrypted text and a second
                // int go through lookupKey, resolveText turns that key into text using the
                // manager, and sendMessage posts it unchanged, with no placeholder step.
                sendMessage(peer, resolveText(manager, lookupKey(StringDecryptor.decryptString(keyChars, 25337 << 16 | 0x3baa), -98294980)));
                if (guard) {
                    return;
                }
                if (guard) {
                    throw null;
                }
            } else {
                if (guard) {
                    return;
                }
                // (long) 1217816298 ^ 1217816298 is 0, because x ^ x clears every bit, so this
                // reads args[0]. Each args index below uses the same x ^ x pattern, so each of
                // them is the first argument too.
                Account account = findAccount(args[(int) ((long) 1217816298 ^ 1217816298)]);
                if (guard) {
                    return;
                }
                // When findAccount returns null, the template gets args[0] in place of its
                // placeholder, so the reply repeats what the sender typed.
                if (account == null) {
                    if (guard) {
                        return;
                    }
                    int peer = notFoundPeerId(peerId);
                    Manager manager = notFoundManager();
                    char[] keyChars = "".toCharArray();
                    keyChars[15] ^= 0x5635;
                    // The template is held in a local because the placeholder must be resolved the
                    // same way, by decryption plus a key helper, before the replace call can run.
                    String template = notFoundText(manager, notFoundKey(StringDecryptor.decryptString(keyChars, 24629 << 16 | 0x5420), -1001072475));
                    char[] placeholderChars = "".toCharArray();
                    placeholderChars[0] ^= 0x4867;
                    // notFoundReplace takes (template, placeholder, replacement); the String
                    // values fit only because the helper's declared types match joinType exactly,
                    // which invokeExact checks.
                    sendNotFound(peer,
                            notFoundReplace(template, notFoundPlaceholder(StringDecryptor.decryptString(placeholderChars, 20764 << 16 | 0x1438), -677492656),
                            args[(int) ((long) 1325148286 ^ 1325148286)]));
                    if (guard) {
                        return;
                    }
                    if (guard) {
                        throw null;
                    }
                } else {
                    if (guard) {
                        return;
                    }
                    // Both sides are plain ints from (Object)int targets, so != compares values.
                    // The first comes from the Account and the second from the incoming peerId.
                    // This branch returns right after its reply and skips every later check.
                    if (accountIdOf(account) != senderIdOf(peerId) && !guard) {
                        if (!guard) {
                            int peer = foreignPeerId(peerId);
                            Manager manager = foreignManager();
                            char[] keyChars = "".toCharArray();
                            keyChars[16] ^= 0x3da;
                            String template = foreignText(manager, foreignKey(StringDecryptor.decryptString(keyChars, 7986 << 16 | 0x4f9a), -2057209852));
                            char[] placeholderChars = "".toCharArray();
                            placeholderChars[2] ^= 0x586f;
                            sendForeign(peer,
                                    foreignReplace(template, foreignPlaceholder(StringDecryptor.decryptString(placeholderChars, 12432 << 16 | 0x759a), -136912876),
                                    args[(int) ((long) -734188467 ^ -734188467)]));
                            if (!guard) {
                                return;
                            }
                        }
                        return;
                    }
                    if (guard) {
                        return;
                    }
                    // Reached only when the two ids match. A false from isActive sends this reply,
                    // filled with args[0], and ends the chain.
                    if (!isActive(account) && !guard) {
                        if (guard) {
                            return;
                        }
                        int peer = inactivePeerId(peerId);
                        Manager manager = inactiveManager();
                        char[] keyChars = "".toCharArray();
                        keyChars[14] ^= 0x389f;
                        String template = inactiveText(manager, inactiveKey(StringDecryptor.decryptString(keyChars, 225 << 16 | 0x2490), 2142693509));
                        char[] placeholderChars = "".toCharArray();
                        placeholderChars[1] ^= 0x66e8;
                        sendInactive(peer,
                                inactiveReplace(template, inactivePlaceholder(StringDecryptor.decryptString(placeholderChars, 28340 << 16 | 0x463e), 92257030),
                                args[(int) ((long) -219560618 ^ -219560618)]));
                        if (guard) {
                            return;
                        }
                        if (guard) {
                            throw null;
                        }
                    } else {
                        if (guard) {
                            return;
                        }
                        // membersManager supplies the object whose list membersOf returns, and
                        // sameUser gets that list with the raw Integer peerId. A false result
                        // sends the reply filled with args[0].
                        if (!sameUser(membersOf(membersManager()), peerId) && !guard) {
                            if (guard) {
                                return;
                            }
                            int peer = notMemberPeerId(peerId);
                            Manager manager = notMemberManager();
                            char[] keyChars = "".toCharArray();
                            keyChars[11] ^= 0x4405;
                            String template = notMemberText(manager, notMemberKey(StringDecryptor.decryptString(keyChars, 8586 << 16 | 0xd50), 684822148));
                            char[] placeholderChars = "".toCharArray();
                            placeholderChars[4] ^= 0x690c;
                            sendNotMember(peer,
                                    notMemberReplace(template, notMemberPlaceholder(StringDecryptor.decryptString(placeholderChars, 7572 << 16 | 0x145b), -1095195863),
                                    args[(int) ((long) 865846169 ^ 865846169)]));
                            if (guard) {
                                return;
                            }
                            if (guard) {
                                throw null;
                            }
                        } else {
                            if (guard) {
                                return;
                            }
                            // A true from isBlocked leads to the update below, but only for an
                            // account on which isAdmin also returns true. A false from isBlocked
                            // sends the reply in the final else instead.
                            if (isBlocked(account) && !guard) {
                                if (guard) {
                                    return;
                                }
                                // When isAdmin is false, this reply is sent and the method
                                // returns, so setStatus is never reached for this account.
                                if (!isAdmin(account) && !guard) {
                                    if (!guard) {
                                        int peer = notAdminPeerId(peerId);
                                        Manager manager = notAdminManager();
                                        char[] keyChars = "".toCharArray();
                                        keyChars[25] ^= 0x28b9;
                                        String template = notAdminText(manager, notAdminKey(StringDecryptor.decryptString(keyChars, 27346 << 16 | 0x481e), -1526001611));
                                        char[] placeholderChars = "".toCharArray();
                                        placeholderChars[3] ^= 0x36de;
                                        sendNotAdmin(peer,
                                                notAdminReplace(template, notAdminPlaceholder(StringDecryptor.decryptString(placeholderChars, 32333 << 16 | 0x6ccd), 56855215),
                                                args[(int) ((long) -1443070051 ^ -1443070051)]));
                                        if (!guard) {
                                            return;
                                        }
                                    }
                                    return;
                                }
                                if (guard) {
                                    return;
                                }
                                // 1283535297 ^ -1283535298 is -1: the second operand is the
                                // bitwise complement of the first (~x equals -x - 1), and x ^ ~x
                                // sets all 32 bits. toStatusInteger boxes it through a linked
                                // (int)Integer target, because setStatus's site expects an
                                // Integer.
                                setStatus(account, toStatusInteger((int) ((long) 1283535297 ^ -1283535298)));
                                if (guard) {
                                    return;
                                }
                                // Runs after setStatus, so the status update has already happened
                                // if this call or the reply that follows throws. 858466761 ^
                                // -858466762 is also -1 by the same complement rule, and it is
                                // boxed the same way before the call.
                                containsMember(unbindMembersOf(unbindManager()), toMemberInteger((int) ((long) 858466761 ^ -858466762)));
                                if (guard) {
                                    return;
                                }
                                int peer = unboundPeerId(peerId);
                                Manager manager = unboundManager();
                                char[] keyChars = "".toCharArray();
                                keyChars[19] ^= 0x20c1;
                                String template = unboundText(manager, unboundKey(StringDecryptor.decryptString(keyChars, 21222 << 16 | 0x63b), -1391100220));
                                char[] placeholderChars = "".toCharArray();
                                placeholderChars[1] ^= 0x4d37;
                                // Unlike every other reply, this one fills the placeholder with
                                // accountLabel(account) rather than args[0].
                                sendUnbound(peer,
                                        unboundReplace(template, unboundPlaceholder(StringDecryptor.decryptString(placeholderChars, 27645 << 16 | 0x3c9), 554553508), accountLabel(account)));
                                if (guard) {
                                    return;
                                }
                                if (guard) {
                                    throw null;
                                }
                            } else {
                                if (guard) {
                                    return;
                                }
                                // Reached when isBlocked returns false; the reply repeats args[0].
                                int peer = notBlockedPeerId(peerId);
                                Manager manager = notBlockedManager();
                                char[] keyChars = "".toCharArray();
                                keyChars[16] ^= 0x284f;
                                String template = notBlockedText(manager, notBlockedKey(StringDecryptor.decryptString(keyChars, 31037 << 16 | 0x6cad), 1714289884));
                                char[] placeholderChars = "".toCharArray();
                                placeholderChars[0] ^= 0x72fe;
                                sendNotBlocked(peer,
                                        notBlockedReplace(template, notBlockedPlaceholder(StringDecryptor.decryptString(placeholderChars, 6746 << 16 | 0x1806), 86763016),
                                        args[(int) ((long) -578767647 ^ -578767647)]));
                                if (guard) {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            if (!guard) {
                return;
            }
        }
    }

    // Bootstrap that binds a call site to a method resolved from its base-32 id.
    private static Object createCallSite(Object lookup, Object methodId, Object type) {
        // Integer.valueOf parses methodId as a base-32 string (digits 0-9, then a-v), and
        // ReflectBridge.findMethod maps that number to a Method. The caller's lookup performs the
        // unreflect, so access follows that lookup's class. asType adapts the handle to the exact
        // type the site declares, and ConstantCallSite fixes that target permanently. Only the two
        // checked exceptions caught here are wrapped; anything else, such as a
        // WrongMethodTypeException from asType or a NumberFormatException from parsing, propagates
        // as it is.
        try {
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectBridge.findMethod(Integer.valueOf((String) methodId, 32)))
                    .asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException error) {
            throw new BootstrapMethodError(error);
        }
    }

    /**
     * Typical shape of the linked helpers. Read slot 0; if it is empty, run the bootstrap and
     * store either the CallSite or the LinkageError; then call the site's target with invokeExact.
     * The site is built from (lookup, "", intOfObjectType(), 1, "", "", ""), and CallLinkage.site
     * rejects it unless its target type equals (Object)int. Any throwable from the target goes
     * back out through CallLinkage.pass.
     */
    private static int peerIdOf(Object target) {
        CallLinkage linked = CallLinkage.cells.get(0);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(0, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intOfObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(0, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 1 caches the static bootstrap handle found on Account.CodeCommand with the seven-Object
     * shape from bootstrapType; each site helper that passes seven arguments uses it. A
     * ReflectiveOperationException is turned into the matching LinkageError by failure, so the
     * slot holds either a handle or a LinkageError, and a failed lookup is thrown again on each
     * later call.
     */
    private static MethodHandle bootstrapHandle() {
        CallLinkage linked = CallLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(1, MethodHandles.lookup().findStatic(Account.CodeCommand.class, "", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                linked = CallLinkage.keep(1, null, CallLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallLinkage.keep(1, null, error);
            }
        }
        // get() throws the cached LinkageError here, so no caller ever receives a null handle to
        // invoke.
        return (MethodHandle) linked.get();
    }

    /**
     * Seven Object parameters returning Object, matching the seven values each site helper passes:
     * lookup, name, type, an int and three strings. invokeWithArguments boxes the int to fit.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class, Object.class, Object.class,
                Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (Object)int is used by peerIdOf, the other *PeerId helpers, accountIdOf and senderIdOf.
     * CallLinkage.site compares it with equals, and MethodType equality is structural, so building
     * a fresh instance on each call still matches.
     */
    private static MethodType intOfObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Integer.TYPE, parameters);
    }

    /**
     * Slot 2 holds a no-argument site of type ()Manager, built with 0. Across the helpers here, 1
     * is passed exactly when the site's first parameter is an Object, and 0 otherwise.
     */
    private static Manager currentManager() {
        CallLinkage linked = CallLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(2, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(2, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * ()Manager, shared by the ten helpers that fetch a manager, either before a reply or before a
     * list call.
     */
    private static MethodType managerType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Manager.class, parameters);
    }

    /**
     * Slot 3, type (int,String)void. A void invokeExact must stand as a statement with no cast; a
     * cast would change the symbolic return type and fail at run time with
     * WrongMethodTypeException.
     */
    private static void sendMessage(int peer, String text) {
        CallLinkage linked = CallLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(3, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sendType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(peer, text);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (int,String)void, shared by all eight send helpers.
     */
    private static MethodType sendType() {
        Class<?>[] parameters = {Integer.TYPE, String.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Slot 4. The manager comes in as Object because the site type (Object,String)String has an
     * Object first parameter, and the result is cast to String to match that type exactly.
     */
    private static String resolveText(Object target, String key) {
        CallLinkage linked = CallLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(4, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", resolveType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(4, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,String)String, used by resolveText and the seven other *Text helpers.
     */
    private static MethodType resolveType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 5 is linked through createCallSiteHandle rather than bootstrapHandle, so only three
     * values reach its bootstrap: the lookup, "" and lookupType(). The linked target takes the
     * decrypted text as Object plus the int, and its String result is the key that resolveText
     * receives.
     */
    private static String lookupKey(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(5, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 6 holds a handle in this class with createCallSite's shape (three Objects to Object),
     * found through a lookup made inside this class, which can reach its private members. Lookup
     * failures are converted and cached exactly as in slot 1.
     */
    private static MethodHandle createCallSiteHandle() {
        CallLinkage linked = CallLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(6, MethodHandles.lookup().findStatic(UnBindMessage.class, "", createCallSiteType()), null);
            } catch (ReflectiveOperationException error) {
                linked = CallLinkage.keep(6, null, CallLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallLinkage.keep(6, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Three Objects to Object, in the order createCallSite casts them: lookup, method id,
     * call-site type.
     */
    private static MethodType createCallSiteType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (Object,int)String, shared by the fifteen key and placeholder helpers, each of which takes a
     * decrypted string and an int.
     */
    private static MethodType lookupType() {
        Class<?>[] parameters = {Object.class, Integer.TYPE};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 7, type (String)Account, built with 0. execute passes args[0] and treats a null return
     * as its own reply case.
     */
    private static Account findAccount(String name) {
        CallLinkage linked = CallLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(7, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", findAccountType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(7, null, error);
            }
        }
        try {
            return (Account) ((CallSite) linked.get()).getTarget().invokeExact(name);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (String)Account is the only site type that takes the raw argument text directly.
     */
    private static MethodType findAccountType() {
        Class<?>[] parameters = {String.class};
        return MethodType.methodType(Account.class, parameters);
    }

    /**
     * Slot 8 has the same (Object)int shape as peerIdOf, but it is linked and cached on its own,
     * independent of slot 0.
     */
    private static int notFoundPeerId(Object target) {
        CallLinkage linked = CallLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(8, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intOfObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(8, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 9 supplies the manager for the reply sent when findAccount returns null.
     */
    private static Manager notFoundManager() {
        CallLinkage linked = CallLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(9, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(9, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 10 returns the template whose placeholder notFoundReplace fills with args[0].
     */
    private static String notFoundText(Object target, String key) {
        CallLinkage linked = CallLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(10, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", resolveType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 11 is linked through createCallSiteHandle like lookupKey; its result is the key that
     * notFoundText resolves.
     */
    private static String notFoundKey(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(11, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 12 delivers the filled reply for a null account to the int peer from notFoundPeerId.
     */
    private static void sendNotFound(int peer, String text) {
        CallLinkage linked = CallLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(12, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sendType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(12, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(peer, text);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 13, type (Object,CharSequence,CharSequence)String. The template enters first as Object,
     * which is why the site is built with 1, followed by the placeholder and the replacement.
     */
    private static String notFoundReplace(Object text, CharSequence placeholder, CharSequence replacement) {
        CallLinkage linked = CallLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(13, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", joinType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, placeholder, replacement);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The parameters are CharSequence, so String arguments fit, but invokeExact checks the
     * helper's declared parameter types, not the runtime classes. Seven replace helpers share this
     * type.
     */
    private static MethodType joinType() {
        Class<?>[] parameters = {Object.class, CharSequence.class, CharSequence.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 14 resolves the text that notFoundReplace receives as its second argument.
     */
    private static String notFoundPlaceholder(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(14, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 15 is applied to the Account; execute compares its int with senderIdOf's int.
     */
    private static int accountIdOf(Object target) {
        CallLinkage linked = CallLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(15, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intOfObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(15, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 16 is applied to the incoming peerId Integer. It has its own slot even though it shares
     * the (Object)int type with accountIdOf.
     */
    private static int senderIdOf(Object target) {
        CallLinkage linked = CallLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(16, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intOfObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(16, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 17 gives the peer for the reply sent when the two ids differ.
     */
    private static int foreignPeerId(Object target) {
        CallLinkage linked = CallLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(17, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intOfObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(17, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 18 supplies the manager for the id-mismatch reply.
     */
    private static Manager foreignManager() {
        CallLinkage linked = CallLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(18, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(18, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 19 turns the key from foreignKey into the template for the id-mismatch reply.
     */
    private static String foreignText(Object target, String key) {
        CallLinkage linked = CallLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(19, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", resolveType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 20 is linked through createCallSiteHandle and takes the text decrypted at the
     * id-mismatch branch.
     */
    private static String foreignKey(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(20, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 21 sends the id-mismatch reply; execute returns right after this call.
     */
    private static void sendForeign(int peer, String text) {
        CallLinkage linked = CallLinkage.cells.get(21);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(21, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sendType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(21, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(peer, text);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 22 substitutes args[0] for the placeholder in the id-mismatch template.
     */
    private static String foreignReplace(Object text, CharSequence placeholder, CharSequence replacement) {
        CallLinkage linked = CallLinkage.cells.get(22);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(22, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", joinType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(22, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, placeholder, replacement);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 23 resolves the placeholder passed to foreignReplace.
     */
    private static String foreignPlaceholder(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(23);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(23, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 24, type (Object)boolean. The result cast must be the primitive boolean; a Boolean cast
     * would change the symbolic type, and invokeExact would reject the call.
     */
    private static boolean isActive(Object target) {
        CallLinkage linked = CallLinkage.cells.get(24);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(24, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", isType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(24, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object)boolean, shared by isActive, isBlocked and isAdmin, each of which still links
     * through its own slot.
     */
    private static MethodType isType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    /**
     * Slot 25 gives the peer for the reply sent when isActive returns false.
     */
    private static int inactivePeerId(Object target) {
        CallLinkage linked = CallLinkage.cells.get(25);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(25, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intOfObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(25, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 26 supplies the manager for that reply.
     */
    private static Manager inactiveManager() {
        CallLinkage linked = CallLinkage.cells.get(26);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(26, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(26, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 27 resolves the template for the isActive-false reply.
     */
    private static String inactiveText(Object target, String key) {
        CallLinkage linked = CallLinkage.cells.get(27);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(27, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", resolveType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 28 produces the key for inactiveText from the decrypted text and its int.
     */
    private static String inactiveKey(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(28);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(28, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(28, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 29 sends the isActive-false reply.
     */
    private static void sendInactive(int peer, String text) {
        CallLinkage linked = CallLinkage.cells.get(29);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(29, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sendType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(29, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(peer, text);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 30 fills the isActive-false template with args[0].
     */
    private static String inactiveReplace(Object text, CharSequence placeholder, CharSequence replacement) {
        CallLinkage linked = CallLinkage.cells.get(30);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(30, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", joinType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(30, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, placeholder, replacement);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 31 resolves the placeholder handed to inactiveReplace.
     */
    private static String inactivePlaceholder(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(31);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(31, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 32, type (Object,Object)boolean. The list goes in first and the peerId Integer second,
     * both typed Object at the call.
     */
    private static boolean sameUser(Object target, Object value) {
        CallLinkage linked = CallLinkage.cells.get(32);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(32, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sameType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(32, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,Object)boolean, shared by sameUser and containsMember.
     */
    private static MethodType sameType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    /**
     * Slot 33 returns a raw List. The (List) cast is needed so the call's symbolic return type
     * matches membersType exactly.
     */
    private static List membersOf(Object target) {
        CallLinkage linked = CallLinkage.cells.get(33);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(33, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", membersType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(33, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object)List, used by membersOf and unbindMembersOf.
     */
    private static MethodType membersType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(List.class, parameters);
    }

    /**
     * Slot 34 supplies the object that membersOf reads its list from, before sameUser runs.
     */
    private static Manager membersManager() {
        CallLinkage linked = CallLinkage.cells.get(34);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(34, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(34, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 35 gives the peer for the reply sent when sameUser returns false.
     */
    private static int notMemberPeerId(Object target) {
        CallLinkage linked = CallLinkage.cells.get(35);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(35, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intOfObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(35, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 36 supplies the manager for the sameUser-false reply.
     */
    private static Manager notMemberManager() {
        CallLinkage linked = CallLinkage.cells.get(36);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(36, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(36, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 37 resolves the template for the sameUser-false reply.
     */
    private static String notMemberText(Object target, String key) {
        CallLinkage linked = CallLinkage.cells.get(37);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(37, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", resolveType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 38 produces the key for notMemberText.
     */
    private static String notMemberKey(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(38);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(38, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(38, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 39 sends the sameUser-false reply.
     */
    private static void sendNotMember(int peer, String text) {
        CallLinkage linked = CallLinkage.cells.get(39);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(39, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sendType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(39, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(peer, text);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 40 fills the sameUser-false template with args[0].
     */
    private static String notMemberReplace(Object text, CharSequence placeholder, CharSequence replacement) {
        CallLinkage linked = CallLinkage.cells.get(40);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(40, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", joinType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(40, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, placeholder, replacement);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 41 resolves the placeholder handed to notMemberReplace.
     */
    private static String notMemberPlaceholder(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(41);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(41, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(41, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 42: its true result leads to the isAdmin test; its false result leads to the final
     * reply.
     */
    private static boolean isBlocked(Object target) {
        CallLinkage linked = CallLinkage.cells.get(42);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(42, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", isType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(42, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 43 is consulted only after isBlocked returns true; a false result stops the update.
     */
    private static boolean isAdmin(Object target) {
        CallLinkage linked = CallLinkage.cells.get(43);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(43, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", isType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(43, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 44 gives the peer for the reply sent when isAdmin returns false.
     */
    private static int notAdminPeerId(Object target) {
        CallLinkage linked = CallLinkage.cells.get(44);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(44, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intOfObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(44, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 45 supplies the manager for the isAdmin-false reply.
     */
    private static Manager notAdminManager() {
        CallLinkage linked = CallLinkage.cells.get(45);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(45, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(45, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 46 resolves the template for the isAdmin-false reply.
     */
    private static String notAdminText(Object target, String key) {
        CallLinkage linked = CallLinkage.cells.get(46);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(46, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", resolveType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(46, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 47 produces the key for notAdminText.
     */
    private static String notAdminKey(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(47);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(47, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(47, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 48 sends the isAdmin-false reply; execute returns right after it.
     */
    private static void sendNotAdmin(int peer, String text) {
        CallLinkage linked = CallLinkage.cells.get(48);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(48, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sendType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(48, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(peer, text);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 49 fills the isAdmin-false template with args[0].
     */
    private static String notAdminReplace(Object text, CharSequence placeholder, CharSequence replacement) {
        CallLinkage linked = CallLinkage.cells.get(49);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(49, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", joinType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(49, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, placeholder, replacement);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 50 resolves the placeholder handed to notAdminReplace.
     */
    private static String notAdminPlaceholder(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(50);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(50, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(50, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 51, type (Object,Integer)void. The site names Integer, not int, so the value must
     * arrive already boxed, which is why execute routes -1 through toStatusInteger first.
     */
    private static void setStatus(Object target, Integer value) {
        CallLinkage linked = CallLinkage.cells.get(51);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(51, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", setStatusType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(51, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object,Integer)void; the second parameter is the wrapper class, unlike the primitive int in
     * sendType.
     */
    private static MethodType setStatusType() {
        Class<?>[] parameters = {Object.class, Integer.class};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Slot 52, type (int)Integer, built with 0; execute passes it -1.
     */
    private static Integer toStatusInteger(int value) {
        CallLinkage linked = CallLinkage.cells.get(52);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(52, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toIntegerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(52, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (int)Integer, shared by toStatusInteger and toMemberInteger.
     */
    private static MethodType toIntegerType() {
        Class<?>[] parameters = {Integer.TYPE};
        return MethodType.methodType(Integer.class, parameters);
    }

    /**
     * Slot 53 shares sameType with sameUser but links on its own. execute calls it with
     * unbindMembersOf's list and the boxed -1 from toMemberInteger.
     */
    private static boolean containsMember(Object target, Object value) {
        CallLinkage linked = CallLinkage.cells.get(53);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(53, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sameType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(53, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 54 returns the list that containsMember receives first.
     */
    private static List unbindMembersOf(Object target) {
        CallLinkage linked = CallLinkage.cells.get(54);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(54, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", membersType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(54, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 55 supplies the object that unbindMembersOf reads from.
     */
    private static Manager unbindManager() {
        CallLinkage linked = CallLinkage.cells.get(55);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(55, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(55, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 56 boxes the -1 that execute passes to containsMember.
     */
    private static Integer toMemberInteger(int value) {
        CallLinkage linked = CallLinkage.cells.get(56);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(56, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", toIntegerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(56, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 57 gives the peer for the confirmation sent after the update.
     */
    private static int unboundPeerId(Object target) {
        CallLinkage linked = CallLinkage.cells.get(57);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(57, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intOfObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(57, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 58 supplies the manager for the confirmation.
     */
    private static Manager unboundManager() {
        CallLinkage linked = CallLinkage.cells.get(58);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(58, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(58, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 59 resolves the confirmation template.
     */
    private static String unboundText(Object target, String key) {
        CallLinkage linked = CallLinkage.cells.get(59);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(59, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", resolveType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(59, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 60 produces the key for unboundText.
     */
    private static String unboundKey(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(60);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(60, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(60, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 61 sends the confirmation, the last call of the update path.
     */
    private static void sendUnbound(int peer, String text) {
        CallLinkage linked = CallLinkage.cells.get(61);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(61, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sendType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(61, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(peer, text);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 62 fills the confirmation template, receiving accountLabel's result as the replacement.
     */
    private static String unboundReplace(Object text, CharSequence placeholder, CharSequence replacement) {
        CallLinkage linked = CallLinkage.cells.get(62);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(62, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", joinType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(62, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, placeholder, replacement);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 63 resolves the placeholder handed to unboundReplace.
     */
    private static String unboundPlaceholder(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(63);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(63, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(63, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 64, type (Object)String. Its result, not args[0], is what the confirmation inserts.
     */
    private static String accountLabel(Object target) {
        CallLinkage linked = CallLinkage.cells.get(64);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(64, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", accountLabelType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(64, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * (Object)String; only accountLabel uses this shape.
     */
    private static MethodType accountLabelType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 65 gives the peer for the reply sent when isBlocked returns false.
     */
    private static int notBlockedPeerId(Object target) {
        CallLinkage linked = CallLinkage.cells.get(65);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(65, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", intOfObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(65, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 66 supplies the manager for the isBlocked-false reply.
     */
    private static Manager notBlockedManager() {
        CallLinkage linked = CallLinkage.cells.get(66);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(66, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(66, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 67 resolves the template for the isBlocked-false reply.
     */
    private static String notBlockedText(Object target, String key) {
        CallLinkage linked = CallLinkage.cells.get(67);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(67, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", resolveType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(67, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 68 produces the key for notBlockedText.
     */
    private static String notBlockedKey(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(68);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(68, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(68, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 69 sends the isBlocked-false reply.
     */
    private static void sendNotBlocked(int peer, String text) {
        CallLinkage linked = CallLinkage.cells.get(69);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(69, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", sendType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(69, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(peer, text);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 70 fills the isBlocked-false template with args[0].
     */
    private static String notBlockedReplace(Object text, CharSequence placeholder, CharSequence replacement) {
        CallLinkage linked = CallLinkage.cells.get(70);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(70, CallLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", joinType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(70, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, placeholder, replacement);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Slot 71 is the highest index in use, which is why cells has length 72.
     */
    private static String notBlockedPlaceholder(Object encoded, int key) {
        CallLinkage linked = CallLinkage.cells.get(71);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(71, CallLinkage.site(createCallSiteHandle(), MethodHandles.lookup(), "", lookupType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(71, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    // One lazily filled cell per call site; a failed link is kept and rethrown on every use.
    private static final class CallLinkage {
        /**
         * Slots 0 through 71, one per helper. AtomicReferenceArray gives each slot volatile reads
         * and atomic compare-and-set, so a slot filled by one thread is seen by the others. A new
         * helper needs index 72 and a larger length; otherwise get and compareAndSet throw
         * IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<CallLinkage> cells = new AtomicReferenceArray<>(72);
        /**
         * Non-null only for a failed link, and in that case value is null.
         */
        final LinkageError error;
        final Object value;

        CallLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet succeeds only on an empty slot, so when two threads link the same helper
         * at once the first stored result wins. Both threads then return that stored entry, and
         * the other thread's own result is dropped. A stored failure is never replaced, so it is
         * not retried.
         */
        static CallLinkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallLinkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            // The same LinkageError instance is thrown on each use, so its stack trace shows where
            // the first link attempt failed.
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * invokeWithArguments spreads the varargs array and boxes the int. arguments[2] is the
         * MethodType each helper passes third, after the lookup and the name, so the site must
         * come back with a target of exactly the type the helper will invokeExact against; for
         * peerIdOf that is (Object)int.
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
         * Requires a bootstrap with at least two parameters and a Lookup first, invokes it, then
         * passes the result through identity on the class in arguments[2], which casts it to that
         * class as invoke allows.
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
         * An existing LinkageError cause is returned as it is. Otherwise the error type follows
         * the exception class: IllegalAccessError, NoSuchMethodError or NoSuchFieldError, with
         * IncompatibleClassChangeError as the fallback; a ClassNotFoundException without a cause,
         * for example, becomes an IncompatibleClassChangeError with the same message. The new
         * error's cause is the exception's own cause when it has one, else the exception itself.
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

        // Rethrows any throwable without declaring it.
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // T is inferred as RuntimeException at each call, so checked throwables leave without
            // a throws clause. Declaring a RuntimeException return lets callers write throw
            // pass(x), which the compiler accepts as ending the method.
            throw (T) thrown;
        }
    }
}
