/*
 * Runs a two-step driver sign-up screen: a form of eleven fields, then six photo slots, and
 * finally a submit request to the server. Each field sets a matching slot in allInfo and rightImg
 * when it is checked. Text fields are checked in onFocusChange when they lose focus, the city is
 * set from the city panel, and the two dates from the date overlay. The Next button moves to the
 * photo step only when every allInfo slot is true. A chosen photo is compressed into a temp file
 * whose path goes into imageFiles. Submitting uploads all six files, then posts the form values
 * and the returned file names as JSON and shows a success or failure panel.
 */
package com.gartadex.ui.main;

import android.Manifest;
import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cr.http.EncryptRequestParams;
import com.cr.http.HttpRequestUtil;
import com.cr.util.AppUtil;
import com.cr.util.DateUtil;
import com.cr.util.ImageUtil;
import com.cr.util.SDUtil;
import com.cr.util.StringUtil;
import com.cr.util.ToastUtil;
import com.cr.widget.LoadingProgressDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.gartadex.BaseActivity;
import com.gartadex.R;
import com.gartadex.common.StatusConstant;
import com.gartadex.model.WXLoginUserInfo;
import com.gartadex.util.QiniuFileUpload;
import com.gartadex.util.UIUtils;
import com.gartadex.util.UserUtil;
import com.gartadex.widget.CityPicker;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own click and focus listener, so onClick and onFocusChange tell views apart
 * by their view id.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Request code for the gallery pick; onActivityResult ignores results that carry any other
     * code.
     */
    public static final int REQUEST_CODE_IMG_SELECTOR = 15656;
    /**
     * Intent extra key that carries the driver's review status into the screen.
     */
    public static String DRIVER_STATUS = "driverStatus";
    private EditText driverName;//姓名
    private TextView tipDriverName;//姓名
    private EditText driverCard;//身份证号
    private TextView tipDriverCard;//身份证号
    private EditText driverNumber;//手机号
    private TextView tipDriverNumber;//手机号

    private EditText driverprovide;//驾驶证号
    private TextView tipDriverProvide;//驾驶证号
    private TextView driverdate;//领证日期
    private TextView tipDriverDate;//领证日期

    private EditText driverCarCard;//车牌号
    private TextView tipDriverCarCard;//车牌号
    private EditText driverCarColor;//车辆颜色
    private TextView tipDriverCarColor;//车辆颜色
    private EditText driverCarBrand;//品牌型号
    private TextView tipBrand;//品牌型号
    private EditText carMaster;//车辆所有人
    private TextView tipCarMaster;//车辆所有人
    private TextView carRegistDate;//车辆登陆日期
    private TextView tipCarRegistDate;//车辆登陆日期

    // 加载图片
    private RelativeLayout loadPicture;
    // 司机信息
    private RelativeLayout driverInfo;

    private RelativeLayout commitSuccsee;//提交成功和
    private RelativeLayout commitFaild;//失败

    private TextView driverCity;// 上线城市

    // 照片
    private ImageView[] images = new ImageView[6];
    /**
     * Pixel width used to scale photo thumbnails. It stays -1 until initView reads it from the
     * dip_150 dimension.
     */
    private int imageWidth = -1;
    private ImageView[] deleteImages = new ImageView[6];


    //初始化日期选择器
    private RelativeLayout datePickerP;
    private DatePicker datePicker;
    private String imagePath;
    /**
     * Slot (0 to 5) waiting for a picked image. It is set just before chooseImage and read in
     * onActivityResult to find which ImageView and imageFiles entry to fill.
     */
    private int imagePostion = 0;
    /**
     * Compressed file path for each photo slot, in the same order as images; null or empty means
     * the slot has no photo yet.
     */
    private String[] imageFiles = new String[6];
    private LoadingProgressDialog loadingProgressDialog;
    private String status;//司机状态
    //存放所有输入正确打的对勾
    private ImageView[] rightImg = new ImageView[11];

    /*
     以下是显示选择结果
     */
    private RelativeLayout sanji;// 城市选择对话框
    private CityPicker cityPicker;// 城市

    /**
     * Which field the shared date picker writes to: 0 is the licence date, 1 is the vehicle date,
     * and -1 means no picker has been opened yet.
     */
    private int dataFlag = -1;


    /**
     * Validity flag per form field, using the same index as rightImg and toastinfo: 0 name, 1 ID
     * card, 2 phone, 3 licence number, 4 licence date, 5 city, 6 plate, 7 colour, 8 brand, 9
     * owner, 10 vehicle date.
     */
    private boolean[] allInfo = {false, false, false, false, false, false, false, false, false, false, false};

    /**
     * Opens the screen with no status extra, so status stays null and the failure panel is not
     * shown.
     */
    public static void start(Activity act) {
        act.startActivity(new Intent(act, RegistActivity.class));
    }

    /**
     * Opens the screen and passes the user's status through the DRIVER_STATUS extra, so initView
     * can show the review-failed panel.
     */
    public static void start(Activity act, WXLoginUserInfo userInfo) {
        act.startActivity(new Intent(act, RegistActivity.class).putExtra(DRIVER_STATUS, userInfo.getStatus()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist_activity);
        requestStroagePermission();
        // Status has to be read before initView, because initView uses it to decide whether the
        // failure panel is shown.
        status = getIntent().getStringExtra(DRIVER_STATUS);
        initView();
    }

    /**
     * On Android 6.0 and later, asks at runtime for storage write and read access, each only if it
     * is not granted yet. Reading picked image files depends on this access.
     */
    private void requestStroagePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
            }
        }
    }

    private void initView() {
        findViewById(R.id.toBack).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("接送侠车主注册");

        commitSuccsee = (RelativeLayout) findViewById(R.id.commitSuccsee);
        commitFaild = (RelativeLayout) findViewById(R.id.commitFaild);
        // Constant-first equals, so a null status (first start overload) simply skips the panel.
        if (StatusConstant.DRIVER_STATUS_EXAMINE_FAIL.equals(status)) {
            commitFaild.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.changeInfo).setOnClickListener(this);
        findViewById(R.id.iKnow).setOnClickListener(this);


        driverName = (EditText) findViewById(R.id.driverName);
        driverName.setOnFocusChangeListener(this);
        tipDriverName = (TextView) findViewById(R.id.tipDriverName);
        driverCard = (EditText) findViewById(R.id.driverCard);
        driverCard.setOnFocusChangeListener(this);
        tipDriverCard = (TextView) findViewById(R.id.tipDriverCard);
        driverNumber = (EditText) findViewById(R.id.driverNumber);
        driverNumber.setOnFocusChangeListener(this);
        tipDriverNumber = (TextView) findViewById(R.id.tipDriverNumber);

        tipDriverProvide = (TextView) findViewById(R.id.tipDriverProvide);
        tipDriverDate = (TextView) findViewById(R.id.tipDriverDate);

        findViewById(R.id.congimCommit).setOnClickListener(this);

        driverprovide = (EditText) findViewById(R.id.driverprovide);
        driverdate = (TextView) findViewById(R.id.driverdate);
        driverdate.setOnClickListener(this);
        driverprovide.setOnFocusChangeListener(this);

        driverCity = (TextView) findViewById(R.id.driverCity);
        driverCity.setOnClickListener(this);
        driverCity.setOnFocusChangeListener(this);

        // 车辆信息
        driverCarCard = (EditText) findViewById(R.id.driverCarCard);
        driverCarColor = (EditText) findViewById(R.id.driverCarColor);
        driverCarBrand = (EditText) findViewById(R.id.driverCarBrand);
        carMaster = (EditText) findViewById(R.id.carMaster);
        carRegistDate = (TextView) findViewById(R.id.carRegistDate);

        driverCarCard.setOnFocusChangeListener(this);
        driverCarColor.setOnFocusChangeListener(this);
        driverCarBrand.setOnFocusChangeListener(this);
        carMaster.setOnFocusChangeListener(this);
        carRegistDate.setOnClickListener(this);


        tipDriverCarCard = (TextView) findViewById(R.id.tipDriverCarCard);
        tipDriverCarColor = (TextView) findViewById(R.id.tipDriverCarColor);
        tipBrand = (TextView) findViewById(R.id.tipBrand);
        tipCarMaster = (TextView) findViewById(R.id.tipCarMaster);
        tipCarRegistDate = (TextView) findViewById(R.id.tipCarRegistDate);

        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.next).setOnFocusChangeListener(this);

        loadPicture = (RelativeLayout) findViewById(R.id.loadPicture);
        driverInfo = (RelativeLayout) findViewById(R.id.driverInfo);

        // 初始化照片
        images[0] = (ImageView) findViewById(R.id.driverLicenseImg);
        // Thumbnail width is read once here; onActivityResult scales every picked photo to this
        // width.
        imageWidth = getResources().getDimensionPixelSize(R.dimen.dip_150);
        images[1] = (ImageView) findViewById(R.id.driverPhotoImg);
        images[2] = (ImageView) findViewById(R.id.automobileDrivingLicenseImg);
        images[3] = (ImageView) findViewById(R.id.carphotoImg);
        images[4] = (ImageView) findViewById(R.id.peopleAndCarImg);
        images[5] = (ImageView) findViewById(R.id.safeImg);

        deleteImages[0] = (ImageView) findViewById(R.id.deleteOne);
        deleteImages[1] = (ImageView) findViewById(R.id.deleteTwo);
        deleteImages[2] = (ImageView) findViewById(R.id.deleteThree);
        deleteImages[3] = (ImageView) findViewById(R.id.deleteFour);
        deleteImages[4] = (ImageView) findViewById(R.id.deleteFive);
        deleteImages[5] = (ImageView) findViewById(R.id.deleteSix);


        // Tapping an empty photo slot opens the gallery. onActivityResult removes this listener
        // once the slot is filled, and delImage puts it back.
        images[0].setOnClickListener(this);
        images[1].setOnClickListener(this);
        images[2].setOnClickListener(this);
        images[3].setOnClickListener(this);
        images[4].setOnClickListener(this);
        images[5].setOnClickListener(this);


        //输入正确显示对勾
        rightImg[0] = (ImageView) findViewById(R.id.nameImage);
        rightImg[1] = (ImageView) findViewById(R.id.cardImage);
        rightImg[2] = (ImageView) findViewById(R.id.numberImage);
        rightImg[3] = (ImageView) findViewById(R.id.provideImage);
        rightImg[4] = (ImageView) findViewById(R.id.dateImage);
        rightImg[5] = (ImageView) findViewById(R.id.cityImage);


        rightImg[6] = (ImageView) findViewById(R.id.carCardImage);
        rightImg[7] = (ImageView) findViewById(R.id.colorImage);
        rightImg[8] = (ImageView) findViewById(R.id.brandImage);
        rightImg[9] = (ImageView) findViewById(R.id.masterImage);
        rightImg[10] = (ImageView) findViewById(R.id.registDateImage);
        /**
         * 以下是数据显示框
         */
        sanji = (RelativeLayout) findViewById(R.id.sanji);
        cityPicker = (CityPicker) findViewById(R.id.citypicker);
        // 初始化日期显示框
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        datePickerP = (RelativeLayout) findViewById(R.id.datePickerP);
        datePickerP.setOnClickListener(this);
        Calendar c = Calendar.getInstance();
        // The picker starts at today's date. The listener only writes into the field chosen by
        // dataFlag, so with dataFlag at -1 date changes are dropped.
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (dataFlag == 0) {
                            driverdate.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
                        } else if (dataFlag == 1) {
                            carRegistDate.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
                        }
                    }
                });
    }

    private void chooseImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intentToResult(intent, REQUEST_CODE_IMG_SELECTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtil.hideKeywordMethod(this);
        // Hides the city panel whenever the screen comes back, so it never reopens over the form
        // on its own.
        if (sanji != null) {
            sanji.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Copies the chosen city into the field and marks slot 5 valid. The city field is
            // never checked in onFocusChange, so this is the only place that sets it.
            case R.id.confirm:
                driverCity.setText(cityPicker.getCity_string());
                sanji.setVisibility(View.GONE);
                allInfo[5] = true;
                break;
            // Closes the city panel and detaches the confirm and cancel buttons; the driverCity
            // case attaches them again the next time the panel opens.
            case R.id.cancle:
                sanji.setVisibility(View.GONE);
                findViewById(R.id.cancle).setOnClickListener(null);
                findViewById(R.id.confirm).setOnClickListener(null);
                break;
            // Fills the licence date with the value from DateUtil.getDate right away, so the field
            // has text even if the wheel is never moved, then opens the picker overlay aimed at
            // field 0.
            case R.id.driverdate:
                dataFlag = 0;
                driverdate.setText(DateUtil.getDate());
                datePickerP.setVisibility(View.VISIBLE);
                loseFouse();
                break;
            // Attaches the panel's confirm and cancel buttons only while the city panel is open.
            case R.id.driverCity:
                loseFouse();
                sanji.setVisibility(View.VISIBLE);
                findViewById(R.id.cancle).setOnClickListener(this);
                findViewById(R.id.confirm).setOnClickListener(this);
                break;
            case R.id.carRegistDate:
                dataFlag = 1;
                carRegistDate.setText(DateUtil.getDate());
                datePickerP.setVisibility(View.VISIBLE);
                loseFouse();
                break;
            // Focus is moved off the form first, so the field being edited loses focus and is
            // checked before juageInfo reads allInfo.
            case R.id.next:
                loseFouse();
                if (juageInfo()) {
                    loadPicture.setVisibility(View.VISIBLE);
                    driverInfo.setVisibility(View.GONE);
                }
                break;
            // Each photo tap records its slot in imagePostion before opening the gallery, and each
            // delete button clears the matching slot through delImage.
            case R.id.driverLicenseImg:
                imagePostion = 0;
                chooseImage();
                break;
            case R.id.deleteOne:
                delImage(0);
                break;
            case R.id.driverPhotoImg:
                imagePostion = 1;
                chooseImage();
                break;
            case R.id.deleteTwo:
                delImage(1);
                break;
            case R.id.automobileDrivingLicenseImg:
                imagePostion = 2;
                chooseImage();
                break;
            case R.id.deleteThree:
                delImage(2);
                break;
            case R.id.carphotoImg:
                imagePostion = 3;
                chooseImage();
                break;
            case R.id.deleteFour:
                delImage(3);
                break;
            case R.id.peopleAndCarImg:
                imagePostion = 4;
                chooseImage();
                break;
            case R.id.deleteFive:
                delImage(4);
                break;
            case R.id.safeImg:
                imagePostion = 5;
                chooseImage();
                break;
            case R.id.deleteSix:
                delImage(5);
                break;
            // Final submit button on the photo step.
            case R.id.congimCommit:
                upLoadImage();
                break;
            case R.id.iKnow:
                Intent intent = new Intent();
                intent.setClass(this, IndentActivity.class);
                // Together these flags bring a running IndentActivity forward instead of stacking
                // a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intentTo(intent);

                break;
            case R.id.changeInfo:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086"));
                startActivity(intent1);
                break;
            // Tapping the date overlay closes it and marks the targeted date valid. Example: with
            // dataFlag 1, slot 10 becomes true and the vehicle-date tick is shown.
            case R.id.datePickerP:
                datePickerP.setVisibility(View.GONE);
                if (dataFlag == 0) {
                    allInfo[4] = true;
                    rightImg[4].setVisibility(View.VISIBLE);
                    rightImg[4].setImageResource(R.mipmap.right);
                } else if (dataFlag == 1) {
                    allInfo[10] = true;
                    rightImg[10].setVisibility(View.VISIBLE);
                    rightImg[10].setImageResource(R.mipmap.right);
                }
                break;
            case R.id.toBack:
                closeActivity();
                break;
        }
    }

    /**
     * Moves focus to the layout stored by onFocusChange when a field last gained focus. The edited
     * field then loses focus, and its losing-focus branch runs the check. Before any field has
     * gained focus, layout is null and nothing happens.
     */
    private void loseFouse() {
        if (layout != null) {
            layout.setFocusable(true);
            layout.setFocusableInTouchMode(true);
            layout.requestFocus();
        }
    }

    /**
     * 判断是否提交
     *
     * @return
     */
    private boolean juageInfo() {
        // Scans allInfo in index order and stops at the first false slot, showing its message.
        // Example: if slots 0 to 3 are true and slot 4 is false, it shows the licence-date message
        // and returns false. It returns true only when all eleven slots are true.
        boolean flag = true;
        for (int i = 0; i < allInfo.length; i++) {
            if (!allInfo[i]) {
                flag = false;
                toastinfo(i);
                break;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Maps an allInfo index to the message for that field. Indices outside 0 to 10 show nothing.
     */
    private void toastinfo(int i) {
        switch (i) {
            case 0:
                ToastUtil.shortShow("请正确填写真实姓名");
                break;
            case 1:
                ToastUtil.shortShow("请正确填写身份证号码");
                break;
            case 2:
                ToastUtil.shortShow("请正确填写手机号码");
                break;
            case 3:
                ToastUtil.shortShow("请正确填写驾驶证号码");
                break;
            case 4:
                ToastUtil.shortShow("请正确选择领证日期");
                break;
            case 5:
                ToastUtil.shortShow("请正确选择上线城市");
                break;
            case 6:
                ToastUtil.shortShow("请正确填写车牌号码");
                break;
            case 7:
                ToastUtil.shortShow("请正确填写车辆颜色");
                break;

            case 8:
                ToastUtil.shortShow("请正确填写品牌型号");
                break;

            case 9:
                ToastUtil.shortShow("请正确填写车辆所有人");
                break;

            case 10:
                ToastUtil.shortShow("请正确填写车辆购买日期");
                break;
        }
    }

    /**
     * Puts back the placeholder image and the click-to-pick listener, hides the delete button and
     * clears the stored path, so getFileList treats the slot as empty again.
     */
    private void delImage(int curImageIndex) {
        ImageView imageView = images[curImageIndex];
        imageView.setImageDrawable(getResources().getDrawable(R.mipmap.photo_));
        imageView.setOnClickListener(RegistActivity.this);
        deleteImages[curImageIndex].setVisibility(View.GONE);
        imageFiles[curImageIndex] = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result with another request code is only logged and leaves the
        // slot unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_IMG_SELECTOR) {
            imagePath = getFilePath(data);
            if (TextUtils.isEmpty(imagePath)) {
                toastImage(imagePostion);
                return;
            }
            Log.e("=filePath=", imagePath);
            // The temp file is named after the current time in milliseconds, so each pick writes a
            // new file instead of overwriting an earlier slot's file.
            String compressFileUrl = SDUtil.getTempDir() + File.separator + System.currentTimeMillis();
            // The picked image is compressed to a 1080 by 1080 bound into the temp file.
            // Afterwards the slot stores the temp path, not the original path.
            ImageUtil.getCompressImage(imagePath, 1080, 1080, compressFileUrl);
            imagePath = compressFileUrl;
            imageFiles[imagePostion] = imagePath;
            Bitmap bm = ImageUtil.scaleImageFile(new File(imagePath), imageWidth);
            images[imagePostion].setImageBitmap(bm);
            // Removes the pick listener so a filled slot cannot be picked again until its delete
            // button is used; the delete button gets its listener here.
            images[imagePostion].setOnClickListener(null);
            deleteImages[imagePostion].setVisibility(View.VISIBLE);
            deleteImages[imagePostion].setOnClickListener(this);
        } else {
            Log.e("====", requestCode + "...." + resultCode);
        }
    }

    /**
     * First empty photo slot found by the latest getFileList call, which upLoadImage uses to pick
     * its message.
     */
    private int position;

    /**
     * Walks the six slots in order and collects those whose stored path points to an existing
     * file. At the first empty slot it shows that slot's message, saves its index in position and
     * stops, so the list holds fewer than six files.
     */
    private List<File> getFileList() {
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            if (TextUtils.isEmpty(imageFiles[i])) {
                toastImage(i);
                position = i;
                break;
            } else {
                File file = new File(imageFiles[i]);
                // A stored path whose file no longer exists is skipped without a message, which
                // also leaves the list short of six.
                if (file.isFile() && file.exists()) {
                    fileList.add(new File(imageFiles[i]));
                }
            }
        }
        return fileList;
    }

    /**
     * Maps a photo slot index to its upload message. Indices outside 0 to 5 show nothing.
     */
    private void toastImage(int position) {
        switch (position) {
            case 0:
                ToastUtil.shortShow("请上传驾驶证照片");
                break;
            case 1:
                ToastUtil.shortShow("请上传司机正面照");
                break;
            case 2:
                ToastUtil.shortShow("请上传汽车行驶证");
                break;
            case 3:
                ToastUtil.shortShow("请上传车辆照片");
                break;
            case 4:
                ToastUtil.shortShow("请上传车辆商业保险单");
                break;
            case 5:
                ToastUtil.shortShow("请上传人车45°合影");
                break;

        }
    }

    /**
     * Uploads the photos only when all six files are present; otherwise it shows the message for
     * the slot recorded in position.
     */
    private void upLoadImage() {

        List<File> list = getFileList();
        if (list.size() < 6) {
            toastImage(position);
        } else {
            loadingProgressDialog = LoadingProgressDialog.show(this, "正在上传...");
            if (list.size() > 0) {
                // The loading dialog opened above is dismissed on every end path: here on upload
                // failure, and in updateDriverInfo's response handlers on success.
                QiniuFileUpload.UploadHandler uhandler = new QiniuFileUpload.UploadHandler() {
                    @Override
                    public void onSuccess(String[] fileNames) {
                        updateDriverInfo(fileNames);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.shortShow("上传失败");
                        loadingProgressDialog.dismiss();
                    }
                };
                // Files are passed in slot order 0 to 5. updateDriverInfo reads fileNames by those
                // same indices, so it depends on the names coming back in this order.
                QiniuFileUpload qu = new QiniuFileUpload("show", list.toArray(new File[list.size()]), uhandler);
                qu.startUpload();
            }
        }
    }

    Gson gson = new GsonBuilder().create();

    /**
     * Collects the trimmed form values, the user id from UserUtil and a URL built from each
     * uploaded file name into a map. Gson turns the map into one JSON string, which is sent as the
     * single "data" parameter of an encrypted request.
     */
    private void updateDriverInfo(String[] fileNames) {
        Map<String, String> params = new HashMap<>();
        params.put("unionId", UserUtil.getUID());
        params.put("driverName", driverName.getText().toString().trim());// 司机姓名
        params.put("driverIdcard", driverCard.getText().toString().trim());// 司机身份证
        params.put("driverPhone", driverNumber.getText().toString().trim());// 电话
        params.put("driverLicenseNumber", driverprovide.getText().toString().trim());// 驾驶证号码
        params.put("getLicenseDate", driverdate.getText().toString().trim());// 领证日期
        params.put("vehicleNumber", driverCarCard.getText().toString().trim());// 车辆号码
        params.put("vehicleOnlineCity", driverCity.getText().toString().trim());// 上线城市
        params.put("vehicleColor", driverCarColor.getText().toString().trim());// 车辆颜色
        params.put("vehicleTypeBrand", driverCarBrand.getText().toString().trim());// 车辆品牌
        params.put("vehicleOwner", carMaster.getText().toString().trim());//车辆所有人
        params.put("vehicleBuyTime", carRegistDate.getText().toString().trim());//登陆日期
        // Each photo URL is a fixed prefix plus the returned name, taken by slot: 0 licence, 1
        // driver photo, 2 vehicle licence, 3 vehicle photo, 4 and 5 as shown.
        params.put("driverLicenseImg", "http://files.example/" + fileNames[0]);//驾驶证照片
        params.put("drivingLicenseImg", "http://files.example/" + fileNames[2]);//行驶证
        params.put("driverImg", "http://files.example/" + fileNames[1]);//司机正面照片
        params.put("insuranceImg", "http://files.example/" + fileNames[4]);//保险单
        params.put("vehicleImg", "http://files.example/" + fileNames[3]);//车辆正面照片
        params.put("driverVehicleImg", "http://files.example/" + fileNames[5]);//人车合影
        EncryptRequestParams param = new EncryptRequestParams();
        param.put("data", gson.toJson(params));
        HttpRequestUtil.requestFromURL("http://203.0.113.10:8180/jjx_api/updateDriverInfo", param.getRequestParams(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A flag of 1 means success and shows the submitted panel. Any other flag, or
                    // a missing key that makes getInt or getString throw, ends in the failure
                    // message, and the dialog is dismissed in every branch.
                    if (response.getInt("flag") == 1) {
                        String data = response.getString("data");
                        Log.e("data", data);
                        commitSuccsee.setVisibility(View.VISIBLE);
                        loadingProgressDialog.dismiss();
                    } else {
                        ToastUtil.shortShow("上传失败");
                        loadingProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.shortShow("上传失败");
                    loadingProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtil.shortShow("上传失败");
                loadingProgressDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failure with a JSON body is sent to the string overload, so both failure kinds
                // give the same message and dismissal.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });

    }

    private String getFilePath(Intent data) {
        Uri uri = data.getData();
        String s;
        if (!TextUtils.isEmpty(uri.toString()) && uri.toString().startsWith("file:///")) {
            s = uri.toString().replace("file://", "");
        } else {
            // The cursor is closed by hand below, which is why the lint warning is suppressed
            // here.
            @SuppressLint("Recycle") Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                s = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            } else {
                s = "";
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return s;
    }

    /*
    判断信息是否正确
     */
    RelativeLayout layout = null;

    /**
     * Each text field is checked when it loses focus. A pass shows the right tick, hides the hint
     * and sets its allInfo slot; a fail shows the wrong mark and the hint and clears the slot.
     * When a field gains focus, its layout is stored in the layout field for loseFouse. The city,
     * the dates and the Next button fall through to the default case.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.driverName:// 姓名检测
                if (!hasFocus) {
                    String name = driverName.getText().toString().trim();
                    if (UIUtils.checkName(name)) {
                        rightImg[0].setVisibility(View.VISIBLE);
                        rightImg[0].setImageResource(R.mipmap.right);
                        tipDriverName.setVisibility(View.GONE);
                        allInfo[0] = true;
                    } else {
                        rightImg[0].setVisibility(View.VISIBLE);
                        rightImg[0].setImageResource(R.mipmap.wrong);
                        tipDriverName.setVisibility(View.VISIBLE);
                        allInfo[0] = false;
                    }
                } else {//获取焦点
                    // Stores the layout for this field so a later loseFouse call can take focus
                    // away from it.
                    layout = (RelativeLayout) findViewById(R.id.layout1);
                }
                break;
            case R.id.driverNumber:// 检测电话
                if (!hasFocus) {
                    String number = driverNumber.getText().toString().trim();
                    if (UIUtils.checkNumber(number)) {
                        rightImg[2].setVisibility(View.VISIBLE);
                        rightImg[2].setImageResource(R.mipmap.right);
                        tipDriverNumber.setVisibility(View.GONE);
                        allInfo[2] = true;
                    } else {
                        rightImg[2].setVisibility(View.VISIBLE);
                        rightImg[2].setImageResource(R.mipmap.wrong);
                        tipDriverNumber.setVisibility(View.VISIBLE);
                        allInfo[2] = false;
                    }
                } else {//获取焦点
                    layout = (RelativeLayout) findViewById(R.id.layout3);
                }
                break;
            case R.id.driverCard:// 身份检测
                if (!hasFocus) {
                    String driverCards = driverCard.getText().toString().trim();
                    if (UIUtils.checkCardId(driverCards)) {
                        rightImg[1].setVisibility(View.VISIBLE);
                        rightImg[1].setImageResource(R.mipmap.right);
                        tipDriverCard.setVisibility(View.GONE);
                        allInfo[1] = true;
                    } else {
                        rightImg[1].setVisibility(View.VISIBLE);
                        rightImg[1].setImageResource(R.mipmap.wrong);
                        tipDriverCard.setVisibility(View.VISIBLE);
                        allInfo[1] = false;
                    }
                } else {//获取焦点
                    layout = (RelativeLayout) findViewById(R.id.layout2);
                }
                break;
            case R.id.driverprovide:
                if (!hasFocus) {
                    String driverPrivide = driverprovide.getText().toString().trim();
                    // The licence number goes through the same checkCardId check as the ID card
                    // field.
                    if (UIUtils.checkCardId(driverPrivide)) {
                        rightImg[3].setVisibility(View.VISIBLE);
                        rightImg[3].setImageResource(R.mipmap.right);
                        tipDriverProvide.setVisibility(View.GONE);
                        allInfo[3] = true;
                    } else {
                        rightImg[3].setVisibility(View.VISIBLE);
                        rightImg[3].setImageResource(R.mipmap.wrong);
                        tipDriverProvide.setVisibility(View.VISIBLE);
                        allInfo[3] = false;
                    }
                } else {//获取焦点
                    layout = (RelativeLayout) findViewById(R.id.layout4);
                }
                break;
            case R.id.driverCarCard:// 车牌
                if (!hasFocus) {
                    String carCard = driverCarCard.getText().toString().trim();
                    // The plate, colour, brand and owner fields only need to be non-blank to pass.
                    if (StringUtil.isNotBlank(carCard)) {
                        rightImg[6].setVisibility(View.VISIBLE);
                        rightImg[6].setImageResource(R.mipmap.right);
                        tipDriverCarCard.setVisibility(View.GONE);
                        allInfo[6] = true;
                    } else {
                        rightImg[6].setVisibility(View.VISIBLE);
                        rightImg[6].setImageResource(R.mipmap.wrong);
                        tipDriverCarCard.setVisibility(View.VISIBLE);
                        allInfo[6] = false;
                    }
                } else {
                    layout = (RelativeLayout) findViewById(R.id.layout7);
                }
                break;
            case R.id.driverCarColor://汽车颜色
                if (!hasFocus) {
                    String color = driverCarColor.getText().toString().trim();
                    if (StringUtil.isNotBlank(color)) {
                        rightImg[7].setVisibility(View.VISIBLE);
                        rightImg[7].setImageResource(R.mipmap.right);
                        tipDriverCarColor.setVisibility(View.GONE);
                        allInfo[7] = true;
                    } else {
                        rightImg[7].setVisibility(View.VISIBLE);
                        rightImg[7].setImageResource(R.mipmap.wrong);
                        tipDriverCarColor.setVisibility(View.VISIBLE);
                        allInfo[7] = false;
                    }
                } else {
                    layout = (RelativeLayout) findViewById(R.id.layout8);
                }
                break;
            case R.id.driverCarBrand:// 品牌型号
                if (!hasFocus) {
                    String brand = driverCarBrand.getText().toString().trim();
                    if (StringUtil.isNotBlank(brand)) {
                        rightImg[8].setVisibility(View.VISIBLE);
                        rightImg[8].setImageResource(R.mipmap.right);
                        tipBrand.setVisibility(View.GONE);
                        allInfo[8] = true;
                    } else {
                        rightImg[8].setVisibility(View.VISIBLE);
                        rightImg[8].setImageResource(R.mipmap.wrong);
                        tipBrand.setVisibility(View.VISIBLE);
                        allInfo[8] = false;
                    }
                } else {
                    layout = (RelativeLayout) findViewById(R.id.layout9);
                }
                break;
            case R.id.carMaster:
                if (!hasFocus) {
                    String master = carMaster.getText().toString().trim();
                    if (StringUtil.isNotBlank(master)) {
                        rightImg[9].setVisibility(View.VISIBLE);
                        rightImg[9].setImageResource(R.mipmap.right);
                        tipCarMaster.setVisibility(View.GONE);
                        allInfo[9] = true;
                    } else {
                        rightImg[9].setVisibility(View.VISIBLE);
                        rightImg[9].setImageResource(R.mipmap.wrong);
                        tipCarMaster.setVisibility(View.VISIBLE);
                        allInfo[9] = false;
                    }
                } else {
                    layout = (RelativeLayout) findViewById(R.id.layout10);
                }
                break;
            default:
                break;
        }
    }
}
