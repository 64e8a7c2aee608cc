package vk.com.etodsk.auth.cmd;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import net.md_5.bungee.api.plugin.Command;
import vk.com.etodsk.auth.HashManager;
import vk.com.etodsk.auth.Manager;

/**
 * Each private static helper below owns one fixed cell index (65 to 80). No two helpers share an
 * index, so each call site is linked and cached on its own, even where the bootstrap arguments are
 * identical.
 */
public class RegisterCommand extends Command {

    // Each call site below is linked lazily on first use and cached in its own cell;
    // a linkage failure is cached too and rethrown on every later call.

    private static Manager loadManager() {
        // Cell 65 belongs to this helper only. Reusing the index elsewhere would hand that caller
        // a call site of the wrong type.
        CallLinkage linked = CallLinkage.cells.get(65);
        // A cell that is still empty means this site has not been linked yet. Once keep has stored
        // a result, whether success or failure, later calls skip linking entirely.
        if (linked == null) {
            try {
                linked = CallLinkage.keep(65,
                        CallLinkage.site(callBootstrapHandle(), MethodHandles.lookup(),
                        "\u200f\u2007\u2003\u2002\u200d\u200b\u200a\u2004\u200d\u2003", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                // The LinkageError is stored in place of a call site. The invoke step below
                // therefore retrieves the failure through get() on every later call instead of
                // trying to link again.
                linked = CallLinkage.keep(65, null, error);
            }
        }
        try {
            // invokeExact demands that the cast and argument types match noArgsToManagerType()
            // exactly. Changing the cast to a supertype or subtype of Manager would fail with
            // WrongMethodTypeException.
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // The throw keyword lets the method end here without a return value. Whatever pass
            // returns is what propagates to the caller.
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * This helper links through stringSiteBootstrapHandle() with a single bootstrap name argument.
     * It differs from the call-site helpers, which pass an extra int and three more string
     * arguments.
     */
    private static String readText(Object receiver, int key) {
        CallLinkage linked = CallLinkage.cells.get(66);
        if (linked == null) {
            try {
                // The same bootstrap name and type are used for cells 66, 68, 69, 72, 73 and 77.
                // They are still linked as six separate call sites because each writes its own
                // cell.
                linked = CallLinkage.keep(66, CallLinkage.site(stringSiteBootstrapHandle(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(66, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The parameters are typed CharSequence, not String, because objectCharsToStringType()
     * declares them that way. A caller's String arguments are widened at the Java call, so
     * invokeExact still sees the exact declared type.
     */
    private static String formatText(Object receiver, CharSequence first, CharSequence second) {
        CallLinkage linked = CallLinkage.cells.get(67);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(67,
                        CallLinkage.site(callBootstrapHandle(), MethodHandles.lookup(),
                        "\u2005\u2004\u2000\u200b\u2002\u2007\u2002\u2001\u2005\u200f", objectCharsToStringType(), 1,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a",
                        "\u0bc3\u0bd4\u0bc1\u0bdd\u0bd0\u0bd2\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(67, null, error);
            }
        }
        try {
            // The argument order (receiver, first, second) must follow the parameter order of
            // objectCharsToStringType(). invokeExact applies no reordering or conversion.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, first, second);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * This has the same shape as readText, but it is bound to cell 68. It keeps its own linked
     * site and its own cached failure.
     */
    private static String readTextAt(Object receiver, int key) {
        CallLinkage linked = CallLinkage.cells.get(68);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(68, CallLinkage.site(stringSiteBootstrapHandle(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(68, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String readTextIndex(Object receiver, int key) {
        CallLinkage linked = CallLinkage.cells.get(69);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(69, CallLinkage.site(stringSiteBootstrapHandle(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(69, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The return type is primitive boolean, matching objectStringsToBooleanType(). Casting the
     * invokeExact result to Boolean instead would change the call's type and break the exact
     * match.
     */
    private static boolean matchesText(Object receiver, String first, String second) {
        CallLinkage linked = CallLinkage.cells.get(70);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(70,
                        CallLinkage.site(callBootstrapHandle(), MethodHandles.lookup(),
                        "\u2003\u200e\u2000\u2001\u200b\u2005\u2006\u200e\u2009\u2006", objectStringsToBooleanType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd2\u0bd9\u0bd4\u0bd2\u0bda\u0be2\u0bc5\u0bc3\u0bd8\u0bdf\u0bd6",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20ee"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(70, null, error);
            }
        }
        try {
            // The (boolean) cast is part of the invocation's type signature here, not a conversion
            // applied afterwards.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(receiver, first, second);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * This builds (Object, String, String) returning boolean, the type that matchesText's
     * invokeExact call must reproduce exactly.
     */
    private static MethodType objectStringsToBooleanType() {
        Class<?>[] parameters = {Object.class, String.class, String.class};
        // A new MethodType is built on each call, but this happens only while linking an empty
        // cell. After the first use of cell 70, this method is no longer reached from matchesText.
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * This uses the same descriptor type as formatText but a different cell (71) and a different
     * name argument. The two helpers are linked independently.
     */
    private static String formatTextAlt(Object receiver, CharSequence first, CharSequence second) {
        CallLinkage linked = CallLinkage.cells.get(71);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(71,
                        CallLinkage.site(callBootstrapHandle(), MethodHandles.lookup(),
                        "\u2004\u200a\u2007\u2007\u2005\u2007\u2004\u200b\u2000\u2000", objectCharsToStringType(), 1,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a",
                        "\u0bc3\u0bd4\u0bc1\u0bdd\u0bd0\u0bd2\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(71, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, first, second);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String readTextPos(Object receiver, int key) {
        CallLinkage linked = CallLinkage.cells.get(72);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(72, CallLinkage.site(stringSiteBootstrapHandle(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(72, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String readTextOffset(Object receiver, int key) {
        CallLinkage linked = CallLinkage.cells.get(73);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(73, CallLinkage.site(stringSiteBootstrapHandle(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(73, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * This has the same bootstrap arguments and type as loadManager and lookupManager. Each of the
     * three still goes through its own cell (65, 74, 80), so each links on its own first call.
     */
    private static Manager findManager() {
        CallLinkage linked = CallLinkage.cells.get(74);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(74,
                        CallLinkage.site(callBootstrapHandle(), MethodHandles.lookup(),
                        "\u2002\u200a\u2006\u2003\u2004\u2005\u2003\u2000\u200b\u2004", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(74, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * A void call site means invokeExact below must be a bare statement. Assigning or casting its
     * result would change the expected type and fail.
     */
    private static void dispatchText(Object receiver, String text) {
        CallLinkage linked = CallLinkage.cells.get(75);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(75,
                        CallLinkage.site(callBootstrapHandle(), MethodHandles.lookup(),
                        "\u2009\u200f\u200e\u2008\u2007\u200a\u200a\u2005\u200b\u2006", objectStringToVoidType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(75, null, error);
            }
        }
        // There is no return value to pass on, so a normal completion simply falls out of the try.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, text);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The cast to String and the (Object, String) arguments must match objectStringToStringType()
     * exactly.
     */
    private static String convertText(Object receiver, String text) {
        CallLinkage linked = CallLinkage.cells.get(76);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(76,
                        CallLinkage.site(callBootstrapHandle(), MethodHandles.lookup(),
                        "\u2007\u2004\u2008\u200d\u2002\u2009\u200b\u2009\u2000\u2007", objectStringToStringType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0be2\u0be5\u0be3",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(76, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, text);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * This is the seventh helper sharing the readText shape. Its cached state lives only in cell
     * 77.
     */
    private static String readTextSlot(Object receiver, int key) {
        CallLinkage linked = CallLinkage.cells.get(77);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(77, CallLinkage.site(stringSiteBootstrapHandle(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(77, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, key);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * This helper takes only the receiver. Its result cast must stay String to match
     * objectToStringType().
     */
    private static String describeTarget(Object receiver) {
        CallLinkage linked = CallLinkage.cells.get(78);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(78,
                        CallLinkage.site(callBootstrapHandle(), MethodHandles.lookup(),
                        "\u2001\u200c\u200b\u2009\u2009\u2005\u2009\u2003\u200d\u2008", objectToStringType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bff\u0bd0\u0bdc\u0bd4",
                        "\u209c\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(78, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The HashManager cast here and the return type in objectToHashManagerType() must change
     * together, or invokeExact will reject the call.
     */
    private static HashManager findHashManager(Object receiver) {
        CallLinkage linked = CallLinkage.cells.get(79);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(79,
                        CallLinkage.site(callBootstrapHandle(), MethodHandles.lookup(),
                        "\u2006\u2005\u200a\u2007\u2001\u200c\u200f\u200e\u2005\u2004", objectToHashManagerType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf9\u0bd0\u0bc2\u0bd9\u0bfc\u0bd0\u0bdf\u0bd0\u0bd6\u0bd4\u0bc3",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20fc\u20d5\u20c7\u20dc\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(79, null, error);
            }
        }
        try {
            return (HashManager) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * This yields (Object) returning HashManager for cell 79. It is rebuilt only while that cell
     * is still empty.
     */
    private static MethodType objectToHashManagerType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(HashManager.class, parameters);
    }

    /**
     * This is the third Manager-returning helper with identical bootstrap arguments. A failure
     * cached in cell 80 does not affect cells 65 or 74.
     */
    private static Manager lookupManager() {
        CallLinkage linked = CallLinkage.cells.get(80);
        if (linked == null) {
            try {
                linked = CallLinkage.keep(80,
                        CallLinkage.site(callBootstrapHandle(), MethodHandles.lookup(),
                        "\u2003\u2001\u200d\u200e\u2009\u2009\u2006\u200d\u200d\u2005", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(80, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }
}
