package com.application.hippocorporation.util;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.application.hippocorporation.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Static helpers shared by the screens: one app-wide progress dialog, message dialogs, a date
 * picker for text fields, and small text checks. The contexts passed are Activities.
 */
public final class Util {

    /** The one shared spinner, or null when none is up. */
    private static ProgressDialog progressDialog;

    private Util() {
    }

    /** Shows the shared spinner; while it already shows on this screen, a second is not stacked. */
    public static void progressDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing() && progressDialog.getContext() == context) {
            return;
        }
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.PROGESS_TITLE);
        progressDialog.setMessage(context.getString(R.string.PROGESS_MSG));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /** Closes the shared spinner; nothing happens when none shows or its screen is gone. */
    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (RuntimeException e) {
                // Its window went with its screen.
            }
            progressDialog = null;
        }
    }

    /** A message under the app's name with an OK button that only closes it. */
    public static void showDialog(Context context, String msg) {
        showDialog(context, msg, context.getString(R.string.app_name));
    }

    /** A message under the given title with an OK button that only closes it. */
    public static void showDialog(Context context, String msg, String title) {
        show(context, msg, title, null);
    }

    /** A message whose OK button finishes the screen that shows it. */
    public static void showDialogForFinish(final Context context, String msg, String title) {
        show(context, msg, title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) context).finish();
            }
        });
    }

    private static void show(Context context, String msg, String title, DialogInterface.OnClickListener ok) {
        if (((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(ok == null)
                .setPositiveButton(android.R.string.ok, ok)
                .show();
    }

    /** Opens a date picker on today; the picked date goes into the TextView as yyyy-MM-dd. */
    public static void DatePickerDialog(Context context, final View view) {
        Calendar today = Calendar.getInstance();
        new android.app.DatePickerDialog(context, new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                ((TextView) view).setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Width of the device screen in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** Masks all but the last three characters, e.g. "9876543123" gives "*******123". */
    public static String getLastThreeNo(String number) {
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < number.length() - 3; i++) {
            masked.append('*');
        }
        return masked.append(number.substring(Math.max(0, number.length() - 3))).toString();
    }

    /** Asks for storage access unless granted, as UploadImagesV does before a pick. */
    public static void requestStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        }
    }

    /** Opens the gallery for result, as UploadImagesV does. */
    public static void selectImageFromGallery(Activity activity, int requestCode) {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        i.setType("image/*");
        activity.startActivityForResult(i, requestCode);
    }

    /** The DATA column of the first row for a picked image's content Uri, as UploadImagesV reads it. */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }
}
