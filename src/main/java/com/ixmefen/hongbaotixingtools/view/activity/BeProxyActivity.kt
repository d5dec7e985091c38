/*
 * Shows the screen where a user pays a fee to become a proxy, then reports the payment and
 * switches to the proxy view. The fee and percentages come from a ProxyConfigDTO stored as JSON in
 * shared preferences, and the proxy state comes from a HongbaoProxyInfoDTO stored the same way;
 * refreshProxyUI reads both on each resume. Tapping the Alipay button calls payNow, which asks the
 * server for an order string, runs the Alipay SDK on a new thread, and posts the result to
 * mHandler on the main thread. On success, mHandler calls reportPayProxySuccess, which saves the
 * returned proxy info, redraws the screen and offers to bind a payout account.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.concurrent.UserSession
import app.concurrent.VipConfigHolder
import app.helpers.DisplayUtil
import app.helpers.JsonUtils
import app.helpers.ShareIconProvider
import app.helpers.ToastUtil
import app.helpers.WeChatShare
import com.alipay.sdk.app.PayTask
import com.ixmefen.hongbaotixingtools.R
import com.ixmefen.hongbaotixingtools.RpApplication
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode
import com.ixmefen.hongbaotixingtools.api.callbacklistener.PKBaseCallBackListener
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyInfoDTO
import com.ixmefen.hongbaotixingtools.api.dto.ProxyConfigDTO
import com.ixmefen.hongbaotixingtools.api.user.UserModule
import com.umeng.analytics.MobclickAgent
import app.constants.AppConstants
import ad.AdSdk
import ad.HongBaoBannerADView
import payment.PayResult
import org.json.JSONException
import org.json.JSONObject
import statusbar.StatusBarUtils
import statusbar.WindowUtils
import com.ixmefen.hongbaotixingtools.view.dialog.DialogUtils

//成为代理
class BeProxyActivity : AppCompatActivity() {
    val TAG = "BeProxyActivity"
    /**
     * Fee in yuan that is shown and charged when the stored config has no proxyPayFee.
     */
    private val DEFAULT_MONEY = "26"
    /**
     * Message code that marks an Alipay result sent from the pay thread to mHandler.
     */
    private val SDK_PAY_FLAG = 1
    /**
     * Built on the first successful report and reused for any later one.
     */
    var proxyDialog: Dialog? = null
    var mProxyConfigDTO: ProxyConfigDTO? = null
    /**
     * Sent to the server both when ordering and when reporting success, so both requests carry the
     * same amount.
     */
    var mProxyMoneyYuan: String = DEFAULT_MONEY
    /**
     * Created only for users without an active paid session and destroyed in onDestroy.
     */
    var mHongBaoBannerADView: HongBaoBannerADView? = null
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // obj is the result map returned by PayTask.payV2 in payNow.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                       reportPayProxySuccess()
                    } else {
                        Log.e(TAG, resultInfo)
                        ToastUtil.showToast(this@BeProxyActivity, "支付失败，请稍后再试~")
                    }
                }
            }
        }
    }

    /**
     * Chooses a layout from the stored proxy info. With no proxy code, the fee and commission are
     * shown; with a code, the code is shown and the signup block is hidden.
     */
    private fun refreshProxyUI() {
        // If parsing yields null, the safe calls make the code empty, so the not-yet-a-proxy
        // branch runs.
        val proxyInfo =
            JsonUtils.fromJson(RpApplication.sp().getString(AppConstants.proxyInfoKey(), ""), HongbaoProxyInfoDTO::class.java)
        if (TextUtils.isEmpty(proxyInfo?.proxyCode)) {
            val proxyFee =
                findViewById<TextView>(R.id.proxy_fee)
            // With fee "26" and earnPercent 30, the text reads 代理费26元，佣金比例30%, because %% prints a
            // literal percent sign.
            proxyFee.text = String.format(
                "代理可自用，假如代理费%s元，佣金比例%d%%",
                mProxyMoneyYuan, mProxyConfigDTO?.earnPercent
            )
        } else {
            val proxyPayTxt =
                findViewById<TextView>(R.id.proxy_pay_txt)
            proxyPayTxt.text = "恭喜成为代理，分享APP给好友赚取佣金\n好友注册会员输入邀请码，会更便宜"
            val proxyFee =
                findViewById<TextView>(R.id.proxy_fee)
            proxyFee.text = String.format("代理码:%s，佣金比例%d%%", proxyInfo?.proxyCode, mProxyConfigDTO?.earnPercent)
            val newProxy =
                findViewById<LinearLayout>(R.id.be_new_proxy)
            newProxy.visibility = View.GONE
        }
        val proxyDiscount =
            findViewById<TextView>(R.id.proxy_discount_percent)
        // Set in both branches from the same config.
        proxyDiscount.text = String.format("好友通过邀请码注册享受优惠%d%%", mProxyConfigDTO?.payDiscountPercent)
    }

    /**
     * Runs only from mHandler after Alipay reports success. It tells the server what fee was paid
     * and, on an OK response, caches the proxy info so that refreshProxyUI and the share button
     * see the new code.
     */
    private fun reportPayProxySuccess() {
        val callBackListener: PKBaseCallBackListener<HongbaoProxyInfoDTO> =
            object : PKBaseCallBackListener<HongbaoProxyInfoDTO>() {
                override fun onOKResponse(value: HongbaoProxyInfoDTO) {
                    // commit writes synchronously, so refreshProxyUI just below reads the new
                    // value.
                    RpApplication.sp().edit()
                        .putString(AppConstants.proxyInfoKey(), JsonUtils.toJson(value))
                        .commit()
                    refreshProxyUI()
                    if (proxyDialog == null) {
                        // One callback opens the account-binding page and the other cancels the
                        // dialog.
                        proxyDialog = DialogUtils.createDialog(this@BeProxyActivity,
                            "您已经成功开通代理",
                            "    当前您已经成功开通代理，请及时绑定您的收款账号，以便于我们给您结算佣金，去绑定收款账号？",
                            "取消",
                            "确定",
                            { startActivity(Intent(this@BeProxyActivity, BindAliPayInfoActivity::class.java)) },
                            { proxyDialog?.cancel() },
                            true
                        )
                    }
                    if (proxyDialog?.isShowing!!) {
                        proxyDialog?.dismiss()
                    }
                    proxyDialog?.show()
                }

                override fun onServerErrorResponse(error: ErrorCode) {
                    ToastUtil.showToast(this@BeProxyActivity, "抱歉，我们遇到一个问题，请稍后联系客服~")
                }
            }
        try {
            val data = JSONObject()
            // Without an openId nothing is reported, so no proxy info is saved and the screen
            // stays in the not-a-proxy state.
            if (!TextUtils.isEmpty(UserSession.getInstance().user.openId)) {
                data.put("open_id", UserSession.getInstance().user.openId)
                data.put("money_pay", mProxyMoneyYuan)
                UserModule.getInstance().reportPayProxyOnlyMoney(callBackListener, data.toString())
            }
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }
    }

    /**
     * 设置监听事件
     */
    fun initListener() {
        val back = findViewById<View>(R.id.back)
        back.setOnClickListener { finish() }
        val share_app = findViewById<TextView>(R.id.share_app)
        // Records the share for analytics, then shares a link that carries the proxy code when one
        // is stored.
        share_app.setOnClickListener {
            val map: HashMap<String, Any?> = HashMap<String, Any?>()
            if (UserSession.getInstance().user != null) {
                // The openId itself is used as the attribute key, with 1 as its value.
                map[UserSession.getInstance().user.openId] = 1
                MobclickAgent.onEventObject(RpApplication.appContext(), "share", map)
            }
            var shareUrl = "https://share.example"
            val proxyInfo =
                JsonUtils.fromJson(RpApplication.sp().getString(AppConstants.proxyInfoKey(), ""), HongbaoProxyInfoDTO::class.java)
            // Only proxies get the shareCode query; everyone else shares the bare link.
            if (!TextUtils.isEmpty(proxyInfo?.proxyCode)) {
                shareUrl =
                    "https://share.example" + "?" + String.format("shareCode=%s", proxyInfo?.proxyCode)
            }
            val shareContent = resources.getString(R.string.app_share_content)
            WeChatShare.getInstance()
                .shareWebpage(shareUrl, ShareIconProvider.getIconUrl(), shareContent, null, 1)
        }
        val payReward = findViewById<TextView>(R.id.pay_reward)
        // The payout-account page can be opened at any time, not only after paying.
        payReward.setOnClickListener { startActivity(Intent(this@BeProxyActivity, BindAliPayInfoActivity::class.java)) }

        //客服微信
        val proxy_desc = findViewById<TextView>(R.id.proxy_desc)
        // The customer service contact in the notice comes from the current VIP config.
        val vipConfigDTO = VipConfigHolder.getInstance().config
        val service = String.format(
            "注意：\n1、加入代理，获取自己全局唯一的邀请码\n" +
                    "2、APP首页发起微信分享，会有自己的邀请码信息\n" +
                    "3、收益实时结算，不扣资金，多劳多得\n" +
                    "4、开通代理，APP主页可以查看自己的代理的付费成员\n" +
                    "5、成功开通代理之后，后台会向您绑定的支付宝账户打款一定金额，用于确认您已经成功绑定收款账户。\n\n" +
                    "如果您代理付费之后没有收到打款，请联系客服微信%s，服务时间工作日周一到周五9:30~21:30，其他时间留言看到信息会回复\n",
            vipConfigDTO.customerService
        )
        proxy_desc.text = service
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_be_proxy)
        WindowUtils.setStatusBarColor(this, 0)
        StatusBarUtils.setLightStatusBar(this)
        // Must load before onResume runs refreshProxyUI, which reads earnPercent and
        // payDiscountPercent from it.
        mProxyConfigDTO = JsonUtils.fromJson(
            RpApplication.sp().getString(AppConstants.proxyConfigKey(), ""),
            ProxyConfigDTO::class.java
        )
        // The stored fee replaces DEFAULT_MONEY only when it is non-empty.
        if (!TextUtils.isEmpty(mProxyConfigDTO?.proxyPayFee)) {
            mProxyMoneyYuan = mProxyConfigDTO!!.proxyPayFee
        }
        // Banner ads appear only for users without an active paid session.
        if (!UserSession.getInstance().isPaidActive) {
            val adManager = AdSdk.getInstance()
            val adNative = adManager.createAdNative(this)
            mHongBaoBannerADView = HongBaoBannerADView(
                this@BeProxyActivity, adNative,
                findViewById<FrameLayout>(R.id.express_container)
            )
            // The height keeps a 90:640 ratio to the screen width with integer division; for
            // example, a 360 dp width gives 360*90/640 = 50 dp.
            mHongBaoBannerADView?.loadAd("YOUR_AD_CODE_ID", DisplayUtil.getScreenWidthDp(), DisplayUtil.getScreenWidthDp() * 90 / 640)
        }
        initListener()
        MobclickAgent.onEvent(RpApplication.appContext(), "enter_be_proxy")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner if one was created.
        mHongBaoBannerADView?.destroy()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume also updates the screen after returning from the binding
        // page.
        refreshProxyUI()
    }

    /***
     * 立即支付
     * @param view：支付类型
     */
    @Throws(JSONException::class)
    fun payNow(view: View) {
        // The analytics event is sent for any clicked view, before the payment type is checked.
        val map: HashMap<String, Any?> = HashMap<String, Any?>()
        if (UserSession.getInstance().user != null) {
            map["user_nick"] = UserSession.getInstance().user.userNick
            map["open_id"] = UserSession.getInstance().user.openId
            MobclickAgent.onEventObject(RpApplication.appContext(), "click_pay", map)
        }
        // Only the Alipay view starts a payment; any other view only logs the event.
        if (view.id == R.id.pay_type_ali) {
            val payyunCallBackListener: PKBaseCallBackListener<String> =
                object : PKBaseCallBackListener<String>() {
                    // The server returns an order string. PayTask.payV2 blocks while the Alipay UI
                    // is shown, so it runs on its own thread and its result map travels back
                    // through mHandler.
                    override fun onOKResponse(orderInfo: String?) {
                        if (orderInfo != null) {
                            val payRunnable = Runnable {
                                val alipay = PayTask(this@BeProxyActivity)
                                val result = alipay.payV2(orderInfo, true)
                                Log.i("msp", result.toString())
                                val msg = Message()
                                msg.what = SDK_PAY_FLAG
                                msg.obj = result
                                mHandler.sendMessage(msg)
                            }
                            val payThread = Thread(payRunnable)
                            payThread.start()
                        }
                    }

                    // Order failures are only logged, without a toast.
                    override fun onServerErrorResponse(code: ErrorCode?) {
                        if (code != null) {
                            Log.e(TAG, code.message)
                        }
                    }
                }
            val data = JSONObject()
            // No order is requested without an openId, so the tap then does nothing beyond
            // analytics.
            if (!TextUtils.isEmpty(UserSession.getInstance().user?.openId)) {
                // The key here is moneyYuan, while reportPayProxySuccess uses money_pay; both
                // carry mProxyMoneyYuan.
                data.put("moneyYuan", mProxyMoneyYuan)
                data.put("open_id", UserSession.getInstance().user.openId)
                UserModule.getInstance().aliPayProxy(payyunCallBackListener, data.toString())
            }
        }
    }
}
