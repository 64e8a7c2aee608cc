/*
 * Registers a proxy command whose handler checks the sender, looks up an account by the player's
 * name, and then either replies with a formatted message or stores a value derived from the first
 * argument on that account. Most operations the handler needs, including each text it sends, go
 * through a private static helper that links a call site the first time it runs and caches it in
 * its own slot of a 27-cell table. Linking uses one of two bootstrap handles, one resolved in this
 * class and one in Account.CodeCommand. Each helper's MethodType must equal the linked target's
 * type exactly. Failures are cached as well, so later calls rethrow the same LinkageError.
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
 * The command name is fixed once, at construction, from the value commandName() returns.
 */
public class CodeCommand extends Command {

	public CodeCommand() {
		super(commandName());
	}

	// Decodes the command name before the superclass constructor runs.
	private static String commandName() {
		((Boolean) ReflectBridge.getStatic(-2116698726)).booleanValue();
		// The text is built in two stages: StringDecryptor turns the xored char array and a packed
		// int key into an intermediate value, and decodeString finishes it with its own key.
		char[] cs = "".toCharArray();
		cs[0] ^= 0x88d;
		// The shift and or pack two 16-bit parts into one int: 25639 fills the upper half and
		// 0x1343 the lower half.
		return decodeString(StringDecryptor.decryptString(cs, 25639 << 16 | 0x1343), 1596773517);
	}

	/**
	 * Every reply path returns right after sending one message, and only the last path calls
	 * setCode.
	 */
	@Override
	public void execute(CommandSender s, String[] args) {
		// Shared flag; while it is set every branch is skipped.
		boolean blocked = (Boolean) ReflectBridge.getStatic(-2116698726);
		if (!blocked) {
			// Non-player senders get a single reply here, and the player cast below relies on this
			// branch having caught them.
			if (!(s instanceof ProxiedPlayer) && !blocked) {
				if (!blocked) {
					char[] cs = "".toCharArray();
					cs[4] ^= 0x4aad;
					// Every reply text is made the same way: a decrypted char array goes through a
					// decodeString helper that has its own slot, and that helper's call site is
					// linked on first use.
					sendMessage(s, decodeString2(StringDecryptor.decryptString(cs, 5375 << 16 | 0x64fa), 484816462));
					if (!blocked) {
						return;
					}
				}
			} else if (!blocked) {
				// The cast cannot fail here because every sender that is not a ProxiedPlayer took
				// the branch above.
				ProxiedPlayer ply = (ProxiedPlayer) s;
				if (!blocked) {
					// The account is looked up by the player's name. A null result leads to the
					// first player reply.
					Account acc = findAccount(getPlayerName(ply));
					if (!blocked) {
						if (acc == null) {
							if (!blocked) {
								// A Manager is fetched on each path and passed with the decoded
								// text to a format helper. Its result, not the raw text, is what
								// the player receives.
								Manager manager = getManager();
								char[] cs = "".toCharArray();
								cs[9] ^= 0x5abd;
								sendMessage2(ply, formatMessage(manager, decodeString3(StringDecryptor.decryptString(cs, 24337 << 16 | 0x7baf), -1484427847)));
								if (!blocked) {
									return;
								}
							}
						} else if (!blocked) {
							// An empty argument array gets its own reply, so the args[0] read
							// further down is never reached with no arguments.
							if (args.length == 0 && !blocked) {
								if (!blocked) {
									Manager manager = getManager2();
									char[] cs = "".toCharArray();
									cs[5] ^= 0x3d2d;
									sendMessage3(ply, formatMessage2(manager, decodeString4(StringDecryptor.decryptString(cs, 32675 << 16 | 0x48d9), -1665019136)));
									if (!blocked) {
										return;
									}
								}
							} else if (!blocked) {
								// The argument is stored only when isAccountLinked returns true.
								// Otherwise the player gets the third reply.
								if (!isAccountLinked(acc) && !blocked) {
									if (!blocked) {
										Manager manager = getManager3();
										char[] cs = "".toCharArray();
										cs[10] ^= 0x5ad2;
										setCodeMessage(ply, formatMessage3(manager, decodeString5(StringDecryptor.decryptString(cs, 27634 << 16 | 0x63b6), 291689166)));
										if (!blocked) {
											return;
										}
									}
								} else if (!blocked) {
									// A value xored with itself is 0 (-2079004557 ^ -2079004557 =
									// 0), so this reads the first argument and any later arguments
									// are ignored.
									String input = args[(int) ((long) -2079004557 ^ -2079004557)];
									char[] cs = "".toCharArray();
									cs[0] ^= 0x2aef;
									// Two replace passes run in order: the first works on the raw
									// argument, and the second on its result. Swapping them can
									// change the stored value when a target of one pass appears in
									// the output of the other.
									String code = replace(input, decodeString6(StringDecryptor.decryptString(cs, 5830 << 16 | 0x7045), 1887769509),
											decodeString7("", -156140027));
									char[] cs1 = "".toCharArray();
									cs1[0] ^= 0x7573;
									// setCode uses the same (Object,String)void type as the send
									// helpers, so the handle linked in slot 23 alone decides what
									// this call does to the account.
									setCode(
											acc,
											replace2(code, decodeString8(StringDecryptor.decryptString(cs1, 27452 << 16 | 0x667), -344994449),
													decodeString9("", 1539257173))
											);
									if (!blocked) {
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

	/**
	 * Matches bootstrapType(). It parses key as a base-32 integer (for example "1v" gives 1*32+31
	 * = 63), has ReflectBridge.findMethod resolve it, unreflects the result with the caller's
	 * lookup and adapts it to type. Reflective failures become BootstrapMethodError, a
	 * LinkageError, which the linking helpers cache.
	 */
	private static Object createConstantCallSite(Object caller, Object key, Object type) {
		try {
			return new ConstantCallSite(((MethodHandles.Lookup) caller).unreflect(ReflectBridge.findMethod(Integer.valueOf((String) key, 32))).asType((MethodType) type));
		} catch (ClassNotFoundException | IllegalAccessException e) {
			throw new BootstrapMethodError(e);
		}
	}

	/**
	 * Pattern shared by every helper below: read the slot, link on a miss, store the call site or
	 * the LinkageError through keep, then invokeExact the target. invokeExact takes its type from
	 * the static types here, (Object,int)String, so changing a parameter or the cast breaks the
	 * match.
	 */
	private static String decodeString(Object data, int magic) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(0);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(0, CallSiteLinkage.createCallSite(createCallSiteHandle(), MethodHandles.lookup(), "", decodeType()), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(0, null, e);
			}
		}
		try {
			// Anything the target throws goes through rethrow unchanged, so checked exceptions
			// escape without being wrapped.
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(data, magic);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Finds the bootstrap in this class with bootstrapType() and caches it in slot 1. A
	 * ReflectiveOperationException is converted to the matching LinkageError, so a failed lookup
	 * is cached and rethrown like any other linkage failure.
	 */
	private static MethodHandle createCallSiteHandle() {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(1);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(CodeCommand.class, "", bootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				cached = CallSiteLinkage.keep(1, null, CallSiteLinkage.toLinkageError(e));
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(1, null, e);
			}
		}
		return (MethodHandle) cached.get();
	}

	/**
	 * Three Object parameters receive the lookup, the name and the MethodType that each
	 * decodeString helper passes to createCallSite.
	 */
	private static MethodType bootstrapType() {
		return MethodType.methodType(Object.class, new Class<?>[] { Object.class, Object.class, Object.class });
	}

	/**
	 * createCallSite compares this type with the target's type using equals, so every decodeString
	 * helper must invoke with exactly (Object,int)String.
	 */
	private static MethodType decodeType() {
		return MethodType.methodType(String.class, new Class<?>[] { Object.class, int.class });
	}

	/**
	 * Links through the Account.CodeCommand bootstrap with seven arguments: lookup, name, type, an
	 * int and three strings. The int is 1 here; only findAccount and the three getManager helpers
	 * pass 0.
	 */
	private static void sendMessage(Object sender, String message) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(2);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(2, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", sendMessageType(), 1, "", "", ""), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(2, null, e);
			}
		}
		try {
			((CallSite) cached.get()).getTarget().invokeExact(sender, message);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Cached in slot 3 and reused by every helper that passes seven arguments, so the lookup runs
	 * once unless it failed, and a failure is rethrown on every call.
	 */
	private static MethodHandle accountBootstrapHandle() {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(3);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(3, MethodHandles.lookup().findStatic(Account.CodeCommand.class, "", accountBootstrapType()), null);
			} catch (ReflectiveOperationException e) {
				cached = CallSiteLinkage.keep(3, null, CallSiteLinkage.toLinkageError(e));
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(3, null, e);
			}
		}
		return (MethodHandle) cached.get();
	}

	/**
	 * Seven Object parameters line up with the seven createCallSite arguments. The int flag
	 * arrives boxed as an Integer because the arguments travel in an Object array.
	 */
	private static MethodType accountBootstrapType() {
		return MethodType.methodType(Object.class, new Class<?>[] { Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class });
	}

	/**
	 * Shared by sendMessage, sendMessage2, sendMessage3, setCodeMessage and setCode, so all five
	 * must keep (Object,String) parameters and no return value for invokeExact to match.
	 */
	private static MethodType sendMessageType() {
		return MethodType.methodType(void.class, new Class<?>[] { Object.class, String.class });
	}

	/**
	 * Same as decodeString but cached in slot 4, so its call site is linked separately from slot 0
	 * even though the bootstrap and type are the same.
	 */
	private static String decodeString2(Object data, int magic) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(4);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(4, CallSiteLinkage.createCallSite(createCallSiteHandle(), MethodHandles.lookup(), "", decodeType()), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(4, null, e);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(data, magic);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Passes 0 as the int argument. The result is cast to Account, so the linked target must
	 * declare exactly Account as its return type.
	 */
	private static Account findAccount(String name) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(5);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(5, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", findAccountType(), 0, "", "", ""), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(5, null, e);
			}
		}
		try {
			return (Account) ((CallSite) cached.get()).getTarget().invokeExact(name);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * A single class that differs from (String)Account makes createCallSite throw
	 * WrongMethodTypeException, which surfaces wrapped in BootstrapMethodError.
	 */
	private static MethodType findAccountType() {
		return MethodType.methodType(Account.class, new Class<?>[] { String.class });
	}

	/**
	 * Slot 6. Takes the player as Object to match getPlayerNameType().
	 */
	private static String getPlayerName(Object player) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(6);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(6, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", getPlayerNameType(), 1, "", "", ""), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(6, null, e);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(player);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	private static MethodType getPlayerNameType() {
		return MethodType.methodType(String.class, new Class<?>[] { Object.class });
	}

	/**
	 * Invoked with no arguments. getManager, getManager2 and getManager3 each link their own call
	 * site, in slots 7, 11 and 16.
	 */
	private static Manager getManager() {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(7);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(7, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", getManagerType(), 0, "", "", ""), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(7, null, e);
			}
		}
		try {
			return (Manager) ((CallSite) cached.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	private static MethodType getManagerType() {
		return MethodType.methodType(Manager.class, new Class<?>[] {});
	}

	/**
	 * Same type and bootstrap arguments as sendMessage but slot 8, used for the no-account reply.
	 */
	private static void sendMessage2(Object sender, String message) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(8);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(8, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", sendMessageType(), 1, "", "", ""), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(8, null, e);
			}
		}
		try {
			((CallSite) cached.get()).getTarget().invokeExact(sender, message);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Takes the Manager as Object plus the decoded text and returns the String the caller hands to
	 * a send helper. Slot 9.
	 */
	private static String formatMessage(Object manager, String message) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(9);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(9, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", formatMessageType(), 1, "", "", ""), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(9, null, e);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(manager, message);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	private static MethodType formatMessageType() {
		return MethodType.methodType(String.class, new Class<?>[] { Object.class, String.class });
	}

	/**
	 * Slot 10, used for the no-account reply text.
	 */
	private static String decodeString3(Object data, int magic) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(10);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(10, CallSiteLinkage.createCallSite(createCallSiteHandle(), MethodHandles.lookup(), "", decodeType()), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(10, null, e);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(data, magic);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Slot 11, used on the empty-arguments path.
	 */
	private static Manager getManager2() {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(11);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(11, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", getManagerType(), 0, "", "", ""), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(11, null, e);
			}
		}
		try {
			return (Manager) ((CallSite) cached.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Slot 12, sends the empty-arguments reply.
	 */
	private static void sendMessage3(Object sender, String message) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(12);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(12, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", sendMessageType(), 1, "", "", ""), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(12, null, e);
			}
		}
		try {
			((CallSite) cached.get()).getTarget().invokeExact(sender, message);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Slot 13, formats the empty-arguments reply.
	 */
	private static String formatMessage2(Object manager, String message) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(13);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(13, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", formatMessageType(), 1, "", "", ""), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(13, null, e);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(manager, message);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Slot 14, decodes the empty-arguments reply text.
	 */
	private static String decodeString4(Object data, int magic) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(14);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(14, CallSiteLinkage.createCallSite(createCallSiteHandle(), MethodHandles.lookup(), "", decodeType()), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(14, null, e);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(data, magic);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * The (boolean) cast fixes a primitive return in the invoke type, so a target returning
	 * Boolean would not match.
	 */
	private static boolean isAccountLinked(Object account) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(15);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(15, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", isAccountLinkedType(), 1, "", "", ""), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(15, null, e);
			}
		}
		try {
			return (boolean) ((CallSite) cached.get()).getTarget().invokeExact(account);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	private static MethodType isAccountLinkedType() {
		return MethodType.methodType(boolean.class, new Class<?>[] { Object.class });
	}

	/**
	 * Slot 16, used on the path where isAccountLinked returns false.
	 */
	private static Manager getManager3() {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(16);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(16, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", getManagerType(), 0, "", "", ""), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(16, null, e);
			}
		}
		try {
			return (Manager) ((CallSite) cached.get()).getTarget().invokeExact();
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Called with the player and a formatted reply. It is linked in slot 17 with the same type and
	 * bootstrap arguments as sendMessage.
	 */
	private static void setCodeMessage(Object sender, String message) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(17);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(17, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", sendMessageType(), 1, "", "", ""), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(17, null, e);
			}
		}
		try {
			((CallSite) cached.get()).getTarget().invokeExact(sender, message);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Slot 18, formats the reply for the path where isAccountLinked returns false.
	 */
	private static String formatMessage3(Object manager, String message) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(18);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(18, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", formatMessageType(), 1, "", "", ""), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(18, null, e);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(manager, message);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Slot 19, decodes the text for that same reply.
	 */
	private static String decodeString5(Object data, int magic) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(19);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(19, CallSiteLinkage.createCallSite(createCallSiteHandle(), MethodHandles.lookup(), "", decodeType()), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(19, null, e);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(data, magic);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Declares target and replacement as CharSequence to match replaceType(). Callers pass
	 * Strings, which widen at compile time, so invokeExact still sees the declared types. Slot 20.
	 */
	private static String replace(Object input, CharSequence target, CharSequence replacement) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(20);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(20, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", replaceType(), 1, "", "", ""),
						null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(20, null, e);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(input, target, replacement);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	private static MethodType replaceType() {
		return MethodType.methodType(String.class, new Class<?>[] { Object.class, CharSequence.class, CharSequence.class });
	}

	/**
	 * Slot 21, produces the target for the first replace pass.
	 */
	private static String decodeString6(Object data, int magic) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(21);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(21, CallSiteLinkage.createCallSite(createCallSiteHandle(), MethodHandles.lookup(), "", decodeType()), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(21, null, e);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(data, magic);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Slot 22, called with empty input. Its result is the replacement in the first pass.
	 */
	private static String decodeString7(Object data, int magic) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(22);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(22, CallSiteLinkage.createCallSite(createCallSiteHandle(), MethodHandles.lookup(), "", decodeType()), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(22, null, e);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(data, magic);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Slot 23. It is the only helper that takes the account together with a value derived from
	 * user input.
	 */
	private static void setCode(Object account, String code) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(23);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(23, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", sendMessageType(), 1, "", "", ""), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(23, null, e);
			}
		}
		try {
			((CallSite) cached.get()).getTarget().invokeExact(account, code);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Slot 24, runs the second replace pass on the result of the first.
	 */
	private static String replace2(Object input, CharSequence target, CharSequence replacement) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(24);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(24, CallSiteLinkage.createCallSite(accountBootstrapHandle(), MethodHandles.lookup(), "", replaceType(), 1, "", "", ""),
						null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(24, null, e);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(input, target, replacement);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Slot 25, produces the target for the second pass.
	 */
	private static String decodeString8(Object data, int magic) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(25);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(25, CallSiteLinkage.createCallSite(createCallSiteHandle(), MethodHandles.lookup(), "", decodeType()), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(25, null, e);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(data, magic);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	/**
	 * Slot 26, the highest index. A new helper needs the table in CallSiteLinkage to grow past 27
	 * cells.
	 */
	private static String decodeString9(Object data, int magic) {
		CallSiteLinkage cached = CallSiteLinkage.cells.get(26);
		if (cached == null) {
			try {
				cached = CallSiteLinkage.keep(26, CallSiteLinkage.createCallSite(createCallSiteHandle(), MethodHandles.lookup(), "", decodeType()), null);
			} catch (LinkageError e) {
				cached = CallSiteLinkage.keep(26, null, e);
			}
		}
		try {
			return (String) ((CallSite) cached.get()).getTarget().invokeExact(data, magic);
		} catch (Throwable t) {
			throw CallSiteLinkage.rethrow(t);
		}
	}

	// Caches each lazily linked call site (or its linkage failure) in a fixed slot.
	private static final class CallSiteLinkage {
		/**
		 * Cells 0 to 26, one per helper or bootstrap handle. Each index must belong to one helper
		 * only, because keep never overwrites a stored entry.
		 */
		static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(27);
		/**
		 * On success keep stores a null error, and on failure a null value, so only one of the two
		 * fields carries meaning.
		 */
		final Object value;
		final LinkageError error;
		CallSiteLinkage(Object value, LinkageError error) {
			this.value = value;
			this.error = error;
		}
		/**
		 * compareAndSet from null lets the first thread that finishes linking win. If two threads
		 * link slot 4 at once, both build a call site, only the first is stored, and both return
		 * that one.
		 */
		static CallSiteLinkage keep(int slot, Object value, LinkageError error) {
			cells.compareAndSet(slot, null, new CallSiteLinkage(value, error));
			return cells.get(slot);
		}
		/**
		 * Throws the cached error on every call, so a failed link is never retried.
		 */
		Object get() {
			if (error != null) {
				throw error;
			}
			return value;
		}
		/**
		 * Invokes the bootstrap, then checks that the result is a CallSite whose target type
		 * equals arguments[2], the type the caller expects. Errors pass through unchanged. Any
		 * other Throwable, including the ClassCastException and WrongMethodTypeException thrown
		 * here, is wrapped in BootstrapMethodError so the callers' LinkageError catch stores it.
		 */
		static Object createCallSite(MethodHandle bootstrap, Object... arguments) {
			try {
				Object result = bootstrap.invokeWithArguments(arguments);
				if (!(result instanceof CallSite)) {
					throw new ClassCastException();
				}
				if (!((CallSite) result).getTarget().type().equals(arguments[2])) {
					throw new WrongMethodTypeException();
				}
				return result;
			} catch (Error t) {
				throw t;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}
		/**
		 * Requires a bootstrap that takes at least two parameters with MethodHandles.Lookup first.
		 * It invokes it and passes the result through an identity handle of class arguments[2],
		 * which converts the value to that class.
		 */
		static Object createConstant(MethodHandle bootstrap, Object... arguments) {
			try {
				if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
					throw new BootstrapMethodError();
				}
				return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
			} catch (Error t) {
				throw t;
			} catch (Throwable t) {
				throw new BootstrapMethodError(t);
			}
		}
		/**
		 * Returns a LinkageError cause as it is. Otherwise it maps IllegalAccessException,
		 * NoSuchMethodException and NoSuchFieldException to their Error counterparts and anything
		 * else to IncompatibleClassChangeError, keeping the message. The cause is the original
		 * cause, or e itself when there is none.
		 */
		static LinkageError toLinkageError(ReflectiveOperationException e) {
			if (e.getCause() instanceof LinkageError) {
				return (LinkageError) e.getCause();
			}
			LinkageError error = new IncompatibleClassChangeError(e.getMessage());
			if (e instanceof IllegalAccessException) {
				error = new IllegalAccessError(e.getMessage());
			}
			if (e instanceof NoSuchMethodException) {
				error = new NoSuchMethodError(e.getMessage());
			}
			if (e instanceof NoSuchFieldException) {
				error = new NoSuchFieldError(e.getMessage());
			}
			error.initCause(e.getCause() == null ? e : e.getCause());
			return error;
		}
		@SuppressWarnings("unchecked")
		static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
			throw (T) t;
		}
	}
}
