// Stand-in for Anko's doAsync (org.jetbrains.anko, Anko 0.10.8, not served). Kotlin, so that ScanController.kt can
// call it as an extension (`doAsync { }`); Java callers see the static AsyncKt.doAsync(receiver, handler, task).
package org.jetbrains.anko

import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "doAsync").apply { isDaemon = true }
}

/** Runs [task] on a background thread; an exception goes to [exceptionHandler], or is logged and fails the Future. */
fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit(Callable {
        try {
            context.task()
        } catch (e: Throwable) {
            if (exceptionHandler == null) {
                Log.e("doAsync", "background task failed", e)
                // Anko's own doAsync defaults to a handler that prints the stack trace and never
                // rethrows, so its Future completes normally.
                throw e
            }
            exceptionHandler(e)
        }
    })
}
