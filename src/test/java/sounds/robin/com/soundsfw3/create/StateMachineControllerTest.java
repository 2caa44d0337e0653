/*
 * Checks StateMachineController's transition rules. A collector on the default dispatcher follows
 * getStateChanges for the life of each test. move runs one transition and polls until the current
 * value equals the expected state; refused asserts that each given call throws. Each step starts
 * from the state the previous step left, so the order of calls inside a test is part of what is
 * tested.
 */
package sounds.robin.com.soundsfw3.create;

import static org.junit.Assert.assertThrows;
import static sounds.robin.com.soundsfw3.create.StateMachineController.FlowState.IDLE;
import static sounds.robin.com.soundsfw3.create.StateMachineController.FlowState.PAUSED;
import static sounds.robin.com.soundsfw3.create.StateMachineController.FlowState.PLAYING;
import static sounds.robin.com.soundsfw3.create.StateMachineController.FlowState.RECORDING;
import static sounds.robin.com.soundsfw3.create.StateMachineController.FlowState.STOPPED;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.After;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sounds.robin.com.soundsfw3.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class StateMachineControllerTest {
    private final StateMachineController controller = new StateMachineController();
    private final CoroutineScope subscriber = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());

    {
        // Instance initializer, so the collector starts as soon as the test object is built,
        // before any move.
        FlowKt.launchIn(controller.getStateChanges(), subscriber);
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        // Cancelling the scope stops the collector so it does not outlive the test.
        CoroutineScopeKt.cancel(subscriber, null);
        TestSupport.reset();
    }

    @Test
    public void allowedMoves() throws InterruptedException {
        move(controller::stop, STOPPED);
        move(controller::reset, IDLE);
        move(controller::startRecording, RECORDING);
        move(controller::stopRecording, STOPPED);
        move(controller::play, PLAYING);
        move(controller::pause, PAUSED);
        move(controller::stop, STOPPED);
        move(controller::pause, PAUSED);
        move(controller::reset, IDLE);
        move(controller::play, PLAYING);
        move(controller::reset, IDLE);
        // Pause is accepted straight from IDLE as well as from PLAYING and STOPPED.
        move(controller::pause, PAUSED);
    }

    @Test
    public void refusedMoves() throws InterruptedException {
        // stopRecording is refused before any recording has started.
        refused(controller::stopRecording);
        move(controller::startRecording, RECORDING);
        // While RECORDING, only stopRecording moves on; starting again, play and pause all throw.
        refused(controller::startRecording, controller::play, controller::pause);
        move(controller::stopRecording, STOPPED);
        refused(controller::startRecording, controller::stopRecording);
        move(controller::play, PLAYING);
        refused(controller::play, controller::startRecording, controller::stopRecording);
        move(controller::pause, PAUSED);
        refused(controller::startRecording, controller::stopRecording);
    }

    private static void refused(ThrowingRunnable... moves) {
        for (ThrowingRunnable move : moves) {
            // Any Exception subtype counts as a refusal.
            assertThrows(Exception.class, move);
        }
    }

    private void move(Runnable move, StateMachineController.FlowState state) throws InterruptedException {
        move.run();
        // Waits rather than checking once, because the expected value may be published after run
        // returns.
        CreateSoundActivityTest.waitUntil(() -> controller.getStateChanges().getValue() == state);
    }
}
