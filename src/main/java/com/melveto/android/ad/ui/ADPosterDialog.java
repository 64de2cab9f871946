/*
 * Shows an advert as a poster in a dialog that cannot be cancelled and is 90% of the screen wide.
 * The constructor binds the views, sizes the window and links show and dismiss to the ADListener.
 * It then loads the advert image, using the local copy from ADImageHelper when there is one,
 * scales it to the dialog width and logs a SHOW event. Tapping the image reports the first detail
 * entry to the listener and the tracker, then dismisses. After dismiss the context is cleared, so
 * a later show() does nothing.
 */
package com.melveto.android.ad.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.melveto.android.R;
import com.melveto.android.ad.ADListener;
import com.melveto.android.ad.constant.ADContact;
import com.melveto.android.ad.utils.ADImageHelper;
import com.melveto.android.api.model.AdvertDetailDto;
import com.melveto.android.api.model.AdvertDto;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.utils.UIUtils;
import com.melveto.android.utils.glide.GlideApp;

import java.security.MessageDigest;

/**
 * 海报形式的广告对话框
 */
public class ADPosterDialog extends AppCompatDialog {

    /**
     * Filled in by ButterKnife.bind in initView; initData uses it, so the bind must happen first.
     */
    @BindView(R.id.iv_dialog_ad_image)
    ImageView mIvAdImage;

    /**
     * Cleared in dismiss; show() treats null as "already dismissed".
     */
    private Context mContext;
    private ADContact mAdContact;
    private AdvertDto mAdvert;
    private ADListener mADListener;
    /**
     * mWidth is set in initView before the image loads; mHeight is only written inside the image
     * transform.
     */
    private int mWidth, mHeight;

    /**
     * The order matters: initView binds mIvAdImage and computes mWidth, and initData needs both.
     */
    public ADPosterDialog(@NonNull Context context, ADContact contact, @NonNull AdvertDto ad, ADListener listener) {
        super(context, R.style.DialogStyle);
        mContext = context;
        mAdContact = contact;
        mAdvert = ad;
        mADListener = listener;
        initView(context);
        initData(mAdvert);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_dialog_ad_poster, null);
        setContentView(v);
        ButterKnife.bind(this, v);

        // 设置广告图片最大宽度，这里最多占总宽度的90%
        mWidth = (int) (UIUtils.getScreenWidth(v.getContext()) * 0.9f);
        // The window width must match mWidth, or the scaled image would not fill the dialog
        // exactly.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = mWidth;
            window.setAttributes(wlp);
        }

        // Back presses and outside taps cannot close the dialog; only the close button or an image
        // tap can.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnShowListener(dialog -> {
            if (mADListener != null) {
                mADListener.onShow();
            }
        });
        setOnDismissListener(dialog -> {
            if (mADListener != null) {
                mADListener.onDismiss();
            }
        });
    }

    private void initData(AdvertDto ad) {
        if (ad == null) {
            return;
        }
        mAdvert = ad;

        // With no detail entries nothing is loaded and no click handler is set, so only the close
        // button works.
        if (mAdvert.getAdvertDetailList() == null || mAdvert.getAdvertDetailList().isEmpty()) {
            return;
        }

        // Only the first detail entry is used for the click callback and tracking.
        AdvertDetailDto d = mAdvert.getAdvertDetailList().get(0);
        if (d == null) {
            return;
        }

        // getADImage returns a cached local path if a complete download exists, otherwise the
        // remote URL.
        GlideApp.with(mIvAdImage)
                .load(ADImageHelper.getInstance().getADImage(mAdvert))
                .transform(new BitmapTransformation() {
                    @Override
                    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                        // 缩放，适配与屏幕宽度
                        float factor = mWidth / ((float) toTransform.getWidth());
                        // The image is scaled to keep its aspect ratio; e.g. mWidth 972 and a
                        // 540x960 bitmap give factor 1.8 and height 1728.
                        mHeight = (int) (toTransform.getHeight() * factor);
                        return Bitmap.createScaledBitmap(toTransform, mWidth, mHeight, true);
                    }

                    @Override
                    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                        // The cache key includes mWidth, so images scaled for different widths are
                        // cached separately.
                        messageDigest.update(("ADPosterDialog.poster.width." + mWidth).getBytes(Key.CHARSET));
                    }
                })
                .into(mIvAdImage);
        // The listener is set once the first detail entry is known to be non-null, so d is always
        // usable here.
        mIvAdImage.setOnClickListener(v -> {
            // The image is disabled at once, so a second tap cannot report or track the click
            // twice.
            v.setClickable(false);
            if (mADListener != null) {
                mADListener.onClick(mAdvert, d);
            }
            Tracker.getInstance().logMarketingBlock(TraceEvent.CLICK, getPageId(mAdContact), d.getAdvertDetailId());
            ADPosterDialog.this.dismiss();
        });

        // Logged while the dialog is being built, before show() is called, and it uses the advert
        // id rather than the detail id.
        Tracker.getInstance().logMarketingBlock(TraceEvent.SHOW, getPageId(mAdContact), mAdvert.getAdvertId());
    }

    @Override
    public void show() {
        if (mContext == null) {
            return;
        }
        // Showing a dialog over a finishing Activity would fail, so the call is skipped.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss(), so this instance cannot be shown again.
        mContext = null;
    }

    @OnClick(R.id.iv_dialog_ad_close)
    public void onAdCloseClicked() {
        dismiss();
    }

    /**
     * Maps the placement to a tracking page id; any placement not listed falls back to 24.
     */
    private int getPageId(ADContact contact) {
        switch (contact) {
            case PRIVILEGE:
                return 25;
            case USER:
                return 26;
            case EXIT:
                return 27;
            default:
                return 24;
        }
    }
}
