/*
 * Attaches click handlers to the four entry views once, in the constructor, and each handler reads
 * the listener field at click time. bind() only replaces that field, so rebinding a recycled
 * holder redirects its clicks without attaching anything again.
 */
package com.melveto.android.ui.main.user.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.ui.main.user.listener.OnUserSettingsClickListener;

/**
 * 个人中心的功能入口行：激活会员卡、我的卡券、意见反馈、设置。
 */
public class UserSettingsViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null until bind() is called; any click before then is dropped by the null check in each
     * handler.
     */
    private OnUserSettingsClickListener mOnUserSettingsClickListener;

    public UserSettingsViewHolder(View itemView) {
        super(itemView);
        // If the inflated layout lacks one of these ids, findViewById returns null and
        // construction fails with a NullPointerException.
        itemView.findViewById(R.id.tv_user_settings_activation).setOnClickListener(v -> {
            if (mOnUserSettingsClickListener != null) {
                mOnUserSettingsClickListener.onActivationClicked();
            }
        });
        itemView.findViewById(R.id.tv_user_settings_ticket).setOnClickListener(v -> {
            if (mOnUserSettingsClickListener != null) {
                mOnUserSettingsClickListener.onTicketClicked();
            }
        });
        itemView.findViewById(R.id.tv_user_settings_feedback).setOnClickListener(v -> {
            if (mOnUserSettingsClickListener != null) {
                mOnUserSettingsClickListener.onFeedbackClicked();
            }
        });
        itemView.findViewById(R.id.tv_user_settings_settings).setOnClickListener(v -> {
            if (mOnUserSettingsClickListener != null) {
                mOnUserSettingsClickListener.onSettingsClicked();
            }
        });
    }

    /**
     * Only stores the listener. This row has no data to bind.
     */
    public void bind(OnUserSettingsClickListener listener) {
        mOnUserSettingsClickListener = listener;
    }
}
