/*
 * Runs a proxy chat command that lets a connected player replace their account password by giving
 * the current one and a new one. execute first reads a shared Boolean through ReflectBridge and
 * acts only when it is false. It then walks a chain of checks: player sender, account found, two
 * arguments, stored value equal to hashOldPassword of the first argument, second argument within
 * two configured length bounds, and a final checkPassword gate. The first failing check sends its
 * own configured reply; if none fails, the second argument is stored on the account and a
 * confirmation is sent. Every library and plugin call goes through a private static helper that
 * links a CallSite on first use and caches it, or its LinkageError, in its own cell of
 * CallSiteLinkage.cells.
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
import net.md_5.bungee.config.Configuration;

import vk.com.etodsk.auth.Account;
import vk.com.etodsk.auth.HashManager;
import vk.com.etodsk.auth.Manager;
import vk.com.etodsk.auth.ReflectBridge;
import vk.com.etodsk.auth.StringDecryptor;

/**
 * Registered as a BungeeCord Command, so the proxy calls execute with the sender and the words
 * typed after the command name. Instances keep no fields of their own. All linked state lives in
 * the static CallSiteLinkage cells, which every instance and every thread share.
 */
public class ChangePasswordCommand extends Command {
    /**
     * Passes a null permission, which BungeeCord's Command treats as requiring no permission node.
     * The name and aliases come from the static helpers below. They run inside the super call,
     * before the instance is initialised, so they can touch only static state.
     */
    public ChangePasswordCommand() {
        super(commandName(), null, commandAliases());
    }

    /**
     * Reads the shared guard value first and throws the result away. Unboxing it still means a
     * null value, or a value that is not a Boolean, fails construction at this point. The name
     * itself comes from the decryptString result, passed through the decoder call site in cell 0.
     */
    private static String commandName() {
        ((Boolean) ReflectBridge.getStatic(566279573)).booleanValue();
        char[] nameChars = "".toCharArray();
        nameChars[3] ^= 0x76a9;
        // The second argument packs two 16-bit halves with a shift and an OR. decodeCommandName
        // then hands that result and its own int key to the linked decoder target.
        return decodeCommandName(StringDecryptor.decryptString(nameChars, 4940 << 16 | 0x291b), -1377486563);
    }

    /**
     * Returns a one-element alias array. The size expression 1829051586 ^ 1829051587 compares an
     * even number with the next odd one, so only the lowest bit differs and the size is 1. The
     * index expression below XORs a value with itself, which gives 0.
     */
    private static String[] commandAliases() {
        String[] aliases = new String[(int) ((long) 1829051586 ^ 1829051587)];
        char[] aliasChars = "".toCharArray();
        aliasChars[2] ^= 0x38eb;
        // decodeAlias works through cell 2, separate from the name's cell 0, even though both link
        // through the same decoder bootstrap. Each text constant therefore gets its own call site.
        aliases[(int) ((long) -1415340648 ^ -1415340648)] = decodeAlias(StringDecryptor.decryptString(aliasChars, 1716 << 16 | 0x6018), -282380079);
        return aliases;
    }

    /**
     * guard is a local that is never reassigned, so every nested !guard test repeats the first
     * result. When the flag is true, nothing is sent and nothing changes. Each failing check ends
     * in a return, and the success path falls off the end. Every index into args is an XOR
     * expression that evaluates to 0 or 1, so at most two words are ever read.
     */
    public void execute(CommandSender sender, String[] args) {
        // The shared flag is read and unboxed once per invocation. A null value throws
        // NullPointerException before any reply is sent, and a value of another type throws
        // ClassCastException.
        boolean guard = (Boolean) ReflectBridge.getStatic(566279573);
        if (!guard) {
            // Senders that are not a ProxiedPlayer, such as the proxy console, get one reply and
            // stop. The later cast to ProxiedPlayer relies on this split.
            if (!(sender instanceof ProxiedPlayer) && !guard) {
                if (!guard) {
                    char[] consoleChars = "".toCharArray();
                    consoleChars[4] ^= 0x1df4;
                    // The reply text comes from decodeConsoleMessage (cell 5) and is delivered by
                    // sendConsoleMessage (cell 3). That helper takes the sender as a plain Object
                    // receiver, so any CommandSender fits its linked type.
                    sendConsoleMessage(sender, decodeConsoleMessage(StringDecryptor.decryptString(consoleChars, 5098 << 16 | 0x4ecb), -1972009626));
                    if (!guard) {
                        return;
                    }
                }
            } else if (!guard) {
                // This cast cannot fail, because the instanceof test above routed every non-player
                // sender to the other branch.
                ProxiedPlayer player = (ProxiedPlayer) sender;
                if (!guard) {
                    // playerName (cell 7) yields a String for this player, and findAccount (cell
                    // 6) looks the account up by that String. The result is either an Account or
                    // null; the null case is handled next.
                    Account account = findAccount(playerName(player));
                    if (!guard) {
                        // A null account leaves nothing to compare against. The player gets the
                        // text that messageNoAccount builds from a Manager and a decoded key, and
                        // the command stops without reading any arguments.
                        if (account == null) {
                            if (!guard) {
                                // The Manager is fetched through its own call site (cell 8) on
                                // every invocation. Nothing here keeps it between commands.
                                Manager manager = managerNoAccount();
                                char[] keyChars = "".toCharArray();
                                keyChars[4] ^= 0x6799;
                                sendNoAccount(player, messageNoAccount(manager, decodeNoAccountKey(StringDecryptor.decryptString(keyChars, 26917 << 16 | 0x7a79), 2102436040)));
                                if (!guard) {
                                    return;
                                }
                            }
                        } else if (!guard) {
                            // 906168549 and 906168551 differ only in bit 1, so the XOR is 2. Zero
                            // or one word gets the usage reply. With two or more words, only
                            // args[0] and args[1] are read, and any extra words are ignored.
                            if (args.length < (int) ((long) 906168549 ^ 906168551) && !guard) {
                                if (!guard) {
                                    // The usage path uses cells 12 to 15: a Manager, a decoded
                                    // key, message lookup, then send. The same four steps serve
                                    // every reply in this method, each with its own cells.
                                    Manager manager = managerUsage();
                                    char[] keyChars = "".toCharArray();
                                    keyChars[21] ^= 0x849;
                                    sendUsage(player,
                                            messageUsage(manager, decodeUsageKey(StringDecryptor.decryptString(keyChars, 21696 << 16 | 0x6ec8), 641237145)));
                                    if (!guard) {
                                        return;
                                    }
                                }
                            } else if (!guard) {
                                // storedPassword (cell 16) reads a String from the account. It is
                                // compared with hashOldPassword's output below, so both must be in
                                // the same form for a matching old password to pass.
                                String storedHash = storedPassword(account);
                                // The HashManager is obtained in two steps, managerForHash (cell
                                // 18) and then hashManagerOf (cell 17). Both call sites run on
                                // every invocation.
                                HashManager hashManager = hashManagerOf(managerForHash());
                                // -597059829 ^ -597059829 is 0, so this is the first word, the old
                                // password as the player typed it.
                                String oldPassword = args[(int) ((long) -597059829 ^ -597059829)];
                                char[] oldChars = "".toCharArray();
                                oldChars[0] ^= 0xba7;
                                // The old password goes through two replace call sites in turn,
                                // cell 19 here and cell 24 inside the comparison. Each uses a
                                // target and a replacement decoded by its own call sites, and only
                                // then is the text hashed.
                                String cleanedOld = replaceInOldPassword(oldPassword, decodeOldPasswordTarget(StringDecryptor.decryptString(oldChars, 13849 << 16 | 0x6152), 2029641892),
                                        decodeOldPasswordReplacement("", -1290921611));
                                char[] hashChars = "".toCharArray();
                                hashChars[0] ^= 0x15f0;
                                // When the stored value and the hash of the twice-transformed
                                // first word are not equal, the player gets the wrong-password
                                // reply. The account is not touched on this path.
                                if (!passwordsEqual(storedHash,
                                        hashOldPassword(hashManager,
                                        replaceInOldPasswordHashInput(cleanedOld, decodeHashInputTarget(StringDecryptor.decryptString(hashChars, 19726 << 16 | 0x4562), 1703171342),
                                        decodeHashInputReplacement("", -1345621539)))) && !guard) {
                                    if (!guard) {
                                        // The wrong-password reply uses cells 27 to 30, mirroring
                                        // the usage and no-account replies.
                                        Manager manager = managerWrongPassword();
                                        char[] keyChars = "".toCharArray();
                                        keyChars[15] ^= 0x294;
                                        sendWrongPassword(player,
                                                messageWrongPassword(manager, decodeWrongPasswordKey(StringDecryptor.decryptString(keyChars, 19287 << 16 | 0x6f85), 1551513126)));
                                        if (!guard) {
                                            return;
                                        }
                                    }
                                } else if (!guard) {
                                    // For negative numbers, -a is ~(a-1), so -1794157346 ^
                                    // -1794157345 equals 1794157345 ^ 1794157344. Those differ
                                    // only in the low bit, giving 1, so this reads args[1], the
                                    // proposed new password.
                                    String newPassword = args[(int) ((long) -1794157346 ^ -1794157345)];
                                    char[] newChars = "".toCharArray();
                                    newChars[0] ^= 0x35d3;
                                    // First of two replace passes on the new password before it is
                                    // measured (cell 31). Its target and replacement come from
                                    // cells 32 and 33.
                                    String cleanedNew = replaceForMinCheck(newPassword, decodeMinCheckTarget(StringDecryptor.decryptString(newChars, 24836 << 16 | 0x20e0), -704729721),
                                            decodeMinCheckReplacement("", -954573517));
                                    char[] measureChars = "".toCharArray();
                                    measureChars[0] ^= 0x7e6f;
                                    // The length is taken on the text after both passes (cells 35
                                    // and 34), not on the raw argument. Whatever the replacements
                                    // change therefore changes the count the minimum check sees.
                                    int length = minCheckLength(replaceMeasuredForMin(cleanedNew, decodeMinMeasuredTarget(StringDecryptor.decryptString(measureChars, 11893 << 16 | 0x21f4), -88977821),
                                            decodeMinMeasuredReplacement("", 748238834)));
                                    // The minimum is an int read from the Configuration that
                                    // configurationForMin (cell 38) returns for the Manager from
                                    // cell 39. The path is decoded through cell 41. All of this
                                    // runs again on every invocation.
                                    Configuration configuration = configurationForMin(managerForMinLength());
                                    char[] minKeyChars = "".toCharArray();
                                    minKeyChars[2] ^= 0xd95;
                                    // Only a length strictly below the configured value fails.
                                    // With a minimum of 6, a 5-character result gets the too-short
                                    // reply, while a 6-character one moves on to the maximum
                                    // check.
                                    if (length < configIntMinLength(configuration,
                                            decodeMinLengthKey(StringDecryptor.decryptString(minKeyChars, 12708 << 16 | 0x564a), -1688904662)) && !guard) {
                                        if (!guard) {
                                            // The too-short reply uses its own Manager (cell 42),
                                            // separate from the Manager that supplied the minimum.
                                            Manager manager = managerTooShort();
                                            char[] keyChars = "".toCharArray();
                                            keyChars[25] ^= 0x1952;
                                            // messageTooShort (cell 43) returns a template. The
                                            // decoded placeholder below is then replaced in it
                                            // before sending.
                                            String message = messageTooShort(manager,
                                                    decodeTooShortKey(StringDecryptor.decryptString(keyChars, 1105 << 16 | 0xef4), -269793448));
                                            char[] placeholderChars = "".toCharArray();
                                            placeholderChars[6] ^= 0x598b;
                                            // The placeholder is the substring searched for in the
                                            // template. It is decoded through cell 45.
                                            String placeholder = decodeTooShortPlaceholder(StringDecryptor.decryptString(placeholderChars, 28822 << 16 | 0x26bc), -520865276);
                                            // The number shown to the player comes from its own
                                            // lookup, through cells 47, 46, 51 and 52. The value
                                            // compared above is not reused.
                                            Configuration limitConfiguration = configurationTooShort(managerTooShortConfig());
                                            char[] limitKeyChars = "".toCharArray();
                                            limitKeyChars[18] ^= 0x79b3;
                                            // intToTextTooShort turns the limit into decimal text,
                                            // and replaceTooShortPlaceholder puts that text where
                                            // the placeholder was. For example, a limit of 6 makes
                                            // the reply show 6 in the placeholder's place.
                                            sendTooShort(player,
                                                    replaceTooShortPlaceholder(message, placeholder,
                                                    intToTextTooShort(configIntTooShort(limitConfiguration,
                                                    decodeTooShortLimitKey(StringDecryptor.decryptString(limitKeyChars, 27997 << 16 | 0x30a7), 834167474)))));
                                            if (!guard) {
                                                return;
                                            }
                                        }
                                    } else if (!guard) {
                                        // -1918484555 ^ -1918484556 equals 1918484554 ^ 1918484555
                                        // by the same complement rule, which is 1. The upper-bound
                                        // check therefore measures args[1] again.
                                        String candidate = args[(int) ((long) -1918484555 ^ -1918484556)];
                                        char[] candidateChars = "".toCharArray();
                                        candidateChars[0] ^= 0x413b;
                                        // The maximum check repeats the two-pass transform with
                                        // its own cells (53 and 57) and its own decoded arguments.
                                        // It need not measure exactly the same text as the minimum
                                        // check.
                                        String cleanedCandidate = replaceForMaxCheck(candidate, decodeMaxCheckTarget(StringDecryptor.decryptString(candidateChars, 8293 << 16 | 0x6830), -255553596),
                                                decodeMaxCheckReplacement("", -1520792280));
                                        char[] candidateMeasureChars = "".toCharArray();
                                        candidateMeasureChars[0] ^= 0xaf;
                                        // maxCheckLength (cell 56) returns an int from the
                                        // transformed text. It shares intGetterSignature with the
                                        // minimum check.
                                        int candidateLength = maxCheckLength(replaceMeasuredForMax(cleanedCandidate,
                                                decodeMaxMeasuredTarget(StringDecryptor.decryptString(candidateMeasureChars, 22320 << 16 | 0x5a3b), -599796586),
                                                decodeMaxMeasuredReplacement("", -1015074074)));
                                        // The maximum is read through cells 61, 60, 62 and 63, a
                                        // separate chain from the minimum's.
                                        Configuration maxConfiguration = configurationForMax(managerForMaxLength());
                                        char[] maxKeyChars = "".toCharArray();
                                        maxKeyChars[10] ^= 0x49e0;
                                        // Only a length strictly above the limit fails. With a
                                        // maximum of 16, exactly 16 characters passes, and 17 gets
                                        // the too-long reply.
                                        if (candidateLength > configIntMaxLength(maxConfiguration,
                                                decodeMaxLengthKey(StringDecryptor.decryptString(maxKeyChars, 26342 << 16 | 0x71c8), -521741966)) && !guard) {
                                            if (!guard) {
                                                // The too-long reply is built like the too-short
                                                // one: a Manager, a template, a placeholder and a
                                                // separately read limit, here in cells 64 to 74.
                                                Manager manager = managerTooLong();
                                                char[] keyChars = "".toCharArray();
                                                keyChars[19] ^= 0x73da;
                                                String message = messageTooLong(manager,
                                                        decodeTooLongKey(StringDecryptor.decryptString(keyChars, 16422 << 16 | 0x3f70), -1939202767));
                                                char[] placeholderChars = "".toCharArray();
                                                placeholderChars[7] ^= 0x407a;
                                                String placeholder = decodeTooLongPlaceholder(StringDecryptor.decryptString(placeholderChars, 13175 << 16 | 0x4f45), 477785288);
                                                // The limit shown in the reply comes from cells 69,
                                                // 68, 73 and 74, again not reusing the value
                                                // compared above.
                                                Configuration limitConfiguration = configurationTooLong(managerTooLongConfig());
                                                char[] limitKeyChars = "".toCharArray();
                                                limitKeyChars[4] ^= 0x13cf;
                                                // The placeholder in the template is replaced with
                                                // the decimal text of that limit before the reply is
                                                // sent (cells 71, 72 and 70).
                                                sendTooLong(player,
                                                        replaceTooLongPlaceholder(message, placeholder,
                                                        intToTextTooLong(configIntTooLong(limitConfiguration,
                                                        decodeTooLongLimitKey(StringDecryptor.decryptString(limitKeyChars, 9803 << 16 | 0x13a5), 786058658)))));
                                                if (!guard) {
                                                    return;
                                                }
                                            }
                                        } else if (!guard) {
                                            // Last gate before storing. checkPassword receives a
                                            // Manager, a decoded name string and args[1] after two
                                            // more replace passes. A true result rejects the
                                            // change.
                                            Manager checkManager = managerForCheck();
                                            char[] nameChars = "".toCharArray();
                                            nameChars[24] ^= 0x1984;
                                            String checkName = decodeCheckName(StringDecryptor.decryptString(nameChars, 7438 << 16 | 0x2aef), 2096403509);
                                            // 117055766 ^ 117055767 is 1, so this is args[1] once
                                            // more.
                                            String checkInput = args[(int) ((long) 117055766 ^ 117055767)];
                                            char[] checkChars = "".toCharArray();
                                            checkChars[0] ^= 0x690f;
                                            // These replace passes are cells 77 and 81, with
                                            // targets and replacements from cells 78, 79, 82 and
                                            // 83.
                                            String cleanedCheck = replaceForCheck(checkInput, decodeCheckTarget(StringDecryptor.decryptString(checkChars, 9002 << 16 | 0x3087), -287772902),
                                                    decodeCheckReplacement("", -923823007));
                                            char[] checkInputChars = "".toCharArray();
                                            checkInputChars[0] ^= 0x661a;
                                            // The meaning is the reverse of the password
                                            // comparison: true here leads to the rejected reply,
                                            // and false lets the change go ahead.
                                            if (checkPassword(checkManager, checkName,
                                                    replaceCheckInput(cleanedCheck, decodeCheckInputTarget(StringDecryptor.decryptString(checkInputChars, 17378 << 16 | 0x1081), -142961398),
                                                    decodeCheckInputReplacement("", -1276183397))) && !guard) {
                                                if (!guard) {
                                                    // The rejected reply uses cells 84 to 87. After it,
                                                    // the account keeps its old value.
                                                    Manager manager = managerRejected();
                                                    char[] keyChars = "".toCharArray();
                                                    keyChars[21] ^= 0x3f2;
                                                    sendRejected(player,
                                                            messageRejected(manager,
                                                            decodeRejectedKey(StringDecryptor.decryptString(keyChars, 23569 << 16 | 0x3cec), -229582810)));
                                                    if (!guard) {
                                                        return;
                                                    }
                                                }
                                            } else if (!guard) {
                                                // 1259351936 ^ 1259351937 is 1, so args[1] is read a
                                                // fifth time. It passes through cells 88 and 92
                                                // before storage.
                                                String finalPassword = args[(int) ((long) 1259351936 ^ 1259351937)];
                                                char[] finalChars = "".toCharArray();
                                                finalChars[0] ^= 0x5daf;
                                                String cleanedFinal = replaceForNewPassword(finalPassword,
                                                        decodeNewPasswordTarget(StringDecryptor.decryptString(finalChars, 22668 << 16 | 0x2fbd), 1135774197),
                                                        decodeNewPasswordReplacement("", 986925434));
                                                char[] storeChars = "".toCharArray();
                                                storeChars[0] ^= 0x2f03;
                                                // setAccountPassword (cell 91) stores the
                                                // transformed second word on the Account. The store
                                                // happens before the confirmation is built, so a
                                                // failure while looking up the confirmation still
                                                // leaves the account updated.
                                                setAccountPassword(account,
                                                        replaceStoredInput(cleanedFinal,
                                                        decodeStoredTarget(StringDecryptor.decryptString(storeChars, 29027 << 16 | 0x29c6), 316997720),
                                                        decodeStoredReplacement("", -2083258030)));
                                                if (!guard) {
                                                    // The confirmation is sent only after the store call
                                                    // returns. An exception from the store propagates
                                                    // through CallSiteLinkage.pass and skips this reply.
                                                    Manager manager = managerChanged();
                                                    char[] keyChars = "".toCharArray();
                                                    keyChars[9] ^= 0x5a9;
                                                    sendChanged(player,
                                                            messageChanged(manager,
                                                            decodeChangedKey(StringDecryptor.decryptString(keyChars, 22490 << 16 | 0x6a25), -286693954)));
                                                    if (!guard) {
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Bootstrap that links a constant call site to the method resolved from a base-32 id.
    private static Object bootstrapCallSite(Object lookup, Object encodedId, Object type) {
        // Bootstrap in the (Object, Object, Object) -> Object shape. It receives a lookup, an id
        // string and the call site's MethodType, and returns a fixed CallSite.
        try {
            // Integer.valueOf(s, 32) reads digits 0-9 and a-v, so an id string "10" would mean 32.
            // A string that does not parse throws NumberFormatException, which is not caught here.
            // The Method from ReflectBridge.findMethod is unreflected with the caller's lookup and
            // adapted by asType to the exact call-site type. ConstantCallSite then fixes that
            // target permanently.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectBridge.findMethod(Integer.valueOf((String) encodedId, 32)))
                    .asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // Wrapping in BootstrapMethodError keeps the failure a LinkageError. Callers of
            // CallSiteLinkage.site catch it as such and cache it in their cell.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * The fast path only reads cell 0. On a miss, it links a call site of type (Object, int) ->
     * String through the decoder bootstrap and stores it, or the LinkageError, so later calls
     * never relink or retry.
     */
    private static String decodeCommandName(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                // If two threads miss at the same time, both link a site. keep's compare-and-set
                // stores only the first, both threads continue with the stored entry, and the
                // other site is dropped.
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                // The error is cached, so every later command invocation rethrows this same
                // LinkageError from get() instead of trying to link again.
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }
        try {
            // invokeExact requires the call's static type, (Object, int) returning String through
            // the cast, to match the linked target exactly. site() has already rejected any target
            // of another type.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            // pass rethrows whatever the target threw, unchanged and unwrapped, whether it is
            // checked or not. The throw keyword is there only so the compiler sees the method end.
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Caches in cell 1 a handle to a static method of this class with the (Object, Object, Object)
     * -> Object shape of bootstrapCallSite. Every decode helper passes this handle to site() as
     * its bootstrap.
     */
    private static MethodHandle decoderHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(1,
                        MethodHandles.lookup().findStatic(ChangePasswordCommand.class, "", bootstrapSignature()), null);
            } catch (ReflectiveOperationException error) {
                // Reflective lookup failures are converted by failure() into matching
                // LinkageErrors, so they are cached the same way as any other link error.
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }
        // get() rethrows a cached error here. A failed handle lookup therefore surfaces in
        // whichever decode helper needs the decoder first, and in every one after it.
        return (MethodHandle) linked.get();
    }

    /**
     * The three Objects are the lookup, the name and the MethodType that site() passes as its
     * three arguments for decode sites.
     */
    private static MethodType bootstrapSignature() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (Object, int) -> String. site() compares each decode site's target type with this value, and
     * every decode helper's invokeExact call is written to match it.
     */
    private static MethodType decodeSignature() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Same lazy-link pattern as decodeCommandName, but in cell 2. Sharing a cell between helpers
     * would hand one helper another's linked site.
     */
    private static String decodeAlias(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 3. Links through commandHandle with seven bootstrap arguments: the lookup, a name, the
     * (Object, String) -> void type, the int 1 and three strings. It then invokes the target with
     * the sender and the text and returns nothing.
     */
    private static void sendConsoleMessage(Object receiver, String message) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringConsumerSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, message);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Caches in cell 4 a static method of Account.CodeCommand with seven Object parameters. These
     * take the seven arguments that every non-decode helper passes to site().
     */
    private static MethodHandle commandHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4,
                        MethodHandles.lookup().findStatic(Account.CodeCommand.class, "", commandSignature()), null);
            } catch (ReflectiveOperationException error) {
                // ReflectiveOperationException is not a LinkageError, so failure() converts it
                // before it is cached.
                linked = CallSiteLinkage.keep(4, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Seven Objects in and Object out. invokeWithArguments in site() boxes the int flag and passes
     * the strings and MethodType as Objects to fit these parameters.
     */
    private static MethodType commandSignature() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class, Object.class, Object.class,
                Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (Object, String) -> void. Every send helper and setAccountPassword share it. The Object
     * receiver lets the same shape take a CommandSender, a ProxiedPlayer or an Account.
     */
    private static MethodType stringConsumerSignature() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 5. Decodes the text shown to senders that are not players.
     */
    private static String decodeConsoleMessage(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 6. Its flag is 0, as for every site whose first parameter is not an Object receiver;
     * sites with such a receiver pass 1. The (String) -> Account type returns the Account, or
     * null, to execute unchanged.
     */
    private static Account findAccount(String name) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", findAccountSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            return (Account) ((CallSite) linked.get()).getTarget().invokeExact(name);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * The only linked type that returns Account. execute treats a null result as a missing account
     * and stops.
     */
    private static MethodType findAccountSignature() {
        Class<?>[] parameters = {String.class};
        return MethodType.methodType(Account.class, parameters);
    }

    /**
     * Cell 7. (Object) -> String, applied to the ProxiedPlayer to get the key used for the account
     * lookup.
     */
    private static String playerName(Object player) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringGetterSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(player);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (Object) -> String, shared by playerName and storedPassword.
     */
    private static MethodType stringGetterSignature() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 8. Takes no arguments and returns a Manager, which messageNoAccount uses to turn a
     * decoded key into the reply.
     */
    private static Manager managerNoAccount() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", managerSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(8, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * No parameters and a Manager result. Every manager helper links through this type, each in
     * its own cell, so each use in execute resolves separately.
     */
    private static MethodType managerSignature() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Manager.class, parameters);
    }

    /**
     * Cell 9. Delivers the no-account text to the player.
     */
    private static void sendNoAccount(Object receiver, String message) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringConsumerSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, message);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 10. (Object, String) -> String, mapping a Manager and a decoded key to reply text.
     */
    private static String messageNoAccount(Object manager, String key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringFunctionSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (Object, String) -> String, used by every message lookup and by hashOldPassword.
     */
    private static MethodType stringFunctionSignature() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 11. Yields the key that messageNoAccount looks up.
     */
    private static String decodeNoAccountKey(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 12. The Manager whose message lookup produces the usage reply.
     */
    private static Manager managerUsage() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", managerSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(12, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 13. Sends the usage reply when fewer than two words were given.
     */
    private static void sendUsage(Object receiver, String message) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringConsumerSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(13, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, message);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 14. Turns the usage key from cell 15 into text.
     */
    private static String messageUsage(Object manager, String key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringFunctionSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 15. Decodes the usage message key.
     */
    private static String decodeUsageKey(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(15, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 16. Reads from the account the String that the hashed old password must equal.
     */
    private static String storedPassword(Object account) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringGetterSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(16, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(account);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 17. (Object) -> HashManager; converts the Manager from cell 18 into the HashManager
     * handed to hashOldPassword.
     */
    private static HashManager hashManagerOf(Object manager) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(17,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", hashManagerSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(17, null, error);
            }
        }
        try {
            return (HashManager) ((CallSite) linked.get()).getTarget().invokeExact(manager);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (Object) -> HashManager, used only by hashManagerOf.
     */
    private static MethodType hashManagerSignature() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(HashManager.class, parameters);
    }

    /**
     * Cell 18. Supplies the Manager that hashManagerOf reads the HashManager from.
     */
    private static Manager managerForHash() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", managerSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(18, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 19. (Object, CharSequence, CharSequence) -> String, the shape of String.replace with
     * the text as receiver. It takes the raw first word.
     */
    private static String replaceInOldPassword(Object text, CharSequence target, CharSequence replacement) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(19,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", replaceSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(19, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Every replace helper shares this type. The CharSequence parameters let the decoded String
     * target and replacement pass straight through.
     */
    private static MethodType replaceSignature() {
        Class<?>[] parameters = {Object.class, CharSequence.class, CharSequence.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 20. Supplies the target searched for in the first pass over the old password.
     */
    private static String decodeOldPasswordTarget(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(20, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 21. Supplies the replacement used in that first pass.
     */
    private static String decodeOldPasswordReplacement(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(21);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(21, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(21, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 22. (Object, Object) -> boolean. execute sends the wrong-password reply when this
     * returns false.
     */
    private static boolean passwordsEqual(Object first, Object second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(22);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(22,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", biPredicateSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(22, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (Object, Object) -> boolean, used only by passwordsEqual.
     */
    private static MethodType biPredicateSignature() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Cell 23. Takes the HashManager and the twice-transformed old password and returns a String,
     * which is compared with the stored value.
     */
    private static String hashOldPassword(Object hashManager, String password) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(23);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(23,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringFunctionSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(hashManager, password);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 24. The second replace pass over the old password, applied to the output of cell 19.
     */
    private static String replaceInOldPasswordHashInput(Object text, CharSequence target, CharSequence replacement) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(24);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(24,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", replaceSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(24, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 25. Target for the second old-password pass.
     */
    private static String decodeHashInputTarget(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(25);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(25, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(25, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 26. Replacement for the second old-password pass.
     */
    private static String decodeHashInputReplacement(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(26);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(26, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 27. The Manager used to build the wrong-password reply.
     */
    private static Manager managerWrongPassword() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(27);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(27,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", managerSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(27, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 28. Sends the wrong-password reply.
     */
    private static void sendWrongPassword(Object receiver, String message) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(28);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(28,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringConsumerSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(28, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, message);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 29. Turns the wrong-password key from cell 30 into text.
     */
    private static String messageWrongPassword(Object manager, String key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(29);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(29,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringFunctionSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(29, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 30. Decodes the wrong-password message key.
     */
    private static String decodeWrongPasswordKey(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(30);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(30, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(30, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 31. First replace pass over the new password before its length is checked against the
     * minimum.
     */
    private static String replaceForMinCheck(Object text, CharSequence target, CharSequence replacement) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(31);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(31,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", replaceSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 32. Target for that first minimum-check pass.
     */
    private static String decodeMinCheckTarget(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(32);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(32, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(32, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 33. Replacement for that first minimum-check pass.
     */
    private static String decodeMinCheckReplacement(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(33);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(33, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(33, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 34. (Object) -> int; its result is compared with the configured minimum. The trailing
     * strings sit on one line but belong to the same seven-argument bootstrap call.
     */
    private static int minCheckLength(Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(34);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(34,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", intGetterSignature(), 1,
                        "",
                        "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(34, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(text);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (Object) -> int, shared by minCheckLength and maxCheckLength.
     */
    private static MethodType intGetterSignature() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Cell 35. Second pass over the new password; its output is what gets measured for the
     * minimum.
     */
    private static String replaceMeasuredForMin(Object text, CharSequence target, CharSequence replacement) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(35);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(35,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", replaceSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(35, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 36. Target for the second minimum-check pass.
     */
    private static String decodeMinMeasuredTarget(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(36);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(36, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(36, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 37. Replacement for the second minimum-check pass.
     */
    private static String decodeMinMeasuredReplacement(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(37);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(37, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 38. (Object) -> Configuration, the BungeeCord config type, obtained from the Manager of
     * cell 39.
     */
    private static Configuration configurationForMin(Object manager) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(38);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(38,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", configurationSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(38, null, error);
            }
        }
        try {
            return (Configuration) ((CallSite) linked.get()).getTarget().invokeExact(manager);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (Object) -> Configuration, shared by the configuration helpers for the minimum, the maximum
     * and both limit displays.
     */
    private static MethodType configurationSignature() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Configuration.class, parameters);
    }

    /**
     * Cell 39. Supplies the Manager whose Configuration holds the minimum length.
     */
    private static Manager managerForMinLength() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(39);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(39,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", managerSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(39, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 40. (Object, String) -> int, the shape of Configuration.getInt(String) with the
     * configuration as receiver. It reads the minimum at the path decoded in cell 41.
     */
    private static int configIntMinLength(Object configuration, String path) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(40);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(40,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", getIntSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(40, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(configuration, path);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (Object, String) -> int, shared by all four configInt helpers.
     */
    private static MethodType getIntSignature() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Cell 41. Decodes the configuration path of the minimum.
     */
    private static String decodeMinLengthKey(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(41);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(41, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(41, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 42. The Manager used to build the too-short reply.
     */
    private static Manager managerTooShort() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(42);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(42,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", managerSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(42, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 43. Returns the too-short template, which still contains the placeholder.
     */
    private static String messageTooShort(Object manager, String key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(43);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(43,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringFunctionSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(43, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 44. Decodes the too-short message key.
     */
    private static String decodeTooShortKey(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(44);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(44, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(44, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 45. Decodes the substring that replaceTooShortPlaceholder searches for in the template.
     */
    private static String decodeTooShortPlaceholder(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(45);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(45, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(45, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 46. Configuration from which the displayed minimum is read.
     */
    private static Configuration configurationTooShort(Object manager) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(46);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(46,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", configurationSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(46, null, error);
            }
        }
        try {
            return (Configuration) ((CallSite) linked.get()).getTarget().invokeExact(manager);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 47. Manager for that separate display lookup.
     */
    private static Manager managerTooShortConfig() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(47);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(47,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", managerSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(47, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 48. Sends the finished too-short reply.
     */
    private static void sendTooShort(Object receiver, String message) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(48);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(48,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringConsumerSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(48, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, message);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 49. Puts the limit's text in the template where the placeholder was. If the placeholder
     * does not occur, the template is sent unchanged.
     */
    private static String replaceTooShortPlaceholder(Object text, CharSequence target, CharSequence replacement) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(49);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(49,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", replaceSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(49, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 50. (int) -> String with flag 0. The primitive int goes to invokeExact unboxed,
     * matching intToTextSignature exactly.
     */
    private static String intToTextTooShort(int value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(50);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(50,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", intToTextSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(50, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (int) -> String, shared by both helpers that turn a limit into text.
     */
    private static MethodType intToTextSignature() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 51. Reads the minimum shown in the too-short reply.
     */
    private static int configIntTooShort(Object configuration, String path) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(51);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(51,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", getIntSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(51, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(configuration, path);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 52. Decodes the path for that displayed minimum.
     */
    private static String decodeTooShortLimitKey(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(52);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(52, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(52, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 53. First replace pass over the new password for the maximum check.
     */
    private static String replaceForMaxCheck(Object text, CharSequence target, CharSequence replacement) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(53);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(53,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", replaceSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(53, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 54. Target for that first maximum-check pass.
     */
    private static String decodeMaxCheckTarget(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(54);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(54, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(54, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 55. Replacement for that first maximum-check pass.
     */
    private static String decodeMaxCheckReplacement(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(55);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(55, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(55, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 56. Measures the transformed text that is compared with the maximum.
     */
    private static int maxCheckLength(Object text) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(56);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(56,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", intGetterSignature(), 1,
                        "",
                        "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(56, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(text);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 57. Second pass; its output is what gets measured for the maximum.
     */
    private static String replaceMeasuredForMax(Object text, CharSequence target, CharSequence replacement) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(57);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(57,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", replaceSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(57, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 58. Target for the second maximum-check pass.
     */
    private static String decodeMaxMeasuredTarget(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(58);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(58, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(58, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 59. Replacement for the second maximum-check pass.
     */
    private static String decodeMaxMeasuredReplacement(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(59);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(59, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(59, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 60. Configuration holding the maximum length.
     */
    private static Configuration configurationForMax(Object manager) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(60);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(60,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", configurationSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(60, null, error);
            }
        }
        try {
            return (Configuration) ((CallSite) linked.get()).getTarget().invokeExact(manager);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 61. Manager from which that Configuration is obtained.
     */
    private static Manager managerForMaxLength() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(61);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(61,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", managerSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(61, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 62. Reads the maximum compared in execute.
     */
    private static int configIntMaxLength(Object configuration, String path) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(62);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(62,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", getIntSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(62, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(configuration, path);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 63. Decodes the configuration path of the maximum.
     */
    private static String decodeMaxLengthKey(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(63);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(63, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(63, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 64. Manager for the too-long reply.
     */
    private static Manager managerTooLong() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(64);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(64,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", managerSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(64, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 65. Returns the too-long template with its placeholder still in place.
     */
    private static String messageTooLong(Object manager, String key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(65);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(65,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringFunctionSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(65, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 66. Decodes the too-long message key.
     */
    private static String decodeTooLongKey(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(66);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(66, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(66, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 67. Decodes the placeholder searched for in the too-long template.
     */
    private static String decodeTooLongPlaceholder(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(67);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(67, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(67, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 68. Configuration from which the displayed maximum is read.
     */
    private static Configuration configurationTooLong(Object manager) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(68);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(68,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", configurationSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(68, null, error);
            }
        }
        try {
            return (Configuration) ((CallSite) linked.get()).getTarget().invokeExact(manager);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 69. Manager for that display lookup.
     */
    private static Manager managerTooLongConfig() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(69);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(69,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", managerSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(69, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 70. Sends the finished too-long reply.
     */
    private static void sendTooLong(Object receiver, String message) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(70);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(70,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringConsumerSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(70, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, message);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 71. Replaces the too-long placeholder with the limit's text.
     */
    private static String replaceTooLongPlaceholder(Object text, CharSequence target, CharSequence replacement) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(71);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(71,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", replaceSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(71, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 72. Turns the displayed maximum into text.
     */
    private static String intToTextTooLong(int value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(72);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(72,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", intToTextSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(72, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 73. Reads the maximum shown in the too-long reply.
     */
    private static int configIntTooLong(Object configuration, String path) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(73);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(73,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", getIntSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(73, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(configuration, path);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 74. Decodes the path for that displayed maximum.
     */
    private static String decodeTooLongLimitKey(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(74);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(74, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(74, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 75. Manager passed as the first argument of checkPassword.
     */
    private static Manager managerForCheck() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(75);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(75,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", managerSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(75, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 76. Decodes the name string that checkPassword receives as its second argument.
     */
    private static String decodeCheckName(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(76);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(76, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(76, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 77. First replace pass over the new password before checkPassword.
     */
    private static String replaceForCheck(Object text, CharSequence target, CharSequence replacement) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(77);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(77,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", replaceSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(77, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 78. Target for that pass.
     */
    private static String decodeCheckTarget(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(78);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(78, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(78, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 79. Replacement for that pass.
     */
    private static String decodeCheckReplacement(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(79);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(79, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(79, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 80. (Object, String, String) -> boolean. A true result makes execute send the rejected
     * reply instead of storing.
     */
    private static boolean checkPassword(Object manager, String name, String password) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(80);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(80,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", passwordCheckSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(80, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(manager, name, password);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * The only three-parameter type that returns boolean, used only by checkPassword.
     */
    private static MethodType passwordCheckSignature() {
        Class<?>[] parameters = {Object.class, String.class, String.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Cell 81. Second pass; its output is the third argument of checkPassword.
     */
    private static String replaceCheckInput(Object text, CharSequence target, CharSequence replacement) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(81);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(81,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", replaceSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(81, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 82. Target for the second check pass.
     */
    private static String decodeCheckInputTarget(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(82);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(82, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(82, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 83. Replacement for the second check pass.
     */
    private static String decodeCheckInputReplacement(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(83);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(83, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(83, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 84. Manager for the rejected reply.
     */
    private static Manager managerRejected() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(84);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(84,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", managerSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(84, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 85. Sends the rejected reply.
     */
    private static void sendRejected(Object receiver, String message) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(85);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(85,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringConsumerSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(85, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, message);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 86. Turns the rejected key from cell 87 into text.
     */
    private static String messageRejected(Object manager, String key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(86);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(86,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringFunctionSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(86, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 87. Decodes the rejected message key.
     */
    private static String decodeRejectedKey(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(87);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(87, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(87, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 88. First replace pass over the value that will be stored.
     */
    private static String replaceForNewPassword(Object text, CharSequence target, CharSequence replacement) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(88);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(88,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", replaceSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(88, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 89. Target for that pass.
     */
    private static String decodeNewPasswordTarget(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(89);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(89, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(89, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 90. Replacement for that pass.
     */
    private static String decodeNewPasswordReplacement(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(90);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(90, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(90, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 91. (Object, String) -> void with the Account as receiver. It is the only step in
     * execute that changes the account.
     */
    private static void setAccountPassword(Object account, String password) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(91);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(91,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringConsumerSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(91, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(account, password);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 92. Second pass; its output is what setAccountPassword stores.
     */
    private static String replaceStoredInput(Object text, CharSequence target, CharSequence replacement) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(92);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(92,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", replaceSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(92, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, target, replacement);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 93. Target for the second storage pass.
     */
    private static String decodeStoredTarget(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(93);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(93, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(93, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 94. Replacement for the second storage pass.
     */
    private static String decodeStoredReplacement(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(94);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(94, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(94, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 95. Manager for the confirmation reply.
     */
    private static Manager managerChanged() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(95);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(95,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", managerSignature(), 0,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(95, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 96. Sends the confirmation after the store.
     */
    private static void sendChanged(Object receiver, String message) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(96);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(96,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringConsumerSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(96, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, message);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 97. Turns the confirmation key from cell 98 into text.
     */
    private static String messageChanged(Object manager, String key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(97);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(97,
                        CallSiteLinkage.site(commandHandle(), MethodHandles.lookup(),
                        "", stringFunctionSignature(), 1,
                        "",
                        "",
                        ""),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(97, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Cell 98, the highest index. Decodes the confirmation message key.
     */
    private static String decodeChangedKey(Object encoded, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(98);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(98, CallSiteLinkage.site(decoderHandle(), MethodHandles.lookup(), "", decodeSignature()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(98, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(encoded, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    // Lazily links call sites and caches them, or the linkage error, per slot.
    private static final class CallSiteLinkage {
        /**
         * 99 cells, indexed 0 to 98, one per helper above. A new helper needs an unused index and
         * a larger array. Reusing an index would give one helper another's call site, and its
         * invokeExact would then fail on the type mismatch.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(99);
        /**
         * Holds the linked CallSite or MethodHandle. Callers always pass either a value with a
         * null error or a null value with an error.
         */
        final Object value;
        final LinkageError error;

        /**
         * Entries are immutable once built, so a cell's content can be read without locking.
         */
        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet succeeds only on an empty cell, so the first entry stored is permanent.
         * Reading the cell back returns that winner even when this call lost the race.
         */
        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        /**
         * Rethrows the cached error on every call. A failed link therefore keeps failing the same
         * way for the life of the class and is never retried.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * For every caller, arguments[0] is the lookup and arguments[2] is the expected
         * MethodType. The bootstrap's result must be a CallSite whose target type equals that
         * MethodType.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                // invokeWithArguments spreads the array over the bootstrap's parameters, boxing as
                // needed: three for decode sites, seven for command sites.
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // Comparing against arguments[2] catches a target of the wrong type at link time,
                // before any invokeExact in a caller could fail on it.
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
         * Turns a reflective lookup failure into a LinkageError so it fits the cache. A
         * LinkageError cause is returned as it is.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            // Falls back to IncompatibleClassChangeError, for example for ClassNotFoundException.
            // The three checks below test separate exception types, so at most one of them
            // replaces this default.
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
            // The new error's cause is the original cause when there is one, otherwise the
            // reflective exception itself, so the trace still shows where the lookup failed.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        /**
         * Erasure turns the cast to T into a cast to Throwable, so the original throwable, checked
         * or unchecked, is rethrown as it is. No RuntimeException is ever returned; the return
         * type only lets callers write throw pass(...).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
