package vk.com.etodsk.auth.cmd;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import net.md_5.bungee.api.plugin.Command;

import vk.com.etodsk.auth.Account;
import vk.com.etodsk.auth.Account$CodeCommand;
import vk.com.etodsk.auth.Manager;

/**
 * Each callCellN below keeps its linked call site in its own Linkage.cells slot. The cast types
 * and argument types at its invokeExact must match the MethodType it links with.
 */
public class RegisterCommand extends Command {

    // Each callCellN links its call site once, caches it in Linkage.cells[N] and invokes it.

    private static void callCell3(Object receiver, String argument) {
        // No lock is taken, so two threads making the first call at the same time can both see
        // null and both link.
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                // The values after the MethodType are handed to the bootstrap as they are. Across
                // this class the int is 1 exactly where the site type starts with a receiver
                // Object, and 0 where it does not.
                linked = Linkage.keep(3,
                        Linkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2005\u2000\u200c\u2001\u2008\u2000\u2001\u2008\u200c\u2002", objectStringVoidType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b0e\u0b22\u0b20\u0b20\u0b2c\u0b23\u0b29\u0b1e\u0b28\u0b23\u0b29\u0b28\u0b3f",
                        "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"),
                        null);
            } catch (LinkageError error) {
                // A LinkageError is stored rather than thrown here. The cell is then non-null, so
                // later calls skip linking and go straight to linked.get().
                linked = Linkage.keep(3, null, error);
            }
        }
        // invokeExact needs the call's static types to equal the site's type exactly. Here that is
        // (Object, String)void. Adding a cast or widening an argument raises
        // WrongMethodTypeException.
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable thrown) {
            // invokeExact declares Throwable. Throwing what Linkage.pass returns keeps that out of
            // this method's signature and ends the path for the compiler.
            throw Linkage.pass(thrown);
        }
    }

    // Static bootstrap method looked up by name on Account$CodeCommand.
    private static MethodHandle codeCommandBootstrap() {
        // Cell 4 holds a MethodHandle, not a CallSite, and every site linked through
        // codeCommandBootstrap shares it. No call site may reuse index 4, because the (CallSite)
        // cast would fail.
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4,
                        MethodHandles.lookup().findStatic(Account$CodeCommand.class, "_____13", bootstrapType()), null);
            } catch (ReflectiveOperationException error) {
                // A failed lookup is turned into a failure by Linkage.failure and cached in cell
                // 4, so findStatic is not retried on later calls.
                linked = Linkage.keep(4, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    /**
     * This has seven Object parameters, one for each value passed after the bootstrap handle in
     * the codeCommandBootstrap sites: lookup, name, type, int and three strings.
     */
    private static MethodType bootstrapType() {
        Class<?>[] parameters = {Object.class, Object.class, Object.class, Object.class, Object.class, Object.class,
                Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType objectStringVoidType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cells 5, 11 and 15 pass the same name and type to simpleBootstrap. Each still links and
     * caches its own site under its own index.
     */
    private static String callCell5(Object receiver, int index) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                // simpleBootstrap gets only lookup, name and type, with no int or extra strings.
                linked = Linkage.keep(5, Linkage.site(simpleBootstrap(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            // index is passed as a primitive int to match (Object, int)String. Boxing it to
            // Integer would break the exact match.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, index);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * This site has no receiver, so its type is (String)Account and the int given to the bootstrap
     * is 0.
     */
    private static Account callCell6(String argument) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6,
                        Linkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200d\u2007\u200f\u2002\u2004\u2003\u2004\u2007\u2004\u2007", stringToAccountType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b0c\u0b2e\u0b2e\u0b22\u0b38\u0b23\u0b39\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf0\u0bd2\u0bd2\u0bde\u0bc4\u0bdf\u0bc5",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f5\u20d7\u20d7\u20db\u20c1\u20da\u20c0\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            // The (Account) cast is part of the exact call type, not a runtime check added after
            // the call.
            return (Account) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType stringToAccountType() {
        Class<?>[] parameters = {String.class};
        return MethodType.methodType(Account.class, parameters);
    }

    private static String callCell7(Object receiver) {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7,
                        Linkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2001\u200a\u200e\u2007\u200c\u2000\u2001\u2005\u2009\u2007", objectToStringType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bff\u0bd0\u0bdc\u0bd4",
                        "\u209c\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectToStringType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * This takes no arguments, so invokeExact is called with none and the site type is ()Manager.
     */
    private static Manager callCell8() {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8,
                        Linkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2005\u2007\u2003\u2007\u2005\u2007\u2004\u200f\u2006\u200e", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType noArgsToManagerType() {
        Class<?>[] parameters = {};
        return MethodType.methodType(Manager.class, parameters);
    }

    /**
     * This passes the same type and trailing strings as cells 3 and 13. Only the first string
     * differs, and each keeps its own cell.
     */
    private static void callCell9(Object receiver, String argument) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9,
                        Linkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2009\u200e\u2007\u2009\u200f\u200b\u200d\u200b\u2003\u200e", objectStringVoidType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * Cells 10 and 14 pass identical type and trailing strings and differ only in the first
     * string.
     */
    private static String callCell10(Object receiver, String argument) {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10,
                        Linkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200a\u200e\u200e\u2009\u2001\u200c\u200c\u2007\u200b\u200d", objectStringToStringType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0be2\u0be5\u0be3",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectStringToStringType() {
        Class<?>[] parameters = {Object.class, String.class};
        return MethodType.methodType(String.class, parameters);
    }

    private static String callCell11(Object receiver, int index) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(simpleBootstrap(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, index);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * This is linked the same way as cell 8 apart from the first string, but it is cached
     * separately under index 12.
     */
    private static Manager callCell12() {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12,
                        Linkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2008\u2004\u2007\u200e\u2004\u2002\u200a\u2007\u2007\u2002", noArgsToManagerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void callCell13(Object receiver, String argument) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13,
                        Linkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u2006\u200c\u200d\u2002\u2007\u2000\u2002\u2005\u200d\u200d", objectStringVoidType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String callCell14(Object receiver, String argument) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14,
                        Linkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200b\u2009\u200e\u2006\u2005\u200a\u2009\u2008\u2006\u200b", objectStringToStringType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0be2\u0be5\u0be3",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String callCell15(Object receiver, int index) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(simpleBootstrap(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(receiver, index);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * The return is cast to primitive boolean so the call type is (Object, Object)boolean. A
     * Boolean cast would not match the site.
     */
    private static boolean callCell16(Object receiver, Object argument) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16,
                        Linkage.site(codeCommandBootstrap(), MethodHandles.lookup(),
                        "\u200a\u2001\u2008\u200a\u2005\u2009\u2005\u2000\u2006\u200a", objectObjectToBooleanType(), 1,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a",
                        "\u0bd4\u0bc0\u0bc4\u0bd0\u0bdd\u0bc2",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20fb\u20d6\u20de\u20d1\u20d7\u20c0\u208f\u209d\u20ee"),
                        null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(receiver, argument);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    /**
     * This matches callCell16 only. Both parameters are Object, so callers may pass any reference,
     * including null.
     */
    private static MethodType objectObjectToBooleanType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }
}
