/*
 * Holds typed references to the views of the activity_register layout: a LinearLayout root with
 * three EditText fields, two TextViews and one plain View. The inflate overloads inflate that
 * layout and pass its root to bind, and callers that already have a root call bind directly. bind
 * finds every child by id before it builds the object, so a returned instance holds no null view.
 */
package cn.melnoto.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.melnoto.main.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etCodeR;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView sendSmsR;

  @NonNull
  public final View viewCode;

  public ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull EditText etCodeR,
      @NonNull EditText etPassword, @NonNull EditText etPhone, @NonNull TextView login,
      @NonNull TextView sendSmsR, @NonNull View viewCode) {
    this.rootView = rootView;
    this.etCodeR = etCodeR;
    this.etPassword = etPassword;
    this.etPhone = etPhone;
    this.login = login;
    this.sendSmsR = sendSmsR;
    this.viewCode = viewCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive the root's layout params from, and
    // the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root, and the
    // false flag keeps it from attaching. Attaching happens on the next lines and only on request,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so it can be reported by name.
    int id;
    // Ids are checked in the order below, and the first null one ends the search. The message then
    // names only that id, even if later ones are also absent.
    missingId: {
      id = R.id.et_code_r;
      EditText etCodeR = ViewBindings.findChildViewById(rootView, id);
      if (etCodeR == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.send_sms_r;
      TextView sendSmsR = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsR == null) {
        break missingId;
      }

      id = R.id.view_code;
      View viewCode = ViewBindings.findChildViewById(rootView, id);
      if (viewCode == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type fails here with a
      // ClassCastException, even though every child was found.
      return new ActivityRegisterBinding((LinearLayout) rootView, etCodeR, etPassword, etPhone,
          login, sendSmsR, viewCode);
    }
    // getResourceName turns the numeric id into its full resource name. For example, an absent
    // login view gives a message ending in id/login.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
