/*
 * Gives a typed handle on the fragment_contact_horizontal layout. It is a ScrollView root with no
 * children bound by id, so binding needs no lookups and getRoot is the only view it offers.
 */
package com.fendania.trmc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendania.trmc.R;

public final class FragmentContactHorizontalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentContactHorizontalBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false resolves the root's layout parameters for that
    // parent, while still returning the root itself.
    View root = inflater.inflate(R.layout.fragment_contact_horizontal, parent, false);
    // A null parent combined with attachToParent set to true fails with a NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactHorizontalBinding bind(@NonNull View rootView) {
    // A null cast would not fail, so without this check an instance with a null root could be
    // built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is some other view type.
    return new FragmentContactHorizontalBinding((ScrollView) rootView);
  }
}
