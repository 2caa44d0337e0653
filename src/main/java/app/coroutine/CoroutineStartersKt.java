/*
 * Starts coroutines through their dispatcher: each starter wraps the continuation with the
 * context's interceptor and resumes it with Unit in cancellable mode, so the body begins on the
 * dispatcher rather than inline. An exception thrown while starting is passed as a failure to a
 * completion continuation and then rethrown to the caller.
 */
package app.coroutine;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineStartersKt {
    /**
     * Reports the failure to the continuation first, then rethrows it unchecked so the caller sees
     * it as well.
     */
    private static final void resumeWithException(Continuation continuation, Throwable th) {
        Result.Companion resultCompanion = Result.Companion;
        continuation.resumeWith(ResultKt.createFailure(th));
        throw sneakyThrow(th);
    }

    public static final void startCoroutineNow(Continuation continuation, Continuation fatalCompletion) {
        try {
            Continuation fakeContinuation = IntrinsicsKt.intercepted(continuation);
            Result.Companion resultCompanion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(fakeContinuation, Unit.INSTANCE, null);
        } catch (Throwable th) {
            resumeWithException(fatalCompletion, th);
        }
    }

    /**
     * The coroutine is built from block, receiver and completion without interception, then
     * intercepted; onCancellation, possibly null, goes to the cancellable resume.
     */
    public static final void startCoroutineCancellable(Function2 block, Object receiver, Continuation completion, Function1 onCancellation) {
        try {
            Continuation fakeContinuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion resultCompanion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(fakeContinuation, Unit.INSTANCE, onCancellation);
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }

    public static void startCoroutineCancellable$default(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object handler) {
        // Bit 4 of the mask marks onCancellation as not supplied, so mask 4 replaces any passed
        // value with null.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        startCoroutineCancellable(block, receiver, completion, onCancellation);
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
