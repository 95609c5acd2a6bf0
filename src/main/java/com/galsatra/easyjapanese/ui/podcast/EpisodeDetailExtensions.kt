package com.galsatra.easyjapanese.ui.podcast

import androidx.lifecycle.MutableLiveData
import app.handlers.ExamplePopup
import app.purchase2.UserSession
import com.galsatra.easyjapanese.model.dictionary.DictionarySearchResult
import com.galsatra.easyjapanese.model.user.MemberShip

/**
 * Shows a dictionary lookup's words for keyword in the popup (a null result shows the keyword with
 * no words), as long as the popup is still showing.
 */
fun ExamplePopup.showExample(keyword: String, result: DictionarySearchResult?) {
    if (isShowing()) {
        showWords(keyword, result?.words)
    }
}

/** The signed-in user's membership (UserSession.memberShip), as the episode screen names it. */
val UserSession.membership: MutableLiveData<MemberShip?>
    get() = memberShip
