/*
 * Gives typed access to the binder_home_banner2 layout: a ConstraintLayout root holding a Banner
 * and a title TextView. Either inflate overload creates the tree and hands it to bind, which looks
 * up banner and then banner_title. A binding is built only if both exist. A missing view ends in a
 * NullPointerException naming the first absent ID, and a root that is not a ConstraintLayout fails
 * the cast in bind.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melnoto.main.R;

import com.youth.banner.Banner;

public final class BinderHomeBanner2Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView bannerTitle;

  public BinderHomeBanner2Binding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull TextView bannerTitle) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerTitle = bannerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BinderHomeBanner2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BinderHomeBanner2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's root, with parent used only
    // for layout params; the addView below does any attaching.
    View root = inflater.inflate(R.layout.binder_home_banner2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BinderHomeBanner2Binding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    // Lookup order decides the message. With both views absent, banner is reported, because
    // banner_title is never looked up.
    missingId: {
      id = R.id.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_title;
      TextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitle == null) {
        break missingId;
      }

      return new BinderHomeBanner2Binding((ConstraintLayout) rootView, banner, bannerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
