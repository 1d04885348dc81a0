package com.application.hippocorporation.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.application.hippocorporation.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers shared by every screen: one app-wide progress dialog, message dialogs, a date
 * picker for text fields, and small text checks.
 * <p>
 * The dialog helpers may be called from any thread (Retrofit can deliver its callbacks off the main
 * thread): off the main thread they are posted to it, on it they run at once. A context that is no
 * Activity, or whose Activity is finishing or destroyed, shows nothing.
 */
public final class Util {

    /**
     * Format of the dates DatePickerDialog writes, e.g. 2024-03-07. AddPaymentV sends this text as
     * paymentdate.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    private static final Pattern EMAIL = Pattern.compile(
            "[A-Za-z0-9+_%-]+(\\.[A-Za-z0-9+_%-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

    /**
     * The one shared spinner. Null when none is up.
     */
    private static ProgressDialog progressDialog;

    private Util() {
    }

    /**
     * Shows the shared non-cancelable spinner. While it shows on this same screen this does
     * nothing, so a second never stacks on the first. One showing on another screen (one left
     * behind, or gone) is closed and the spinner moves to this screen: there is only ever one.
     */
    public static void progressDialog(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = activityOf(context);
                if (progressDialog != null) {
                    if (progressDialog.isShowing() && activityOf(progressDialog.getContext()) == activity
                            && isAlive(activity)) {
                        return;
                    }
                    dismissQuietly(progressDialog);
                    progressDialog = null;
                }
                if (!isAlive(activity)) {
                    return;
                }
                try {
                    ProgressDialog dialog = new ProgressDialog(activity);
                    dialog.setTitle(R.string.PROGESS_TITLE);
                    dialog.setMessage(activity.getString(R.string.PROGESS_MSG));
                    dialog.setIndeterminate(true);
                    dialog.setCancelable(false);
                    dialog.show();
                    progressDialog = dialog;
                } catch (RuntimeException e) {
                    // The window could not be added (the screen went away meanwhile).
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes the shared spinner. A no-op when none shows; safe when its screen is already gone.
     */
    public static void dismissProgressDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    dismissQuietly(progressDialog);
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * A message with the app name as title and an OK button that only closes it.
     */
    public static void showDialog(Context context, String msg) {
        Activity activity = activityOf(context);
        String title = activity == null ? "" : activity.getString(R.string.app_name);
        show(activity, msg, title, false);
    }

    /**
     * A message under the given title (an empty title shows none) with an OK button that only
     * closes it.
     */
    public static void showDialog(Context context, String msg, String title) {
        show(activityOf(context), msg, title, false);
    }

    /**
     * Like showDialog, but not cancelable, and OK finishes the activity that showed it. If that
     * activity can no longer show a dialog, it is finished at once.
     */
    public static void showDialogForFinish(Context context, String msg, String title) {
        show(activityOf(context), msg, title, true);
    }

    /**
     * Opens a date picker on the date already in the view (in DATE_FORMAT) or on today, with no
     * later date than today, since it picks a date a payment was made. The picked date is written
     * into the view, which must be a TextView, as DATE_FORMAT text (yyyy-MM-dd).
     */
    public static void DatePickerDialog(Context context, final View view) {
        final Activity activity = activityOf(context);
        if (!isAlive(activity) || !(view instanceof TextView)) {
            return;
        }
        final TextView textView = (TextView) view;
        final Calendar calendar = Calendar.getInstance();
        CharSequence current = textView.getText();
        if (!TextUtils.isEmpty(current)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
                format.setLenient(false);
                Date date = format.parse(current.toString().trim());
                if (date != null) {
                    calendar.setTime(date);
                }
            } catch (ParseException e) {
                // Not one of ours: start on today.
            }
        }
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(activity,
                new android.app.DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(year, month, dayOfMonth);
                        textView.setText(new SimpleDateFormat(DATE_FORMAT, Locale.US).format(picked.getTime()));
                        textView.setError(null);
                    }
                },
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        try {
            dialog.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * True for a plain address such as name.surname@mail.example.com. Null, empty text and text
     * with spaces around it are false.
     */
    public static boolean isValidEmailAddress(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Width of the device screen in pixels.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Masks all but the last three characters of a (trimmed) number with '*', e.g. "9876543123"
     * gives "*******123". Three characters or fewer come back unmasked; null gives "".
     */
    public static String getLastThreeNo(String number) {
        if (number == null) {
            return "";
        }
        String trimmed = number.trim();
        int masked = trimmed.length() - 3;
        if (masked <= 0) {
            return trimmed;
        }
        StringBuilder sb = new StringBuilder(trimmed.length());
        for (int i = 0; i < masked; i++) {
            sb.append('*');
        }
        return sb.append(trimmed.substring(masked)).toString();
    }

    private static void show(final Activity activity, final String msg, final String title, final boolean finish) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!isAlive(activity)) {
                    if (finish && activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                    return;
                }
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    if (!TextUtils.isEmpty(title)) {
                        builder.setTitle(title);
                    }
                    builder.setMessage(msg);
                    builder.setCancelable(!finish);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (finish) {
                                activity.finish();
                            }
                        }
                    });
                    builder.show();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    if (finish) {
                        activity.finish();
                    }
                }
            }
        });
    }

    private static void dismissQuietly(ProgressDialog dialog) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // Its window went with its activity.
        }
    }

    /**
     * The Activity a context belongs to, unwrapping ContextWrappers, or null.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean isAlive(Context context) {
        Activity activity = activityOf(context);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
