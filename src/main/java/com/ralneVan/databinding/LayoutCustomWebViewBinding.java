/*
 * Binds layout_custom_web_view: a FrameLayout root holding a plain WebView and a connection-error
 * panel made of a ConstraintLayout, an image and a text view. bind looks up the four children in a
 * fixed order and throws on the first one not found, naming it by resource name, so a built
 * binding never holds a null child. The root gets no field besides rootView and no lookup, only a
 * cast when the binding is built.
 */
package com.ralneVan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralneVan.R;

public final class LayoutCustomWebViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivConnectionError;

  @NonNull
  public final ConstraintLayout layoutConnectionError;

  @NonNull
  public final AppCompatTextView tvConnectionError;

  /**
   * A plain android.webkit.WebView, not CustomWebView, even though it shares the webview ID with
   * FragmentWebviewBinding; each ID is resolved only within its own layout's tree.
   */
  @NonNull
  public final WebView webview;

  private LayoutCustomWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivConnectionError,
      @NonNull ConstraintLayout layoutConnectionError,
      @NonNull AppCompatTextView tvConnectionError, @NonNull WebView webview) {
    this.rootView = rootView;
    this.ivConnectionError = ivConnectionError;
    this.layoutConnectionError = layoutConnectionError;
    this.tvConnectionError = tvConnectionError;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the FrameLayout as the returned root; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_custom_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomWebViewBinding bind(@NonNull View rootView) {
    int id;
    // The root is cast to FrameLayout only after all four children are found, so a wrong root type
    // surfaces as ClassCastException after the ID checks pass.
    missingId: {
      // The check order matters only for the message: if both the image and the text are missing,
      // the exception names iv_connection_error, the first one checked.
      id = R.id.iv_connection_error;
      AppCompatImageView ivConnectionError = rootView.findViewById(R.id.iv_connection_error);
      if (ivConnectionError == null) {
        break missingId;
      }

      id = R.id.layout_connection_error;
      ConstraintLayout layoutConnectionError = rootView.findViewById(R.id.layout_connection_error);
      if (layoutConnectionError == null) {
        break missingId;
      }

      id = R.id.tv_connection_error;
      AppCompatTextView tvConnectionError = rootView.findViewById(R.id.tv_connection_error);
      if (tvConnectionError == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(R.id.webview);
      if (webview == null) {
        break missingId;
      }

      return new LayoutCustomWebViewBinding((FrameLayout) rootView, ivConnectionError,
          layoutConnectionError, tvConnectionError, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
