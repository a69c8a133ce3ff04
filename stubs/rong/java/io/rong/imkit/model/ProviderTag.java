// Small in-process replacement of the IM SDK: what a message provider draws, and how its rows look.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import io.rong.imlib.model.MessageContent;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    /**
     * The SDK's tag also has further flags, such as showProgress, which are missing here.
     */
    Class<? extends MessageContent> messageContent();

    /** A row in the middle, without portrait or bubble side (notices). */
    boolean centerInHorizontal() default false;

    boolean showPortrait() default true;

    /** The conversation list shows the summary after the sender's name. */
    boolean showSummaryWithName() default true;
}
