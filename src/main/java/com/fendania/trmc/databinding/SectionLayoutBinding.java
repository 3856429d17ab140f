/*
 * Binds a section_layout view tree whose LinearLayout root holds two required TextViews,
 * sectionMembers and sectionTitle, exposed as public fields. The inflate overloads delegate to
 * bind, which looks up each child by id in a fixed order. If either child is absent, bind fails
 * and reports the resource name of the first id not found.
 */
package com.fendania.trmc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendania.trmc.R;

public final class SectionLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sectionMembers;

  @NonNull
  public final TextView sectionTitle;

  private SectionLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView sectionMembers,
      @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.sectionMembers = sectionMembers;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, so the root is inflated with parent's layout params but
    // not yet added to it.
    View root = inflater.inflate(R.layout.section_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id of the first required child view that could not be found.
    int id;
    // Each lookup assigns id before searching, so a break leaves id holding the missing view. For
    // example, if sectionMembers is found but sectionTitle is not, id is R.id.sectionTitle when
    // the block exits.
    missingId: {
      id = R.id.sectionMembers;
      TextView sectionMembers = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sectionMembers == null) {
        break missingId;
      }

      id = R.id.sectionTitle;
      TextView sectionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // This line runs only when both lookups succeed. Because success returns from inside the
      // block, the code after it runs only on failure.
      return new SectionLayoutBinding((LinearLayout) rootView, sectionMembers, sectionTitle);
    }
    // Turns the numeric id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
