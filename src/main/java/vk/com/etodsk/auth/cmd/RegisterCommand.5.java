package vk.com.etodsk.auth.cmd;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;
import vk.com.etodsk.auth.Manager;

// Each helper links its call site on first use, caches it in a numbered cell and then invokes its target.
public class RegisterCommand extends Command {

    /**
     * Configuration lookup taking one source object. Cell 50 belongs to this helper alone.
     * loadSettings builds an identical site, but it keeps it in cell 58.
     */
    private static Configuration getSettings(Object source) {
        // Every helper must read and write one fixed cell number, 50 to 64 in this class. If two
        // helpers shared a number, one would get the other's site. Where the types differ,
        // invokeExact would then fail with WrongMethodTypeException.
        CallLinkage linked = CallLinkage.cells.get(50);

        // An empty cell means nothing has been linked yet, and only this branch builds the site.
        // Once the cell holds either a site or a failure, later calls go straight to the
        // invocation.
        if (linked == null) {
            try {
                // The flag after the type is 1 in every helper whose first parameter is a target
                // object, and 0 in those without one. Keep that pairing when adding a helper. Only
                // LinkageError is caught below, so any other exception from building the site
                // leaves the cell empty and linking is tried again on the next call.
                linked = CallLinkage.keep(50,
                        CallLinkage.site(memberBootstrap(), MethodHandles.lookup(),
                        "\u2007\u2004\u2003\u2008\u200c\u200c\u200b\u2001\u2001\u200f", objectToConfigurationType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf2\u0bde\u0bdf\u0bd7\u0bd8\u0bd6",
                        "\u209c\u209d\u20f8\u20da\u20d1\u20c0\u209b\u20d9\u20d0\u20eb\u2081\u209b\u20d6\u20c1\u20da\u20d3\u20d1\u20d1\u209b\u20d7\u20db\u20da\u20d2\u20dd\u20d3\u209b\u20f7\u20db\u20da\u20d2\u20dd\u20d3\u20c1\u20c6\u20d5\u20c0\u20dd\u20db\u20da\u208f"),
                        null);
            } catch (LinkageError error) {
                // The failure goes into the same cell in place of a site, so the cell is no longer
                // empty and later calls do not try to link again.
                linked = CallLinkage.keep(50, null, error);
            }
        }

        try {
            // invokeExact matches the call's static types exactly against the site type. This call
            // is typed (Object) returning Configuration, which is what objectToConfigurationType()
            // has to describe. Dropping the cast would type the result as Object and cause a
            // WrongMethodTypeException.
            return (Configuration) ((CallSite) linked.get()).getTarget().invokeExact(source);
        } catch (Throwable thrown) {
            // invokeExact declares Throwable, so everything is caught here. The throw keyword lets
            // the method end without a return statement after the catch.
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Takes no arguments and passes 0, since there is no target object. fetchManager and
     * resolveManager build the same kind of site but keep theirs in cells 54 and 59.
     */
    private static Manager getManager() {
        CallLinkage linked = CallLinkage.cells.get(51);

        if (linked == null) {
            try {
                linked = CallLinkage.keep(51,
                        CallLinkage.site(memberBootstrap(), MethodHandles.lookup(),
                        "\u200b\u200e\u2005\u200a\u2005\u200c\u2001\u2005\u2007\u2006", managerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(51, null, error);
            }
        }

        try {
            // The empty argument list must match managerType(), which takes no parameters and
            // returns Manager.
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Shares name, flag and type with indexOf, but each keeps its own cell (52 here, 63 there).
     */
    private static int countMatches(Object target, String text) {
        CallLinkage linked = CallLinkage.cells.get(52);

        if (linked == null) {
            try {
                linked = CallLinkage.keep(52,
                        CallLinkage.site(memberBootstrap(), MethodHandles.lookup(),
                        "\u2009\u2006\u2009\u200d\u2008\u2007\u200d\u2001\u200c\u2004", objectStringToIntType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2e\u0b22\u0b23\u0b2b\u0b24\u0b2a\u0b63\u0b0e\u0b22\u0b23\u0b2b\u0b24\u0b2a\u0b38\u0b3f\u0b2c\u0b39\u0b24\u0b22\u0b23",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc5",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20fd"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(52, null, error);
            }
        }

        try {
            // The (int) cast keeps the return as a primitive. Boxing it to Integer would change
            // the call type and break the exact match.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Built through plainBootstrap from only a name and a type. readValue, readName and readLabel
     * build the same site in cells 56, 57 and 64.
     */
    private static String readSetting(Object target, int index) {
        CallLinkage linked = CallLinkage.cells.get(53);

        if (linked == null) {
            try {
                linked = CallLinkage.keep(53, CallLinkage.site(plainBootstrap(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(53, null, error);
            }
        }

        try {
            // index is passed as a primitive int to match objectIntToStringType(). Passing an
            // Integer would not match exactly.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static Manager fetchManager() {
        CallLinkage linked = CallLinkage.cells.get(54);

        if (linked == null) {
            try {
                linked = CallLinkage.keep(54,
                        CallLinkage.site(memberBootstrap(), MethodHandles.lookup(),
                        "\u2002\u2006\u2000\u200e\u200e\u2000\u200a\u200b\u200a\u2008", managerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(54, null, error);
            }
        }

        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String format(Object target, String text) {
        CallLinkage linked = CallLinkage.cells.get(55);

        if (linked == null) {
            try {
                linked = CallLinkage.keep(55,
                        CallLinkage.site(memberBootstrap(), MethodHandles.lookup(),
                        "\u2002\u200b\u2001\u2002\u2004\u2007\u200d\u2001\u2000\u2004", objectStringToStringType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0be2\u0be5\u0be3",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(55, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String readValue(Object target, int index) {
        CallLinkage linked = CallLinkage.cells.get(56);

        if (linked == null) {
            try {
                linked = CallLinkage.keep(56, CallLinkage.site(plainBootstrap(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(56, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static String readName(Object target, int index) {
        CallLinkage linked = CallLinkage.cells.get(57);

        if (linked == null) {
            try {
                linked = CallLinkage.keep(57, CallLinkage.site(plainBootstrap(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(57, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Same site as getSettings, but with its own cell 58, so linking it does not fill cell 50.
     */
    private static Configuration loadSettings(Object source) {
        CallLinkage linked = CallLinkage.cells.get(58);

        if (linked == null) {
            try {
                linked = CallLinkage.keep(58,
                        CallLinkage.site(memberBootstrap(), MethodHandles.lookup(),
                        "\u2004\u200a\u200d\u2003\u2009\u2005\u2004\u2007\u2002\u200f", objectToConfigurationType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf2\u0bde\u0bdf\u0bd7\u0bd8\u0bd6",
                        "\u209c\u209d\u20f8\u20da\u20d1\u20c0\u209b\u20d9\u20d0\u20eb\u2081\u209b\u20d6\u20c1\u20da\u20d3\u20d1\u20d1\u209b\u20d7\u20db\u20da\u20d2\u20dd\u20d3\u209b\u20f7\u20db\u20da\u20d2\u20dd\u20d3\u20c1\u20c6\u20d5\u20c0\u20dd\u20db\u20da\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(58, null, error);
            }
        }

        try {
            return (Configuration) ((CallSite) linked.get()).getTarget().invokeExact(source);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    private static Manager resolveManager() {
        CallLinkage linked = CallLinkage.cells.get(59);

        if (linked == null) {
            try {
                linked = CallLinkage.keep(59,
                        CallLinkage.site(memberBootstrap(), MethodHandles.lookup(),
                        "\u2009\u2003\u200d\u2006\u200f\u2008\u2000\u200a\u200b\u200d", managerType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(59, null, error);
            }
        }

        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The site type returns void, so the result is neither cast nor assigned.
     */
    private static void sendMessage(Object target, String text) {
        CallLinkage linked = CallLinkage.cells.get(60);

        if (linked == null) {
            try {
                linked = CallLinkage.keep(60,
                        CallLinkage.site(memberBootstrap(), MethodHandles.lookup(),
                        "\u2005\u2001\u2005\u2005\u2003\u2009\u200d\u200e\u2000\u200c", objectStringToVoidType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f",
                        "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(60, null, error);
            }
        }

        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * search and replacement are declared as CharSequence because the call type is matched against
     * these declared types, not the runtime classes. Changing them to String would change the call
     * type and break the exact match.
     */
    private static String replace(Object target, CharSequence search, CharSequence replacement) {
        CallLinkage linked = CallLinkage.cells.get(61);

        if (linked == null) {
            try {
                linked = CallLinkage.keep(61,
                        CallLinkage.site(memberBootstrap(), MethodHandles.lookup(),
                        "\u2001\u200f\u2005\u2007\u200e\u2004\u200e\u2004\u200f\u2001", objectTwoCharSequencesToStringType(), 1,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a",
                        "\u0bc3\u0bd4\u0bc1\u0bdd\u0bd0\u0bd2\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(61, null, error);
            }
        }

        try {
            // Both arguments stay typed as CharSequence here, so this call matches
            // objectTwoCharSequencesToStringType().
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, search, replacement);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Takes no target, so the flag is 0 and value is the only argument.
     */
    private static String toText(int value) {
        CallLinkage linked = CallLinkage.cells.get(62);

        if (linked == null) {
            try {
                linked = CallLinkage.keep(62,
                        CallLinkage.site(memberBootstrap(), MethodHandles.lookup(),
                        "\u2004\u200f\u200a\u200d\u2002\u2008\u200b\u200d\u2008\u2005", intToStringType(), 0,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b04\u0b23\u0b39\u0b28\u0b2a\u0b28\u0b3f",
                        "\u0bc5\u0bde\u0be2\u0bc5\u0bc3\u0bd8\u0bdf\u0bd6",
                        "\u209c\u20fd\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(62, null, error);
            }
        }

        try {
            // value goes through as a primitive int, matching intToStringType(). Boxing it would
            // fail the exact type check.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * Same site shape as countMatches, but kept in cell 63.
     */
    private static int indexOf(Object target, String text) {
        CallLinkage linked = CallLinkage.cells.get(63);

        if (linked == null) {
            try {
                linked = CallLinkage.keep(63,
                        CallLinkage.site(memberBootstrap(), MethodHandles.lookup(),
                        "\u2006\u2000\u200f\u200d\u2008\u200c\u200d\u2004\u2005\u2007", objectStringToIntType(), 1,
                        "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2e\u0b22\u0b23\u0b2b\u0b24\u0b2a\u0b63\u0b0e\u0b22\u0b23\u0b2b\u0b24\u0b2a\u0b38\u0b3f\u0b2c\u0b39\u0b24\u0b22\u0b23",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc5",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20fd"),
                        null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(63, null, error);
            }
        }

        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target, text);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }

    /**
     * The last of the four plain sites. Its cell 64 is the highest number this class uses.
     */
    private static String readLabel(Object target, int index) {
        CallLinkage linked = CallLinkage.cells.get(64);

        if (linked == null) {
            try {
                linked = CallLinkage.keep(64, CallLinkage.site(plainBootstrap(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()), null);
            } catch (LinkageError error) {
                linked = CallLinkage.keep(64, null, error);
            }
        }

        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, index);
        } catch (Throwable thrown) {
            throw CallLinkage.pass(thrown);
        }
    }
}
