/*
 * Builds the fragment for each tab position lazily and keeps it in a static cache. Repeated calls
 * for the same position return the same instance until clearCache empties the cache.
 */
package org.ellenex.shengxi.domain;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import org.ellenex.shengxi.ui.RecomentFragment;
import org.ellenex.shengxi.ui.SoundsFragment;
import org.ellenex.shengxi.ui.UserFragment;
import org.ellenex.shengxi.ui.VoiceFragment;

public class FragFactory {

    /**
     * Static, so cached fragments are shared by every caller for the life of the process, not tied
     * to one activity.
     */
    private static SparseArray<Fragment> cache = new SparseArray<>();

    public static Fragment getFragment(int position) {
        Fragment fragment = cache.get(position);
        if (fragment == null) {
            Fragment frag = null;
            switch (position) {

                case 0:
                    frag = new VoiceFragment();
                    break;
                case 1:
                    frag = new SoundsFragment();
                    break;
                case 2:
                    frag = new RecomentFragment();
                    break;
                case 3:
                    frag = new UserFragment();
                    break;
            }

            // Positions outside 0–3 leave frag null, so null is stored and returned. Because get
            // then returns null again, each later call for that position repeats the switch.
            cache.put(position, frag);
            fragment = frag;
        }
        return fragment;
    }


    /**
     * Removes every entry, so the next getFragment call for any position builds a new fragment.
     */
    public static void clearCache() {
        cache.clear();
    }
}
