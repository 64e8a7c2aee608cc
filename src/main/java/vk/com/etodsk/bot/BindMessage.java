/*
 * Handles a bind request keyed by vkId: with no arguments it sends one fixed reply, and otherwise
 * it resolves args[0] to an Account and picks one reply path from a null check and three boolean
 * tests on that account. In one path it derives a code, hands vkId, code and account to a shared
 * Table, messages the account's ProxiedPlayer, then replies to the peer. Every operation goes
 * through a private static linkedCall method that builds a CallSite on first use, caches it in its
 * own slot of CallSiteLink.cells, and then calls its target with invokeExact. Most sites are
 * bootstrapped by a static method of Account.CodeCommand, and fourteen string-building sites use
 * helperBootstrap instead. A failed link is cached per slot as a LinkageError and rethrown on
 * every later call.
 */
package vk.com.etodsk.bot;

import com.google.common.collect.Table;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.config.Configuration;

import vk.com.etodsk.auth.Account;
import vk.com.etodsk.auth.Manager;
import vk.com.etodsk.auth.ReflectBridge;
import vk.com.etodsk.auth.StringDecryptor;
import vk.com.etodsk.bot.perf.MessageHandler;

/**
 * The class holds no instance fields, so one instance can serve any number of execute calls. All
 * shared state is in the static CallSiteLink.cells array and in the Table reached through
 * ReflectBridge.getStatic.
 */
public class BindMessage implements MessageHandler {

    public BindMessage() {
        
    }

    @Override
    public void execute(Integer vkId, String[] args) {
        // Only this branch skips the account lookup, and it is the only one whose reply gets no
        // substituted text.
        if (args.length == 0) {
            int peerId = linkedCall0(vkId);
            Manager manager = linkedCall1();
            char[] chars = "".toCharArray();
            chars[0] = (char)(chars[0] ^ 26529);
            // The reply is built from the inside out. StringDecryptor.decryptString takes the char
            // array and a packed int, with the first number in the high 16 bits and the second in
            // the low 16. linkedCall4 combines that string with a second int, and linkedCall3
            // combines the result with the manager.
            String reply = linkedCall3(manager, linkedCall4(StringDecryptor.decryptString(chars, 22669 << 16 | 0x78f), -218263363));
            // The send happens after the whole reply is built, so an exception from any inner call
            // leaves execute before anything is sent.
            linkedCall2(peerId, reply);
            return;
        }
        // args[0] exists here because the zero-length case has already returned. No entry after
        // args[0] is read anywhere in execute.
        Account account = linkedCall5(args[0]);
        // A null Account selects the unknown-account reply, which echoes the user's args[0] back.
        if (account == null) {
            int peerId = linkedCall6(vkId);
            Manager manager = linkedCall7();
            char[] chars = "".toCharArray();
            chars[3] = (char)(chars[3] ^ 27901);
            // The template from linkedCall8 is finished later by linkedCall11. Because of the
            // nesting, the token string from linkedCall12 is built before the substitution runs.
            String template = linkedCall8(manager, linkedCall9(StringDecryptor.decryptString(chars, 308 << 16 | 0x54d0), -1522526344));
            char[] tokenChars = "".toCharArray();
            tokenChars[2] = (char)(tokenChars[2] ^ 7539);
            // linkedCall11 receives the template, a token built by linkedCall12 and args[0], so
            // the user's own input appears in the message sent through linkedCall10.
            linkedCall10(peerId, linkedCall11(template, linkedCall12(StringDecryptor.decryptString(tokenChars, 15410 << 16 | 0x15f1), -115436476), args[0]));
            return;
        }
        // linkedCall13 is tested before linkedCall21. An account for which both are true takes
        // this reply and never reaches the code path.
        if (linkedCall13(account)) {
            int peerId = linkedCall14(vkId);
            Manager manager = linkedCall15();
            char[] chars = "".toCharArray();
            chars[16] = (char)(chars[16] ^ 14429);
            String template = linkedCall16(manager, linkedCall17(StringDecryptor.decryptString(chars, 19410 << 16 | 0x5be1), 1691151381));
            char[] tokenChars = "".toCharArray();
            tokenChars[2] = (char)(tokenChars[2] ^ 17160);
            linkedCall18(peerId, linkedCall19(template, linkedCall20(StringDecryptor.decryptString(tokenChars, 26022 << 16 | 0x3e7b), 470631844), args[0]));
            return;
        }
        // Reached only when the account exists and linkedCall13 is false. linkedCall22 then splits
        // it into the code path and a reply-only path.
        if (linkedCall21(account)) {
            // Code path. The order is: hand the code to the Table site, then message the player,
            // then reply to the peer. If any step throws, the later messages are not sent.
            if (linkedCall22(account)) {
                Manager manager = linkedCall30();
                // The Configuration comes from a second Manager fetch through linkedCall32, not
                // from manager. The two fetches use separate call sites.
                Configuration configuration = linkedCall31(linkedCall32());
                char[] chars = "".toCharArray();
                chars[18] = (char)(chars[18] ^ 7366);
                // The code is derived in two steps. linkedCall34 turns the configuration and a
                // helper-built string into an int, and linkedCall33 turns the manager and that int
                // into the String used as code.
                String code = linkedCall33(manager, linkedCall34(configuration, linkedCall35(StringDecryptor.decryptString(chars, 25847 << 16 | 0x15cf), 1140484438)));
                // The Table is fetched through ReflectBridge.getStatic and cast raw. vkId, code
                // and account are passed in the order that linkedCall36 names rowKey, columnKey
                // and value, and its Object result is discarded.
                linkedCall36((Table)ReflectBridge.getStatic(1930231869), vkId, code, account);
                // The ProxiedPlayer returned for the account is the receiver of linkedCall41, so
                // the player gets the code message.
                ProxiedPlayer player = linkedCall37(account);
                Manager playerManager = linkedCall38();
                char[] playerChars = "".toCharArray();
                playerChars[0] = (char)(playerChars[0] ^ 32226);
                String playerTemplate = linkedCall39(playerManager, linkedCall40(StringDecryptor.decryptString(playerChars, 11251 << 16 | 0x6e35), -708535531));
                char[] playerTokenChars = "".toCharArray();
                playerTokenChars[2] = (char)(playerTokenChars[2] ^ 21241);
                // Unlike the other substitutions in execute, the replacement here is the generated
                // code rather than args[0].
                linkedCall41(player, linkedCall42(playerTemplate, linkedCall43(StringDecryptor.decryptString(playerTokenChars, 6816 << 16 | 0x247b), -1406427763), code));
                int peerId = linkedCall44(vkId);
                Manager replyManager = linkedCall45();
                char[] replyChars = "".toCharArray();
                replyChars[6] = (char)(replyChars[6] ^ 4892);
                String replyTemplate = linkedCall46(replyManager, linkedCall47(StringDecryptor.decryptString(replyChars, 1169 << 16 | 0x3fa1), 1649590716));
                char[] replyTokenChars = "".toCharArray();
                replyTokenChars[0] = (char)(replyTokenChars[0] ^ 13356);
                // The peer's reply echoes args[0] and not the code, so the code appears only in
                // the player's message and in the Table call.
                linkedCall48(peerId, linkedCall49(replyTemplate, linkedCall50(StringDecryptor.decryptString(replyTokenChars, 27442 << 16 | 0x47c4), -1824623074), args[0]));
                return;
            }
            // Reply-only path taken when linkedCall22 is false. It uses linkedCall23 to
            // linkedCall29, so linking it does not touch the code path's slots.
            int peerId = linkedCall23(vkId);
            Manager manager = linkedCall24();
            char[] chars = "".toCharArray();
            chars[6] = (char)(chars[6] ^ 18801);
            String template = linkedCall25(manager, linkedCall26(StringDecryptor.decryptString(chars, 32196 << 16 | 0x4298), 1690891370));
            char[] tokenChars = "".toCharArray();
            tokenChars[2] = (char)(tokenChars[2] ^ 1378);
            linkedCall27(peerId, linkedCall28(template, linkedCall29(StringDecryptor.decryptString(tokenChars, 28328 << 16 | 0x675a), 623933567), args[0]));
            return;
        }
        // Fall-through for an existing account where both linkedCall13 and linkedCall21 are false.
        // There is no return before it, so it is the default once the earlier checks pass it by.
        int peerId = linkedCall51(vkId);
        Manager manager = linkedCall52();
        char[] chars = "".toCharArray();
        chars[8] = (char)(chars[8] ^ 12792);
        String template = linkedCall53(manager, linkedCall54(StringDecryptor.decryptString(chars, 16078 << 16 | 0x4c1a), 1059535644));
        char[] tokenChars = "".toCharArray();
        tokenChars[5] = (char)(tokenChars[5] ^ 3767);
        linkedCall55(peerId, linkedCall56(template, linkedCall57(StringDecryptor.decryptString(tokenChars, 19667 << 16 | 0x6797), 1192754602), args[0]));
    }

    /**
     * Builds a fixed call site from a name. The name is parsed as a base-32 integer (for example
     * "v" gives 31 and "10" gives 32), and ReflectBridge.findMethod maps that number to a Method.
     * lookup.unreflect then makes a handle, and asType adapts it to the requested MethodType. Its
     * three Object parameters match helperBootstrapType.
     */
    private static Object bootstrap(Object lookupArg, Object nameArg, Object typeArg) {
        try {
            MethodHandles.Lookup lookup = (MethodHandles.Lookup)lookupArg;
            String name = (String)nameArg;
            Method method = ReflectBridge.findMethod(Integer.valueOf(name, 32));
            // A ConstantCallSite's target cannot change after linking. That is why each linkedCall
            // method can cache the site once and call getTarget on every use.
            return new ConstantCallSite(lookup.unreflect(method).asType((MethodType)typeArg));
        }
        catch (ClassNotFoundException | IllegalAccessException e) {
            // BootstrapMethodError is a LinkageError, so a linkedCall caller that catches
            // LinkageError stores it in its slot. A NumberFormatException from the parse is not
            // caught here.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Shared by all linkedCall methods. The method reads its slot, here 0. If the slot is empty,
     * it bootstraps a CallSite through CallSiteLink.site and stores it with keep, or stores the
     * LinkageError instead, and then it invokes the target. This site maps vkId, as an Object, to
     * the int peerId of the empty-args branch.
     */
    private static int linkedCall0(Object receiver) {
        int result;
        CallSiteLink link = CallSiteLink.cells.get(0);
        if (link == null) {
            try {
                // After the lookup come the name, the MethodType that site checks the target
                // against, an int flag and three strings: seven values, matching
                // accountBootstrapType. In this file the flag is 1 exactly where the site's first
                // parameter is an Object receiver, and 0 elsewhere.
                link = CallSiteLink.keep(0, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", intObjectType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                // A failed bootstrap is stored as well, so later calls rethrow the same error
                // instead of retrying.
                link = CallSiteLink.keep(0, null, linkageError);
            }
        }
        try {
            // get throws the cached LinkageError inside this try, so a link failure leaves through
            // pass just like a failure of the target.
            CallSite target = (CallSite)link.get();
            // invokeExact needs the static call type to equal intObjectType exactly. The Object
            // parameter and the (int) cast make it match, while an Integer-typed argument or an
            // (Integer) cast would raise WrongMethodTypeException.
            result = (int)target.getTarget().invokeExact(receiver);
        }
        catch (Throwable thrown) {
            // pass rethrows the original Throwable unchanged, checked or not. Its RuntimeException
            // return type lets this line be a throw statement, so result needs no default value.
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Finds the static bootstrap method of Account.CodeCommand and caches it in slot 1. A
     * linkedCall using this handle calls here during its own first link, so the lookup runs at the
     * first such call and any failure is remembered for all later callers.
     */
    private static MethodHandle codeCommandHandle() {
        CallSiteLink link = CallSiteLink.cells.get(1);
        if (link == null) {
            try {
                link = CallSiteLink.keep(1, MethodHandles.lookup().findStatic(Account.CodeCommand.class, "", accountBootstrapType()), null);
            }
            catch (ReflectiveOperationException reflectiveOperationException) {
                // failure converts reflective exceptions into a LinkageError, because a slot's
                // error field only holds LinkageError.
                link = CallSiteLink.keep(1, null, CallSiteLink.failure(reflectiveOperationException));
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(1, null, linkageError);
            }
        }
        // Throws the cached error if the lookup failed. The caller's LinkageError catch then
        // stores that same error in the caller's own slot.
        return (MethodHandle)link.get();
    }

    /**
     * Seven Object parameters: lookup, name, MethodType, flag and three strings. site passes them
     * through invokeWithArguments, which boxes the int flag.
     */
    private static MethodType accountBootstrapType() {
        return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class});
    }

    /**
     * A new MethodType is built on each call. MethodType.equals compares return and parameter
     * types, so site's check still matches a target of type (Object)int.
     */
    private static MethodType intObjectType() {
        return MethodType.methodType(Integer.TYPE, new Class[]{Object.class});
    }

    /**
     * Slot 2 is a site with no arguments that returns the Manager the empty-args branch passes
     * into linkedCall3. Its flag is 0 because there is no receiver.
     */
    private static Manager linkedCall1() {
        Manager result;
        CallSiteLink link = CallSiteLink.cells.get(2);
        if (link == null) {
            try {
                link = CallSiteLink.keep(2, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(2, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (Manager)target.getTarget().invokeExact();
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * No parameters, so linkedCall1 and the other Manager sites invoke with an empty argument list
     * and cast only the result.
     */
    private static MethodType managerType() {
        return MethodType.methodType(Manager.class, new Class[0]);
    }

    /**
     * Slot 3 sends the empty-args reply, taking the peerId and the finished text. invokeExact is
     * called as a statement with no cast, which matches the void return in voidIntStringType.
     */
    private static void linkedCall2(int n, String string) {
        CallSiteLink link = CallSiteLink.cells.get(3);
        if (link == null) {
            try {
                link = CallSiteLink.keep(3, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", voidIntStringType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(3, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            target.getTarget().invokeExact(n, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
    }

    /**
     * The first parameter is a primitive int, so peerId is passed unboxed, and the void return
     * means there is no result to cast.
     */
    private static MethodType voidIntStringType() {
        return MethodType.methodType(Void.TYPE, new Class[]{Integer.TYPE, String.class});
    }

    /**
     * Slot 4 combines the Manager with the string from linkedCall4 into the reply for the
     * empty-args branch. The Manager is typed Object here to match the first parameter of
     * stringObjectStringType.
     */
    private static String linkedCall3(Object receiver, String string) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(4);
        if (link == null) {
            try {
                link = CallSiteLink.keep(4, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", stringObjectStringType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(4, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Shared by the template sites that take a Manager receiver and a String and return the
     * template text.
     */
    private static MethodType stringObjectStringType() {
        return MethodType.methodType(String.class, new Class[]{Object.class, String.class});
    }

    /**
     * Slot 5 is bootstrapped through helperBootstrap instead of codeCommandHandle, and it passes
     * only lookup, name and type, the three values helperBootstrapType expects. Its inputs are the
     * StringDecryptor result and an int constant from execute.
     */
    private static String linkedCall4(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(5);
        if (link == null) {
            try {
                link = CallSiteLink.keep(5, CallSiteLink.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(5, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 6 caches a handle to a static method of this class with the three-Object signature of
     * helperBootstrapType, the same shape as bootstrap. The class's own lookup is used, and it has
     * access to private members.
     */
    private static MethodHandle helperBootstrap() {
        CallSiteLink link = CallSiteLink.cells.get(6);
        if (link == null) {
            try {
                link = CallSiteLink.keep(6, MethodHandles.lookup().findStatic(BindMessage.class, "", helperBootstrapType()), null);
            }
            catch (ReflectiveOperationException reflectiveOperationException) {
                link = CallSiteLink.keep(6, null, CallSiteLink.failure(reflectiveOperationException));
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(6, null, linkageError);
            }
        }
        // Rethrows a cached lookup failure. Every helper site calls this inside its own try, so
        // the failure is then recorded in that site's slot too.
        return (MethodHandle)link.get();
    }

    /**
     * Three Objects in and one Object out, so site can pass lookup, name and type without any
     * conversion.
     */
    private static MethodType helperBootstrapType() {
        return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class});
    }

    /**
     * Used by the fourteen helper sites and by linkedCall33. The int parameter is primitive, so
     * execute's constants are passed without boxing.
     */
    private static MethodType stringObjectIntType() {
        return MethodType.methodType(String.class, new Class[]{Object.class, Integer.TYPE});
    }

    /**
     * Slot 7 maps args[0] to an Account, and a null result sends execute to the unknown-account
     * reply. Its flag is 0 because the only parameter is a String, not a receiver.
     */
    private static Account linkedCall5(String string) {
        Account result;
        CallSiteLink link = CallSiteLink.cells.get(7);
        if (link == null) {
            try {
                link = CallSiteLink.keep(7, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", accountStringType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(7, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (Account)target.getTarget().invokeExact(string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * The declared return is Account, so the cast in linkedCall5 has to remain (Account) for
     * invokeExact to match.
     */
    private static MethodType accountStringType() {
        return MethodType.methodType(Account.class, new Class[]{String.class});
    }

    /**
     * Slot 8 has the same shape as linkedCall0 but is a separate site, used only in the
     * unknown-account branch.
     */
    private static int linkedCall6(Object receiver) {
        int result;
        CallSiteLink link = CallSiteLink.cells.get(8);
        if (link == null) {
            try {
                link = CallSiteLink.keep(8, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", intObjectType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(8, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (int)target.getTarget().invokeExact(receiver);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 9 gives the Manager for the unknown-account reply.
     */
    private static Manager linkedCall7() {
        Manager result;
        CallSiteLink link = CallSiteLink.cells.get(9);
        if (link == null) {
            try {
                link = CallSiteLink.keep(9, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(9, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (Manager)target.getTarget().invokeExact();
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 10 gives the unknown-account template, taking the Manager and the string from
     * linkedCall9.
     */
    private static String linkedCall8(Object receiver, String string) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(10);
        if (link == null) {
            try {
                link = CallSiteLink.keep(10, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", stringObjectStringType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(10, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 11 is a helper site whose result becomes the string input of linkedCall8.
     */
    private static String linkedCall9(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(11);
        if (link == null) {
            try {
                link = CallSiteLink.keep(11, CallSiteLink.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(11, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 12 sends the unknown-account reply after linkedCall11 has put args[0] into it.
     */
    private static void linkedCall10(int n, String string) {
        CallSiteLink link = CallSiteLink.cells.get(12);
        if (link == null) {
            try {
                link = CallSiteLink.keep(12, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", voidIntStringType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(12, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            target.getTarget().invokeExact(n, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
    }

    /**
     * Slot 13 takes the template, the token from linkedCall12 and args[0]. The parameters are
     * CharSequence rather than String because stringObjectCharSequencesType declares them that
     * way, and invokeExact needs the exact static types.
     */
    private static String linkedCall11(Object receiver, CharSequence search, CharSequence replacement) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(13);
        if (link == null) {
            try {
                link = CallSiteLink.keep(13, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", stringObjectCharSequencesType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(13, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, search, replacement);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Object receiver plus two CharSequence values. It is used by the six substitution sites:
     * linkedCall11, 19, 28, 42, 49 and 56.
     */
    private static MethodType stringObjectCharSequencesType() {
        return MethodType.methodType(String.class, new Class[]{Object.class, CharSequence.class, CharSequence.class});
    }

    /**
     * Slot 14 builds the token that linkedCall11 receives as its search value.
     */
    private static String linkedCall12(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(14);
        if (link == null) {
            try {
                link = CallSiteLink.keep(14, CallSiteLink.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(14, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 15 is the first boolean test on an existing Account. When it is true, execute takes its
     * own reply before linkedCall21 is asked.
     */
    private static boolean linkedCall13(Object receiver) {
        boolean result;
        CallSiteLink link = CallSiteLink.cells.get(15);
        if (link == null) {
            try {
                link = CallSiteLink.keep(15, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", booleanObjectType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(15, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (boolean)target.getTarget().invokeExact(receiver);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * The return is a primitive boolean, so the boolean sites need a (boolean) cast, not
     * (Boolean).
     */
    private static MethodType booleanObjectType() {
        return MethodType.methodType(Boolean.TYPE, new Class[]{Object.class});
    }

    /**
     * Slot 16 gives the peerId for the reply chosen when linkedCall13 is true.
     */
    private static int linkedCall14(Object receiver) {
        int result;
        CallSiteLink link = CallSiteLink.cells.get(16);
        if (link == null) {
            try {
                link = CallSiteLink.keep(16, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", intObjectType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(16, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (int)target.getTarget().invokeExact(receiver);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 17 gives the Manager for that reply.
     */
    private static Manager linkedCall15() {
        Manager result;
        CallSiteLink link = CallSiteLink.cells.get(17);
        if (link == null) {
            try {
                link = CallSiteLink.keep(17, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(17, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (Manager)target.getTarget().invokeExact();
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 18 gives the template for the linkedCall13 reply, from the Manager and linkedCall17's
     * string.
     */
    private static String linkedCall16(Object receiver, String string) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(18);
        if (link == null) {
            try {
                link = CallSiteLink.keep(18, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", stringObjectStringType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(18, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 19 is a helper site feeding linkedCall16.
     */
    private static String linkedCall17(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(19);
        if (link == null) {
            try {
                link = CallSiteLink.keep(19, CallSiteLink.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(19, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 20 sends the linkedCall13 reply.
     */
    private static void linkedCall18(int n, String string) {
        CallSiteLink link = CallSiteLink.cells.get(20);
        if (link == null) {
            try {
                link = CallSiteLink.keep(20, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", voidIntStringType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(20, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            target.getTarget().invokeExact(n, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
    }

    /**
     * Slot 21 substitutes args[0] into the linkedCall13 reply.
     */
    private static String linkedCall19(Object receiver, CharSequence search, CharSequence replacement) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(21);
        if (link == null) {
            try {
                link = CallSiteLink.keep(21, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", stringObjectCharSequencesType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(21, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, search, replacement);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 22 builds the token that linkedCall19 receives.
     */
    private static String linkedCall20(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(22);
        if (link == null) {
            try {
                link = CallSiteLink.keep(22, CallSiteLink.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(22, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 23 is the second boolean test. When it is false, execute goes to the final fall-through
     * reply.
     */
    private static boolean linkedCall21(Object receiver) {
        boolean result;
        CallSiteLink link = CallSiteLink.cells.get(23);
        if (link == null) {
            try {
                link = CallSiteLink.keep(23, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", booleanObjectType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(23, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (boolean)target.getTarget().invokeExact(receiver);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 24 is asked only after linkedCall21 returns true. True runs the code path and false
     * runs the reply-only path.
     */
    private static boolean linkedCall22(Object receiver) {
        boolean result;
        CallSiteLink link = CallSiteLink.cells.get(24);
        if (link == null) {
            try {
                link = CallSiteLink.keep(24, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", booleanObjectType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(24, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (boolean)target.getTarget().invokeExact(receiver);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 25 gives the peerId for the reply-only path.
     */
    private static int linkedCall23(Object receiver) {
        int result;
        CallSiteLink link = CallSiteLink.cells.get(25);
        if (link == null) {
            try {
                link = CallSiteLink.keep(25, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", intObjectType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(25, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (int)target.getTarget().invokeExact(receiver);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 26 gives the Manager for the reply-only path.
     */
    private static Manager linkedCall24() {
        Manager result;
        CallSiteLink link = CallSiteLink.cells.get(26);
        if (link == null) {
            try {
                link = CallSiteLink.keep(26, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(26, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (Manager)target.getTarget().invokeExact();
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 27 gives the template for the reply-only path.
     */
    private static String linkedCall25(Object receiver, String string) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(27);
        if (link == null) {
            try {
                link = CallSiteLink.keep(27, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", stringObjectStringType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(27, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 28 is a helper site feeding linkedCall25.
     */
    private static String linkedCall26(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(28);
        if (link == null) {
            try {
                link = CallSiteLink.keep(28, CallSiteLink.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(28, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 29 sends the reply-only message.
     */
    private static void linkedCall27(int n, String string) {
        CallSiteLink link = CallSiteLink.cells.get(29);
        if (link == null) {
            try {
                link = CallSiteLink.keep(29, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", voidIntStringType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(29, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            target.getTarget().invokeExact(n, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
    }

    /**
     * Slot 30 substitutes args[0] into the reply-only template.
     */
    private static String linkedCall28(Object receiver, CharSequence search, CharSequence replacement) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(30);
        if (link == null) {
            try {
                link = CallSiteLink.keep(30, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", stringObjectCharSequencesType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(30, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, search, replacement);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 31 builds the token for linkedCall28.
     */
    private static String linkedCall29(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(31);
        if (link == null) {
            try {
                link = CallSiteLink.keep(31, CallSiteLink.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(31, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 32 gives the Manager that linkedCall33 uses as the receiver when turning the int into
     * the code string.
     */
    private static Manager linkedCall30() {
        Manager result;
        CallSiteLink link = CallSiteLink.cells.get(32);
        if (link == null) {
            try {
                link = CallSiteLink.keep(32, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(32, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (Manager)target.getTarget().invokeExact();
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 33 returns a BungeeCord Configuration from the Manager given by linkedCall32, and the
     * result feeds linkedCall34.
     */
    private static Configuration linkedCall31(Object receiver) {
        Configuration result;
        CallSiteLink link = CallSiteLink.cells.get(33);
        if (link == null) {
            try {
                link = CallSiteLink.keep(33, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", configurationObjectType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(33, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (Configuration)target.getTarget().invokeExact(receiver);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * The declared return is Configuration, matching the cast in linkedCall31. This type is used
     * only there.
     */
    private static MethodType configurationObjectType() {
        return MethodType.methodType(Configuration.class, new Class[]{Object.class});
    }

    /**
     * Slot 34 gives the Manager whose Configuration is read. It is a separate fetch from
     * linkedCall30.
     */
    private static Manager linkedCall32() {
        Manager result;
        CallSiteLink link = CallSiteLink.cells.get(34);
        if (link == null) {
            try {
                link = CallSiteLink.keep(34, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(34, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (Manager)target.getTarget().invokeExact();
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 35 has the same (Object, int) shape as the helper sites, but it is bootstrapped through
     * codeCommandHandle with flag 1. It yields the code string that is handed to the Table and
     * sent to the player.
     */
    private static String linkedCall33(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(35);
        if (link == null) {
            try {
                link = CallSiteLink.keep(35, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", stringObjectIntType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(35, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 36 maps the Configuration and a helper-built string to the int that linkedCall33 turns
     * into the code.
     */
    private static int linkedCall34(Object receiver, String string) {
        int result;
        CallSiteLink link = CallSiteLink.cells.get(36);
        if (link == null) {
            try {
                link = CallSiteLink.keep(36, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", intObjectStringType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(36, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (int)target.getTarget().invokeExact(receiver, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * An int result from an Object and a String. It is used only by linkedCall34.
     */
    private static MethodType intObjectStringType() {
        return MethodType.methodType(Integer.TYPE, new Class[]{Object.class, String.class});
    }

    /**
     * Slot 37 builds the string that linkedCall34 uses together with the configuration.
     */
    private static String linkedCall35(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(37);
        if (link == null) {
            try {
                link = CallSiteLink.keep(37, CallSiteLink.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(37, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 38 receives the raw Table and the three values in execute's order: vkId, code, account.
     * Because all four parameters are typed Object, invokeExact matches whatever execute passes,
     * and execute ignores the returned Object.
     */
    private static Object linkedCall36(Object receiver, Object rowKey, Object columnKey, Object value) {
        Object result;
        CallSiteLink link = CallSiteLink.cells.get(38);
        if (link == null) {
            try {
                link = CallSiteLink.keep(38, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", objectFourObjectsType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(38, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = target.getTarget().invokeExact(receiver, rowKey, columnKey, value);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * An Object return and four Object parameters. It is used only by linkedCall36.
     */
    private static MethodType objectFourObjectsType() {
        return MethodType.methodType(Object.class, new Class[]{Object.class, Object.class, Object.class, Object.class});
    }

    /**
     * Slot 39 gets the ProxiedPlayer for the Account, and that player is the receiver of
     * linkedCall41.
     */
    private static ProxiedPlayer linkedCall37(Object receiver) {
        ProxiedPlayer result;
        CallSiteLink link = CallSiteLink.cells.get(39);
        if (link == null) {
            try {
                link = CallSiteLink.keep(39, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", playerObjectType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(39, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (ProxiedPlayer)target.getTarget().invokeExact(receiver);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Used only by linkedCall37, whose (ProxiedPlayer) cast has to match this return type.
     */
    private static MethodType playerObjectType() {
        return MethodType.methodType(ProxiedPlayer.class, new Class[]{Object.class});
    }

    /**
     * Slot 40 gives the Manager for the player's code message.
     */
    private static Manager linkedCall38() {
        Manager result;
        CallSiteLink link = CallSiteLink.cells.get(40);
        if (link == null) {
            try {
                link = CallSiteLink.keep(40, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(40, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (Manager)target.getTarget().invokeExact();
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 41 gives the template for the player's code message.
     */
    private static String linkedCall39(Object receiver, String string) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(41);
        if (link == null) {
            try {
                link = CallSiteLink.keep(41, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", stringObjectStringType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(41, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 42 is a helper site feeding linkedCall39.
     */
    private static String linkedCall40(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(42);
        if (link == null) {
            try {
                link = CallSiteLink.keep(42, CallSiteLink.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(42, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 43 delivers the substituted text to the player. It is the only void site with an Object
     * receiver first, hence voidObjectStringType and flag 1 instead of the int peer form.
     */
    private static void linkedCall41(Object receiver, String string) {
        CallSiteLink link = CallSiteLink.cells.get(43);
        if (link == null) {
            try {
                link = CallSiteLink.keep(43, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", voidObjectStringType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(43, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            target.getTarget().invokeExact(receiver, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
    }

    /**
     * A void return with an Object receiver and a String. It is used only by linkedCall41.
     */
    private static MethodType voidObjectStringType() {
        return MethodType.methodType(Void.TYPE, new Class[]{Object.class, String.class});
    }

    /**
     * Slot 44 is the substitution whose replacement is the generated code.
     */
    private static String linkedCall42(Object receiver, CharSequence search, CharSequence replacement) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(44);
        if (link == null) {
            try {
                link = CallSiteLink.keep(44, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", stringObjectCharSequencesType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(44, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, search, replacement);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 45 builds the token for linkedCall42.
     */
    private static String linkedCall43(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(45);
        if (link == null) {
            try {
                link = CallSiteLink.keep(45, CallSiteLink.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(45, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 46 gives the peerId for the confirmation reply that ends the code path.
     */
    private static int linkedCall44(Object receiver) {
        int result;
        CallSiteLink link = CallSiteLink.cells.get(46);
        if (link == null) {
            try {
                link = CallSiteLink.keep(46, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", intObjectType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(46, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (int)target.getTarget().invokeExact(receiver);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 47 gives the Manager for that confirmation reply.
     */
    private static Manager linkedCall45() {
        Manager result;
        CallSiteLink link = CallSiteLink.cells.get(47);
        if (link == null) {
            try {
                link = CallSiteLink.keep(47, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(47, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (Manager)target.getTarget().invokeExact();
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 48 gives the confirmation template.
     */
    private static String linkedCall46(Object receiver, String string) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(48);
        if (link == null) {
            try {
                link = CallSiteLink.keep(48, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", stringObjectStringType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(48, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 49 is a helper site feeding linkedCall46.
     */
    private static String linkedCall47(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(49);
        if (link == null) {
            try {
                link = CallSiteLink.keep(49, CallSiteLink.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(49, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 50 is the last step of the code path. It runs only after the Table call and the player
     * message have both returned.
     */
    private static void linkedCall48(int n, String string) {
        CallSiteLink link = CallSiteLink.cells.get(50);
        if (link == null) {
            try {
                link = CallSiteLink.keep(50, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", voidIntStringType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(50, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            target.getTarget().invokeExact(n, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
    }

    /**
     * Slot 51 puts args[0] into the confirmation reply.
     */
    private static String linkedCall49(Object receiver, CharSequence search, CharSequence replacement) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(51);
        if (link == null) {
            try {
                link = CallSiteLink.keep(51, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", stringObjectCharSequencesType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(51, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, search, replacement);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 52 builds the token for linkedCall49.
     */
    private static String linkedCall50(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(52);
        if (link == null) {
            try {
                link = CallSiteLink.keep(52, CallSiteLink.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(52, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 53 gives the peerId for the final fall-through reply.
     */
    private static int linkedCall51(Object receiver) {
        int result;
        CallSiteLink link = CallSiteLink.cells.get(53);
        if (link == null) {
            try {
                link = CallSiteLink.keep(53, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", intObjectType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(53, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (int)target.getTarget().invokeExact(receiver);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 54 gives the Manager for the fall-through reply.
     */
    private static Manager linkedCall52() {
        Manager result;
        CallSiteLink link = CallSiteLink.cells.get(54);
        if (link == null) {
            try {
                link = CallSiteLink.keep(54, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(54, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (Manager)target.getTarget().invokeExact();
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 55 gives the fall-through template.
     */
    private static String linkedCall53(Object receiver, String string) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(55);
        if (link == null) {
            try {
                link = CallSiteLink.keep(55, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", stringObjectStringType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(55, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 56 is a helper site feeding linkedCall53.
     */
    private static String linkedCall54(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(56);
        if (link == null) {
            try {
                link = CallSiteLink.keep(56, CallSiteLink.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(56, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 57 sends the fall-through reply.
     */
    private static void linkedCall55(int n, String string) {
        CallSiteLink link = CallSiteLink.cells.get(57);
        if (link == null) {
            try {
                link = CallSiteLink.keep(57, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", voidIntStringType(), 0, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(57, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            target.getTarget().invokeExact(n, string);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
    }

    /**
     * Slot 58 puts args[0] into the fall-through reply.
     */
    private static String linkedCall56(Object receiver, CharSequence search, CharSequence replacement) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(58);
        if (link == null) {
            try {
                link = CallSiteLink.keep(58, CallSiteLink.site(codeCommandHandle(), MethodHandles.lookup(), "", stringObjectCharSequencesType(), 1, "", "", ""), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(58, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, search, replacement);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    /**
     * Slot 59 builds the token for linkedCall56. It is the highest index of cells, so adding a
     * site would mean raising the array size of 60.
     */
    private static String linkedCall57(Object receiver, int n) {
        String result;
        CallSiteLink link = CallSiteLink.cells.get(59);
        if (link == null) {
            try {
                link = CallSiteLink.keep(59, CallSiteLink.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            }
            catch (LinkageError linkageError) {
                link = CallSiteLink.keep(59, null, linkageError);
            }
        }
        try {
            CallSite target = (CallSite)link.get();
            result = (String)target.getTarget().invokeExact(receiver, n);
        }
        catch (Throwable thrown) {
            throw CallSiteLink.pass(thrown);
        }
        return result;
    }

    // Lazily links each call site once and caches the result or the linkage failure.
    private static final class CallSiteLink {

        /**
         * Sixty slots, indices 0 to 59, each read and written by exactly one method in this file.
         * Writes go only through keep, so a slot changes once, from null to a link.
         */
        static final AtomicReferenceArray<CallSiteLink> cells = new AtomicReferenceArray<CallSiteLink>(60);
        /**
         * Holds a CallSite for linkedCall slots and a MethodHandle for slots 1 and 6. Callers cast
         * it back to what they stored.
         */
        final Object value;
        /**
         * When non-null, the slot failed to link, and get rethrows this same instance on each
         * call.
         */
        final LinkageError error;

        CallSiteLink(Object value, LinkageError linkageError) {
            this.value = value;
            this.error = linkageError;
        }

        /**
         * compareAndSet succeeds only while the slot is null, and the following get returns
         * whichever link won. Two threads racing on one slot may both run the bootstrap, but both
         * then use the single stored result.
         */
        static CallSiteLink keep(int index, Object value, LinkageError linkageError) {
            cells.compareAndSet(index, null, new CallSiteLink(value, linkageError));
            return cells.get(index);
        }

        /**
         * Turns a cached failure back into an exception at each use, so a slot that failed once
         * fails the same way every time.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Runs a bootstrap handle with the given arguments and checks the result. It must be a
         * CallSite, and its target type must equal objectArray[2], the MethodType each caller
         * passes third. Errors pass through unchanged. Anything else, including the
         * ClassCastException and WrongMethodTypeException thrown here, is wrapped in
         * BootstrapMethodError so that the caller's LinkageError catch stores it.
         */
        static Object site(MethodHandle methodHandle, Object ... objectArray) {
            try {
                Object value = methodHandle.invokeWithArguments(objectArray);
                if (!(value instanceof CallSite)) {
                    throw new ClassCastException();
                }
                CallSite callSite = (CallSite)value;
                if (!callSite.getTarget().type().equals(objectArray[2])) {
                    throw new WrongMethodTypeException();
                }
                return value;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle methodHandle, Object ... objectArray) {
            try {
                if (methodHandle.type().parameterCount() < 2 || methodHandle.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class)objectArray[2]).invoke(methodHandle.invokeWithArguments(objectArray));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Converts a reflective exception to a LinkageError. A LinkageError cause is returned as
         * is. Otherwise the error type follows the exception type: NoSuchMethodException becomes
         * NoSuchMethodError, IllegalAccessException becomes IllegalAccessError, and other kinds
         * such as ClassNotFoundException become IncompatibleClassChangeError.
         */
        static LinkageError failure(ReflectiveOperationException reflectionFault) {
            LinkageError linkageError;
            if (reflectionFault.getCause() instanceof LinkageError) {
                return (LinkageError)reflectionFault.getCause();
            }
            linkageError = new IncompatibleClassChangeError(reflectionFault.getMessage());
            if (reflectionFault instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(reflectionFault.getMessage());
            }
            if (reflectionFault instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(reflectionFault.getMessage());
            }
            if (reflectionFault instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(reflectionFault.getMessage());
            }
            // The new error's cause is the original cause when there is one, and otherwise the
            // exception itself. For example, a NoSuchMethodException without a cause becomes a
            // NoSuchMethodError caused by that exception.
            linkageError.initCause(reflectionFault.getCause() == null ? reflectionFault : reflectionFault.getCause());
            return linkageError;
        }

        /**
         * At each call T is inferred as RuntimeException, so no throws clause is needed. At run
         * time the cast is erased and the original Throwable object is thrown.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
