/*
 * Builds the sounds grid from SoundManager each time the fragment resumes, and plays one sound at
 * a time with a single MediaPlayer. reload fills an ItemAdapter list with headers, sound rows and
 * a divider, and each row's callbacks lead back to togglePlaying, setLooping or showActions.
 * Playing state lives in the player and playingItem fields and in the row's own playing and
 * progress values, which a main-thread Runnable refreshes every 100 ms and changed pushes to the
 * grid. Sharing copies built-in sounds into the cache, and setting a ringtone copies the sound
 * into the shared Ringtones folder after MainActivity's permission steps.
 */
package fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.robinvanrodeman.sheep.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import items.GridDividerItem;
import items.GridHeaderItem;
import kotlin.Unit;
import listitems.SoundListItem;
import recycler.ItemAdapter;
import sound.BuiltInSound;
import sound.CustomSound;
import sound.Sound;
import sounds.robin.com.soundsfw3.MainActivity;
import sounds.robin.com.soundsfw3.create.CreateSoundActivity;
import sounds.robin.com.soundsfw3.manager.SoundManager;
import sounds.robin.com.soundsfw3.reorder.SoundReorderActivity;

/**
 * The sounds grid: built-in sounds in the saved order, then the custom sounds. One sound plays at
 * a time; each sound's actions are share, set as ringtone and, for custom sounds, delete.
 */
public final class SoundsFragment extends Fragment {
    /**
     * Content authority handed to FileProvider when a sound is shared.
     */
    private static final String AUTHORITY = "com.robinvanrodeman.sheep.fileprovider";
    /**
     * Main-thread handler, so progress updates touch the player and the adapter on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one object so that removeCallbacks in stopPlaying cancels the same Runnable that was
     * posted; a new method reference each time would not match.
     */
    private final Runnable progressUpdater = this::updateProgress;
    /**
     * Set in onCreateView; reload and changed use it, so they need the view to exist first.
     */
    private ItemAdapter adapter;
    /**
     * The one live player, null when nothing plays; stopPlaying releases and clears it.
     */
    private MediaPlayer player;
    /**
     * Row whose sound the player holds, compared by identity in togglePlaying and setLooping; null
     * when idle.
     */
    private SoundListItem playingItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_sounds, container, false);
        // Maps each item class to its row layout; ItemAdapter uses the layout id as the view type,
        // so every class put in the list needs an entry here.
        Map<Class, Integer> layouts = new HashMap<>();
        layouts.put(SoundListItem.class, R.layout.sounds_listitem);
        layouts.put(GridHeaderItem.class, R.layout.grid_header_listitem);
        layouts.put(GridDividerItem.class, R.layout.grid_divider_listitem);
        adapter = new ItemAdapter(requireContext(), layouts, new ArrayList());
        // Two columns: a sound row takes one, headers and dividers take both. For a header, three
        // sounds and a divider, the header fills a line, two sounds share the next, the third sits
        // alone and the divider starts a new line.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItems().get(position) instanceof SoundListItem ? 1 : 2;
            }
        });
        list.setLayoutManager(layoutManager);
        // Rows change in place as the progress moves, without a cross-fade on each change.
        ((SimpleItemAnimator) list.getItemAnimator()).setSupportsChangeAnimations(false);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the grid on every return, so changes made in the reorder and create screens
        // opened from the headers show up.
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases the player so nothing plays while the screen is hidden.
        stopPlaying();
    }

    private void reload() {
        // Clears the playing row before its item is replaced, because changed looks the item up in
        // whatever list the adapter holds.
        stopPlaying();
        SoundManager manager = SoundManager.Companion.getInstance(requireContext().getApplicationContext());
        List items = new ArrayList();
        // The header title does nothing on click; its secondary button opens the reorder screen,
        // and the custom header below opens the create screen instead.
        items.add(new GridHeaderItem(getString(R.string.header_builtin), () -> Unit.INSTANCE, getString(R.string.reorder),
                () -> open(SoundReorderActivity.class)));
        addSounds(items, manager.getBuiltInSounds(), requireContext().getColor(R.color.sound_builtin));
        items.add(new GridDividerItem());
        items.add(new GridHeaderItem(getString(R.string.header_custom), () -> Unit.INSTANCE, getString(R.string.create),
                () -> open(CreateSoundActivity.class)));
        addSounds(items, manager.getCustomSounds(), requireContext().getColor(R.color.sound_custom));
        adapter.setItems(items);
    }

    private void addSounds(List items, List sounds, int color) {
        for (Object sound : sounds) {
            // A one-slot array lets the callbacks reach the item they are passed to: the array is
            // final, it is filled right after construction, and each callback reads it only when
            // it runs.
            SoundListItem[] item = new SoundListItem[1];
            // Long press and the overflow button both open the actions; each row starts not
            // looping, not playing, at progress 0 and with no drag listener.
            item[0] = new SoundListItem((Sound) sound, view -> togglePlaying(item[0]), () -> showActions(item[0]),
                    looping -> setLooping(item[0], (Boolean) looping), () -> showActions(item[0]), color, false, false, 0f, null);
            items.add(item[0]);
        }
    }

    /**
     * Returns Unit so it can serve as a Kotlin Function0.
     */
    private Unit open(Class activity) {
        startActivity(new Intent(requireContext(), activity));
        return Unit.INSTANCE;
    }

    /**
     * Tapping the playing row stops it; tapping another row stops the current sound and starts the
     * new one. wasPlaying is taken before stopPlaying clears playingItem.
     */
    private Unit togglePlaying(SoundListItem item) {
        boolean wasPlaying = item == playingItem;
        stopPlaying();
        if (!wasPlaying) {
            startPlaying(item);
        }
        return Unit.INSTANCE;
    }

    private void startPlaying(SoundListItem item) {
        // prepare runs synchronously on the main thread; an IOException from the data source is
        // rethrown unchecked.
        player = new MediaPlayer();
        try {
            player.setDataSource(requireContext(), uriOf(item.getSound()));
            player.prepare();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Looping comes from the row, so a loop toggled before play carries over; MediaPlayer
        // reports no completion while looping, so only a sound that does not loop stops itself
        // here.
        player.setLooping(item.isLooping());
        player.setOnCompletionListener(mp -> stopPlaying());
        player.start();
        playingItem = item;
        item.setPlaying(true);
        changed(item);
        // Starts the progress polling; updateProgress reposts itself until stopPlaying removes it.
        handler.post(progressUpdater);
    }

    private void stopPlaying() {
        // Removed first, so no queued update runs against a released or null player.
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.release();
            player = null;
        }
        if (playingItem != null) {
            playingItem.setPlaying(false);
            // The row goes back to idle with an empty progress bar before changed redraws it.
            playingItem.setProgress(0f);
            changed(playingItem);
            playingItem = null;
        }
    }

    private void updateProgress() {
        // Progress is position over duration: 1500 ms of a 6000 ms sound gives 0.25. The row
        // redraws and the next check comes 100 ms later.
        playingItem.setProgress((float) player.getCurrentPosition() / player.getDuration());
        changed(playingItem);
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Stores the choice on the row and, if that row is playing, applies it to the live player at
     * once.
     */
    private Unit setLooping(SoundListItem item, boolean looping) {
        item.setLooping(looping);
        if (item == playingItem) {
            player.setLooping(looping);
        }
        changed(item);
        return Unit.INSTANCE;
    }

    private void changed(SoundListItem item) {
        // indexOf uses equals, which SoundListItem does not override, so the row is found by
        // identity.
        adapter.notifyItemChanged(adapter.getItems().indexOf(item));
    }

    private Uri uriOf(Sound sound) {
        // A custom sound plays from its file; a built-in one from an android.resource URI made of
        // the package name and raw resource id, which both MediaPlayer and the content resolver in
        // copy can open.
        if (sound instanceof CustomSound) {
            return Uri.fromFile(((CustomSound) sound).getFile());
        }
        return Uri.parse("android.resource://" + requireContext().getPackageName() + "/" + ((BuiltInSound) sound).getRawResId());
    }

    private Unit showActions(SoundListItem item) {
        Sound sound = item.getSound();
        // Share and ringtone are always at indexes 0 and 1; delete is listed only for custom
        // sounds, so the else branch below runs only for them.
        List<String> actions = new ArrayList<>();
        actions.add(getString(R.string.share));
        actions.add(getString(R.string.set_ringtone));
        if (sound instanceof CustomSound) {
            actions.add(getString(R.string.delete));
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(sound.getName())
                .setItems(actions.toArray(new String[0]), (dialog, which) -> {
                    if (which == 0) {
                        share(sound);
                    } else if (which == 1) {
                        setAsRingtone(sound);
                    } else {
                        // After the delete, reload rebuilds the grid without the sound.
                        SoundManager.Companion.getInstance(requireContext().getApplicationContext()).deleteSound(sound);
                        reload();
                    }
                })
                .show();
        return Unit.INSTANCE;
    }

    private void share(Sound sound) {
        // The file is exposed as a content URI with a read grant, so the receiving app can read it
        // without file access of its own.
        Uri uri = FileProvider.getUriForFile(requireContext(), AUTHORITY, fileOf(sound));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/mpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    /**
     * The sound's file; a built-in sound is first copied from its raw resource into the cache.
     */
    private File fileOf(Sound sound) {
        if (sound instanceof CustomSound) {
            return ((CustomSound) sound).getFile();
        }
        // The cache file is named from the encoded sound name and is overwritten each time that
        // sound is shared.
        File file = new File(requireContext().getCacheDir(), SoundManager.Companion.encodeFileName(sound.getName()) + ".mp3");
        try (OutputStream out = new FileOutputStream(file)) {
            copy(sound, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    private void copy(Sound sound, OutputStream out) throws IOException {
        Context context = requireContext();
        try (InputStream in = context.getContentResolver().openInputStream(uriOf(sound))) {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    private void setAsRingtone(Sound sound) {
        MainActivity activity = (MainActivity) requireActivity();
        // Storage permission comes first and its callback saves the file; only then does the
        // settings permission callback make the saved URI the default ringtone.
        activity.requestStoragePermissionOrRun((dialog, which) -> {
            Uri uri = saveRingtone(sound);
            activity.requestSettingsPermission((dialog2, which2) ->
                    RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri));
        });
    }

    /**
     * Copies the sound into the shared Ringtones folder and registers it with MediaStore.
     */
    private Uri saveRingtone(Sound sound) {
        String fileName = SoundManager.Companion.encodeFileName(sound.getName()) + ".mp3";
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, sound.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        try {
            // From API 29 the entry is inserted into MediaStore under the Ringtones relative path
            // and written through the returned URI; older versions write the file into the public
            // Ringtones folder and then register its path.
            if (Build.VERSION.SDK_INT >= 29) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
                Uri uri = requireContext().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = requireContext().getContentResolver().openOutputStream(uri)) {
                    copy(sound, out);
                }
                return uri;
            }
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), fileName);
            // Creates the Ringtones folder if it is missing.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                copy(sound, out);
            }
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // getContentUriForPath picks the MediaStore audio table that matches the file's
            // location.
            return requireContext().getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
