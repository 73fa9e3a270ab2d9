/*
 * Static helpers shared by the app's screens. Login details are stored in the private
 * "EDSPORT_LOGIN" preferences and mirrored in Constants._logeddUser; saveLoginInfo writes the keys
 * that getLoginInfo reads back, and clearLoginInfo wipes them, so getLoginInfo returns null after
 * a logout until the next save. logout finishes each activity kept in Constants._activityStore
 * before clearing the session. Other helpers launch browser and share intents, decode sampled
 * images in two passes, crop images to rounded shapes, and format millisecond timestamps with the
 * default Calendar. Most methods catch their own exceptions and fall back to null,
 * Date.toString(), or doing nothing.
 */
package com.galdevik.source;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.garsavo.share.ShareScore;
import com.garsavo.share.ShareTW;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

final class Utilties {

    /**
     * Abbreviations indexed by Calendar.MONTH, which counts from 0, so index 0 is January. The
     * table must keep twelve entries in calendar order or the date formatters read the wrong name
     * or run past the end.
     */
    private static String[] month = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Removes every key in the login preferences, then signs out of ShareScore and drops the
     * cached user, so the stored and in-memory sessions end together. If a step throws, the later
     * steps are skipped and the exception is printed.
     */
    static void clearLoginInfo(Context mContext) {
        try {
            // commit() writes synchronously, so the data is gone when this returns.
            SharedPreferences.Editor editor = mContext.getSharedPreferences("EDSPORT_LOGIN", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
            ShareScore.logout(mContext);
            Constants._logeddUser = null;
        } catch (Exception e) {
            System.out.println("Exception: " + e + " ::Utilties::clearLoginInfo");
        }
    }

    /**
     * A missing or empty emailAddress is treated as no session and yields null, so the email
     * doubles as the logged-in marker. Other missing keys come back as empty strings.
     */
    static LogeddUser getLoginInfo(Context mContext) {
        LogeddUser user = null;
        try {
            user = new LogeddUser();
            SharedPreferences sharedPref = mContext.getSharedPreferences("EDSPORT_LOGIN", Context.MODE_PRIVATE);
            String emailAddress = sharedPref.getString("emailAddress", "");
            if (emailAddress != null && emailAddress.length() != 0) {
                user.setEmailAddress(emailAddress);
                user.setId(sharedPref.getString("id", ""));
                user.setName(sharedPref.getString("name", ""));
                user.setRole(sharedPref.getString("role", ""));
                user.setEmailAddress(sharedPref.getString("emailAddress", ""));
            } else
                user = null;
        } catch (Exception e) {
            user = null;
            System.out.println("Exception: " + e + " ::Utilties::getLoginInfo");
        }
        return user;
    }

    /**
     * Writes the four keys getLoginInfo reads and commits synchronously. A null emailAddress
     * leaves getLoginInfo reporting no session, and a null l throws before anything is written.
     */
    static void saveLoginInfo(Context mContext, LogeddUser l) {
        try {

            SharedPreferences sharedPref = mContext.getSharedPreferences("EDSPORT_LOGIN", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = sharedPref.edit();

            prefEditor.putString("id", l.getId());
            prefEditor.putString("name", l.getName());
            prefEditor.putString("role", l.getRole());
            prefEditor.putString("emailAddress", l.getEmailAddress());

            prefEditor.commit();

        } catch (Exception e) {
            System.out.println("Exception: " + e + " ::Utilties::getLoginInfo");
        }
    }

    static void invokeURL(Context mContext, String url) {
        try {

            String s = url.trim();
            if (!s.startsWith("http://") && !s.startsWith("https://"))
                s = "http://" + s;

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));

            mContext.startActivity(intent);
        } catch (Exception e) {
            System.out.println("Exception: " + e + " ::Utilties::invokeURL");
        }
    }

    // The returned stream stays open; the caller closes it.
    private static InputStream getInputStreamImagePath(String imagePath) {
        InputStream _inputStream = null;
        try {
            // On any failure to open the file this returns null, so callers must handle a missing
            // stream.
            _inputStream = new FileInputStream(imagePath);

        } catch (Exception e) {
            System.out.println("Exception: " + e + " ::Utilties::getImageFromImagePath");
            _inputStream = null;
        }
        return _inputStream;
    }

    /**
     * The first pass, with inJustDecodeBounds, only fills outWidth and outHeight.
     * calculateInSampleSize turns those into an integer reduction factor, and the second pass
     * decodes pixels at that factor. The file is opened twice because the first decode consumes
     * the stream. Returns null if either pass fails, and the finally block closes whichever stream
     * is still open.
     */
    static Bitmap decodeSampledBitmapFromUri(Context context, String path, int reqWidth, int reqHeight) {
        Bitmap bm = null;
        InputStream is = null;
        try {

            BitmapFactory.Options options;
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            is = getInputStreamImagePath(path);
            BitmapFactory.decodeStream(is, null, options);
            if (is != null) {
                is.close();
            }

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // Must be cleared, or the second decode would again return bounds only and no pixels.
            options.inJustDecodeBounds = false;

            is = getInputStreamImagePath(path);
            bm = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            System.out.println("Exception: " + e + " ::Utilties::decodeSampledBitmapFromUri");
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }

        return bm;
    }

    /**
     * Stays 1 when the image already fits both limits. Otherwise the ratio is taken on the image's
     * shorter side and rounded. For a 4000×3000 image and a 400×300 request, width is larger, so
     * 3000/300 gives 10. A ratio of 450/300 = 1.5 rounds to 2.
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Gives the day, month abbreviation and year, plus 12-hour time and AM/PM unless onlyDate is
     * set; day, hour and minute are padded to two digits. For the 7th of March at 14:05, onlyDate
     * gives "07 Mar " and the year; otherwise the year is followed by "02:05 PM". If formatting
     * throws, Date.toString() is returned.
     */
    static String getDateString(long dateVal, boolean onlyDate) {
        String s = null;
        Date date = new Date(dateVal);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        try {
            // Calendar.HOUR is the 12-hour field, paired with the AM_PM check below.
            int hour = cal.get(Calendar.HOUR);

            String hourStr = hour + "";
            if (hour < 10) {
                hourStr = "0" + hour;
            }

            int min = cal.get(Calendar.MINUTE);
            String minStr = min + "";
            if (min < 10) {
                minStr = "0" + min;
            }

            String AMPMStr = "AM";
            if (cal.get(Calendar.AM_PM) == Calendar.PM) {
                AMPMStr = "PM";
            }

            int dateValue = cal.get(Calendar.DATE);
            String dateStr = dateValue + "";
            if (dateValue < 10) {
                dateStr = "0" + dateValue;
            }

            if (onlyDate) {
                s = dateStr + " " + month[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR);
            } else {
                s = dateStr + " " + month[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR) + " " + hourStr + ":" + minStr + " " + AMPMStr;
            }
        } catch (Exception e) {
            s = date.toString();
        }
        return s;
    }

    /**
     * MONTH is zero-based, so 1 is added. Only the day is padded, so the 5th of March gives
     * "3/05/" followed by the year.
     */
    static String getDateFormatForEvent(long dateVal) {
        String s = null;
        Date date = new Date(dateVal);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        try {
            int dateValue = cal.get(Calendar.DATE);
            String dateStr = dateValue + "";
            if (dateValue < 10) {
                dateStr = "0" + dateValue;
            }

            s = (cal.get(Calendar.MONTH) + 1) + "/" + dateStr + "/" + cal.get(Calendar.YEAR);
        } catch (Exception e) {
            s = date.toString();
        }
        return s;
    }

    /**
     * Same time part as getDateString, so 9:30 in the morning gives "09:30 AM".
     */
    static String getTimeString(long dateVal) {
        String s = null;
        Date date = new Date(dateVal);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        try {
            int hour = cal.get(Calendar.HOUR);

            String hourStr = hour + "";
            if (hour < 10) {
                hourStr = "0" + hour;
            }

            int min = cal.get(Calendar.MINUTE);
            String minStr = min + "";
            if (min < 10) {
                minStr = "0" + min;
            }

            String AMPMStr = "AM";
            if (cal.get(Calendar.AM_PM) == Calendar.PM) {
                AMPMStr = "PM";
            }

            s = hourStr + ":" + minStr + " " + AMPMStr;
        } catch (Exception e) {
            s = date.toString();
        }
        return s;
    }

    /**
     * Only the padded 12-hour value, so 21:00 gives "09".
     */
    static String getHourString(long dateVal) {
        String s = null;
        Date date = new Date(dateVal);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        try {
            int hour = cal.get(Calendar.HOUR);

            String hourStr = hour + "";
            if (hour < 10) {
                hourStr = "0" + hour;
            }

            s = hourStr;
        } catch (Exception e) {
            s = date.toString();
        }
        return s;
    }

    /**
     * Only the minute, padded, so minute 7 gives "07".
     */
    static String getMinuteString(long dateVal) {
        String s = null;
        Date date = new Date(dateVal);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        try {
            int min = cal.get(Calendar.MINUTE);
            String minStr = min + "";
            if (min < 10) {
                minStr = "0" + min;
            }

            s = minStr;
        } catch (Exception e) {
            s = date.toString();
        }
        return s;
    }

    /**
     * The Date.toString() fallback returns a whole date string, not AM or PM.
     */
    static String getAMPMString(long dateVal) {
        String s = null;
        Date date = new Date(dateVal);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        try {

            String AMPMStr = "AM";
            if (cal.get(Calendar.AM_PM) == Calendar.PM) {
                AMPMStr = "PM";
            }

            s = AMPMStr;

        } catch (Exception e) {
            s = date.toString();
        }
        return s;
    }

    /**
     * Each finish has its own try, so one failing activity does not stop the rest. The activity
     * argument is used only as the Context for clearLoginInfo. The store is emptied and the cached
     * user nulled afterwards.
     */
    static void logout(Activity activity) {
        try {

            int size = Constants._activityStore.size();
            for (int i = 0; i < size; i++) {
                Activity act = Constants._activityStore.elementAt(i);
                if (act != null) {
                    try {
                        act.finish();
                    } catch (Exception e) {
                        System.out.println("Exception: " + e + " ::Utilties::logout_1");
                    }
                }
            }

            Utilties.clearLoginInfo(activity);
            Constants._activityStore.removeAllElements();
            Constants._logeddUser = null;
        } catch (Exception e) {
            System.out.println("Exception: " + e + " ::Utilties::logout");
        }
    }

    /**
     * Only ActivityNotFoundException is caught here, and its stack trace is printed.
     */
    static void shareOnTwitther(Context mContext, String message) {
        try {
            Intent postOnTwitterIntent = new Intent(mContext, ShareTW.class);
            postOnTwitterIntent.putExtra("message", message);
            mContext.startActivity(postOnTwitterIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is set before startActivity, so it is already raised when ShareScore starts with
     * the text in the "message" extra.
     */
    static void shareOnFB(Context mContext, String message) {
        try {
            Constants._sharePost = true;
            Intent postOnFacebookWallIntent = new Intent(mContext, ShareScore.class);
            postOnFacebookWallIntent.putExtra("message", message);
            mContext.startActivity(postOnFacebookWallIntent);
        } catch (Exception e) {
            System.out.println("Exception: " + e + " ::Utilties::logout");
        }
    }

    /**
     * The mask is drawn first on a transparent canvas with a fixed 200-pixel corner radius. SRC_IN
     * then keeps source pixels only where the mask is opaque, so only the mask colour's full alpha
     * matters. A 400×400 input comes out as a circle; larger ones keep straight edges between
     * rounded corners. Returns null if bitmap is null or memory runs out.
     */
    static Bitmap getRoundedCricleBitmap(Bitmap bitmap) {
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = 200;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (NullPointerException | OutOfMemoryError e) {
        }
        return output;
    }

    /**
     * Kills the app's own process at once; no lifecycle callbacks run after this.
     */
    static void terminateApp() {
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    static void stopAllInternetActivity() {
        ThreadMananger.getInstance().killAllThreads();
    }

    /**
     * Shows a chooser titled "Share" over apps that accept ACTION_SEND, with the text in
     * EXTRA_TEXT. The wildcard type lets apps registered for any MIME type be listed.
     */
    static void showShareScreen(Context mContext, String message) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.setType("*/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            mContext.startActivity(Intent.createChooser(shareIntent, "Share"));
        } catch (Exception e) {
            System.out.println("Exception: " + e + " ::Utilties::showVehicleScreen");
        }
    }
}
