/*
 * Binds the terms-and-conditions layout, whose root is a ScrollView holding an accept Button, a
 * CheckBox and two TextViews. inflate builds the view from R.layout.fragment_terms_conditions and
 * delegates to bind. bind resolves each child by ID and builds the binding only when all four are
 * present. Callers read the public final fields instead of looking views up themselves.
 */
package com.fendania.trmc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendania.trmc.R;

public final class FragmentTermsConditionsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final CheckBox checkBoxTerms;

  @NonNull
  public final TextView intro;

  @NonNull
  public final TextView title;

  private FragmentTermsConditionsBinding(@NonNull ScrollView rootView, @NonNull Button btnAccept,
      @NonNull CheckBox checkBoxTerms, @NonNull TextView intro, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.checkBoxTerms = checkBoxTerms;
    this.intro = intro;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTermsConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTermsConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated ScrollView itself. If
    // attachToParent is true, the view is then added to parent, which must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.fragment_terms_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTermsConditionsBinding bind(@NonNull View rootView) {
    int id;
    // When every check passes, the method returns from inside this block. A break jumps past the
    // block to the error path, carrying the ID of the first child not found, checked in the order
    // btnAccept, checkBoxTerms, intro, title.
    missingId: {
      Button btnAccept = ViewBindings.findChildViewById(rootView, R.id.btnAccept);
      if (btnAccept == null) {
        id = R.id.btnAccept;
        break missingId;
      }
      CheckBox checkBoxTerms = ViewBindings.findChildViewById(rootView, R.id.checkBoxTerms);
      if (checkBoxTerms == null) {
        id = R.id.checkBoxTerms;
        break missingId;
      }
      TextView intro = ViewBindings.findChildViewById(rootView, R.id.intro);
      if (intro == null) {
        id = R.id.intro;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      return new FragmentTermsConditionsBinding((ScrollView) rootView, btnAccept, checkBoxTerms,
          intro, title);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the exception
    // message names the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
