/*
 * Adds nothing to BaseAPIResult, so a parsed response has only status and timestamp. @Keep keeps
 * the class through shrinking.
 */
package com.galsatra.easyjapanese.model.user;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import com.galsatra.easyjapanese.model.base.BaseAPIResult;

@Keep
@StabilityInferred(parameters = 1)
public final class DeleteApiResult extends BaseAPIResult {
    public static final int $stable = 0;
}
