/*
 * Hosts the main screen: a pager of three fragments driven by a bottom navigation bar and a shared
 * MainPageIndex value, plus start-up prompts, clipboard search prompts, update checks and push or
 * ad link dispatch. Page changes from the bar, the shared index or an activity result all go
 * through onChangeCurrentFragment, which keeps the pager, the bar and the index in step. A
 * dialog-showing flag held through MainViewModel is raised by onShow and cleared by onDismiss;
 * each dialog here reports to these, and the flag is checked before new prompts are shown. An
 * update moves from a version check to a download, then an optional install-permission request,
 * then the installer.
 */
package com.melveto.android.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.norroro.iadsdk.JrAdManager;
import com.melveto.android.R;
import com.melveto.android.ad.ADHelper;
import com.melveto.android.ad.ADListener;
import com.melveto.android.ad.constant.ADContact;
import com.melveto.android.api.model.AdvertDetailDto;
import com.melveto.android.api.model.AdvertDto;
import com.melveto.android.api.model.AppVersion;
import com.melveto.android.api.response.NewestAppVersionResponse;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.track.Tracker;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.main.adapter.MainFragmentPagerAdapter;
import com.melveto.android.ui.main.home.HomeFragment;
import com.melveto.android.ui.main.member.MemberFragment;
import com.melveto.android.ui.main.privilege.PrivilegeFragment;
import com.melveto.android.ui.main.task.TaskFragment;
import com.melveto.android.ui.main.user.UserFragment;
import com.melveto.android.ui.main.widget.ClipboardDialog;
import com.melveto.android.ui.main.widget.FxViewPager;
import com.melveto.android.ui.main.widget.UpdateDialog;
import com.melveto.android.ui.main.widget.WithdrawalGuideDialog;
import com.melveto.android.ui.search.result.SearchResultActivity;
import com.melveto.android.ui.widget.SuperCardDialog;
import com.melveto.android.utils.DialogManager;
import com.melveto.android.utils.FileUtils;
import com.melveto.android.utils.IntentUtils;
import com.melveto.android.utils.KeyboardUtils;
import com.melveto.android.utils.LinkDispatcher;
import com.melveto.android.utils.NotificationHelper;
import com.melveto.android.utils.RegexUtils;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UMengUtils;
import com.taobao.sophix.SophixManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, ADListener {
  /**
   * Fragment-manager tag used both to show the withdrawal guide and to find it again after the
   * activity is recreated.
   */
  private static final String DIALOG_TAG_WITHDRAWAL_GUIDE = "WITHDRAWAL_GUIDE";

  @BindView(R.id.vp_main)
  FxViewPager mVpMain;

  @BindView(R.id.bv_main)
  BottomNavigationView mBvMain;

  private MainViewModel mViewModel;
  private ClipboardDialog mClipboardDialog;

  private List<Fragment> mMainFragmentList;
  private MainFragmentPagerAdapter mMainFragmentPagerAdapter;

  /**
   * Holds the navigation id (0, 2 or 4), not the pager position; it starts at 0, the home id.
   */
  private int mCurrentFragmentIndex;
  /**
   * Server-time milliseconds of the last back press that only showed the exit hint; 0 until the
   * first press.
   */
  private long mLastBackPressTime;
  /**
   * Last clipboard text offered for search, so the same text is not prompted again on every
   * resume.
   */
  private String mLastKeywords = null;

  private TaskFragment mTaskFragment;
  private MemberFragment mMemberFragment;

  /**
   * Path of the downloaded package, kept so the install can resume in onActivityResult after the
   * permission screen.
   */
  private String mNewApkFilePath;

  public static void start(Context context) {
    Intent intent = new Intent(context, MainActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);

    mViewModel = new ViewModelProvider(this).get(MainViewModel.class);
    initView();
    initData();
    // At creation only intents that carry a link type are dispatched, whereas onNewIntent
    // dispatches any intent that has extras.
    if (getIntent().hasExtra(LinkDispatcher.LINK_TYPE)) {
      LinkDispatcher.dispatchPush(this, SourcePosition.MAIN, 28, 1, 0, getIntent().getExtras());
    }
  }

  @Override
  public void initStatusBar() {
    ImmersionBar.with(this).statusBarDarkFont(true).transparentStatusBar().init();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // While a tracked dialog is up the clipboard is not checked, so prompts do not stack on top of
    // each other.
    if (mViewModel.isDialogShowing()) {
      return;
    }

    // With the personalise switch off, the clipboard is wiped and is never offered for search.
    if (!mViewModel.getPersonaliseSwitch()) {
      KeyboardUtils.clearClipboard(this);
      return;
    }

    String keywords = KeyboardUtils.getClipBoard(this);
    // Clipboard text is skipped when it is blank, unchanged since the last prompt, all digits, or
    // an email address; for example "12345" is skipped while "red shoes" is offered.
    if (StringUtils.isNullOrEmpty(keywords.trim())) return;
    if (keywords.equals(mLastKeywords)) return;
    if (TextUtils.isDigitsOnly(keywords)) return;
    if (RegexUtils.isEmail(keywords)) return;
    mLastKeywords = keywords;
    // The dialog and its listeners are created once and reused, so later resumes only swap its
    // text.
    if (mClipboardDialog == null) {
      mClipboardDialog = new ClipboardDialog(this);
      mClipboardDialog.setOnSearchClickListener(result -> {
        mViewModel.addSearchHistory(result);
        SearchResultActivity.start(this, result);
        mClipboardDialog.dismiss();
      });
      mClipboardDialog.setOnDismissListener(dialog -> onDismiss());
      mClipboardDialog.setOnShowListener(dialog -> onShow());
    }
    mClipboardDialog.setClipboardText(mLastKeywords);
    // Handed to DialogManager's queue, like the notification, update and install-permission
    // dialogs.
    DialogManager.getInstance().addToQueue(mClipboardDialog);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (!(intent == null || intent.getExtras() == null)) {
      LinkDispatcher.dispatchPush(this, SourcePosition.MAIN, 28, 1, 0, intent.getExtras());
    }
  }

  private void initView() {
    mBvMain.setOnNavigationItemSelectedListener(this);
    // A null tint list makes the bar show the menu icons in their own colors instead of tinting
    // them.
    mBvMain.setItemIconTintList(null);

    // Any change to the shared page index, whether made here or elsewhere, moves the pager and the
    // bar through onChangeCurrentFragment.
    MainPageIndex.getInstance().observe(this, index -> onChangeCurrentFragment(index));
    // The notification prompt is queued only when notifications are off, no dialog is up, and it
    // has not been answered before; either of its buttons marks it as answered.
    if (!NotificationHelper.isNotificationEnable(this) && !mViewModel.isDialogShowing() && !mViewModel.isNotificationShowed()) {
      DialogManager.getInstance().addToQueue(generateNotificationDialog());
    }

    // 弹出“提现须知”dialog
    if (!mViewModel.isDialogShowing() && !mViewModel.isWithdrawalGuideShowed()) {
      // The guide is shown through the fragment manager, not the queue, so it is marked as shown
      // at once and onShow is called by hand to raise the dialog-showing flag.
      WithdrawalGuideDialog withdrawalGuideDialog = new WithdrawalGuideDialog();
      withdrawalGuideDialog.show(getSupportFragmentManager(), DIALOG_TAG_WITHDRAWAL_GUIDE);
      withdrawalGuideDialog.setOnDismissListener(dialog -> onDismiss());
      mViewModel.setWithdrawalGuideShowed(true);
      onShow();
    }
    // A guide restored with the screen (after a rotation) has lost its listener.
    Fragment guide = getSupportFragmentManager().findFragmentByTag(DIALOG_TAG_WITHDRAWAL_GUIDE);
    // Reattaching the listener lets the guide's dismissal clear the flag kept through mViewModel,
    // which outlives the recreated activity; otherwise onResume would keep skipping clipboard
    // checks.
    if (guide instanceof WithdrawalGuideDialog) {
      ((WithdrawalGuideDialog) guide).setOnDismissListener(dialog -> onDismiss());
    }
  }

  private void initData() {
    // Pager order Home, Privilege, User matches the positions 0, 1 and 2 that
    // onChangeCurrentFragment uses.
    mMainFragmentList = new ArrayList<>();
    mMainFragmentList.add(HomeFragment.newInstance());
    mMainFragmentList.add(PrivilegeFragment.newInstance());
    mMainFragmentList.add(UserFragment.newInstance());
    // With this behavior only the visible fragment reaches the resumed state; the others stop at
    // started.
    mMainFragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    mMainFragmentPagerAdapter.setFragmentList(mMainFragmentList);
    mVpMain.setAdapter(mMainFragmentPagerAdapter);
    // The observer registered in initView receives this value once the activity is started.
    MainPageIndex.getInstance().setValue(MainPageIndex.INDEX_HOME);
    // The version check runs once each time the activity is created.
    checkUpdate();
  }

  private SuperCardDialog generateNotificationDialog() {
    // The dialog cannot be cancelled, so the user must pick a button, and each button records the
    // prompt as answered.
    final SuperCardDialog notificationDialog = new SuperCardDialog.Builder(this)
        .setCancelable(false)
        .setMessage(getString(R.string.dialog_notification_content))
        .setNegative(getString(R.string.dialog_notification_negative),
            dialog -> {
              mViewModel.setNotificationShowed(true);
              dialog.dismiss();
            })
        .setPositive(getString(R.string.dialog_notification_positive),
            dialog -> {
              NotificationHelper.openNotificationSetting(this);
              mViewModel.setNotificationShowed(true);
              dialog.dismiss();
            })
        .build();
    notificationDialog.setOnShowListener(dialog -> onShow());
    notificationDialog.setOnDismissListener(dialog -> onDismiss());
    return notificationDialog;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result code 2 on request 32768 returns the user to the home page.
    if (requestCode == 32768 && resultCode == 2) {
      onChangeCurrentFragment(0);
    }
    // 32767 is the request code passed in showRequestInstallPackageDialog; on RESULT_OK the
    // package saved by download() is installed.
    if (requestCode == 32767) {
      if (resultCode == Activity.RESULT_OK) {
        if (StringUtils.isNullOrEmpty(mNewApkFilePath)
            || !IntentUtils.installApk(this, mNewApkFilePath)) {
          showShortToast(R.string.main_update_failed);
        }
      } else {
        showShortToast(R.string.main_update_request_permission_denied);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // If an exit ad is shown, it consumes this press and the activity stays open.
    if (ADHelper.getInstance().show(this, ADContact.EXIT, this)) return;

    // Exiting needs two presses within 2 seconds of server time. A press at 10000 ms stores 10000;
    // a press at 11500 ms gives 1500 < 2000 and exits, while one at 12500 ms shows the hint again.
    // The first press compares against 0, so it shows the hint.
    if (ServerTimer.getInstance().getServerTime() - mLastBackPressTime >= TimeUnit.SECONDS.toMillis(2)) {
      showShortToast(R.string.press_again_exit);
      mLastBackPressTime = ServerTimer.getInstance().getServerTime();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // Each item passes its navigation id and resets the status bar: transparent for home, white
    // for privilege, and the user header color for user.
    switch (item.getItemId()) {
      case R.id.nav_home:
        onChangeCurrentFragment(0);
        ImmersionBar.with(this)
            .reset()
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .init();
        break;
      case R.id.nav_privilege:
        onChangeCurrentFragment(2);
        ImmersionBar.with(this)
            .reset()
            .statusBarColorInt(Color.WHITE)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init();
        break;
      case R.id.nav_user:
        onChangeCurrentFragment(4);
        ImmersionBar.with(this)
            .reset()
            .statusBarColorInt(getResources().getColor(R.color.colorUserBackgroundTopStart))
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init();
        break;
    }
    // Returning true keeps the tapped item shown as selected.
    return true;
  }

  /**
   * id = 0: 首页
   * id = 2: 优惠
   * id = 4: 我的
   */
  private void onChangeCurrentFragment(int id) {
    // This guard also ends the re-entry below: setSelectedItemId calls back into
    // onNavigationItemSelected, and the index update reaches the observer, both carrying the id
    // just stored.
    if (id == mCurrentFragmentIndex) return;

    // Navigation ids map to pager positions as 0 to 0, 2 to 1 and 4 to 2; any other id shows
    // position 0 but still stores the raw id.
    int index = 0;
    switch (id) {
      case 0:
        index = 0;
        break;
      case 2:
        index = 1;
        break;
      case 4:
        index = 2;
        break;
    }

    // The id is stored before the calls below so that their callbacks hit the guard above.
    mCurrentFragmentIndex = id;
    mVpMain.setCurrentItem(index, true);
    mBvMain.setSelectedItemId(mBvMain.getMenu().getItem(index).getItemId());
    MainPageIndex.getInstance().setValue(mCurrentFragmentIndex);
    // Analytics receives the navigation id, not the pager position.
    UMengUtils.sendNavigationEvent(this, id);
  }

  private void checkUpdate() {
    mViewModel.getNewestAppVersion().observe(this, result -> {
      // Only a successful result acts. A newer version code brings up the update dialog, while the
      // same code with a hotfix code above 0 asks Sophix to fetch and load a patch.
      switch (result.getStatus()) {
        case SUCCESS:
          NewestAppVersionResponse response = result.getData();
          if (response.getAppVersion() != null) {
            AppVersion appVersion = response.getAppVersion();
            // 366 is this build's version code
            if (appVersion.getVersionCode() > 366) {
              showUpdateDialog(appVersion);
            } else if (appVersion.getVersionCode() == 366
                && appVersion.getHotfixCode() > 0) {
              SophixManager.getInstance().queryAndLoadNewPatch();
            }
          }
          break;
        default:
          break;
      }
    });
  }

  private void showUpdateDialog(AppVersion version) {
    UpdateDialog updateDialog = new UpdateDialog.Builder(this)
        .setTitle(version.getTitle())
        .setMessage(version.getDescription())
        .setCancelable(version.getUpdateType() == 1)
        .setOnCancelClickListener(DialogInterface::dismiss)
        .setOnUpdateClickListener(dialog -> {
          dialog.dismiss();
          // Download type 1 fetches the package in the app, and type 2 passes the update URL to
          // IntentUtils.handleUrl; any other type only closes the dialog.
          switch (version.getDownloadType()) {
            case 1:
              download(version.getDownloadUrl());
              break;
            case 2:
              IntentUtils.handleUrl(this, version.getUpdateUrl());
              break;
          }
        })
        .build();
    updateDialog.setOnShowListener(dialog -> onShow());
    updateDialog.setOnDismissListener(dialog -> onDismiss());
    DialogManager.getInstance().addToQueue(updateDialog);
  }

  private void download(String url) {
    // Saves into the Downloads folder under the app's private file directory; the observed results
    // report progress, failure or the saved path.
    mViewModel.download(url, FileUtils.getPrivateFileDir(this) + File.separator + Environment.DIRECTORY_DOWNLOADS).observe(this, result -> {
      switch (result.getStatus()) {
        case PROCESSING:
          showDownloadNotification(result.getProgress());
          break;
        case FAILURE:
          showShortToast(R.string.main_update_download_failed);
          break;
        case SUCCESS:
          mNewApkFilePath = result.getFilePath();
          // From Android 8.0, installing needs the install-unknown-apps permission; without it the
          // user is asked first, and the install continues in onActivityResult.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
              && !getPackageManager().canRequestPackageInstalls()) {
            showRequestInstallPackageDialog();
          } else {
            if (StringUtils.isNullOrEmpty(mNewApkFilePath)
                || !IntentUtils.installApk(this, mNewApkFilePath)) {
              showShortToast(R.string.main_update_failed);
            }
          }
          break;
      }
    });
  }

  private void showDownloadNotification(int progress) {
    // A new helper is built for every progress report. The fixed id 5425 makes each show replace
    // the same notification, and setOnlyAlertOnce keeps the updates silent after the first.
    NotificationHelper notificationHelper = new NotificationHelper.Builder(this)
        .setChannelName(getString(R.string.main_notification_channel_update))
        .setContentTitle(getString(R.string.update_downloading))
        .setContentText(String.format(Locale.getDefault(), "%d%%", progress))
        .setProgress(progress)
        .setOnlyAlertOnce(true)
        .setAutoCancel(true)
        .build();
    // A progress of 100, or any negative progress, removes the notification instead of updating
    // it.
    if (progress == 100 || progress < 0) {
      notificationHelper.cancel(5425);
    } else {
      notificationHelper.show(5425);
    }
  }

  private void showRequestInstallPackageDialog() {
    SuperCardDialog requestInstallPackageDialog = new SuperCardDialog.Builder(this)
        .setTitle(getString(R.string.main_notification_channel_update))
        .setMessage(getString(R.string.main_update_request_permission))
        .setCancelable(false)
        .setPositive(getString(R.string.ok), dialog -> {
          dialog.dismiss();
          // Opens the install-permission screen with request code 32767, which onActivityResult
          // checks for.
          IntentUtils.requestInstallPackage(this, 32767);
        })
        .build();
    requestInstallPackageDialog.setOnShowListener(dialog -> onShow());
    requestInstallPackageDialog.setOnDismissListener(dialog -> onDismiss());
    DialogManager.getInstance().addToQueue(requestInstallPackageDialog);
  }

  @Override
  public void onShow() {
    // Called from each dialog's show listener and from ADListener; the flag gates new prompts in
    // onResume and initView.
    mViewModel.setDialogShowing(true);
  }

  @Override
  public void onDismiss() {
    mViewModel.setDialogShowing(false);
  }

  @Override
  public void onClick(AdvertDto advert, AdvertDetailDto detail) {
    // Ad clicks are dispatched the same way as push links, using the ad's id.
    LinkDispatcher.dispatchAd(this, SourcePosition.MAIN, 27, 1, advert.getAdvertId(), advert, detail);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Tears down the app-wide dialog queue, ad, tracking and ad SDK singletons along with this
    // activity.
    DialogManager.getInstance().destroy();
    ADHelper.getInstance().destroy();
    Tracker.getInstance().destroy();
    JrAdManager.getInstance().onDestroy();
  }
}
