package vk.com.etodsk.auth.cmd;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;

import vk.com.etodsk.auth.Account;
import vk.com.etodsk.auth.HashManager;
import vk.com.etodsk.auth.Manager;

public class RegisterCommand extends Command {

    public RegisterCommand() {
        ((Boolean) ReflectiveAccessor.getStaticField(2106244415)).booleanValue();
        char[] nameChars = "".toCharArray();
        nameChars[1] ^= 0x43ae;
        String name = decodeName(TextCipher.decode(nameChars, 12699 << 16 | 0x58ba), -1083601129);
        String[] aliases = new String[(int) ((long) 1738949126 ^ 1738949127)];
        char[] aliasChars = "".toCharArray();
        aliasChars[2] ^= 0xa2c;
        aliases[(int) ((long) 1589240051 ^ 1589240051)] = decodeUsage(TextCipher.decode(aliasChars, 9174 << 16 | 0x7dfc), -2098756989);
        super(name, null, aliases);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Flag read once; every step below is skipped while it is set.
        boolean guard = (Boolean) ReflectiveAccessor.getStaticField(2106244415);
        if (!guard && !guard) {
            if (!((Object) sender instanceof ProxiedPlayer) && !guard) {
                if (!guard && !guard) {
                    char[] chars = "".toCharArray();
                    chars[15] ^= 0x272;
                    sendStatusMessage(sender, decodeMessage(TextCipher.decode(chars, 8807 << 16 | 0x4042), -184500258));
                    if (!guard && !guard) {
                        return;
                    }
                }
            } else if (!guard) {
                ProxiedPlayer player = (ProxiedPlayer) (Object) sender;
                if (!guard && !guard) {
                    Account account = findAccount(getPlayerName(player));
                    if (!guard && !guard) {
                        if (account != null) {
                            if (!guard && !guard) {
                                Manager manager = getRegisterManager();
                                char[] chars = "".toCharArray();
                                chars[8] ^= 0x52eb;
                                sendRegisteredMessage(player, formatManagerMessage(manager, decodeKey(TextCipher.decode(chars, 7061 << 16 | 0x285d), 224798634)));
                                if (!guard && !guard) {
                                    return;
                                }
                            }
                        } else if (!guard) {
                            if (args.length < (int) ((long) -1869819427 ^ -1869819425) && !guard) {
                                if (!guard && !guard) {
                                    Manager manager = getUsageManager();
                                    char[] chars = "".toCharArray();
                                    chars[9] ^= 0x68c1;
                                    sendUsageMessage(player, formatLoginMessage(manager, decodeArgsMessage(TextCipher.decode(chars, 25896 << 16 | 0x7cb8), 1260454875)));
                                    if (!guard && !guard) {
                                        return;
                                    }
                                }
                            } else if (!guard) {
                                if (!passwordsMatch(args[(int) ((long) -705290089 ^ -705290089)], args[(int) ((long) 1192517693 ^ 1192517692)]) && !guard) {
                                    if (!guard && !guard) {
                                        Manager manager = getConfigManager();
                                        char[] chars = "".toCharArray();
                                        chars[15] ^= 0x4031;
                                        sendMismatchMessage(player, formatPasswordMessage(manager, decodePasswordMessage(TextCipher.decode(chars, 2548 << 16 | 0x119a), -1983711321)));
                                        if (!guard && !guard) {
                                            return;
                                        }
                                    }
                                } else if (!guard) {
                                    String password = args[(int) ((long) -1420428419 ^ -1420428419)];
                                    char[] targetChars = "".toCharArray();
                                    targetChars[0] ^= 0x5023;
                                    String stripped = stripMinCheckFirst(password, decodeMinCheckTarget(TextCipher.decode(targetChars, 5565 << 16 | 0x39a9), -1436167905),
                                            decodeMinCheckReplacement("", -942043911));
                                    char[] secondTargetChars = "".toCharArray();
                                    secondTargetChars[0] ^= 0x5786;
                                    int length = passwordLength(stripMinCheckSecond(stripped, decodeMinCheckSecondTarget(TextCipher.decode(secondTargetChars, 5375 << 16 | 0x3869), -1585955761),
                                            decodeMinCheckSecondReplacement("", -1560870040)));
                                    Configuration configuration = getMinLengthConfiguration(getMinLengthConfigManager());
                                    char[] keyChars = "".toCharArray();
                                    keyChars[3] ^= 0x49d2;
                                    if (length < getMinLength(configuration, decodeConfigKey(TextCipher.decode(keyChars, 12223 << 16 | 0x778), -388728124))
                                            && !guard) {
                                        if (!guard && !guard) {
                                            Manager manager = getSessionManager();
                                            char[] messageChars = "".toCharArray();
                                            messageChars[21] ^= 0xa23;
                                            String message = formatSessionText(manager, decodeSessionKey(TextCipher.decode(messageChars, 16697 << 16 | 0x6009), 641531541));
                                            char[] placeholderChars = "".toCharArray();
                                            placeholderChars[11] ^= 0x6f12;
                                            String placeholder = decodeSessionPrefix(TextCipher.decode(placeholderChars, 2365 << 16 | 0x7800), -2144090481);
                                            Configuration lengthConfiguration = getLengthConfiguration(getLengthConfigManager());
                                            char[] lengthKeyChars = "".toCharArray();
                                            lengthKeyChars[10] ^= 0x36db;
                                            sendTooShortMessage(player,
                                                    replaceMinPlaceholder(message, placeholder,
                                                    toStringInt(getLengthConfig(lengthConfiguration,
                                                    decodeLengthKey(TextCipher.decode(lengthKeyChars, 11006 << 16 | 0x28fa), 930966319)))));
                                            if (!guard && !guard) {
                                                return;
                                            }
                                        }
                                    } else if (!guard) {
                                        String maxPassword = args[(int) ((long) 1594287620 ^ 1594287620)];
                                        char[] maxTargetChars = "".toCharArray();
                                        maxTargetChars[0] ^= 0x2132;
                                        String maxStripped = stripMaxCheckFirst(maxPassword, decodeMaxCheckTarget(TextCipher.decode(maxTargetChars, 24021 << 16 | 0x15bb), -1739674968),
                                                decodeMaxCheckReplacement("", -368772495));
                                        char[] maxSecondTargetChars = "".toCharArray();
                                        maxSecondTargetChars[0] ^= 0x4ee4;
                                        int maxLength = passwordLengthForMax(stripMaxCheckSecond(maxStripped, decodeMaxCheckSecondTarget(TextCipher.decode(maxSecondTargetChars, 783 << 16 | 0x57c), -926373283),
                                                decodeMaxCheckSecondReplacement("", 1592710554)));
                                        Configuration maxConfiguration = getMaxConfiguration(getManager());
                                        char[] maxKeyChars = "".toCharArray();
                                        maxKeyChars[18] ^= 0x1bb0;
                                        if (maxLength > getMaxLength(maxConfiguration,
                                                decodeMaxKey(TextCipher.decode(maxKeyChars, 14126 << 16 | 0x668b), 1760456849)) && !guard) {
                                            if (!guard && !guard) {
                                                Manager manager = getTooLongManager();
                                                char[] messageChars = "".toCharArray();
                                                messageChars[14] ^= 0x12c2;
                                                String message = formatMaxText(manager, decodeMaxText(TextCipher.decode(messageChars, 26088 << 16 | 0x1ac8), 1315451129));
                                                char[] placeholderChars = "".toCharArray();
                                                placeholderChars[9] ^= 0x75fa;
                                                String placeholder = decodeMaxPrefix(TextCipher.decode(placeholderChars, 27516 << 16 | 0x66bd), 16318993);
                                                Configuration lengthConfiguration = getMaxLengthConfiguration(getMaxLengthConfigManager());
                                                char[] lengthKeyChars = "".toCharArray();
                                                lengthKeyChars[15] ^= 0x780a;
                                                sendTooLongMessage(player,
                                                        replaceMaxPlaceholder(message, placeholder,
                                                        maxLengthToString(readMaxLength(lengthConfiguration,
                                                        decodeMaxLengthKey(TextCipher.decode(lengthKeyChars, 4467 << 16 | 0x12eb), -1349839166)))));
                                                if (!guard && !guard) {
                                                    return;
                                                }
                                            }
                                        } else if (!guard) {
                                            Manager manager = getPasswordCheckManager();
                                            char[] hashKeyChars = "".toCharArray();
                                            hashKeyChars[77] ^= 0x7b7f;
                                            String hashKey = decodeHashKey(TextCipher.decode(hashKeyChars, 2128 << 16 | 0x62c7), -1487658282);
                                            String checkedPassword = args[(int) ((long) 1030776904 ^ 1030776904)];
                                            char[] checkedTargetChars = "".toCharArray();
                                            checkedTargetChars[0] ^= 0x7117;
                                            String checked = replaceCheckedFirst(checkedPassword, decodeCheckedFirstTarget(TextCipher.decode(checkedTargetChars, 844 << 16 | 0x67f9), 635521341),
                                                    decodeCheckedFirstReplacement("", 309404842));
                                            char[] checkedSecondChars = "".toCharArray();
                                            checkedSecondChars[0] ^= 0x4cc3;
                                            if (hashMatches(manager, hashKey,
                                                    joinHashParts(checked, decodeCheckedTarget(TextCipher.decode(checkedSecondChars, 12150 << 16 | 0x2917), 789838249),
                                                    decodeCheckedReplacement("", -34761457))) && !guard) {
                                                if (!guard && !guard) {
                                                    Manager rejectedManager = getRejectedPasswordManager();
                                                    char[] messageChars = "".toCharArray();
                                                    messageChars[10] ^= 0x53f4;
                                                    sendRejectedMessage(player,
                                                            formatHashPassword(rejectedManager,
                                                            decodeHashFormat(TextCipher.decode(messageChars, 4468 << 16 | 0x260a), -1050928385)));
                                                    if (!guard && !guard) {
                                                        return;
                                                    }
                                                }
                                            } else if (!guard) {
                                                String playerName = getPlayerNameForHash(player);
                                                HashManager hashManager = getHashManager(getHashingManager());
                                                String raw = args[(int) ((long) -1979932578 ^ -1979932578)];
                                                char[] accountTargetChars = "".toCharArray();
                                                accountTargetChars[0] ^= 0x60ba;
                                                String prepared = prepareAccountPassword(raw,
                                                        decodeAccountFirstTarget(TextCipher.decode(accountTargetChars, 31024 << 16 | 0x6989), 1724186030),
                                                        decodeAccountFirstReplacement("", -1914097766));
                                                char[] accountSecondChars = "".toCharArray();
                                                accountSecondChars[0] ^= 0x61d1;
                                                Account newAccount = createAccount(playerName,
                                                        formatAccountText(hashManager,
                                                        joinAccountParts(prepared, decodeAccountSecondTarget(TextCipher.decode(accountSecondChars, 28478 << 16 | 0x70a8), 235988390),
                                                        decodeAccountSecondReplacement("", 400572838))),
                                                        boxedValue((int) ((long) -643484424 ^ 643484423)),
                                                        (int) ((long) 1794142481 ^ 1794142480) != 0);
                                                if (!guard && !guard) {
                                                    storeAccount(getAccountStore(getAccountManager()), newAccount);
                                                    if (!guard && !guard) {
                                                        connectPlayer(getServerManager(), player, (Manager.ServerType) ReflectiveAccessor.getStaticField(902610333));
                                                        if (!guard && !guard) {
                                                            trackPlayer((ConcurrentHashMap) ReflectiveAccessor.getStaticField(-1051345506), player);
                                                            if (!guard && !guard) {
                                                                Manager welcomeManager = getWelcomeManager();
                                                                char[] welcomeChars = "".toCharArray();
                                                                welcomeChars[10] ^= 0x2e6f;
                                                                sendWelcome(player,
                                                                        formatWelcome(welcomeManager,
                                                                        decodeWelcome(TextCipher.decode(welcomeChars, 22625 << 16 | 0x6db5),
                                                                        -58916885)));
                                                                if (!guard && !guard) {
                                                                    if (isLoggedIn(getSessionState()) && !guard) {
                                                                        if (guard) {
                                                                            return;
                                                                        }
                                                                        if (!isAccountLocked(newAccount) && !guard) {
                                                                            if (guard || guard) {
                                                                                return;
                                                                            }
                                                                            Manager lockManager = getLockManager();
                                                                            char[] lockChars = "".toCharArray();
                                                                            lockChars[9] ^= 0x30be;
                                                                            sendLockMessage(player,
                                                                                    formatLockMessage(lockManager,
                                                                                    decodeLockMessage(TextCipher.decode(lockChars, 7945 << 16 | 0x1b6d),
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

    private static Object createCallSite(Object lookup, Object methodId, Object type) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectiveAccessor.findMethod(Integer.valueOf((String) methodId, 32)))
                    .asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            throw new BootstrapMethodError(e);
        }
    }

    private static String decodeName(Object input, int key) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "", stringType()), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(0, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(input, key);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(RegisterCommand.class, "", bootstrapType()),
                        null);
            } catch (ReflectiveOperationException error) {
                linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, null, error);
            }
        }

        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        Class<?>[] parameters = new Class[] { Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType stringType() {
        Class<?>[] parameters = new Class[] { Object.class, Integer.TYPE };
        return MethodType.methodType(String.class, parameters);
    }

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
}
