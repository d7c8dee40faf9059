/*
 * Binds the add-film layout: inflate creates the view tree and bind looks up the five required
 * children by id. If any child is missing, bind fails with the resource name of the first one not
 * found. The root must be a LinearLayout, since bind casts it without a check.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melnoto.main.R;

import com.welvovel.base.view.FlowLayout;

public final class ActivityAddFilmBinding implements ViewBinding {
  /**
   * The inflated root itself, also returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etIntro;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final FlowLayout flowLayout;

  @NonNull
  public final LinearLayout llSelVideo;

  @NonNull
  public final RecyclerView recyclerSelVideo;

  public ActivityAddFilmBinding(@NonNull LinearLayout rootView, @NonNull EditText etIntro,
      @NonNull EditText etTitle, @NonNull FlowLayout flowLayout,
      @NonNull LinearLayout llSelVideo, @NonNull RecyclerView recyclerSelVideo) {
    this.rootView = rootView;
    this.etIntro = etIntro;
    this.etTitle = etTitle;
    this.flowLayout = flowLayout;
    this.llSelVideo = llSelVideo;
    this.recyclerSelVideo = recyclerSelVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddFilmBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFilmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for parent
    // without adding the view; the add happens separately below.
    View root = inflater.inflate(R.layout.activity_add_film, parent, false);
    // A null parent with attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFilmBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so after a break id holds the id of the first missing view.
    // The lookups run in the order shown, which decides which id is reported when several are
    // absent.
    missingId: {
      id = R.id.et_intro;
      EditText etIntro = ViewBindings.findChildViewById(rootView, id);
      if (etIntro == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.flowLayout;
      FlowLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.ll_sel_video;
      LinearLayout llSelVideo = ViewBindings.findChildViewById(rootView, id);
      if (llSelVideo == null) {
        break missingId;
      }

      id = R.id.recyclerSelVideo;
      RecyclerView recyclerSelVideo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSelVideo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityAddFilmBinding((LinearLayout) rootView, etIntro, etTitle, flowLayout,
          llSelVideo, recyclerSelVideo);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
