/*
 * Lets the user pick a new avatar from the album or camera, shows it rounded as a preview, and
 * uploads it when the top-right save text is tapped. initIntent reads the cached user and clears
 * the stored bytes; initObserver builds the preview and the two-item list, and each list tap
 * either asks for consent or opens the picker. onActivityResult turns the returned image into
 * bytes in the static files field and records its source in isChose. rightTextView uploads those
 * bytes, and onSucceed writes the returned URL back into the cached user.
 */
package com.evletix.life.lex.ui.personal;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.lex.adapter.ItemAdapter;
import com.evletix.life.lex.net.ServerUrl;
import com.evletix.life.lex.net.TplRequest;
import com.evletix.life.lex.service.RemoteService;
import com.evletix.life.lex.ui.BaseActivity;
import com.evletix.life.lex.util.BitmapUtil;
import com.evletix.life.lex.util.ImageloadUtil;
import com.evletix.life.lex.widget.dialog.PublicDialog;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.common.LenjoyRequest;
import com.evletix.tp.healthy.common.LenjoyResponse;
import com.evletix.tp.healthy.dto.in.UplodFileIn;
import com.evletix.tp.healthy.dto.out.LoginOut;
import com.evletix.tp.healthy.dto.out.UplodFileOut;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.Date;

/**
 * 上传头像
 */
public class HeadImageSettingActivity extends BaseActivity implements  TplRequest.RemoteCallListener {
    /**
     * Both constants also serve as request codes for startActivityForResult and are matched again
     * in onActivityResult.
     */
    private final int PHOTO = 0x100;// 相册
    private final int CAMERA = 0x101;// 相机
    private LoginOut user;
    @ViewInject(R.id.main_service_list)
    private ListView serviceListView;
    private PublicDialog dialog;
    @ViewInject(R.id.head_image)
    private ImageView headImage;
    /**
     * Static, so the picked image bytes outlive this instance; initIntent resets them to null each
     * time the screen opens. Null means nothing is ready to upload.
     */
    private static byte[] files;//头像字节
    /**
     * 0 after an album pick, 1 after a camera shot, -1 after a successful upload; save refuses to
     * upload while it is -1. It is not reset in initIntent, so it keeps its last value across
     * openings.
     */
    private static int isChose;
    /**
     * Holds the per-user consent flags that the dialog writes.
     */
    private SharedPreferences preferences;

    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_head_image_setting;
        // The cached user supplies the current avatar URL, gender, ids and user type used
        // throughout this screen.
        user = dataCache.getUser();
        files = null;
        preferences = getSharedPreferences("tple_tple", Context.MODE_APPEND);
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("设置头像");
    }

    @Override
    public void initVariable() {

    }

    private void initView(){
        String url = user.getHeadFileUrl();
        // A stored URL is loaded from the image server and shown rounded. With no URL, the default
        // head follows gender: only "M" picks the male drawable, and any other value, null
        // included, picks the other one.
        if(url!=null){
            ImageloadUtil.getInstance().imageLoad(ServerUrl.IMAGE_URL+url, headImage, new ImageloadUtil.BitmapHandle() {
                @Override
                public void Handleing(String imageUri, View view,
                                      Bitmap loadedImage) {
                    headImage.setImageBitmap(BitmapUtil.toRoundBitmap(HeadImageSettingActivity.this,loadedImage));
                }
            });
        }else {
            headImage.setImageResource("M".equals(user.getGender()) ? R.drawable.main_default_head : R.drawable.main_default_head_f);
        }
        ItemAdapter adapter = new ItemAdapter(this, R.layout.item_main_manager, android.R.id.text1);
        // Order matters, because openService treats position 0 as the album and position 1 as the
        // camera.
        adapter.add(new ItemAdapter.ItemInfo("从相册选一张",null,R.drawable.head_chose_photo,0));
        adapter.add(new ItemAdapter.ItemInfo("拍一张照片",null,R.drawable.head_take_photo,0));

        // Looked up by id and may be absent; when present it becomes the save control, whose tap
        // goes to rightTextView.
        TextView rightTextView = (TextView)findViewById(R.id.tv_top_right);
        if(rightTextView!=null){
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText("保存");
        }
        serviceListView.setAdapter(adapter);
    }

    @Override
    public void saveData() {

    }

    @OnItemClick(R.id.main_service_list)
    private void openService(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) { // 从相册中选择
            // Consent is remembered per user id, so the dialog shows once per user for each
            // source; after a confirm, later taps go straight to the picker.
            if (!preferences.getBoolean("photo_" + user.getEcsId(), false)) {
                String title = null;
                String msg = "\"乐享太平\"想访问您的照片";
                String cancleText = "不允许";
                String confirmText = "好";
                showMsg(title, msg, cancleText, confirmText, position);
            } else {
                openSystemUitl(PHOTO);
            }
        }else if(1== position){ //相机
            if (!preferences.getBoolean("camera_" + user.getEcsId(), false)) {
                String title = null;
                String msg = "\"乐享太平\"想访问你的相机";
                String cancleText = "不允许";
                String confirmText = "好";
                showMsg(title, msg, cancleText, confirmText, position);
            } else {
                openSystemUitl(CAMERA);
            }
        }
    }

    /**
     * 弹出 dialog 窗
     * @param title 标题
     * @param msg 提示内容
     * @param cancleText 取消按钮文本
     * @param Confirm 确定按钮文本
     * @param flag 标识
     */
    private void showMsg(String title, String msg, String cancleText, String Confirm, final int flag) {
        // Either button closes the dialog. Only confirm stores the flag for the tapped source and
        // opens it, using flag to tell the album (0) from the camera (1).
        dialog = PublicDialog.createDialog(this, new PublicDialog.DialogBtnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                switch (v.getId()) {
                    case R.id.public_dialog_confirm:
                        if (flag == 0) {// 相册
                            preferences.edit().putBoolean("photo_" + user.getEcsId(), true).commit();
                            openSystemUitl(PHOTO);
                        } else if(1 == flag){ //相机
                            preferences.edit().putBoolean("camera_" + user.getEcsId(), true).commit();
                            openSystemUitl(CAMERA);
                        }
                        break;
                    case R.id.public_dialog_cancel:
                        break;
                }
            }
        });
        dialog.onWindowFocusChanged(false);
        dialog.setCancelVisibility(true);
        dialog.setTitle(title);
        dialog.setContent(msg);
        dialog.setCancleContent(cancleText);
        dialog.setConfirmContent(Confirm);
        dialog.show();
    }

    /**
     * 跳转相册或者相机
     */
    private void openSystemUitl(int intentflag) {
        // The album uses a generic content pick limited to image types. The camera uses the
        // capture action with no output file, so its result comes back as a bitmap in the intent
        // extras.
        Intent intent = new Intent();
        switch (intentflag){
            case PHOTO:
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                break;
            case CAMERA:
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                break;
        }
        startActivityForResult(intent,intentflag);
    }

    @Override
    protected void rightTextView(View v){
        // An upload needs a picked image and must not repeat one that was already uploaded.
        if(files==null){
            ToastShow("没有图片上传!");
            return;
        }
        if(-1==isChose){
            ToastShow("图片已上传!");
            return;
        }
        TplRequest request = new TplRequest(this, true, this, new TplRequest.RemoteCall() {
            @Override
            public Object call() {
                Object result = null;
                try {
                    LenjoyRequest<UplodFileIn> uplodFileIn = new LenjoyRequest();
                    // 设置 Request 基本信息
                    UplodFileIn obj = new UplodFileIn();
                    obj.setUserType(user.getUserType());
                    obj.setUserId(user.getEcsId());
                    // Always declared as jpg, whichever source produced the bytes.
                    obj.setFileType("jpg");
                    Date d = new Date();
                    Long ts = d.getTime();
                    // The name is the user id followed by the current time in milliseconds; for
                    // example, id 42 at ts 1234 gives "421234.jpg".
                    obj.setFileName(""+user.getEcsId()+ts+".jpg");
                    // Sends the previous avatar URL along with the new bytes.
                    obj.setOldFileUrl(user.getHeadFileUrl());
                    obj.setBytes(files);
                    uplodFileIn.setObj(obj);
                    // 调用 interface
                    result = RemoteService.appApi.uplodFile(uplodFileIn);

                } catch (Exception e) {
                    result = e;
                }
                return result;
            }
        },"queryUserInfo");
        request.execute();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = getContentResolver();
        // A cancelled pick or a result without data leaves the preview and stored bytes unchanged;
        // a failure to decode the picked image is printed and also changes nothing.
        if (requestCode == PHOTO && resultCode == RESULT_OK && data != null)
        {
            try
            {
                Uri originalUri = data.getData(); // 获得图片的uri
                Bitmap bm = MediaStore.Images.Media.getBitmap(resolver,
                        originalUri); // 得到bitmap图片
                // Rounding happens before encoding, so the bytes that get uploaded are of the
                // rounded image, not the original.
                bm = BitmapUtil.toRoundBitmap(this,bm);
                headImage.setImageBitmap(bm);
                // Album images are shrunk toward 100 KB, while camera images below are encoded as
                // they are returned.
                files = imageZoom(bm);
                isChose = 0;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(requestCode == CAMERA && resultCode==RESULT_OK && data != null){
            // With no output file given, the capture result carries its image as the "data" extra.
            Bitmap bm = (Bitmap) data.getExtras().get("data");
            bm = BitmapUtil.toRoundBitmap(this,bm);
            headImage.setImageBitmap(bm);
            files = BitmapUtil.bitmapToByte(bm);
            isChose = 1;
        }
    }

    /**
     * 图片压缩
     */
    private byte[] imageZoom(Bitmap bitmap) {
        // 图片允许最大空间 单位：KB
        double maxSize = 100.00;
        // 将bitmap放至数组中，意在获得bitmap的大小

        byte[] b = BitmapUtil.bitmapToByte(bitmap);
        // 将字节换成KB
        double mid = b.length / 1024;
        // The KB figure is the integer byte count divided by 1024, so fractions are dropped:
        // 102500 bytes gives 100, which is not over the limit. Above the limit, both sides shrink
        // by the square root of the ratio, so the pixel count falls by the ratio itself; 400 KB
        // gives ratio 4 and root 2, so 1000x800 becomes 500x400.
        byte[] bytes = b;
        // 判断bitmap占用空间是否大于允许空间，如果大于则缩放
        if (mid > maxSize) {
            // 获取bitmap大小 是允许最大大小的多少倍
            double i = mid / maxSize;
            // 开始压缩 此处用到平方根 将宽度和高度压缩掉对应的平方根倍 （保持尺寸比例）
            bytes = BitmapUtil.bitmapToByte(zoomImage(bitmap, bitmap.getWidth() / Math.sqrt(i), bitmap.getHeight() / Math.sqrt(i)));
        }
        return bytes;
    }

    /**
     * Scales by newWidth/width and newHeight/height through a Matrix, and createBitmap applies it
     * to the whole source with filtering on. For example, a width of 1000 asked to become 500
     * gives a factor of 0.5.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix,
                true);
        return bitmap;
    }

    @Override
    public void initObserver() {
        initView();
    }

    @Override
    public void backBtnFunction() {

    }

    @Override
    public void onSucceed(String flag, LenjoyResponse<?> lplResponse) {
        // Only the upload response is handled. The new URL goes into the cached user, so the next
        // opening shows the new avatar through initView. A null URL changes nothing, isChose
        // included, so save can be pressed again.
        if("queryUserInfo".equals(flag)){
            UplodFileOut tag =(UplodFileOut)lplResponse.getObj();
            if(tag.getUrl()!=null){
                user.setHeadFileUrl(tag.getUrl());
                dataCache.setUser(user);
                ToastShow("修改成功!");
                isChose = -1;
            }
        }
    }

    @Override
    public boolean onFailed(String flag, LenjoyResponse<?> lplResponse) {
        // Shows the server's message as is; isChose keeps its value, so the same bytes can be sent
        // again.
        ToastShow(lplResponse.getMsg());
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }


}
