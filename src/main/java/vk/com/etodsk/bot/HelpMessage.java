package vk.com.etodsk.bot;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import vk.com.etodsk.auth.Account;
import vk.com.etodsk.auth.Manager;
import vk.com.etodsk.auth.ReflectBridge;
import vk.com.etodsk.auth.StringDecryptor;
import vk.com.etodsk.bot.perf.MessageHandler;

public class HelpMessage implements MessageHandler {
    public static boolean $assertionsDisabled$;

    @Override
    public void execute(Integer from, String[] args) {
        boolean guard = (Boolean) ReflectBridge.getStatic(-2089418708);
        if (!guard) {
            int index = resolveIndex(from);
            Manager manager = currentManager();
            char[] chars = "".toCharArray();
            chars[12] ^= 0x339c;
            report(index, transform(manager, decodeText(StringDecryptor.decryptString(chars, 14994 << 16 | 0x990), 1173866670)));
            if (!guard) {
                return;
            }
        }
    }

    // Bootstrap that binds a call site to a method looked up by its base-32 id.
    private static Object makeConstantCallSite(Object lookup, Object name, Object methodType) {
        try {
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectBridge.findMethod(Integer.valueOf((String) name, 32))).asType((MethodType) methodType));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            throw new BootstrapMethodError(e);
        }
    }

    // Lazily linked call sites and handles, cached once per slot together with any linkage failure.
    private static final class CallSiteLinkage {
        static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<CallSiteLinkage>(7);
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }

        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        static Object site(MethodHandle impl, Object... args) {
            try {
                Object cs = impl.invokeWithArguments(args);
                if (!(cs instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite) cs).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return cs;
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static Object constant(MethodHandle impl, Object... args) {
            try {
                if (impl.type().parameterCount() < 2 || impl.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) args[2]).invoke(impl.invokeWithArguments(args));
            } catch (Error e) {
                throw e;
            } catch (Throwable e) {
                throw new BootstrapMethodError(e);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) {
                return (LinkageError) e.getCause();
            }
            LinkageError result = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) result = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) result = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) result = new NoSuchFieldError(e.getMessage());
            result.initCause(e.getCause() == null ? e : e.getCause());
            return result;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable e) throws T {
            throw (T) e;
        }
    }

    private static int resolveIndex(Object value) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(0, CallSiteLinkage.site(accountBootstrap(), MethodHandles.lookup(), "", intObjectType(), 1, "", "", ""), null);
            } catch (LinkageError t) {
                linkage = CallSiteLinkage.keep(0, null, t);
            }
        }
        try {
            return (int) ((CallSite) linkage.get()).getTarget().invokeExact(value);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodHandle accountBootstrap() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(Account.CodeCommand.class, "", accountBootstrapType()), null);
            } catch (ReflectiveOperationException t) {
                linkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(t));
            } catch (LinkageError t) {
                linkage = CallSiteLinkage.keep(1, null, t);
            }
        }
        return (MethodHandle) linkage.get();
    }

    private static MethodType accountBootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType intObjectType() {
        return MethodType.methodType(Integer.TYPE, Object.class);
    }

    private static Manager currentManager() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(2, CallSiteLinkage.site(accountBootstrap(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError t) {
                linkage = CallSiteLinkage.keep(2, null, t);
            }
        }
        try {
            return (Manager) ((CallSite) linkage.get()).getTarget().invokeExact();
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType managerType() {
        return MethodType.methodType(Manager.class);
    }

    private static void report(int index, String text) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(3, CallSiteLinkage.site(accountBootstrap(), MethodHandles.lookup(), "", voidIntStringType(), 0, "", "", ""), null);
            } catch (LinkageError t) {
                linkage = CallSiteLinkage.keep(3, null, t);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(index, text);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType voidIntStringType() {
        return MethodType.methodType(Void.TYPE, Integer.TYPE, String.class);
    }

    private static String transform(Object source, String text) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(4, CallSiteLinkage.site(accountBootstrap(), MethodHandles.lookup(), "", stringObjectStringType(), 1, "", "", ""), null);
            } catch (LinkageError t) {
                linkage = CallSiteLinkage.keep(4, null, t);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(source, text);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodType stringObjectStringType() {
        return MethodType.methodType(String.class, Object.class, String.class);
    }

    private static String decodeText(Object value, int key) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(5, CallSiteLinkage.site(helperBootstrap(), MethodHandles.lookup(), "", stringObjectIntType()), null);
            } catch (LinkageError t) {
                linkage = CallSiteLinkage.keep(5, null, t);
            }
        }
        try {
            return (String) ((CallSite) linkage.get()).getTarget().invokeExact(value, key);
        } catch (Throwable t) {
            throw CallSiteLinkage.pass(t);
        }
    }

    private static MethodHandle helperBootstrap() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(6);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(6, MethodHandles.lookup().findStatic(HelpMessage.class, "", helperBootstrapType()), null);
            } catch (ReflectiveOperationException t) {
                linkage = CallSiteLinkage.keep(6, null, CallSiteLinkage.failure(t));
            } catch (LinkageError t) {
                linkage = CallSiteLinkage.keep(6, null, t);
            }
        }
        return (MethodHandle) linkage.get();
    }

    private static MethodType helperBootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType stringObjectIntType() {
        return MethodType.methodType(String.class, Object.class, Integer.TYPE);
    }

    public HelpMessage() {
        boolean guard = (Boolean) ReflectBridge.getStatic(-2089418708);
        if (!guard) {
            return;
        }
    }
}
