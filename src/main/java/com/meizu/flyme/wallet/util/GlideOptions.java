package com.meizu.flyme.wallet.util;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's Glide request options (what Glide's annotation processor would generate); they add
 * nothing to {@link RequestOptions}.
 */
public class GlideOptions extends RequestOptions {
}
