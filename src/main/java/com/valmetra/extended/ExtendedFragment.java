package com.valmetra.extended;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens shown as fragments. Each subclass holds its own injected Service
 * and subscriptions (its MembersInjector sets only that field), so the base adds nothing to
 * Fragment.
 */
public class ExtendedFragment extends Fragment {
}
