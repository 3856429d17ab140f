/*
 * Binds the rename dialog layout from R.layout.rename_dialog, a LinearLayout root containing one
 * EditText. inflate builds the tree, and bind looks up editTextRename. bind returns a binding that
 * exposes the EditText, or throws if it is absent.
 */
package com.fendania.trmc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendania.trmc.R;

public final class RenameDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextRename;

  private RenameDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText editTextRename) {
    this.rootView = rootView;
    this.editTextRename = editTextRename;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate makes the call return the dialog root itself. If attachToParent
    // is true, the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.rename_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenameDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single lookup either yields the EditText or breaks to the error path with its ID, so a
      // binding never holds a null editTextRename.
      EditText editTextRename = ViewBindings.findChildViewById(rootView, R.id.editTextRename);
      if (editTextRename == null) {
        id = R.id.editTextRename;
        break missingId;
      }
      return new RenameDialogBinding((LinearLayout) rootView, editTextRename);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
