/*
 * Tab layout that fans each tab event out to a list of listeners. Its constructor registers one
 * forwarding listener with TabLayout, whose callbacks call the matching dispatch method to walk
 * the list in order under its lock.
 */
package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SoundTabLayout extends TabLayout {
    /**
     * The list object is the lock for every dispatch method, so replacing it with another instance
     * would split the locking.
     */
    private List<TabLayout.OnTabSelectedListener> listeners = new ArrayList<>(3);

    /**
     * A {@link TabLayout.OnTabSelectedListener} which forwards its calls to the
     * registered {@link TabLayout.OnTabSelectedListener}s so that the tab selected events can be dispatched.
     */
    private TabLayout.OnTabSelectedListener listener;

    private void dispatchTabSelected(TabLayout.Tab tab) {
        // Holding the lock keeps other threads that lock the list from changing it mid-loop; a
        // listener editing the list from its own callback would still trigger
        // ConcurrentModificationException.
        synchronized (listeners) {
            for (TabLayout.OnTabSelectedListener listener : listeners) {
                listener.onTabSelected(tab);
            }
        }
    }

    private void dispatchTabUnselected(TabLayout.Tab tab) {
        synchronized (listeners) {
            for (TabLayout.OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(tab);
            }
        }
    }

    private void dispatchTabReselected(TabLayout.Tab tab) {
        synchronized (listeners) {
            for (TabLayout.OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
        }
    }

    private void setupTabListener() {
        listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                dispatchTabSelected(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                dispatchTabUnselected(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                dispatchTabReselected(tab);
            }
        };
    }

    public SoundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Has to run before the next line, or addOnTabSelectedListener would receive null.
        setupTabListener();
        addOnTabSelectedListener(listener);
    }
}
