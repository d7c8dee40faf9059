/*
 * Binds the avatar layout: inflate builds the view tree from activity_cange_avatar and bind
 * resolves an image, a recycler and a SmartRefreshLayout by id. bind throws with the name of the
 * first id not found. The root must be a LinearLayout.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melnoto.main.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityCangeAvatarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Pull-to-refresh container from the SmartRefreshLayout library, required like the other two
   * children.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public ActivityCangeAvatarBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull RecyclerView recycler, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.image = image;
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCangeAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment; the caller adds the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCangeAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cange_avatar, parent, false);
    // Requires a non-null parent; the view is added only after inflation finishes, and bind runs
    // afterwards either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCangeAvatarBinding bind(@NonNull View rootView) {
    int id;
    // The image, recycler and refreshLayout lookups run in that order, and id is updated before
    // each, so the exception reports the first missing one.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the layout root is not a LinearLayout.
      return new ActivityCangeAvatarBinding((LinearLayout) rootView, image, recycler, refreshLayout
         );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
