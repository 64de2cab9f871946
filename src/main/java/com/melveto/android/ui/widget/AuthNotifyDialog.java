/*
 * Shows a prompt that the user cannot dismiss, asking them to authorize one of three sources
 * picked by an int code. It plays a loading animation, shows the source's image, and fills the
 * title, message and button with texts built around the source's name. All setup runs in the
 * constructor: the layout is inflated and bound, the window is narrowed, and initView fills the
 * views. Taps on skip and on the auth button go to the listener given to
 * setOnAuthNotifyClickListener, and the auth tap carries the MaterialsAuth passed at construction.
 */
package com.melveto.android.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.api.model.MaterialsAuth;
import com.melveto.android.ui.base.BaseDialog;
import com.melveto.android.utils.UIUtils;

/**
 * 授权提示对话框
 */
public class AuthNotifyDialog extends BaseDialog {

    @BindView(R.id.iv_dialog_auth_notify_loading)
    ImageView mIvLoading;

    @BindView(R.id.iv_dialog_auth_notify_destination)
    ImageView mIvDestination;

    @BindView(R.id.tv_dialog_auth_notify_title)
    TextView mTvTitle;

    @BindView(R.id.tv_dialog_auth_notify_message)
    TextView mTvMessage;

    @BindView(R.id.btn_dialog_auth_notify)
    Button mBtnAuth;

    /**
     * Null until setOnAuthNotifyClickListener is called, so taps before that do nothing.
     */
    private OnAuthNotifyClickListener mOnAuthNotifyClickListener;
    private MaterialsAuth mMaterialsAuth;

    public interface OnAuthNotifyClickListener {
        void onSkip();

        void onAuth(MaterialsAuth materialsAuth);
    }

    public AuthNotifyDialog(Context context, int source, MaterialsAuth materialsAuth) {
        super(context, R.style.DialogStyle);
        init(context, source, materialsAuth);
    }

    private void init(Context context, int source, MaterialsAuth materialsAuth) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_dialog_auth_notify, null);
        setContentView(view);

        // Fills the @BindView fields and wires the @OnClick methods against the inflated view; it
        // has to run before initView, which reads those fields.
        ButterKnife.bind(this, view);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is 80% of the screen width, truncated to int: a 1080-pixel screen gives
            // 864.
            params.width = (int) (UIUtils.getScreenWidth(context) * 0.8f);
            window.setAttributes(params);
        }

        // Back and outside taps cannot close the dialog, and neither click handler dismisses it,
        // so the listener must close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mMaterialsAuth = materialsAuth;

        initView(source);
    }

    private void initView(int source) {
        int drawableId = 0, textId = 0;

        // 1: 淘宝, 2: 拼多多, 3: 京东
        switch (source) {
            case 1:
                drawableId = R.drawable.img_commission_taobao;
                textId = R.string.my_withdrawal_source_taobao;
                break;
            case 2:
                drawableId = R.drawable.img_commission_pdd;
                textId = R.string.my_withdrawal_source_pinduoduo;
                break;
            case 3:
                drawableId = R.drawable.img_commission_jd;
                textId = R.string.my_withdrawal_source_jindong;
                break;
            default:
                break;
        }

        // An unknown source code leaves drawableId at 0, so the animation never starts and the
        // views keep the layout's defaults.
        if (drawableId == 0) {
            return;
        }

        // The loading ImageView's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
        animationDrawable.start();

        mIvDestination.setImageResource(drawableId);
        // Each string resource takes the source name string as its format argument.
        mTvTitle.setText(mTvTitle.getContext().getString(R.string.dialog_auth_notify_title, mTvTitle.getContext().getString(textId)));
        mTvMessage.setText(mTvMessage.getContext().getString(R.string.dialog_auth_notify_message, mTvMessage.getContext().getString(textId)));
        mBtnAuth.setText(mBtnAuth.getContext().getString(R.string.dialog_auth_notify_auth, mBtnAuth.getContext().getString(textId)));
    }

    public void setOnAuthNotifyClickListener(OnAuthNotifyClickListener onAuthNotifyClickListener) {
        mOnAuthNotifyClickListener = onAuthNotifyClickListener;
    }

    @OnClick(R.id.tv_dialog_auth_notify_skip)
    public void onSkipClicked() {
        if (mOnAuthNotifyClickListener != null) {
            mOnAuthNotifyClickListener.onSkip();
        }
    }

    @OnClick(R.id.btn_dialog_auth_notify)
    public void onAuthClicked() {
        if (mOnAuthNotifyClickListener != null) {
            mOnAuthNotifyClickListener.onAuth(mMaterialsAuth);
        }
    }
}
