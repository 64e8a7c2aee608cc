// Stand-in for the BungeeCord proxy's scheduler, which no registry serves. It is not packed
// into the plug-in jar. It runs repeating tasks on a daemon thread pool; the scheduler calls
// the plug-in does not make throw.
package net.md_5.bungee.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeScheduler implements TaskScheduler {
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, task -> {
        Thread thread = new Thread(task, "Scheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final AtomicInteger ids = new AtomicInteger();

    @Override
    public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
        ScheduledFuture<?> future = executor.scheduleAtFixedRate(task, delay, period, unit);
        int id = ids.incrementAndGet();
        return new ScheduledTask() {
            @Override
            public int getId() {
                return id;
            }

            @Override
            public Plugin getOwner() {
                return owner;
            }

            @Override
            public Runnable getTask() {
                return task;
            }

            @Override
            public void cancel() {
                future.cancel(false);
            }
        };
    }

    private static UnsupportedOperationException notInStandIn() {
        return new UnsupportedOperationException("not part of the scheduler stand-in");
    }

    @Override
    public void cancel(int id) {
        throw notInStandIn();
    }

    @Override
    public void cancel(ScheduledTask task) {
        throw notInStandIn();
    }

    @Override
    public int cancel(Plugin owner) {
        throw notInStandIn();
    }

    @Override
    public ScheduledTask runAsync(Plugin owner, Runnable task) {
        throw notInStandIn();
    }

    @Override
    public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
        throw notInStandIn();
    }

    @Override
    public Unsafe unsafe() {
        throw notInStandIn();
    }
}
