/*
 * Lets a fragment ask its host to swap in another fragment, optionally adding it to the back
 * stack.
 */
package com.example.convo.app.main;

import androidx.fragment.app.Fragment;

public interface FragmentEditable {

    void changeFragment(Fragment frag, boolean addToBackstack, String backstackTag);

}
