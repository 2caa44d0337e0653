/*
 * Inflates the About layout and wires its share button to the hosting activity.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.robinvanrodeman.sheep.R;

import sounds.robin.com.soundsfw3.MainActivity;

/**
 * The About tab: a short text and a button to share the app.
 */
public final class AboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // The cast needs the fragment to sit in MainActivity; with any other host the click throws
        // ClassCastException, not the creation.
        view.findViewById(R.id.btn_share).setOnClickListener(v -> ((MainActivity) requireActivity()).shareApp());
        return view;
    }
}
