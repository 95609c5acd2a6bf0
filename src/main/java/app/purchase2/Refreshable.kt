package app.purchase2

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * A screen model that WeChat responses reach through WxApiHolder.contextRef: refresh() reloads its
 * state, onResp(realResp) handles the WeChat sign-in or binding response.
 */
interface Refreshable {
    fun refresh()

    fun onResp(realResp: BaseResp)
}
