package vk.com.etodsk.bot;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReferenceArray;

import vk.com.etodsk.auth.Account;
import vk.com.etodsk.auth.Manager;
import vk.com.etodsk.auth.ReflectBridge;
import vk.com.etodsk.auth.StringDecryptor;
import vk.com.etodsk.bot.perf.MessageHandler;

public class ConfirmMessage implements MessageHandler {
    public static Table confirms;

    static {
        boolean hotReloadEnabled = (boolean) ReflectBridge.getStatic(-1369636784);
        if (!hotReloadEnabled) {
            // The table is stored through the reflective field id, not assigned directly
            ReflectBridge.setStatic(1930231869, newConfirmTable());
        }
    }

    public ConfirmMessage() {
        boolean hotReloadEnabled = (boolean) ReflectBridge.getStatic(-1369636784);
    }

    @Override
    public void execute(Integer chatId, String[] args) {
        boolean hotReloadEnabled = (boolean) ReflectBridge.getStatic(-1369636784);
        if (!hotReloadEnabled) {
            if (args.length == 0) {
                int id = firstIdOf(chatId);
                Manager manager = currentManager();
                char[] chars = "".toCharArray();
                chars[12] ^= 0x100f;
                sendReply(id, buildReply(manager, lookupText(StringDecryptor.decryptString(chars, 10665 << 16 | 0x232), 1021088863)));
                return;
            }
            if (hotReloadEnabled) {
                return;
            }
            if (!hasConfirm((Table) ReflectBridge.getStatic(1930231869), chatId, args[(int) ((long) -733250047 ^ -733250047)])) {
                int id = secondIdOf(chatId);
                Manager manager = currentManagerSecond();
                char[] chars = "".toCharArray();
                chars[5] ^= 0x35f8;
                sendReplySecond(id, buildReplySecond(manager, lookupTextSecond(StringDecryptor.decryptString(chars, 18026 << 16 | 0x6369), -1379097355)));
                return;
            }
            if (hotReloadEnabled) {
                return;
            }
            Account acc = (Account) tableGet((Table) ReflectBridge.getStatic(1930231869), chatId, args[(int) ((long) -1031278435 ^ -1031278435)]);
            if (hotReloadEnabled) {
                return;
            }
            tableRemove((Table) ReflectBridge.getStatic(1930231869), chatId, args[(int) ((long) -1178886431 ^ -1178886431)]);
            if (hotReloadEnabled) {
                return;
            }
            notifyAccount(acc, chatId);
            if (hotReloadEnabled) {
                return;
            }
            listRemove(commandsOf(ConfirmMessage.currentManagerThird()), chatId);
            if (hotReloadEnabled) {
                return;
            }
            int id = thirdIdOf(chatId);
            Manager manager = currentManagerFourth();
            char[] chars = "".toCharArray();
            chars[9] ^= 0x27fb;
            String text = lookupTextThird(manager, lookupTextThirdKey(StringDecryptor.decryptString(chars, 21963 << 16 | 0x4f9d), 885186326));
            char[] tailChars = "".toCharArray();
            tailChars[3] ^= 0x134a;
            sendReplyThird(id, joinText(text, lookupTextFourth(StringDecryptor.decryptString(tailChars, 28942 << 16 | 0x5471), 2024949), accountText(acc)));
        }
    }

    // The call-site name is a base-32 id of the target method
    private static Object bootstrap(Object lookup, Object name, Object type) {
        try {
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectBridge.findMethod(Integer.valueOf((String) name, 32))).asType((MethodType) type));
        } catch (ClassNotFoundException e) {
            throw new BootstrapMethodError(e);
        } catch (IllegalAccessException e) {
            throw new BootstrapMethodError(e);
        }
    }

    private static HashBasedTable newConfirmTable() {
        Linkage linked = Linkage.cells.get(0);
        if (linked == null) {
            try {
                linked = Linkage.keep(0, Linkage.site(commandHandle(), MethodHandles.lookup(), "", tableType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(0, null, error);
            }
        }
        try {
            return (HashBasedTable) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle commandHandle() {
        Linkage linked = Linkage.cells.get(1);
        if (linked == null) {
            try {
                linked = Linkage.keep(1, MethodHandles.lookup().findStatic(Account.CodeCommand.class, "", commandType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(1, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType commandType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType tableType() {
        return MethodType.methodType(HashBasedTable.class);
    }

    private static int firstIdOf(Object chatId) {
        Linkage linked = Linkage.cells.get(2);
        if (linked == null) {
            try {
                linked = Linkage.keep(2, Linkage.site(commandHandle(), MethodHandles.lookup(), "", objectToIntType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(2, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(chatId);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectToIntType() {
        return MethodType.methodType(Integer.TYPE, Object.class);
    }

    private static Manager currentManager() {
        Linkage linked = Linkage.cells.get(3);
        if (linked == null) {
            try {
                linked = Linkage.keep(3, Linkage.site(commandHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(3, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType managerType() {
        return MethodType.methodType(Manager.class);
    }

    private static void sendReply(int chatId, String text) {
        Linkage linked = Linkage.cells.get(4);
        if (linked == null) {
            try {
                linked = Linkage.keep(4, Linkage.site(commandHandle(), MethodHandles.lookup(), "", intStringVoidType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(4, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(chatId, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType intStringVoidType() {
        return MethodType.methodType(Void.TYPE, Integer.TYPE, String.class);
    }

    private static String buildReply(Object manager, String header) {
        Linkage linked = Linkage.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage.keep(5, Linkage.site(commandHandle(), MethodHandles.lookup(), "", objectStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(5, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, header);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectStringType() {
        return MethodType.methodType(String.class, Object.class, String.class);
    }

    private static String lookupText(Object text, int offset) {
        Linkage linked = Linkage.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage.keep(6, Linkage.site(lookupHandle(), MethodHandles.lookup(), "", objectIntStringType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(6, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, offset);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodHandle lookupHandle() {
        Linkage linked = Linkage.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage.keep(7, MethodHandles.lookup().findStatic(ConfirmMessage.class, "", objectTripleType()), null);
            } catch (ReflectiveOperationException error) {
                linked = Linkage.keep(7, null, Linkage.failure(error));
            } catch (LinkageError error) {
                linked = Linkage.keep(7, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType objectTripleType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class);
    }

    private static MethodType objectIntStringType() {
        return MethodType.methodType(String.class, Object.class, Integer.TYPE);
    }

    private static boolean hasConfirm(Object table, Object chatId, Object key) {
        Linkage linked = Linkage.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage.keep(8, Linkage.site(commandHandle(), MethodHandles.lookup(), "", objectTripleBooleanType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(8, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(table, chatId, key);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectTripleBooleanType() {
        return MethodType.methodType(Boolean.TYPE, Object.class, Object.class, Object.class);
    }

    private static int secondIdOf(Object chatId) {
        Linkage linked = Linkage.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage.keep(9, Linkage.site(commandHandle(), MethodHandles.lookup(), "", objectToIntType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(9, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(chatId);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Manager currentManagerSecond() {
        Linkage linked = Linkage.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage.keep(10, Linkage.site(commandHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(10, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void sendReplySecond(int chatId, String text) {
        Linkage linked = Linkage.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage.keep(11, Linkage.site(commandHandle(), MethodHandles.lookup(), "", intStringVoidType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(11, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(chatId, text);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String buildReplySecond(Object manager, String header) {
        Linkage linked = Linkage.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage.keep(12, Linkage.site(commandHandle(), MethodHandles.lookup(), "", objectStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(12, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, header);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String lookupTextSecond(Object text, int offset) {
        Linkage linked = Linkage.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage.keep(13, Linkage.site(lookupHandle(), MethodHandles.lookup(), "", objectIntStringType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, offset);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Object tableGet(Object table, Object rowKey, Object columnKey) {
        Linkage linked = Linkage.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage.keep(14, Linkage.site(commandHandle(), MethodHandles.lookup(), "", objectTripleType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(14, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(table, rowKey, columnKey);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Object tableRemove(Object table, Object rowKey, Object columnKey) {
        Linkage linked = Linkage.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage.keep(15, Linkage.site(commandHandle(), MethodHandles.lookup(), "", objectTripleType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(15, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(table, rowKey, columnKey);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void notifyAccount(Object acc, Integer chatId) {
        Linkage linked = Linkage.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage.keep(16, Linkage.site(commandHandle(), MethodHandles.lookup(), "", objectIntegerVoidType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(16, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(acc, chatId);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectIntegerVoidType() {
        return MethodType.methodType(Void.TYPE, Object.class, Integer.class);
    }

    private static boolean listRemove(Object list, Object chatId) {
        Linkage linked = Linkage.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage.keep(17, Linkage.site(commandHandle(), MethodHandles.lookup(), "", objectPairBooleanType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(17, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(list, chatId);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectPairBooleanType() {
        return MethodType.methodType(Boolean.TYPE, Object.class, Object.class);
    }

    private static List commandsOf(Object manager) {
        Linkage linked = Linkage.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage.keep(18, Linkage.site(commandHandle(), MethodHandles.lookup(), "", objectListType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(18, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(manager);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectListType() {
        return MethodType.methodType(List.class, Object.class);
    }

    private static Manager currentManagerThird() {
        Linkage linked = Linkage.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage.keep(19, Linkage.site(commandHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(19, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static int thirdIdOf(Object chatId) {
        Linkage linked = Linkage.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage.keep(20, Linkage.site(commandHandle(), MethodHandles.lookup(), "", objectToIntType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(20, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(chatId);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static Manager currentManagerFourth() {
        Linkage linked = Linkage.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage.keep(21, Linkage.site(commandHandle(), MethodHandles.lookup(), "", managerType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(21, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String lookupTextThird(Object manager, String header) {
        Linkage linked = Linkage.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage.keep(22, Linkage.site(commandHandle(), MethodHandles.lookup(), "", objectStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(22, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(manager, header);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String lookupTextThirdKey(Object text, int offset) {
        Linkage linked = Linkage.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage.keep(23, Linkage.site(lookupHandle(), MethodHandles.lookup(), "", objectIntStringType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, offset);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static void sendReplyThird(int chatId, String body) {
        Linkage linked = Linkage.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage.keep(24, Linkage.site(commandHandle(), MethodHandles.lookup(), "", intStringVoidType(), 0, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(24, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(chatId, body);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String joinText(Object base, CharSequence left, CharSequence right) {
        Linkage linked = Linkage.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage.keep(25, Linkage.site(commandHandle(), MethodHandles.lookup(), "", objectCharSeqStringType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(25, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(base, left, right);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectCharSeqStringType() {
        return MethodType.methodType(String.class, Object.class, CharSequence.class, CharSequence.class);
    }

    private static String lookupTextFourth(Object text, int offset) {
        Linkage linked = Linkage.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage.keep(26, Linkage.site(lookupHandle(), MethodHandles.lookup(), "", objectIntStringType()), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(text, offset);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static String accountText(Object acc) {
        Linkage linked = Linkage.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage.keep(27, Linkage.site(commandHandle(), MethodHandles.lookup(), "", objectStringOnlyType(), 1, "", "", ""), null);
            } catch (LinkageError error) {
                linked = Linkage.keep(27, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(acc);
        } catch (Throwable thrown) {
            throw Linkage.pass(thrown);
        }
    }

    private static MethodType objectStringOnlyType() {
        return MethodType.methodType(String.class, Object.class);
    }

    // Caches, per call site, either the linked value or the error raised while linking it
    private static final class Linkage {
        static final AtomicReferenceArray<Linkage> cells = new AtomicReferenceArray<ConfirmMessage.Linkage>(28);
        final Object value;
        final LinkageError error;

        Linkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static Linkage keep(int index, Object value, LinkageError error) {
            cells.compareAndSet(index, (ConfirmMessage.Linkage)null, new Linkage(value, error));
            return (Linkage)cells.get(index);
        }

        Object get() {
            if (error != null) throw error;
            return value;
        }

        static Object site(MethodHandle handle, Object... args) {
            try {
                Object result = handle.invokeWithArguments(args);
                if (!(result instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite)result).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return result;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(MethodHandle handle, Object... args) {
            try {
                if (handle.type().parameterCount() < 2 || handle.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>)args[2]).invoke(handle.invokeWithArguments(args));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        static LinkageError failure(ReflectiveOperationException e) {
            if (e.getCause() instanceof LinkageError) return (LinkageError)e.getCause();
            LinkageError le = new IncompatibleClassChangeError(e.getMessage());
            if (e instanceof IllegalAccessException) le = new IllegalAccessError(e.getMessage());
            if (e instanceof NoSuchMethodException) le = new NoSuchMethodError(e.getMessage());
            if (e instanceof NoSuchFieldException) le = new NoSuchFieldError(e.getMessage());
            le.initCause(e.getCause() == null ? e : e.getCause());
            return le;
        }

        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable t) throws T {
            throw (T)t;
        }
    }
}
