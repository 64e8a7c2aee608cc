/*
 * Starts a repeating RegistrationTask on the BungeeCord scheduler, unless a Boolean flag read
 * through ReflectBridge is true. Each outside call (getting the BungeeCord instance, its scheduler
 * and the Manager, then scheduling) goes through a helper. On first use the helper links a
 * CallSite through a shared bootstrap handle and stores it in a CallSiteLinker slot. After that it
 * invokes the stored target with invokeExact. Link failures are cached per slot, so each later
 * call rethrows the same error. The static initializer creates, through ReflectBridge, the map the
 * task scans.
 */
package vk.com.etodsk.auth;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.scheduler.BungeeScheduler;

public class Registration {

    public static ConcurrentHashMap<ProxiedPlayer, Long> toregister;

    static {
        // A fresh empty ConcurrentHashMap is stored through ReflectBridge id 1918784716 only when
        // this flag is false. RegistrationTask.run reads its player map through that same id.
        boolean disabled = (Boolean) ReflectBridge.getStatic(782783853);
        if (!disabled) {
            ReflectBridge.setStatic(1918784716, new ConcurrentHashMap<>());
        }
    }

    public Registration() {
        boolean disabled = (Boolean) ReflectBridge.getStatic(782783853);
    }

    public static void start() {
        boolean disabled = (Boolean) ReflectBridge.getStatic(782783853);
        if (disabled) {
            return;
        }
        // Java evaluates arguments left to right, so the BungeeCord instance is fetched first,
        // then its scheduler, then the Manager. The task starts with no delay and repeats every 6
        // units of the TimeUnit read through ReflectBridge. A link failure in any helper
        // propagates out of start() before anything is scheduled.
        schedule(getScheduler(getBungeeCord()), getManager(), new RegistrationTask(), 0, 6,
                (TimeUnit) ReflectBridge.getStatic(-821603116));
    }

    /**
     * Links slot 0 on the first call and reuses it afterwards. invokeExact needs the call's static
     * types to equal scheduleType() exactly, which is why the cast to ScheduledTask sits directly
     * on the call and the scheduler parameter is typed Object.
     */
    private static ScheduledTask schedule(Object scheduler, Plugin plugin, Runnable task, long delay, long period,
                                          TimeUnit unit) {
        // A null slot means not yet linked. Two threads may both link, but keep stores only the
        // first result and both go on with it.
        CallSiteLinker linked = CallSiteLinker.cells.get(0);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(0,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", scheduleType(), 1,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                // A LinkageError is cached as well, including the BootstrapMethodError that site
                // wraps other failures in. The link is not retried, and every later call rethrows
                // that error from get().
                linked = CallSiteLinker.keep(0, null, error);
            }
        }
        try {
            return (ScheduledTask) ((CallSite) linked.get()).getTarget().invokeExact(scheduler, plugin, task,
                    delay, period, unit);
        }
        catch (Throwable bridgedThrowable) {
            // pass rethrows the Throwable unchanged, checked ones included; the throw keyword only
            // tells the compiler this branch ends.
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    // Bootstrap method shared by the call sites of this class, resolved once
    private static MethodHandle bootstrapHandle() {
        CallSiteLinker linked = CallSiteLinker.cells.get(1);
        if (linked == null) {
            try {
                // Looked up as a static method of Account.CodeCommand taking seven Objects and
                // returning Object. That is the shape site() calls with a lookup, a name, the
                // expected MethodType, an int and three Strings.
                linked = CallSiteLinker.keep(1,
                        MethodHandles.lookup().findStatic(Account.CodeCommand.class, "", bootstrapType()), null);
            }
            catch (ReflectiveOperationException error) {
                // failure turns the ReflectiveOperationException into a matching LinkageError, so
                // it can be cached in the same slot as any other link error.
                linked = CallSiteLinker.keep(1, null, CallSiteLinker.failure(error));
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(1, null, error);
            }
        }
        return (MethodHandle) linked.get();
    }

    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class, Object.class,
                Object.class, Object.class, Object.class);
    }

    /**
     * Must equal the static types of schedule's invokeExact call exactly; site() rejects a linked
     * target whose type differs.
     */
    private static MethodType scheduleType() {
        return MethodType.methodType(ScheduledTask.class, Object.class, Plugin.class, Runnable.class, long.class,
                long.class, TimeUnit.class);
    }

    /**
     * Slot 2; a one-argument target taking the BungeeCord instance as Object and returning the
     * BungeeScheduler.
     */
    private static BungeeScheduler getScheduler(Object proxy) {
        CallSiteLinker linked = CallSiteLinker.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(2,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", schedulerType(), 1,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(2, null, error);
            }
        }
        try {
            return (BungeeScheduler) ((CallSite) linked.get()).getTarget().invokeExact(proxy);
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType schedulerType() {
        return MethodType.methodType(BungeeScheduler.class, Object.class);
    }

    /**
     * Slot 3; a no-argument target whose result feeds getScheduler.
     */
    private static BungeeCord getBungeeCord() {
        CallSiteLinker linked = CallSiteLinker.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(3,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", bungeeCordType(), 0,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(3, null, error);
            }
        }
        try {
            return (BungeeCord) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType bungeeCordType() {
        return MethodType.methodType(BungeeCord.class);
    }

    /**
     * Slot 4. Its result is passed where schedule expects a Plugin, so Manager has to be
     * assignable to Plugin for start() to compile.
     */
    private static Manager getManager() {
        CallSiteLinker linked = CallSiteLinker.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinker.keep(4,
                        CallSiteLinker.site(bootstrapHandle(), MethodHandles.lookup(),
                                "", managerType(), 0,
                                "",
                                "",
                                ""),
                        null);
            }
            catch (LinkageError error) {
                linked = CallSiteLinker.keep(4, null, error);
            }
        }
        try {
            return (Manager) ((CallSite) linked.get()).getTarget().invokeExact();
        }
        catch (Throwable bridgedThrowable) {
            throw CallSiteLinker.pass(
                bridgedThrowable);
        }
    }

    private static MethodType managerType() {
        return MethodType.methodType(Manager.class);
    }

    // Caches, per slot, a linked call site or bootstrap handle, or the error raised while linking it
    private static final class CallSiteLinker {

        /**
         * Holds slots 0 to 4, one per helper. A new helper needs its own index and a larger array,
         * or cells.get throws IndexOutOfBoundsException. Slots are only ever filled from null and
         * never cleared.
         */
        static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(5);

        final Object value;
        final LinkageError error;

        CallSiteLinker(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet fills only an empty slot. When threads race, the loser's value is dropped
         * and every caller gets the winner's entry, so callers must use the returned entry, not
         * their argument.
         */
        static CallSiteLinker keep(int cell, Object value,
                                   LinkageError error) {
            cells.compareAndSet(cell, null,
                new CallSiteLinker(value, error));
            return cells.get(cell);
        }

        /**
         * After a failed link, the same cached LinkageError instance is thrown on every call.
         */
        Object get() {
            if (error != null) {
                throw error;
            }

            return value;
        }

        /**
         * Calls the bootstrap with (lookup, name, type, ...) and accepts only a CallSite whose
         * target type equals arguments[2]. The ClassCastException and WrongMethodTypeException
         * thrown for a mismatch are not Errors, so they reach the second catch and come out
         * wrapped in BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                final Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }

                if (!((CallSite) made).getTarget()
                        .type()
                        .equals(
                            arguments[2])) {
                    throw new WrongMethodTypeException();
                }

                return made;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable bridgedThrowable) {
                throw new BootstrapMethodError(
                    bridgedThrowable);
            }
        }

        /**
         * Requires the bootstrap to take at least two parameters with a Lookup first. It then runs
         * the bootstrap and passes the result through an identity handle for the Class in
         * arguments[2], which casts or unboxes it to that type.
         */
        static Object constant(MethodHandle bootstrap,
                               Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }

                return MethodHandles.identity((Class<?>) arguments[2])
                               .invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable bridgedThrowable) {
                throw new BootstrapMethodError(
                    bridgedThrowable);
            }
        }

        /**
         * A LinkageError cause is returned as is. Otherwise the error type follows the exception
         * type, defaulting to IncompatibleClassChangeError, and its cause is the original cause
         * or, when none, the exception itself. For example, a NoSuchMethodException with no cause
         * becomes a NoSuchMethodError caused by that exception.
         */
        static LinkageError failure(
            ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError) exception.getCause();
            }

            LinkageError error =
                new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }

            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }

            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }

            error.initCause(exception.getCause() == null ? exception
                                    : exception.getCause());
            return error;
        }

        /**
         * T is inferred as RuntimeException at each call, so the unchecked cast lets any Throwable
         * escape undeclared. The RuntimeException return type lets callers write throw pass(...).
         */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> RuntimeException pass(Throwable exception)
            throws T {
            throw (T) exception;
        }

    }
}
