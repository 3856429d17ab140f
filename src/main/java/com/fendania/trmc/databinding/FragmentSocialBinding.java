/*
 * Binds the fragment_social layout, whose root is a LinearLayout holding three LinearLayout rows:
 * instagramOption, twitterOption and youtubeOption. Both inflate overloads finish in bind. bind
 * finds the three rows by id in that order and either returns a binding with all of them or
 * throws, naming the first that was not found.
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

public final class FragmentSocialBinding implements ViewBinding {
  /**
   * Unlike the ScrollView roots of most bindings in this package, this root is a LinearLayout, and
   * getRoot returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout instagramOption;

  @NonNull
  public final LinearLayout twitterOption;

  @NonNull
  public final LinearLayout youtubeOption;

  private FragmentSocialBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout instagramOption, @NonNull LinearLayout twitterOption,
      @NonNull LinearLayout youtubeOption) {
    this.rootView = rootView;
    this.instagramOption = instagramOption;
    this.twitterOption = twitterOption;
    this.youtubeOption = youtubeOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the inflated root itself is returned. The parent only supplies
    // its layout parameters.
    View root = inflater.inflate(R.layout.fragment_social, parent, false);
    // parent must be non-null if attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocialBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the constructor to the error below. If twitterOption and youtubeOption
    // are both absent, twitterOption is reported, since it is looked up second.
    missingId: {
      id = R.id.instagramOption;
      LinearLayout instagramOption = ViewBindings.findChildViewById(rootView, id);
      if (instagramOption == null) {
        break missingId;
      }

      id = R.id.twitterOption;
      LinearLayout twitterOption = ViewBindings.findChildViewById(rootView, id);
      if (twitterOption == null) {
        break missingId;
      }

      id = R.id.youtubeOption;
      LinearLayout youtubeOption = ViewBindings.findChildViewById(rootView, id);
      if (youtubeOption == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentSocialBinding((LinearLayout) rootView, instagramOption, twitterOption,
          youtubeOption);
    }
    // The int id becomes a name such as com.fendania.trmc:id/youtubeOption, which goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
