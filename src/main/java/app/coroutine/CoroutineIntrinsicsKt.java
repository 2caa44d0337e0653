package app.coroutine;

import cc.p_2;

import dc.c0_2;

import mc.t1_2;
import mc.w_2;

import pb.o_2;

import rc.k0_2;

import tb.d_2;
import tb.g_2;

import ub.b_2;

import vb.h_2;

public abstract class CoroutineIntrinsicsKt {
    public static final void startCoroutineUndispatched(p_2 block, Object receiver, d_2 completion) {
        d_2 fakeContinuation = h_2.a(completion);
        Object result;
        try {
            g_2 context = completion.getContext();
            Object oldValue = k0_2.c(context, null);
            try {
                result = ((p_2) c0_2.c(block, 2)).T(receiver, fakeContinuation);
            } finally {
                k0_2.a(context, oldValue);
            }
        } catch (Throwable th) {
            o_2.a_2 resultCompanion = o_2.v;
            result = pb.p_2.a(th);
        }
        if (result == b_2.c()) {
            return;
        }
        fakeContinuation.h(o_2.a(result));
    }

    public static final Object runCoroutineInPlace(rc.c0_2 coroutine, Object receiver, p_2 block) {
        Object result;
        try {
            result = ((p_2) c0_2.c(block, 2)).T(receiver, coroutine);
        } catch (Throwable e) {
            result = new w_2(e, false, 2, null);
        }
        if (result == b_2.c()) {
            return b_2.c();
        }
        Object state = coroutine.c0(result);
        if (state == t1_2.b) {
            return b_2.c();
        }
        if (!(state instanceof w_2)) {
            return t1_2.h(state);
        }
        throw sneakyThrow(((w_2) state).a);
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
