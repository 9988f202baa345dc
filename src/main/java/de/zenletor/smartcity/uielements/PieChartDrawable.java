/*
 * Draws a program's scan progress as a pie chart. It draws a full background circle, then a slice
 * starting at the top that covers progressValue out of requiredScans. When unredeemed vouchers
 * exist, their count is drawn centered in white. The constructor computes progressValue once, so a
 * drawable built before the counts change keeps showing the old slice. Colors and the font are
 * fetched through SwaApp.instance on every draw.
 */
package de.zenletor.smartcity.uielements;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import de.zenletor.smartcity.SwaApp;
import de.zenletor.smartcity.components.bonus.sugaritem.Program;
import de.swacity.R;

public final class PieChartDrawable extends Drawable {
    public float progressValue;
    public float requiredScans;
    public final Program program;
    public final int backgroundColor;
    public final int progressColor;

    public PieChartDrawable(Program user) {
        progressValue = 0.0F;
        requiredScans = 0.0F;
        // These fields hold color resource ids, not color values. draw resolves them with
        // ContextCompat.getColor.
        backgroundColor = R.color.swa_piechart_background_color;
        progressColor = R.color.swa_piechart_progress_color;

        program = user;
        requiredScans = (float) user.getRequiredScans();
        float scancount = (float) user.getCountScans();
        float countNotRedeemedVouchers = (float) user.getCountNotRedeemedVouchers();
        // With no scans and no vouchers, progress stays 0. With both counts non-zero and the scans
        // an exact multiple of the required number, the pie is full; for example, 10 scans against
        // 5 required with one voucher. Otherwise progress is the required scans minus the scans
        // still needed.
        if (scancount != (float) 0 || countNotRedeemedVouchers != (float) 0) {
            scancount = (float) user.getCountScans();
            countNotRedeemedVouchers = (float) user.getCountNotRedeemedVouchers();
            if (scancount != (float) 0 && countNotRedeemedVouchers != (float) 0) {
                if (user.getCountScans() % user.getRequiredScans() == 0) {
                    this.progressValue = this.requiredScans;
                    return;
                }
            }

            this.progressValue =
                    (float) user.getRequiredScans() - (float) user.getNeededScans();
        }

    }

    @Override
    public final void draw(Canvas canvas) {
        float width = (float) canvas.getWidth();
        float height = (float) canvas.getHeight();
        RectF bgOval = new RectF();
        bgOval.set(0.0F, 0.0F, width, height);
        Paint background = new Paint();
        background.setColor(ContextCompat.getColor(SwaApp.instance, this.backgroundColor));
        background.setAntiAlias(true);
        canvas.drawArc(bgOval, 0.0F, 360.0F, true, background);
        RectF progressOval = new RectF();
        // The progress oval is inset by 2 px so that a rim of the background color stays visible
        // around the slice.
        progressOval.set(2.0F, 2.0F, width - (float) 2, height - (float) 2);
        Paint progressPaint = new Paint();
        progressPaint.setColor(ContextCompat.getColor(SwaApp.instance, this.progressColor));
        progressPaint.setAntiAlias(true);

        // Converts progress to a percentage and then to degrees. For example, 3 of 10 scans gives
        // 30 percent, which becomes a 108 degree sweep starting at 270 degrees, the top of the
        // circle.
        float progressPercent =
                this.requiredScans != (float) 0 && this.progressValue != (float) 0
                        ? this.progressValue / (this.requiredScans / (float) 100) : (float) 0;
        float sweepAngle = progressPercent != (float) 0 ? 3.6F * progressPercent : (float) 0;

        canvas.drawArc(progressOval, 270.0F, sweepAngle, true, progressPaint);

        Program program = this.program;
        if (program.getCountNotRedeemedVouchers() > 0) {
            String text = String.valueOf(program.getCountNotRedeemedVouchers());
            Paint paint = new Paint();

            float textSize = 0.0f;
            // Grows the text size one unit at a time until the rendered number is at least one
            // third of the canvas width.
            while (paint.measureText(text) < (width / 3f)) {
                paint.setTextSize(++textSize);
            }
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(Typeface.createFromAsset(SwaApp.instance.getAssets(), "fonts/proxima_nova_bold.otf"));
            paint.setColor(ContextCompat.getColor(SwaApp.instance, R.color.swa_text_white));

            float xPos = canvas.getWidth() / 2;
            // Shifting by half of descent plus ascent centers the glyphs vertically, instead of
            // placing the baseline at the center.
            float yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

            canvas.drawText(text, xPos, yPos, paint);
        }

    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }
}
