/*
 * Wraps the fragment_advantages_list layout, whose root is a ScrollView and which exposes no child
 * views, so bind only checks the root for null and casts it.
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

public final class FragmentAdvantagesListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentAdvantagesListBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvantagesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvantagesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_advantages_list, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null here. The inflater was told not to
      // attach, so that it returns the layout root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvantagesListBinding bind(@NonNull View rootView) {
    // Casting null would succeed quietly, so this check is what keeps getRoot from ever returning
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the view is not a ScrollView.
    return new FragmentAdvantagesListBinding((ScrollView) rootView);
  }
}
