/*
 * Binds the fragment_start layout, a ScrollView root with an accept button, a terms checkbox, a
 * SeekBar named slider and two TextViews, textViewAge and textViewTerms. The inflate overloads
 * build the tree and hand it to bind, which resolves the five views in declaration order and
 * throws on the first one that is missing. The class sets no listeners or values. It only holds
 * the references, all of them non-null on any instance.
 */
package com.fendania.trmc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendania.trmc.R;

public final class FragmentStartBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final CheckBox checkBoxTerms;

  @NonNull
  public final SeekBar slider;

  @NonNull
  public final TextView textViewAge;

  @NonNull
  public final TextView textViewTerms;

  /**
   * Private, so a binding exists only after bind has found all five views.
   */
  private FragmentStartBinding(@NonNull ScrollView rootView, @NonNull Button btnAccept,
      @NonNull CheckBox checkBoxTerms, @NonNull SeekBar slider, @NonNull TextView textViewAge,
      @NonNull TextView textViewTerms) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.checkBoxTerms = checkBoxTerms;
    this.slider = slider;
    this.textViewAge = textViewAge;
    this.textViewTerms = textViewTerms;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the layout root rather than the parent. The
    // parent is passed only for layout parameters.
    View root = inflater.inflate(R.layout.fragment_start, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup, so the error below names the view that failed.
    int id;
    // The first missing view ends the block. If btnAccept and textViewTerms are both absent,
    // btnAccept is reported, because it is looked up first.
    missingId: {
      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.checkBoxTerms;
      CheckBox checkBoxTerms = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxTerms == null) {
        break missingId;
      }

      id = R.id.slider;
      SeekBar slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.textViewAge;
      TextView textViewAge = ViewBindings.findChildViewById(rootView, id);
      if (textViewAge == null) {
        break missingId;
      }

      id = R.id.textViewTerms;
      TextView textViewTerms = ViewBindings.findChildViewById(rootView, id);
      if (textViewTerms == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new FragmentStartBinding((ScrollView) rootView, btnAccept, checkBoxTerms, slider,
          textViewAge, textViewTerms);
    }
    // Builds a message such as "Missing required view with ID: com.fendania.trmc:id/slider" from
    // the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
