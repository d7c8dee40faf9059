/*
 * Binds the book-type list layout, whose root is a RelativeLayout. bind finds the recycler and two
 * text views by id and throws naming the first missing id. The root is exposed twice, as rootView
 * and rlMain.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melnoto.main.R;

public final class ActivityBookTypeListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Same object as rootView; it is taken from the root rather than looked up, so it has no
   * missing-id check.
   */
  @NonNull
  public final RelativeLayout rlMain;

  @NonNull
  public final TextView tvBookTypeMsg2;

  @NonNull
  public final TextView typeTitle2;

  public ActivityBookTypeListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recycler, @NonNull RelativeLayout rlMain,
      @NonNull TextView tvBookTypeMsg2, @NonNull TextView typeTitle2) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.rlMain = rlMain;
    this.tvBookTypeMsg2 = tvBookTypeMsg2;
    this.typeTitle2 = typeTitle2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout parameters here; addView below attaches the view and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_book_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookTypeListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go recycler, tv_book_type_msg2, type_title2, and id keeps the last value tried, so
    // after a break it names the first absent view.
    missingId: {
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // If the root is some other view type, this cast throws ClassCastException before
      // tv_book_type_msg2 is checked.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      id = R.id.tv_book_type_msg2;
      TextView tvBookTypeMsg2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBookTypeMsg2 == null) {
        break missingId;
      }

      id = R.id.type_title2;
      TextView typeTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle2 == null) {
        break missingId;
      }

      return new ActivityBookTypeListBinding((RelativeLayout) rootView, recycler, rlMain,
          tvBookTypeMsg2, typeTitle2);
    }
    // Converts the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
