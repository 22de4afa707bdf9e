/*
 * Gives typed access to the notes_bottom_sheet_layout views: two title texts, a close icon, a note
 * edit field, a count text and a save button under a ConstraintLayout root. Callers either
 * inflate, which creates the root and delegates to bind, or call bind on a root they already have.
 * bind resolves six children in a fixed order and stops at the first one it cannot find, throwing
 * with that id's resource name. A binding therefore never holds a null field.
 */
package com.valleno.ewarehouse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valleno.ewarehouse.R;
import com.google.android.material.button.MaterialButton;

public final class NotesBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addNoteTitleTV;

  @NonNull
  public final ImageView closeIV;

  @NonNull
  public final AppCompatEditText notesAT;

  @NonNull
  public final TextView notesCountTv;

  @NonNull
  public final MaterialButton saveBT;

  @NonNull
  public final TextView scanItemTitleTV;

  private NotesBottomSheetLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addNoteTitleTV, @NonNull ImageView closeIV,
      @NonNull AppCompatEditText notesAT, @NonNull TextView notesCountTv,
      @NonNull MaterialButton saveBT, @NonNull TextView scanItemTitleTV) {
    this.rootView = rootView;
    this.addNoteTitleTV = addNoteTitleTV;
    this.closeIV = closeIV;
    this.notesAT = notesAT;
    this.notesCountTv = notesCountTv;
    this.saveBT = saveBT;
    this.scanItemTitleTV = scanItemTitleTV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false: the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation; parent only supplies layout params here. Attaching happens
    // below, so the same root is both added and bound.
    View root = inflater.inflate(R.layout.notes_bottom_sheet_layout, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, otherwise this call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesBottomSheetLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Order of checks: addNoteTitleTV, closeIV, notesAT, notesCountTv, saveBT, scanItemTitleTV.
    // Example: if notesAT and saveBT are both missing, only notesAT is reported, because the block
    // exits at the first null.
    missingId: {
      id = R.id.addNoteTitleTV;
      TextView addNoteTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (addNoteTitleTV == null) {
        break missingId;
      }

      id = R.id.closeIV;
      ImageView closeIV = ViewBindings.findChildViewById(rootView, id);
      if (closeIV == null) {
        break missingId;
      }

      id = R.id.notesAT;
      AppCompatEditText notesAT = ViewBindings.findChildViewById(rootView, id);
      if (notesAT == null) {
        break missingId;
      }

      id = R.id.notesCountTv;
      TextView notesCountTv = ViewBindings.findChildViewById(rootView, id);
      if (notesCountTv == null) {
        break missingId;
      }

      id = R.id.saveBT;
      MaterialButton saveBT = ViewBindings.findChildViewById(rootView, id);
      if (saveBT == null) {
        break missingId;
      }

      id = R.id.scanItemTitleTV;
      TextView scanItemTitleTV = ViewBindings.findChildViewById(rootView, id);
      if (scanItemTitleTV == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if bind is given a root of another
      // type.
      return new NotesBottomSheetLayoutBinding((ConstraintLayout) rootView, addNoteTitleTV, closeIV,
          notesAT, notesCountTv, saveBT, scanItemTitleTV);
    }
    // getResourceName gives the full package, type and entry name, so the message points at the
    // exact missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
