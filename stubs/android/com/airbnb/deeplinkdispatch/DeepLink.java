// A stand-in for DeepLinkDispatch's @DeepLink annotation (com.airbnb.deeplinkdispatch), which the
// registry here does not serve: it only records the URI templates an activity answers; no processor
// runs, so the manifest's intent filter routes the links.
package com.airbnb.deeplinkdispatch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface DeepLink {
    String[] value();
}
