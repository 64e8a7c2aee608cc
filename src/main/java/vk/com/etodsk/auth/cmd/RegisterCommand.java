/*
 * Handles a proxy command that registers a player from two arguments. It refuses a sender that is
 * not a ProxiedPlayer, a player for whom findAccount returns an Account, fewer than two arguments,
 * a pair that passwordsMatch rejects, a first argument whose processed length falls outside two
 * configured bounds, and one that hashMatches accepts. Otherwise it creates an Account, stores it,
 * connects and tracks the player, and sends a welcome. Every text and outside call goes through a
 * static helper that links a CallSite on first use and caches it, or its LinkageError, in one
 * fixed slot of CallSiteLinkage.cells. A flag read from ReflectBridge at the start turns the whole
 * command off when true.
 */
package vk.com.etodsk.auth.cmd;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.ConcurrentHashMap;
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
 * Registers under the name from commandName and the single alias from commandAliases, with a null
 * permission, which BungeeCord's Command treats as no permission check. Neither name is kept in a
 * field of this class; both are handed to the superclass once, at construction.
 */
public class RegisterCommand extends Command {

    /**
     * Java evaluates the arguments to super before the Command constructor runs, so commandName
     * and then commandAliases execute first, and an exception from either one means no
     * RegisterCommand is ever built or registered.
     */
    public RegisterCommand() {
        super(commandName(), null, commandAliases());
    }

    /**
     * Produces the command name by passing StringDecryptor output and an int through decodeName,
     * whose linked site lives in slot 0 of CallSiteLinkage.cells.
     */
    private static String commandName() {
        ((Boolean) ReflectBridge.getStatic(2106244415)).booleanValue();
        char[] nameChars = "".toCharArray();
        nameChars[1] ^= 0x43ae;
        // The second decryptString argument packs two 16-bit halves into one int: the first number
        // shifted left by 16 forms the high half and the hex constant is ORed into the low half.
        // Every decryptString call in this class builds its key the same way.
        return decodeName(StringDecryptor.decryptString(nameChars, 12699 << 16 | 0x58ba), -1083601129);
    }

    /**
     * Builds the alias array passed as the varargs tail of the Command constructor.
     */
    private static String[] commandAliases() {
        // 1738949126 and 1738949127 differ only in their lowest bit, so their XOR is 1 and the
        // array has room for exactly one alias.
        String[] aliases = new String[(int) ((long) 1738949126 ^ 1738949127)];
        char[] aliasChars = "".toCharArray();
        aliasChars[2] ^= 0xa2c;
        // A number XORed with itself is 0, so the one alias fills index 0. decodeUsage caches its
        // site in slot 2, apart from decodeName's slot 0, so the name and the alias link
        // independently.
        aliases[(int) ((long) 1589240051 ^ 1589240051)] = decodeUsage(StringDecryptor.decryptString(aliasChars, 9174 << 16 | 0x7dfc), -2098756989);
        return aliases;
    }

    /**
     * Walks a fixed chain of checks and stops at the first that applies, sending one message for
     * it; only a sender who passes every check gets an account. Each message is built the same
     * way: StringDecryptor output and an int go through a decode helper, the resulting text and a
     * Manager from a getter go through a format helper, and the formatted text goes to a send
     * helper together with the player. An exception from any linked target leaves the method at
     * once through CallSiteLinkage.pass.
     */
    @Override
    public void execute(CommandSender sender, String[] args) {
        // Flag read once; every step below is skipped while it is set.
        boolean guard = (Boolean) ReflectBridge.getStatic(2106244415);
        // guard is a local that never changes after it is read. When it is false every nested
        // !guard test below is true and every if (guard) return is skipped, so those tests never
        // change which branch runs; when it is true the method returns with no message at all.
        if (!guard) {
            // Only a ProxiedPlayer can register. Any other CommandSender, such as the proxy
            // console, takes this branch instead.
            if (!(sender instanceof ProxiedPlayer) && !guard) {
                if (!guard) {
                    char[] chars = "".toCharArray();
                    chars[15] ^= 0x272;
                    // The sender gets one message through sendStatusMessage, with its text from
                    // decodeMessage (slot 5), and nothing else happens for it.
                    sendStatusMessage(sender, decodeMessage(StringDecryptor.decryptString(chars, 8807 << 16 | 0x4042), -184500258));
                    if (!guard) {
                        return;
                    }
                }
            } else if (!guard) {
                // The cast cannot fail, because the instanceof test above sent every other sender
                // down the first branch.
                ProxiedPlayer player = (ProxiedPlayer) sender;
                if (!guard) {
                    // The lookup key is whatever getPlayerName (slot 7) returns for the player.
                    // findAccount takes only that String and is linked with flag 0.
                    Account account = findAccount(getPlayerName(player));
                    if (!guard) {
                        // A non-null result stops registration here. The player gets the text from
                        // formatManagerMessage and no account is created or changed.
                        if (account != null) {
                            if (!guard) {
                                // Each message branch asks its own getter for a Manager. The
                                // getters differ only in their name string and slot, so each links
                                // on its own first use.
                                Manager manager = getRegisterManager();
                                char[] chars = "".toCharArray();
                                chars[8] ^= 0x52eb;
                                sendRegisteredMessage(player, formatManagerMessage(manager, decodeKey(StringDecryptor.decryptString(chars, 7061 << 16 | 0x285d), 224798634)));
                                if (!guard) {
                                    return;
                                }
                            }
                        } else if (!guard) {
                            // The bound is -1869819427 ^ -1869819425. These are the bitwise
                            // complements of 1869819426 and 1869819424, and a complement pair XORs
                            // like the originals, which differ only in bit 1, so the bound is 2.
                            // Zero or one argument gets the usage text.
                            if (args.length < (int) ((long) -1869819427 ^ -1869819425) && !guard) {
                                if (!guard) {
                                    Manager manager = getUsageManager();
                                    char[] chars = "".toCharArray();
                                    chars[9] ^= 0x68c1;
                                    // The usage text passes through formatLoginMessage with
                                    // getUsageManager's Manager and reaches the player through
                                    // sendUsageMessage. The method ends after it.
                                    sendUsageMessage(player, formatLoginMessage(manager, decodeArgsMessage(StringDecryptor.decryptString(chars, 25896 << 16 | 0x7cb8), 1260454875)));
                                    if (!guard) {
                                        return;
                                    }
                                }
                            } else if (!guard) {
                                // The two indices are 0 (a number XOR itself) and 1 (two numbers
                                // that differ in the last bit), so args[0] and args[1] are
                                // compared. Arguments after the second are never read. A false
                                // result from passwordsMatch sends the mismatch text.
                                if (!passwordsMatch(args[(int) ((long) -705290089 ^ -705290089)], args[(int) ((long) 1192517693 ^ 1192517692)]) && !guard) {
                                    if (!guard) {
                                        Manager manager = getConfigManager();
                                        char[] chars = "".toCharArray();
                                        chars[15] ^= 0x4031;
                                        // The mismatch text uses getConfigManager's Manager (slot
                                        // 17) and formatPasswordMessage (slot 19), and
                                        // sendMismatchMessage delivers it.
                                        sendMismatchMessage(player, formatPasswordMessage(manager, decodePasswordMessage(StringDecryptor.decryptString(chars, 2548 << 16 | 0x119a), -1983711321)));
                                        if (!guard) {
                                            return;
                                        }
                                    }
                                } else if (!guard) {
                                    // From here on only args[0] is used: for the length checks,
                                    // the hash check and the new account. args[1] mattered only
                                    // for the comparison above.
                                    String password = args[(int) ((long) -1420428419 ^ -1420428419)];
                                    char[] targetChars = "".toCharArray();
                                    targetChars[0] ^= 0x5023;
                                    // args[0] passes through stripMinCheckFirst and then
                                    // stripMinCheckSecond, each with strings from decode helpers,
                                    // and the length is taken of that result, not of the raw
                                    // argument. So the counted length is whatever remains after
                                    // those two calls.
                                    String stripped = stripMinCheckFirst(password, decodeMinCheckTarget(StringDecryptor.decryptString(targetChars, 5565 << 16 | 0x39a9), -1436167905),
                                            decodeMinCheckReplacement("", -942043911));
                                    char[] secondTargetChars = "".toCharArray();
                                    secondTargetChars[0] ^= 0x5786;
                                    // passwordLength is linked with intType, so the count comes
                                    // back as a primitive int with no boxing.
                                    int length = passwordLength(stripMinCheckSecond(stripped, decodeMinCheckSecondTarget(StringDecryptor.decryptString(secondTargetChars, 5375 << 16 | 0x3869), -1585955761),
                                            decodeMinCheckSecondReplacement("", -1560870040)));
                                    // The lower bound comes from getMinLengthConfiguration applied
                                    // to getMinLengthConfigManager's Manager. Both calls run on
                                    // every command, so the Configuration they return is never
                                    // held between runs.
                                    Configuration configuration = getMinLengthConfiguration(getMinLengthConfigManager());
                                    char[] keyChars = "".toCharArray();
                                    keyChars[3] ^= 0x49d2;
                                    // Only a length strictly below the value from getMinLength
                                    // fails. Example: with a bound of 6, a processed length of 5
                                    // gets the too-short text and a length of 6 goes on to the
                                    // upper-bound check.
                                    if (length < getMinLength(configuration, decodeConfigKey(StringDecryptor.decryptString(keyChars, 12223 << 16 | 0x778), -388728124))
                                            && !guard) {
                                        if (!guard) {
                                            Manager manager = getSessionManager();
                                            char[] messageChars = "".toCharArray();
                                            messageChars[21] ^= 0xa23;
                                            // The too-short text is built by formatSessionText
                                            // (slot 33) from getSessionManager's Manager and the
                                            // decodeSessionKey output.
                                            String message = formatSessionText(manager, decodeSessionKey(StringDecryptor.decryptString(messageChars, 16697 << 16 | 0x6009), 641531541));
                                            char[] placeholderChars = "".toCharArray();
                                            placeholderChars[11] ^= 0x6f12;
                                            // placeholder is a second decoded string.
                                            // replaceMinPlaceholder gets the message, this
                                            // placeholder and the configured number as text, in
                                            // that order.
                                            String placeholder = decodeSessionPrefix(StringDecryptor.decryptString(placeholderChars, 2365 << 16 | 0x7800), -2144090481);
                                            // The number shown is read again through a separate
                                            // chain: getLengthConfiguration on
                                            // getLengthConfigManager's Manager, with the key from
                                            // decodeLengthKey. It is not reused from the
                                            // comparison above, so the shown value and the
                                            // compared bound come from two separate reads.
                                            Configuration lengthConfiguration = getLengthConfiguration(getLengthConfigManager());
                                            char[] lengthKeyChars = "".toCharArray();
                                            lengthKeyChars[10] ^= 0x36db;
                                            // toStringInt turns the configured int into a String
                                            // through its own site (slot 40), so it can go to
                                            // replaceMinPlaceholder as a CharSequence.
                                            sendTooShortMessage(player,
                                                    replaceMinPlaceholder(message, placeholder,
                                                    toStringInt(getLengthConfig(lengthConfiguration,
                                                    decodeLengthKey(StringDecryptor.decryptString(lengthKeyChars, 11006 << 16 | 0x28fa), 930966319)))));
                                            if (!guard) {
                                                return;
                                            }
                                        }
                                    } else if (!guard) {
                                        // The upper-bound check repeats the lower-bound steps on
                                        // args[0] with its own helpers and slots. The two counts
                                        // are worked out separately, even though both start from
                                        // the same argument.
                                        String maxPassword = args[(int) ((long) 1594287620 ^ 1594287620)];
                                        char[] maxTargetChars = "".toCharArray();
                                        maxTargetChars[0] ^= 0x2132;
                                        String maxStripped = stripMaxCheckFirst(maxPassword, decodeMaxCheckTarget(StringDecryptor.decryptString(maxTargetChars, 24021 << 16 | 0x15bb), -1739674968),
                                                decodeMaxCheckReplacement("", -368772495));
                                        char[] maxSecondTargetChars = "".toCharArray();
                                        maxSecondTargetChars[0] ^= 0x4ee4;
                                        int maxLength = passwordLengthForMax(stripMaxCheckSecond(maxStripped, decodeMaxCheckSecondTarget(StringDecryptor.decryptString(maxSecondTargetChars, 783 << 16 | 0x57c), -926373283),
                                                decodeMaxCheckSecondReplacement("", 1592710554)));
                                        // The upper-bound Configuration comes from
                                        // getMaxConfiguration (slot 50) applied to getManager's
                                        // Manager (slot 51).
                                        Configuration maxConfiguration = getMaxConfiguration(getManager());
                                        char[] maxKeyChars = "".toCharArray();
                                        maxKeyChars[18] ^= 0x1bb0;
                                        // Only a length strictly above the configured maximum
                                        // fails. Example: with a maximum of 16, a length of 16
                                        // passes to the hash step and 17 gets the too-long text. A
                                        // length equal to either bound is always accepted.
                                        if (maxLength > getMaxLength(maxConfiguration,
                                                decodeMaxKey(StringDecryptor.decryptString(maxKeyChars, 14126 << 16 | 0x668b), 1760456849)) && !guard) {
                                            if (!guard) {
                                                Manager manager = getTooLongManager();
                                                char[] messageChars = "".toCharArray();
                                                messageChars[14] ^= 0x12c2;
                                                String message = formatMaxText(manager, decodeMaxText(StringDecryptor.decryptString(messageChars, 26088 << 16 | 0x1ac8), 1315451129));
                                                char[] placeholderChars = "".toCharArray();
                                                placeholderChars[9] ^= 0x75fa;
                                                String placeholder = decodeMaxPrefix(StringDecryptor.decryptString(placeholderChars, 27516 << 16 | 0x66bd), 16318993);
                                                // As in the too-short branch, the number in the text
                                                // comes from a second read, here readMaxLength on
                                                // getMaxLengthConfiguration(getMaxLengthConfigManager()),
                                                // turned into text by maxLengthToString.
                                                Configuration lengthConfiguration = getMaxLengthConfiguration(getMaxLengthConfigManager());
                                                char[] lengthKeyChars = "".toCharArray();
                                                lengthKeyChars[15] ^= 0x780a;
                                                sendTooLongMessage(player,
                                                        replaceMaxPlaceholder(message, placeholder,
                                                        maxLengthToString(readMaxLength(lengthConfiguration,
                                                        decodeMaxLengthKey(StringDecryptor.decryptString(lengthKeyChars, 4467 << 16 | 0x12eb), -1349839166)))));
                                                if (!guard) {
                                                    return;
                                                }
                                            }
                                        } else if (!guard) {
                                            // getPasswordCheckManager's Manager becomes the
                                            // receiver of hashMatches below.
                                            Manager manager = getPasswordCheckManager();
                                            char[] hashKeyChars = "".toCharArray();
                                            hashKeyChars[77] ^= 0x7b7f;
                                            String hashKey = decodeHashKey(StringDecryptor.decryptString(hashKeyChars, 2128 << 16 | 0x62c7), -1487658282);
                                            // args[0] is prepared a third time for this check,
                                            // through replaceCheckedFirst and then joinHashParts,
                                            // each with its own decoded strings.
                                            String checkedPassword = args[(int) ((long) 1030776904 ^ 1030776904)];
                                            char[] checkedTargetChars = "".toCharArray();
                                            checkedTargetChars[0] ^= 0x7117;
                                            String checked = replaceCheckedFirst(checkedPassword, decodeCheckedFirstTarget(StringDecryptor.decryptString(checkedTargetChars, 844 << 16 | 0x67f9), 635521341),
                                                    decodeCheckedFirstReplacement("", 309404842));
                                            char[] checkedSecondChars = "".toCharArray();
                                            checkedSecondChars[0] ^= 0x4cc3;
                                            // hashMatches gets the Manager, the decoded key string
                                            // and the prepared argument. A true result sends the
                                            // rejected text and stops before any account exists;
                                            // only a false result leads to account creation.
                                            if (hashMatches(manager, hashKey,
                                                    joinHashParts(checked, decodeCheckedTarget(StringDecryptor.decryptString(checkedSecondChars, 12150 << 16 | 0x2917), 789838249),
                                                    decodeCheckedReplacement("", -34761457))) && !guard) {
                                                if (!guard) {
                                                    // The rejected text uses getRejectedPasswordManager
                                                    // (slot 74), formatHashPassword (slot 76) and
                                                    // decodeHashFormat (slot 77).
                                                    Manager rejectedManager = getRejectedPasswordManager();
                                                    char[] messageChars = "".toCharArray();
                                                    messageChars[10] ^= 0x53f4;
                                                    sendRejectedMessage(player,
                                                            formatHashPassword(rejectedManager,
                                                            decodeHashFormat(StringDecryptor.decryptString(messageChars, 4468 << 16 | 0x260a), -1050928385)));
                                                    if (!guard) {
                                                        return;
                                                    }
                                                }
                                            } else if (!guard) {
                                                // The new account's name comes from
                                                // getPlayerNameForHash (slot 78), a site linked
                                                // separately from the getPlayerName used for the
                                                // lookup, although both take the player and return a
                                                // String.
                                                String playerName = getPlayerNameForHash(player);
                                                // getHashManager (slot 79) takes getHashingManager's
                                                // Manager and returns the HashManager that
                                                // formatAccountText uses as its receiver.
                                                HashManager hashManager = getHashManager(getHashingManager());
                                                String raw = args[(int) ((long) -1979932578 ^ -1979932578)];
                                                char[] accountTargetChars = "".toCharArray();
                                                accountTargetChars[0] ^= 0x60ba;
                                                // args[0] passes through prepareAccountPassword and
                                                // then joinAccountParts. Their result goes to
                                                // formatAccountText with the HashManager, and that
                                                // output becomes createAccount's second argument.
                                                String prepared = prepareAccountPassword(raw,
                                                        decodeAccountFirstTarget(StringDecryptor.decryptString(accountTargetChars, 31024 << 16 | 0x6989), 1724186030),
                                                        decodeAccountFirstReplacement("", -1914097766));
                                                char[] accountSecondChars = "".toCharArray();
                                                accountSecondChars[0] ^= 0x61d1;
                                                // createAccount gets the name, that string,
                                                // boxedValue(-643484424 ^ 643484423) and a boolean.
                                                // -643484424 is the complement of 643484423, and a
                                                // value XOR its complement has every bit set, so the
                                                // int is -1. 1794142481 and 1794142480 differ in the
                                                // last bit, so the XOR is 1 and the boolean is true.
                                                Account newAccount = createAccount(playerName,
                                                        formatAccountText(hashManager,
                                                        joinAccountParts(prepared, decodeAccountSecondTarget(StringDecryptor.decryptString(accountSecondChars, 28478 << 16 | 0x70a8), 235988390),
                                                        decodeAccountSecondReplacement("", 400572838))),
                                                        boxedValue((int) ((long) -643484424 ^ 643484423)),
                                                        (int) ((long) 1794142481 ^ 1794142480) != 0);
                                                if (!guard) {
                                                    // storeAccount runs before connectPlayer,
                                                    // trackPlayer and the welcome. If a later site
                                                    // throws, the exception leaves execute and the
                                                    // remaining steps are skipped; nothing here undoes
                                                    // the store call.
                                                    storeAccount(getAccountStore(getAccountManager()), newAccount);
                                                    if (!guard) {
                                                        // connectPlayer gets getServerManager's Manager, the
                                                        // player and a value read from ReflectBridge. The
                                                        // cast to Manager.ServerType throws
                                                        // ClassCastException if that value has another type.
                                                        connectPlayer(getServerManager(), player, (Manager.ServerType) ReflectBridge.getStatic(902610333));
                                                        if (!guard) {
                                                            // The raw ConcurrentHashMap cast checks only the
                                                            // class, not the key or value types. trackPlayer
                                                            // gets the map and the player as plain Objects, and
                                                            // its Object result is discarded.
                                                            trackPlayer((ConcurrentHashMap) ReflectBridge.getStatic(-1051345506), player);
                                                            if (!guard) {
                                                                Manager welcomeManager = getWelcomeManager();
                                                                char[] welcomeChars = "".toCharArray();
                                                                welcomeChars[10] ^= 0x2e6f;
                                                                // The welcome goes out only after the store, connect
                                                                // and track calls have all returned normally.
                                                                sendWelcome(player,
                                                                        formatWelcome(welcomeManager,
                                                                        decodeWelcome(StringDecryptor.decryptString(welcomeChars, 22625 << 16 | 0x6db5),
                                                                        -58916885)));
                                                                if (!guard) {
                                                                    // After the welcome, one more message is sent only
                                                                    // when isLoggedIn is true for getSessionState's
                                                                    // Manager and isAccountLocked is false for the new
                                                                    // Account. Otherwise the welcome is the last
                                                                    // message.
                                                                    if (isLoggedIn(getSessionState()) && !guard) {
                                                                        if (guard) {
                                                                            return;
                                                                        }
                                                                        if (!isAccountLocked(newAccount) && !guard) {
                                                                            if (guard) {
                                                                                return;
                                                                            }
                                                                            // The extra text uses getLockManager (slot 103),
                                                                            // formatLockMessage (slot 105) and decodeLockMessage
                                                                            // (slot 106), and sendLockMessage delivers it.
                                                                            Manager lockManager = getLockManager();
                                                                            char[] lockChars = "".toCharArray();
                                                                            lockChars[9] ^= 0x30be;
                                                                            sendLockMessage(player,
                                                                                    formatLockMessage(lockManager,
                                                                                    decodeLockMessage(StringDecryptor.decryptString(lockChars, 7945 << 16 | 0x1b6d),
                                                                                    -428264842)));
                                                                            if (guard) {
                                                                                return;
                                                                            }
                                                                        }
                                                                    }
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
                }
            }
        }
    }

    /**
     * Has the (Object, Object, Object) returning Object shape that bootstrapType describes. It
     * reads its second argument as a String holding an integer in radix 32, hands that number to
     * ReflectBridge.findMethod, turns the Method into a handle with the given Lookup, adapts it to
     * the requested MethodType and fixes it in a ConstantCallSite, whose target can never be
     * changed afterwards.
     */
    private static Object createCallSite(Object lookup, Object methodId, Object type) {
        try {
            // Text that is not valid radix-32 throws NumberFormatException, and a type that asType
            // cannot reach throws WrongMethodTypeException. Neither is caught here, unlike the two
            // checked exceptions below.
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectBridge.findMethod(Integer.valueOf((String) methodId, 32)))
                    .asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // BootstrapMethodError is a LinkageError, so a helper's catch (LinkageError) caches
            // this failure like any other.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Uses slot 0, the slot of the command name. It links through bootstrapHandle with only the
     * lookup, a name and stringType, with no flag or extra strings, then calls the target with the
     * input and key.
     */
    private static String decodeName(Object input, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                // bootstrapHandle is resolved first. If its own lookup failed, the LinkageError it
                // throws is caught here and cached in slot 0 too, so the name fails the same way
                // on every later call.
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                // Once a failure is stored, every decodeName call throws that same error object
                // from get() and never tries to link again.
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }

        try {
            // The String cast and the (Object, int) arguments must equal stringType() exactly; a
            // mismatch throws WrongMethodTypeException, and pass rethrows it unwrapped.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(input, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Resolves one static method of RegisterCommand with bootstrapType and caches the handle in
     * slot 1. Every helper that links through bootstrapHandle shares this single lookup, so if it
     * fails, all of those helpers fail from then on.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(RegisterCommand.class, "", bootstrapType()),
                        null);
            } catch (ReflectiveOperationException error) {
                // findStatic signals a missing or inaccessible method with checked exceptions.
                // failure turns them into the matching LinkageError, so they fit the error slot of
                // a CallSiteLinkage entry.
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }

        // Returns the cached handle, or throws the cached error. A successful entry is never
        // replaced.
        return (MethodHandle) linked.get();
    }

    /**
     * The Lookup, name and MethodType that site passes all arrive as Object. invokeWithArguments
     * adapts the concrete values to these parameters, so the bootstrap receives them without any
     * static typing.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class[] { Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (Object, int) returning String, the type of every decode helper. The int stays primitive, so
     * each caller has to pass an int, not an Integer.
     */
    private static MethodType stringType() {
        Class<?>[] parameters = new Class[] { Object.class, Integer.TYPE };
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Same pattern as decodeName but cached in slot 2. It supplies the only alias, so a link
     * failure here surfaces while commandAliases runs, during construction.
     */
    private static String decodeUsage(Object input, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(input, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Each helper below keeps its linked call site in its own CallSiteLinkage.cells slot. The cast types
     * and argument types at its invokeExact must match the MethodType it links with.
     */
    // Each helper links its call site once, caches it in CallSiteLinkage.cells[N] and invokes it.

    private static void sendStatusMessage(Object receiver, String argument) {
        // Slot 3 is read without a lock, and null means no thread has stored an entry yet. The
        // site comes from codeCommandBootstrap with seven values: the Lookup, a name,
        // objectStringVoidType, flag 1 and three strings, one for each of the seven Object
        // parameters in codeCommandBootstrapType.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2005\u2000\u200c\u2001\u2008\u2000\u2001\u2008\u200c\u2002", objectStringVoidType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b0e\u0b22\u0b20\u0b20\u0b2c\u0b23\u0b29\u0b1e\u0b28\u0b23\u0b29\u0b28\u0b3f",
                        "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"),
                        null);
            } catch (LinkageError error) {
                // Only LinkageError is cached, and a BootstrapMethodError from site counts as one.
                // Any other Error thrown by site propagates and leaves slot 3 empty, so the next
                // call tries to link again.
                linked = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable thrown) {
            // invokeExact declares Throwable. Throwing what CallSiteLinkage.pass returns keeps that out of
            // this method's signature and ends the path for the compiler.
            throw CallSiteLinkage.pass(thrown);
        }
    }

    // Static bootstrap method looked up by name on Account.CodeCommand.
    private static MethodHandle codeCommandBootstrap() {
        // Slot 4 holds one handle that every seven-argument helper shares, so all of them go
        // through a single findStatic on Account.CodeCommand. If that lookup fails, every one of
        // those helpers throws the same cached error.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4,
                        MethodHandles.lookup().findStatic(Account.CodeCommand.class, "_____13", codeCommandBootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // A failed lookup is turned into a failure by CallSiteLinkage.failure and cached in cell
                // 4, so findStatic is not retried on later calls.
                linked = CallSiteLinkage.keep(4, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                // A LinkageError raised during the lookup itself, for example when
                // Account.CodeCommand cannot be loaded or initialized, is cached as it is, without
                // going through failure.
                linked = CallSiteLinkage.keep(4, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * Seven Object parameters returning Object. site passes exactly seven values for these
     * helpers, and invokeWithArguments refuses any other count with WrongMethodTypeException,
     * which site wraps in BootstrapMethodError.
     */
    private static MethodType codeCommandBootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class, Object.class, Object.class,
                Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * (Object, String) returning void, shared by every send helper. Because the return is void,
     * the call at each invokeExact has no cast.
     */
    private static MethodType objectStringVoidType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cells 5, 11 and 15 pass the same name and type to bootstrapHandle. Each still links and
     * caches its own site under its own index.
     */
    private static String decodeMessage(Object receiver, int index) {
        // Slot 5 serves only the message for a sender that is not a player. After the first
        // successful link, each call is one slot read and one invokeExact.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                // bootstrapHandle gets only lookup, name and type, with no int or extra strings.
                linked = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 6, the only helper whose single parameter is a String. It is linked with flag 0 and
     * stringToAccountType.
     */
    private static Account findAccount(String argument) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200d\u2007\u200f\u2002\u2004\u2003\u2004\u2007\u2004\u2007", stringToAccountType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b0c\u0b2e\u0b2e\u0b22\u0b38\u0b23\u0b39\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf0\u0bd2\u0bd2\u0bde\u0bc4\u0bdf\u0bc5",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f5\u20d7\u20d7\u20db\u20c1\u20da\u20c0\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, null, error);
            }
        }
        try {
            // Returns whatever Account the target produces. execute treats a null result as
            // meaning no account exists yet for the name.
            return (Account) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * The parameter is String rather than Object because findAccount declares a String, and
     * invokeExact compares the declared types at the call.
     */
    private static MethodType stringToAccountType() {
        Class<?>[] parameters = {String.class};
        return MethodType.methodType(Account.class, parameters);
    }

    /**
     * Slot 7. The player arrives as Object, the helper is linked with flag 1, and the result is
     * the lookup key that execute passes to findAccount.
     */
    private static String getPlayerName(Object receiver) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2001\u200a\u200e\u2007\u200c\u2000\u2001\u2005\u2009\u2007", objectToStringType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bff\u0bd0\u0bdc\u0bd4",
                        "\u209c\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (Object) returning String. getPlayerName and getPlayerNameForHash share it, but each links
     * its own site under its own name string.
     */
    private static MethodType objectToStringType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 8, flag 0, no arguments. Its trailing strings match those of the other no-argument
     * Manager getters, so these getters differ only in name string and slot.
     */
    private static Manager getRegisterManager() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2005\u2007\u2003\u2007\u2005\u2007\u2004\u200f\u2006\u200e", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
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
     * An empty parameter list returning Manager, used by every Manager getter. Any getter that
     * passed an argument would no longer match it.
     */
    private static MethodType noArgsToManagerType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Manager.class, parameters);
    }

    /**
     * Slot 9. The type, flag and trailing strings are the same as sendStatusMessage's; only the
     * name string and the slot differ.
     */
    private static void sendRegisteredMessage(Object receiver, String argument) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2009\u200e\u2007\u2009\u200f\u200b\u200d\u200b\u2003\u200e", objectStringVoidType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 10. The receiver comes first and the decoded text second, and the String result is what
     * sendRegisteredMessage receives.
     */
    private static String formatManagerMessage(Object receiver, String argument) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200a\u200e\u200e\u2009\u2001\u200c\u200c\u2007\u200b\u200d", objectStringToStringType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0be2\u0be5\u0be3",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (Object, String) returning String, the type of each format helper that joins a receiver with
     * a decoded text.
     */
    private static MethodType objectStringToStringType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 11, for the already-registered message. It links through bootstrapHandle, like every
     * other decode helper.
     */
    private static String decodeKey(Object receiver, int index) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(11);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 12. Its Manager is the receiver that formatLoginMessage uses for the usage text.
     */
    private static Manager getUsageManager() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(12);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(12,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2008\u2004\u2007\u200e\u2004\u2002\u200a\u2007\u2007\u2002", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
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
     * Slot 13. It delivers the text shown when fewer than two arguments are given.
     */
    private static void sendUsageMessage(Object receiver, String argument) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(13);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(13,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2006\u200c\u200d\u2002\u2007\u2000\u2002\u2005\u200d\u200d", objectStringVoidType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(13, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 14. It combines getUsageManager's Manager with the decodeArgsMessage output.
     */
    private static String formatLoginMessage(Object receiver, String argument) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(14);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(14,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200b\u2009\u200e\u2006\u2005\u200a\u2009\u2008\u2006\u200b", objectStringToStringType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0be2\u0be5\u0be3",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 15, for the usage text.
     */
    private static String decodeArgsMessage(Object receiver, int index) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(15);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 16. It takes two Object arguments and returns a primitive boolean, so the two String
     * arguments from execute are widened to Object at the Java call before invokeExact sees them.
     */
    private static boolean passwordsMatch(Object receiver, Object argument) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(16);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(16,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200a\u2001\u2008\u200a\u2005\u2009\u2005\u2000\u2006\u200a", objectObjectToBooleanType(), 1,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a",
                        "\u0bd4\u0bc0\u0bc4\u0bd0\u0bdd\u0bc2",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20fb\u20d6\u20de\u20d1\u20d7\u20c0\u208f\u209d\u20ee"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(16, null, error);
            }
        }
        try {
            // The cast must stay (boolean). Casting to Boolean would change the written return
            // type, and invokeExact would refuse the call.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * This matches passwordsMatch only. Both parameters are Object, so callers may pass any reference,
     * including null.
     */
    private static MethodType objectObjectToBooleanType() {
        // Two Object parameters returning boolean. passwordsMatch is the only helper linked with
        // it.
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * Every helper below reaches its target through a call site linked on first use and kept in its
     * own numbered slot of CallSiteLinkage.cells, from 17 to 32, with one slot per helper.
     */
    // Each helper links its call site once, caches it by slot, and invokes its target.
    private static Manager getConfigManager() {
        // Slot 17. Its Manager is the receiver for the mismatch text.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(17,
                        CallSiteLinkage.site(
                        codeCommandBootstrap(), MethodHandles.lookup(), "\u200f\u200f\u200d\u2006\u200f\u2005\u2003\u200a\u2007\u2006", noArgsToManagerType(), 0, "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f", "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4", "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(17, null, error);
            }
        }
        try {
            // invokeExact checks the type written at this call against the linked site's type,
            // with no conversion. Here the written type is no arguments returning Manager, taken
            // from the cast. It must equal noArgsToManagerType(), or the call throws
            // WrongMethodTypeException.
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Linked with objectStringVoidType(). Because the call below has no cast, its written type is
     * (Object, String) returning void, so that type must return void.
     */
    private static void sendMismatchMessage(Object target, String value) {
        // Slot 18. It shares its bootstrap strings with the other send helpers and delivers the
        // mismatch text.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18,
                        CallSiteLinkage.site(
                        codeCommandBootstrap(), MethodHandles.lookup(), "\u2005\u2009\u200b\u2008\u200d\u2004\u2004\u2009\u2007\u200a", objectStringVoidType(), 1, "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f", "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4", "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(18, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String formatPasswordMessage(Object target, String value) {
        // Slot 19. It formats the mismatch text with getConfigManager's Manager.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(19,
                        CallSiteLinkage.site(
                        codeCommandBootstrap(), MethodHandles.lookup(), "\u2009\u2009\u200b\u2009\u2003\u2003\u200f\u2003\u200d\u200f", objectStringToStringType(), 1, "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f", "\u0bd6\u0bd4\u0bc5\u0be2\u0be5\u0be3", "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(19, null, error);
            }
        }
        try {
            // The written type is (Object, String) returning String, from the parameter types and
            // the cast. It must stay equal to objectStringToStringType().
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * This helper links the same name and stringType() as decodeMinCheckTarget, decodeMinCheckReplacement, decodeMinCheckSecondTarget,
     * decodeMinCheckSecondReplacement and decodeConfigKey. Each one uses its own slot, so each links and caches its own site.
     */
    private static String decodePasswordMessage(Object target, int index) {
        // Slot 20, for the mismatch text.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(20,
                        CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String stripMinCheckFirst(Object target, CharSequence first, CharSequence second) {
        // Slot 21. It receives args[0] as Object plus two CharSequence values, and its String
        // result feeds stripMinCheckSecond.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(21);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(21,
                        CallSiteLinkage.site(
                        codeCommandBootstrap(), MethodHandles.lookup(), "\u2000\u2001\u2004\u2008\u2000\u2008\u2004\u200d\u200a\u200d", stringTripleType(), 1, "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a", "\u0bc3\u0bd4\u0bc1\u0bdd\u0bd0\u0bd2\u0bd4", "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(21, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * This is shared by stripMinCheckFirst and stripMinCheckSecond, so any change here must match both helpers'
     * parameter lists.
     */
    private static MethodType stringTripleType() {
    // Ten helpers link with this type: the four strip helpers, the two replace placeholder
    // helpers, replaceCheckedFirst, joinHashParts, prepareAccountPassword and joinAccountParts.
    // Changing it changes the exact call type all of them must match.
    Class<?>[] parameters = new Class<?>[]{Object.class, CharSequence.class, CharSequence.class};
    return MethodType.methodType(String.class, parameters);
}
    /**
     * This is the same link as decodePasswordMessage, but it is cached separately in slot 22.
     */
    private static String decodeMinCheckTarget(Object target, int index) {
        // Slot 22. Its output is the first CharSequence given to stripMinCheckFirst.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(22);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(22,
                        CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(22, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 23. Its output is the second CharSequence given to stripMinCheckFirst.
     */
    private static String decodeMinCheckReplacement(Object target, int index) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(23);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(23,
                        CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 24. Its int result is the processed length that execute compares with the configured
     * lower bound.
     */
    private static int passwordLength(Object target) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(24);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(24,
                        CallSiteLinkage.site(
                        codeCommandBootstrap(), MethodHandles.lookup(), "\u2000\u2008\u2005\u2005\u200f\u200e\u2005\u2003\u2000\u2003", intType(), 1, "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a", "\u0bdd\u0bd4\u0bdf\u0bd6\u0bc5\u0bd9", "\u209c\u209d\u20fd"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(24, null, error);
            }
        }
        try {
            // The (int) cast must match the int return of intType; a boxed Integer cast would make
            // invokeExact refuse the call.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (Object) returning int, shared by passwordLength and passwordLengthForMax.
     */
    private static MethodType intType() {
    Class<?>[] parameters = new Class<?>[]{Object.class};
    return MethodType.methodType(int.class, parameters);
}
    /**
     * This uses the same type and trailing strings as stripMinCheckFirst, but a different name and its own
     * slot 25. The two helpers never share a cached site.
     */
    private static String stripMinCheckSecond(Object target, CharSequence first, CharSequence second) {
        // Slot 25. It takes stripMinCheckFirst's result, and its output is what passwordLength
        // counts.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(25);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(25,
                        CallSiteLinkage.site(
                        codeCommandBootstrap(), MethodHandles.lookup(), "\u2000\u2005\u2007\u2005\u2008\u200d\u2001\u200c\u2002\u2006", stringTripleType(), 1, "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a", "\u0bc3\u0bd4\u0bc1\u0bdd\u0bd0\u0bd2\u0bd4", "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(25, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 26. Its output is the first CharSequence given to stripMinCheckSecond.
     */
    private static String decodeMinCheckSecondTarget(Object target, int index) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(26);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(26,
                        CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 27. Its output is the second CharSequence given to stripMinCheckSecond.
     */
    private static String decodeMinCheckSecondReplacement(Object target, int index) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(27);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(27,
                        CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 28. It turns getMinLengthConfigManager's Manager into the Configuration that the lower
     * bound is read from.
     */
    private static Configuration getMinLengthConfiguration(Object target) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(28);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(28,
                        CallSiteLinkage.site(
                        codeCommandBootstrap(), MethodHandles.lookup(), "\u2004\u2006\u2007\u200b\u2006\u2007\u2009\u2009\u2001\u2007", configType(), 1, "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f", "\u0bd6\u0bd4\u0bc5\u0bf2\u0bde\u0bdf\u0bd7\u0bd8\u0bd6", "\u209c\u209d\u20f8\u20da\u20d1\u20c0\u209b\u20d9\u20d0\u20eb\u2081\u209b\u20d6\u20c1\u20da\u20d3\u20d1\u20d1\u209b\u20d7\u20db\u20da\u20d2\u20dd\u20d3\u209b\u20f7\u20db\u20da\u20d2\u20dd\u20d3\u20c1\u20c6\u20d5\u20c0\u20dd\u20db\u20da\u208f"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(28, null, error);
            }
        }
        try {
            return (Configuration) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (Object) returning Configuration, used by all four configuration getters:
     * getMinLengthConfiguration, getLengthConfiguration, getMaxConfiguration and
     * getMaxLengthConfiguration.
     */
    private static MethodType configType() {
    Class<?>[] parameters = new Class<?>[]{Object.class};
    return MethodType.methodType(Configuration.class, parameters);
}
    /**
     * This links with the same type and trailing strings as getMaxLengthConfigManager and getRejectedPasswordManager, but
     * with its own name and slot 29. The three helpers are linked and cached separately.
     */
    private static Manager getMinLengthConfigManager() {
        // Slot 29. Its Manager is passed straight to getMinLengthConfiguration.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(29);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(29,
                        CallSiteLinkage.site(
                        codeCommandBootstrap(), MethodHandles.lookup(), "\u200d\u200c\u200a\u200c\u2000\u200a\u2005\u2002\u2001\u2000", noArgsToManagerType(), 0, "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f", "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4", "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(29, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 30. It reads the lower bound as a primitive int from a Configuration and a key string;
     * execute compares the processed length against that value.
     */
    private static int getMinLength(Object target, String value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(30);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(30,
                        CallSiteLinkage.site(
                        codeCommandBootstrap(), MethodHandles.lookup(), "\u200e\u2005\u200d\u2000\u2001\u2006\u200c\u2007\u200a\u200a", stringIndexOfType(), 1, "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2e\u0b22\u0b23\u0b2b\u0b24\u0b2a\u0b63\u0b0e\u0b22\u0b23\u0b2b\u0b24\u0b2a\u0b38\u0b3f\u0b2c\u0b39\u0b24\u0b22\u0b23", "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc5", "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20fd"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(30, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * This is used only by readMaxLength. Its parameter list must follow that helper's signature.
     */
    private static MethodType stringIndexOfType() {
    // (Object, String) returning int. getMinLength, getLengthConfig, getMaxLength and
    // readMaxLength all link with it.
    Class<?>[] parameters = new Class<?>[]{Object.class, String.class};
    return MethodType.methodType(int.class, parameters);
}
    /**
     * This is the same link as decodePasswordMessage, but it is cached separately in slot 31.
     */
    private static String decodeConfigKey(Object target, int index) {
        // Slot 31, for the key that getMinLength reads the lower bound under.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(31);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(31,
                        CallSiteLinkage.site(
                        bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * This is cached in slot 32, apart from getMaxLengthConfigManager (slot 17) and getTooLongManager (slot 29),
     * even though all three return Manager and take no arguments.
     */
    private static Manager getSessionManager() {
        // Slot 32. Its Manager is the receiver for the too-short text.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(32);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(32,
                        CallSiteLinkage.site(
                        codeCommandBootstrap(), MethodHandles.lookup(), "\u200d\u2007\u200f\u2001\u2004\u2005\u200b\u200c\u2000\u200e", noArgsToManagerType(), 0, "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f", "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4", "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(32, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Only static helpers appear here. Each uses its own slot in CallSiteLinkage.cells, numbered 33 through
     * 49, so no two helpers in this class share a linked site, even when their arguments are
     * identical.
     */
    // Each helper links its call site once, caches it in a CallSiteLinkage cell and then invokes its target.
    private static String formatSessionText(Object target, String value) {
        // Slot 33. It turns the decoded too-short text into the message passed to
        // replaceMinPlaceholder.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(33);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(33,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2005\u2006\u200a\u2003\u2000\u200e\u200f\u200c\u2000\u2004", objectStringToStringType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0be2\u0be5\u0be3",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(33, null, error);
            }
        }
        try {
            // invokeExact needs this call to match objectStringToStringType exactly: target declared
            // as Object, value as String, and the String cast. Narrowing target or dropping the cast
            // throws WrongMethodTypeException at run time.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * decodeSessionKey and its variants give bootstrapHandle identical arguments. Each still keeps a
     * separate slot (34, 35, 42, 44, 45, 48, 49), so each links its own site.
     */
    private static String decodeSessionKey(Object target, int index) {
        // Slot 34, for the too-short text.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(34);
        if (linked == null) {
            try {
                // Unlike the codeCommandBootstrap helpers, this site is built from only the lookup, a
                // name and the type.
                linked = CallSiteLinkage.keep(34, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(34, null, error);
            }
        }
        try {
            // The (String) cast and the (Object, int) parameters together must equal
            // stringType, or invokeExact refuses the call.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 35, for the placeholder that replaceMinPlaceholder receives as its first CharSequence.
     */
    private static String decodeSessionPrefix(Object target, int index) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(35);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(35, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(35, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static Configuration getLengthConfiguration(Object target) {
        // Slot 36. It yields the Configuration read for the number shown in the too-short text,
        // separate from slot 28's Configuration used in the comparison.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(36);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(36,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200c\u2006\u2003\u200a\u200c\u200e\u200e\u2001\u200f\u2006", configType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf2\u0bde\u0bdf\u0bd7\u0bd8\u0bd6",
                        "\u209c\u209d\u20f8\u20da\u20d1\u20c0\u209b\u20d9\u20d0\u20eb\u2081\u209b\u20d6\u20c1\u20da\u20d3\u20d1\u20d1\u209b\u20d7\u20db\u20da\u20d2\u20dd\u20d3\u209b\u20f7\u20db\u20da\u20d2\u20dd\u20d3\u20c1\u20c6\u20d5\u20c0\u20dd\u20db\u20da\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(36, null, error);
            }
        }
        try {
            // This helper takes a single argument, because the type from configType
            // takes one Object and returns Configuration.
            return (Configuration) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static Manager getLengthConfigManager() {
        // Slot 37. Its Manager is passed straight to getLengthConfiguration.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(37);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(37,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200b\u200d\u2004\u2005\u200d\u2004\u2002\u2002\u2002\u2007", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(37, null, error);
            }
        }
        try {
            // The call passes no arguments, so noArgsToManagerType must describe an empty parameter list
            // for invokeExact to accept it.
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void sendTooShortMessage(Object target, String value) {
        // Slot 38. It delivers the finished too-short text to the player as the last step of that
        // branch.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(38);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(38,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2001\u2008\u2009\u2002\u2000\u2001\u2002\u2003\u2006\u200d", objectStringVoidType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(38, null, error);
            }
        }
        // No cast appears because the type from objectStringVoidType returns void. Adding a cast
        // would change the expected type and break invokeExact.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * first and second are declared as CharSequence because stringTripleType is matched
     * exactly. Callers can still pass Strings, since the widening happens at the Java call and not
     * at invokeExact.
     */
    private static String replaceMinPlaceholder(Object target, CharSequence first, CharSequence second) {
        // Slot 39. It takes the message, the placeholder and the configured number as text, and
        // its result is exactly what the player sees.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(39);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(39,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200d\u2004\u2003\u2003\u2001\u2003\u2005\u2003\u2008\u200b", stringTripleType(), 1,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a",
                        "\u0bc3\u0bd4\u0bc1\u0bdd\u0bd0\u0bd2\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(39, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String toStringInt(int value) {
        // Slot 40, flag 0. The only parameter is a primitive int, so this helper has no Object
        // receiver.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(40);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(40,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2001\u200c\u2003\u200e\u2005\u200d\u200d\u2002\u200e\u200f", intToStringType(), 0,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b04\u0b23\u0b39\u0b28\u0b2a\u0b28\u0b3f",
                        "\u0bc5\u0bde\u0be2\u0bc5\u0bc3\u0bd8\u0bdf\u0bd6",
                        "\u209c\u20fd\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(40, null, error);
            }
        }
        try {
            // Worked example: intToStringType is (int)String, so value reaches the site as a
            // primitive int and the result is cast to String. Passing a boxed Integer would no
            // longer match.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Builds the (int)String type that toStringInt relies on. Changing this array changes the
     * exact type every call there must match.
     */
    private static MethodType intToStringType() {
        // A single int parameter returning String, shared by toStringInt and maxLengthToString.
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static int getLengthConfig(Object target, String value) {
        // Slot 41. It reads the int shown in the too-short text from getLengthConfiguration's
        // result and the key from decodeLengthKey.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(41);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(41,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2003\u2009\u200e\u200f\u2001\u200b\u2003\u2005\u2003\u2009", stringIndexOfType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2e\u0b22\u0b23\u0b2b\u0b24\u0b2a\u0b63\u0b0e\u0b22\u0b23\u0b2b\u0b24\u0b2a\u0b38\u0b3f\u0b2c\u0b39\u0b24\u0b22\u0b23",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc5",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20fd"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(41, null, error);
            }
        }
        try {
            // The (int) cast must match the int return of stringIndexOfType. Casting to
            // Integer instead would make invokeExact reject the call.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String decodeLengthKey(Object target, int index) {
        // Slot 42, for the key whose value appears in the too-short text.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(42);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(42, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(42, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Apart from the name, this links with the same arguments as replaceMinPlaceholder, but it uses its own
     * slot, 43.
     */
    private static String stripMaxCheckFirst(Object target, CharSequence first, CharSequence second) {
        // Slot 43. This is the first step of the upper-bound preparation of args[0], and its
        // result goes on to stripMaxCheckSecond.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(43);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(43,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2001\u2009\u2004\u200a\u200a\u2005\u2006\u2003\u2006\u2001", stringTripleType(), 1,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a",
                        "\u0bc3\u0bd4\u0bc1\u0bdd\u0bd0\u0bd2\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(43, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String decodeMaxCheckTarget(Object target, int index) {
        // Slot 44. Its output is the first CharSequence given to stripMaxCheckFirst.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(44);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(44, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(44, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String decodeMaxCheckReplacement(Object target, int index) {
        // Slot 45. Its output is the second CharSequence given to stripMaxCheckFirst.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(45);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(45, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(45, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static int passwordLengthForMax(Object target) {
        // Slot 46. It counts stripMaxCheckSecond's result, which execute compares against the
        // configured maximum.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(46);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(46,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200a\u200b\u200e\u2001\u200c\u200c\u200b\u2002\u2009\u200a", intType(), 1,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a",
                        "\u0bdd\u0bd4\u0bdf\u0bd6\u0bc5\u0bd9", "\u209c\u209d\u20fd"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(46, null, error);
            }
        }
        try {
            // Returns a primitive int from a single Object, matching intType. The cast
            // must stay (int) for the exact match.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Same shape as replaceMinPlaceholder and stripMaxCheckFirst, with its own name and slot 47.
     */
    private static String stripMaxCheckSecond(Object target, CharSequence first, CharSequence second) {
        // Slot 47. Its output is what passwordLengthForMax counts.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(47);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(47,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2002\u2001\u2008\u2004\u200e\u200f\u200e\u200c\u200f\u2009", stringTripleType(), 1,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a",
                        "\u0bc3\u0bd4\u0bc1\u0bdd\u0bd0\u0bd2\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(47, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String decodeMaxCheckSecondTarget(Object target, int index) {
        // Slot 48. Its output is the first CharSequence given to stripMaxCheckSecond.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(48);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(48, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(48, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String decodeMaxCheckSecondReplacement(Object target, int index) {
        // Slot 49. Its output is the second CharSequence given to stripMaxCheckSecond.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(49);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(49, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(49, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    // Each helper links its call site on first use, caches it in a numbered cell and then invokes its target.
    private static Configuration getMaxConfiguration(Object source) {
        // Slot 50. It turns getManager's Manager into the Configuration the maximum is read from.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(50);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(50,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2007\u2004\u2003\u2008\u200c\u200c\u200b\u2001\u2001\u200f", configType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf2\u0bde\u0bdf\u0bd7\u0bd8\u0bd6",
                        "\u209c\u209d\u20f8\u20da\u20d1\u20c0\u209b\u20d9\u20d0\u20eb\u2081\u209b\u20d6\u20c1\u20da\u20d3\u20d1\u20d1\u209b\u20d7\u20db\u20da\u20d2\u20dd\u20d3\u209b\u20f7\u20db\u20da\u20d2\u20dd\u20d3\u20c1\u20c6\u20d5\u20c0\u20dd\u20db\u20da\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(50, null, error);
            }
        }

        try {
            // invokeExact matches the call's static types exactly against the site type. This call
            // is typed (Object) returning Configuration, which is what configType()
            // has to describe. Dropping the cast would type the result as Object and cause a
            // WrongMethodTypeException.
            return (Configuration) ((CallSite) linked.get()).getTarget().invokeExact(source);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Takes no arguments and passes 0, since there is no target object. getTooLongManager and
     * getMaxLengthConfigManager build the same kind of site but keep theirs in cells 54 and 59.
     */
    private static Manager getManager() {
        // Slot 51. Its Manager is passed straight to getMaxConfiguration.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(51);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(51,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200b\u200e\u2005\u200a\u2005\u200c\u2001\u2005\u2007\u2006", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(51, null, error);
            }
        }

        try {
            // The empty argument list must match noArgsToManagerType(), which takes no parameters and
            // returns Manager.
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Shares name, flag and type with readMaxLength, but each keeps its own cell (52 here, 63 there).
     */
    private static int getMaxLength(Object target, String text) {
        // Slot 52. It reads the maximum as a primitive int under the key from decodeMaxKey.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(52);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(52,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2009\u2006\u2009\u200d\u2008\u2007\u200d\u2001\u200c\u2004", stringIndexOfType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2e\u0b22\u0b23\u0b2b\u0b24\u0b2a\u0b63\u0b0e\u0b22\u0b23\u0b2b\u0b24\u0b2a\u0b38\u0b3f\u0b2c\u0b39\u0b24\u0b22\u0b23",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc5",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20fd"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(52, null, error);
            }
        }

        try {
            // The (int) cast and the (Object, String) arguments must reproduce stringIndexOfType
            // for invokeExact to accept the call.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Built through bootstrapHandle from only a name and a type. decodeMaxText, decodeMaxPrefix and decodeMaxLengthKey
     * build the same site in cells 56, 57 and 64.
     */
    private static String decodeMaxKey(Object target, int index) {
        // Slot 53, for the key that getMaxLength reads the maximum under.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(53);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(53, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(53, null, error);
            }
        }

        try {
            // index is passed as a primitive int to match stringType(). Passing an
            // Integer would not match exactly.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static Manager getTooLongManager() {
        // Slot 54. Its Manager is the receiver for the too-long text.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(54);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(54,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2002\u2006\u2000\u200e\u200e\u2000\u200a\u200b\u200a\u2008", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(54, null, error);
            }
        }

        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String formatMaxText(Object target, String text) {
        // Slot 55. It turns the decoded too-long text into the message passed to
        // replaceMaxPlaceholder.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(55);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(55,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2002\u200b\u2001\u2002\u2004\u2007\u200d\u2001\u2000\u2004", objectStringToStringType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0be2\u0be5\u0be3",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(55, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String decodeMaxText(Object target, int index) {
        // Slot 56, for the too-long text.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(56);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(56, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(56, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String decodeMaxPrefix(Object target, int index) {
        // Slot 57, for the placeholder that replaceMaxPlaceholder receives as its first
        // CharSequence.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(57);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(57, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(57, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Same site as getMaxConfiguration, but with its own cell 58, so linking it does not fill cell 50.
     */
    private static Configuration getMaxLengthConfiguration(Object source) {
        // Slot 58. It yields the Configuration read for the number shown in the too-long text.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(58);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(58,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2004\u200a\u200d\u2003\u2009\u2005\u2004\u2007\u2002\u200f", configType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf2\u0bde\u0bdf\u0bd7\u0bd8\u0bd6",
                        "\u209c\u209d\u20f8\u20da\u20d1\u20c0\u209b\u20d9\u20d0\u20eb\u2081\u209b\u20d6\u20c1\u20da\u20d3\u20d1\u20d1\u209b\u20d7\u20db\u20da\u20d2\u20dd\u20d3\u209b\u20f7\u20db\u20da\u20d2\u20dd\u20d3\u20c1\u20c6\u20d5\u20c0\u20dd\u20db\u20da\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(58, null, error);
            }
        }

        try {
            return (Configuration) ((CallSite) linked.get()).getTarget().invokeExact(source);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static Manager getMaxLengthConfigManager() {
        // Slot 59. Its Manager is passed straight to getMaxLengthConfiguration.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(59);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(59,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2009\u2003\u200d\u2006\u200f\u2008\u2000\u200a\u200b\u200d", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(59, null, error);
            }
        }

        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void sendTooLongMessage(Object target, String text) {
        // Slot 60. It delivers the finished too-long text, after which execute returns.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(60);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(60,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2005\u2001\u2005\u2005\u2003\u2009\u200d\u200e\u2000\u200c", objectStringVoidType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(60, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String replaceMaxPlaceholder(Object target, CharSequence search, CharSequence replacement) {
        // Slot 61. It takes the message, the placeholder and the maximum as text, and its result
        // is the too-long text the player sees.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(61);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(61,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2001\u200f\u2005\u2007\u200e\u2004\u200e\u2004\u200f\u2001", stringTripleType(), 1,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a",
                        "\u0bc3\u0bd4\u0bc1\u0bdd\u0bd0\u0bd2\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(61, null, error);
            }
        }

        try {
            // Both arguments stay typed as CharSequence here, so this call matches
            // stringTripleType().
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, search, replacement);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String maxLengthToString(int value) {
        // Slot 62, flag 0. It turns the maximum read by readMaxLength into text for
        // replaceMaxPlaceholder.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(62);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(62,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2004\u200f\u200a\u200d\u2002\u2008\u200b\u200d\u2008\u2005", intToStringType(), 0,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b04\u0b23\u0b39\u0b28\u0b2a\u0b28\u0b3f",
                        "\u0bc5\u0bde\u0be2\u0bc5\u0bc3\u0bd8\u0bdf\u0bd6",
                        "\u209c\u20fd\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(62, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Same site shape as getMaxLength, but kept in cell 63.
     */
    private static int readMaxLength(Object target, String text) {
        // Slot 63. It reads the int shown in the too-long text under the key from
        // decodeMaxLengthKey.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(63);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(63,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2006\u2000\u200f\u200d\u2008\u200c\u200d\u2004\u2005\u2007", stringIndexOfType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2e\u0b22\u0b23\u0b2b\u0b24\u0b2a\u0b63\u0b0e\u0b22\u0b23\u0b2b\u0b24\u0b2a\u0b38\u0b3f\u0b2c\u0b39\u0b24\u0b22\u0b23",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc5",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20fd"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(63, null, error);
            }
        }

        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String decodeMaxLengthKey(Object target, int index) {
        // Slot 64, for the key whose value appears in the too-long text.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(64);

        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(64, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(64, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Each private static helper below owns one fixed cell index (65 to 80). No two helpers share an
     * index, so each call site is linked and cached on its own, even where the bootstrap arguments are
     * identical.
     */
    // Each call site below is linked lazily on first use and cached in its own cell;
    // a linkage failure is cached too and rethrown on every later call.

    private static Manager getPasswordCheckManager() {
        // Slot 65. Its Manager is the receiver of hashMatches, not a message receiver.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(65);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(65,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200f\u2007\u2003\u2002\u200d\u200b\u200a\u2004\u200d\u2003", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(65, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * This helper links through bootstrapHandle() with a single bootstrap name argument.
     * It differs from the call-site helpers, which pass an extra int and three more string
     * arguments.
     */
    private static String decodeHashKey(Object receiver, int key) {
        // Slot 66. Its output is the key string that hashMatches receives as its second argument.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(66);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(66, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(66, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * The parameters are typed CharSequence, not String, because stringTripleType()
     * declares them that way. A caller's String arguments are widened at the Java call, so
     * invokeExact still sees the exact declared type.
     */
    private static String replaceCheckedFirst(Object receiver, CharSequence first, CharSequence second) {
        // Slot 67. It is the first step of preparing args[0] for hashMatches, and its result goes
        // to joinHashParts.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(67);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(67,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2005\u2004\u2000\u200b\u2002\u2007\u2002\u2001\u2005\u200f", stringTripleType(), 1,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a",
                        "\u0bc3\u0bd4\u0bc1\u0bdd\u0bd0\u0bd2\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(67, null, error);
            }
        }
        try {
            // The argument order (receiver, first, second) must follow the parameter order of
            // stringTripleType(). invokeExact applies no reordering or conversion.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * This has the same shape as decodeHashKey, but it is bound to cell 68. It keeps its own linked
     * site and its own cached failure.
     */
    private static String decodeCheckedFirstTarget(Object receiver, int key) {
        // Slot 68. Its output is the first CharSequence given to replaceCheckedFirst.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(68);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(68, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(68, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String decodeCheckedFirstReplacement(Object receiver, int key) {
        // Slot 69. Its output is the second CharSequence given to replaceCheckedFirst.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(69);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(69, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(69, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static boolean hashMatches(Object receiver, String first, String second) {
        // Slot 70. It takes the Manager, the key and the prepared argument; a true result is what
        // makes execute refuse registration.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(70);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(70,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2003\u200e\u2000\u2001\u200b\u2005\u2006\u200e\u2009\u2006", objectStringsToBooleanType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd2\u0bd9\u0bd4\u0bd2\u0bda\u0be2\u0bc5\u0bc3\u0bd8\u0bdf\u0bd6",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20ee"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(70, null, error);
            }
        }
        try {
            // The two String parameters stay String in the written type. Declaring either one as
            // CharSequence or Object here would no longer match objectStringsToBooleanType.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(receiver, first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * This builds (Object, String, String) returning boolean, the type that hashMatches's
     * invokeExact call must reproduce exactly.
     */
    private static MethodType objectStringsToBooleanType() {
        // hashMatches is the only helper linked with this type.
        Class<?>[] parameters = {Object.class, String.class, String.class};
        // A new MethodType is built on each call, but this happens only while linking an empty
        // cell. After the first use of cell 70, this method is no longer reached from hashMatches.
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * This uses the same descriptor type as replaceCheckedFirst but a different cell (71) and a different
     * name argument. The two helpers are linked independently.
     */
    private static String joinHashParts(Object receiver, CharSequence first, CharSequence second) {
        // Slot 71. It finishes the hashMatches preparation, and its String result becomes
        // hashMatches's third argument.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(71);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(71,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2004\u200a\u2007\u2007\u2005\u2007\u2004\u200b\u2000\u2000", stringTripleType(), 1,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a",
                        "\u0bc3\u0bd4\u0bc1\u0bdd\u0bd0\u0bd2\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(71, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String decodeCheckedTarget(Object receiver, int key) {
        // Slot 72. Its output is the first CharSequence given to joinHashParts.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(72);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(72, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(72, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String decodeCheckedReplacement(Object receiver, int key) {
        // Slot 73. Its output is the second CharSequence given to joinHashParts.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(73);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(73, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(73, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * This has the same bootstrap arguments and type as getPasswordCheckManager and getHashingManager. Each of the
     * three still goes through its own cell (65, 74, 80), so each links on its own first call.
     */
    private static Manager getRejectedPasswordManager() {
        // Slot 74. Its Manager is the receiver for the rejected text.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(74);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(74,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2002\u200a\u2006\u2003\u2004\u2005\u2003\u2000\u200b\u2004", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(74, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void sendRejectedMessage(Object receiver, String text) {
        // Slot 75. It delivers the rejected text, after which execute returns without creating an
        // account.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(75);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(75,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2009\u200f\u200e\u2008\u2007\u200a\u200a\u2005\u200b\u2006", objectStringVoidType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(75, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, text);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String formatHashPassword(Object receiver, String text) {
        // Slot 76. It combines getRejectedPasswordManager's Manager with the decodeHashFormat
        // output.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(76);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(76,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2007\u2004\u2008\u200d\u2002\u2009\u200b\u2009\u2000\u2007", objectStringToStringType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0be2\u0be5\u0be3",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(76, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, text);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * This is the seventh helper sharing the decodeHashKey shape. Its cached state lives only in cell
     * 77.
     */
    private static String decodeHashFormat(Object receiver, int key) {
        // Slot 77, for the rejected text.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(77);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(77, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(77, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String getPlayerNameForHash(Object receiver) {
        // Slot 78. Linked apart from getPlayerName, it supplies the name stored in the new
        // Account.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(78);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(78,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2001\u200c\u200b\u2009\u2009\u2005\u2009\u2003\u200d\u2008", objectToStringType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bff\u0bd0\u0bdc\u0bd4",
                        "\u209c\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(78, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static HashManager getHashManager(Object receiver) {
        // Slot 79. It returns HashManager rather than Manager, so its cast and
        // objectToHashManagerType must both name HashManager.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(79);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(79,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2006\u2005\u200a\u2007\u2001\u200c\u200f\u200e\u2005\u2004", objectToHashManagerType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf9\u0bd0\u0bc2\u0bd9\u0bfc\u0bd0\u0bdf\u0bd0\u0bd6\u0bd4\u0bc3",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20fc\u20d5\u20c7\u20dc\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(79, null, error);
            }
        }
        try {
            return (HashManager) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (Object) returning HashManager. getHashManager is the only helper linked with it.
     */
    private static MethodType objectToHashManagerType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(HashManager.class, parameters);
    }

    private static Manager getHashingManager() {
        // Slot 80. Its Manager is the one getHashManager receives.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(80);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(80,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2003\u2001\u200d\u200e\u2009\u2009\u2006\u200d\u200d\u2005", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(80, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static Object trackPlayer(Object owner, Object value) {
        // Slot 95. It takes the tracking map and the player as Objects and returns an Object,
        // which execute discards.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(95);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(95,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2009\u2008\u2007\u2002\u200f\u2004\u2007\u2004\u200d\u2005", objectBinaryType(), 1,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b38\u0b39\u0b24\u0b21\u0b63\u0b2e\u0b22\u0b23\u0b2e\u0b38\u0b3f\u0b3f\u0b28\u0b23\u0b39\u0b63\u0b0e\u0b22\u0b23\u0b2e\u0b38\u0b3f\u0b3f\u0b28\u0b23\u0b39\u0b05\u0b2c\u0b3e\u0b25\u0b00\u0b2c\u0b3d",
                        "\u0bc3\u0bd4\u0bdc\u0bde\u0bc7\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20fb\u20d6\u20de\u20d1\u20d7\u20c0\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20fb\u20d6\u20de\u20d1\u20d7\u20c0\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(95, null, error);
            }
        }
        try {
            // The (Object) cast looks redundant, but it fixes the written return type as Object,
            // which objectBinaryType requires.
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(owner, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Must stay in step with the cast and arguments in trackPlayer. site rejects a target
     * whose type differs from this one.
     */
    private static MethodType objectBinaryType() {
        // Shared by trackPlayer and storeAccount. A change here alters the call type both of them
        // must reproduce.
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static Manager getWelcomeManager() {
        // Slot 96. Its Manager is the receiver for the welcome text.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(96);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(96,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2004\u200d\u2000\u200f\u200d\u2000\u2005\u200d\u2002\u200f", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(96, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void sendWelcome(Object owner, String value) {
        // Slot 97. It delivers the welcome, which runs only after the account has been stored, the
        // player connected and tracked.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(97);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(97,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2004\u2007\u200e\u2009\u2006\u2006\u2000\u2009\u200a\u200c", objectStringVoidType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(97, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(owner, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String formatWelcome(Object owner, String value) {
        // Slot 98. It combines getWelcomeManager's Manager with the decodeWelcome output.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(98);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(98,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2001\u2005\u2003\u2003\u2004\u2007\u2007\u200b\u200c\u2004", objectStringToStringType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0be2\u0be5\u0be3",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(98, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String decodeWelcome(Object owner, int value) {
        // Slot 99, for the welcome text.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(99);
        if (linked == null) {
            try {
                // Links through bootstrapHandle with no extra constants. The int parameter
                // stays primitive in the call type, so the target must accept int without boxing.
                linked = CallSiteLinkage.keep(99, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(99, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static boolean isLoggedIn(Object owner) {
        // Slot 100. It returns a primitive boolean from getSessionState's Manager; only a true
        // result allows the extra message.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(100);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(100,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200c\u2003\u2004\u2003\u2007\u2003\u200a\u2001\u2008\u200f", objectPredicateType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd8\u0bc2\u0be7\u0bfa\u0bf4\u0bdf\u0bd0\u0bd3\u0bdd\u0bd4", "\u209c\u209d\u20ee"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(100, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (Object) returning boolean, shared by isLoggedIn and isAccountLocked.
     */
    private static MethodType objectPredicateType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static Manager getSessionState() {
        // Slot 101. Its Manager is the only argument given to isLoggedIn.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(101);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(101,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200a\u200d\u2006\u2006\u200b\u2002\u2001\u2004\u200c\u2000", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(101, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static boolean isAccountLocked(Object owner) {
        // Slot 102. It receives the newly created Account, and only a false result lets the extra
        // message go out.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(102);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(102,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200b\u200b\u200c\u200b\u200f\u2008\u200b\u200a\u200c\u2002", objectPredicateType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b0c\u0b2e\u0b2e\u0b22\u0b38\u0b23\u0b39",
                        "\u0bd9\u0bd0\u0bc2\u0be7\u0bfa\u0bf8\u0bf5", "\u209c\u209d\u20ee"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(102, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static Manager getLockManager() {
        // Slot 103. Its Manager is the receiver for the extra message.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(103);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(103,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2002\u200f\u200a\u2000\u2000\u200e\u2008\u2001\u2007\u2001", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(103, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void sendLockMessage(Object owner, String value) {
        // Slot 104. It sends the extra message, the last possible output of a successful
        // registration.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(104);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(104,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200d\u200c\u2008\u2004\u200b\u200d\u2008\u2004\u200f\u2004", objectStringVoidType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(104, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(owner, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String formatLockMessage(Object owner, String value) {
        // Slot 105. It combines getLockManager's Manager with the decodeLockMessage output.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(105);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(105,
                        CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200d\u2001\u200e\u2002\u2000\u200a\u2002\u2004\u200a\u200a", objectStringToStringType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0be2\u0be5\u0be3",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(105, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static String decodeLockMessage(Object owner, int value) {
        // Slot 106, the highest slot index this class uses.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(106);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(106, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-ipggm0", stringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(106, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    // Links each call site once; the call site or its linkage error is cached per cell.
    private static final class CallSiteLinkage {
        /**
         * 107 slots, indices 0 to 106, shared by every helper. Each helper reads and writes only
         * its own index; an index outside that range would throw IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(107);

        /**
         * For every entry these helpers store, exactly one of value and error is non-null: site
         * never returns null, and the catch blocks store only non-null errors.
         */
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet fills only an empty slot. If two threads link the same helper at once,
         * both may run the bootstrap, but the first stored entry survives and both get it back. A
         * later success can never replace a stored failure.
         */
        static CallSiteLinkage keep(int index, Object value, LinkageError ex) {
            cells.compareAndSet(index, null, new CallSiteLinkage(value, ex));
            return cells.get(index);
        }

        /**
         * Throws the stored error instance itself each time, so its stack trace points at the
         * first link attempt, not at the current call.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * args[0] is the Lookup, args[1] the name and args[2] the MethodType; any further values
         * are the extra bootstrap arguments. invokeWithArguments spreads them across the handle's
         * parameters.
         */
        static Object site(MethodHandle bootstrapHandle, Object... args) {
            try {
                Object result = bootstrapHandle.invokeWithArguments(args);
                // A null or non-CallSite result is refused. The ClassCastException is not an
                // Error, so the catch below wraps it in BootstrapMethodError.
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // MethodType.equals compares the return type and every parameter type, so a target
                // of a compatible but different type is refused, not adapted.
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error failure) {
                // An Error passes through unwrapped, so a LinkageError keeps its own class when a
                // helper caches it.
                throw failure;
            } catch (Throwable failure) {
                // Any other Throwable, including a checked exception from the bootstrap, becomes a
                // BootstrapMethodError; that is a LinkageError, so the calling helper caches it.
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * Invokes a factory whose first parameter must be a Lookup, then passes the result through
         * the identity handle of the class in args[2]. invoke therefore casts the result to that
         * class, and a result of another type fails the cast and is wrapped.
         */
        static Object constant(MethodHandle factory, Object... args) {
            try {
                // A factory with fewer than two parameters, or whose first parameter is not
                // Lookup, is refused before it is ever invoked.
                if (factory.type().parameterCount() < 2) {
                    throw new BootstrapMethodError();
                }
                if (factory.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(factory.invokeWithArguments(args));
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * Maps a checked reflective failure to a LinkageError, the only kind of failure an entry
         * can hold.
         */
        static LinkageError failure(ReflectiveOperationException ex) {
            // When the cause is already a LinkageError, that object is returned as it is, with no
            // new error built.
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            }
            // IncompatibleClassChangeError is the default, for example for ClassNotFoundException.
            // The three checks below each replace it for their own type, and at most one of them
            // can match, since those exception types do not extend one another.
            LinkageError error = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                error = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(ex.getMessage());
            }
            // The cause is the original exception's cause when it has one, otherwise the exception
            // itself, so the error always links back to the reflective failure.
            error.initCause(ex.getCause() == null ? ex : ex.getCause());
            return error;
        }

        /**
         * T is never given explicitly. At each throw CallSiteLinkage.pass(...) it is inferred as
         * RuntimeException, and the cast to T is erased, so any Throwable, checked or not, is
         * rethrown unchanged and unwrapped. The method never returns; its return type only lets
         * callers write throw in front of it.
         */
        static <T extends Throwable> RuntimeException pass(Throwable failure) throws T {
            throw (T) failure;
        }
    }

    private static String prepareAccountPassword(Object owner, CharSequence first, CharSequence second) {
        // Slots 81 to 94 belong to the account-creation helpers. These helpers come after
        // CallSiteLinkage in the source, but their indices never overlap the 95 to 106 used above.
        // This one prepares args[0] first, and joinAccountParts receives its result.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(81);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(81, CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "", stringTripleType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(81, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner, first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 82. Its output is the first CharSequence given to prepareAccountPassword.
     */
    private static String decodeAccountFirstTarget(Object owner, int value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(82);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(82, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(82, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 83. Its output is the second CharSequence given to prepareAccountPassword.
     */
    private static String decodeAccountFirstReplacement(Object owner, int value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(83);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(83, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(83, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 84, flag 0. The Integer and boolean parameters must keep exactly these declared types,
     * since accountFieldsType lists a boxed Integer and a primitive boolean; execute passes
     * boxedValue's result and true.
     */
    private static Account createAccount(String name, String password, Integer value, boolean flag) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(84);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(84, CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "", accountFieldsType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(84, null, error);
            }
        }
        try {
            return (Account) ((CallSite) linked.get()).getTarget().invokeExact(name, password, value, flag);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 85. Its receiver is the HashManager, and its result becomes the second argument of
     * createAccount.
     */
    private static String formatAccountText(Object owner, String value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(85);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(85, CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "", objectStringToStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(85, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 86. It takes prepareAccountPassword's result and passes its own output to
     * formatAccountText.
     */
    private static String joinAccountParts(Object owner, CharSequence first, CharSequence second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(86);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(86, CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "", stringTripleType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(86, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner, first, second);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 87. Its output is the first CharSequence given to joinAccountParts.
     */
    private static String decodeAccountSecondTarget(Object owner, int value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(87);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(87, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(87, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 88. Its output is the second CharSequence given to joinAccountParts.
     */
    private static String decodeAccountSecondReplacement(Object owner, int value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(88);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(88, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(88, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(owner, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 89, flag 0. Its int goes in primitive and comes back as Integer; execute passes -1.
     */
    private static Integer boxedValue(int value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(89);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(89, CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "", intToIntegerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(89, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 90. It receives the store from getAccountStore and the new Account; its Object result
     * is discarded.
     */
    private static Object storeAccount(Object owner, Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(90);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(90, CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "", objectBinaryType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(90, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(owner, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 91. It turns getAccountManager's Manager into the object that storeAccount receives
     * first.
     */
    private static Object getAccountStore(Object owner) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(91);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(91, CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "", objectToObjectType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(91, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 92. It supplies the Manager that getAccountStore starts from.
     */
    private static Manager getAccountManager() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(92);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(92, CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "", noArgsToManagerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(92, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 93. It takes three Objects (the server Manager, the player and the ServerType value)
     * and returns nothing, so its call has no cast.
     */
    private static void connectPlayer(Object owner, Object player, Object target) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(93);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(93, CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "", objectsToVoidType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(93, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(owner, player, target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Slot 94. Its Manager is the first argument of connectPlayer.
     */
    private static Manager getServerManager() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(94);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(94, CallSiteLinkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "", noArgsToManagerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(94, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * (String, String, Integer, boolean) returning Account, the type that createAccount's call
     * must reproduce exactly.
     */
    private static MethodType accountFieldsType() {
        Class<?>[] parameters = {String.class, String.class, Integer.class, boolean.class};
        return MethodType.methodType(Account.class, parameters);
    }

    /**
     * A primitive int in, a boxed Integer out; boxedValue is the only helper linked with it.
     */
    private static MethodType intToIntegerType() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(Integer.class, parameters);
    }

    /**
     * (Object) returning Object; getAccountStore is the only helper linked with it.
     */
    private static MethodType objectToObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Three Objects returning void; connectPlayer is the only helper linked with it.
     */
    private static MethodType objectsToVoidType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }
}
