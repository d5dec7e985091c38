/*
 * Shows the stored packet records, lets the user clear them through a confirmation dialog, and
 * shows a banner ad to users whose session is not paid-active. onCreate builds the view model from
 * a repository over the application, asks it to load the records, and creates the banner view over
 * the express container. initData then wires the back button, observes the packet LiveData and
 * wires the delete button. The confirmation dialog is created on the first delete tap and kept in
 * a field for reuse. onResume loads the banner ad each time the screen comes back, and onDestroy
 * dismisses the dialog and destroys the banner.
 */
package com.ixmefen.hongbaotixingtools.view.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixmefen.hongbaotixingtools.R;
import com.ixmefen.hongbaotixingtools.RpApplication;
import com.ixmefen.hongbaotixingtools.data.db.PacketRecord;
import com.ixmefen.hongbaotixingtools.data.db.PacketRepository;
import com.ixmefen.hongbaotixingtools.view.PacketList;
import com.ixmefen.hongbaotixingtools.vm.PackageListVm;

import ad.AdSdk;
import ad.HongBaoBannerADView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.helpers.DisplayUtil;

import app.concurrent.UserSession;

import statusbar.StatusBarUtils;
import statusbar.WindowUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ixmefen.hongbaotixingtools.view.dialog.DialogUtils;

public final class PackageListActivity extends AppCompatActivity {
    /**
     * Confirmation dialog for clearing the records. It is null until the first delete tap and is
     * set back to null in onDestroy.
     */
    @Nullable
    public Dialog freeTimeNullDialog;
    /**
     * Created in onCreate for every user, but an ad is loaded into it only in onResume.
     */
    @Nullable
    public HongBaoBannerADView mHongBaoBannerADView;
    /**
     * Assigned in onCreate; reading it through getVm before then throws.
     */
    @NotNull
    public PackageListVm vm;
    @NotNull
    public final String TAG;

    public PackageListActivity() {
        this.TAG = "PayActivity";
    }

    @Nullable
    public final Dialog getFreeTimeNullDialog() {
        return this.freeTimeNullDialog;
    }

    @Nullable
    public final HongBaoBannerADView getMHongBaoBannerADView() {
        return this.mHongBaoBannerADView;
    }

    /**
     * Replaces the configuration with Configuration defaults on every call, for example a
     * fontScale of 1.0, so resources are resolved as if the user had changed no display settings.
     */
    @Override
    @NotNull
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        Intrinsics.checkNotNullExpressionValue(resources, "res");
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @NotNull
    public final String getTAG() {
        return this.TAG;
    }

    @NotNull
    public final PackageListVm getVm() {
        // Throws UninitializedPropertyAccessException when called before onCreate has assigned vm.
        PackageListVm packageListVm = this.vm;
        if (packageListVm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        return packageListVm;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_package_list);
        WindowUtils.setStatusBarColor(this, 0);
        StatusBarUtils.setLightStatusBar(this);
        // ViewModelProviders keeps one PackageListVm per activity scope, so the factory and
        // repository are only used when no instance exists yet, for example not after a rotation.
        PackageListVm model = ViewModelProviders.of(this,
                PackageListVm.Companion.getFACTORY().invoke(new PacketRepository(RpApplication.instance())))
                .get(PackageListVm.class);
        Intrinsics.checkNotNullExpressionValue(model, "ViewModelProviders.of(\n \u2026ackageListVm::class.java)");
        this.vm = model;
        PackageListVm packageListVm = this.vm;
        if (packageListVm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        // Loading before initData registers the observer is harmless, because LiveData hands its
        // latest value to an observer once that observer becomes active.
        packageListVm.loadPacketList();
        TTAdNative adNative = AdSdk.getInstance().createAdNative(this);
        Intrinsics.checkNotNullExpressionValue(adNative, "");
        FrameLayout expressContainer = findViewById(R.id.express_container);
        Intrinsics.checkNotNullExpressionValue(expressContainer, "express_container");
        // Only builds the banner view around the container; no request is made here.
        this.mHongBaoBannerADView = new HongBaoBannerADView(this, adNative, expressContainer);
        // Must run after vm is assigned, because initData reads vm.
        initData();
    }

    @Override
    public void onDestroy() {
        Boolean isShowing;
        super.onDestroy();
        // Dismisses a dialog that is still showing, so its window is not left attached to a
        // destroyed activity, then drops the reference.
        Dialog dialog = this.freeTimeNullDialog;
        if (dialog != null) {
            if (dialog != null) {
                isShowing = Boolean.valueOf(dialog.isShowing());
            } else {
                isShowing = null;
            }
            if (isShowing == null) {
                Intrinsics.throwNpe();
            }
            if (isShowing.booleanValue()) {
                Dialog shownDialog = this.freeTimeNullDialog;
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }
            }
            this.freeTimeNullDialog = null;
        }
        HongBaoBannerADView hongBaoBannerADView = this.mHongBaoBannerADView;
        if (hongBaoBannerADView != null) {
            // Releases the banner's ad resources; the null check keeps this safe if onCreate ended
            // before the banner was built.
            hongBaoBannerADView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paid-active users get no ad request, and the container keeps whatever the layout gives
        // it.
        if (!UserSession.getInstance().isPaidActive()) {
            HongBaoBannerADView hongBaoBannerADView = this.mHongBaoBannerADView;
            if (hongBaoBannerADView != null) {
                // The height follows a 640:100 aspect in dp with integer division; a 360dp-wide
                // screen gives 360 * 100 / 640 = 56.
                hongBaoBannerADView.loadAd("", DisplayUtil.getScreenWidthDp(), (DisplayUtil.getScreenWidthDp() * 100) / 640);
            }
        }
    }

    public final void setFreeTimeNullDialog(@Nullable Dialog dialog) {
        this.freeTimeNullDialog = dialog;
    }

    public final void setMHongBaoBannerADView(@Nullable HongBaoBannerADView hongBaoBannerADView) {
        this.mHongBaoBannerADView = hongBaoBannerADView;
    }

    public final void setVm(@NotNull PackageListVm packageListVm) {
        Intrinsics.checkNotNullParameter(packageListVm, "<set-?>");
        this.vm = packageListVm;
    }

    public final void initData() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PackageListActivity.this.finish();
            }
        });
        PackageListVm packageListVm = this.vm;
        if (packageListVm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("");
        }
        // Observation is bound to this activity's lifecycle. A null value is ignored, an empty
        // list switches the list view to its empty state, and any other list replaces the shown
        // packets.
        packageListVm.getPacketData().observe(this, new Observer<List<PacketRecord>>() {
            @Override
            public void onChanged(List<PacketRecord> list) {
                if (list != null) {
                    if (list != null && list.size() > 0) {
                        ((PacketList) PackageListActivity.this.findViewById(R.id.red_packet_list)).setPackets(list);
                    } else {
                        ((PacketList) PackageListActivity.this.findViewById(R.id.red_packet_list)).showEmpty();
                    }
                }
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A new pair of listeners is built on each tap, but only the pair from the first
                // tap reaches the dialog, because the dialog is created once and then reused.
                View.OnClickListener confirmListener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Clears stored records through the view model; any updated list arrives
                        // through the observer above.
                        PackageListActivity.this.getVm().clearStore();
                    }
                };
                View.OnClickListener cancelListener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Cancel closes the dialog but keeps it in the field for the next tap.
                        Dialog dialog = PackageListActivity.this.getFreeTimeNullDialog();
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                };
                // 对话框只创建一次，之后复用
                if (PackageListActivity.this.getFreeTimeNullDialog() == null) {
                    PackageListActivity activity = PackageListActivity.this;
                    activity.setFreeTimeNullDialog(DialogUtils.createDialog(activity, "", "", "", "",
                            confirmListener, cancelListener, true));
                }
                // If the dialog is somehow still visible, it is dismissed and shown again, so each
                // tap ends with exactly one visible dialog.
                Dialog dialog = PackageListActivity.this.getFreeTimeNullDialog();
                Boolean isShowing;
                if (dialog != null) {
                    isShowing = dialog.isShowing();
                } else {
                    isShowing = null;
                }
                // Only reached when createDialog returned null, in which case this throws
                // NullPointerException.
                if (isShowing == null) {
                    Intrinsics.throwNpe();
                }
                if (isShowing) {
                    Dialog shownDialog = PackageListActivity.this.getFreeTimeNullDialog();
                    if (shownDialog != null) {
                        shownDialog.dismiss();
                    }
                }
                Dialog newDialog = PackageListActivity.this.getFreeTimeNullDialog();
                if (newDialog != null) {
                    newDialog.show();
                }
            }
        });
    }
}
