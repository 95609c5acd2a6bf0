/*
 * Creates the WeChat IWXAPI on first access to the object, using the application instance, and
 * registers the app id in the same step. wxRegistered, pendingProduct and contextRef are plain
 * shared fields that callers set and read.
 */
package app.purchase2

import com.galsatra.easyjapanese.MyApplication
import com.galsatra.easyjapanese.model.purchase.PurchaseProduct
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference

/**
 * 微信 API 单例，封装微信 SDK 初始化与注册。
 */
object WxApiHolder {

    // ── 微信 API ──

    val wxApi: IWXAPI

    var wxRegistered = false

    /** 当前购买的商品 */
    var pendingProduct: PurchaseProduct? = null

    /** 当前关联对象的弱引用 */
    var contextRef: WeakReference<Any?>? = null

    init {
        val context = MyApplication.instance
        wxApi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID", false)
        wxApi.registerApp("WECHAT_APP_ID")
    }
}
