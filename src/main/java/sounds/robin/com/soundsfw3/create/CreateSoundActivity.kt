/*
 * Runs the create screen's record, trim, play and save flow. startRecording reads the microphone
 * on an IO coroutine, posts one histogram bar per 1024 samples to the main thread, then encodes
 * the PCM to an MP3 in the cache and hands the file to SoundStore. The range slider stores start
 * and end fractions in SoundStore and greys out the bars outside them; play seeks to the start
 * fraction and endChecker stops at the end fraction. Each state the controller emits goes to
 * showState, which decides which buttons work.
 */
package sounds.robin.com.soundsfw3.create

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.RangeSlider
import com.robinvanrodeman.sheep.R
import de.sciss.jump3r.mp3.BitStream
import de.sciss.jump3r.mp3.GainAnalysis
import de.sciss.jump3r.mp3.ID3Tag
import de.sciss.jump3r.mp3.Lame
import de.sciss.jump3r.mp3.MPEGMode
import de.sciss.jump3r.mp3.Presets
import de.sciss.jump3r.mp3.Quantize
import de.sciss.jump3r.mp3.QuantizePVT
import de.sciss.jump3r.mp3.Reservoir
import de.sciss.jump3r.mp3.Takehiro
import de.sciss.jump3r.mp3.VBRTag
import de.sciss.jump3r.mp3.Version
import de.sciss.jump3r.mpg.Common
import de.sciss.jump3r.mpg.Interface
import de.sciss.jump3r.mpg.MPGLib
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import progress.ProgressModel
import recycler.ItemAdapter
import java.io.File
import kotlin.math.abs

/**
 * Records a clip from the microphone, shows its histogram, lets the user trim and play it, and
 * saves it through SaveSoundDialog. Every move goes through the StateMachineController.
 */
class CreateSoundActivity : AppCompatActivity() {

    /**
     * Each button action calls its controller move first; the controller's stateChanges flow
     * drives showState.
     */
    private val controller = StateMachineController()
    /**
     * Main-thread scope for the state collector and the recording job, cancelled in onDestroy.
     */
    private val scope = MainScope()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the clip file and the trim fractions that play and endChecker read.
     */
    private val soundStore by lazy { SoundStore.getInstance(applicationContext) }
    /**
     * The list object the adapter shows, so adding, clearing or disabling bars here needs a notify
     * call to redraw.
     */
    private val bars = ArrayList<ProgressModel>()
    private val adapter by lazy { ItemAdapter(this, mapOf(ProgressModel::class.java to R.layout.view_progress_listitem), bars) }
    private val timeline by lazy { findViewById<SoundProgressTimelineView>(R.id.timeline) }
    private val lstProgress by lazy { findViewById<RecyclerView>(R.id.lst_progress) }
    private val rangeSlider by lazy { findViewById<RangeSlider>(R.id.range_slider) }
    private val buttons by lazy {
        // Order matters: the destructuring in onCreate, buttons[1] in onStopClicked and the
        // enabled list in showState all rely on record, stop, play, pause, reset, save.
        listOf(R.id.btn_record, R.id.btn_stop, R.id.btn_play, R.id.btn_pause, R.id.btn_reset, R.id.btn_save).map { findViewById<View>(it) }
    }

    /**
     * Written on the main thread and read by the recording loop on an IO thread; Volatile lets
     * that loop see the stop.
     */
    @Volatile
    private var recording = false
    private var player: MediaPlayer? = null
    /**
     * Last seen horizontal scroll offset of the histogram; the timeline is moved by the difference
     * from it.
     */
    private var timelineOffset = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create)
        // Starts with no clip, so showState sees hasClip false until a recording finishes.
        soundStore.setFile(null)
        lstProgress.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        lstProgress.adapter = adapter
        lstProgress.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Jumps to the newest bar and clearing report no distance, so the timeline follows the offset.
                val offset = recyclerView.computeHorizontalScrollOffset()
                timeline.scrollTimelineBy(offset - timelineOffset, 0)
                timelineOffset = offset
            }
        })
        // Values are fractions of the clip; the slider is set back to 0 and 1 after each
        // recording.
        rangeSlider.addOnChangeListener { slider, _, _ -> setRange(slider.values[0].toDouble(), slider.values[1].toDouble()) }
        // Six components need component6, defined at the end of the class, because Kotlin lists
        // provide only the first five.
        val (record, stop, play, pause, reset, save) = buttons
        record.setOnClickListener { requestRecording() }
        stop.setOnClickListener { onStopClicked() }
        play.setOnClickListener { play() }
        pause.setOnClickListener { pause() }
        reset.setOnClickListener { reset() }
        // The dialog's save callback closes this screen.
        save.setOnClickListener { SaveSoundDialog().apply { saveCallback = { finish() } }.show(supportFragmentManager, "save") }
        // Collected on the main scope, so showState runs on the UI thread for each state.
        scope.launch { controller.stateChanges.collect { showState(it) } }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the recording loop if it is still running, then drops pending callbacks, the player
        // and the coroutines.
        recording = false
        handler.removeCallbacksAndMessages(null)
        releasePlayer()
        scope.cancel()
    }

    /**
     * Enables each button only in the states from which the state machine allows its move.
     */
    private fun showState(state: StateMachineController.FlowState) {
        val hasClip = soundStore.getFile() != null
        val stopped = state == StateMachineController.FlowState.STOPPED || state == StateMachineController.FlowState.PAUSED
        // One flag per button in buttons order: record only when idle; stop while recording,
        // playing or paused; play and save when stopped or paused with a clip; pause while
        // playing; reset whenever not recording.
        val enabled = listOf(
            state == StateMachineController.FlowState.IDLE,
            state == StateMachineController.FlowState.RECORDING || state == StateMachineController.FlowState.PLAYING || state == StateMachineController.FlowState.PAUSED,
            stopped && hasClip,
            state == StateMachineController.FlowState.PLAYING,
            state != StateMachineController.FlowState.RECORDING,
            stopped && hasClip,
        )
        buttons.zip(enabled).forEach { (button, on) -> button.isEnabled = on }
        rangeSlider.isEnabled = hasClip && state != StateMachineController.FlowState.PLAYING
    }

    private fun requestRecording() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startRecording()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_RECORD)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Recording starts only if the first result, for RECORD_AUDIO, is granted; a denial leaves
        // the screen as it was.
        if (requestCode == REQUEST_RECORD && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            startRecording()
        }
    }

    private fun startRecording() {
        controller.startRecording()
        bars.clear()
        adapter.notifyDataSetChanged()
        recording = true
        // Bar heights scale to the list's height; before layout that height is 0, so a quarter of
        // the screen height is used instead.
        val maxHeight = lstProgress.height.takeIf { it > 0 } ?: resources.displayMetrics.heightPixels / 4
        scope.launch(Dispatchers.IO) {
            // Each peak scales linearly to pixels, at least 1 so silence still shows a bar: a peak
            // of 16384 with maxHeight 400 gives 16384 * 400 / 32767 = 200. The bar is added on the
            // main thread.
            val pcm = record { peak -> handler.post { addBar(maxOf(1, peak * maxHeight / Short.MAX_VALUE)) } }
            val file = File(cacheDir, "recording.mp3")
            // Encoding and the file write stay on the IO thread; only the store, slider and state
            // change switch to Main.
            file.writeBytes(encodeMp3(pcm))
            withContext(Dispatchers.Main) {
                soundStore.setFile(file)
                rangeSlider.values = listOf(0f, 1f)
                controller.stopRecording()
            }
        }
    }

    /**
     * Reads the microphone until recording stops, telling the peak of each bar's samples.
     */
    private fun record(onBar: (Int) -> Unit): ShortArray {
        // The buffer size in bytes is at least one bar of 16-bit samples, 1024 * 2 = 2048.
        val minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(minSize, SAMPLES_PER_BAR * 2))
        val samples = ArrayList<Short>()
        val buffer = ShortArray(SAMPLES_PER_BAR)
        var barCount = 0
        audioRecord.startRecording()
        // Loops until the main thread clears recording; each read fills up to one bar's samples.
        while (recording) {
            val read = audioRecord.read(buffer, 0, buffer.size)
            for (i in 0 until read) samples.add(buffer[i])
            // Reports every complete bar not yet reported. With 2500 samples, bars start at 0 and
            // 1024; the last 452 wait for the next read, and any left at the end go into the PCM
            // without a bar.
            while (samples.size >= (barCount + 1) * SAMPLES_PER_BAR) {
                val start = barCount++ * SAMPLES_PER_BAR
                val peak = (start until start + SAMPLES_PER_BAR).maxOf { abs(samples[it].toInt()) }
                onBar(peak)
            }
        }
        audioRecord.stop()
        audioRecord.release()
        return samples.toShortArray()
    }

    private fun addBar(height: Int) {
        bars.add(ProgressModel(height, false))
        adapter.notifyItemInserted(bars.size - 1)
        timeline.setHistogramItems(bars)
        // Keeps the newest bar in view as bars arrive.
        lstProgress.scrollToPosition(bars.size - 1)
    }

    private fun onStopClicked() {
        if (recording) {
            // Stop stays off while the clip is encoded; stopRecording then moves to STOPPED.
            recording = false
            buttons[1].isEnabled = false
        } else {
            stopPlaying()
        }
    }

    private fun setRange(start: Double, end: Double) {
        soundStore.setRange(start, end)
        // A bar stays enabled only if its centre lies in the range. With 10 bars and range 0.2 to
        // 0.5, bar 1's centre 0.15 is disabled, bars 2 to 4 (0.25 to 0.45) stay on, and bar 5's
        // 0.55 is disabled.
        bars.forEachIndexed { i, bar -> bar.setDisabled((i + 0.5) / bars.size !in start..end) }
        adapter.notifyDataSetChanged()
    }

    private fun play() {
        controller.play()
        // A paused player is reused and resumes where it stopped; only a new player is prepared
        // and moved to the start fraction, so 0.25 of a 4000 ms clip seeks to 1000 ms.
        val mediaPlayer = player ?: MediaPlayer().apply {
            setDataSource(soundStore.getFile()!!.absolutePath)
            prepare()
            seekTo((duration * soundStore.getStartTime()).toInt())
            // If the clip ends before the end of the range, completion also ends playback.
            setOnCompletionListener { stopPlaying() }
            player = this
        }
        mediaPlayer.start()
        handler.post(endChecker)
    }

    /**
     * Stops playback once it passes the end of the range.
     */
    private val endChecker: Runnable = object : Runnable {
        override fun run() {
            val mediaPlayer = player ?: return
            // Polls every 20 ms; with a 4000 ms clip and an end of 0.75, playback stops once the
            // position reaches 3000 ms.
            if (mediaPlayer.currentPosition >= mediaPlayer.duration * soundStore.getEndTime()) {
                stopPlaying()
            } else {
                handler.postDelayed(this, 20)
            }
        }
    }

    private fun pause() {
        controller.pause()
        // No polling while paused; play posts the checker again.
        handler.removeCallbacks(endChecker)
        player?.pause()
    }

    private fun stopPlaying() {
        controller.stop()
        // Freeing the player makes the next play prepare a new one from the start fraction.
        releasePlayer()
    }

    private fun releasePlayer() {
        handler.removeCallbacks(endChecker)
        player?.release()
        player = null
    }

    private fun reset() {
        // No stop() first: its state could land after reset's IDLE.
        releasePlayer()
        controller.reset()
        soundStore.setFile(null)
        bars.clear()
        adapter.notifyDataSetChanged()
        timeline.setHistogramItems(bars)
    }

    /**
     * Encodes 16-bit mono PCM to constant bit rate MPEG-1 Layer III with the LAME port.
     */
    private fun encodeMp3(pcm: ShortArray): ByteArray {
        // Each LAME module is created and wired to the others by hand before lame_init can run.
        val lame = Lame()
        val gainAnalysis = GainAnalysis()
        val bitStream = BitStream()
        val presets = Presets()
        val quantizePvt = QuantizePVT()
        val quantize = Quantize()
        val vbrTag = VBRTag()
        val version = Version()
        val id3Tag = ID3Tag()
        val reservoir = Reservoir()
        val takehiro = Takehiro()
        val mpgLib = MPGLib()
        val common = Common()
        val mpgInterface = Interface()
        lame.setModules(gainAnalysis, bitStream, presets, quantizePvt, quantize, vbrTag, version, id3Tag, mpgLib)
        bitStream.setModules(gainAnalysis, mpgLib, version, vbrTag)
        id3Tag.setModules(bitStream, version)
        presets.setModules(lame)
        quantize.setModules(bitStream, reservoir, quantizePvt, takehiro)
        quantizePvt.setModules(takehiro, reservoir, lame.enc.psy)
        reservoir.setModules(bitStream)
        takehiro.setModules(quantizePvt)
        vbrTag.setModules(lame, bitStream, version)
        mpgLib.setModules(mpgInterface, common)
        mpgInterface.setModules(vbrTag, common)
        // One channel at 32000 Hz in and out, 64 kbps constant rate, with no VBR header and no
        // automatic ID3 tag.
        val flags = lame.lame_init()
        flags.num_channels = 1
        flags.in_samplerate = SAMPLE_RATE
        flags.out_samplerate = SAMPLE_RATE
        flags.mode = MPEGMode.MONO
        flags.brate = 64
        flags.bWriteVbrTag = false
        id3Tag.id3tag_init(flags)
        flags.write_id3tag_automatic = false
        lame.lame_init_params(flags)
        // Moves each 16-bit sample into the top half of an int, the full-scale range
        // lame_encode_buffer_int takes; the same array goes to both channel arguments.
        val input = IntArray(pcm.size) { pcm[it].toInt() shl 16 }
        // Room for 1.25 bytes per sample plus 14400 bytes: one second, 32000 samples, gives 54400
        // bytes, far above the 8000 bytes that 64 kbps produces.
        val output = ByteArray(pcm.size * 5 / 4 + 7200 * 2)
        var size = lame.lame_encode_buffer_int(flags, input, input, input.size, output, 0, output.size)
        // Flush appends the last buffered frames after the bytes already written, and copyOf trims
        // the output to that total.
        size += lame.lame_encode_flush(flags, output, size, output.size - size)
        lame.lame_close(flags)
        return output.copyOf(size)
    }

    private operator fun <T> List<T>.component6() = this[5]

    companion object {
        /** MPEG-1 Layer III sample rate; 32 ms of it is 1024 samples. */
        private const val SAMPLE_RATE = 32000
        /**
         * One bar per 1024 samples, 32 ms at 32000 Hz, about 31 bars a second.
         */
        private const val SAMPLES_PER_BAR = 1024
        private const val REQUEST_RECORD = 3
    }
}
