/*
 * The WeChat SDK's handleIntent passes WeChat Pay's reply to onResp. Only a PayResp is acted on,
 * with success, user cancellation and other errors each handled separately, and the activity
 * finishes after any reply.
 */
package com.ixmefen.hongbaotixingtools.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixmefen.hongbaotixingtools.view.activity.ReserveSuccessActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.constants.AppConstants;
import app.helpers.ToastUtil;
import app.helpers.WeChatShare;

/**
 * WeChat Pay's result: a paid order opens the success screen with the money and the share code
 * that PayActivity put in the request's extData.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WeChatShare.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // With a limit of 2, extData splits at the first separator only: the part before
                // it is the money, and the rest, further separators included, is the share code.
                String[] extData = ((PayResp) resp).extData.split(AppConstants.extDataSeparator(), 2);
                Intent intent = new Intent(this, ReserveSuccessActivity.class);
                intent.putExtra(AppConstants.payMoneyExtraKey(), extData[0]);
                // extData with no separator gives a single part, so the success screen gets the
                // money but no share code.
                if (extData.length > 1) {
                    intent.putExtra(AppConstants.proxyCodeExtraKey(), extData[1]);
                }
                startActivity(intent);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.showToast(this, "支付已取消");
            } else {
                ToastUtil.showToast(this, "支付失败，请稍后再试~");
            }
        }
        // Replies of other types reach this line as well and do nothing else.
        finish();
    }
}
