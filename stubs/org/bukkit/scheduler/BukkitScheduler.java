// Stands in for the server's API: runs tasks after a number of the host's ticks, or on threads of their own.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private long ticks;
	// Each task with the tick it is due at, in the order they were scheduled.
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	private final List<Thread> threads = new ArrayList<Thread>();

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		// Returns no task id, unlike Bukkit's.
		tasks.put(task, ticks + delay);
	}

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		Thread thread = new Thread(task);
		threads.add(thread);
		thread.start();
	}

	// One tick of the host: runs the tasks that are due.
	public void tick() {
		ticks++;
		for (Runnable task : new ArrayList<Runnable>(tasks.keySet())) {
			if (tasks.get(task) <= ticks) {
				tasks.remove(task);
				task.run();
			}
		}
	}

	// The host waits for the threads before it stops.
	public void joinThreads() throws InterruptedException {
		for (Thread thread : threads) {
			thread.join();
		}
	}
}
