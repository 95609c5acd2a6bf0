/*
 * Adds no members to BaseGptAPIResult, so a parsed response carries only the inherited fields.
 * @Keep guards the class against shrinking.
 */
package com.galsatra.easyjapanese.model.chat;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import com.galsatra.easyjapanese.model.base.BaseGptAPIResult;

@Keep
@StabilityInferred(parameters = 1)
public final class DeleteConversationApiResult extends BaseGptAPIResult {
    public static final int $stable = 0;
}
