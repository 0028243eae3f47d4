/*
 * Runs Runnables on a fixed set of worker threads that share one LinkedList queue in FIFO order.
 * execute appends a task and wakes the workers. Each worker waits on the queue monitor, takes the
 * head while holding the lock, and runs it after releasing the lock. The first getInstance or
 * getInstanceOfSize call fixes the pool size until shutdown. shutdown waits only until the queue
 * has been drained, then stops the workers and clears the singleton.
 */
package com.eldevan.picc.manager;

import java.util.LinkedList;
import java.util.List;

public final class ThreadPool {
	/**
	 * Overwritten by the constructor. getInstance passes this value, so it reuses the last size a
	 * pool was built with.
	 */
	private static int poolSize = 5; // 执行访问请求的线程数

	private static ThreadPool instance = null; // 线程池

	private List taskQueue = new LinkedList(); // 任务队列

	private Worker[] workers; // 定义工作线程

	private ThreadPool() {
		this(5);
	}

	private ThreadPool(int poolSize){
		// shutdown loops over workers using this static field, so the field must match the array
		// built here.
		ThreadPool.poolSize = poolSize;
		workers = new Worker[poolSize];
		for (int i = 0; i < poolSize; i++) {
			workers[i] = new Worker();
			workers[i].start();
		}
	}

	/**
	 * get instance
	 */
	public static ThreadPool getInstance() {
		return getInstanceOfSize(poolSize);
	}
	/** 
	 * get instance, creating it with the given number of workers if needed
	 */
	public static synchronized ThreadPool getInstanceOfSize(int poolSize) {
		// Any size passed after the pool exists is ignored.
		if (instance == null) {
			instance = new ThreadPool(poolSize);
		}
		return instance;
	}

    public void execute(Runnable r) {
		synchronized (taskQueue) {
			taskQueue.add(r);
			// notifyAll wakes every waiting worker. The ones that find the queue empty go back to
			// waiting.
			taskQueue.notifyAll();
		}
	}

    public void shutdown() {
		// Polls every 10 ms. An empty queue means every task has been taken, not that every task
		// has finished.
		while (!queueIsEmpty()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < poolSize; i++) {
			workers[i].stopRunning();
			workers[i] = null;
		}
		// Clears the singleton so the next getInstance call builds a new pool with new threads.
		instance = null;
		synchronized (taskQueue) {
			taskQueue.clear();
		}

	}

	private boolean queueIsEmpty() {
		synchronized (taskQueue) {
			return taskQueue.isEmpty();
		}
	}

	private class Worker extends Thread {
		private volatile boolean running = true;

		public void stopRunning() {
			running = false;
		}
		@Override
        public void run() {
			Runnable r = null;
			while (running) {
				synchronized (taskQueue) {
					// The 20 ms timeout lets a worker see running turn false within about 20 ms,
					// even without a notify.
					while (running && taskQueue.isEmpty()) { // 后台线程，不使用时不做处理
						try {
							taskQueue.wait(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Checked again because the wait loop also exits when running turns false with
					// the queue still empty.
					if (!taskQueue.isEmpty())
						r = (Runnable) taskQueue.remove(0);
				}
				if (r != null) {
					// Runs outside the lock so other workers can dequeue meanwhile. A
					// RuntimeException from a task leaves run and ends this worker thread.
					r.run();
				}
				// Cleared so the same task is not run again on the next pass.
				r = null;
			}
		}
	}
}
