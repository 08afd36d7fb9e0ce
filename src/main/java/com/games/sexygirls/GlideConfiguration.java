package com.games.sexygirls;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;

public class GlideConfiguration implements a
{
  public final void a(f_2 builder) {
    // Prefers 32-bit ARGB_8888 decoding: four bytes per pixel, keeping alpha.
    builder.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
  }
}
