/*
 * Gives typed access to the settings layout, which is a LinearLayout root with four LinearLayout
 * option rows inside it. Both inflate overloads build the tree from R.layout.fragment_settings and
 * pass it to bind, which finds each row by ID and stores it in a final field. A binding is only
 * built once every row has been found; otherwise bind throws rather than returning a partly filled
 * object.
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

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contactOption;

  @NonNull
  public final LinearLayout notificationsOption;

  @NonNull
  public final LinearLayout patreonOption;

  @NonNull
  public final LinearLayout privacyOption;

  private FragmentSettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contactOption,
      @NonNull LinearLayout notificationsOption, @NonNull LinearLayout patreonOption,
      @NonNull LinearLayout privacyOption) {
    this.rootView = rootView;
    this.contactOption = contactOption;
    this.notificationsOption = notificationsOption;
    this.patreonOption = patreonOption;
    this.privacyOption = privacyOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, and bind needs
    // that root. Parent can still supply layout parameters, and attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Rows are looked up in a fixed order. The first one not found stores its ID and breaks out of
    // the block, so only that ID is reported even if later rows are also absent.
    missingId: {
      LinearLayout contactOption = ViewBindings.findChildViewById(rootView, R.id.contactOption);
      if (contactOption == null) {
        id = R.id.contactOption;
        break missingId;
      }
      LinearLayout notificationsOption = ViewBindings.findChildViewById(rootView, R.id.notificationsOption);
      if (notificationsOption == null) {
        id = R.id.notificationsOption;
        break missingId;
      }
      LinearLayout patreonOption = ViewBindings.findChildViewById(rootView, R.id.patreonOption);
      if (patreonOption == null) {
        id = R.id.patreonOption;
        break missingId;
      }
      LinearLayout privacyOption = ViewBindings.findChildViewById(rootView, R.id.privacyOption);
      if (privacyOption == null) {
        id = R.id.privacyOption;
        break missingId;
      }
      // The layout root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentSettingsBinding((LinearLayout) rootView, contactOption,
          notificationsOption, patreonOption, privacyOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
