/*
 * Lists the agent's unfinished rewards and reports their total to the host screen only once it
 * reaches 0.10. The fragment follows the same path as the finished list: stored proxy info from
 * shared preferences, then a UserModule request keyed by openId, then an asynchronous reply. That
 * reply fills ProxyFeeDetailList and calls setUnFinishedReward on MyProxyRewardActivity. Looked-up
 * views are kept in a map that lives until onDestroyView clears it.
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

class ProxyUnFinishedRewardFragment : BaseFragment() {

    val TAG: String = ProxyUnFinishedRewardFragment::class.java.simpleName

    fun getYourProxyReward() {
        // The proxy info is kept as JSON under AppConstants.proxyInfoKey(). A missing or null
        // proxyCode skips the request entirely.
        val proxyInfo = JsonUtils.fromJson(RpApplication.sp().getString(AppConstants.proxyInfoKey(), ""), HongbaoProxyInfoDTO::class.java)
        // Only agents with a proxy code have rewards to load
        if (!TextUtils.isEmpty(proxyInfo?.proxyCode)) {
            // This request fetches the unfinished list instead of the finished one. Its reply
            // comes back on the listener below.
            UserModule.getInstance().getYourProxyUnFinishedRewardList(
                    object : PKBaseCallBackListener<List<HongbaoProxyRecordDTO>>() {
                        override fun onOKResponse(datas: List<HongbaoProxyRecordDTO>?) {
                            // An empty or null reply sends nothing to the list or to the activity.
                            if (datas != null && datas.size > 0) {
                                // a screen left before the reply has no list to fill
                                val proxyFeeDetailList = findViewById(R.id.my_proxy_list) as? ProxyFeeDetailList ?: return
                                proxyFeeDetailList.setPackets(datas)
                                // The fees are added exactly as BigDecimal values, so the
                                // threshold check below compares the real sum.
                                var totalReward = BigDecimal.ZERO
                                for (element in datas) {
                                    println("element=$element")
                                    totalReward += BigDecimal(element.rewardFee)
                                }
                                // A total under 0.10 never reaches the activity, so 0.09 leaves
                                // the shown figure unchanged, while exactly 0.10 shows as "0.1".
                                if (totalReward >= BigDecimal("0.10")) {
                                    // FLOOR truncates to two decimals, so 0.129 shows as "0.12".
                                    val df = DecimalFormat("0.##")
                                    df.roundingMode = RoundingMode.FLOOR
                                    (context as MyProxyRewardActivity).setUnFinishedReward(df.format(totalReward))
                                }
                            }
                        }

                        // An error only produces a log entry under TAG; the screen keeps its
                        // current content.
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
     * The reward request is issued here so that the context cast in the reply finds the attached
     * activity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        getYourProxyReward()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_unfinished_proxy_list
    }

    /**
     * Maps view ids to views under this fragment's root. It is created on the first lookup and
     * emptied by clearViews.
     */
    var viewCache: HashMap<Int, View?>? = null

    /**
     * On a cache miss it searches the current root view and stores the result. Before a root view
     * exists or after it is gone, it returns null without touching the cache.
     */
    override fun findViewById(id: Int): View? {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (null == view) {
            val root = getView() ?: return null
            view = root.findViewById<View>(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    override fun clearViews() {
        viewCache?.clear()
    }

    /**
     * Clearing here keeps the cache from handing out views of a destroyed hierarchy when the
     * fragment builds a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }
}
