/*
 * Settings screen in which toggle views show persisted flags. A tap asks ConfigHelper's updater
 * for a change, and a ConfigChangeListener registered with ConfigHelper writes each reported
 * change back into the views. onCreate runs initListener before initData: the first wires the
 * handlers and registers the listener, and the second loads the stored state and creates the
 * VipNotifyDialog and the five TagEditDialogs those handlers show. Many toggles are gated by
 * UserSession membership and a daily free quota from HongbaoConfigHolder. Each of five keyword
 * lists combines an in-memory Tag list, an LruCache, an add dialog and a TagView, and the
 * TagView's contents are what gets saved. onDestroy drops the EventBus and listener registrations.
 */
package com.ixmefen.hongbaotixingtools.view.activity

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.LruCache
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.cunoraz.tagview.Tag
import com.cunoraz.tagview.TagView
import com.ixmefen.hongbaotixingtools.R
import com.ixmefen.hongbaotixingtools.RpApplication
import ad.AdSdk
import ad.HongBaoBannerADView
import com.ixmefen.hongbaotixingtools.api.dto.ProxyConfigDTO
import com.ixmefen.hongbaotixingtools.data.sp.ConfigChangeListener
import com.ixmefen.hongbaotixingtools.data.sp.ConfigHelper
import com.ixmefen.hongbaotixingtools.data.sp.LocalizationHelper
import com.ixmefen.hongbaotixingtools.event.DayLimitTimeEvent
import com.ixmefen.hongbaotixingtools.event.SoundChangeEvent
import com.ixmefen.hongbaotixingtools.sound.SoundPlayerForVoice
import com.ixmefen.hongbaotixingtools.view.dialog.DialogUtils
import com.ixmefen.hongbaotixingtools.view.dialog.TagEditDialog
import com.ixmefen.hongbaotixingtools.view.dialog.VipNotifyDialog

import app.concurrent.HongbaoConfigHolder
import app.concurrent.UserSession
import app.concurrent.VipConfigHolder
import app.helpers.DateUtils
import app.helpers.DisplayUtil
import app.helpers.JsonUtils
import helpers.NotificationPermission
import app.helpers.ShareIconProvider
import app.helpers.ToastUtil

import app.constants.AppConstants
import statusbar.StatusBarUtils
import statusbar.WindowUtils

import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnInvokeView
import permission.FloatWindowPermission
import floatmenu.AutoOpenAcceptMoneyFloatClickListener
import floatmenu.AutoOpenPacketFloatClickListener
import floatmenu.CloneQQFloatClickListener
import floatmenu.CloneWeChatFloatClickListener
import floatmenu.NotifyFloatClickListener
import floatmenu.ShockFloatClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The type Setting activity.
 */
class SettingActivity : AppCompatActivity() {

    /**
     * Get m hong bao banner a d view 2 hong bao banner a d view.
     *
     * @return the hong bao banner a d view
     */
    /**
     * Sets m hong bao banner a d view 2.
     *
     * @param mHongBaoBannerADView2 the m hong bao banner a d view 2
     */
    // banner广告
    var mHongBaoBannerADView2: HongBaoBannerADView? = null

    /**
     * Plays a preview of a voice when the user picks one in the dialog built by createVoiceDialog.
     */
    private val mSoundPlayer = SoundPlayerForVoice()
    /**
     * Tags for the packet keyword filter. The list is filled once in initData from
     * LocalizationHelper and then kept in step with the packetContainer TagView by the add dialog
     * and the delete listener. onSupportFilterPacket re-adds the whole list to the view each time
     * the filter is turned on.
     */
    private val currentFilterPacket = mutableListOf<Tag>()
    /**
     * Maps tag text to a Tag object so the same text reuses one styled instance. The LruCache
     * holds at most 50 entries, so the 51st distinct text evicts the least recently used one, and
     * a later lookup of that text builds a new Tag.
     */
    private val tagPacketCache = LruCache<String, Tag>(50)
    /**
     * Same list-plus-cache pair for conversations excluded from grabbing. It is mutually exclusive
     * with the only-accept list below through the click handlers in initListener.
     */
    private val currentFilterConversation = mutableListOf<Tag>()
    private val tagConversationCache = LruCache<String, Tag>(50)
    /**
     * Tags for the only-accept conversation list. The pattern matches the list above and is
     * switched through supportOnlyAcceptConversation.
     */
    private val currentOnlyAcceptConversation = mutableListOf<Tag>()
    private val tagOnlyAcceptConversationCache = LruCache<String, Tag>(50)

    /**
     * Auto-reply texts, shown in autoReplySettingTagsContainer and persisted by saveAutoReplyTag.
     */
    private val currentFilterAutoReply = mutableListOf<Tag>()
    private val tagAutoReplyCache = LruCache<String, Tag>(50)

    /**
     * Names for the no-person-pick list, persisted through updateOnlyPickPerson by
     * saveNoPersonPickTags.
     */
    private val currentFilterNoPersonPick = mutableListOf<Tag>()
    private val tagNoPersonPickCache = LruCache<String, Tag>(50)


    /**
     * Gets m proxy config dto.
     *
     * @return the m proxy config dto
     */
    /**
     * Sets m proxy config dto.
     *
     * @param mProxyConfigDTO the m proxy config dto
     */
    // 是否支持广告代理
    var mProxyConfigDTO: ProxyConfigDTO? = null
    /**
     * Holds the confirmation dialog for logout or account deletion. onClick replaces it on each
     * such tap, so only the latest one is referenced.
     */
    private var dialog: Dialog? = null
    /**
     * Created in initData. The gated toggles show it whenever a non-member may not turn a feature
     * on. The safe call means a tap that arrives before initData would show nothing.
     */
    private var mVipNotifyDialog: VipNotifyDialog? = null
    /**
     * Built lazily on the first DayLimitTimeEvent and reused afterwards, so its message keeps the
     * free count that was current when it was built.
     */
    private var freeTimeNullDialog: Dialog? = null
    /**
     * These five dialogs are assigned in initData, but initListener's commit buttons call show()
     * on them. This works only because clicks arrive after onCreate has finished both methods;
     * reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var conversationFilterAddDialog: TagEditDialog
    private lateinit var conversationOnlyAcceptFilterAddDialog: TagEditDialog
    private lateinit var packetFilterAddDialog: TagEditDialog
    private lateinit var autoReplyFilterAddDialog: TagEditDialog
    private lateinit var noPersonPickAddDialog: TagEditDialog

    /**
     * Last text typed in delayNum, kept as a string and parsed as a float in the watcher.
     * initDelayState also sets it from the stored value.
     */
    private var currentDelayTimeSeconds: String = "0"
    /**
     * Last text typed in autoReplyDelayTime, parsed as an integer in that field's watcher.
     */
    private var currentReplayDelayTimeSeconds: String = "0"
    /**
     * Raw resource of the chosen notification voice. The voice dialog overwrites it before playing
     * the sound and saving it under voiceResIdKey.
     */
    private var voiceResId = R.raw.redpackey_sound

    /**
     * Writer obtained from ConfigHelper. Changes sent through it reach configChangeListener, which
     * is what updates the toggle views.
     */
    private val configUpdate = ConfigHelper.getUpdater()

    /**
     * Assigned in initListener and removed in onDestroy, so onDestroy depends on initListener
     * having run.
     */
    private lateinit var configChangeListener: ConfigChangeListener

    /**
     * Built on the first tap of changeVoice and then reused. Its preselected radio button reflects
     * the voiceName label only at build time.
     */
    private var voiceDialog: Dialog? = null
    /**
     * Parent job of uiScope. clearStore launches its cleanup coroutine under it on the main
     * thread.
     */
    private val viewModelJob = Job()

    private val uiScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Gets voice res id.
     *
     * @return the voice res id
     */
    fun getVoiceResId(): Int {
        return voiceResId
    }

    /**
     * Sets voice res id.
     *
     * @param voiceResId the voice res id
     */
    fun setVoiceResId(voiceResId: Int) {
        // Called from the voice dialog's check listener before the same value is read back for
        // playback, persistence and the SoundChangeEvent.
        this.voiceResId = voiceResId
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before anything else here, because every later step looks up
        // views with findViewById.
        setContentView(R.layout.activity_setting)
        WindowUtils.setStatusBarColor(this, Color.TRANSPARENT)
        StatusBarUtils.setLightStatusBar(this)
        // Registers for EventBus so onDayLimitEvent receives DayLimitTimeEvent. The matching
        // unregister happens in onDestroy.
        EventBus.getDefault().register(this)
        // Handlers are wired first. initData then sets the initial selected states and creates the
        // dialogs those handlers open.
        initListener()
        initData()
        // Fills the membership banner texts from UserSession. This runs only once per creation, so
        // a change in membership shows only on a new instance.
        showVIPInfo()
        checkNotificationPermission()
        // Users with an active paid membership get no banner, and onDestroy's destroy call is then
        // a no-op because the field stays null.
        if (!UserSession.getInstance().isPaidActive) {
            val adNative = AdSdk.getInstance().createAdNative(this)
            mHongBaoBannerADView2 = HongBaoBannerADView(this, adNative, findViewById<FrameLayout>(R.id.express_container2))
            // The height is the width scaled by 100/640 with integer division. For example, a
            // width of 320 gives 320 * 100 / 640 = 50, and 330 gives 33000 / 640 = 51.
            mHongBaoBannerADView2?.loadAd("YOUR_BANNER_CODE_ID", DisplayUtil.getContentWidthDp(20), DisplayUtil.getContentWidthDp(20) * 100 / 640)
        }
    }

    /**
     * If NotificationPermission.check fails, asks the user to grant notification access. The
     * positive button calls NotificationPermission.request, and the negative one does nothing.
     * This runs on every onCreate until access is granted.
     */
    private fun checkNotificationPermission() {
        if (!NotificationPermission.check(this)) {
            AlertDialog.Builder(this)
                    .setMessage("     【重要】请同意通知权限，以便于不在微信界面的时候的时候也可以抢红包。找到\"抢红包助手\"并打开通知使用权限，去开启授权？")
                    .setPositiveButton("去开启")
                    { _, _ -> NotificationPermission.request(this@SettingActivity) }
                    .setNegativeButton("取消", NoOpDialogActionListener)
                    .show()
        }
    }

    /**
     * Has two halves. The first defines how reported config changes repaint the toggles and their
     * detail rows. The second attaches click, delete and text listeners that request those changes
     * or persist values directly.
     */
    private fun initListener() {
        // Each callback sets the matching toggle's selected state, and most also show or hide a
        // detail container. The views therefore follow the store, not the tap.
        configChangeListener = object : ConfigChangeListener {
            override fun onSoundOpenAction(open: Boolean) {

                findViewById<View>(R.id.soundOpenAction).isSelected = open
                // The voice picker row exists only while sound notification is on, so turning
                // sound off also hides the way to change the voice.
                findViewById<RelativeLayout>(R.id.changeVoice).visibility = if (open) {
                    VISIBLE
                } else {
                    GONE
                }
            }

            override fun onSupportFloat(open: Boolean) {
                findViewById<View>(R.id.floatAction).isSelected = open
            }


            override fun onShockOpenAction(open: Boolean) {
                findViewById<View>(R.id.shockOpenAction).isSelected = open
            }

            override fun supportCloseWhenNotPickActionAction(open: Boolean) {
                // The explanatory container below this toggle is visible exactly when the toggle
                // is on. The same rule is applied once at startup in initData.
                findViewById<TextView>(R.id.supportCloseWhenNotPickContainer).visibility = if (open) {
                    VISIBLE
                } else {
                    GONE
                }
                findViewById<View>(R.id.supportCloseWhenNotPickAction).isSelected = open
            }

            override fun supportHoldOnDetailAction(open: Boolean) {
                findViewById<View>(R.id.holdOnDetailAction).isSelected = open

            }

            override fun supportBackToHomeAction(open: Boolean) {
                findViewById<View>(R.id.backToHomeAction).isSelected = open
            }


            override fun onSupportNotification(open: Boolean) {

                findViewById<TextView>(R.id.notifyDesc).visibility = if (open) {
                    VISIBLE
                } else {
                    GONE
                }
                findViewById<View>(R.id.notificationAction).isSelected = open
            }

            override fun onSupportScreenPacket(open: Boolean) {
                findViewById<TextView>(R.id.screenOnOffContainer).visibility = if (open) {
                    VISIBLE
                } else {
                    GONE
                }
                findViewById<View>(R.id.screenOnOffAction).isSelected = open
            }

            override fun onSupportQQPacket(open: Boolean) {
                findViewById<TextView>(R.id.supportQQPacketContainer).visibility = if (open) {
                    VISIBLE
                } else {
                    GONE
                }
                findViewById<View>(R.id.supportQQPacketAction).isSelected = open
            }

            override fun onSupportAutoOpenRedEnvelops(open: Boolean) {
                findViewById<View>(R.id.autoOpenRedEnvelopsAction).isSelected = open
            }

            override fun onSupportGetSelfPacket(open: Boolean) {
                findViewById<View>(R.id.getSelfPacketAction).isSelected = open
            }

            override fun onSupportFilterConversation(open: Boolean) {
                findViewById<RelativeLayout>(R.id.filerConversationContainer).visibility = if (open) {
                    VISIBLE
                } else {
                    GONE
                }
                if (open) {
                    // post queues the refill after this callback, once the container has been
                    // switched to VISIBLE. Refilling from currentFilterConversation on every
                    // enable also restores tags that were added while the list was hidden.
                    findViewById<RelativeLayout>(R.id.filerConversationContainer).post {
                        // Shows the whole list on every enable, clearing the view first.
                        findViewById<TagView>(R.id.conversationContainer).removeAll()
                        findViewById<TagView>(R.id.conversationContainer).addTags(currentFilterConversation)
                    }
                }
                findViewById<View>(R.id.filterConversationAction).isSelected = open
            }

            override fun supportOnlyAcceptConversationTag(open: Boolean) {

                findViewById<RelativeLayout>(R.id.filerOnlyAcceptConversationContainer).visibility = if (open) {
                    VISIBLE
                } else {
                    GONE
                }
                if (open) {
                    // Same refill pattern as the conversation filter, using
                    // currentOnlyAcceptConversation.
                    findViewById<RelativeLayout>(R.id.filerOnlyAcceptConversationContainer).post {
                        findViewById<TagView>(R.id.conversationOnlyAcceptContainer).removeAll()
                        findViewById<TagView>(R.id.conversationOnlyAcceptContainer).addTags(currentOnlyAcceptConversation)
                    }
                }
                findViewById<View>(R.id.filterOnlyAcceptConversationAction).isSelected = open
            }

            override fun onSupportAutoReplySetting(open: Boolean) {
                findViewById<RelativeLayout>(R.id.autoReplySettingContainer).visibility = if (open) {
                    VISIBLE
                } else {
                    GONE
                }
                if (open) {
                    // Same refill pattern for the auto-reply texts.
                    findViewById<RelativeLayout>(R.id.autoReplySettingContainer).post {
                        findViewById<TagView>(R.id.autoReplySettingTagsContainer).removeAll()
                        findViewById<TagView>(R.id.autoReplySettingTagsContainer).addTags(currentFilterAutoReply)
                    }
                }
                findViewById<View>(R.id.autoReplySettingAction).isSelected = open
            }

            override fun onSupportEmoticonPacket(open: Boolean) {
                findViewById<TextView>(R.id.emoticonOnOffContainer).visibility = if (open) {
                    VISIBLE
                } else {
                    GONE
                }
                findViewById<View>(R.id.emoticonOnOffAction).isSelected = open
            }

            override fun onNoPersonPickSetting(open: Boolean) {
                findViewById<RelativeLayout>(R.id.noPersonPickContainer).visibility = if (open) {
                    VISIBLE
                } else {
                    GONE
                }
                if (open) {
                    // Same refill pattern for the no-person-pick names.
                    findViewById<RelativeLayout>(R.id.noPersonPickContainer).post {
                        findViewById<TagView>(R.id.noPersonPickTagsContainer).removeAll()
                        findViewById<TagView>(R.id.noPersonPickTagsContainer).addTags(currentFilterNoPersonPick)
                    }
                }
                findViewById<View>(R.id.filterNoPersonPickAction).isSelected = open
            }

            override fun supportUnOpenHanZiPacket(open: Boolean) {
                findViewById<RelativeLayout>(R.id.filerBuQiangHanZiPacketContainer).visibility = if (open) {
                    VISIBLE
                } else {
                    GONE
                }
                findViewById<View>(R.id.unOpenHanZiPacket).isSelected = open
            }

            override fun onSupportFilterPacket(open: Boolean) {
                findViewById<RelativeLayout>(R.id.filerPacketContainer).visibility = if (open) {
                    VISIBLE
                } else {
                    GONE
                }
                if (open) {
                    // Same refill pattern for the packet keywords.
                    findViewById<RelativeLayout>(R.id.filerPacketContainer).post {
                        findViewById<TagView>(R.id.packetContainer).removeAll()
                        findViewById<TagView>(R.id.packetContainer).addTags(currentFilterPacket)
                    }
                }

                findViewById<View>(R.id.filterPacketAction).isSelected = open
            }
        }
        ConfigHelper.addListener(configChangeListener)
        // The back control only finishes the activity. Settings are already persisted as each
        // change is made.
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<View>(R.id.soundOpenAction).setOnClickListener {
            // Requests the opposite of the current state and leaves the view alone, because
            // onSoundOpenAction repaints it once the updater reports the change.
            configUpdate.supportSoundNotify(!it.isSelected)
        }
        findViewById<RelativeLayout>(R.id.changeVoice).setOnClickListener {
            // The voice dialog is created once and reused. Later taps only show it again.
            if (voiceDialog == null) {
                voiceDialog = createVoiceDialog()
            }
            voiceDialog!!.show()
        }
        findViewById<View>(R.id.shockOpenAction).setOnClickListener {
            configUpdate.supportShockNotify(!it.isSelected)
        }

        findViewById<FrameLayout>(R.id.dingTalkQiWei).setOnClickListener {
            // Opens the separate WeWorkDIngTalkActivity screen and changes no setting here.
            startActivity(Intent(this@SettingActivity, WeWorkDIngTalkActivity::class.java))
        }
        findViewById<View>(R.id.notificationAction).setOnClickListener {
            // Turning the feature off is always allowed and skips the membership checks.
            if (findViewById<View>(R.id.notificationAction).isSelected) {
                configUpdate.supportNotification(false)
                return@setOnClickListener
            }
            // Rule for turning it on. If the config exists and its noVipDayFreeNumber, parsed with
            // Integer.valueOf, is at least freeFeatureThreshold, non-members need dayLimit.times
            // above 0. Otherwise only active members may enable it. For example, a free number at
            // or above the threshold with times 2 enables it, while times 0 shows the VIP dialog.
            val pushConfig = HongbaoConfigHolder.getInstance().config
            if (pushConfig != null) {
                if (Integer.valueOf(pushConfig.noVipDayFreeNumber) >= AppConstants.freeFeatureThreshold()) {
                    if (!UserSession.getInstance().isActive && UserSession.getInstance().dayLimit.times <= 0) {
                        mVipNotifyDialog?.show()
                    } else {
                        configUpdate.supportNotification(true)
                    }
                    return@setOnClickListener
                }
            }
            // Reached when there is no config or the free number is below the threshold. Only an
            // active membership enables the feature here.
            if (UserSession.getInstance().isActive) {
                configUpdate.supportNotification(true)
            } else {
                mVipNotifyDialog?.show()
            }
        }
        // Same gate as notificationAction: turning it off is free, and turning it on needs
        // membership or remaining free uses.
        findViewById<View>(R.id.screenOnOffAction).setOnClickListener {
            if (findViewById<View>(R.id.screenOnOffAction).isSelected) {
                configUpdate.supportScreenPacket(false)
                return@setOnClickListener
            }
            val pushConfig = HongbaoConfigHolder.getInstance().config
            if (pushConfig != null) {
                if (Integer.valueOf(pushConfig.noVipDayFreeNumber) >= AppConstants.freeFeatureThreshold()) {
                    if (!UserSession.getInstance().isActive && UserSession.getInstance().dayLimit.times <= 0) {
                        mVipNotifyDialog?.show()
                    } else {
                        configUpdate.supportScreenPacket(true)
                    }
                    return@setOnClickListener
                }
            }
            if (UserSession.getInstance().isActive) {
                configUpdate.supportScreenPacket(true)
            } else {
                mVipNotifyDialog?.show()
            }
        }
        // Same gate as notificationAction, applied to the emoticon packet option.
        findViewById<View>(R.id.emoticonOnOffAction).setOnClickListener {
            if (findViewById<View>(R.id.emoticonOnOffAction).isSelected) {
                configUpdate.supportEmoticonPacket(false)
                return@setOnClickListener
            }
            val pushConfig = HongbaoConfigHolder.getInstance().config
            if (pushConfig != null) {
                if (Integer.valueOf(pushConfig.noVipDayFreeNumber) >= AppConstants.freeFeatureThreshold()) {
                    if (!UserSession.getInstance().isActive && UserSession.getInstance().dayLimit.times <= 0) {
                        mVipNotifyDialog?.show()
                    } else {
                        configUpdate.supportEmoticonPacket(true)
                    }
                    return@setOnClickListener
                }
            }
            if (UserSession.getInstance().isActive) {
                configUpdate.supportEmoticonPacket(true)
            } else {
                mVipNotifyDialog?.show()
            }
        }
        findViewById<View>(R.id.supportCloseWhenNotPickAction).setOnClickListener {
            // Not gated. It simply requests the inverted state.
            configUpdate.supportCloseWhenNotPick(!it.isSelected)
        }
        findViewById<View>(R.id.supportQQPacketAction).setOnClickListener {
            configUpdate.supportQQPacket(!it.isSelected)
        }
        findViewById<View>(R.id.floatAction).setOnClickListener {
            // The floating window is found by the float_tag string, the same tag showAppFloat
            // registers. An existing window is dismissed; otherwise the permission check runs
            // before showing a new one.
            if (EasyFloat.getAppFloatView(getString(R.string.float_tag)) != null) {
                EasyFloat.dismissAppFloat(getString(R.string.float_tag))
            } else {
                checkFloatPermission()
            }
        }
        findViewById<View>(R.id.autoOpenRedEnvelopsAction).setOnClickListener {
            // Not gated: flips the auto-open option through the updater.
            configUpdate.supportAutoOpenEnvelops(!it.isSelected)
        }
        findViewById<View>(R.id.getSelfPacketAction).setOnClickListener {
            configUpdate.supportGetSelfPacket(!it.isSelected)
        }
        findViewById<View>(R.id.backToHomeAction).setOnClickListener {
            // Back-to-home and hold-on-detail cannot both be on. The check below reads the view
            // after the update call, so it sees the new value only when the listener callback has
            // already run.
            configUpdate.supportBackToHomeAction(!it.isSelected)
            // 两者是对立冲突的功能
            if (it.isSelected) {
                configUpdate.supportHoldOnDetailAction(false)
            }
        }

        findViewById<View>(R.id.holdOnDetailAction).setOnClickListener {
            // Turning hold-on-detail off is free. Turning it on follows the same gate as
            // notificationAction, and every allowed path also switches back-to-home off.
            if (findViewById<View>(R.id.holdOnDetailAction).isSelected) {
                configUpdate.supportHoldOnDetailAction(false)
                return@setOnClickListener
            }
            val pushConfig = HongbaoConfigHolder.getInstance().config
            if (pushConfig != null) {
                if (Integer.valueOf(pushConfig.noVipDayFreeNumber) >= AppConstants.freeFeatureThreshold()) {
                    if (!UserSession.getInstance().isActive && UserSession.getInstance().dayLimit.times <= 0) {
                        mVipNotifyDialog?.show()
                    } else {
                        // 两者是对立冲突的功能
                        configUpdate.supportHoldOnDetailAction(true)
                        configUpdate.supportBackToHomeAction(false)
                    }
                    return@setOnClickListener
                }
            }
            if (UserSession.getInstance().isActive) {
                // 两者是对立冲突的功能
                configUpdate.supportHoldOnDetailAction(true)
                configUpdate.supportBackToHomeAction(false)

            } else {
                mVipNotifyDialog?.show()
            }


        }
        findViewById<View>(R.id.unOpenHanZiPacket).setOnClickListener {
            // Same gate as notificationAction, for the unOpenHanZiPacket option.
            if (findViewById<View>(R.id.unOpenHanZiPacket).isSelected) {
                configUpdate.supportUnOpenHanZiPacket(false)
                return@setOnClickListener
            }
            val pushConfig = HongbaoConfigHolder.getInstance().config
            if (pushConfig != null) {
                if (Integer.valueOf(pushConfig.noVipDayFreeNumber) >= AppConstants.freeFeatureThreshold()) {
                    if (!UserSession.getInstance().isActive && UserSession.getInstance().dayLimit.times <= 0) {
                        mVipNotifyDialog?.show()
                    } else {
                        configUpdate.supportUnOpenHanZiPacket(true)
                    }
                    return@setOnClickListener
                }
            }
            if (UserSession.getInstance().isActive) {
                configUpdate.supportUnOpenHanZiPacket(true)
            } else {
                mVipNotifyDialog?.show()
            }
        }

        findViewById<View>(R.id.filterAddATWhenReplay).setOnClickListener {
            // This toggle flips its own view and writes LocalizationHelper directly, without the
            // updater or a gate. No ConfigChangeListener callback repaints it.
            findViewById<View>(R.id.filterAddATWhenReplay).isSelected = !findViewById<View>(R.id.filterAddATWhenReplay).isSelected
            LocalizationHelper.supportUnOpenAddATWhenReplay(findViewById<View>(R.id.filterAddATWhenReplay).isSelected)
        }

        // -----------------------------------------反选打开的列表 ---------------------------------------------------------------------------------
        findViewById<View>(R.id.filterConversationAction).setOnClickListener {
            // List toggles use a looser gate. When blocked, a selected toggle can still be turned
            // off, and an unselected one shows the VIP dialog. When allowed, the toggle flips; if
            // it ends up selected, the only-accept list is switched off, because the two lists are
            // mutually exclusive.
            val pushConfig = HongbaoConfigHolder.getInstance().config
            if (pushConfig != null) {
                if (Integer.valueOf(pushConfig.noVipDayFreeNumber) >= AppConstants.freeFeatureThreshold()) {
                    if (!UserSession.getInstance().isActive && UserSession.getInstance().dayLimit.times <= 0) {
                        // Non-member with no free uses left: this lets the user leave the feature
                        // but not enter it.
                        if (findViewById<View>(R.id.filterConversationAction).isSelected) {
                            configUpdate.supportFilterConversation(false)
                        } else {
                            mVipNotifyDialog?.show()
                        }
                    } else {
                        configUpdate.supportFilterConversation(!findViewById<View>(R.id.filterConversationAction).isSelected)
                        // 两者是对立冲突的功能
                        if (findViewById<View>(R.id.filterConversationAction).isSelected) {
                            configUpdate.supportOnlyAcceptConversation(false)
                        }
                    }
                    return@setOnClickListener
                }
            }
            // No config, or a free number below the threshold: members flip freely, and
            // non-members can only switch the filter off.
            if (UserSession.getInstance().isActive) {
                configUpdate.supportFilterConversation(!findViewById<View>(R.id.filterConversationAction).isSelected)
                // 两者是对立冲突的功能
                if (findViewById<View>(R.id.filterConversationAction).isSelected) {
                    configUpdate.supportOnlyAcceptConversation(false)
                }
            } else {
                if (findViewById<View>(R.id.filterConversationAction).isSelected) {
                    configUpdate.supportFilterConversation(false)
                } else {
                    mVipNotifyDialog?.show()
                }
            }
        }

        findViewById<View>(R.id.filterOnlyAcceptConversationAction).setOnClickListener {
            // Mirror of the conversation filter handler. Enabling only-accept switches the
            // conversation filter off under the same gate.
            val pushConfig = HongbaoConfigHolder.getInstance().config
            if (pushConfig != null) {
                if (Integer.valueOf(pushConfig.noVipDayFreeNumber) >= AppConstants.freeFeatureThreshold()) {
                    if (!UserSession.getInstance().isActive && UserSession.getInstance().dayLimit.times <= 0) {
                        if (findViewById<View>(R.id.filterOnlyAcceptConversationAction).isSelected) {
                            configUpdate.supportOnlyAcceptConversation(false)
                        } else {
                            mVipNotifyDialog?.show()
                        }
                    } else {
                        configUpdate.supportOnlyAcceptConversation(!findViewById<View>(R.id.filterOnlyAcceptConversationAction).isSelected)
                        // 两者是对立冲突的功能
                        if (findViewById<View>(R.id.filterOnlyAcceptConversationAction).isSelected) {
                            configUpdate.supportFilterConversation(false)
                        }
                    }
                    return@setOnClickListener
                }
            }
            if (UserSession.getInstance().isActive) {
                configUpdate.supportOnlyAcceptConversation(!findViewById<View>(R.id.filterOnlyAcceptConversationAction).isSelected)
                // 两者是对立冲突的功能
                if (findViewById<View>(R.id.filterOnlyAcceptConversationAction).isSelected) {
                    configUpdate.supportFilterConversation(false)
                }
            } else {
                if (findViewById<View>(R.id.filterOnlyAcceptConversationAction).isSelected) {
                    configUpdate.supportOnlyAcceptConversation(false)
                } else {
                    mVipNotifyDialog?.show()
                }
            }
        }

        findViewById<TextView>(R.id.autoReplySettingCommit).setOnClickListener {
            // Opens the add dialog created in initData. Its confirm listener adds the tag to the
            // view and list and then saves.
            autoReplyFilterAddDialog.show()
        }

        findViewById<TagView>(R.id.autoReplySettingTagsContainer).setOnTagDeleteListener(object : TagView.OnTagDeleteListener {
            // Removes the tag from the view by position and from the in-memory list.
            // saveAutoReplyTag then rebuilds the stored list from what the TagView still shows.
            override fun onTagDeleted(view: TagView, tag: Tag?, position: Int) {
                findViewById<TagView>(R.id.autoReplySettingTagsContainer).remove(position)
                currentFilterAutoReply.remove(tag)
                val tags = LocalizationHelper.getAutoReplyTagsTag()
                tags.remove(tag?.text)
                saveAutoReplyTag()
            }
        })

        findViewById<TextView>(R.id.noPersonPickCommit).setOnClickListener {
            noPersonPickAddDialog.show()
        }

        findViewById<TagView>(R.id.noPersonPickTagsContainer).setOnTagDeleteListener(object : TagView.OnTagDeleteListener {
            // Same delete sequence for the no-person-pick names, saved through
            // saveNoPersonPickTags.
            override fun onTagDeleted(view: TagView, tag: Tag?, position: Int) {
                findViewById<TagView>(R.id.noPersonPickTagsContainer).remove(position)
                currentFilterNoPersonPick.remove(tag)
                val tags = LocalizationHelper.getNoPersonPickTag()
                tags.remove(tag?.text)
                saveNoPersonPickTags()
            }
        })


        findViewById<TextView>(R.id.packetCommit).setOnClickListener {
            // Opens the keyword add dialog for the packet filter.
            packetFilterAddDialog.show()
        }
        findViewById<TagView>(R.id.packetContainer).setOnTagDeleteListener(object : TagView.OnTagDeleteListener {
            // Same delete sequence for packet keywords. The saved list is taken from the
            // packetContainer view afterwards.
            override fun onTagDeleted(view: TagView, tag: Tag?, position: Int) {
                findViewById<TagView>(R.id.packetContainer).remove(position)
                currentFilterPacket.remove(tag)
                val tags = LocalizationHelper.getFilterPacketTag()
                tags.remove(tag?.text)
                saveFilterPacketTag()
            }
        })
        findViewById<TextView>(R.id.conversationCommit).setOnClickListener {
            // Opens the add dialog for conversations to exclude.
            conversationFilterAddDialog.show()
        }
        findViewById<TagView>(R.id.conversationContainer).setOnTagDeleteListener(object : TagView.OnTagDeleteListener {
            // Same delete sequence for excluded conversations, persisted by
            // saveFilterConversation.
            override fun onTagDeleted(view: TagView, tag: Tag?, position: Int) {
                findViewById<TagView>(R.id.conversationContainer).remove(position)
                currentFilterConversation.remove(tag)
                val tags = LocalizationHelper.getFilterConversationTag()
                tags.remove(tag?.text)
                saveFilterConversation()
            }
        })

        findViewById<TextView>(R.id.conversationAcceptCommit).setOnClickListener {
            // Opens the add dialog for the only-accept conversation list.
            conversationOnlyAcceptFilterAddDialog.show()
        }
        findViewById<TagView>(R.id.conversationOnlyAcceptContainer).setOnTagDeleteListener(object : TagView.OnTagDeleteListener {
            // Same delete sequence for only-accept conversations, persisted by
            // saveOnlyAcceptConversation.
            override fun onTagDeleted(view: TagView, tag: Tag?, position: Int) {
                findViewById<TagView>(R.id.conversationOnlyAcceptContainer).remove(position)
                currentOnlyAcceptConversation.remove(tag)
                val tags = LocalizationHelper.getOnlyAcceptConversationTag()
                tags.remove(tag?.text)
                saveOnlyAcceptConversation()
            }
        })

        findViewById<View>(R.id.autoReplySettingAction).setOnClickListener {
            // Uses the looser list-toggle gate from filterConversationAction, without a mutually
            // exclusive partner.
            val pushConfig = HongbaoConfigHolder.getInstance().config
            if (pushConfig != null) {
                if (Integer.valueOf(pushConfig.noVipDayFreeNumber) >= AppConstants.freeFeatureThreshold()) {
                    if (!UserSession.getInstance().isActive && UserSession.getInstance().dayLimit.times <= 0) {
                        if (findViewById<View>(R.id.autoReplySettingAction).isSelected) {
                            configUpdate.supportAutoReplySetting(false)
                        } else {
                            mVipNotifyDialog?.show()
                        }
                    } else {
                        configUpdate.supportAutoReplySetting(!findViewById<View>(R.id.autoReplySettingAction).isSelected)
                    }
                    return@setOnClickListener
                }
            }
            if (UserSession.getInstance().isActive) {
                configUpdate.supportAutoReplySetting(!findViewById<View>(R.id.autoReplySettingAction).isSelected)
            } else {
                if (findViewById<View>(R.id.autoReplySettingAction).isSelected) {
                    configUpdate.supportAutoReplySetting(false)
                } else {
                    mVipNotifyDialog?.show()
                }
            }
        }

        findViewById<View>(R.id.filterNoPersonPickAction).setOnClickListener {
            // Same looser gate for the no-person-pick option.
            val pushConfig = HongbaoConfigHolder.getInstance().config
            if (pushConfig != null) {
                if (Integer.valueOf(pushConfig.noVipDayFreeNumber) >= AppConstants.freeFeatureThreshold()) {
                    if (!UserSession.getInstance().isActive && UserSession.getInstance().dayLimit.times <= 0) {
                        if (findViewById<View>(R.id.filterNoPersonPickAction).isSelected) {
                            configUpdate.supportNoPersonPickSetting(false)
                        } else {
                            mVipNotifyDialog?.show()
                        }
                    } else {
                        configUpdate.supportNoPersonPickSetting(!findViewById<View>(R.id.filterNoPersonPickAction).isSelected)
                    }
                    return@setOnClickListener
                }
            }
            if (UserSession.getInstance().isActive) {
                configUpdate.supportNoPersonPickSetting(!findViewById<View>(R.id.filterNoPersonPickAction).isSelected)
            } else {
                if (findViewById<View>(R.id.filterNoPersonPickAction).isSelected) {
                    configUpdate.supportNoPersonPickSetting(false)
                } else {
                    mVipNotifyDialog?.show()
                }
            }

        }

        findViewById<View>(R.id.filterPacketAction).setOnClickListener {
            // Same looser gate for the packet keyword filter.
            val pushConfig = HongbaoConfigHolder.getInstance().config
            if (pushConfig != null) {
                if (Integer.valueOf(pushConfig.noVipDayFreeNumber) >= AppConstants.freeFeatureThreshold()) {
                    if (!UserSession.getInstance().isActive && UserSession.getInstance().dayLimit.times <= 0) {
                        if (findViewById<View>(R.id.filterPacketAction).isSelected) {
                            configUpdate.supportFilterPacket(false)
                        } else {
                            mVipNotifyDialog?.show()
                        }
                    } else {
                        configUpdate.supportFilterPacket(!findViewById<View>(R.id.filterPacketAction).isSelected)
                    }
                    return@setOnClickListener
                }
            }
            if (UserSession.getInstance().isActive) {
                configUpdate.supportFilterPacket(!findViewById<View>(R.id.filterPacketAction).isSelected)
            } else {
                if (findViewById<View>(R.id.filterPacketAction).isSelected) {
                    configUpdate.supportFilterPacket(false)
                } else {
                    mVipNotifyDialog?.show()
                }
            }

        }
        findViewById<TextView>(R.id.delayNone).setOnClickListener {
            // Each delay mode button stores the mode and then repaints the three buttons and the
            // delay input through initDelayState.
            LocalizationHelper.setDelayModel(AppConstants.delayModelNone())
            initDelayState(AppConstants.delayModelNone())
        }
        findViewById<TextView>(R.id.delayRandom).setOnClickListener {
            LocalizationHelper.setDelayModel(AppConstants.delayModelRandom())
            initDelayState(AppConstants.delayModelRandom())
        }
        findViewById<TextView>(R.id.delayFixation).setOnClickListener {
            LocalizationHelper.setDelayModel(AppConstants.delayModelFixation())
            initDelayState(AppConstants.delayModelFixation())
        }
        // Also fires when initDelayState calls setText, which saves the value that was just loaded
        // back again.
        findViewById<EditText>(R.id.delayNum).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty text is ignored, so clearing the field keeps the last stored delay.
                if (s.toString().isNotEmpty()) {
                    currentDelayTimeSeconds = s.toString()
                    try {
                        // A parsed value above 60 only shows a toast and keeps the old stored
                        // value, and a negative one also shows a toast. For example, "2.5" stores
                        // 2.5, "75" warns and stores nothing, and "abc" throws, so the field is
                        // reset.
                        if (currentDelayTimeSeconds.toFloat() >= 0) {
                            if (currentDelayTimeSeconds.toFloat() > 60) {
                                ToastUtil.showToast(this@SettingActivity, "最大延迟不能超过60s")
                            } else {
                                LocalizationHelper.setDelayTime(java.lang.Float.parseFloat(currentDelayTimeSeconds))
                            }

                        } else {
                            ToastUtil.showToast(this@SettingActivity, "请输入正数秒数")
                        }
                    } catch (e: Exception) {
                        // Resetting to "1" re-enters this watcher with valid text, so 1 second
                        // ends up stored.
                        findViewById<EditText>(R.id.delayNum).setText("1")
                        ToastUtil.showToast(this@SettingActivity, "请输入正确的延迟时间")
                    }

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        findViewById<EditText>(R.id.autoReplyDelayTime).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Unlike delayNum, an empty field shows a toast here. The stored value is left
                // unchanged.
                if (s.toString().isEmpty()) {
                    ToastUtil.showToast(this@SettingActivity, "请输入延时的秒数")
                } else {
                    currentReplayDelayTimeSeconds = s.toString()
                    try {
                        // Parsed with toInt, so a fractional entry such as "1.5" throws and the
                        // field resets to "1". Values from 0 to 60 are stored as a Long.
                        if (currentReplayDelayTimeSeconds.toInt() >= 0) {
                            if (currentReplayDelayTimeSeconds.toInt() > 60) {
                                ToastUtil.showToast(this@SettingActivity, "最大延迟不能超过60s")
                            } else {
                                LocalizationHelper.setAutoReplayDelayTime(java.lang.Long.parseLong(currentReplayDelayTimeSeconds))
                            }

                        } else {
                            ToastUtil.showToast(this@SettingActivity, "请输入正数秒数")
                        }
                    } catch (e: Exception) {
                        // The reset text passes through this watcher again and stores 1.
                        findViewById<EditText>(R.id.autoReplyDelayTime).setText("1")
                        ToastUtil.showToast(this@SettingActivity, "请输入正确的延迟时间")
                    }

                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }


    /**
     * Loads every toggle, detail row, tag list and label from storage. Ungated flags are read
     * directly, while gated flags depend on membership and the daily quota.
     */
    private fun initData() {
        findViewById<View>(R.id.floatAction).isSelected = LocalizationHelper.isSupportFloat()
        findViewById<View>(R.id.autoOpenRedEnvelopsAction).isSelected = LocalizationHelper.isSupportAutoOpenRedEnvelopsAction()
        findViewById<View>(R.id.soundOpenAction).isSelected = LocalizationHelper.openSoundNotify()
        findViewById<View>(R.id.shockOpenAction).isSelected = LocalizationHelper.openShockNotify()
        findViewById<View>(R.id.supportCloseWhenNotPickAction).isSelected = LocalizationHelper.isSupportCloseWhenNotPickActionAction()
        findViewById<TextView>(R.id.supportCloseWhenNotPickContainer).visibility = if (findViewById<View>(R.id.supportCloseWhenNotPickAction).isSelected) {
            VISIBLE
        } else {
            GONE
        }
        findViewById<View>(R.id.supportQQPacketAction).isSelected = LocalizationHelper.isSupportQQPacket()
        findViewById<TextView>(R.id.supportQQPacketContainer).visibility = if (findViewById<View>(R.id.supportQQPacketAction).isSelected) {
            VISIBLE
        } else {
            GONE
        }
        findViewById<View>(R.id.getSelfPacketAction).isSelected = LocalizationHelper.isSupportGettingSelfPacket()
        findViewById<View>(R.id.backToHomeAction).isSelected = LocalizationHelper.isSupportBackToHomeAction()


        // initDelayState and initAutoReplayDelayTimeState call setText, which triggers the
        // watchers attached earlier in initListener and re-saves the loaded values.
        initDelayState(LocalizationHelper.getDelayModel())
        initAutoReplayDelayTimeState()
        // Must exist before the user can tap a gated toggle, because those handlers show it.
        mVipNotifyDialog = VipNotifyDialog(this@SettingActivity)
        // Active members see every gated flag exactly as stored.
        if (UserSession.getInstance().isActive) {
            findViewById<View>(R.id.notificationAction).isSelected = LocalizationHelper.isSupportNotification()
            findViewById<View>(R.id.screenOnOffAction).isSelected = LocalizationHelper.isSupportScreenOnOffPacket()
            findViewById<View>(R.id.emoticonOnOffAction).isSelected = LocalizationHelper.isSupportEmoticonOnOffPacket()
            findViewById<View>(R.id.filterConversationAction).isSelected = LocalizationHelper.isSupportFilterConversation()
            findViewById<View>(R.id.filterOnlyAcceptConversationAction).isSelected = LocalizationHelper.isSupportOnlyAcceptConversation()
            findViewById<View>(R.id.autoReplySettingAction).isSelected = LocalizationHelper.isSupportAutoReplySetting()
            findViewById<View>(R.id.filterNoPersonPickAction).isSelected = LocalizationHelper.isSupportNoPersonPickAction()
            findViewById<View>(R.id.filterPacketAction).isSelected = LocalizationHelper.isSupportFilterPacket()
            findViewById<View>(R.id.holdOnDetailAction).isSelected = LocalizationHelper.isSupportHoldOnDetailAction()
            findViewById<View>(R.id.unOpenHanZiPacket).isSelected = LocalizationHelper.isSupportUnOpenHanZiPacket()
            findViewById<View>(R.id.filterAddATWhenReplay).isSelected = LocalizationHelper.isSupportAddATWhenReplay()

        } else {
            // With the quota configuration active, a non-member with free uses left sees the
            // stored flags. With none left, the views are not assigned here and the stored values
            // are not touched.
            if (HongbaoConfigHolder.getInstance().config != null &&
                    HongbaoConfigHolder.getInstance().config.noVipDayFreeNumber.toInt() >= AppConstants.freeFeatureThreshold()) {
                // 免费次数用完时保持现状
                if (UserSession.getInstance().dayLimit.times > 0) {
                    findViewById<View>(R.id.notificationAction).isSelected = LocalizationHelper.isSupportNotification()
                    findViewById<View>(R.id.screenOnOffAction).isSelected = LocalizationHelper.isSupportScreenOnOffPacket()
                    findViewById<View>(R.id.emoticonOnOffAction).isSelected = LocalizationHelper.isSupportEmoticonOnOffPacket()
                    findViewById<View>(R.id.filterConversationAction).isSelected = LocalizationHelper.isSupportFilterConversation()
                    findViewById<View>(R.id.filterOnlyAcceptConversationAction).isSelected = LocalizationHelper.isSupportOnlyAcceptConversation()
                    findViewById<View>(R.id.autoReplySettingAction).isSelected = LocalizationHelper.isSupportAutoReplySetting()
                    findViewById<View>(R.id.filterNoPersonPickAction).isSelected = LocalizationHelper.isSupportNoPersonPickAction()
                    findViewById<View>(R.id.filterPacketAction).isSelected = LocalizationHelper.isSupportFilterPacket()
                    findViewById<View>(R.id.holdOnDetailAction).isSelected = LocalizationHelper.isSupportHoldOnDetailAction()
                    findViewById<View>(R.id.unOpenHanZiPacket).isSelected = LocalizationHelper.isSupportUnOpenHanZiPacket()
                    findViewById<View>(R.id.filterAddATWhenReplay).isSelected = LocalizationHelper.isSupportAddATWhenReplay()
                }
            } else {
                // Without membership or the quota configuration, every gated feature is forced off
                // in both the view and storage. The stored setting is therefore lost, not just
                // hidden.
                findViewById<View>(R.id.notificationAction).isSelected = false
                LocalizationHelper.supportNotification(findViewById<View>(R.id.notificationAction).isSelected)
                // 无会员默认不支持
                findViewById<View>(R.id.screenOnOffAction).isSelected = false
                LocalizationHelper.supportScreenPacket(findViewById<View>(R.id.screenOnOffAction).isSelected)
                findViewById<View>(R.id.emoticonOnOffAction).isSelected = false
                LocalizationHelper.supportEmoticonPacket(findViewById<View>(R.id.emoticonOnOffAction).isSelected)
                findViewById<View>(R.id.filterConversationAction).isSelected = false
                LocalizationHelper.supportFilterConversationTag(findViewById<View>(R.id.filterConversationAction).isSelected)
                findViewById<View>(R.id.filterOnlyAcceptConversationAction).isSelected = false
                LocalizationHelper.supportOnlyAcceptConversationTag(findViewById<View>(R.id.filterOnlyAcceptConversationAction).isSelected)
                findViewById<View>(R.id.autoReplySettingAction).isSelected = false
                LocalizationHelper.supportAutoReplyTag(findViewById<View>(R.id.autoReplySettingAction).isSelected)
                findViewById<View>(R.id.filterNoPersonPickAction).isSelected = false
                LocalizationHelper.supportNoPersonPick(findViewById<View>(R.id.filterNoPersonPickAction).isSelected)
                findViewById<View>(R.id.filterPacketAction).isSelected = false
                LocalizationHelper.supportFilterPacketTag(findViewById<View>(R.id.filterPacketAction).isSelected)
                findViewById<View>(R.id.holdOnDetailAction).isSelected = false
                LocalizationHelper.supportHoldOnDetailAction(findViewById<View>(R.id.holdOnDetailAction).isSelected)
                findViewById<View>(R.id.unOpenHanZiPacket).isSelected = false
                LocalizationHelper.supportUnOpenHanZiPacket(findViewById<View>(R.id.unOpenHanZiPacket).isSelected)
                findViewById<View>(R.id.filterAddATWhenReplay).isSelected = false
                LocalizationHelper.supportUnOpenAddATWhenReplay(findViewById<View>(R.id.filterAddATWhenReplay).isSelected)
            }
        }
        // The self-packet row is always shown.
        findViewById<FrameLayout>(R.id.getSelfPacket).visibility = VISIBLE
        // The detail rows below take their visibility from toggle states that were set above, so
        // this block must stay after them.
        findViewById<RelativeLayout>(R.id.changeVoice).visibility = if (findViewById<View>(R.id.soundOpenAction).isSelected) {
            VISIBLE
        } else {
            GONE
        }

        findViewById<RelativeLayout>(R.id.filerBuQiangHanZiPacketContainer).visibility = if (findViewById<View>(R.id.unOpenHanZiPacket).isSelected) {
            VISIBLE
        } else {
            GONE
        }
        findViewById<TextView>(R.id.notifyDesc).visibility = if (findViewById<View>(R.id.notificationAction).isSelected) {
            VISIBLE
        } else {
            GONE
        }
        findViewById<TextView>(R.id.screenOnOffContainer).visibility = if (findViewById<View>(R.id.screenOnOffAction).isSelected) {
            VISIBLE
        } else {
            GONE
        }
        findViewById<TextView>(R.id.emoticonOnOffContainer).visibility = if (findViewById<View>(R.id.emoticonOnOffAction).isSelected) {
            VISIBLE
        } else {
            GONE
        }


        /**
         * 过滤群组
         */
        conversationFilterAddDialog = TagEditDialog(this, "输入不抢群名称", object : TagEditDialog.OnTagConfirmListener {
            // Empty input shows a toast and nothing is added. Otherwise the tag goes to the view,
            // then the list, and then saveFilterConversation persists the view's tags.
            override fun onTagConfirm(content: String) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this@SettingActivity, getString(R.string.tag_empty_tip))
                } else {
                    // Repeated text returns the cached Tag instance, so the same object can be
                    // added to the view and the list again.
                    val tag = getConversationTag(content)
                    findViewById<TagView>(R.id.conversationContainer).addTag(tag)  // 只是实现了UI上的添加 还得保存缓存，更新信息，更新Holder
                    currentFilterConversation.add(tag)
                    saveFilterConversation()

                }
            }
        })
        // Each stored string becomes a Tag, styled exactly as in getConversationTag and taken from
        // the cache when present. The list is appended to, not cleared.
        LocalizationHelper.getFilterConversationTag().forEach { tagStr ->
            currentFilterConversation.add(tagConversationCache[tagStr] ?: (Tag(tagStr).apply {
                background = ColorDrawable(ContextCompat.getColor(this@SettingActivity, R.color.main_color)) // 标签的样式设置
                isDeletable = true
                tagConversationCache.put(tagStr, this)
            }))
        }
        // The TagView is filled directly only when the toggle starts selected. Otherwise
        // onSupportFilterConversation fills it later when the filter is enabled.
        findViewById<RelativeLayout>(R.id.filerConversationContainer).visibility = if (findViewById<View>(R.id.filterConversationAction).isSelected) {
            findViewById<TagView>(R.id.conversationContainer).addTags(currentFilterConversation)
            VISIBLE
        } else {
            GONE
        }

        conversationOnlyAcceptFilterAddDialog = TagEditDialog(this, "输入仅抢群名称", object : TagEditDialog.OnTagConfirmListener {
            // Same add flow for the only-accept list, with its own empty-input message.
            override fun onTagConfirm(content: String) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this@SettingActivity, getString(R.string.tag_only_accept_empty_tip))
                } else {
                    val tag = getOnlyAcceptConversationTag(content)
                    findViewById<TagView>(R.id.conversationOnlyAcceptContainer).addTag(tag)  // 只是实现了UI上的添加 还得保存缓存，更新信息，更新Holder
                    currentOnlyAcceptConversation.add(tag)
                    saveOnlyAcceptConversation()

                }
            }
        })
        // Rebuilds the only-accept list from storage through its cache.
        LocalizationHelper.getOnlyAcceptConversationTag().forEach { tagStr ->
            currentOnlyAcceptConversation.add(tagOnlyAcceptConversationCache[tagStr] ?: (Tag(tagStr).apply {
                background = ColorDrawable(ContextCompat.getColor(this@SettingActivity, R.color.main_color)) // 标签的样式设置
                isDeletable = true
                tagOnlyAcceptConversationCache.put(tagStr, this)
            }))
        }
        // Shows and fills the only-accept container only when its toggle starts selected.
        findViewById<RelativeLayout>(R.id.filerOnlyAcceptConversationContainer).visibility = if (findViewById<View>(R.id.filterOnlyAcceptConversationAction).isSelected) {
            findViewById<TagView>(R.id.conversationOnlyAcceptContainer).addTags(currentOnlyAcceptConversation)
            VISIBLE
        } else {
            GONE
        }


        autoReplyFilterAddDialog = TagEditDialog(this, "输入自动回复文案", object : TagEditDialog.OnTagConfirmListener {
            // Same add flow for auto-reply texts, persisted by saveAutoReplyTag.
            override fun onTagConfirm(content: String) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this@SettingActivity, getString(R.string.tag_auto_reply_empty_tip))
                } else {

                    val tag = getAutoReplyTag(content)
                    findViewById<TagView>(R.id.autoReplySettingTagsContainer).addTag(tag)  // 只是实现了UI上的添加 还得保存缓存，更新信息，更新Holder
                    currentFilterAutoReply.add(tag)
                    saveAutoReplyTag()
                }
            }
        })
        // Rebuilds the auto-reply list from storage through its cache.
        LocalizationHelper.getAutoReplyTagsTag().forEach { tagStr ->
            currentFilterAutoReply.add(tagAutoReplyCache[tagStr] ?: (Tag(tagStr).apply {
                background = ColorDrawable(ContextCompat.getColor(this@SettingActivity, R.color.main_color)) // 标签的样式设置
                isDeletable = true
                tagAutoReplyCache.put(tagStr, this)
            }))
        }
        // Shows and fills the auto-reply tags only when the feature starts enabled.
        findViewById<RelativeLayout>(R.id.autoReplySettingContainer).visibility = if (findViewById<View>(R.id.autoReplySettingAction).isSelected) {
            findViewById<TagView>(R.id.autoReplySettingTagsContainer).addTags(currentFilterAutoReply)
            VISIBLE
        } else {
            GONE
        }

        noPersonPickAddDialog = TagEditDialog(this, "输入要过滤人微信昵称", object : TagEditDialog.OnTagConfirmListener {
            // Same add flow for names on the no-person-pick list.
            override fun onTagConfirm(content: String) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this@SettingActivity, "输入要过滤人微信昵称")
                } else {

                    val tag = getNoPersonPickTag(content)
                    findViewById<TagView>(R.id.noPersonPickTagsContainer).addTag(tag)  // 只是实现了UI上的添加 还得保存缓存，更新信息，更新Holder
                    currentFilterNoPersonPick.add(tag)
                    saveNoPersonPickTags()
                }
            }
        })
        // Rebuilds the no-person-pick list from storage through its cache.
        LocalizationHelper.getNoPersonPickTag().forEach { tagStr ->
            currentFilterNoPersonPick.add(tagNoPersonPickCache[tagStr] ?: (Tag(tagStr).apply {
                background = ColorDrawable(ContextCompat.getColor(this@SettingActivity, R.color.main_color)) // 标签的样式设置
                isDeletable = true
                tagNoPersonPickCache.put(tagStr, this)
            }))
        }

        // Shows and fills the no-person-pick tags only when that toggle starts selected.
        findViewById<RelativeLayout>(R.id.noPersonPickContainer).visibility = if (findViewById<View>(R.id.filterNoPersonPickAction).isSelected) {
            findViewById<TagView>(R.id.noPersonPickTagsContainer).addTags(currentFilterNoPersonPick)
            VISIBLE
        } else {
            GONE
        }

        packetFilterAddDialog = TagEditDialog(this, "输入不抢的关键字", object : TagEditDialog.OnTagConfirmListener {
            // Same add flow for packet keywords, saved by saveFilterPacketTag.
            override fun onTagConfirm(content: String) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this@SettingActivity, getString(R.string.tag_empty_tip))
                } else {
                    val tag = getPacketTag(content)
                    findViewById<TagView>(R.id.packetContainer).addTag(tag)
                    currentFilterPacket.add(tag)
                    saveFilterPacketTag()

                }
            }
        })
        // Rebuilds the packet keyword list from storage through its cache.
        LocalizationHelper.getFilterPacketTag().forEach { tagStr ->
            currentFilterPacket.add(tagPacketCache[tagStr] ?: (Tag(tagStr).apply {
                background = ColorDrawable(ContextCompat.getColor(this@SettingActivity, R.color.main_color)) // 标签的样式设置
                isDeletable = true
                tagPacketCache.put(tagStr, this)
            }))
        }
        // Shows and fills the packet keyword tags only when that filter starts enabled.
        findViewById<RelativeLayout>(R.id.filerPacketContainer).visibility = if (findViewById<View>(R.id.filterPacketAction).isSelected) {
            findViewById<TagView>(R.id.packetContainer).addTags(currentFilterPacket)
            VISIBLE
        } else {
            GONE
        }
        // Reads the proxy config JSON stored in the app's shared preferences, falling back to an
        // empty string.
        mProxyConfigDTO = JsonUtils.fromJson(RpApplication.sp().getString(AppConstants.proxyConfigKey(), ""), ProxyConfigDTO::class.java)
        // If the DTO is null or has no proxyPayFee, the safe call gives null or empty and
        // TextUtils.isEmpty is true, so the entry is hidden.
        if (!TextUtils.isEmpty(mProxyConfigDTO?.proxyPayFee)) {
            findViewById<TextView>(R.id.to_be_proxy).visibility = VISIBLE
        } else {
            findViewById<TextView>(R.id.to_be_proxy).visibility = GONE
        }
        findViewById<TextView>(R.id.version).text = "V" + ShareIconProvider.getVersionName()
        // The customer service line is filled only when VipConfigHolder already has a config.
        // Otherwise it keeps its layout text.
        if (VipConfigHolder.getInstance().config != null) {
            findViewById<TextView>(R.id.user_vip_customer).text = String.format("使用问题,联系客服微信 %s", VipConfigHolder.getInstance().config.customerService)
        }
    }

    /**
     * Looks the text up in tagAutoReplyCache. On a miss it builds a deletable Tag with the main
     * color background and caches it, so equal texts return the same instance until evicted.
     */
    private fun getAutoReplyTag(content: String): Tag {
        //读取缓存
        return tagAutoReplyCache[content] ?: (Tag(content).apply {
            background = ColorDrawable(ContextCompat.getColor(this@SettingActivity, R.color.main_color)) // 标签的样式设置
            isDeletable = true //删除图标
            tagAutoReplyCache.put(content, this) //加入缓存
        })
    }

    /**
     * Cache-or-create for the no-person-pick names, using tagNoPersonPickCache.
     */
    private fun getNoPersonPickTag(content: String): Tag {
        //读取缓存
        return tagNoPersonPickCache[content] ?: (Tag(content).apply {
            background = ColorDrawable(ContextCompat.getColor(this@SettingActivity, R.color.main_color)) // 标签的样式设置
            isDeletable = true //删除图标
            tagNoPersonPickCache.put(content, this) //加入缓存
        })
    }

    /**
     * Cache-or-create for excluded conversations, using tagConversationCache.
     */
    private fun getConversationTag(content: String): Tag {
        //读取缓存
        return tagConversationCache[content] ?: (Tag(content).apply {
            background = ColorDrawable(ContextCompat.getColor(this@SettingActivity, R.color.main_color)) // 标签的样式设置
            isDeletable = true //删除图标
            tagConversationCache.put(content, this) //加入缓存
        })
    }

    /**
     * Cache-or-create for only-accept conversations, using tagOnlyAcceptConversationCache.
     */
    private fun getOnlyAcceptConversationTag(content: String): Tag {
        //读取缓存
        return tagOnlyAcceptConversationCache[content] ?: (Tag(content).apply {
            background = ColorDrawable(ContextCompat.getColor(this@SettingActivity, R.color.main_color)) // 标签的样式设置
            isDeletable = true //删除图标
            tagOnlyAcceptConversationCache.put(content, this) //加入缓存
        })
    }

    /**
     * Cache-or-create for packet keywords, using tagPacketCache.
     */
    private fun getPacketTag(content: String): Tag {
        //读取缓存
        return tagPacketCache[content] ?: (Tag(content).apply {
            background = ColorDrawable(ContextCompat.getColor(this@SettingActivity, R.color.main_color)) // 标签的样式设置
            isDeletable = true //删除图标
            tagPacketCache.put(content, this) //加入缓存
        })
    }

    /**
     * Exactly one of the three mode buttons ends up selected. Fixation and random show the delay
     * input and its message and load the stored seconds. Any other model value is treated as none
     * and hides the input.
     */
    private fun initDelayState(model: Int) {
        if (model == AppConstants.delayModelFixation()) {
            findViewById<TextView>(R.id.delayNone).isSelected = false
            findViewById<RelativeLayout>(R.id.delayContainer).visibility = VISIBLE
            findViewById<TextView>(R.id.delayRandom).isSelected = false
            findViewById<TextView>(R.id.delayFixation).isSelected = true
            findViewById<TextView>(R.id.delayMessage).text = getString(R.string.delay_fixation_message)
            // The stored float is written into the field as text, for example 2.0f becomes "2.0",
            // and the delayNum watcher then stores it again.
            currentDelayTimeSeconds = LocalizationHelper.getDelayTimeSeconds(true).toString()
            findViewById<EditText>(R.id.delayNum).setText(currentDelayTimeSeconds)
        } else if (model == AppConstants.delayModelRandom()) {
            findViewById<TextView>(R.id.delayNone).isSelected = false
            findViewById<RelativeLayout>(R.id.delayContainer).visibility = VISIBLE
            findViewById<TextView>(R.id.delayRandom).isSelected = true
            findViewById<TextView>(R.id.delayFixation).isSelected = false
            findViewById<TextView>(R.id.delayMessage).text = getString(R.string.delay_random_message)
            // Random mode fills the same field from the same stored value. Only the message text
            // differs from fixation.
            currentDelayTimeSeconds = LocalizationHelper.getDelayTimeSeconds(true).toString()
            findViewById<EditText>(R.id.delayNum).setText(currentDelayTimeSeconds)
        } else {
            findViewById<TextView>(R.id.delayNone).isSelected = true
            findViewById<TextView>(R.id.delayRandom).isSelected = false
            findViewById<TextView>(R.id.delayFixation).isSelected = false
            findViewById<RelativeLayout>(R.id.delayContainer).visibility = GONE
        }
    }

    private fun initAutoReplayDelayTimeState() {
        // A stored value of 5 becomes "5". setText triggers the autoReplyDelayTime watcher, which
        // saves 5 again.
        currentReplayDelayTimeSeconds = LocalizationHelper.getAutoReplayDelayTime().toString()
        findViewById<EditText>(R.id.autoReplyDelayTime).setText(currentReplayDelayTimeSeconds)
    }


    /**
     * Builds an EasyFloat window tagged with float_tag, the tag floatAction uses to find or
     * dismiss it. The window is shown at all times, snaps to a horizontal side, and starts at the
     * end edge with a vertical offset of 100.
     */
    private fun showAppFloat() {
        val LAYOUT_FILE_ID = R.layout.float_app
        val TAG = getString(R.string.float_tag)
        EasyFloat
                .with(this)
                .setShowPattern(ShowPattern.ALL_TIME)
                .setTag(TAG)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setGravity(Gravity.END, 0, 100)
                .setLayout(LAYOUT_FILE_ID, object : OnInvokeView {
                    override fun invoke(floatWindowWrapper: View) {
                        val floatEntrance = floatWindowWrapper.findViewById<View>(R.id.floatEntrance)
                        val floatContent = floatWindowWrapper.findViewById<View>(R.id.floatContent)
                        val chooseContentBack = floatWindowWrapper.findViewById<View>(R.id.chooseContentBack)
                        val notifyChoose = floatWindowWrapper.findViewById<View>(R.id.openSoundNotify)
                        val shockChoose = floatWindowWrapper.findViewById<View>(R.id.openShockNotify)
                        val getSelfChoose = floatWindowWrapper.findViewById<View>(R.id.getSelfChoose)
                        val backToHomeChoose = floatWindowWrapper.findViewById<View>(R.id.baskToHome)
                        val autoOpenPacketChoose = floatWindowWrapper.findViewById<View>(R.id.autoOpenPacketChoose)
                        val filterPacketChoose = floatWindowWrapper.findViewById<View>(R.id.filterPacketChoose)

                        val more = floatWindowWrapper.findViewById<View>(R.id.more)


                        // The entrance and the expanded content switch visibility through these
                        // two listeners. Each menu item below gets a shared listener instance.
                        floatEntrance.setOnClickListener(ShowChooseContentClickListener(floatEntrance, floatContent))
                        chooseContentBack.setOnClickListener(ShowEntranceClickListener(floatEntrance, floatContent))

                        notifyChoose.setOnClickListener(NotifyFloatClickListener.INSTANCE)
                        shockChoose.setOnClickListener(ShockFloatClickListener.INSTANCE)


                        getSelfChoose.setOnClickListener(CloneQQFloatClickListener.INSTANCE)

                        backToHomeChoose.setOnClickListener(CloneWeChatFloatClickListener.INSTANCE)

                        autoOpenPacketChoose.setOnClickListener(AutoOpenPacketFloatClickListener.INSTANCE)

                        filterPacketChoose.setOnClickListener(AutoOpenAcceptMoneyFloatClickListener.INSTANCE)
                        // Opens the settings screen from the floating menu and collapses the panel
                        // back to its entrance.
                        more.setOnClickListener {
                            val i = Intent(this@SettingActivity, SettingActivity::class.java)
                            startActivity(i)
                            floatEntrance.visibility = View.VISIBLE
                            floatContent.visibility = View.GONE
                        }

                    }
                })
                .registerCallback(FloatBuilderConfigurer(this))
                .build()
        EasyFloat.show()
    }

    private fun checkFloatPermission() {
        // With overlay permission granted, the window is shown unless the activity is finishing.
        if (FloatWindowPermission.check(this)) {
            if (!this@SettingActivity.isFinishing)
                showAppFloat()
        } else {
            // Without permission, the dialog's positive button calls showAppFloat, again only
            // while the activity is not finishing, and the negative one does nothing.
            val builder = AlertDialog.Builder(this@SettingActivity)
            builder.setMessage("使用浮窗功能，需要您授权悬浮窗权限。")
                    .setPositiveButton("去开启"
                    ) { _, _ ->
                        if (!this@SettingActivity.isFinishing)
                            showAppFloat()
                    }.setNegativeButton("取消",
                            NoOpDialogClickListener).show()
        }
    }

    /**
     * Dispatches by view id. Both agreement links open PrivacyPolicyActivity, with the intent flag
     * true for the user agreement and false for the privacy one.
     */
    fun onClick(v: View) {
        val i: Intent
        when (v.id) {
            R.id.fanmei_user_agreement -> {
                i = Intent(this@SettingActivity, PrivacyPolicyActivity::class.java)
                i.putExtra(AppConstants.getIntentFlagKey(), true)
                startActivity(i)
                return
            }
            R.id.fanmei_user_private_agreement -> {
                i = Intent(this@SettingActivity, PrivacyPolicyActivity::class.java)
                i.putExtra(AppConstants.getIntentFlagKey(), false)
                startActivity(i)
                return
            }


            R.id.login_out -> {

                // Confirming clears the session and store through clearStore and then finishes
                // this activity.
                val okListener = View.OnClickListener {
                    clearStore()
                    finish()
                }
                val cancelListener = NoOpViewClickListener
                dialog = null
                dialog = DialogUtils.createDialog(this@SettingActivity, "退出登录提示", "    您确定要退出登录吗？退出之后,APP会完全退出。您可以重新打开桌面图标微信授权登录。", "取消", "确定", okListener, cancelListener, true)
                dialog?.show()
                return
            }

            R.id.account_delete -> {
                // In this activity, deletion does the same thing as logout: clearStore, then
                // finish.
                val okListener = View.OnClickListener {
                    clearStore()
                    finish()
                }
                val cancelListener = NoOpClickListener
                dialog = null
                dialog = DialogUtils.createDialog(this@SettingActivity, "用户注销提示", "    您是否永久注销您的用户数据，选择注销之后，您的历史订单数据、配置数据都将永久删除。注销之后,APP会完全退出。",
                        "取消", "确定", okListener, cancelListener, true)
                dialog?.show()
                return
            }

            R.id.to_be_proxy -> {
                // This entry is shown only when initData found a proxyPayFee.
                startActivity(Intent(this@SettingActivity, BeProxyActivity::class.java))
                return
            }
            R.id.buy_payment_set_activity -> {
                // Opens PayActivity. This branch ends without an explicit return, which is
                // harmless because nothing follows the when.
                startActivity(Intent(this@SettingActivity, PayActivity::class.java))


            }
            else -> return
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The check lets onDestroy run even if registration did not happen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // Removing the listener stops ConfigHelper from calling into views of a destroyed
        // activity.
        ConfigHelper.removeListener(configChangeListener)
        // Null for users with an active paid membership, so the safe call does nothing for them.
        mHongBaoBannerADView2?.destroy()
    }


    /**
     * Delivered on the main thread. The dialog is built on the first event with the current
     * noVipDayFreeNumber in its message, and is dismissed and shown again on later events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDayLimitEvent(event: DayLimitTimeEvent) {

        val ok = View.OnClickListener {
            val intent = Intent(this@SettingActivity, PayActivity::class.java)
            startActivity(intent)
        }

        val cancel = View.OnClickListener {
            if (freeTimeNullDialog != null) {
                freeTimeNullDialog!!.cancel()
            }
        }
        if (freeTimeNullDialog == null) {
            val message = String.format(
                    "    我们检测到您有一个新的微信红包。由于您当前非会员，每日限定自动抢%s个红包。为了您更好的体验，请开通会员增值服务功能。去开通会员增值服务？",
                    HongbaoConfigHolder.getInstance().config.noVipDayFreeNumber)

            freeTimeNullDialog = DialogUtils.createDialog(this@SettingActivity, "监控红包每日限制提醒", message, "暂不需要", "立即开通", ok, cancel, true)
        }
        if (freeTimeNullDialog?.isShowing!!) {
            freeTimeNullDialog?.dismiss()
        }
        freeTimeNullDialog?.show()
    }

    override fun onResume() {
        super.onResume()

        val voiceName = RpApplication.sp().getString(AppConstants.voiceNameKey(), "")
        // Refreshed on every resume from shared preferences. A missing or empty name falls back to
        // the default label, which createVoiceDialog then matches to preselect a button.
        findViewById<TextView>(R.id.voiceName).text = if (TextUtils.isEmpty(voiceName)) "红包来了" else voiceName
    }


    /**
     * Preselects a radio button by comparing the voiceName label with four fixed names. A label
     * matching none leaves no button checked.
     */
    fun createVoiceDialog(): Dialog? {
        val dialog = Dialog(this@SettingActivity, R.style.dialog)
        dialog.setCancelable(true)
        val window = dialog.window
        window!!.setBackgroundDrawableResource(R.color.transparent)
        val view = LayoutInflater.from(this@SettingActivity).inflate(R.layout.confirm_dialog_voice, null)
        val voiceGroup = view.findViewById<RadioGroup>(R.id.voice_groups)
        if (!TextUtils.isEmpty(findViewById<TextView>(R.id.voiceName).text)) {
            if (findViewById<TextView>(R.id.voiceName).text == "红包来了") {
                voiceGroup.check(R.id.child_common)
            } else if (findViewById<TextView>(R.id.voiceName).text == "龙猫配乐") {
                voiceGroup.check(R.id.child_1)

            } else if (findViewById<TextView>(R.id.voiceName).text == "悦耳风铃") {
                voiceGroup.check(R.id.child_2)

            } else if (findViewById<TextView>(R.id.voiceName).text == "清新舒缓") {
                voiceGroup.check(R.id.man_1)
            }
        }
        // Maps the checked id to a raw resource, falling back to the default sound for unknown
        // ids.
        voiceGroup.setOnCheckedChangeListener { _, checkedId ->

            when (checkedId) {
                R.id.child_common -> setVoiceResId(R.raw.redpackey_sound)
                R.id.child_1 -> setVoiceResId(R.raw.longmao)
                R.id.child_2 -> setVoiceResId(R.raw.fengling)
                R.id.man_1 -> setVoiceResId(R.raw.shufu)

                else -> setVoiceResId(R.raw.redpackey_sound)
            }
            val radioButton = voiceGroup.findViewById<RadioButton>(checkedId)
            // Only a button the user is pressing triggers playback and persistence, so checks made
            // without a touch are ignored.
            if (radioButton.isPressed) {
                mSoundPlayer.play(RpApplication.appContext(), getVoiceResId())
                // commit() writes the preference synchronously before SoundChangeEvent tells other
                // components about the new sound.
                RpApplication.sp().edit().putInt(AppConstants.voiceResIdKey(), getVoiceResId()).commit()
                EventBus.getDefault().post(SoundChangeEvent(getVoiceResId()))
                // Plain spaces are removed from the button text, so spaced-out text collapses into
                // the form the preselection comparisons above expect.
                findViewById<TextView>(R.id.voiceName).text = Regex(" ").replace(radioButton.text.toString(), "")
                RpApplication.sp().edit().putString(AppConstants.voiceNameKey(), findViewById<TextView>(R.id.voiceName).text.toString()).commit()
            }
        }
        // The OK button only closes the dialog, because selections are already saved when made.
        view.findViewById<View>(R.id.dialog_ok).setOnClickListener(DismissDialogClickListener(dialog))
        val title = view.findViewById<TextView>(R.id.dialog_title)
        title.setText("切换不同的语音提示")
        dialog.setContentView(view)
        return dialog
    }

    /**
     * Runs on every resource lookup. It resets the configuration to defaults, which includes a
     * font scale of 1.0, so this screen ignores the system font size setting.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = Configuration()
        configuration.setToDefaults()
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }

    /**
     * 清空相关缓存
     */
    fun clearStore() {
        // The session is cleared at once. clearStoreBlock is dispatched to the main thread and
        // runs after the current click handler returns, which is after finish() has been
        // requested.
        UserSession.getInstance().clear()
        uiScope.launch(Dispatchers.Main + viewModelJob) {
            clearStoreBlock()
        }
    }

    /**
     * Chooses among trial, lifetime, regular active and expired-paid texts. A user with no
     * membership history gets the has_paid line hidden. Expiry times are formatted as yyyy-MM-dd
     * HH:mm:ss.
     */
    fun showVIPInfo() {
        val isActive = UserSession.getInstance().isActive
        if (isActive) {
            findViewById<TextView>(R.id.has_paid).visibility = VISIBLE
            if (UserSession.getInstance().isTrialActive) {
                findViewById<TextView>(R.id.has_paid).text = "当前体验会员，有效期" + DateUtils.formatDate(UserSession.getInstance().user.expireTime, "yyyy-MM-dd HH:mm:ss")
                findViewById<TextView>(R.id.pay_for_vip).text = "开 通 会 员"
            } else if (UserSession.getInstance().isLifetime) {
                findViewById<TextView>(R.id.has_paid).text = "您已是永久会员，感谢您的支持"
                findViewById<TextView>(R.id.pay_for_vip).visibility = GONE
            } else {
                findViewById<TextView>(R.id.has_paid).text = "您已是会员，有效期至" + DateUtils.formatDate(UserSession.getInstance().user.expireTime, "yyyy-MM-dd HH:mm:ss")
                findViewById<TextView>(R.id.pay_for_vip).text = "续 费 会 员"
            }
        } else {
            if (UserSession.getInstance().isExpiredPaid) {
                findViewById<TextView>(R.id.has_paid).visibility = VISIBLE
                findViewById<TextView>(R.id.has_paid).text = "会员时间已过期"
                findViewById<TextView>(R.id.pay_for_vip).text = "续 费 会 员"
            } else {
                findViewById<TextView>(R.id.has_paid).visibility = GONE

            }
        }


    }

    /**
     * Persists the texts currently shown in the TagView, in view order, so the stored list always
     * matches what the user sees.
     */
    fun saveAutoReplyTag() {
        val list = ArrayList<String>()
        for (tag in findViewById<TagView>(R.id.autoReplySettingTagsContainer).tags) {
            list.add(tag.text)
        }
        LocalizationHelper.updateAutoReplyTag(list)
    }

    /**
     * Persists the excluded conversation names from conversationContainer.
     */
    fun saveFilterConversation() {
        val list = ArrayList<String>()
        for (tag in findViewById<TagView>(R.id.conversationContainer).tags) {
            list.add(tag.text)
        }
        LocalizationHelper.updateFilterConversationTag(list)
    }

    /**
     * Persists packet keywords from packetContainer.
     */
    fun saveFilterPacketTag() {
        val list = ArrayList<String>()
        for (tag in findViewById<TagView>(R.id.packetContainer).tags) {
            list.add(tag.text)
        }
        LocalizationHelper.updateFilterPacketTag(list)
    }

    /**
     * Persists the no-person-pick names through updateOnlyPickPerson.
     */
    fun saveNoPersonPickTags() {
        val list = ArrayList<String>()
        for (tag in findViewById<TagView>(R.id.noPersonPickTagsContainer).tags) {
            list.add(tag.text)
        }
        LocalizationHelper.updateOnlyPickPerson(list)
    }

    /**
     * Persists the only-accept conversation names from conversationOnlyAcceptContainer.
     */
    fun saveOnlyAcceptConversation() {
        val list = ArrayList<String>()
        for (tag in findViewById<TagView>(R.id.conversationOnlyAcceptContainer).tags) {
            list.add(tag.text)
        }
        LocalizationHelper.updateOnlyAcceptConversationTag(list)
    }

}
