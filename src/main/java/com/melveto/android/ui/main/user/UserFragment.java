/*
 * Shows the user tab, with a header (avatar, nickname, level badge and a membership card) above a
 * list whose adapter reports withdrawal, order, settings, marketing-block, recommendation and
 * guide events back through the listener interfaces below. Work starts lazily: onLazyLoad runs
 * initView, which builds the view models and adapter and paints the header from the current login
 * state, then initData, which observes marketing blocks and recommended materials for id 16 and
 * hands them to the adapter. Login changes flow into setUserStatus. For statuses 601 and 603 it
 * registers a second observer on the user status, replacing any earlier one. Several click
 * handlers send logged-out users to the login screen before doing anything else.
 */
package com.melveto.android.ui.main.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.ad.ADHelper;
import com.melveto.android.ad.constant.ADContact;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.BlockDetailDto;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.response.LoginResponse;
import com.melveto.android.config.PageInfoHolder;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.ui.activation.ActivationActivity;
import com.melveto.android.ui.activation.success.ActivationSuccessActivity;
import com.melveto.android.ui.base.BaseFragment;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.main.MainViewModel;
import com.melveto.android.ui.main.home.marketing.viewholder.BannerViewHolder;
import com.melveto.android.ui.main.user.adapter.UserItemAdapter;
import com.melveto.android.ui.main.user.listener.OnGuideFinishedListener;
import com.melveto.android.ui.main.user.listener.OnMarketingBlockClickListener;
import com.melveto.android.ui.main.user.listener.OnRecommendationClickListener;
import com.melveto.android.ui.main.user.listener.OnUserOrderClickListener;
import com.melveto.android.ui.main.user.listener.OnUserSettingsClickListener;
import com.melveto.android.ui.main.user.listener.OnUserWithdrawalClickListener;
import com.melveto.android.ui.main.user.rights.CardRightsActivity;
import com.melveto.android.ui.main.user.rights.utils.CardSurfaceMaker;
import com.melveto.android.ui.main.user.ticket.TicketActivity;
import com.melveto.android.ui.main.user.widgets.CardRefreshHeader;
import com.melveto.android.ui.material.MaterialDetailActivity;
import com.melveto.android.ui.order.list.history.OrderHistoryActivity;
import com.melveto.android.ui.order.list.user.UserOrderListActivity;
import com.melveto.android.ui.settings.SettingsActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.withdrawal.WithdrawalActivity;
import com.melveto.android.ui.withdrawal.my.MyWithdrawalActivity;
import com.melveto.android.utils.LinkDispatcher;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.glide.GlideApp;

public class UserFragment extends BaseFragment
        implements OnGuideFinishedListener,
        OnUserWithdrawalClickListener,
        OnUserOrderClickListener,
        OnUserSettingsClickListener,
        OnMarketingBlockClickListener,
        OnRecommendationClickListener {

    @BindView(R.id.iv_user_avatar)
    ImageView mIvUserAvatar;
    @BindView(R.id.tv_user_nickname)
    TextView mTvUserNickname;
    @BindView(R.id.iv_user_level)
    ImageView mIvUserLevel;
    @BindView(R.id.btn_user_login)
    Button mBtnLogin;
    @BindView(R.id.tv_user_card_text_top)
    TextView mTvTextTop;
    @BindView(R.id.tv_user_card_text_bottom)
    TextView mTvTextBottom;
    @BindView(R.id.btn_user_card_rights)
    Button mBtnCardRights;
    @BindView(R.id.cl_user_card_top)
    ConstraintLayout mClCardTop;
    /**
     * Pull-to-refresh header; setUserStatus switches its card type between PHYSICAL and NORMAL to
     * match the card surface.
     */
    @BindView(R.id.crh_user)
    CardRefreshHeader mCrhUser;
    @BindView(R.id.srl_user)
    SmartRefreshLayout mSrlRefreshLayout;
    @BindView(R.id.rv_user)
    RecyclerView mRvUser;

    private UserItemAdapter mUserItemAdapter;
    private UserViewModel mViewModel;
    private MainViewModel mMainViewModel;
    /**
     * Held only so that the next setUserStatus call can remove the observers it added before
     * registering a new one, keeping at most one status observer from this fragment.
     */
    private LiveData<Integer> mUserStatusLiveData;

    /**
     * The Bundle is empty, and this class reads no arguments back.
     */
    public static UserFragment newInstance() {
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_user;
    }

    /**
     * initView must run before initData, because initData uses mViewModel and mUserItemAdapter,
     * which initView creates.
     */
    @Override
    protected boolean onLazyLoad() {
        initView();
        initData();
        return true;
    }

    private void initView() {
        // UserViewModel is scoped to this fragment, while MainViewModel comes from the host
        // activity's store and so is shared with it; without an activity it stays null, which
        // onResume checks.
        mViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        if (getActivity() != null) {
            mMainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        }

        // The adapter gets id 16 and the first materials list id for it, the same lookup initData
        // uses to decide whether recommendations are requested at all.
        mUserItemAdapter = new UserItemAdapter(this, 16,
                PageInfoHolder.getInstance().getFirstMaterialsListId(16));
        // Seeded from the view model; onGuideFinished writes the flag back so later setUserStatus
        // calls reseed it as true.
        mUserItemAdapter.setGuideShowed(mViewModel.isGuideShowed());
        mUserItemAdapter.setOnGuideFinishedListener(this);
        mUserItemAdapter.setOnUserWithdrawalClickListener(this);
        mUserItemAdapter.setOnUserOrderClickListener(this);
        mUserItemAdapter.setOnUserSettingsClickListener(this);
        mUserItemAdapter.setOnMarketingBlockClickListener(this);
        mUserItemAdapter.setOnRecommendationClickListener(this);

        // The layout is used only for pull-to-refresh; nothing is loaded on scrolling to the end.
        mSrlRefreshLayout.setEnableLoadMore(false);
        // Only a logged-in user triggers a user info request; every branch, including the error
        // path and the logged-out case, calls finishRefresh so the header never stays in its
        // refreshing state.
        mSrlRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (UserManager.getInstance().isLoggedIn()) {
                UserManager.getInstance().getUserInfo(new ApiSubscriber<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        super.onSuccess(response);
                        showShortToast(R.string.user_refresh_success);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        refreshLayout.finishRefresh();
                        showShortToast(e.getMessage());
                    }
                });
            } else {
                refreshLayout.finishRefresh();
            }
        });

        mRvUser.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvUser.setAdapter(mUserItemAdapter);
        // BannerViewHolder rows are started when attached to the window and stopped when detached,
        // so only banners currently laid out keep running; other holder types are ignored.
        mRvUser.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder viewHolder = mRvUser.findContainingViewHolder(view);
                if (viewHolder instanceof BannerViewHolder) {
                    ((BannerViewHolder) viewHolder).start();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RecyclerView.ViewHolder viewHolder = mRvUser.findContainingViewHolder(view);
                if (viewHolder instanceof BannerViewHolder) {
                    ((BannerViewHolder) viewHolder).stop();
                }
            }
        });

        // Paints the header once from the current login state, then follows later changes; this
        // needs the adapter and view model created above, since setUserStatus touches both.
        setUserStatus(UserManager.getInstance().isLoggedIn());
        UserManager.getInstance().loginStatus()
                .observe(this, this::setUserStatus);
    }

    private void initData() {
        // Only SUCCESS and ERROR are acted on; any other status leaves the adapter untouched.
        mViewModel.getMarketingBlockList(16)
                .observe(this, result -> {
                    switch (result.getStatus()) {
                        case SUCCESS:
                            mUserItemAdapter.setMarketingBlockList(result.getData());
                            break;
                        case ERROR:
                            showShortToast(result.getMsg());
                            break;
                    }
                });

        // A list id of -1 means there is nothing to recommend, so no request is made and the
        // adapter keeps its initial recommendation state.
        int listId = PageInfoHolder.getInstance().getFirstMaterialsListId(16);
        if (listId != -1) {
            mViewModel.getMaterialList(listId)
                    .observe(this, result -> {
                        switch (result.getStatus()) {
                            case SUCCESS:
                                mUserItemAdapter.setRecommendationList(result.getData());
                                break;
                            case ERROR:
                                showShortToast(result.getMsg());
                                break;
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is offered on every resume unless MainViewModel is missing or reports a dialog
        // already showing; the host activity is passed twice, once as a MainActivity.
        if (mMainViewModel != null && !mMainViewModel.isDialogShowing() && getActivity() != null) {
            ADHelper.getInstance().show(getActivity(), ADContact.USER, (MainActivity) getActivity());
        }
    }

    /**
     * Each call first refreshes the adapter's withdrawal figure and guide flag, then redraws the
     * header for the given login state, so it is safe to repeat on every login change.
     */
    private void setUserStatus(boolean isLoggedIn) {
        mUserItemAdapter.setWithdrawal(UserManager.getInstance().getIntegral());
        mUserItemAdapter.setGuideShowed(mViewModel.isGuideShowed());
        if (isLoggedIn) {
            // An empty avatar URL skips the image load and shows the default avatar; a failed load
            // falls back to the same drawable.
            if (!StringUtils.isNullOrEmpty(UserManager.getInstance().getAvatar())) {
                GlideApp.with(mIvUserAvatar)
                        .load(UserManager.getInstance().getAvatar())
                        .placeholder(R.drawable.img_user_avatar_default)
                        .error(R.drawable.img_user_avatar_default)
                        .circleCrop()
                        .into(mIvUserAvatar);
            } else {
                mIvUserAvatar.setImageResource(R.drawable.img_user_avatar_default);
            }
            // Falls back to the phone number when no nickname is set.
            if (!StringUtils.isNullOrEmpty(UserManager.getInstance().getNickname())) {
                mTvUserNickname.setText(UserManager.getInstance().getNickname());
            } else {
                mTvUserNickname.setText(UserManager.getInstance().getPhone());
            }

            mIvUserLevel.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.GONE);
            // 601 and 603 get the golden card and 602 the normal one; any other status leaves the
            // level image and card surface as the previous call set them, though the badge is made
            // visible.
            switch (UserManager.getInstance().getUserStatus()) {
                case 601:
                case 603:
                    mIvUserLevel.setImageResource(R.drawable.img_user_level_ceo);
                    mTvTextTop.setTextColor(ContextCompat.getColor(mTvTextTop.getContext(), R.color.colorCardSurfaceText));
                    // Without this removal every setUserStatus call for 601 or 603 would add one
                    // more observer writing the same two text views.
                    if (mUserStatusLiveData != null) {
                        mUserStatusLiveData.removeObservers(this);
                    }
                    mUserStatusLiveData = UserManager.getInstance().getUserStatusLiveData();
                    mUserStatusLiveData
                            .observe(this, status -> {
                                // The card text follows the live status while colours and
                                // backgrounds below are set once per setUserStatus call; a status
                                // other than 601 or 603 leaves both texts unchanged.
                                if (status == 601) {
                                    mTvTextTop.setText(R.string.user_card_membership);
                                    SpanUtils.with(mTvTextBottom)
                                            .append(getString(R.string.user_estimated_saving))
                                            .setFontSize(16, true)
                                            .setForegroundColor(ContextCompat.getColor(mTvTextBottom.getContext(), R.color.colorCardSurfaceText))
                                            .append(getString(R.string.user_save_money))
                                            .setFontSize(18, true)
                                            .setForegroundColor(ContextCompat.getColor(mTvTextBottom.getContext(), R.color.colorCardSurfaceText))
                                            .create();
                                } else if (status == 603) {
                                    // Here the top line carries the two strings that status 601
                                    // shows on the bottom line, and the bottom line shows the card
                                    // number prefix at 14 followed by the card number at 24.
                                    mTvTextTop.setText(String.format("%s%s", getString(R.string.user_estimated_saving), getString(R.string.user_save_money)));
                                    SpanUtils.with(mTvTextBottom)
                                            .append(getString(R.string.user_card_num_prefix))
                                            .setFontSize(14, true)
                                            .setForegroundColor(ContextCompat.getColor(mTvTextTop.getContext(), R.color.colorCardSurfaceText))
                                            .append(UserManager.getInstance().getCardNum())
                                            .setFontSize(24, true)
                                            .setForegroundColor(ContextCompat.getColor(mTvTextTop.getContext(), R.color.colorCardSurfaceText))
                                            .create();
                                }
                            });
                    // Golden button and card-top backgrounds pair with the colorCardSurfaceText
                    // top text set above.
                    mBtnCardRights.setTextColor(ContextCompat.getColor(mTvTextTop.getContext(), R.color.colorText));
                    mBtnCardRights.setBackgroundResource(R.drawable.shape_background_button_user_card_rights_golden);
                    mClCardTop.setBackgroundResource(R.drawable.shape_background_user_card_top_golden);
                    mCrhUser.setCardType(CardSurfaceMaker.CardType.PHYSICAL);
                    break;
                case 602:
                    mIvUserLevel.setImageResource(R.drawable.img_user_level_normal);
                    setDefaultCardSurface();
                    mCrhUser.setCardType(CardSurfaceMaker.CardType.NORMAL);
                    break;
            }
        } else {
            // Logged out: default avatar, the app name in place of a nickname, login button shown
            // and level badge hidden.
            mIvUserAvatar.setImageResource(R.drawable.img_user_avatar_default);
            mTvUserNickname.setText(R.string.app_name);

            mIvUserLevel.setVisibility(View.GONE);
            mBtnLogin.setVisibility(View.VISIBLE);
            setDefaultCardSurface();
            mCrhUser.setCardType(CardSurfaceMaker.CardType.NORMAL);
        }
    }

    /**
     * Silver card with white text, shared by status 602 and the logged-out state; the bottom line
     * uses the same strings and sizes as status 601 but in white.
     */
    private void setDefaultCardSurface() {
        mTvTextTop.setText(R.string.user_join_membership);
        mTvTextTop.setTextColor(Color.WHITE);
        SpanUtils.with(mTvTextBottom)
                .append(getString(R.string.user_estimated_saving))
                .setFontSize(16, true)
                .setForegroundColor(Color.WHITE)
                .append(getString(R.string.user_save_money))
                .setFontSize(18, true)
                .setForegroundColor(Color.WHITE)
                .create();
        mBtnCardRights.setTextColor(Color.WHITE);
        mBtnCardRights.setBackgroundResource(R.drawable.shape_background_button_user_card_rights_white);
        mClCardTop.setBackgroundResource(R.drawable.shape_background_user_card_top_sliver);
    }

    /**
     * Fires both from the settings icon in this layout and from the adapter, through
     * OnUserSettingsClickListener.
     */
    @Override
    @OnClick(R.id.iv_user_settings)
    public void onSettingsClicked() {
        SettingsActivity.start(getContext());
    }


    @OnClick(R.id.btn_user_login)
    public void onLoginClicked() {
        LoginActivity.start(getContext());
    }

    @OnClick(R.id.btn_user_card_rights)
    public void onCardRightsClicked() {
        CardRightsActivity.start(getContext(), SourcePosition.USER);
    }

    /**
     * Persisting the flag lets the next setUserStatus pass it back to the adapter.
     */
    @Override
    public void onGuideFinished() {
        mViewModel.setGuideShowed(true);
    }

    @Override
    public void onMyWithdrawalClicked() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(getContext());
            return;
        }
        MyWithdrawalActivity.start(getContext());
    }

    @Override
    public void onWithdrawalClicked() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(getContext());
            return;
        }
        WithdrawalActivity.start(getContext());
    }

    /**
     * The type is forwarded unchanged to the order list.
     */
    @Override
    public void onOrderTypeClicked(int type) {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(getContext());
            return;
        }
        // -999 opens the order history instead of a typed order list
        if (type == -999) {
            OrderHistoryActivity.start(getContext());
        } else {
            UserOrderListActivity.start(getContext(), type);
        }
    }

    /**
     * Routes by user status: 601 and 603 start an activity for result with request code 32768, and
     * 602 opens the super card web page; any other status does nothing.
     */
    @Override
    public void onActivationClicked() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(getActivity());
            return;
        }
        switch (UserManager.getInstance().getUserStatus()) {
            case 601:
                ActivationActivity.startForResult(getActivity(), 32768);
                break;
            case 602:
                WebActivity.start(getActivity(), SourcePosition.USER, Constants.URL_SUPER_CARD);
                break;
            case 603:
                ActivationSuccessActivity.startForResult(getActivity(), 32768);
                break;
        }
    }

    /**
     * Opens the feedback page without a login check.
     */
    @Override
    public void onFeedbackClicked() {
        WebActivity.start(getActivity(), SourcePosition.USER, "http://feedback.example/feedback");
    }

    @Override
    public void onTicketClicked() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(getContext());
            return;
        }
        TicketActivity.start(getActivity());
    }

    /**
     * Resolution of the tapped block is left to LinkDispatcher, with this tab's source position
     * and id 16.
     */
    @Override
    public void onBlockDetailClicked(MarketingBlockDto marketingBlockDto, BlockDetailDto blockDetailDto) {
        LinkDispatcher.dispatchMarketingBlock(getActivity(), SourcePosition.USER, 16, marketingBlockDto, blockDetailDto);
    }

    /**
     * Passes id 16, the value 2, the tapped position and the material's id to the detail screen.
     */
    @Override
    public void onRecommendationClicked(int position, MaterialDto materialDto) {
        MaterialDetailActivity.start(getActivity(), 16, 2, position, materialDto.getMaterialsId());
    }
}
