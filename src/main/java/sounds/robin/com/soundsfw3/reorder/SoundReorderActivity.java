/*
 * Screen that lists the built-in sounds, lets the user drag them into a new order, and offers a
 * reset. The constructor only sets up lazy holders and the touch helper. Views, the item list and
 * the adapter are created on first use, which onCreate triggers after setContentView. One mutable
 * list of SoundListItem is shared by the adapter, ReorderItemTouchCallback and the reset button,
 * so each change to it is followed by an adapter notification and a save.
 */
package sounds.robin.com.soundsfw3.reorder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.robinvanrodeman.sheep.R;

import sound.Sound;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import listitems.DragHandleListener;
import listitems.SoundListItem;

import recycler.ItemAdapter;
import recycler.ItemView;

import sounds.robin.com.soundsfw3.manager.SoundManager;

public final class SoundReorderActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Each lazy holder computes its value on the first getValue and returns that same object
     * afterwards.
     */
    private final Lazy soundManagerLazy;

    private final Lazy recyclerViewLazy;

    private final Lazy toolbarLazy;

    private final Lazy soundsLazy;

    private final Lazy adapterLazy;

    /**
     * Built eagerly in the constructor; its callback keeps a reference back to this activity.
     */
    private final ItemTouchHelper touchHelper;

    private final SoundManager getSoundManager() {
        return (SoundManager) soundManagerLazy.getValue();
    }

    /**
     * The adapter is built over this same list object, so moves and resets made here are what it
     * shows.
     */
    final List<SoundListItem> getSounds() {
        return (List) soundsLazy.getValue();
    }

    private final MaterialToolbar getToolbar() {
        // The lazy findViewById runs on first access, so calling this before setContentView makes
        // the null check throw.
        Object value = toolbarLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (MaterialToolbar) value;
    }

    private final void setupRecycler() {
        // Orientation 1 is vertical, and false means items are not laid out in reverse.
        getRecyclerView().setLayoutManager(new LinearLayoutManager(this, 1, false));
        getRecyclerView().setAdapter(getAdapter());
        // Attaching lets the helper receive the list's touch events so it can start and move
        // drags.
        this.touchHelper.attachToRecyclerView(getRecyclerView());
    }

    private final void setupListeners() {
        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onResetClicked(SoundReorderActivity.this, view);
            }
        });
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onNavigateBack(SoundReorderActivity.this, view);
            }
        });
    }

    private final List<SoundListItem> buildItems() {
        // Each built-in sound becomes one row with the shared no-op actions and binder. The drag
        // listener captures the sound itself rather than an index, because the row's position
        // changes as items move.
        List<Sound> builtInSounds = getSoundManager().getBuiltInSounds();
        ArrayList<SoundListItem> items = new ArrayList<SoundListItem>(builtInSounds.size());
        for (final Sound sound : builtInSounds) {
            items.add(new SoundListItem(sound, SoundItemBinder.instance, ResetNoopAction.instance, NoopBooleanCallback.instance, ReorderNoopAction.instance, 0, false, false, 0.0f, new DragHandleListener() {

                @Override
                public void onDragStart(ItemView view) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    scrollToSound(sound);
                }
            }));
        }
        return items;
    }

    final void saveOrder(List<SoundListItem> sounds) {
        SoundManager.Companion companion = SoundManager.Companion;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        SoundManager singletonOrInstance = companion.getInstance(applicationContext);
        List<SoundListItem> list = sounds;
        // The list size sets the starting capacity, and the manager receives the sounds in their
        // current display order.
        ArrayList<Sound> arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Object o : list) {
            arrayList.add(((SoundListItem) o).getSound());
        }
        singletonOrInstance.saveSoundOrder(arrayList);
    }

    private final void scrollToSound(Sound sound) {
        // A linear search by sound equality finds the row's current index; the result is -1 when
        // the sound is no longer in the list.
        Iterator<SoundListItem> iterator = getSounds().iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            } else if (Intrinsics.areEqual(iterator.next().getSound(), sound)) {
                break;
            } else {
                index++;
            }
        }
        if (index == -1) {
            return;
        }
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and then
        // no drag starts.
        RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(index);
        if (holder != null) {
            this.touchHelper.startDrag(holder);
        }
    }

    private final ItemTouchHelper createTouchHelper() {
        return new ItemTouchHelper(new ReorderItemTouchCallback(this));
    }

    final ItemAdapter getAdapter() {
        return (ItemAdapter) adapterLazy.getValue();
    }

    public final RecyclerView getRecyclerView() {
        Object value = recyclerViewLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (RecyclerView) value;
    }

    private static final void onResetClicked(SoundReorderActivity soundReorderActivity, View view) {
        Intrinsics.checkNotNullParameter(soundReorderActivity, "this$0");
        // The same list object is emptied and refilled rather than replaced, since the adapter
        // shows that object. The empty order is saved before buildItems asks the manager for the
        // built-in sounds again, and the rebuilt order is then saved.
        soundReorderActivity.getSounds().clear();
        soundReorderActivity.saveOrder(soundReorderActivity.getSounds());
        soundReorderActivity.getSounds().addAll(soundReorderActivity.buildItems());
        soundReorderActivity.saveOrder(soundReorderActivity.getSounds());
        // Every row may have changed, so a full refresh is used instead of per-item notifications.
        soundReorderActivity.getAdapter().notifyDataSetChanged();
    }

    private static final void onNavigateBack(SoundReorderActivity soundReorderActivity, View view) {
        Intrinsics.checkNotNullParameter(soundReorderActivity, "this$0");
        soundReorderActivity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, because setupRecycler and setupListeners resolve the
        // lazy view lookups and those cache whatever findViewById returns.
        setContentView(R.layout.activity_reorder);
        setupRecycler();
        setupListeners();
    }

    public SoundReorderActivity() {
        super();
        final SoundReorderActivity self = this;
        this.soundManagerLazy = LazyKt.lazy(new Function0() {

            @Override
            public SoundManager invoke() {
                SoundManager.Companion companion = SoundManager.Companion;
                Context applicationContext = getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                return companion.getInstance(applicationContext);
            }
        });
        this.touchHelper = createTouchHelper();
        this.recyclerViewLazy = LazyKt.lazy(new Function0() {

            @Override
            public RecyclerView invoke() {
                return (RecyclerView) findViewById(R.id.lst_sounds);
            }
        });
        this.toolbarLazy = LazyKt.lazy(new Function0() {

            @Override
            public MaterialToolbar invoke() {
                return (MaterialToolbar) findViewById(R.id.toolbar);
            }
        });
        this.soundsLazy = LazyKt.lazy(new Function0() {

            @Override
            public List<SoundListItem> invoke() {
                // This reads the manager's built-in sounds once; toMutableList gives the list that
                // moves and resets change in place.
                return CollectionsKt.toMutableList(buildItems());
            }
        });
        this.adapterLazy = LazyKt.lazy(new Function0() {

            @Override
            public ItemAdapter invoke() {
                // Pairs the SoundListItem class with the row layout and hands the adapter the
                // shared list from getSounds.
                return new ItemAdapter(self, MapsKt.mapOf(TuplesKt.to(SoundListItem.class, Integer.valueOf(R.layout.reoder_sound_listitem))), getSounds());
            }
        });
    }
}
