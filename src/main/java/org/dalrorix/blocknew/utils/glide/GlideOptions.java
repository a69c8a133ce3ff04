package org.dalrorix.blocknew.utils.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type that GlideRequests keeps its options in; it adds nothing to RequestOptions.
 */
public final class GlideOptions extends RequestOptions {
}
