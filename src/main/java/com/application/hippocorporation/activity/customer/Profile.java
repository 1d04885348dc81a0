package com.application.hippocorporation.activity.customer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClass;
import com.application.hippocorporation.AppController;
import com.application.hippocorporation.R;
import com.application.hippocorporation.interfaces.UploadAPIs;
import com.application.hippocorporation.model.customer.RetroResponse;
import com.application.hippocorporation.network.NetworkClient;
import com.application.hippocorporation.util.Util;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in customer's details and photo. Extra "type" is "view" (MyAccount's card, the
 * drawer) or "update" (MyAccount's menu), which also offers a new photo, uploaded through
 * "uploadcustomerphoto" and stored in the registration so MyAccount and the drawer show it. The
 * title comes from extra "title" through the base class.
 */
public class Profile extends AppActivityClass {

    private Context mContext;
    private ImageView imvProfile;
    private TextView txtName, txtCustomerCode, txtEmail, txtMobile, txtState, txtDistrict;
    private LinearLayout llUpdate;
    private Button btnChoosePhoto, btnUpload;

    /** Request code of the gallery pick. */
    private final int PHOTO = 1;
    private int STORAGE_PERMISSION_CODE = 123;

    private boolean isUpdate;
    private String pathPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mContext = this;

        imvProfile = (ImageView) findViewById(R.id.imvProfile);
        txtName = (TextView) findViewById(R.id.txtName);
        txtCustomerCode = (TextView) findViewById(R.id.txtCustomerCode);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtMobile = (TextView) findViewById(R.id.txtMobile);
        txtState = (TextView) findViewById(R.id.txtState);
        txtDistrict = (TextView) findViewById(R.id.txtDistrict);
        llUpdate = (LinearLayout) findViewById(R.id.llUpdate);
        btnChoosePhoto = (Button) findViewById(R.id.btnChoosePhoto);
        btnUpload = (Button) findViewById(R.id.btnUpload);

        btnChoosePhoto.setOnClickListener(this);
        btnUpload.setOnClickListener(this);

        isUpdate = "update".equalsIgnoreCase(getIntent().getStringExtra("type"));
        llUpdate.setVisibility(isUpdate ? View.VISIBLE : View.GONE);

        if (reg == null) {
            llUpdate.setVisibility(View.GONE);
            Util.showDialogForFinish(mContext, "Please login to see your profile.", getString(R.string.app_name));
            return;
        }

        showProfile();
        loadPhoto();

        if (isUpdate)
            requestStoragePermission();
    }

    private void showProfile() {
        txtName.setText(text(reg.getFirstname()) + " " + text(reg.getLastname()));
        txtCustomerCode.setText(text(reg.getCustomercode()));
        txtEmail.setText(text(reg.getEmailid()));
        txtMobile.setText(text(reg.getMobileno()));
        txtState.setText(text(reg.getState()));
        txtDistrict.setText(text(reg.getDistrict()));
    }

    private String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    private void loadPhoto() {
        Picasso.with(mContext).load(getString(R.string.URL_path) + reg.getPhoto()).placeholder(R.mipmap.ic_user_icon_active).into(imvProfile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChoosePhoto:
                selectImageFromGallery(PHOTO);
                break;
            case R.id.btnUpload:
                if (pathPhoto == null)
                    Util.showDialog(mContext, "Photo not selected.", getString(R.string.app_name));
                else
                    uploadToServer(pathPhoto);
                break;
        }
    }

    public void selectImageFromGallery(int requestCode) {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);

        i.setType("image/*");
        startActivityForResult(i, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == RESULT_OK) && (data != null)) {
            if (requestCode == PHOTO) {
                Uri selectedImage = data.getData();
                File file = fileFromUri(selectedImage, "photo");
                if (file == null) {
                    Util.showDialog(this, "Could not read the selected image.", getString(R.string.app_name));
                    return;
                }
                pathPhoto = file.getAbsolutePath();
                imvProfile.setImageBitmap(loadPreview(selectedImage, file));
            }
        } else {
            Util.showDialog(this, "You have not selected any Image", getString(R.string.app_name));
        }
    }

    /**
     * Preview of the picked image: the file decoded at a reduced size, or the media store's
     * bitmap.
     */
    private Bitmap loadPreview(Uri uri, File file) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            int sample = 1;
            while (bounds.outWidth / sample > 1024 || bounds.outHeight / sample > 1024)
                sample *= 2;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null && uri != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * The picked image as a readable file: the media store's DATA path, a file: uri's own path,
     * or else a copy of the picked stream in the cache folder.
     */
    private File fileFromUri(Uri uri, String prefix) {
        if (uri == null)
            return null;
        try {
            String path = getRealPathFromURI(uri);
            if (path != null) {
                File file = new File(path);
                if (file.isFile() && file.canRead())
                    return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("file".equalsIgnoreCase(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            if (file.isFile() && file.canRead())
                return file;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null)
                return null;
            String ext = null;
            String type = getContentResolver().getType(uri);
            if (type != null)
                ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (ext == null)
                ext = "jpg";
            File file = new File(getCacheDir(), prefix + "_" + System.currentTimeMillis() + "." + ext);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
            out.flush();
            return file.length() > 0 ? file : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The DATA column of the first row for the content URI, or null.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null)
            return null;
        try {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index < 0 || !cursor.moveToFirst())
                return null;
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    private void uploadToServer(String filePath) {
        Util.progressDialog(mContext);

        UploadAPIs uploadService = NetworkClient.getRetrofitClient(this).create(UploadAPIs.class);
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        // The multipart field of the customer photo is "file".
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody msrno = RequestBody.create(MultipartBody.FORM, reg.getMsrno() + "");
        RequestBody pass = RequestBody.create(MultipartBody.FORM, getString(R.string.password));

        Call<RetroResponse> resultCall = uploadService.uploadImage(body, msrno, pass);

        // The callbacks are moved to the main thread, wherever Retrofit delivers them.
        resultCall.enqueue(new Callback<RetroResponse>() {
            @Override
            public void onResponse(Call<RetroResponse> call, final Response<RetroResponse> response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.dismissProgressDialog();
                        RetroResponse result = response.body();
                        if (result != null && "Success".equalsIgnoreCase(result.msg) && result.Data != null) {
                            // Stored with the registration, so MyAccount and the drawer load the
                            // new photo too.
                            // A path reused by the server would still show the old
                            // picture from Picasso's memory cache.
                            Picasso.with(mContext).invalidate(getString(R.string.URL_path) + result.Data);
                            reg.setPhoto(result.Data);
                            AppController.setReg(reg, mContext);
                            pathPhoto = null;
                            loadPhoto();
                            Util.showDialog(mContext, "Profile photo updated successfully.", getString(R.string.app_name));
                        } else if (result != null && result.msg != null && !"Success".equalsIgnoreCase(result.msg)) {
                            Util.showDialog(mContext, result.msg, getString(R.string.app_name));
                        } else {
                            Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<RetroResponse> call, Throwable t) {
                t.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.dismissProgressDialog();
                        Util.showDialog(mContext, "Something went wrong. Please try again.", getString(R.string.app_name));
                    }
                });
            }
        });
    }

    /**
     * Asked once in "update"; the pick itself does not depend on the answer.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    @Override
    public void WResponse(String response, String tag) {

    }

    @Override
    public void ErrorResponse(VolleyError error, String tag) {

    }
}
