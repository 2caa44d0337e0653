/*
 * Runs a suspending two-argument block directly on the calling thread, without dispatching.
 * startCoroutineUndispatched calls the block under the completion's context and passes an
 * immediate result or exception on to that continuation. runCoroutineInPlace calls the block with
 * a scope coroutine as its continuation and turns the outcome into that coroutine's completion
 * state, returning the value, reporting suspension or rethrowing the failure.
 */
package app.coroutine;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.TypeIntrinsics;

import kotlinx.coroutines.JobSupportKt;
import kotlinx.coroutines.CompletedExceptionally;

import kotlin.Result;
import kotlin.ResultKt;

import kotlinx.coroutines.internal.ThreadContextKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.DebugProbesKt;

public abstract class CoroutineIntrinsicsKt {
    public static final void startCoroutineUndispatched(Function2 block, Object receiver, Continuation completion) {
        // The debug probe may wrap the completion; the block receives this wrapper and the result
        // is delivered through it.
        Continuation fakeContinuation = DebugProbesKt.probeCoroutineCreated(completion);
        Object result;
        try {
            CoroutineContext context = completion.getContext();
            // The context's thread-local elements are installed only for the call and restored in
            // the finally block even when the block throws.
            Object oldValue = ThreadContextKt.updateThreadContext(context, null);
            try {
                result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, fakeContinuation);
            } finally {
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        } catch (Throwable th) {
            Result.Companion resultCompanion = Result.Companion;
            result = ResultKt.createFailure(th);
        }
        // A suspended block resumes the continuation itself later, so resuming here too would
        // complete it twice.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return;
        }
        fakeContinuation.resumeWith(result);
    }

    public static final Object runCoroutineInPlace(kotlinx.coroutines.internal.ScopeCoroutine coroutine, Object receiver, Function2 block) {
        Object result;
        try {
            result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, coroutine);
        } catch (Throwable e) {
            result = new CompletedExceptionally(e, false);
        }
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
        Object state = coroutine.makeCompletingOnce$kotlinx_coroutines_core(result);
        // Children still running means the coroutine is not finished, so the caller sees a
        // suspension.
        if (state == JobSupportKt.COMPLETING_WAITING_CHILDREN) {
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }
        if (!(state instanceof CompletedExceptionally)) {
            return JobSupportKt.unboxState(state);
        }
        throw sneakyThrow(((CompletedExceptionally) state).cause);
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
