/*
 * Binds layout_header_menu, whose whole content is one AppCompatImageView, so the binding has no
 * child fields and getRoot returns that image view.
 */
package com.ralneVan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.ralneVan.R;

public final class LayoutHeaderMenuBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  private LayoutHeaderMenuBinding(@NonNull AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHeaderMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHeaderMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the image view rather than the parent; a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_header_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHeaderMenuBinding bind(@NonNull View rootView) {
    // Explicit null check, because the cast below would let a null through and leave rootView
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not an AppCompatImageView.
    return new LayoutHeaderMenuBinding((AppCompatImageView) rootView);
  }
}
