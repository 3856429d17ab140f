/*
 * Wraps one list row from R.layout.list_item: a LinearLayout root containing two ImageViews and a
 * TextView. inflate creates the row, optionally adds it to a parent, and calls bind. bind resolves
 * the three children by ID and either returns a binding holding them or throws, naming the first
 * one missing.
 */
package com.fendania.trmc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendania.trmc.R;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconThreeDots;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView textView;

  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconThreeDots,
      @NonNull ImageView iconView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.iconThreeDots = iconThreeDots;
    this.iconView = iconView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the row itself while parent, when given, still
    // supplies layout parameters. With attachToParent true, the row is added through addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checks run in the order iconThreeDots, iconView, textView. For example, if both icons
      // are missing, only iconThreeDots is named in the exception.
      ImageView iconThreeDots = ViewBindings.findChildViewById(rootView, R.id.iconThreeDots);
      if (iconThreeDots == null) {
        id = R.id.iconThreeDots;
        break missingId;
      }
      ImageView iconView = ViewBindings.findChildViewById(rootView, R.id.iconView);
      if (iconView == null) {
        id = R.id.iconView;
        break missingId;
      }
      TextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);
      if (textView == null) {
        id = R.id.textView;
        break missingId;
      }
      // This line is reached only when all three lookups succeeded, and the root must be a
      // LinearLayout or the cast throws.
      return new ListItemBinding((LinearLayout) rootView, iconThreeDots, iconView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
