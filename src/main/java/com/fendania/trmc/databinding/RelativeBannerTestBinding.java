/*
 * Wraps an inflated relative_banner_test layout whose root is a RelativeLayout with no child views
 * bound, so callers reach its content only through getRoot. Both inflate overloads end in bind,
 * which checks the root for null and casts it.
 */
package com.fendania.trmc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendania.trmc.R;

public final class RelativeBannerTestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private RelativeBannerTestBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeBannerTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeBannerTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; passing parent only lets it build layout params, and
    // attaching is done separately below. Callers that pass attachToParent as true must also pass
    // a non-null parent.
    View root = inflater.inflate(R.layout.relative_banner_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeBannerTestBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout makes this cast throw ClassCastException.
    return new RelativeBannerTestBinding((RelativeLayout) rootView);
  }
}
