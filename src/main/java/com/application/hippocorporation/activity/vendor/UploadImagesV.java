/*
 * Lets a vendor pick one image from the device gallery, preview it and upload it to the server as
 * a multipart request. onCreate wires both buttons to this activity's onClick and asks for storage
 * read permission. The pick button starts the picker with request code SIGNATURE, and
 * onActivityResult shows the chosen bitmap and stores its file path in pathImgSig. Submit uploads
 * only once that path is set. The upload runs asynchronously through Retrofit behind a progress
 * dialog, which both callbacks dismiss.
 */
package com.application.hippocorporation.activity.vendor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.application.hippocorporation.AppActivityClassVendor;
import com.application.hippocorporation.R;
import com.application.hippocorporation.interfaces.UploadAPIs;
import com.application.hippocorporation.model.customer.RetroResponse;
import com.application.hippocorporation.network.NetworkClient;
import com.application.hippocorporation.util.Util;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadImagesV extends AppActivityClassVendor {
    private Context mContext;

    private Button btnSignature, btnSubmit;
    private ImageView img_signature;
    /**
     * Request code given to the picker and matched in onActivityResult; results under any other
     * code are ignored.
     */
    private final int SIGNATURE = 1;
    /**
     * Local file path of the picked image. It stays null until a pick succeeds, and submit refuses
     * to upload while it is null.
     */
    private String pathImgSig;
    private Bitmap bmpSignature;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the storage
     * request.
     */
    private int STORAGE_PERMISSION_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_images);

        mContext = this;

        btnSignature = (Button) findViewById(R.id.btnSignature);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        img_signature = (ImageView) findViewById(R.id.imvSignature);


        // Runs on every creation; it returns at once when read access is already granted.
        requestStoragePermission();

        // The activity itself is the listener for both buttons; onClick tells them apart by view
        // id.
        btnSignature.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

    }


    /**
     * Overrides of the base class's Volley callbacks. This screen's only request goes through
     * Retrofit and reports back in uploadToServer's callback, so these do nothing here.
     */
    @Override
    public void WResponse(String result, String fromusage) {

    }

    @Override
    public void ErrorResponse(VolleyError volleyError, String fromusage) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnSignature:
                selectImageFromGallery(SIGNATURE);
                break;

            case R.id.btnSubmit:
                // A cancelled later pick does not reset the path, so the previously picked image
                // is still uploaded in that case.
                if (pathImgSig == null)
                    Util.showDialog(this, "Aadhar Photo Not Selected.", getString(R.string.app_name));
                else
                    uploadToServer(pathImgSig);
                break;

        }

    }

    /**
     * The parameter, not the field, becomes the request code. onActivityResult handles only
     * SIGNATURE (1), so callers must pass that value.
     */
    public void selectImageFromGallery(int SIGNATURE) {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);

        i.setType("image/*");
        startActivityForResult(i, SIGNATURE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled or empty result shows the "not selected" dialog whatever its request code.
        // A successful result under another code is silently ignored.
        if ((resultCode == RESULT_OK) && (data != null)) {
            if (requestCode == SIGNATURE) {
                Uri selectedImage = data.getData();
                Bitmap bitmap = null;
                try {
                    // On IOException the bitmap stays null and setImageBitmap(null) clears the
                    // preview, but the path below is still resolved and can be uploaded.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                img_signature.setImageBitmap(bitmap);
                // A real file path is needed because uploadToServer builds a java.io.File from it
                // rather than reading the content URI.
                pathImgSig = getRealPathFromURI(selectedImage);
            }

        } else {
            Util.showDialog(this, "You have not selected any Image", getString(R.string.app_name));
        }

    }

    /**
     * Queries the content resolver for the MediaStore DATA column of the given URI and returns the
     * first row's value, closing the cursor before returning.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    private void uploadToServer(String filePath) {
        // Shown before the request is built; both onResponse and onFailure dismiss it.
        Util.progressDialog(mContext);

        UploadAPIs uploadService = NetworkClient.getRetrofitClientVendor(this).create(UploadAPIs.class);
        File file = new File(filePath);
        okhttp3.RequestBody requestFile = okhttp3.RequestBody.create(MediaType.parse("image/*"), file);

        // The server receives the image under the form field "filename", with the local file's
        // name as the part's file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("filename", file.getName(), requestFile);
        // The vendor id held by the base class is turned into text and sent as a form-encoded
        // part.
        RequestBody id = RequestBody.create(okhttp3.MultipartBody.FORM, vReg.getId() + "");
        RequestBody pass = RequestBody.create(okhttp3.MultipartBody.FORM, getString(R.string.password));

        Call<RetroResponse> resultCall = uploadService.uploadImageVendor(body, id, pass);


        // enqueue returns at once. On Android, Retrofit delivers these callbacks on the main
        // thread, so they can show dialogs and toasts directly.
        resultCall.enqueue(new Callback<RetroResponse>() {
            @Override
            public void onResponse(Call<RetroResponse> call, Response<RetroResponse> response) {
                Util.dismissProgressDialog();
                // An HTTP error response has no body
                if (response.body() != null && "Success".equals(response.body().msg))
                    Util.showDialogForFinish(UploadImagesV.this, "Image Uploaded Successfully.", getString(R.string.app_name));
                else
                    Toast.makeText(UploadImagesV.this, "Something Went Wrong.", Toast.LENGTH_SHORT).show();
            }

            // Reached when no HTTP response arrives or the response cannot be converted; the user
            // sees the same toast as for a non-Success reply.
            @Override
            public void onFailure(Call call, Throwable t) {
                Util.dismissProgressDialog();

                Toast.makeText(UploadImagesV.this, "Something Went Wrong.", Toast.LENGTH_SHORT).show();

            }
        });
    }


    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // The user's answer arrives in onRequestPermissionsResult under
            // STORAGE_PERMISSION_CODE.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission granted now you can read the storage", Toast
                        .LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }
}
