/*
 * Binds the fragment_tutorial layout, a LinearLayout root with one required LinearLayout child
 * stored in the field Option. bind makes that single lookup and either returns the binding or
 * throws.
 */
package com.fendania.trmc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendania.trmc.R;

public final class FragmentTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout Option;

  private FragmentTutorialBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout Option) {
    this.rootView = rootView;
    this.Option = Option;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    // parent must be non-null when attachToParent is true. The inflater was told not to attach, so
    // that it returns the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // With only one view there is no labelled block or id variable. R.id.Option is passed directly
    // to both the lookup and the error message.
    LinearLayout Option = ViewBindings.findChildViewById(rootView, R.id.Option);
    if (Option == null) {
      String missingId = rootView.getResources().getResourceName(R.id.Option);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new FragmentTutorialBinding((LinearLayout) rootView, Option);
  }
}
