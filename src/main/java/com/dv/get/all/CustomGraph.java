/*
 * Draws a smoothed line graph of the total download speed over the last maxSamples samples.
 * update() gathers running downloads into activeDownloads, sums their lastDownloaded values into
 * speed, appends that to the shared samples list and calls Main.notifyInfo. onDraw copies samples
 * under its lock, picks a vertical scale, then draws labeled grid lines and a cubic path. The
 * samples list, the scale state maxValue and scaleCounter, and the totals are static, so every
 * graph view shares them.
 */
package com.dv.get.all;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dv.adm2.R;
import com.dv.get.AppUtils;
import com.dv.get.Main;
import com.dv.get.Pref;
import com.dv.get.download.DownloadItem2;
import com.dv.get.download.DownloadList;

import java.util.ArrayList;

public class CustomGraph extends View {
    
    // drawing values - all access should be synchronized with value of samples
    private static ArrayList<Long> samples = new ArrayList<Long>();
    /**
     * Public totals, zeroed and recomputed on every update() call.
     */
    public static long totalSize, downloaded, speed;
    /**
     * Running downloads seen by update(). An item that has stopped stays listed while any other
     * listed item still runs, until none run or it leaves DownloadList.
     */
    private static ArrayList<DownloadItem2> activeDownloads = new ArrayList<DownloadItem2>();
    private static int maxSamples = 60;

    // last value used to draw graph. Get it by using snapshot() method.
    private ArrayList<Long> values = new ArrayList<Long>();

    /**
     * Current top of the vertical scale in bytes per second; it never drops below 16385, because
     * reset() uses that value and onDraw starts its peak search there.
     */
    private static float maxValue = 16385f;
    /**
     * Counts draws since the scale last changed; a lower peak only shrinks maxValue after more
     * than six draws, so the scale does not jump down on every frame.
     */
    private static int scaleCounter = 0;
    private Paint paint = new Paint();
    private int shadowHeight = 4, textSize = 8, disabledColor = 0, accentColor = 0;

    public CustomGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowHeight = getResources().getDimensionPixelSize(R.dimen.shadow_height);
        textSize = getResources().getDimensionPixelSize(R.dimen.text_min);
        disabledColor = getResources().getColor(Pref.colorTheme==0 ? R.color.light_disable : R.color.black_disable);
        accentColor = getResources().getColor(Pref.colorTheme==0 ? R.color.light_accent : R.color.black_accent);
    }

    // Reset graph
    public static void reset() {
        synchronized (samples) {
            // Clearing and then refilling with zeros gives a full flat baseline of maxSamples
            // points instead of a short line.
            samples.clear();
            maxValue = 16385f;
            scaleCounter = 0;
            while (samples.size()<maxSamples)
                samples.add(0,0L);
        }
    }

    // Call this to update graph data from it's source
    public static void update() {
        // check for active downloads
        for (DownloadItem2 di : DownloadList.snapshot()) {
            // Only running items are added, and the indexOf check keeps out duplicates.
            if (!di.isRunning()) {
                continue;
            }
            if (activeDownloads.indexOf(di) == -1) {
                activeDownloads.add(di);
            }
        }

        // clear completed downloads from list if any
        boolean hasActiveDownloads = false;
        for (DownloadItem2 di: activeDownloads) {
            if (di.isRunning()) {
                hasActiveDownloads = true;
                break;
            }
        }
        if (!hasActiveDownloads) {
            activeDownloads.clear();
        }
        if (activeDownloads.size() != 0) {
            // Iterating a clone lets items be removed from activeDownloads inside the loop without
            // a ConcurrentModificationException.
            for (DownloadItem2 di : (ArrayList<DownloadItem2>) activeDownloads.clone()) {
                if (DownloadList.indexOf(di) == -1) {
                    activeDownloads.remove(di);
                }
            }
        }
        
        // calculate values info
        speed = 0;
        downloaded = 0;
        totalSize = 0;
        for (DownloadItem2 di: activeDownloads) {
            // Items in states 1, 2 and 3 with a nonzero size count toward the totals, but only
            // state 1 adds to speed.
            if (   (di.state == 1 || di.state == 3 || di.state == 2)
                    && di.totalSize != 0L) {
                totalSize += di.segmentList.downloadedBytes();
                downloaded += di.totalSize;
                if (di.state == 1)
                    speed += di.lastDownloaded;
            }
        }

        // update values and limits
        synchronized (samples) {
            // Appending and then trimming from the front keeps exactly maxSamples entries, oldest
            // first; the newest value is drawn at the right edge.
            samples.add(speed);
            while (samples.size()<maxSamples)
                samples.add(0,0L);
            while (samples.size()>maxSamples)
                samples.remove(0);
        }
        
        Main.notifyInfo();
    }

    /**
     * Returns a copy taken under the lock, so onDraw can read it while update() keeps appending.
     */
    private static ArrayList<Long> snapshot() {
        synchronized (samples) {
            return (ArrayList<Long>) samples.clone();
        }
    }

    /**  Draw graph   */
    @Override
    protected void onDraw(Canvas canvas) {
        values = snapshot();
        
        if (values.size()==0)
            return;

        // find max value to draw on current screen (in bytes/sec)
        float max = 16385f;
        // Example: samples peaking at 50000 give max 50000, while samples all at or below 16385
        // leave max at 16385.
        for (long value : values) {
            if (value>max)
                max = value;
        }
        
        // scale graph if needed (not very often)
        if (max>maxValue || max<maxValue && scaleCounter>6) {
            // The scale grows at once for a higher peak but only shrinks after scaleCounter has
            // passed 6.
            maxValue = max;
            scaleCounter = 0;
        }
        scaleCounter++;

        // calculate scale (number of strips will lay between 4 and 6)
        int step = 1;
        // Doubles step from 1 until ceil(maxValue/step) lies in 4..6; a power of two always fits
        // because that range spans a factor of two. Example: for 16385, step 2048 gives 9 strips
        // and step 4096 gives 5, so 4096 is chosen.
        while (true) {
            int strips = (int) Math.ceil(maxValue / step);
            if (strips<4 || strips>6) {
                step *= 2;
                continue;
            }
            break;
        }
        
        // ---- Draw Strips ----
        paint.setColor(disabledColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // Each grid line is labeled with its formatted value at the left padding, just above the
        // line.
        for (int i=0; i<maxValue; i+=step) {
            int y = (int) valueToY(i, maxValue);
            paint.setAntiAlias(false);
            canvas.drawLine(0, y, getWidth(), y, paint);
            paint.setAntiAlias(true);
            canvas.drawText(AppUtils.formatSize(i), getPaddingLeft(), y - 2, paint);
        }

        // draw line graph
        Path path = new Path();
        // The path starts at the oldest sample on the left edge.
        path.moveTo(indexToX(0), valueToY(values.get(0), maxValue));
        int valueCount = values.size(); // save it for threads safety
        // Each segment is a cubic curve whose control points move 3% along the direction between
        // neighboring points; clampIndex makes the first and last segments reuse the end points
        // instead of reading outside the list.
        for (int i=0; i<valueCount-1; i++) {
            float x0 = indexToX(i);
            float mediaY0 = valueToY(values.get(i), maxValue);
            float x1 = indexToX(i + 1);
            float mediaY1 = valueToY(values.get(clampIndex(i + 1)), maxValue);
            
            float cp1x = x0 + (x1-indexToX(clampIndex(i-1))) * .03f;
            float cp1y = mediaY0 + (mediaY1-valueToY(values.get(
                    clampIndex(i-1)), maxValue)) * .03f;
            float cp2x = x1 - (indexToX(clampIndex(i+2)) - x0) * .03f;
            float cp2y = mediaY1 - (valueToY(values.get(
                    clampIndex(i+2)), maxValue) - mediaY0) * .03f;
            path.cubicTo(cp1x, cp1y, cp2x, cp2y, x1, mediaY1);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(accentColor);
        paint.setStrokeWidth(4);
        paint.setAntiAlias(true);
        // The shadow is set only for the path and cleared afterwards, so the next frame's grid
        // lines and text are drawn without it.
        paint.setShadowLayer(4.0f, 2f, 2f, 0x81000000);
        
        canvas.drawPath(path, paint);
        paint.setShadowLayer(0, 0, 0, 0);
    }
    
    // valueToY - zero matches last point on bottom
    private float valueToY(float value, float maxValue) {
        // The usable height excludes padding, one text line reserved at the top and the shadow
        // height. Value 0 maps to the bottom of that area and maxValue to its top, at paddingTop
        // plus textSize.
        float workHeight = (getHeight() - getPaddingTop() - getPaddingBottom() - textSize - shadowHeight);
        return workHeight - value / maxValue * workHeight + getPaddingTop() + textSize;
    }

    private float indexToX(float index) {
        float workWidth = (getWidth() - getPaddingLeft() - getPaddingRight());
        // Spreads indices evenly: index 0 sits at the left padding and the last index at the right
        // edge minus padding. With 60 samples, each step is workWidth/59.
        return (index / (values.size() - 1)) * workWidth + getPaddingLeft();
    }

    private int clampIndex(int index) {
        if (index > values.size() - 1)
            return values.size() - 1;
        else if (index < 0)
            return 0;
        return index;
    }

}
