/*
 * Captures a photo with the camera or picks one from the gallery, crops it to a square, shrinks
 * and recompresses it as JPEG, and reports the saved file's path through EventSystem. takePhoto
 * and choicePicFromAlbum check the target folder, record the event code (788 or 789) and the
 * target file in shared fields, then start an activity. The host must forward results to
 * onActivityResult, which passes camera or gallery output to startPhotoZoom and the crop result to
 * compression. Cancels and most failures answer an empty string on the same code. A new request
 * overwrites the shared fields of an earlier one.
 */
package com.alvelix.plugin.customize.takePhoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alvelix.plugin.PluginMgr;
import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.system.EventSystem;
import com.alvelix.plugin.utility.ShareFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class TakePhotoMgr {

    private static TakePhotoMgr instance = null;
    public static TakePhotoMgr getInstance() {
        if (instance == null) {
            instance = new TakePhotoMgr();
        }
        return instance;
    }

    /**
     * Evaluated when the singleton is constructed, so DexApplication.instance must already exist
     * by then.
     */
    String packageName = DexApplication.instance.getPackageName();
    String path = Environment.getExternalStorageDirectory() + "/Android/data/" + packageName;
    /**
     * The camera always writes to this fixed file; only the crop target changes per request.
     */
    File mCameraFile = new File(path, "IMAGE_FILE_NAME.jpg");
    /**
     * Default crop target; takePhoto and choicePicFromAlbum replace it with the caller's path and
     * name.
     */
    File mCropFile = new File(path, "PHOTO_FILE_NAME.jpg");
    static final int REQUEST_ALBUM = 102;
    static final int CAMERA_REQUEST_CODE = 101;
    static final int REQUEST_CODE_CAPTURE_CROP = 103;

    /**
     * Stays -1 until a request starts, then holds 788 or 789 and is never reset, so later results
     * reuse the last code.
     */
    private int pluginCode = -1;

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Request codes are 101 for the camera, 102 for the gallery and 103 for the crop; an OK
        // result from the first two starts the crop, and an OK from the crop reports.
        switch (requestCode) {
            // 用户从摄像头拍摄后的处理
            case CAMERA_REQUEST_CODE:
                // Any result other than a cancel or OK returns without sending an event.
                if (resultCode == Activity.RESULT_CANCELED) {
                    // 用户取消
                    EventSystem.getInstance().onReceiveEvent(pluginCode, "");
                    return;
                } else if (resultCode == Activity.RESULT_OK) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        Uri fileUri = androidx.core.content.FileProvider.getUriForFile(
                                PluginMgr.getInstance(), packageName + ".fileprovider", mCameraFile);
                        startPhotoZoom(fileUri);
                    } else {
                        Uri fileUri = Uri.fromFile(mCameraFile);
                        startPhotoZoom(fileUri);
                    }
                } else {
                    return;
                }
                break;

            // 用户从相册选择后的处理
            case REQUEST_ALBUM:
                if (resultCode == Activity.RESULT_CANCELED) {
                    // 用户取消
                    EventSystem.getInstance().onReceiveEvent(pluginCode, "");
                    return;
                } else if (resultCode == Activity.RESULT_OK) {
                    // On OK the picker returns the chosen image's URI inside data, so data is
                    // taken as non-null here.
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                } else {
                    return;
                }
                break;

            // 用户从裁剪完成后的处理
            case REQUEST_CODE_CAPTURE_CROP:
                if (resultCode == Activity.RESULT_CANCELED) {
                    // 用户取消
                    EventSystem.getInstance().onReceiveEvent(pluginCode, "");
                    return;
                } else if (resultCode == Activity.RESULT_OK) {
                    // Skips a crop result that arrives before any request has set the event code.
                    if (pluginCode == -1) return;
                    try {
                        // decodeFile yields null for an unreadable file; qualityCompress then
                        // throws, and the catch reports an empty string.
                        Bitmap bitmap = BitmapFactory.decodeFile(mCropFile.getAbsolutePath());
                        qualityCompress(bitmap, mCropFile);
                        EventSystem.getInstance().onReceiveEvent(pluginCode, mCropFile.getAbsolutePath());
                        Log.d("TTTTTTTTTTTTTT", " ========= mCropFile " + mCropFile.getAbsolutePath() + "  " + mCropFile.exists());
                    } catch (Exception e){
                        EventSystem.getInstance().onReceiveEvent(pluginCode, "");
                    }
                }
                break;
        }
    }

    public void takePhoto(String pathName, String fileName){
        // TextUtils.isEmpty treats null and "" alike, so either missing argument fails with event
        // 788 before any state changes.
        if(TextUtils.isEmpty(pathName) || TextUtils.isEmpty(fileName)){
            ShareFileUtils.showToast(PluginMgr.getInstance(), "保存路径没传");
            EventSystem.getInstance().onReceiveEvent(788, "");
            return;
        }
        File file = new File(pathName);
        // mkdirs also creates missing parents; if it returns false, the folder could not be made.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                ShareFileUtils.showToast(PluginMgr.getInstance(), "路径格式有错");
                EventSystem.getInstance().onReceiveEvent(788, "");
                return;
            }
        }

        // The code and crop target are set only after validation, so a rejected call leaves an
        // earlier request's state intact.
        this.pluginCode = 788;
        mCropFile = new File(pathName, fileName);
        Intent captureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Uri fileUri = androidx.core.content.FileProvider.getUriForFile(
                    PluginMgr.getInstance(), packageName + ".fileprovider", mCameraFile);
            // The write grant lets the camera app save into the provider URI.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mCameraFile));//直接存入文件系统
        }
        // Without a plugin activity, the request ends at once with an empty result.
        if (PluginMgr.getInstance() != null) {
            PluginMgr.getInstance().startActivityForResult(captureIntent, CAMERA_REQUEST_CODE);
        } else {
            EventSystem.getInstance().onReceiveEvent(788, "");
        }
    }

    public void choicePicFromAlbum(String pathName, String fileName){
        if(TextUtils.isEmpty(pathName) || TextUtils.isEmpty(fileName)){
            ShareFileUtils.showToast(PluginMgr.getInstance(), "保存路径没传");
            EventSystem.getInstance().onReceiveEvent(789, "");
            return;
        }
        File file = new File(pathName);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                ShareFileUtils.showToast(PluginMgr.getInstance(), "路径格式有错");
                EventSystem.getInstance().onReceiveEvent(789, "");
                return;
            }
        }

        this.pluginCode = 789;
        mCropFile = new File(pathName, fileName);

        // ACTION_PICK over external images lists the gallery's photos; the choice comes back under
        // request code 102.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
        galleryIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (PluginMgr.getInstance() != null) {
            PluginMgr.getInstance().startActivityForResult(galleryIntent, REQUEST_ALBUM);
        } else {
            // pluginCode is already 789 here, the same value used by the earlier failure paths.
            EventSystem.getInstance().onReceiveEvent(pluginCode, "");
        }
    }

    /**
     * Starts the crop action on the captured or picked image, writing into mCropFile; when no app
     * handles it, the uncropped image is compressed and reported straight away.
     */
    private void startPhotoZoom(Uri uri) {
        if (uri == null) {
            Log.e("error", "The uri is not exist.");
            return;
        }
        // Not every device has an activity for this action, hence the resolveActivity check
        // further down.
        Intent intent = new Intent("com.android.camera.action.CROP");
        List<ResolveInfo> resInfoList = PluginMgr.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Each app able to crop is granted read and write access to the source URI, which the
        // FileProvider URI from the camera path needs.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            PluginMgr.getInstance().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Uri capturedFileUri = Uri.fromFile(mCropFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedFileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
        }
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例,这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("noFaceDetection", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // return-data false asks the crop app to write to EXTRA_OUTPUT instead of returning a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // When no crop handler resolves, the fallback skips cropping, so the reported image keeps
        // its original aspect ratio.
        if (intent.resolveActivity(PluginMgr.getInstance().getPackageManager()) != null) {
            PluginMgr.getInstance().startActivityForResult(intent, REQUEST_CODE_CAPTURE_CROP);
        } else {
            try {
                // getBitmapFromUri returns null on failure, which makes qualityCompress throw; the
                // catch turns that into an empty path.
                Bitmap bitmap = getBitmapFromUri(PluginMgr.getInstance(), uri);
                qualityCompress(bitmap, mCropFile);
                EventSystem.getInstance().onReceiveEvent(pluginCode, mCropFile.getAbsolutePath());
            } catch (Exception e){
                EventSystem.getInstance().onReceiveEvent(pluginCode, "");
            }
        }
    }

    private Bitmap getBitmapFromUri(Context pActivity, Uri uri) {
        Bitmap image = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor = pActivity.getContentResolver().openFileDescriptor(uri, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Caps the longer side at 2048 pixels, then writes a JPEG at quality 20 over the file. For
     * example, a 3000x1000 photo becomes 2048x682 before compression, while 2047x2047 keeps its
     * size.
     */
    public static void qualityCompress(Bitmap bitmap, File file) {
        if (bitmap.getWidth() >= 2048 || bitmap.getHeight() >= 2048) {
            bitmap = sizeCompress(bitmap, 2048);
        }

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // The whole JPEG is built in memory first, so the file is opened only after encoding has
        // finished.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, outStream);
        // A failed write is thrown on, so callers report no path.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(outStream.toByteArray());
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Scales so the longer side equals maxSize, enlarging or shrinking as needed; e.g. 4000x3000
     * with 2048 gives 2048x1536, and a square gives maxSize on both sides.
     */
    public static Bitmap sizeCompress(Bitmap originalImage, int maxSize) {
        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        int newWidth = 0;
        int newHeight = 0;
        // scale the longer side to maxSize, keeping the aspect ratio
        if (width > height) {
            newWidth = maxSize;
            // The long cast keeps maxSize*height from overflowing int before the division, and the
            // quotient truncates toward zero.
            newHeight = (int) ((long) maxSize * height / width);
        } else if (height > width) {
            newHeight = maxSize;
            newWidth = (int) ((long) maxSize * width / height);
        } else {
            newHeight = maxSize;
            newWidth = maxSize;
        }

        // A very thin image can truncate to zero, e.g. 5000x1 gives a height of 2048*1/5000 = 0,
        // and a zero-size bitmap cannot be created, so the original is returned unscaled.
        if (newWidth <= 0 || newHeight <= 0) {
            return originalImage;
        }

        Bitmap targetBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);

        // The null source rect draws the whole original, stretched into the scaled destination
        // rect.
        canvas.drawBitmap(originalImage,
                null,
                new Rect(0, 0, newWidth, newHeight),
                null);

        return targetBitmap;
    }
}
