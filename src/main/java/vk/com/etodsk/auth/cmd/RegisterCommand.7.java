package vk.com.etodsk.auth.cmd;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;
import net.md_5.bungee.api.plugin.Command;
import vk.com.etodsk.auth.Manager;

/**
 * Every helper below follows one pattern: look up a cached cell by its fixed index, link it once
 * if empty, then invoke the linked target with invokeExact.
 */
public class RegisterCommand extends Command {

    /**
     * Links on first use and caches the result in cell 95, so later calls skip the bootstrap.
     */
    private static Object invokeObjectSite95(Object owner, Object value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(95);
        // Two threads may both see an empty cell and both link. keep lets only the first result
        // stand, and both threads then use that one.
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(95,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "\u2009\u2008\u2007\u2002\u200f\u2004\u2007\u2004\u200d\u2005", objectBinaryType(), 1,
                        "\u0b27\u0b2c\u0b3b\u0b2c\u0b63\u0b38\u0b39\u0b24\u0b21\u0b63\u0b2e\u0b22\u0b23\u0b2e\u0b38\u0b3f\u0b3f\u0b28\u0b23\u0b39\u0b63\u0b0e\u0b22\u0b23\u0b2e\u0b38\u0b3f\u0b3f\u0b28\u0b23\u0b39\u0b05\u0b2c\u0b3e\u0b25\u0b00\u0b2c\u0b3d",
                        "\u0bc3\u0bd4\u0bdc\u0bde\u0bc7\u0bd4",
                        "\u209c\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20fb\u20d6\u20de\u20d1\u20d7\u20c0\u208f\u209d\u20f8\u20de\u20d5\u20c2\u20d5\u209b\u20d8\u20d5\u20da\u20d3\u209b\u20fb\u20d6\u20de\u20d1\u20d7\u20c0\u208f"),
                        null);
            } catch (LinkageError error) {
                // A linkage failure is cached in the cell too, so every later call rethrows the
                // same error instead of retrying the bootstrap.
                linked = CallSiteLinkage.keep(95, null, error);
            }
        }
        try {
            // invokeExact needs the call's static type to match the target's type exactly. Here
            // that is (Object, Object)Object, which is why the result cast is Object.
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(owner, value);
        } catch (Throwable thrown) {
            // Rethrows checked and unchecked throwables unchanged. The throw only satisfies the
            // compiler, because pass never returns.
            throw CallSiteLinkage.pass(thrown);
        }
    }

    /**
     * Must stay in step with the cast and arguments in invokeObjectSite95. site rejects a target
     * whose type differs from this one.
     */
    private static MethodType objectBinaryType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static Manager invokeManagerSite96() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(96);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(96,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "\u2004\u200d\u2000\u200f\u200d\u2000\u2005\u200d\u2002\u200f", managerSupplierType(), 0,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd6\u0bd4\u0bc5\u0bf8\u0bdf\u0bc2\u0bc5\u0bd0\u0bdf\u0bd2\u0bd4",
                        "\u209c\u209d\u20f8\u20c2\u20df\u209b\u20d7\u20db\u20d9\u209b\u20d1\u20c0\u20db\u20d0\u20c7\u20df\u209b\u20d5\u20c1\u20c0\u20dc\u209b\u20f9\u20d5\u20da\u20d5\u20d3\u20d1\u20c6\u208f"),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(96, null, error);
            }
        }
        try {
            // The Manager cast is part of the invokeExact call type, so the linked target must
            // return exactly Manager.
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static void invokeStringConsumerSite97(Object owner, String value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(97);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(97,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "\u2004\u2007\u200e\u2009\u2006\u2006\u2000\u2009\u200a\u200c", stringConsumerType(), 1,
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

    private static String invokeStringFunctionSite98(Object owner, String value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(98);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(98,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "\u2001\u2005\u2003\u2003\u2004\u2007\u2007\u200b\u200c\u2004", stringFunctionType(), 1,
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

    private static String invokeIntToStringSite99(Object owner, int value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(99);
        if (linked == null) {
            try {
                // Links through simpleBootstrapHandle with no extra constants. The int parameter
                // stays primitive in the call type, so the target must accept int without boxing.
                linked = CallSiteLinkage.keep(99, CallSiteLinkage.site(simpleBootstrapHandle(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()), null);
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

    private static boolean invokePredicateSite100(Object owner) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(100);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(100,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "\u200c\u2003\u2004\u2003\u2007\u2003\u200a\u2001\u2008\u200f", objectPredicateType(), 1,
                        "\u0b3b\u0b26\u0b63\u0b2e\u0b22\u0b20\u0b63\u0b28\u0b39\u0b22\u0b29\u0b3e\u0b26\u0b63\u0b2c\u0b38\u0b39\u0b25\u0b63\u0b00\u0b2c\u0b23\u0b2c\u0b2a\u0b28\u0b3f",
                        "\u0bd8\u0bc2\u0be7\u0bfa\u0bf4\u0bdf\u0bd0\u0bd3\u0bdd\u0bd4", "\u209c\u209d\u20ee"), null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(100, null, error);
            }
        }
        try {
            // The boolean cast makes the exact call type (Object)boolean, matching
            // objectPredicateType.
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(owner);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.pass(thrown);
        }
    }

    private static MethodType objectPredicateType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static Manager invokeManagerSite101() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(101);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(101,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "\u200a\u200d\u2006\u2006\u200b\u2002\u2001\u2004\u200c\u2000", managerSupplierType(), 0,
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

    private static boolean invokePredicateSite102(Object owner) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(102);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(102,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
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

    private static Manager invokeManagerSite103() {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(103);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(103,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "\u2002\u200f\u200a\u2000\u2000\u200e\u2008\u2001\u2007\u2001", managerSupplierType(), 0,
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

    private static void invokeStringConsumerSite104(Object owner, String value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(104);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(104,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "\u200d\u200c\u2008\u2004\u200b\u200d\u2008\u2004\u200f\u2004", stringConsumerType(), 1,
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

    private static String invokeStringFunctionSite105(Object owner, String value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(105);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(105,
                        CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(),
                        "\u200d\u2001\u200e\u2002\u2000\u200a\u2002\u2004\u200a\u200a", stringFunctionType(), 1,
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

    private static String invokeIntToStringSite106(Object owner, int value) {
        CallSiteLinkage linked = CallSiteLinkage.cells.get(106);
        if (linked == null) {
            try {
                // Same bootstrap name and type as cell 99, but linked and cached separately under
                // index 106.
                linked = CallSiteLinkage.keep(106, CallSiteLinkage.site(simpleBootstrapHandle(), MethodHandles.lookup(), "-ipggm0", objectIntToStringType()),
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
         * Size 107 covers indices 0 through 106. A helper using a larger index would throw
         * IndexOutOfBoundsException when it reads its cell.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(107);

        final Object value;
        final LinkageError error;

        /**
         * Exactly one of value and error is expected to be non-null. get relies on error taking
         * precedence.
         */
        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int index, Object value, LinkageError ex) {
            // compareAndSet only fills an empty cell. A later or losing result is dropped, and the
            // cell's current content is returned, so all callers agree on one outcome.
            cells.compareAndSet(index, null, new CallSiteLinkage(value, ex));
            return cells.get(index);
        }

        /**
         * Throws the cached LinkageError on every call, so a failed link fails the same way each
         * time.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * args follow the bootstrap convention (lookup, name, type, ...extras), so args[2] is the
         * expected MethodType.
         */
        static Object site(MethodHandle bootstrapHandle, Object... args) {
            try {
                Object result = bootstrapHandle.invokeWithArguments(args);
                // A bootstrap that returns anything other than a CallSite is treated as a linkage
                // failure.
                if (!(result instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // Checks the target type against the requested type now, so a mismatch shows up at
                // link time rather than as a failed invokeExact later.
                if (!((CallSite) result).getTarget().type().equals(args[2])) {
                    throw new WrongMethodTypeException();
                }
                return result;
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * Resolves a constant through a factory whose first parameter must be a Lookup and which
         * takes at least one more argument. Its result is checked against the class in args[2].
         */
        static Object constant(MethodHandle factory, Object... args) {
            try {
                if (factory.type().parameterCount() < 2) {
                    throw new BootstrapMethodError();
                }
                if (factory.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // identity(type).invoke casts the factory result to the requested class, so a
                // result of the wrong type fails here.
                return MethodHandles.identity((Class<?>) args[2]).invoke(factory.invokeWithArguments(args));
            } catch (Error failure) {
                throw failure;
            } catch (Throwable failure) {
                throw new BootstrapMethodError(failure);
            }
        }

        /**
         * Turns a reflective exception into the matching LinkageError. If the cause already is a
         * LinkageError, that cause is returned as is.
         */
        static LinkageError failure(ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError) ex.getCause();
            }
            // IncompatibleClassChangeError is the fallback. The checks below replace it in order,
            // and the last matching one wins.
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
            // Keeps the deeper cause where there is one, so the underlying problem stays visible
            // in the stack trace.
            error.initCause(ex.getCause() == null ? ex : ex.getCause());
            return error;
        }

        /**
         * T is inferred as an unchecked type at the call site, so any Throwable can leave without
         * being declared. The RuntimeException return type only lets callers write "throw
         * pass(...)".
         */
        static <T extends Throwable> RuntimeException pass(Throwable failure) throws T {
            // The cast is erased at runtime, so the original throwable is thrown unchanged and is
            // never wrapped.
            throw (T) failure;
        }
    }
}
