/*
 * Tests the coroutine start helpers against a hand-built Continuation whose resumeWith appends
 * each result to results, so a test sees whether, and with what, the completion was resumed. block
 * returns "done:" plus its receiver, and failingBlock throws the one shared failure, which lets
 * assertSame check the exception is passed on as the same object. Neither block uses its
 * continuation argument, so neither ever suspends.
 */
package app.coroutine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.internal.ScopeCoroutine;

import org.junit.Test;

public class CoroutinesTest {
    private final List<Object> results = new ArrayList<>();
    private final IllegalStateException failure = new IllegalStateException("boom");
    private final Function2<Object, Object, Object> block = (receiver, continuation) -> "done:" + receiver;
    private final Function2<Object, Object, Object> failingBlock = (receiver, continuation) -> {
        throw failure;
    };

    /**
     * The context given here is what the started coroutine sees; passing a dispatcher makes it
     * that coroutine's dispatcher.
     */
    private Continuation<Object> completion(CoroutineContext context) {
        return new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return context;
            }

            @Override
            public void resumeWith(Object result) {
                results.add(result);
            }
        };
    }

    @Test
    public void undispatchedStartRunsTheBlockAtOnceAndResumesTheCompletion() {
        CoroutineIntrinsicsKt.startCoroutineUndispatched(block, "x", completion(EmptyCoroutineContext.INSTANCE));
        assertEquals(List.of("done:x"), results);
    }

    @Test
    public void undispatchedStartResumesWithTheFailureOfAThrowingBlock() {
        CoroutineIntrinsicsKt.startCoroutineUndispatched(failingBlock, "x", completion(EmptyCoroutineContext.INSTANCE));
        assertEquals(1, results.size());
        // A failure reaches resumeWith boxed as Result.Failure, whose exception field holds the
        // thrown object.
        assertSame(failure, ((Result.Failure) results.get(0)).exception);
    }

    @Test
    public void cancellableStartRunsThroughTheDispatcher() {
        List<Runnable> dispatched = new ArrayList<>();
        // Queues each task instead of running it, so the test controls when the block executes.
        CoroutineDispatcher dispatcher = new CoroutineDispatcher() {
            @Override
            public void dispatch(CoroutineContext context, Runnable runnable) {
                dispatched.add(runnable);
            }
        };
        CoroutineStartersKt.startCoroutineCancellable(block, "x", completion(dispatcher), null);
        assertEquals(1, dispatched.size());
        // Nothing has run yet, because the start only dispatched.
        assertTrue(results.isEmpty());
        dispatched.get(0).run();
        assertEquals(List.of("done:x"), results);
    }

    @Test
    public void runCoroutineInPlaceReturnsTheResultOrThrows() {
        ScopeCoroutine coroutine = new ScopeCoroutine(EmptyCoroutineContext.INSTANCE, completion(EmptyCoroutineContext.INSTANCE));
        // Unlike the start helpers, runCoroutineInPlace hands the block's value straight back to
        // the caller and rethrows its exception directly.
        assertEquals("done:x", CoroutineIntrinsicsKt.runCoroutineInPlace(coroutine, "x", block));
        ScopeCoroutine failing = new ScopeCoroutine(EmptyCoroutineContext.INSTANCE, completion(EmptyCoroutineContext.INSTANCE));
        assertSame(failure, assertThrows(IllegalStateException.class,
                () -> CoroutineIntrinsicsKt.runCoroutineInPlace(failing, "x", failingBlock)));
    }
}
