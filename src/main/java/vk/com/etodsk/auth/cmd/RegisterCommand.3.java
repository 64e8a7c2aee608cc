package vk.com.etodsk.auth.cmd;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;
import vk.com.etodsk.auth.Manager;

/**
 * Every helper below reaches its target through a call site linked on first use and kept in its
 * own numbered slot of CallSiteLinkage.cells, from 17 to 32, with one slot per helper.
 */
public class RegisterCommand extends Command {

    // Each helper links its call site once, caches it by slot, and invokes its target.
    private static Manager resolveManager() {
        // The slot number read here must equal the one passed to both keep calls below. If they
        // differ, the cache is never hit, or another helper's site is reused with the wrong type.
        CallSiteLinkage linked = CallSiteLinkage.cells.get(17);
        // Nothing here locks, so two threads calling at the same time may both find the slot empty
        // and both link it.
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(17,
                        CallSiteLinkage.site(
                        bootstrap(), MethodHandles.lookup(), "\u200f\u200f\u200d\u2006\u200f\u2005\u2003\u200a\u2007\u2006", managerType(), 0, "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f", "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4", "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"), null);
            } catch (LinkageError error) {
                // The LinkageError goes to keep for this slot rather than being thrown here. The
                // call below then goes through whatever keep returned.
                linked = CallSiteLinkage.keep(17, null, error);
            }
        }
        try {
            // invokeExact checks the type written at this call against the linked site's type,
            // with no conversion. Here the written type is no arguments returning Manager, taken
            // from the cast. It must equal managerType(), or the call throws
            // WrongMethodTypeException.
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // invokeExact is declared to throw Throwable, so the catch is required. The leading
            // throw lets the method end without a return after it.
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Linked with voidStringType(). Because the call below has no cast, its written type is
     * (Object, String) returning void, so that type must return void.
     */
    private static void acceptString(Object target, String value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(18);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(18,
                        CallSiteLinkage.site(
                        bootstrap(), MethodHandles.lookup(), "\u2005\u2009\u200b\u2008\u200d\u2004\u2004\u2009\u2007\u200a", voidStringType(), 1, "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2c\u0b3d\u0b24\u0b63\u0b2e\u0b22\u0b23\u0b23\u0b28\u0b2e\u0b39\u0b24\u0b22\u0b23\u0b63\u0b1d\u0b3f\u0b22\u0b35\u0b24\u0b28\u0b29\u0b1d\u0b21\u0b2c\u0b34\u0b28\u0b3f", "\u0bc2\u0bd4\u0bdf\u0bd5\u0bfc\u0bd4\u0bc2\u0bc2\u0bd0\u0bd6\u0bd4", "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20e2"), null);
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

    private static String transformString(Object target, String value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(19);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(19,
                        CallSiteLinkage.site(
                        bootstrap(), MethodHandles.lookup(), "\u2009\u2009\u200b\u2009\u2003\u2003\u200f\u2003\u200d\u200f", stringPairType(), 1, "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f", "\u0bd6\u0bd4\u0bc5\u0be2\u0be5\u0be3", "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(19, null, error);
            }
        }
        try {
            // The written type is (Object, String) returning String, from the parameter types and
            // the cast. It must stay equal to stringPairType().
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * This helper links the same name and stringIndexType() as substringAt, lookupAt, codeAt,
     * nameAt and titleAt. Each one uses its own slot, so each links and caches its own site.
     */
    private static String stringAt(Object target, int index) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(20);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(20,
                        CallSiteLinkage.site(
                        stringBootstrap(), MethodHandles.lookup(), "-ipggm0", stringIndexType()), null);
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

    /**
     * The parameters are declared CharSequence so the written type matches stringTripleType().
     * Changing them to String would change that type and break the exact call.
     */
    private static String joinChars(Object target, CharSequence first, CharSequence second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(21);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(21,
                        CallSiteLinkage.site(
                        bootstrap(), MethodHandles.lookup(), "\u2000\u2001\u2004\u2008\u2000\u2008\u2004\u200d\u200a\u200d", stringTripleType(), 1, "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a", "\u0bc3\u0bd4\u0bc1\u0bdd\u0bd0\u0bd2\u0bd4", "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"), null);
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
     * This is shared by joinChars and replaceChars, so any change here must match both helpers'
     * parameter lists.
     */
    private static MethodType stringTripleType() {
    Class<?>[] parameters = new Class<?>[]{Object.class, CharSequence.class, CharSequence.class};
    return MethodType.methodType(String.class, parameters);
}
    /**
     * This is the same link as stringAt, but it is cached separately in slot 22.
     */
    private static String substringAt(Object target, int index) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(22);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(22,
                        CallSiteLinkage.site(
                        stringBootstrap(), MethodHandles.lookup(), "-ipggm0", stringIndexType()), null);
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

    private static String lookupAt(Object target, int index) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(23);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(23,
                        CallSiteLinkage.site(
                        stringBootstrap(), MethodHandles.lookup(), "-ipggm0", stringIndexType()), null);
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

    private static int measure(Object target) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(24);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(24,
                        CallSiteLinkage.site(
                        bootstrap(), MethodHandles.lookup(), "\u2000\u2008\u2005\u2005\u200f\u200e\u2005\u2003\u2000\u2003", intType(), 1, "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a", "\u0bdd\u0bd4\u0bdf\u0bd6\u0bc5\u0bd9", "\u209c\u209d\u20fd"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(24, null, error);
            }
        }
        try {
            // The (int) cast gives a primitive int return, which matches intType(). Casting to
            // Integer would give a different type, and the exact call would fail.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * This is the type for measure: one Object argument returning primitive int.
     */
    private static MethodType intType() {
    Class<?>[] parameters = new Class<?>[]{Object.class};
    return MethodType.methodType(int.class, parameters);
}
    /**
     * This uses the same type and trailing strings as joinChars, but a different name and its own
     * slot 25. The two helpers never share a cached site.
     */
    private static String replaceChars(Object target, CharSequence first, CharSequence second) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(25);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(25,
                        CallSiteLinkage.site(
                        bootstrap(), MethodHandles.lookup(), "\u2000\u2005\u2007\u2005\u2008\u200d\u2001\u200c\u2002\u2006", stringTripleType(), 1, "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b21\u0b2c\u0b23\u0b2a\u0b63\u0b1e\u0b39\u0b3f\u0b24\u0b23\u0b2a", "\u0bc3\u0bd4\u0bc1\u0bdd\u0bd0\u0bd2\u0bd4", "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20f7\u20dc\u20d5\u20c6\u20e7\u20d1\u20c5\u20c1\u20d1\u20da\u20d7\u20d1\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f"), null);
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

    private static String codeAt(Object target, int index) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(26);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(26,
                        CallSiteLinkage.site(
                        stringBootstrap(), MethodHandles.lookup(), "-ipggm0", stringIndexType()), null);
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

    private static String nameAt(Object target, int index) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(27);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(27,
                        CallSiteLinkage.site(
                        stringBootstrap(), MethodHandles.lookup(), "-ipggm0", stringIndexType()), null);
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

    private static Configuration loadConfiguration(Object target) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(28);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(28,
                        CallSiteLinkage.site(
                        bootstrap(), MethodHandles.lookup(), "\u2004\u2006\u2007\u200b\u2006\u2007\u2009\u2009\u2001\u2007", configType(), 1, "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f", "\u0bd6\u0bd4\u0bc5\u0bf2\u0bde\u0bdf\u0bd7\u0bd8\u0bd6", "\u209c\u209d\u20f8\u20da\u20d1\u20c0\u209b\u20d9\u20d0\u20eb\u2081\u209b\u20d6\u20c1\u20da\u20d3\u20d1\u20d1\u209b\u20d7\u20db\u20da\u20d2\u20dd\u20d3\u209b\u20f7\u20db\u20da\u20d2\u20dd\u20d3\u20c1\u20c6\u20d5\u20c0\u20dd\u20db\u20da\u208f"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(28, null, error);
            }
        }
        try {
            // The cast must name Configuration exactly, as configType() does. A supertype here
            // would not match.
            return (Configuration) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType configType() {
    Class<?>[] parameters = new Class<?>[]{Object.class};
    return MethodType.methodType(Configuration.class, parameters);
}
    /**
     * This links with the same type and trailing strings as resolveManager and findManager, but
     * with its own name and slot 29. The three helpers are linked and cached separately.
     */
    private static Manager fetchManager() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(29);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(29,
                        CallSiteLinkage.site(
                        bootstrap(), MethodHandles.lookup(), "\u200d\u200c\u200a\u200c\u2000\u200a\u2005\u2002\u2001\u2000", managerType(), 0, "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f", "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4", "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"), null);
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

    private static int indexOf(Object target, String value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(30);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(30,
                        CallSiteLinkage.site(
                        bootstrap(), MethodHandles.lookup(), "\u200e\u2005\u200d\u2000\u2001\u2006\u200c\u2007\u200a\u200a", stringIndexOfType(), 1, "\u0b23\u0b28\u0b39\u0b63\u0b20\u0b29\u0b12\u0b78\u0b63\u0b2f\u0b38\u0b23\u0b2a\u0b28\u0b28\u0b63\u0b2e\u0b22\u0b23\u0b2b\u0b24\u0b2a\u0b63\u0b0e\u0b22\u0b23\u0b2b\u0b24\u0b2a\u0b38\u0b3f\u0b2c\u0b39\u0b24\u0b22\u0b23", "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc5", "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20e7\u20c0\u20c6\u20dd\u20da\u20d3\u208f\u209d\u20fd"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(30, null, error);
            }
        }
        try {
            // The written type is (Object, String) returning int, which matches
            // stringIndexOfType(). The int cast is required for the exact call.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * This is used only by indexOf. Its parameter list must follow that helper's signature.
     */
    private static MethodType stringIndexOfType() {
    Class<?>[] parameters = new Class<?>[]{Object.class, String.class};
    return MethodType.methodType(int.class, parameters);
}
    /**
     * This is the same link as stringAt, but it is cached separately in slot 31.
     */
    private static String titleAt(Object target, int index) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(31);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(31,
                        CallSiteLinkage.site(
                        stringBootstrap(), MethodHandles.lookup(), "-ipggm0", stringIndexType()), null);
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
     * This is cached in slot 32, apart from resolveManager (slot 17) and fetchManager (slot 29),
     * even though all three return Manager and take no arguments.
     */
    private static Manager findManager() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(32);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(32,
                        CallSiteLinkage.site(
                        bootstrap(), MethodHandles.lookup(), "\u200d\u2007\u200f\u2001\u2004\u2005\u200b\u200c\u2000\u200e", managerType(), 0, "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f", "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4", "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"), null);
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
}
