package com.weltetia.jdma.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for the SDK's short jobs (config fetch, instant reports), run in order. */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
