/*
 * Binds the text slide layout: a ConstraintLayout root with a description text, its wrapping
 * layout, an image and a loading bar. bind finds the four children by id in a fixed order and
 * throws, naming the resource, at the first one missing; inflate adds the root to a parent only on
 * request and then binds it. Callers get typed final fields instead of repeated findViewById
 * lookups.
 */
package com.daimajia.slider.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.daimajia.slider.library.R;

import androidx.viewbinding.ViewBindings;

@SuppressWarnings("ALL")
public final class RenderTypeTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar loadingBar;

  private RenderTypeTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull LinearLayout descriptionLayout, @NonNull ImageView image,
      @NonNull ProgressBar loadingBar) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.image = image;
    this.loadingBar = loadingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenderTypeTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenderTypeTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.render_type_text, parent, false);
    if (attachToParent) {
      // parent must be non-null here; the one-argument inflate passes false and so never reaches
      // this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenderTypeTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view
    int id;
    missingId: {
      // The lookup order decides which id is reported when several views are missing: description
      // first, then description_layout, image and loading_bar.
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_layout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a ConstraintLayout; another root type fails with
      // ClassCastException instead of the missing-id exception.
      return new RenderTypeTextBinding((ConstraintLayout) rootView, description, descriptionLayout,
          image, loadingBar);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
