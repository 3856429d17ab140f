/*
 * Binds the fragment_language layout, a ScrollView root holding thirteen LinearLayout rows, one
 * for each language option from English to Vietnamese. The inflate overloads create the view tree
 * and pass it to bind, which resolves every row by id in a fixed order and throws if any one is
 * absent. Because the constructor is private and only bind calls it, every instance has all
 * thirteen rows set, and callers can use each field without a null check.
 */
package com.fendania.trmc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendania.trmc.R;

public final class FragmentLanguageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each option field is bound from the id of the same name. All are typed only as LinearLayout,
   * so the views inside a row cannot be reached through this binding.
   */
  @NonNull
  public final LinearLayout optionEnglish;

  @NonNull
  public final LinearLayout optionFrench;

  @NonNull
  public final LinearLayout optionGerman;

  @NonNull
  public final LinearLayout optionHindi;

  @NonNull
  public final LinearLayout optionIndonesian;

  @NonNull
  public final LinearLayout optionItalian;

  @NonNull
  public final LinearLayout optionJapanese;

  @NonNull
  public final LinearLayout optionKorean;

  @NonNull
  public final LinearLayout optionPolish;

  @NonNull
  public final LinearLayout optionPortuguese;

  @NonNull
  public final LinearLayout optionSpanish;

  @NonNull
  public final LinearLayout optionThai;

  @NonNull
  public final LinearLayout optionVietnamese;

  /**
   * Private, so instances come only from bind, which passes the rows in the same order as they are
   * declared.
   */
  private FragmentLanguageBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout optionEnglish, @NonNull LinearLayout optionFrench,
      @NonNull LinearLayout optionGerman, @NonNull LinearLayout optionHindi,
      @NonNull LinearLayout optionIndonesian, @NonNull LinearLayout optionItalian,
      @NonNull LinearLayout optionJapanese, @NonNull LinearLayout optionKorean,
      @NonNull LinearLayout optionPolish, @NonNull LinearLayout optionPortuguese,
      @NonNull LinearLayout optionSpanish, @NonNull LinearLayout optionThai,
      @NonNull LinearLayout optionVietnamese) {
    this.rootView = rootView;
    this.optionEnglish = optionEnglish;
    this.optionFrench = optionFrench;
    this.optionGerman = optionGerman;
    this.optionHindi = optionHindi;
    this.optionIndonesian = optionIndonesian;
    this.optionItalian = optionItalian;
    this.optionJapanese = optionJapanese;
    this.optionKorean = optionKorean;
    this.optionPolish = optionPolish;
    this.optionPortuguese = optionPortuguese;
    this.optionSpanish = optionSpanish;
    this.optionThai = optionThai;
    this.optionVietnamese = optionVietnamese;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true, so that the layout
    // root, not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.fragment_language, parent, false);
    // parent must be non-null whenever this branch runs, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. After a break it names the view that was not found.
    int id;
    // A break leaves this block before any later row is looked up. If optionHindi and optionThai
    // are both absent, the error names optionHindi, because it is checked fourth and optionThai
    // twelfth.
    missingId: {
      id = R.id.optionEnglish;
      LinearLayout optionEnglish = ViewBindings.findChildViewById(rootView, id);
      if (optionEnglish == null) {
        break missingId;
      }

      id = R.id.optionFrench;
      LinearLayout optionFrench = ViewBindings.findChildViewById(rootView, id);
      if (optionFrench == null) {
        break missingId;
      }

      id = R.id.optionGerman;
      LinearLayout optionGerman = ViewBindings.findChildViewById(rootView, id);
      if (optionGerman == null) {
        break missingId;
      }

      id = R.id.optionHindi;
      LinearLayout optionHindi = ViewBindings.findChildViewById(rootView, id);
      if (optionHindi == null) {
        break missingId;
      }

      id = R.id.optionIndonesian;
      LinearLayout optionIndonesian = ViewBindings.findChildViewById(rootView, id);
      if (optionIndonesian == null) {
        break missingId;
      }

      id = R.id.optionItalian;
      LinearLayout optionItalian = ViewBindings.findChildViewById(rootView, id);
      if (optionItalian == null) {
        break missingId;
      }

      id = R.id.optionJapanese;
      LinearLayout optionJapanese = ViewBindings.findChildViewById(rootView, id);
      if (optionJapanese == null) {
        break missingId;
      }

      id = R.id.optionKorean;
      LinearLayout optionKorean = ViewBindings.findChildViewById(rootView, id);
      if (optionKorean == null) {
        break missingId;
      }

      id = R.id.optionPolish;
      LinearLayout optionPolish = ViewBindings.findChildViewById(rootView, id);
      if (optionPolish == null) {
        break missingId;
      }

      id = R.id.optionPortuguese;
      LinearLayout optionPortuguese = ViewBindings.findChildViewById(rootView, id);
      if (optionPortuguese == null) {
        break missingId;
      }

      id = R.id.optionSpanish;
      LinearLayout optionSpanish = ViewBindings.findChildViewById(rootView, id);
      if (optionSpanish == null) {
        break missingId;
      }

      id = R.id.optionThai;
      LinearLayout optionThai = ViewBindings.findChildViewById(rootView, id);
      if (optionThai == null) {
        break missingId;
      }

      id = R.id.optionVietnamese;
      LinearLayout optionVietnamese = ViewBindings.findChildViewById(rootView, id);
      if (optionVietnamese == null) {
        break missingId;
      }

      // Reached only when all thirteen rows were found. The cast throws ClassCastException if the
      // root is not a ScrollView.
      return new FragmentLanguageBinding((ScrollView) rootView, optionEnglish, optionFrench,
          optionGerman, optionHindi, optionIndonesian, optionItalian, optionJapanese, optionKorean,
          optionPolish, optionPortuguese, optionSpanish, optionThai, optionVietnamese);
    }
    // Converts the numeric id to its full resource name, for example
    // com.fendania.trmc:id/optionHindi, so the NullPointerException message says which row is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
