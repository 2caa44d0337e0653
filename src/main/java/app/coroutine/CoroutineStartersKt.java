package app.coroutine;

import cc.l_2;

import pb.o_2;
import pb.p_2;
import pb.x_2;

import rc.j_2;

import tb.d_2;

import ub.b_2;

public abstract class CoroutineStartersKt {
    private static final void resumeWithException(d_2 continuation, Throwable th) {
        o_2.a_2 resultCompanion = o_2.v;
        continuation.h(o_2.a(p_2.a(th)));
        throw sneakyThrow(th);
    }

    public static final void startCoroutineNow(d_2 continuation, d_2 fatalCompletion) {
        try {
            d_2 fakeContinuation = b_2.b(continuation);
            o_2.a_2 resultCompanion = o_2.v;
            j_2.c(fakeContinuation, o_2.a(x_2.a), null, 2, null);
        } catch (Throwable th) {
            resumeWithException(fatalCompletion, th);
        }
    }

    public static final void startCoroutineCancellable(cc.p_2 block, Object receiver, d_2 completion, l_2 onCancellation) {
        try {
            d_2 fakeContinuation = b_2.b(b_2.a(block, receiver, completion));
            o_2.a_2 resultCompanion = o_2.v;
            j_2.b(fakeContinuation, o_2.a(x_2.a), onCancellation);
        } catch (Throwable th) {
            resumeWithException(completion, th);
        }
    }

    public static void startCoroutineCancellable$default(cc.p_2 block, Object receiver, d_2 completion, l_2 onCancellation, int mask, Object handler) {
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
