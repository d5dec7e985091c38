/*
 * Shows the signed-in agent's finished reward records and their total. When the host activity is
 * ready, it reads the saved proxy info from shared preferences and asks UserModule for the
 * finished list. The reply fills the ProxyFeeDetailList in the layout and passes the formatted sum
 * to MyProxyRewardActivity. Views are found through a per-fragment cache, which is emptied when
 * the view hierarchy is destroyed.
 */
package com.ixmefen.hongbaotixingtools.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.ixmefen.hongbaotixingtools.R
import com.ixmefen.hongbaotixingtools.RpApplication
import com.ixmefen.hongbaotixingtools.api.callbacklistener.ErrorCode
import com.ixmefen.hongbaotixingtools.api.callbacklistener.PKBaseCallBackListener
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyInfoDTO
import com.ixmefen.hongbaotixingtools.api.dto.HongbaoProxyRecordDTO
import com.ixmefen.hongbaotixingtools.api.user.UserModule
import com.ixmefen.hongbaotixingtools.view.ProxyFeeDetailList
import com.ixmefen.hongbaotixingtools.view.activity.MyProxyRewardActivity
import com.ixmefen.hongbaotixingtools.view.fragment.base.BaseFragment

import app.constants.AppConstants

import app.helpers.JsonUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.HashMap

class ProxyFinishedRewardFragment : BaseFragment() {

    val TAG: String = ProxyFinishedRewardFragment::class.java.simpleName

    fun getYourProxyReward() {
        // With nothing saved, the default empty string is parsed. A null result leaves proxyCode
        // null, which TextUtils.isEmpty treats as empty, so no request is sent.
        val proxyInfo = JsonUtils.fromJson(RpApplication.sp().getString(AppConstants.proxyInfoKey(), ""), HongbaoProxyInfoDTO::class.java)
        // Only agents with a proxy code have rewards to load
        if (!TextUtils.isEmpty(proxyInfo?.proxyCode)) {
            // The stored openId goes with the request, and the result arrives later through this
            // listener rather than as a return value.
            UserModule.getInstance().getYourProxyFinishedRewardList(
                    object : PKBaseCallBackListener<List<HongbaoProxyRecordDTO>>() {
                        override fun onOKResponse(datas: List<HongbaoProxyRecordDTO>?) {
                            // A null or empty list leaves both the list view and the activity's
                            // total as they were.
                            if (datas != null && datas.size > 0) {
                                // a screen left before the reply has no list to fill
                                val proxyFeeDetailList = findViewById(R.id.my_proxy_list) as? ProxyFeeDetailList ?: return
                                proxyFeeDetailList.setPackets(datas)
                                // The sum starts at zero and adds each fee as a BigDecimal; for
                                // example, 1.2 and 2.256 add to 3.456 before formatting.
                                var totalReward = BigDecimal.ZERO
                                for (element in datas) {
                                    println("element=$element")
                                    totalReward += BigDecimal(element.rewardFee)
                                }
                                // FLOOR keeps at most two decimals and never rounds up, so 3.456
                                // shows as "3.45".
                                val df = DecimalFormat("0.##")
                                // The pattern also drops trailing zeros, so a total of 2.50 shows
                                // as "2.5" and 3 shows as "3".
                                df.roundingMode = RoundingMode.FLOOR
                                (context as MyProxyRewardActivity).setFinishedReward(df.format(totalReward))
                            }
                        }

                        // Server errors are only logged, and nothing on screen changes.
                        override fun onServerErrorResponse(errorCode: ErrorCode?) {
                            if (errorCode != null) {
                                Log.e(TAG, errorCode.message)
                            }
                        }
                    },
                    proxyInfo?.openId)
        }
    }

    /**
     * Loading starts here, once the host activity exists, because the reply casts context to
     * MyProxyRewardActivity to show the total.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        getYourProxyReward()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_finished_proxy_list
    }

    var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the cached view for an id if one is stored, otherwise looks it up under getView()
     * and caches it. With no root view it returns null and caches nothing, and the reply handler
     * relies on that.
     */
    override fun findViewById(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (null == view) {
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }

    override fun clearViews() {
        viewCache?.clear()
    }

    /**
     * The cached views belong to the hierarchy being torn down, so the cache is cleared and a
     * recreated view gets fresh lookups.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }
}
