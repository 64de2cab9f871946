/*
 * Shows a privileges screen whose toolbar look and action button follow the card type and user
 * status held by UserManager, with a RecyclerView of privilege categories that CardRightsViewModel
 * loads for page 23. onCreate binds the views. initView then styles the toolbar and builds the
 * adapter, and initData observes the view model and reads the entry position passed by start. The
 * action button leads to login, the card web page or activation, and a result from activation can
 * close the screen.
 */
package com.melveto.android.ui.main.user.rights;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.log.Logger;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.activation.ActivationActivity;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.MainPageIndex;
import com.melveto.android.ui.main.user.rights.adapter.CardRightsAdapter;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.utils.LinkDispatcher;

/**
 * 卡权益界面
 */
public class CardRightsActivity extends BaseActivity {
    private static final String TAG = "CardRightsActivity";

    @BindView(R.id.cl_card_rights_toolbar)
    ConstraintLayout mClToolbar;
    @BindView(R.id.iv_card_rights_toolbar_back)
    ImageView mIvToolbarBack;
    @BindView(R.id.tv_card_rights_toolbar_title)
    TextView mTvToolbarTitle;
    @BindView(R.id.tv_card_rights_toolbar_action)
    TextView mTvToolbarAction;

    @BindView(R.id.rv_card_rights_privilege)
    RecyclerView mRvPrivilege;

    private CardRightsViewModel mViewModel;
    private CardRightsAdapter mCardRightsAdapter;
    /**
     * Entry position from the launching intent. It is null when the extra is absent or has another
     * type, and it is handed on to WebActivity as is.
     */
    private SourcePosition mPosition;

    /**
     * Stores the position under the same "SOURCE_POSITION" key that initData reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, SourcePosition position) {
        Intent intent = new Intent(context, CardRightsActivity.class);
        intent.putExtra("SOURCE_POSITION", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_rights);
        // Binding must follow setContentView and come before initView, which touches the bound
        // views. initView must also run before initData, because the observer writes into the
        // adapter that initView creates.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 32768 is the request code given to ActivationActivity in onActionClicked. A result code
        // of 1 or 2 from it closes this screen, and any other code leaves the screen open.
        if (requestCode == 32768) {
            if (resultCode == 1 || resultCode == 2) {
                finish();
            }
        }
    }

    private void initView() {
        // Card types 1 and 3 get the same dark toolbar and differ only in the action label. Type 2
        // gets a white toolbar with dark status bar icons. Any other type keeps the layout's
        // defaults.
        switch (UserManager.getInstance().getCardType()) {
            case 3:
                mClToolbar.setBackgroundResource(R.color.colorCardSurface);
                mIvToolbarBack.setImageResource(R.drawable.ic_back_white);
                mTvToolbarTitle.setTextColor(Color.WHITE);
                ImmersionBar.with(this).statusBarColor(R.color.colorCardSurface).fitsSystemWindows(true).init();
                mTvToolbarAction.setText(R.string.card_rights_purchase);
                mTvToolbarAction.setTextColor(Color.WHITE);
                break;
            case 1:
                mClToolbar.setBackgroundResource(R.color.colorCardSurface);
                mIvToolbarBack.setImageResource(R.drawable.ic_back_white);
                mTvToolbarTitle.setTextColor(Color.WHITE);
                ImmersionBar.with(this).statusBarColor(R.color.colorCardSurface).fitsSystemWindows(true).init();
                mTvToolbarAction.setText(R.string.card_rights_upgrade);
                mTvToolbarAction.setTextColor(Color.WHITE);
                break;
            case 2:
                mClToolbar.setBackgroundColor(Color.WHITE);
                mIvToolbarBack.setImageResource(R.drawable.ic_back_black);
                mTvToolbarTitle.setTextColor(ContextCompat.getColor(this, R.color.colorText));
                ImmersionBar.with(this).statusBarColorInt(Color.WHITE).statusBarDarkFont(true).fitsSystemWindows(true).init();
                // For type 2 the action appears only when the user status is 601, the same status
                // that onActionClicked checks before opening activation.
                if (UserManager.getInstance().getUserStatus() == 601) {
                    mTvToolbarAction.setText(R.string.card_rights_activation);
                    mTvToolbarAction.setTextColor(ContextCompat.getColor(this, R.color.colorText));
                } else {
                    mTvToolbarAction.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        mCardRightsAdapter = new CardRightsAdapter();
        // Page id 23 matches the id used for tracking and loading. The adapter supplies the row
        // position and the privilege's link type and content.
        mCardRightsAdapter.setOnPrivilegeClickListener((position, privilege) ->
                LinkDispatcher.dispatchPrivilege(this, SourcePosition.PRIVILEGE, 23,
                        4, position, privilege.getLinkType(), privilege.getLinkContent()));
        mCardRightsAdapter.setOnMorePrivilegeClickListener(() -> {
            MainPageIndex.getInstance().setValue(MainPageIndex.INDEX_PRIVILEGE);
            finish();
        });
        mRvPrivilege.setLayoutManager(new LinearLayoutManager(this));
        // Card type and number are given to the adapter before it is attached to the list.
        mCardRightsAdapter.setCardSurface(UserManager.getInstance().getCardType(), UserManager.getInstance().getCardNum());
        mRvPrivilege.setAdapter(mCardRightsAdapter);

        Tracker.getInstance().logCommon(TraceEvent.VIEW, 23);
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(CardRightsViewModel.class);
        // Each call to getPrivilegeList starts a new request but returns the same LiveData, so it
        // is called once here. LOADING leaves the current list unchanged.
        mViewModel.getPrivilegeList(23).observe(this, result -> {
            switch (result.getStatus()) {
                case SUCCESS:
                    mCardRightsAdapter.setPrivilegeCategoryList(result.getData());
                    break;
                case ERROR:
                    showShortToast(result.getMsg());
                    break;
                case LOADING:
                default:
                    break;
            }
        });

        // A missing extra yields null. A value of another type throws ClassCastException, which is
        // logged and leaves mPosition null.
        try {
            mPosition = (SourcePosition) getIntent().getSerializableExtra("SOURCE_POSITION");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    @OnClick(R.id.iv_card_rights_toolbar_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_card_rights_toolbar_action)
    public void onActionClicked(View view) {
        // Clickability is turned back on in every branch below, including the one where the status
        // is not 601 and nothing opens.
        view.setClickable(false);
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            view.setClickable(true);
        } else {
            // Types 1 and 3 open the card web page with the entry position. Other types can reach
            // only activation, and only when the status is 601.
            if (UserManager.getInstance().getCardType() == 1
                    || UserManager.getInstance().getCardType() == 3) {
                WebActivity.start(CardRightsActivity.this, mPosition, Constants.URL_SUPER_CARD);
                view.setClickable(true);
            } else {
                if (UserManager.getInstance().getUserStatus() == 601) {
                    // The result arrives in onActivityResult under the same request code.
                    ActivationActivity.startForResult(this, 32768);
                }
                view.setClickable(true);
            }
        }
    }
}
