/*
 * Holds typed references to the fragment_addon_old layout, which has a CoordinatorLayout root and
 * twelve required child views, among them two AdView banners, a WebView, a progress bar and an
 * error icon and message. Both inflate overloads build the view tree and pass it to bind, and bind
 * can also be called on a root that is already inflated. bind looks up every child by id and
 * builds an instance only when all of them are found, so every public field is non-null on any
 * instance.
 */
package com.fendania.trmc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.fendania.trmc.R;

public final class FragmentAddonOldBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot with its concrete CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RelativeLayout bannerAdContainer;

  @NonNull
  public final RelativeLayout bannerAdContainerMREC;

  @NonNull
  public final AdView bottomAdView;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webview;

  @NonNull
  public final View whiteBackground;

  /**
   * Private, so bind is the only caller. It stores the views without checking them, because bind
   * has already returned early on any null.
   */
  private FragmentAddonOldBinding(@NonNull CoordinatorLayout rootView, @NonNull AdView adView,
      @NonNull AppBarLayout appBarLayout, @NonNull RelativeLayout bannerAdContainer,
      @NonNull RelativeLayout bannerAdContainerMREC, @NonNull AdView bottomAdView,
      @NonNull ImageView errorIcon, @NonNull FrameLayout errorLayout, @NonNull TextView errorMessage,
      @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar progressBar,
      @NonNull WebView webview, @NonNull View whiteBackground) {
    this.rootView = rootView;
    this.adView = adView;
    this.appBarLayout = appBarLayout;
    this.bannerAdContainer = bannerAdContainer;
    this.bannerAdContainerMREC = bannerAdContainerMREC;
    this.bottomAdView = bottomAdView;
    this.errorIcon = errorIcon;
    this.errorLayout = errorLayout;
    this.errorMessage = errorMessage;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.webview = webview;
    this.whiteBackground = whiteBackground;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddonOldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not built for any container.
    // The three-argument overload is the one that accepts a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddonOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching would make it return the parent
    // instead of the layout root. The parent is still passed so that the root's layout parameters
    // are created for that container.
    View root = inflater.inflate(R.layout.fragment_addon_old, parent, false);
    // Attaching is done here by hand. If attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddonOldBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it still holds the id of the first view that
    // was not found.
    int id;
    // Any break leaves this labelled block and skips the constructor. The lookup order decides
    // which id is reported: if both errorIcon and webview are absent, the error names errorIcon,
    // because it is checked first.
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.bannerAdContainer;
      RelativeLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.bannerAdContainerMREC;
      RelativeLayout bannerAdContainerMREC = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainerMREC == null) {
        break missingId;
      }

      id = R.id.bottomAdView;
      AdView bottomAdView = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdView == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      FrameLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.whiteBackground;
      View whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast throws ClassCastException if the
      // view given to bind is not a CoordinatorLayout.
      return new FragmentAddonOldBinding((CoordinatorLayout) rootView, adView, appBarLayout,
          bannerAdContainer, bannerAdContainerMREC, bottomAdView, errorIcon, errorLayout,
          errorMessage, nestedScrollView, progressBar, webview, whiteBackground);
    }
    // getResourceName turns the int id into its full name, of the form package:id/entry. For
    // example, the message reads "Missing required view with ID: com.fendania.trmc:id/webview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
