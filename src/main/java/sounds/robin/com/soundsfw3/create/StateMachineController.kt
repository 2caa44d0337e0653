/*
 * Tracks the playback and recording state of the create flow and guards its transitions. Each
 * transition method checks the current value of stateFlow, throws if the move is not allowed, and
 * otherwise emits the new state from a launch on an unconfined scope; reset and stop emit without
 * any check. Observers read stateChanges, a logged view of the same states.
 */
package sounds.robin.com.soundsfw3.create

import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class StateMachineController {

    private val tag = "CreateFlowStateMachine"
    /**
     * Nothing here cancels this scope, so it lives as long as the controller.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    enum class FlowState {
        IDLE,
        RECORDING,
        PLAYING,
        STOPPED,
        PAUSED
    }

    private val stateFlow = MutableStateFlow(FlowState.IDLE)
    /**
     * WhileSubscribed runs the logging only while something collects. Because StateFlow drops
     * equal values, calling pause() while already PAUSED neither notifies collectors nor logs.
     */
    val stateChanges = stateFlow
        .onEach { Log.d(tag, "New state [$it]") }
        .stateIn(scope, SharingStarted.WhileSubscribed(), FlowState.IDLE)

    fun reset() {
        scope.launch {
            stateFlow.emit(FlowState.IDLE)
        }
    }

    fun stop() {
        scope.launch {
            stateFlow.emit(FlowState.STOPPED)
        }
    }

    fun pause() {
        // The check reads the current value at once, and the emit lands at once on the unconfined
        // scope, so the next call's check already sees it.
        when (stateFlow.value) {
            FlowState.IDLE,
            FlowState.STOPPED,
            FlowState.PLAYING,
            FlowState.PAUSED
            -> {
                scope.launch {
                    stateFlow.emit(FlowState.PAUSED)
                }
            }
            else -> throw Exception("Cant pause from state ${stateFlow.value}")
        }
    }

    /**
     * PLAYING is left out, so calling play() during playback throws. RECORDING must be ended with
     * stopRecording() first.
     */
    fun play() {
        when (stateFlow.value) {
            FlowState.IDLE,
            FlowState.STOPPED,
            FlowState.PAUSED
            -> {
                scope.launch {
                    stateFlow.emit(FlowState.PLAYING)
                }
            }
            else -> throw Exception("Cant play from state ${stateFlow.value}")
        }
    }

    fun startRecording() {
        when (stateFlow.value) {
            FlowState.IDLE -> {
                scope.launch {
                    stateFlow.emit(FlowState.RECORDING)
                }
            }
            else -> throw Exception("Cant record from state ${stateFlow.value}")
        }
    }

    fun stopRecording() {
        when (stateFlow.value) {
            FlowState.RECORDING -> {
                scope.launch {
                    stateFlow.emit(FlowState.STOPPED)
                }
            }
            else -> throw Exception("Cant stop record from state ${stateFlow.value}")
        }
    }

}
