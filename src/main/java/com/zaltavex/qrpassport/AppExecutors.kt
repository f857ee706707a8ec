/*
 * Keeps three executors and hands out two of them. The main-thread one posts each command to a
 * Handler on the main looper, so those commands run on the UI thread.
 */
package com.zaltavex.qrpassport

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Executors shared by the repositories: disk writes run on one background thread, results are
 * handed back on the main thread.
 */
class AppExecutors @JvmOverloads constructor(
    private val diskIO: Executor = Executors.newSingleThreadExecutor(),
    private val networkIO: Executor = Executors.newFixedThreadPool(3),
    private val mainThread: Executor = MainThreadExecutor()
) {
    fun diskIO(): Executor = diskIO

    fun mainThread(): Executor = mainThread

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            // post always queues the command and never runs it inline, even when the caller is
            // already on the main thread.
            mainThreadHandler.post(command)
        }
    }
}
