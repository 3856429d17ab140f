/*
 * Binds the fragment_patron_list layout, a ScrollView root with two required children: a progress
 * bar and a LinearLayout named sectionsContainer. bind looks up both by id and throws, naming
 * whichever is missing first, so a built instance always holds both.
 */
package com.fendania.trmc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendania.trmc.R;

public final class FragmentPatronListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout sectionsContainer;

  private FragmentPatronListBinding(@NonNull ScrollView rootView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout sectionsContainer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.sectionsContainer = sectionsContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPatronListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPatronListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so the layout root is what comes back and gets bound.
    View root = inflater.inflate(R.layout.fragment_patron_list, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPatronListBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup. After a break it still holds the failed id, for example
    // R.id.sectionsContainer when only that view is absent.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sectionsContainer;
      LinearLayout sectionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new FragmentPatronListBinding((ScrollView) rootView, progressBar, sectionsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
