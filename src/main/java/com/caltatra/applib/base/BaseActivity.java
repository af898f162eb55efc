/*
 * Gives screens a fixed start-up order and one shared way to get a picture back. onCreate calls
 * beforeContentView before setContentView, so work that must come before the layout has a place to
 * run, then initView and initData once the layout exists. choosePic and takePhoto each start an
 * activity with their own request code. onActivityResult matches that code: for a gallery result
 * it turns the returned Uri into a file path through pathOf, and for a camera result it hands back
 * the path and tag that takePhoto stored.
 */
package com.caltatra.applib.base;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;

/**
 * Base activity: onCreate runs beforeContentView, sets getLayoutId as the content, then initView
 * and initData. choosePic and takePhoto hand their picture's path to choosePhotoResult and
 * takePhotoResult.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * onActivityResult uses these codes to tell a gallery result from a camera result, so the two
     * must stay distinct.
     */
    private static final int REQUEST_CHOOSE_PIC = 0x101;
    private static final int REQUEST_TAKE_PHOTO = 0x102;

    /**
     * Kept from takePhoto until the camera returns, because the camera writes to the file named in
     * EXTRA_OUTPUT and the result Intent is not read for the path.
     */
    private String photoPath;
    private String photoTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeContentView();
        setContentView(getLayoutId());
        initView();
        initData();
    }

    protected void beforeContentView() {
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * A null rootView looks the id up in the activity.
     */
    public <T extends View> T getView(View rootView, int viewId) {
        return rootView != null ? (T) rootView.findViewById(viewId) : (T) findViewById(viewId);
    }

    protected void setViewClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Opens the gallery; the picked picture's path reaches choosePhotoResult.
     */
    protected void choosePic() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CHOOSE_PIC);
    }

    /**
     * Opens the camera to write a new picture in dir; its path and the tag reach takePhotoResult.
     */
    protected void takePhoto(String dir, String tag) {
        // The name is the tag, then the current milliseconds, then .jpg, so two shots with the
        // same tag get different files.
        File file = new File(dir, tag + System.currentTimeMillis() + ".jpg");
        photoPath = file.getPath();
        photoTag = tag;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    protected void choosePhotoResult(String imagePath) {
    }

    protected void takePhotoResult(String imagePath, String cameraTag) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or shot returns here, and neither result hook is called.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A gallery result without a data Uri is dropped with no callback.
        if (requestCode == REQUEST_CHOOSE_PIC && data != null && data.getData() != null) {
            choosePhotoResult(pathOf(data.getData()));
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            // Passes whatever the last takePhoto call stored; the data Intent is not used for the
            // camera.
            takePhotoResult(photoPath, photoTag);
        }
    }

    private String pathOf(Uri uri) {
        // A file Uri already holds the path; any other Uri is looked up in the MediaStore DATA
        // column, and the result is null when the resolver gives no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closing in finally releases the cursor even when reading throws.
            cursor.close();
        }
    }
}
