/*
 * Lets the signed-in user edit their profile. Avatar, nickname, gender and birthday are first
 * shown from the stored user bean. They are changed through dialogs, a date picker, and camera or
 * gallery plus crop intents, and are held in fields until isLockScreen uploads them. Avatar
 * changes go through permission requests or startActivityForResult to onActivityResult, where a
 * picked or captured image is sent to the crop intent and the cropped bitmap is saved to a file
 * and flagged as changed. After a successful upload, refreshUserInfo fetches the user again and
 * stores it locally, while switch account and sign out finish the hosting activity.
 */
package com.media.movzy.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.media.movzy.R;
import com.media.movzy.base.App;
import com.media.movzy.base.BaseFragment;
import com.media.movzy.data.DataSource;
import com.media.movzy.data.event.ICallback;
import com.media.movzy.data.event.UserInfoEvent;
import com.media.movzy.mvc.api.ApiCallback3;
import com.media.movzy.mvc.api.ConfirmCallback;
import com.media.movzy.mvc.api.MovzyApi;
import com.media.movzy.mvc.dialog.PreferenceDialog;
import com.media.movzy.mvc.event.EventTracker;
import com.media.movzy.mvc.model.UserBean;
import com.media.movzy.mvc.model.UserResponse;
import com.media.movzy.data.bean.UserInfoResponse;
import com.media.movzy.mvc.user.UserDataManager;
import com.media.movzy.mvc.utils.JsonUtils;
import com.media.movzy.ui.dialogs.AvatarPickerDialog;
import com.media.movzy.ui.dialogs.GenderPickerDialog;
import com.media.movzy.ui.dialogs.NicknameDialog;
import com.media.movzy.util.ActivityLauncher;
import com.media.movzy.util.FileProviderUtil;
import com.media.movzy.util.FileUtil;
import com.media.movzy.util.ImageLoader;
import com.media.movzy.util.LocalizedStrings;
import com.media.movzy.util.PrefsUtil;
import com.media.movzy.util.StatsReporter;
import com.media.movzy.util.ToastUtils;
import com.media.movzy.util.ViewUtils;
import com.media.movzy.view.CircleImageView;
import com.shapps.mintubeapp.bus.RxBus;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class EditUserInfoFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.iawq)
    LinearLayout ly_set_nickname;
    @BindView(R.id.ioak)
    LinearLayout ly_set_gender;
    @BindView(R.id.iqal)
    LinearLayout ly_set_birthday;
    @BindView(R.id.iarj)
    TextView tv_google_title;
    @BindView(R.id.iqxk)
    LinearLayout ly_set_header;
    @BindView(R.id.irhz)
    TextView tv_birthady;
    @BindView(R.id.ikxa)
    TextView tv_gender;
    @BindView(R.id.ilox)
    TextView tv_nickname;
    @BindView(R.id.icnz)
    TextView tv_email;
    @BindView(R.id.iehl)
    TextView tv_switch_account;
    @BindView(R.id.ieki)
    TextView tv_sign_out;
    @BindView(R.id.iabn)
    TextView tv_bound;
    @BindView(R.id.ibjz)
    TextView tv_email_title;
    @BindView(R.id.iqpx)
    TextView tv_birthday_title;
    @BindView(R.id.ifng)
    TextView tv_gender_title;
    @BindView(R.id.irqo)
    TextView tv_nickname_title;
    @BindView(R.id.igau)
    TextView tv_pro_title;
    @BindView(R.id.iios)
    CircleImageView image;
    /**
     * Profile loaded from UserDataManager in setupListeners; null when none is stored, in which
     * case the views stay empty and refreshUserInfo takes fav_plid from the fresh response.
     */
    private UserBean userInfo;
    //临时文件存储路径
    private String headPath = "";
    /**
     * Birthday text sent on upload; starts as the stored user_birth and is replaced by the date
     * picker with a year-MM-dd value padded with zeros.
     */
    private String birthday = "";
    /**
     * Gender code sent on upload: "2" is shown with string 374, "1" with string 454 and anything
     * else as empty text; null until a user bean is loaded or an option is picked.
     */
    private String gender;
    /**
     * Set only by takePhoto; the camera writes its capture to photoFile through this content URI.
     */
    private Uri photoUri;
    /**
     * Checked in the camera result; null means no capture was started, so that result is ignored.
     */
    private File photoFile;
    /**
     * Becomes 1 once a cropped avatar has been saved to headPath, otherwise 0; passed to the
     * upload as head_change.
     */
    private int headChanged = 0;
    /**
     * These codes serve startActivityForResult and also permission requests, where camera
     * permission is asked with REQUEST_PICK and gallery permission with REQUEST_CAMERA.
     */
    public static final int REQUEST_PICK = 2;
    public static final int REQUEST_CROP = 3;
    public static final int REQUEST_CAMERA = 4;

    @Override
    protected int getLayoutId() {
        return R.layout.l19paused_position;
    }


    @Override
    protected void initView() {
        // Labels come from LocalizedStrings by numeric key rather than from layout text.
        tv_email_title.setText(LocalizedStrings.getInstance().getString(596));
        tv_bound.setText(LocalizedStrings.getInstance().getString(426));
        tv_sign_out.setText(LocalizedStrings.getInstance().getString(333));
        tv_switch_account.setText(LocalizedStrings.getInstance().getString(497));
        tv_google_title.setText(LocalizedStrings.getInstance().getString(514));
        tv_birthday_title.setText(LocalizedStrings.getInstance().getString(305));
        tv_gender_title.setText(LocalizedStrings.getInstance().getString(227));
        tv_nickname_title.setText(LocalizedStrings.getInstance().getString(553));
        tv_pro_title.setText(LocalizedStrings.getInstance().getString(409));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
        StatsReporter.reportPageShow();
        // Runs once the activity is created; the image loader and the dialogs started from clicks
        // all take getActivity().
        setupListeners();
    }

    private void setupListeners() {
        ly_set_header.setOnClickListener(this);
        ly_set_nickname.setOnClickListener(this);
        ly_set_gender.setOnClickListener(this);
        ly_set_birthday.setOnClickListener(this);
        tv_switch_account.setOnClickListener(this);
        tv_sign_out.setOnClickListener(this);
        // Seeds gender and birthday from the stored bean, so an upload without edits resends the
        // stored values; the nickname is read back from its TextView instead.
        userInfo = UserDataManager.getPersonalInfo();
        if (userInfo != null) {
            ImageLoader.loadImageWithOption(getActivity(), image, userInfo.user_face, R.drawable.x7maneuvers_constrain);
            tv_nickname.setText(userInfo.user_name);
            // Codes "2" and "1" map to localized labels; any other code shows an empty label but
            // is still kept in gender and uploaded as it is.
            if(userInfo.user_gender.equals("2")){
                tv_gender.setText(LocalizedStrings.getInstance().getString(374));
            }else if(userInfo.user_gender.equals("1")) {
                tv_gender.setText(LocalizedStrings.getInstance().getString(454));
            }else {
                tv_gender.setText("");
            }
            gender = userInfo.user_gender;
            tv_birthady.setText(userInfo.user_birth);
            tv_email.setText(userInfo.email);
            birthday = userInfo.user_birth;
        }
    }

    /**
     * Click types passed in: 1 avatar, 2 nickname, 3 birthday, 4 gender, 5 switch account, 6 sign
     * out.
     */
    private void trackClick(int type) {
        StatsReporter.reportClick(type);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; every branch first reports its click type, then opens the
        // matching dialog or action.
        switch (view.getId()) {
            case R.id.iqxk:
                trackClick(1);
                // Both choices check the runtime permission first; when it is missing they request
                // it and the work resumes in onRequestPermissionsResult, otherwise it starts at
                // once.
                AvatarPickerDialog dialog = new AvatarPickerDialog(getActivity());
                dialog.setListener(new AvatarPickerDialog.ChoiceListener() {
                    @Override
                    public void onTakePhoto() {
                        //照片
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PICK);
                        } else {
                            //创建用于保存照片的文件
                            takePhoto();
                        }
                    }

                    @Override
                    public void onPickFromGallery() {
                        //图库
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
                        } else {
                            pickFromGallery();
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.iawq:
                trackClick(2);
                NicknameDialog nicknameDialog = new NicknameDialog(getActivity());
                // Prefills the dialog with the current nickname, which may already be an unsaved
                // edit.
                nicknameDialog.setNickname(tv_nickname.getText().toString());
                nicknameDialog.setListener(new NicknameDialog.Listener() {
                    @Override
                    public void onConfirm(String text) {
                        // Empty input keeps the old nickname; only the TextView changes, and its
                        // text is what isLockScreen uploads.
                        if (!text.isEmpty()) {
                            tv_nickname.setText(text);
                        }

                    }

                    @Override
                    public void onCancel() {
                    }
                });
                nicknameDialog.show();
                break;
            case R.id.ioak:
                trackClick(4);
                GenderPickerDialog genderPicker = new GenderPickerDialog(getActivity());
                genderPicker.setMode(1);
                genderPicker.setListener(new GenderPickerDialog.GenderListener() {
                    @Override
                    public void onFirstOption() {
                        // First option stores code "2" with label 374, matching the mapping used
                        // in setupListeners.
                        gender = "2";
                        tv_gender.setText(LocalizedStrings.getInstance().getString(374));
                    }

                    @Override
                    public void onSecondOption() {
                        gender = "1";
                        tv_gender.setText(LocalizedStrings.getInstance().getString(454));
                    }
                });
                genderPicker.show();
                break;
            case R.id.iqal:
                trackClick(3);
                // The picker opens on today's date, not on the stored birthday; these locals only
                // seed it.
                final Calendar calendar = Calendar.getInstance();
                final int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,int month, int dayOfMonth) {
                        //选好年月日后的回调函数
                        String monthText;
                        // DatePicker gives a zero-based month, and this parameter shadows the
                        // outer local; month index 2 with day 7 gives "03" and "07", while index 9
                        // with day 10 gives "10" and "10".
                        if (month + 1 > 9) {
                            monthText = "" + (month + 1);
                        } else {
                            monthText = "0" + (month + 1);
                        }
                        String dayText;
                        if (dayOfMonth > 9) {
                            dayText = "" + dayOfMonth;
                        } else {
                            dayText = "0" + dayOfMonth;
                        }
                        // Kept in birthday for the upload and shown at once.
                        birthday = selectedYear + "-" + monthText + "-" + dayText;
                        tv_birthady.setText(birthday);
                    }
                }, year, month, day).show();
                break;
            case R.id.iehl:
                trackClick(5);
                // Opens the source page with argument "4", then finishes the hosting activity.
                ActivityLauncher.openSourcePage(getActivity(), "4");
                getActivity().finish();
                break;
            case R.id.ieki:
                trackClick(6);
                PreferenceDialog logoutDialog = new PreferenceDialog(getActivity());
                logoutDialog.setListener(new ConfirmCallback() {
                    @Override
                    public void onConfirm(int eventCode, Object arg) {
                        // Runs only when the dialog confirms; logout(true) happens before the
                        // activity finishes.
                        UserDataManager.logout(true);
                        getActivity().finish();
                    }
                });
                logoutDialog.show();
                break;
        }
    }

    /**
     * 从图库选择
     */
    private void pickFromGallery() {
        // The picked image's URI comes back in onActivityResult under REQUEST_PICK and is passed
        // on to cropImage.
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
        pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(pickPhoto, REQUEST_PICK);
    }

    /**
     * Asks a crop activity for a square 100 by 100 result returned inline as a bitmap in the
     * "data" extra; it comes back under REQUEST_CROP, whose branch reads that extra.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);// 返回结果的size
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);// 是否返回（二进制）mBitmap
        startActivityForResult(intent, REQUEST_CROP);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The folder path is external storage plus the package_name string joined directly to
        // "photo"; the folder is created when missing.
        File photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + ViewUtils.getString(R.string.package_name)
                + "photo" + File.separator);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        // Fixed file name, so each capture overwrites the previous one.
        photoFile = new File(photoDir, "photo.jpeg");
        // The camera is given a FileProvider URI to write into and returns no image data, so the
        // REQUEST_CAMERA branch reads photoFile instead of the intent.
        photoUri = FileProviderUtil.getUriForFile(getActivity(), photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked and captured images both go through cropImage; only the crop result changes the
        // avatar state.
        switch (requestCode) {
            case REQUEST_PICK:
                // Pick and crop results are gated only on data being non-null, not on resultCode.
                if (data == null) {
                    return;
                }
                cropImage(data.getData());
                break;
            case REQUEST_CROP:
                if (data == null) {
                    return;
                }
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The bitmap arrives in the intent because return-data was set; it is saved
                    // under a name prefixed with the current millis, so each crop gets its own
                    // file.
                    Bitmap bitmap = extras.getParcelable("data");
                    long time = new Date().getTime();
                    headPath = FileUtil.saveBitmap(getActivity(), time + "crop.jpg", bitmap);
                    image.setImageBitmap(bitmap);
                    // Marks the avatar as changed so the next upload sends headPath with
                    // head_change 1; bus subscribers receive the bitmap under the key
                    // "User_Head_info".
                    headChanged = 1;
                    //通知刷新头像
                    RxBus.getInstance().post(new UserInfoEvent("User_Head_info", bitmap));
                    System.out.println("----------路径----------");
                }
                break;
            case REQUEST_CAMERA:
                // The camera result must be RESULT_OK and photoFile must exist, since the image is
                // read from that file and not from data.
                if (resultCode != Activity.RESULT_OK || photoFile == null) {
                    return;
                }
                // Passes a file URI of the capture to the crop intent.
                cropImage(Uri.fromFile(photoFile));
                System.out.println("----------路径----------");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isLockScreen() {
        //此时退出该页面进行调接口保存
        if (tv_nickname != null && tv_birthady != null) {
            // User id comes from preferences and is empty when none is stored.
            String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
            uploadUserInfo(tv_nickname.getText().toString(), gender, birthday, uid, headPath, headChanged);
        }
        return super.isLockScreen();
    }

    /**
     * Sends the fields to the server; a response carrying data reloads the profile, and a failure
     * shows the error message as a toast.
     */
    private void uploadUserInfo(String user_name, String user_gender, String user_birth, String user_id, String headPath, int head_change) {
        DataSource.pushUserInfo(user_name, user_gender, user_birth, user_id, headPath, head_change, new ICallback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                super.onResponse(call, response);
                // A response without a body or data is dropped without notice, and the local copy
                // stays as it was.
                if (response.body() != null && response.body().data != null) {
                    refreshUserInfo();
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.showToast(getActivity(),t.getMessage());
            }

            @Override
            public void setListener(OnGetResponseTime listener) {
                super.setListener(listener);
            }
        });
    }

    /**
     * Fetches the user by the stored id and writes it to UserDataManager; a success without data
     * shows a toast.
     */
    private void refreshUserInfo() {
        String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        MovzyApi.getUserInfo(uid, new ApiCallback3() {
            @Override
            public void onSuccess(int code, String body) {
                UserResponse response = JsonUtils.fromJson(body, UserResponse.class);
                UserBean user = response.data;
                if (user != null) {
                    // Reuses fav_plid from the bean loaded in setupListeners when one was loaded,
                    // otherwise the value from the fresh response.
                    UserDataManager.saveUserInfo(uid, userInfo != null ? userInfo.fav_plid : user.fav_plid, user);
                    // Tracks the "User_Head_info" event after the new profile is stored.
                    EventTracker.track("User_Head_info");
                } else {
                    ToastUtils.show("data is null");
                }
            }

            @Override
            public void onFailed(int code, String body) {
                // Only failure code -2 shows a message; other codes give no feedback.
                if (code == -2) {
                    ToastUtils.show(LocalizedStrings.getInstance().getString(334));
                }
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 相机权限的请求码为2，图库权限的请求码为4
        if (requestCode != REQUEST_PICK) {
            if (requestCode == REQUEST_CAMERA) {
                pickFromGallery();
            }
        } else {
            takePhoto();
        }
    }

}
