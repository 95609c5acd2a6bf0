// A stand-in for DeepLinkDispatch's @DeepLink annotation (com.airbnb.deeplinkdispatch), which the
// registry here does not serve: it records the URI templates an activity answers; no processor runs,
// so it is kept at run time, where DeepLinkActivity (the stand-in's router) reads it.
package com.airbnb.deeplinkdispatch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface DeepLink {
    String[] value();
}
