package com.ixmefen.hongbaotixingtools.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.concurrent.UserSession
import app.constants.AppConstants
import app.helpers.JsonUtils
import app.helpers.ToastUtil
import com.ixmefen.hongbaotixingtools.R
import com.ixmefen.hongbaotixingtools.RpApplication
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode
import com.ixmefen.hongbaotixingtools.api.callbacklistener.PKBaseCallBackListener
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyInfoDTO
import com.ixmefen.hongbaotixingtools.api.user.UserModule
import org.json.JSONObject
import statusbar.StatusBarUtils
import statusbar.WindowUtils

//绑定代理的支付宝收款账号
class BindAliPayInfoActivity : AppCompatActivity() {
    val TAG = "BindAliPayInfoActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_ali_pay_info)
        WindowUtils.setStatusBarColor(this, 0)
        StatusBarUtils.setLightStatusBar(this)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<View>(R.id.bind_submit).setOnClickListener { bindAccount() }
    }

    private fun bindAccount() {
        val name = findViewById<EditText>(R.id.ali_name).text.toString().trim()
        val phone = findViewById<EditText>(R.id.ali_phone).text.toString().trim()
        val account = findViewById<EditText>(R.id.ali_account).text.toString().trim()
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(account)) {
            ToastUtil.showToastRes(this, R.string.bind_ali_fill_all)
            return
        }
        val openId = UserSession.getInstance().user?.openId
        if (TextUtils.isEmpty(openId)) {
            return
        }
        val callBackListener: PKBaseCallBackListener<HongbaoProxyInfoDTO> =
            object : PKBaseCallBackListener<HongbaoProxyInfoDTO>() {
                override fun onOKResponse(value: HongbaoProxyInfoDTO) {
                    RpApplication.sp().edit()
                        .putString(AppConstants.proxyInfoKey(), JsonUtils.toJson(value))
                        .commit()
                    ToastUtil.showToastRes(this@BindAliPayInfoActivity, R.string.bind_ali_success)
                    finish()
                }

                override fun onServerErrorResponse(error: ErrorCode?) {
                    if (error != null) {
                        Log.e(TAG, error.message)
                        ToastUtil.showToast(this@BindAliPayInfoActivity, error.message)
                    }
                }
            }
        val data = JSONObject()
        data.put("open_id", openId)
        data.put("proxy_name", name)
        data.put("proxy_phone", phone)
        data.put("proxy_mail_box", account)
        UserModule.getInstance().bindProxyAccountInfo(callBackListener, data.toString())
    }
}
