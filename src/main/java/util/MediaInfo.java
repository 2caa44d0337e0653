/*
 * Computes sound lengths in milliseconds by parsing the media container with the mp4parser
 * library: lengthOf reads an MP4 file's movie header, and formatValue buffers an MP3 raw resource
 * in memory and parses its frames. Both convert the parsed duration from timescale units to
 * milliseconds and rethrow I/O errors as UncheckedIOException. One lazily created instance,
 * reached through Companion.getInstance, holds the context needed to open raw resources.
 */
package util;

import android.content.Context;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.tracks.MP3TrackImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

/**
 * Reads the length of a sound, in milliseconds, from the sound file itself.
 */
public final class MediaInfo {
    public static final Companion Companion = new Companion();
    private static MediaInfo instance;
    private final Context context;

    private MediaInfo(Context context) {
        this.context = context;
    }

    /**
     * Length of an MP4 file, such as the ones SoundManager writes, from its movie header.
     */
    public long lengthOf(File file) {
        try (IsoFile isoFile = new IsoFile(new FileDataSourceImpl(file))) {
            MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
            // Multiplies before dividing so precision is kept, and integer division truncates:
            // 88200 units at a timescale of 44100 give 2000 ms, and 88199 give 1999.
            return header.getDuration() * 1000 / header.getTimescale();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Length of an MP3 raw resource, from its frames.
     */
    public long formatValue(int rawResId) {
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies until read returns 0 or -1, because the parser is fed a MemoryDataSourceImpl
            // and so needs the whole resource as one buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            MP3TrackImpl track = new MP3TrackImpl(new MemoryDataSourceImpl(ByteBuffer.wrap(bytes.toByteArray())));
            return track.getDuration() * 1000 / track.getTrackMetaData().getTimescale();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public MediaInfo getInstance(Context context) {
            if (instance == null) {
                // Only the first call creates the instance, keeping the application context rather
                // than the caller's, and later calls ignore their context argument.
                instance = new MediaInfo(context.getApplicationContext());
            }
            return instance;
        }
    }
}
