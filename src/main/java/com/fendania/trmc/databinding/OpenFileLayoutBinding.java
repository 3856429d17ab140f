/*
 * Binds R.layout.open_file_layout, a LinearLayout root holding two Buttons, cancel and install.
 * inflate creates the tree, and bind looks up both buttons by ID. A binding is built only when
 * both buttons exist; otherwise bind throws.
 */
package com.fendania.trmc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendania.trmc.R;

public final class OpenFileLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnInstall;

  private OpenFileLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnInstall) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnInstall = btnInstall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenFileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenFileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root that bind needs. If attachToParent is
    // true, the root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.open_file_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenFileLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btnCancel is checked before btnInstall, so if both are absent the exception names
      // btnCancel.
      Button btnCancel = ViewBindings.findChildViewById(rootView, R.id.btnCancel);
      if (btnCancel == null) {
        id = R.id.btnCancel;
        break missingId;
      }
      Button btnInstall = ViewBindings.findChildViewById(rootView, R.id.btnInstall);
      if (btnInstall == null) {
        id = R.id.btnInstall;
        break missingId;
      }
      return new OpenFileLayoutBinding((LinearLayout) rootView, btnCancel, btnInstall);
    }
    // The numeric ID is turned into its resource name for the message, so the NullPointerException
    // says which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
