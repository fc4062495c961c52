/*
 * Binds the settings page, whose root is a LinearLayout rather than the RelativeLayout used by the
 * other screens. inflate creates the tree, and bind checks 18 child ids in a fixed order. If one
 * is absent, bind throws an error naming that id; otherwise it passes all 19 views to the
 * constructor. The constructor stores 16 of them, including the root, as public final fields.
 * linearOpenAndClose, relativeDeviceSettingHead and tvTitleDeviceSetting are required to exist but
 * are not kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xp.altenix.R;
import com.xp.altenix.view.component.view.SwitchButtonView;

/**
 * 设置页面布局，映射fragment_main_setting.xml文件
 */
public final class FragmentMainSettingBinding {

  /**
   * Root of the layout. bind casts the view it receives to LinearLayout, so a tree rooted in any
   * other type fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  // 设备设置返回按钮
  @NonNull
  public final View ibDeviceSettingBack;

  // 打开账号信息
  @NonNull
  public final LinearLayout linearAccountNumber;

  /**
   * Bound from the camel-case id linearMyScript, which is spelled differently from the
   * underscore-style ids around it.
   */
  @NonNull
  public final LinearLayout linearMyScript;

  /**
   * Bound from linear_script_switch. It is a separate view from the SwitchButtonView stored in
   * switchButton, and the two are looked up independently.
   */
  @NonNull
  public final LinearLayout linearScriptSwitch;

  // 退出登录或登录
  @NonNull
  public final LinearLayout linearSignOut;

  // 关于
  @NonNull
  public final LinearLayout llAbout;

  // 备份
  @NonNull
  public final LinearLayout llBackup;

  // 日历
  @NonNull
  public final LinearLayout llCalendar;

  /**
   * Bound from ll_current. Like the other ll_ rows, it must be a LinearLayout, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout llCurrent;

  // 标签界面
  @NonNull
  public final LinearLayout llLabel;

  // 语言设置界面
  @NonNull
  public final LinearLayout llLanguage;

  // 功能开关按钮
  @NonNull
  public final SwitchButtonView switchButton;

  // 账号名称显示
  @NonNull
  public final TextView tvName;

  // 退出登录显示
  @NonNull
  public final TextView tvSignOut;

  /**
   * Bound from tv_sign_type, which is the last id checked before the title view, and the title
   * view itself is not stored.
   */
  @NonNull
  public final TextView tvSignType;


  /**
   * Receives 19 views in bind's lookup order. linearOpenAndClose, relativeDeviceSettingHead and
   * tvTitleDeviceSetting are accepted but not assigned, so only a search from the root can reach
   * them.
   */
  public FragmentMainSettingBinding(@NonNull LinearLayout rootView,
                                    @NonNull View ibDeviceSettingBack,
                                    @NonNull LinearLayout linearAccountNumber,
                                    @NonNull LinearLayout linearMyScript,
                                    @NonNull LinearLayout linearOpenAndClose,
                                    @NonNull LinearLayout linearScriptSwitch,
                                    @NonNull LinearLayout linearSignOut,
                                    @NonNull LinearLayout llAbout,
                                    @NonNull LinearLayout llBackup,
                                    @NonNull LinearLayout llCalendar,
                                    @NonNull LinearLayout llCurrent,
                                    @NonNull LinearLayout llLabel,
                                    @NonNull LinearLayout llLanguage,
                                    @NonNull RelativeLayout relativeDeviceSettingHead,
                                    @NonNull SwitchButtonView switchButton,
                                    @NonNull TextView tvName,
                                    @NonNull TextView tvSignOut,
                                    @NonNull TextView tvSignType,
                                    @NonNull TextView tvTitleDeviceSetting) {
    this.rootView = rootView;
    this.ibDeviceSettingBack = ibDeviceSettingBack;
    this.linearAccountNumber = linearAccountNumber;
    this.linearMyScript = linearMyScript;
    this.linearScriptSwitch = linearScriptSwitch;
    this.linearSignOut = linearSignOut;
    this.llAbout = llAbout;
    this.llBackup = llBackup;
    this.llCalendar = llCalendar;
    this.llCurrent = llCurrent;
    this.llLabel = llLabel;
    this.llLanguage = llLanguage;
    this.switchButton = switchButton;
    this.tvName = tvName;
    this.tvSignOut = tvSignOut;
    this.tvSignType = tvSignType;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params. Adding the view to the parent happens
    // afterwards, and only when attachToParent is true, so that case requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // Lookups run top to bottom and stop at the first null. For example, if both ll_backup and
    // tv_name are missing, the message names ll_backup.
    missingId:
    {
      id = R.id.ib_device_setting_back;
      View ibDeviceSettingBack = rootView.findViewById(id);
      if (ibDeviceSettingBack == null) {
        break missingId;
      }
      id = R.id.linear_account_number;
      LinearLayout linearAccountNumber = rootView.findViewById(id);
      if (linearAccountNumber == null) {
        break missingId;
      }
      id = R.id.linearMyScript;
      LinearLayout linearMyScript = rootView.findViewById(id);
      if (linearMyScript == null) {
        break missingId;
      }
      // This view is checked here so that a layout without it fails early, even though the binding
      // does not keep a reference to it.
      id = R.id.linearOpenAndClose;
      LinearLayout linearOpenAndClose = rootView.findViewById(id);
      if (linearOpenAndClose == null) {
        break missingId;
      }
      id = R.id.linear_script_switch;
      LinearLayout linearScriptSwitch = rootView.findViewById(id);
      if (linearScriptSwitch == null) {
        break missingId;
      }
      id = R.id.linear_sign_out;
      LinearLayout linearSignOut = rootView.findViewById(id);
      if (linearSignOut == null) {
        break missingId;
      }
      id = R.id.ll_about;
      LinearLayout llAbout = rootView.findViewById(id);
      if (llAbout == null) {
        break missingId;
      }
      id = R.id.ll_backup;
      LinearLayout llBackup = rootView.findViewById(id);
      if (llBackup == null) {
        break missingId;
      }
      id = R.id.ll_calendar;
      LinearLayout llCalendar = rootView.findViewById(id);
      if (llCalendar == null) {
        break missingId;
      }
      id = R.id.ll_current;
      LinearLayout llCurrent = rootView.findViewById(id);
      if (llCurrent == null) {
        break missingId;
      }
      id = R.id.ll_label;
      LinearLayout llLabel = rootView.findViewById(id);
      if (llLabel == null) {
        break missingId;
      }
      id = R.id.ll_language;
      LinearLayout llLanguage = rootView.findViewById(id);
      if (llLanguage == null) {
        break missingId;
      }
      id = R.id.relative_device_setting_head;
      RelativeLayout relativeDeviceSettingHead = rootView.findViewById(id);
      if (relativeDeviceSettingHead == null) {
        break missingId;
      }
      // The id switchButton is camel case. A view under it must be a SwitchButtonView, or the
      // assignment throws ClassCastException.
      id = R.id.switchButton;
      SwitchButtonView switchButton = rootView.findViewById(id);
      if (switchButton == null) {
        break missingId;
      }
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tv_sign_out;
      TextView tvSignOut = rootView.findViewById(id);
      if (tvSignOut == null) {
        break missingId;
      }
      id = R.id.tv_sign_type;
      TextView tvSignType = rootView.findViewById(id);
      if (tvSignType == null) {
        break missingId;
      }
      // This is the last check. Reaching the return below means all 18 ids resolved to views of
      // the expected types.
      id = R.id.tv_title_device_setting;
      TextView tvTitleDeviceSetting = rootView.findViewById(id);
      if (tvTitleDeviceSetting == null) {
        break missingId;
      }
      return new FragmentMainSettingBinding((LinearLayout) rootView, ibDeviceSettingBack, linearAccountNumber, linearMyScript, linearOpenAndClose, linearScriptSwitch, linearSignOut, llAbout, llBackup, llCalendar, llCurrent, llLabel, llLanguage, relativeDeviceSettingHead, switchButton, tvName, tvSignOut, tvSignType, tvTitleDeviceSetting);
    }
    // id still holds the failed lookup's value, and getResourceName formats it as
    // "<package>:id/<name>". For example, a missing ll_label yields "Missing required view with
    // ID: <package>:id/ll_label".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
