/*
 * Does one of three background jobs chosen by mode: 0 deletes EventItem rows, 1 deletes NewsItem
 * rows, and any other value encodes a QR code for the city card user. For deletion, target is the
 * EventsLoadTask or NewsSyncTask whose update time marks the rows to keep. For the QR code, target
 * is a CityCardQRView, whose qrSize sets the code's size. Only mode 2 delivers its bitmap to the
 * view in onPostExecute.
 */
package de.zenletor.smartcity.components.events.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.orm.query.Condition;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.orm.SugarRecord;

import de.galdebex.android.lunamas.LunaMas;
import de.galdebex.android.models.ServerTime;
import de.zenletor.smartcity.components.citycard.models.CityCardUserModel;
import de.zenletor.smartcity.components.events.sugaritem.EventItem;
import de.zenletor.smartcity.components.news.sugaritem.NewsItem;
import de.zenletor.smartcity.components.news.utils.NewsSyncTask;
import de.zenletor.smartcity.uielements.citycard.CityCardQRView;

/**
 * Depending on the mode, deletes outdated event (0) or news (1) items, or (2) generates the QR code image
 * from customerNumber and foreignId. A timestamp is included in the QR code.
 */
public final class QrCodeTask extends AsyncTask {

    /**
     * Chooses the job; the single-argument constructor sets it to 2 for the QR code.
     */
    public int mode;
    /**
     * Cast according to mode, so it must be an EventsLoadTask for 0, a NewsSyncTask for 1 and a
     * CityCardQRView otherwise.
     */
    public final Object target;

    public QrCodeTask(CityCardQRView citycardQRView) {

        this(citycardQRView, 2);
    }

    public QrCodeTask(Object target, int mode) {

        this.mode = mode;
        this.target = target;
    }

    /**
     * Deletes the items whose update_time is older than the target task's update time
     */
    public final void deleteOutdatedItems() {

        // Every row whose update_time differs from the target's, whether older or newer, is
        // deleted; with a target time T, only rows stamped T remain. Any mode other than 0 takes
        // the news branch.
        switch (mode) {
            case 0: {
                com.orm.query.Select select = new com.orm.query.Select(EventItem.class);
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("update_time");
                condition.notEq(((EventsLoadTask) target).updateTime);
                conditions[0] = condition;
                select.where(conditions);
                SugarRecord.deleteInTx(select.list());
                return;
            }
            default: {
                com.orm.query.Select select = new com.orm.query.Select(NewsItem.class);
                Condition[] conditions = new Condition[1];
                Condition condition = new Condition("update_time");
                condition.notEq(((NewsSyncTask) target).updateTimestamp);
                conditions[0] = condition;
                select.where(conditions);
                SugarRecord.deleteInTx(select.list());
                return;
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {

        Bitmap bit = null;
        switch (mode) {
            case 0:
                deleteOutdatedItems();
                return null;
            case 1:
                deleteOutdatedItems();
                return null;
            default: {
                CityCardUserModel user = com.bumptech.glide.request.transition.a.user();

                String customerNumber = String.valueOf(user.getCustomerNumber());
                String foreignId = String.valueOf(user.getForeignId());
                long time = new ServerTime().getTime();
                Log.e("QR CODE", "serverTime " + time + " offset " + LunaMas.getServerTimeOffset() + " systemtime " + System
                        .currentTimeMillis());

                // The time is cut to whole seconds: customer number 42, foreign id 7 and a server
                // time of 123456 ms give "A-42-7-123".
                String qrInput = "A-" + customerNumber + "-" + foreignId + "-" + String.valueOf(time / 1000);

                QRCodeWriter writer = new QRCodeWriter();
                try {
                    CityCardQRView qrCodeView = (CityCardQRView) target;
                    // The bitmap is sized from the returned matrix rather than from qrSize
                    // directly, so each matrix cell maps to one pixel.
                    BitMatrix bitMatrix = writer.encode(qrInput, BarcodeFormat.QR_CODE, qrCodeView.qrSize, qrCodeView.qrSize);
                    int width = bitMatrix.getWidth();
                    int height = bitMatrix.getHeight();
                    Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            // bit (x, y) of the row-wise packed matrix
                            int pixel = bitMatrix.get(x, y) ? 1 : 0;
                            bmp.setPixel(x, y, (pixel == 1) ? Color.BLACK : Color.WHITE);
                        }
                    }
                    bit = bmp;
                } catch (WriterException e) {
                    Log.e("QRCODE View", "generateQRcode error " + e.getLocalizedMessage());
                }

                return bit;
            }
        }
    }


    @Override
    public final void onPostExecute(Object result) {

        switch (mode) {
            // Runs on the UI thread, which is why the view is updated here and not in
            // doInBackground. A cancelled task or a null bitmap leaves the thumbnail and progress
            // bar as they were.
            case 2: {
                Bitmap bitmap = (Bitmap) result;
                super.onPostExecute(bitmap);

                // if cancelled, do not update View
                if (!isCancelled() && bitmap != null) {
                    Log.d("QR Code View", "should update QR code view");
                    CityCardQRView qrCodeView = (CityCardQRView) target;
                    qrCodeView.binding.thumbnail.setImageBitmap(bitmap);
                    qrCodeView.binding.progressBar.setVisibility(View.GONE);
                }
                return;
            }
            // The deletion modes return null and need no UI work.
            default:
                super.onPostExecute(result);
        }
    }
}
