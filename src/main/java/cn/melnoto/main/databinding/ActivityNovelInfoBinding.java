/*
 * Gives typed access to nine child views of the activity_novel_info layout: seven TextViews, one
 * ImageView and one RecyclerView. inflate builds the layout and passes its top view to bind. bind
 * looks up each ID in turn and throws on the first one not found; otherwise it wraps the found
 * views, with the root, in a new instance whose final fields are assigned once in the constructor.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melnoto.main.R;

public final class ActivityNovelInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView bookNum;

  /**
   * btnAddBookcase and btnReadBook are declared as TextView, not Button, so only TextView methods
   * are available on them without a cast.
   */
  @NonNull
  public final TextView btnAddBookcase;

  @NonNull
  public final TextView btnReadBook;

  @NonNull
  public final ImageView ivBookImg;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final TextView tvBookAuthor;

  @NonNull
  public final TextView tvBookDesc;

  @NonNull
  public final TextView tvBookName;

  @NonNull
  public final TextView tvBookType;

  /**
   * Performs no checks of its own; bind passes in only non-null views.
   */
  public ActivityNovelInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView bookNum,
      @NonNull TextView btnAddBookcase, @NonNull TextView btnReadBook, @NonNull ImageView ivBookImg,
      @NonNull RecyclerView recycle, @NonNull TextView tvBookAuthor, @NonNull TextView tvBookDesc,
      @NonNull TextView tvBookName, @NonNull TextView tvBookType) {
    this.rootView = rootView;
    this.bookNum = bookNum;
    this.btnAddBookcase = btnAddBookcase;
    this.btnReadBook = btnReadBook;
    this.ivBookImg = ivBookImg;
    this.recycle = recycle;
    this.tvBookAuthor = tvBookAuthor;
    this.tvBookDesc = tvBookDesc;
    this.tvBookName = tvBookName;
    this.tvBookType = tvBookType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNovelInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNovelInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root for bind; a given parent
    // still supplies layout parameters, and attaching happens through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_novel_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNovelInfoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported.
    int id;
    // Each failed check breaks out of this block to the throw below with id holding the ID that
    // just failed; for example, if recycle is missing, the four lookups before it pass and the
    // message names recycle.
    missingId: {
      id = R.id.book_num;
      TextView bookNum = ViewBindings.findChildViewById(rootView, id);
      if (bookNum == null) {
        break missingId;
      }

      id = R.id.btn_add_bookcase;
      TextView btnAddBookcase = ViewBindings.findChildViewById(rootView, id);
      if (btnAddBookcase == null) {
        break missingId;
      }

      id = R.id.btn_read_book;
      TextView btnReadBook = ViewBindings.findChildViewById(rootView, id);
      if (btnReadBook == null) {
        break missingId;
      }

      id = R.id.iv_book_img;
      ImageView ivBookImg = ViewBindings.findChildViewById(rootView, id);
      if (ivBookImg == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.tv_book_author;
      TextView tvBookAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvBookAuthor == null) {
        break missingId;
      }

      id = R.id.tv_book_desc;
      TextView tvBookDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBookDesc == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      TextView tvBookName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookName == null) {
        break missingId;
      }

      id = R.id.tv_book_type;
      TextView tvBookType = ViewBindings.findChildViewById(rootView, id);
      if (tvBookType == null) {
        break missingId;
      }

      // The rootView cast requires the layout's top element to be a LinearLayout.
      return new ActivityNovelInfoBinding((LinearLayout) rootView, bookNum, btnAddBookcase,
          btnReadBook, ivBookImg, recycle, tvBookAuthor, tvBookDesc, tvBookName, tvBookType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from bind and so also from both inflate overloads; by then the layout is already
    // inflated and, with attachToParent true, already added to the parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
