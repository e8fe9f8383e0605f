package com.renvodex.te2.core.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The app's entry point to Glide, in the form Glide's annotation processor generates: its request
 * managers are GlideRequests (see com.bumptech.glide.GeneratedRequestManagerFactory).
 */
public final class GlideApp {
  private GlideApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    return (GlideRequests) Glide.with(context);
  }
}
