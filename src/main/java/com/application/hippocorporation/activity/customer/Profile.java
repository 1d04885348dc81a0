/*
 * Shows the stored customer registration and, in update mode, replaces the profile photo. onCreate
 * binds the views and sets isUpdate from the extra, then closes with a dialog if no registration
 * is loaded. Otherwise showProfile fills the text fields and loadPhoto fetches the current picture
 * with Picasso, using the URL_path prefix plus the stored photo name. In update mode,
 * btnChoosePhoto leads to onActivityResult, which previews the image and keeps its path, and
 * btnUpload sends it. On Success the returned name replaces the registration's photo, is saved
 * through AppController, and is reloaded.
 */
package com.application.hippocorporation.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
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
import java.io.IOException;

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

    /**
     * True only for "update" in any letter case; a missing extra compares as false, giving the
     * view mode.
     */
    private boolean isUpdate;
    /**
     * Null until a gallery pick succeeds; btnUpload refuses to upload while it is null.
     */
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

        // The update panel is hidden again here, so nothing can be uploaded while no registration
        // is loaded.
        if (reg == null) {
            llUpdate.setVisibility(View.GONE);
            Util.showDialogForFinish(mContext, "Please login to see your profile.", getString(R.string.app_name));
            return;
        }

        showProfile();
        loadPhoto();

        // Storage access matters only when uploading, which reads the picked file by path, so view
        // mode never asks for it.
        if (isUpdate)
            Util.requestStoragePermission(this);
    }

    private void showProfile() {
        // Each part goes through text(), so a null last name leaves a trailing space instead of
        // the word "null"; first "A" and last null shows "A ".
        txtName.setText(text(reg.getFirstname()) + " " + text(reg.getLastname()));
        txtCustomerCode.setText(text(reg.getCustomercode()));
        txtEmail.setText(text(reg.getEmailid()));
        txtMobile.setText(text(reg.getMobileno()));
        txtState.setText(text(reg.getState()));
        txtDistrict.setText(text(reg.getDistrict()));
    }

    /**
     * Takes any Object because some registration fields may not be strings; null becomes "", and
     * anything else is converted and trimmed.
     */
    private String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    private void loadPhoto() {
        // The placeholder icon stays visible while the download runs and whenever it fails.
        Picasso.with(mContext).load(getString(R.string.URL_path) + reg.getPhoto()).placeholder(R.mipmap.ic_user_icon_active).into(imvProfile);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChoosePhoto:
                Util.selectImageFromGallery(this, PHOTO);
                break;
            case R.id.btnUpload:
                if (pathPhoto == null)
                    Util.showDialog(mContext, "Photo not selected.", getString(R.string.app_name));
                else
                    uploadToServer(pathPhoto);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelling the pick keeps any earlier pathPhoto and preview, and only shows a dialog.
        if ((resultCode == RESULT_OK) && (data != null)) {
            if (requestCode == PHOTO) {
                Uri selectedImage = data.getData();
                try {
                    // If decoding throws, the preview stays unchanged, but the path below is still
                    // kept.
                    imvProfile.setImageBitmap(MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Stored for uploadToServer, which needs a file path rather than a content Uri.
                pathPhoto = Util.getRealPathFromURI(this, selectedImage);
            }
        } else {
            Util.showDialog(this, "You have not selected any Image", getString(R.string.app_name));
        }
    }

    private void uploadToServer(String filePath) {
        Util.progressDialog(mContext);

        UploadAPIs uploadService = NetworkClient.getRetrofitClient(this).create(UploadAPIs.class);
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        // The multipart field of the customer photo is "file".
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // msrno identifies the customer and is sent as text, with the password string resource
        // alongside it.
        RequestBody msrno = RequestBody.create(MultipartBody.FORM, reg.getMsrno() + "");
        RequestBody pass = RequestBody.create(MultipartBody.FORM, getString(R.string.password));

        Call<RetroResponse> resultCall = uploadService.uploadImage(body, msrno, pass);
        resultCall.enqueue(new Callback<RetroResponse>() {
            @Override
            public void onResponse(Call<RetroResponse> call, Response<RetroResponse> response) {
                Util.dismissProgressDialog();
                RetroResponse result = response.body();
                // The check is called on the constant, so a null msg fails it; a null body, from
                // an unsuccessful reply, also fails it.
                if (result != null && "Success".equalsIgnoreCase(result.msg)) {
                    // Stored with the registration, so MyAccount and the drawer load the new
                    // photo too.
                    reg.setPhoto(result.Data);
                    // Persisted, so the new photo name outlives this screen rather than only
                    // updating the in-memory registration.
                    AppController.setReg(reg, mContext);
                    // Reloads from the server, replacing the local preview with the uploaded copy.
                    loadPhoto();
                    Util.showDialog(mContext, "Profile photo updated successfully.", getString(R.string.app_name));
                } else {
                    Util.showDialog(mContext, "Something went wrong.", getString(R.string.app_name));
                }
            }

            @Override
            public void onFailure(Call<RetroResponse> call, Throwable t) {
                t.printStackTrace();
                Util.dismissProgressDialog();
                Util.showDialog(mContext, "Something went wrong. Please try again.", getString(R.string.app_name));
            }
        });
    }

    @Override
    public void WResponse(String response, String tag) {

    }

    @Override
    public void ErrorResponse(VolleyError error, String tag) {

    }
}
