package com.welvera.abdalbasitMjwad;

import android.support.v4.app.Fragment;

/**
 * The about page's fragment; MainActivity only keeps a field of this type.
 */
public class AboutFragment extends Fragment {
}
