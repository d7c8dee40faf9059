/*
 * Binds the binder_home_banner layout to final typed fields: a ConstraintLayout root with a
 * Banner, a title, cv, an indicator container and four menu LinearLayouts. inflate creates the
 * tree, attaches it to parent only on request, and passes the root to bind. bind checks the eight
 * child IDs in declaration order. Any absent ID stops the checks and is reported by resource name
 * in a NullPointerException; only a complete set yields a binding.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melnoto.main.R;

import com.youth.banner.Banner;

public final class BinderHomeBannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView bannerTitle;

  @NonNull
  public final CardView cv;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final LinearLayout menu1;

  @NonNull
  public final LinearLayout menu2;

  @NonNull
  public final LinearLayout menu3;

  @NonNull
  public final LinearLayout menu4;

  public BinderHomeBannerBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull TextView bannerTitle, @NonNull CardView cv, @NonNull LinearLayout indicatorLayout,
      @NonNull LinearLayout menu1, @NonNull LinearLayout menu2, @NonNull LinearLayout menu3,
      @NonNull LinearLayout menu4) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerTitle = bannerTitle;
    this.cv = cv;
    this.indicatorLayout = indicatorLayout;
    this.menu1 = menu1;
    this.menu2 = menu2;
    this.menu3 = menu3;
    this.menu4 = menu4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BinderHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params and is not attached; the
    // caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BinderHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's root instead of parent. Attaching happens only
    // through the addView below.
    View root = inflater.inflate(R.layout.binder_home_banner, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BinderHomeBannerBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing ID is reported.
    int id;
    // The label lets any failed lookup jump straight to the error path with id still set. For
    // example, a layout lacking menu3 passes banner through menu2, then reports menu3.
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

      id = R.id.cv;
      CardView cv = ViewBindings.findChildViewById(rootView, id);
      if (cv == null) {
        break missingId;
      }

      // This ID is spelled in camel case, unlike the snake-case IDs around it, so renaming it in
      // the layout requires changing this reference too.
      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.menu1;
      LinearLayout menu1 = ViewBindings.findChildViewById(rootView, id);
      if (menu1 == null) {
        break missingId;
      }

      id = R.id.menu2;
      LinearLayout menu2 = ViewBindings.findChildViewById(rootView, id);
      if (menu2 == null) {
        break missingId;
      }

      id = R.id.menu3;
      LinearLayout menu3 = ViewBindings.findChildViewById(rootView, id);
      if (menu3 == null) {
        break missingId;
      }

      id = R.id.menu4;
      LinearLayout menu4 = ViewBindings.findChildViewById(rootView, id);
      if (menu4 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout to match the type getRoot returns; a root of another
      // class throws ClassCastException.
      return new BinderHomeBannerBinding((ConstraintLayout) rootView, banner, bannerTitle, cv,
          indicatorLayout, menu1, menu2, menu3, menu4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
