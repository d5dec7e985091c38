/*
 * Shows the VIP purchase screen, where the user picks a plan, can enter a share code for a
 * discount, and pays through WeChat or Alipay. mPayMoneyYuan is the shared state: the plan radio
 * listener sets it, and the price text, the order request, the WeChat extData and the success
 * intent all read it. onCreate registers the listeners before initVIPConfig, so the default plan
 * selection already runs the price logic. payNow builds a JSON request from the stored user, the
 * price and an optional code, and hands it to UserModule. A WeChat order becomes a PayReq sent
 * through the WeChat API. An Alipay order string is paid on a worker thread, and the result is
 * posted back to mHandler on the main thread, which opens ReserveSuccessActivity.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.concurrent.HongbaoConfigHolder
import app.concurrent.UserSession
import app.concurrent.VipConfigHolder
import app.helpers.DisplayUtil
import app.helpers.JsonUtils
import app.helpers.ToastUtil
import app.helpers.WeChatShare
import com.alipay.sdk.app.PayTask
import com.ixmefen.hongbaotixingtools.R
import com.ixmefen.hongbaotixingtools.RpApplication
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode
import com.ixmefen.hongbaotixingtools.api.callbacklistener.PKBaseCallBackListener
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoUserDTO
import com.ixmefen.hongbaotixingtools.api.dto.ProxyConfigDTO
import com.ixmefen.hongbaotixingtools.api.dto.VIPConfigDTO
import com.ixmefen.hongbaotixingtools.api.user.UserModule
import com.tencent.mm.opensdk.modelpay.PayReq
import com.umeng.analytics.MobclickAgent
import app.constants.AppConstants
import ad.AdSdk
import ad.HongBaoBannerADView
import payment.PayResult
import payment.WechatPayOrder
import org.json.JSONObject
import statusbar.StatusBarUtils
import statusbar.WindowUtils
import com.ixmefen.hongbaotixingtools.view.dialog.DialogUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.HashMap

class PayActivity : AppCompatActivity() {
    val TAG = "PayActivity"
    /**
     * Price used at startup, and by the plan listener when the checked id is none of the four plan
     * buttons.
     */
    private val DEFAULT_MONEY = "25.66"
    /**
     * The what code that marks a Message from the Alipay worker thread so handleMessage can tell
     * it apart.
     */
    private val SDK_PAY_FLAG: Int = 0X1
    /**
     * Price in yuan, kept as a decimal string because BigDecimal parses it when the discounted
     * price is shown.
     */
    var mPayMoneyYuan = DEFAULT_MONEY
    /**
     * Created on the first tap without a login and reused on later taps.
     */
    var loginDialog: Dialog? = null
    /**
     * Loaded from VipConfigHolder in initVIPConfig; the plan listener reads its per-plan prices.
     */
    var mVIPConfigDTO: VIPConfigDTO? = null
    var mPayKind: Int = 0

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so Alipay results from the worker thread are handled where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the map returned by PayTask.payV2 in the Alipay branch of payNow.
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                val resultInfo = payResult.getResult()
                val resultStatus = payResult.getResultStatus()
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Log.i(TAG, resultInfo)
                    val intent = Intent(this@PayActivity, ReserveSuccessActivity::class.java)
                    intent.putExtra(AppConstants.payMoneyExtraKey(), mPayMoneyYuan)
                    // The checkbox and code are read when the result arrives, so the extra carries
                    // whatever the field holds at that moment.
                    val has_share_code = findViewById<CheckBox>(R.id.has_share_code)
                    if (has_share_code.isChecked()) {
                        var proxyCode = findViewById<EditText>(R.id.proxy_code)
                        if (!TextUtils.isEmpty(proxyCode.text.trim().toString())) {
                            // The proxy code extra is added only when the box is checked and the
                            // trimmed code is non-empty.
                            intent.putExtra(AppConstants.proxyCodeExtraKey(), findViewById<EditText>(R.id.proxy_code).text.trim().toString())
                        }
                    }
                    startActivity(intent)
                } else {
                    Log.e(TAG, resultInfo)
                    ToastUtil.showToast(this@PayActivity, "支付失败，请稍后再试~")
                }
            }
        }
    }
    var mHongBaoBannerADView: HongBaoBannerADView? = null

    /**
     * Must run before initVIPConfig so that checking the default plan there reaches the RadioGroup
     * listener below.
     */
    fun initListener() {
        findViewById<View>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The discounted text is only shown to the user; payNow still sends mPayMoneyYuan
        // unchanged and adds the code separately.
        findViewById<CheckBox>(R.id.has_share_code).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    var proxyCode = findViewById<EditText>(R.id.proxy_code)
                    proxyCode.visibility = View.VISIBLE

                    var moneyPay = findViewById<TextView>(R.id.money_pay)
                    // Discounted price = price × (100 − percent) × 0.01, rounded half-up to 2
                    // places; for example 25.66 with 20 percent gives 25.66 × 80 × 0.01 = 20.528,
                    // which shows as 20.53. The !! throws if mProxyConfigDTO has not been loaded.
                    moneyPay.text = "您只需要支" + BigDecimal(mPayMoneyYuan).multiply(BigDecimal(100 - mProxyConfigDTO?.payDiscountPercent!!)).multiply(BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP).toString() + " 元"
                } else {
                    var proxyCode = findViewById<EditText>(R.id.proxy_code)
                    proxyCode.visibility = View.GONE
                    var moneyPay = findViewById<TextView>(R.id.money_pay)
                    moneyPay.text = "您只需要支 " + mPayMoneyYuan + " 元"
                }
            }
        })
        // Maps the checked plan to its price, then shows or hides the share code and new-user
        // offer views and rewrites the price text.
        findViewById<RadioGroup>(R.id.vip_groups).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.vip_1 -> {
                        // A user who has already paid always gets the regular one-month price; an
                        // unpaid user gets newUserActivityPrice only while the activity runs.
                        if (UserSession.getInstance().hasPaid()) {
                            mPayMoneyYuan = mVIPConfigDTO?.oneMonth.toString()
                        } else if (HongbaoConfigHolder.getInstance().config.isNowActivity) {
                            mPayMoneyYuan = HongbaoConfigHolder.getInstance().config.newUserActivityPrice
                        } else {
                            mPayMoneyYuan = mVIPConfigDTO?.oneMonth.toString()
                        }
                    }
                    R.id.vip_2 -> {
                        mPayMoneyYuan = mVIPConfigDTO?.sixMonth.toString()
                    }
                    R.id.vip_3 -> {
                        mPayMoneyYuan = mVIPConfigDTO?.oneYear.toString()
                    }
                    R.id.vip_4 -> {
                        mPayMoneyYuan = mVIPConfigDTO?.forErver.toString()
                    }
                    else -> {
                        mPayMoneyYuan = DEFAULT_MONEY
                    }
                }
                // During the activity, the one-month plan for an unpaid user hides the share code
                // box, because the offer cannot be combined with a code.
                if (HongbaoConfigHolder.getInstance().config.isNowActivity) {
                    if (checkedId == R.id.vip_1) {
                        if (!UserSession.getInstance().hasPaid()) {
                            val has_share_code = findViewById<CheckBox>(R.id.has_share_code)
                            // Unchecking fires the checkbox listener, which rewrites money_pay;
                            // the assignment after this block runs later and overwrites that text.
                            has_share_code.setChecked(false)

                            has_share_code.visibility = View.GONE
                            var newUserActivitesDesc = findViewById<TextView>(R.id.new_user_activites_desc)
                            newUserActivitesDesc.visibility = View.VISIBLE
                            newUserActivitesDesc.text = "活动期间新人首月只需 " + mPayMoneyYuan + " 元(邀请码不可叠加)，活动结束恢复原价" + mVIPConfigDTO?.oneMonth.toString() + '元'
                        } else {
                            val has_share_code = findViewById<CheckBox>(R.id.has_share_code)
                            has_share_code.visibility = View.VISIBLE
                            var newUserActivitesDesc = findViewById<TextView>(R.id.new_user_activites_desc)
                            newUserActivitesDesc.visibility = View.GONE
                        }
                        var moneyPay = findViewById<TextView>(R.id.money_pay)
                        moneyPay.text = "新人首月只需 " + mPayMoneyYuan + " 元"
                    } else {
                        val has_share_code = findViewById<CheckBox>(R.id.has_share_code)
                        has_share_code.visibility = View.VISIBLE
                        var newUserActivitesDesc = findViewById<TextView>(R.id.new_user_activites_desc)
                        newUserActivitesDesc.visibility = View.GONE
                        if (has_share_code.isChecked()) {
                            var moneyPay = findViewById<TextView>(R.id.money_pay)
                            moneyPay.text = "您只需要支" + BigDecimal(mPayMoneyYuan).multiply(BigDecimal(100 - mProxyConfigDTO?.payDiscountPercent!!)).multiply(BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP).toString() + " 元"
                        } else {
                            var moneyPay = findViewById<TextView>(R.id.money_pay)
                            moneyPay.text = "您只需要支 " + mPayMoneyYuan + " 元"
                        }
                    }
                } else {
                    val has_share_code = findViewById<CheckBox>(R.id.has_share_code)
                    if (has_share_code.isChecked()) {
                        var moneyPay = findViewById<TextView>(R.id.money_pay)
                        moneyPay.text = "您只需要支" + BigDecimal(mPayMoneyYuan).multiply(BigDecimal(100 - mProxyConfigDTO?.payDiscountPercent!!)).multiply(BigDecimal("0.01")).setScale(2, RoundingMode.HALF_UP).toString() + " 元"
                    } else {
                        var moneyPay = findViewById<TextView>(R.id.money_pay)
                        moneyPay.text = "您只需要支 " + mPayMoneyYuan + " 元"
                    }
                }
            }
        })
    }

    /**
     * Checks vip_1 first, which runs the plan listener. Because the checks form an else-if chain,
     * only the first plan with an empty price, in the order one month, six months, one year,
     * forever, is hidden. The !! throws if VipConfigHolder returns no config.
     */
    fun initVIPConfig() {
        mVIPConfigDTO = VipConfigHolder.getInstance().config

        findViewById<RadioGroup>(R.id.vip_groups).check(R.id.vip_1)
        if (TextUtils.isEmpty(mVIPConfigDTO!!.oneMonth)) {
            var vipButton = findViewById<RadioButton>(R.id.vip_1)
            vipButton.visibility = View.GONE
            // One month is hidden, so the selection moves to vip_2, and the listener runs again
            // with the six-month price.
            findViewById<RadioGroup>(R.id.vip_groups).check(R.id.vip_2)
        } else if (TextUtils.isEmpty(mVIPConfigDTO!!.sixMonth)) {
            var vipButton = findViewById<RadioButton>(R.id.vip_2)
            vipButton.visibility = View.GONE
            // vip_1 is already checked, so RadioGroup.check ignores the call and the listener does
            // not run again.
            findViewById<RadioGroup>(R.id.vip_groups).check(R.id.vip_1)
        } else if (TextUtils.isEmpty(mVIPConfigDTO!!.oneYear)) {
            var vipButton = findViewById<RadioButton>(R.id.vip_3)
            vipButton.visibility = View.GONE
            findViewById<RadioGroup>(R.id.vip_groups).check(R.id.vip_1)
        } else if (TextUtils.isEmpty(mVIPConfigDTO!!.forErver)) {
            var vipButton = findViewById<RadioButton>(R.id.vip_4)
            vipButton.visibility = View.GONE
            findViewById<RadioGroup>(R.id.vip_groups).check(R.id.vip_1)
        } else {
            findViewById<RadioGroup>(R.id.vip_groups).check(R.id.vip_1)
        }
    }

    /**
     * Parsed in onCreate from the JSON saved under proxyConfigKey; gives the discount percent for
     * the hint and the price text.
     */
    var mProxyConfigDTO: ProxyConfigDTO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        WindowUtils.setStatusBarColor(this, Color.TRANSPARENT)
        StatusBarUtils.setLightStatusBar(this)
        initListener()
        initVIPConfig()
        // Loaded after initVIPConfig, so the first price calculation happens while this field is
        // still null; that path only reads it when the share code box is checked.
        mProxyConfigDTO = JsonUtils.fromJson(RpApplication.sp().getString(AppConstants.proxyConfigKey(), ""), ProxyConfigDTO::class.java)
        if (!TextUtils.isEmpty(mProxyConfigDTO?.proxyPayFee)) {
            var proxyCode = findViewById<EditText>(R.id.proxy_code)
            // %d needs an integer percent and %% prints a literal percent sign; for example 20
            // gives "…享受到20%比例的优惠".
            val hint = String.format("通过邀请码注册，能享受到%d%%比例的优惠", mProxyConfigDTO?.payDiscountPercent)
            proxyCode.hint = hint
        } else {
            var proxyCode = findViewById<EditText>(R.id.proxy_code)
            proxyCode.hint = "通过邀请码注册，能够享受一定比例的优惠"
        }

        // The new-user badge is considered only for users who have never paid, and it is visible
        // only while the activity runs.
        if (!UserSession.getInstance().hasPaid()) {
            findViewById<ImageView>(R.id.new_user_activites).visibility = if (HongbaoConfigHolder.getInstance().config.isNowActivity) View.VISIBLE else View.GONE
        }

        //友盟事件分析
        MobclickAgent.onEvent(RpApplication.appContext(), "enter_pay")

        // The video reward payment area appears for trial or expired users, and only when
        // noVipDayFreeNumber reaches freeFeatureThreshold.
        if (UserSession.getInstance().isTrialActive() || UserSession.getInstance().isExpired()) {
            if (HongbaoConfigHolder.getInstance().config != null) {
                var magicDayNumber = HongbaoConfigHolder.getInstance().config.noVipDayFreeNumber
                if (magicDayNumber.toInt() >= AppConstants.freeFeatureThreshold()) {
                    findViewById<LinearLayout>(R.id.pay_type_video_reward_area).visibility = View.VISIBLE
                }
            }
        }

        // Banner ads load only for users without an active paid membership. The height is half the
        // screen width with integer division, so a 360 dp wide screen gives 180.
        if (!UserSession.getInstance().isPaidActive()) {
            var adNative = AdSdk.getInstance().createAdNative(this)
            mHongBaoBannerADView = HongBaoBannerADView(this, adNative, findViewById(R.id.express_container))
            mHongBaoBannerADView?.loadAd("YOUR_AD_SLOT_ID", DisplayUtil.getScreenWidthDp(), (DisplayUtil.getScreenWidthDp()) * 300 / 600)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The banner exists only if onCreate created it, so it is released here only in that case.
        if (mHongBaoBannerADView != null) {
            mHongBaoBannerADView?.destroy()
        }
    }

    /**
     * Branches on the clicked view's id; ids other than the two payment types only log the click
     * event.
     */
    fun payNow(view: View) {
        val eventMap = HashMap<String, Any?>()
        var user = UserSession.getInstance().getUser()
        // The click event is reported only when the session has a user.
        if (UserSession.getInstance().getUser() != null) {
            eventMap.put("user_nick", user.getUserNick())
            eventMap.put("open_id", user.getOpenId())
            MobclickAgent.onEventObject(RpApplication.appContext(), "click_pay", eventMap)
        }

        when (view.getId()) {
            R.id.pay_type_weichat -> {
                /**
                 * 微信支付
                 */
                var payCallBack: PKBaseCallBackListener<WechatPayOrder>? = object : PKBaseCallBackListener<WechatPayOrder>() {
                    override fun onOKResponse(backData: WechatPayOrder?) {
                        if (backData != null) {
                            val req = PayReq()
                            req.appId = backData.appId
                            req.partnerId = backData.partnerId
                            req.prepayId = backData.prepayId
                            req.packageValue = backData.packageValue
                            req.nonceStr = backData.nonceStr
                            req.timeStamp = backData.timeStamp
                            req.sign = backData.sign

                            val has_share_code = findViewById<CheckBox>(R.id.has_share_code)
                            if (has_share_code.isChecked()) {
                                var proxyCode = findViewById<EditText>(R.id.proxy_code)
                                if (!TextUtils.isEmpty(proxyCode.text.trim())) {
                                    // extData holds the price, plus the separator and the code
                                    // when a code is entered; for example 25.66, then the
                                    // separator, then the code.
                                    req.extData = mPayMoneyYuan + AppConstants.extDataSeparator() + findViewById<EditText>(R.id.proxy_code).text.trim()
                                } else {
                                    req.extData = mPayMoneyYuan
                                }
                            } else {
                                req.extData = mPayMoneyYuan
                            }
                            WeChatShare.getInstance().api.sendReq(req)
                        }
                    }

                    // Shows the server's message; a null errorCode shows nothing.
                    override fun onServerErrorResponse(errorCode: ErrorCode?) {
                        if (errorCode != null) {
                            ToastUtil.showToast(this@PayActivity, errorCode.getMessage())
                        }
                    }
                }
                // The login check uses the user saved in preferences under userKey, not the
                // UserSession user.
                val user = JsonUtils.fromJson(RpApplication.sp().getString(AppConstants.userKey(), ""), HongbaoUserDTO::class.java)
                if (TextUtils.isEmpty(user?.openId)) {
                    //如果没有登录先让用户登录
                    val confirmListener = ResetSessionClickListener()
                    val cancelListener = EmptyClickListener()
                    // The dialog is built once; on later taps it is dismissed and then shown
                    // again.
                    if (loginDialog == null) {
                        loginDialog = DialogUtils.createDialog(this, "用户登录提示", "    为了更好的给您提供服务，并且记录您的个性化设置，我们需要您微信授权登录，现在去授权？", "取消", "确定", confirmListener, cancelListener, true)
                    } else {
                        loginDialog?.dismiss()
                    }
                    loginDialog?.show()
                    return
                }
                var requestParams = JSONObject()
                val has_share_code = findViewById<CheckBox>(R.id.has_share_code)
                // A checked box with an empty code stops the payment with a toast before any
                // request is sent.
                if (has_share_code.isChecked()) {
                    var proxyCode = findViewById<EditText>(R.id.proxy_code)
                    if (TextUtils.isEmpty(proxyCode.text.trim())) {
                        ToastUtil.showToast(this@PayActivity, "请填入分享码再支付")
                        return
                    } else {
                        requestParams.put("proxy_code", findViewById<EditText>(R.id.proxy_code).text.trim())
                    }
                }
                requestParams.put("moneyYuan", mPayMoneyYuan)
                requestParams.put("user_index", user?.id)
                requestParams.put("user_nick", user?.userNick)
                requestParams.put("open_id", user?.openId)
                requestParams.put("platform", 1)
                // The result arrives asynchronously in payCallBack above.
                UserModule.getInstance().payByWx(payCallBack, requestParams.toString())
            }

            R.id.pay_type_ali -> {
                /**
                支付宝支付
                 */
                var payCallBack: PKBaseCallBackListener<String>? = object : PKBaseCallBackListener<String>() {
                    override fun onOKResponse(backData: String?) {
                        if (backData != null) {
                            // payV2 blocks until the Alipay flow returns, so it runs on a new
                            // thread and the result is passed back to mHandler.
                            val payRunnable = Runnable {
                                val alipay = PayTask(this@PayActivity)
                                val result = alipay.payV2(backData, true)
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

                    // Every server error shows the same fixed toast, whatever the error code.
                    override fun onServerErrorResponse(errorCode: ErrorCode?) {
                        if (errorCode != null) {
                            ToastUtil.showToast(this@PayActivity, "当前支付宝支付拥挤，请用微信支付尝试。或者联系客服微信")
                        }
                    }
                }
                val user = JsonUtils.fromJson(RpApplication.sp().getString(AppConstants.userKey(), ""), HongbaoUserDTO::class.java)
                var requestParams = JSONObject()
                // Without an openId the Alipay branch sends nothing and shows no login prompt,
                // unlike the WeChat branch.
                if (!TextUtils.isEmpty(user?.openId)) {
                    requestParams.put("user_index", user?.id)
                    requestParams.put("user_nick", user?.userNick)
                    requestParams.put("moneyYuan", mPayMoneyYuan)
                    val has_share_code = findViewById<CheckBox>(R.id.has_share_code)
                    if (has_share_code.isChecked()) {
                        var proxyCode = findViewById<EditText>(R.id.proxy_code)
                        // Same rule as the WeChat branch: a checked box with an empty code blocks
                        // the order.
                        if (TextUtils.isEmpty(proxyCode.text.trim())) {
                            ToastUtil.showToast(this@PayActivity, "请填入分享码再支付")
                            return
                        } else {
                            requestParams.put("proxy_code", findViewById<EditText>(R.id.proxy_code).text.trim())
                        }
                    }
                    UserModule.getInstance().makeOrder(payCallBack, requestParams.toString())
                }
            }
        }
    }
}
