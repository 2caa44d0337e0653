/*
 * Supplies the main screen's pager with a new fragment for each page; FragmentStateAdapter creates
 * and restores them through the given fragment manager and lifecycle.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import fragments.AboutFragment;
import fragments.SoundsFragment;

/**
 * The main screen's two pages: Sounds, then About.
 */
public final class SoundsPagerAdapter extends FragmentStateAdapter {
    public SoundsPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        // Position 0 is the sounds grid and any other position gives About; getItemCount keeps
        // positions to 0 and 1.
        return position == 0 ? new SoundsFragment() : new AboutFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
