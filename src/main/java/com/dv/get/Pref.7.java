package com.dv.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dv.get.all.CustomPalette;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

@SuppressWarnings("ALL")
public class Pref extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
    {
    public static boolean tabletMode;
    public static String downloadDirs;
    public static boolean androidGo;
    public static boolean autoStart;
    public static int zoomLevel;
    private static int dialogStyle;
    private static int dialogStyle1;
    private static int dialogStyle2;
    private static int downSpeedWF;
    private static int downThreadsWF;
    private static int downTimeoutWF;
    private static int downSpeed3G;
    private static int downTimeout3G;
    private static int downAlgorithm3G;
    private static int downErrors3G;
    private static int countValue;
    private SwitchPref switchPref;
    private FolderPref folderPref;
    private FolderPref otherFolderPref;
    private int selection;
    private boolean changed;
    private boolean reloaded;
    boolean active;
    AlertDialog dialog;
    private androidx.appcompat.app.m delegate;
    Activity activity;
    LayoutInflater inflater;
    private SeekBarPref seekBarPref;


    /**
     * Checkbox preference drawn with the shared item_pref row, with its switch shown.
     */
    private class SwitchPref extends CheckBoxPreference
    {
        SwitchPref(Context context)
        {
            super(context);
        }

        public SwitchPref addSwitch(PreferenceScreen screen, int titleRes, int summaryRes, String key, Boolean defaultValue)
        {
            setTitle(titleRes);
            // A summary resource of 0 means the row has no summary.
            if (summaryRes != 0)
                setSummary(summaryRes);
            setKey(key);
            setDefaultValue(defaultValue);
            screen.addPreference(this);
            return this;
        }

        @Override
        protected View onCreateView(ViewGroup parent)
        {
            View view = Pref.this.inflater.inflate(com.dv.adm2.R.layout.item_pref, parent, false);
            ((SwitchCompat) view.findViewById(android.R.id.checkbox)).setVisibility(View.VISIBLE);
            return view;
        }
    }


    @SuppressWarnings("deprecation")
    class ColorPref extends DialogPreference
    {
        ImageView swatchView;
        ColorPickerView pickerView;
        private int titleRes;
        int alphaValue;
        int colorValue;
        int newColor;
        private int defaultColor = Color.BLACK;

        public ColorPref(Context context)
        {
            super(context, null, 0);
        }

        @Override
        protected void onBindView(View view)
        {
            super.onBindView(view);
            LinearLayout layout = (LinearLayout) view.findViewById(android.R.id.widget_frame);
            if (layout == null)
                return;
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(),
                    AppUtils.appContext.getResources().getDimensionPixelSize(com.dv.adm2.R.dimen.padding_mic),
                    layout.getPaddingBottom());
            // Old widgets are removed first, so binding again doesn't stack swatches.
            int childCount = layout.getChildCount();
            if (childCount > 0)
                layout.removeViews(0, childCount);
            int size = AppUtils.appContext.getResources().getDimensionPixelSize(com.dv.adm2.R.dimen.menu_size);
            // RGB_565 has no alpha channel. A translucent color is blended onto the checkerboard
            // while drawing, and the bitmap itself stays opaque.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // checkerboard background so that transparency is visible
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(((BitmapDrawable) AppUtils.appContext.getResources()
                    .getDrawable(com.dv.adm2.R.drawable.ambilwarna_alpha)).getBitmap(),
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            float right = size - 1;
            float bottom = right;
            canvas.drawRect(0.0F, 0.0F, right, bottom, paint);
            Paint colorPaint = new Paint();
            colorPaint.setColor(colorValue);
            canvas.drawRect(0.0F, 0.0F, right, bottom, colorPaint);
            colorPaint.setColor(-11908534);
            colorPaint.setStyle(Paint.Style.STROKE);
            // The stroke is centered on the rectangle edges, so with width 2 only one pixel of the
            // border falls inside the bitmap.
            colorPaint.setStrokeWidth(2.0F);
            float full = size;
            canvas.drawRect(0.0F, 0.0F, full, full, colorPaint);
            swatchView = new ImageView(Pref.this.activity);
            swatchView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            swatchView.setImageBitmap(bitmap);
            layout.addView(swatchView);
        }

        @Override
        protected View onCreateView(ViewGroup parent)
        {
            return Pref.this.inflater.inflate(com.dv.adm2.R.layout.item_pref, parent, false);
        }

        @Override
        protected Object onGetDefaultValue(TypedArray a, int index)
        {
            // With no default attribute value, black is used.
            return a.getInt(index, defaultColor);
        }

        @Override
        protected void onSetInitialValue(boolean restore, Object defaultValue)
        {
            // When restoring, the current colorValue is the fallback if nothing is persisted.
            colorValue = restore ? getPersistedInt(colorValue) : (Integer) defaultValue;
        }

        @Override
        protected void showDialog(Bundle state)
        {
            View view;
            // If the dialog layout can't be built, no dialog is shown and the shared dialog field
            // is cleared.
            try {
                view = Pref.this.inflater.inflate(com.dv.adm2.R.layout.activity_dialog, null);
                ((TextView) view.findViewById(com.dv.adm2.R.id.dialog_title)).setText(titleRes);
            } catch (Throwable t) {
                Pref.this.dialog = null;
                return;
            }
            Button cancelButton = (Button) view.findViewById(com.dv.adm2.R.id.dialog_canc);
            Button okButton = (Button) view.findViewById(com.dv.adm2.R.id.dialog_okay);
            AppUtils.setButtonEnabled(cancelButton, true);
            AppUtils.setButtonEnabled(okButton, true);
            AppUtils.setButtonText(cancelButton, com.dv.adm2.R.string.s017);
            AppUtils.setButtonText(okButton, com.dv.adm2.R.string.s016);
            cancelButton.setOnClickListener(new ColorCancelClick(this));
            okButton.setOnClickListener(new ColorOkClick(this));
            Button loadButton = (Button) view.findViewById(com.dv.adm2.R.id.dialog_load);
            loadButton.setVisibility(View.VISIBLE);
            loadButton.setOnClickListener(new ColorLoadClick(this, loadButton));
            AppUtils.setButtonText(loadButton, com.dv.adm2.R.string.s753);
            AppUtils.setButtonEnabled(loadButton, true);
            try {
                pickerView = new ColorPickerView(Pref.this.activity);
                pickerView.setColor(colorValue);
                Pref.this.dialog = AppUtils.createViewDialog(Pref.this.activity, view, pickerView);
                AppUtils.showDialog(Pref.this.dialog);
            } catch (Throwable t) {
                Pref.this.dialog = null;
            }
        }

        public ColorPref addColor(PreferenceScreen screen, int title, String key, int value)
        {
            titleRes = title;
            setTitle(title);
            setKey(key);
            setDefaultValue(value);
            // The summary is built from the value passed here, not from the persisted color.
            setSummary(Pref.this.formatColor(value));
            screen.addPreference(this);
            return this;
        }

        /**
         * Picker content. hsv holds the opaque part of the new color and ColorPref.alphaValue
         * holds its alpha.
         */
        class ColorPickerView extends RelativeLayout
        {
            final float[] hsv = new float[3];
            boolean hexUpdating = false;
            boolean seekUpdating = false;
            boolean updating = false;
            public boolean hexVisible = false;
            final View hueView;
            final CustomPalette satBriView;
            private final ImageView cursorView;
            private final LinearLayout oldColorView;
            private final LinearLayout newColorView;
            private final ImageView targetView;
            private final ViewGroup containerView;
            private final GridView gridView;
            private final SeekBar seekView;
            private final EditText oldText;
            final EditText newText;

            ColorPickerView(Context context)
            {
                super(context);
                Pref.this.inflater.inflate(com.dv.adm2.R.layout.dialog_color, this, true);
                hueView = findViewById(com.dv.adm2.R.id.ambilwarna_viewHue);
                satBriView = (CustomPalette) findViewById(com.dv.adm2.R.id.ambilwarna_viewSatBri);
                cursorView = (ImageView) findViewById(com.dv.adm2.R.id.ambilwarna_cursor);
                oldColorView = (LinearLayout) findViewById(com.dv.adm2.R.id.ambilwarna_warnaLama);
                newColorView = (LinearLayout) findViewById(com.dv.adm2.R.id.ambilwarna_warnaBaru);
                targetView = (ImageView) findViewById(com.dv.adm2.R.id.ambilwarna_target);
                containerView = (ViewGroup) findViewById(com.dv.adm2.R.id.ambilwarna_viewContainer);
                gridView = (GridView) findViewById(com.dv.adm2.R.id.ambilwarna_viewGrid);
                seekView = (SeekBar) findViewById(com.dv.adm2.R.id.ambilwarna_viewSeek);
                Bitmap bitmap = ((BitmapDrawable) AppUtils.appContext.getResources()
                        .getDrawable(com.dv.adm2.R.drawable.ambilwarna_alpha)).getBitmap();
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                int width = AppUtils.appContext.getResources()
                        .getDimensionPixelSize(com.dv.adm2.R.dimen.ambilwarna_40dp);
                int height = AppUtils.appContext.getResources()
                        .getDimensionPixelSize(com.dv.adm2.R.dimen.ambilwarna_30dp);
                Bitmap alphaBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(alphaBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setShader(shader);
                canvas.drawRect(0.0F, 0.0F, width - 1, height - 1, paint);
                ((ImageView) findViewById(com.dv.adm2.R.id.ambilwarna_alphaLama)).setImageBitmap(alphaBitmap);
                ((ImageView) findViewById(com.dv.adm2.R.id.ambilwarna_alphaBaru)).setImageBitmap(alphaBitmap);
                hueView.setOnTouchListener(new HueTouchListener(this, ColorPref.this));
                satBriView.setOnTouchListener(new SatBriTouchListener(this, ColorPref.this));
                SwatchAdapter adapter = new SwatchAdapter();
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new SwatchClickListener(this, ColorPref.this, adapter));
                // The range 0 to 255 matches the alpha byte that setColor puts into the progress.
                seekView.setMax(255);
                seekView.setOnSeekBarChangeListener(new AlphaSeekListener(this, ColorPref.this));
                oldText = (EditText) findViewById(com.dv.adm2.R.id.old_color);
                newText = (EditText) findViewById(com.dv.adm2.R.id.new_color);
                // toHexString drops leading zeros. An opaque color shows 8 digits, but one with
                // alpha 0 shows fewer, e.g. 0x0000FF00 appears as "FF00".
                oldText.setText(Integer.toHexString(ColorPref.this.colorValue).toUpperCase());
                EditText text = oldText;
                text.setSelection(text.length());
                oldColorView.setBackgroundColor(ColorPref.this.colorValue);
                newText.addTextChangedListener(new HexTextWatcher(this, ColorPref.this));
                setPadding(0, 0, 0, 0);
                // The cursor and target positions use measured sizes, which are zero until layout.
                // Placing them therefore waits for a layout pass.
                getViewTreeObserver().addOnGlobalLayoutListener(new PickerLayoutListener(this, ColorPref.this));
            }

            final float getHue()
            {
                return hsv[0];
            }

            protected void moveTarget()
            {
                // Saturation maps left to right. Brightness is inverted so full value is at the
                // top. With a width of 200 and saturation 0.5, x = 100.
                float x = hsv[1] * satBriView.getMeasuredWidth();
                float y = (1.0F - hsv[2]) * satBriView.getMeasuredHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
                // The marker is centered on the point by subtracting half its size. Container
                // padding is subtracted because the margins are measured inside it. The integer
                // division already truncates, so floor changes nothing.
                layoutParams.leftMargin = (int) (satBriView.getLeft() + x - Math.floor(targetView.getMeasuredWidth() / 2)
                        - containerView.getPaddingLeft());
                layoutParams.topMargin = (int) (satBriView.getTop() + y - Math.floor(targetView.getMeasuredHeight() / 2)
                        - containerView.getPaddingTop());
                targetView.setLayoutParams(layoutParams);
            }

            // switches between the swatch grid and the hue/saturation picker
            public void toggleGrid()
            {
                hexVisible ^= true;
                gridView.setVisibility(hexVisible ? View.VISIBLE : View.GONE);
                // INVISIBLE rather than GONE keeps these views' space, so the layout doesn't shift
                // while the grid is shown.
                hueView.setVisibility(hexVisible ? View.INVISIBLE : View.VISIBLE);
                satBriView.setVisibility(hexVisible ? View.INVISIBLE : View.VISIBLE);
                cursorView.setVisibility(hexVisible ? View.INVISIBLE : View.VISIBLE);
                targetView.setVisibility(hexVisible ? View.INVISIBLE : View.VISIBLE);
            }

            public void setColor(int color)
            {
                ColorPref.this.newColor = color;
                ColorPref pref = ColorPref.this;
                // The top byte of the color becomes the alpha, 0 to 255. The unsigned shift keeps
                // negative ints in range, e.g. 0x80FF0000 gives 0x80 = 128, not a negative number.
                pref.alphaValue = (pref.newColor & ~0xffffff) >>> 24;
                // Alpha is forced to 0xFF before the HSV conversion, so hue, saturation and value
                // don't depend on transparency. For example, 0x80FF0000 is converted as
                // 0xFFFF0000, which gives hue 0, saturation 1, value 1.
                Color.colorToHSV(ColorPref.this.newColor & 0xffffff | 0xff000000, hsv);
                satBriView.setHue(getHue());
                newColorView.setBackgroundColor(ColorPref.this.newColor);
                // updating is true only while this method writes the hex text and the seek
                // position.
                updating = true;
                // When the change came from the hex field, that field is not rewritten, so the
                // text being typed stays as it is.
                if (!hexUpdating) {
                    newText.setText(Integer.toHexString(ColorPref.this.newColor).toUpperCase());
                    EditText text = newText;
                    text.setSelection(text.length());
                }
                // When the change came from the seek bar, its progress is not set again.
                if (!seekUpdating)
                    seekView.setProgress(ColorPref.this.alphaValue);
                updating = false;
                // The cursor and target are placed after the HSV values are filled, because both
                // read hsv.
                moveCursor();
                moveTarget();
            }

            protected void moveCursor()
            {
                // Hue runs bottom to top. With a height of 360, hue 90 gives y = 270.
                float y = hueView.getMeasuredHeight() - getHue() * hueView.getMeasuredHeight() / 360.0F;
                // Hue 0 would give y equal to the full height, which is the bottom edge. It is
                // moved to the top so the cursor for hue 0 sits where hue 360 would.
                float top = y == hueView.getMeasuredHeight() ? 0.0F : y;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();
                layoutParams.leftMargin = (int) (hueView.getLeft() - Math.floor(cursorView.getMeasuredWidth() / 2)
                        - containerView.getPaddingLeft());
                layoutParams.topMargin = (int) (hueView.getTop() + top - Math.floor(cursorView.getMeasuredHeight() / 2)
                        - containerView.getPaddingTop());
                cursorView.setLayoutParams(layoutParams);
            }

            public int getColor()
            {
                // HSVToColor returns a fully opaque color. The alpha is kept only in alphaValue
                // and is not part of this result.
                return Color.HSVToColor(hsv);
            }

            /**
             * Fixed swatch colors for the grid. Views are reused through their tag, which holds
             * the inner color view.
             */
            class SwatchAdapter extends BaseAdapter
            {
                public final int[] colors = {-1092784, -1754827, -3790808, -1294214, -2614432, -5434281, -5552196,
                        -7461718, -9823334, -14043402, -16540699, -16615491, -16743537, -16750244, -10044566,
                        -12345273, -13730510, -8604862, -11171025, -4520, -19712, -1086464, -2604267, -7508381,
                        -11652050, -4342339, -9079435, -12434878, -16777216, -1};

                @Override
                public int getCount()
                {
                    return colors.length;
                }

                @Override
                public View getView(int i, View v, ViewGroup parent)
                {
                    View colorView;
                    if (v == null) {
                        v = Pref.this.inflater.inflate(com.dv.adm2.R.layout.item_color, null);
                        colorView = v.findViewById(com.dv.adm2.R.id.ambilwarna_imagecolor);
                        v.setTag(colorView);
                    } else {
                        colorView = (View) v.getTag();
                    }
                    colorView.setBackgroundColor(colors[i]);
                    return v;
                }

                @Override
                public Object getItem(int i)
                {
                    return null;
                }

                @Override
                public long getItemId(int i)
                {
                    return 0;
                }
            }
        }
    }


    @SuppressWarnings("deprecation")
    class FolderPref extends DialogPreference
            implements AdapterView.OnItemClickListener, Comparator<File>
    {
        private TextView pathLabel;
        ListView listView;
        private Button okButton;
        private Button loadButton;
        View.OnClickListener clickListener;
        String prefValue = "";
        String currentPath = "";
        private String defaultPath = "";
        private String subPath = "";
        private String summaryPath = "";
        int pathMode = 0;
        int pathLevel = 0;

        public FolderPref(Context context)
        {
            super(context, null, 0);
        }

        @Override
        public int compare(File file1, File file2)
        {
            return file1.getName().compareToIgnoreCase(file2.getName());
        }

        @Override
        protected View onCreateView(ViewGroup parent)
        {
            View view = Pref.this.inflater.inflate(com.dv.adm2.R.layout.item_pref, parent, false);
            currentPath = getPersistedString(defaultPath);
            // An empty persisted path falls back to downloadDirs.
            if (currentPath.length() == 0)
                currentPath = downloadDirs.substring(0);
            int mode = this.pathMode;
            if (mode == 0) {
                // In mode 0, a non-empty value under summaryPath is read as a URI and its last
                // segment is shown. Mode 2 sets no summary here.
                String value = AppUtils.readString(summaryPath, "");
                setSummary(value.length() != 0 ? Uri.parse(value).getLastPathSegment() : currentPath);
            } else if (mode == 1) {
                setSummary(getSummaryText());
            }
            return view;
        }

        @Override
        protected Object onGetDefaultValue(TypedArray a, int index)
        {
            return a.getString(index);
        }

        @Override
        public void onItemClick(AdapterView<?> a, View v, int pos, long id)
        {
            // The second column of each row holds the absolute path; for the ".." row it is the
            // parent path.
            currentPath = ((TextView) v.findViewById(com.dv.adm2.R.id.folder_item2)).getText().toString();
            refreshList();
        }

        @Override
        protected void onSetInitialValue(boolean restore, Object defaultValue)
        {
            prefValue = restore ? getPersistedString(prefValue) : (String) defaultValue;
            currentPath = prefValue;
        }

        /**
         * This only records defaultPath. The empty-path fallback on create and on open depends on
         * this field.
         */
        @Override
        public void setDefaultValue(Object defaultValue)
        {
            defaultPath = (String) defaultValue;
        }

        @Override
        protected void showDialog(Bundle state)
        {
            View view;
            try {
                view = Pref.this.inflater.inflate(com.dv.adm2.R.layout.activity_dialog, null);
                pathLabel = (TextView) view.findViewById(com.dv.adm2.R.id.dialog_title);
            } catch (Throwable t) {
                Pref.this.dialog = null;
                return;
            }
            Button cancelButton = (Button) view.findViewById(com.dv.adm2.R.id.dialog_canc);
            okButton = (Button) view.findViewById(com.dv.adm2.R.id.dialog_okay);
            AppUtils.setButtonEnabled(cancelButton, true);
            AppUtils.setButtonEnabled(okButton, true);
            AppUtils.setButtonText(cancelButton, com.dv.adm2.R.string.s017);
            AppUtils.setButtonText(okButton, com.dv.adm2.R.string.s016);
            cancelButton.setOnClickListener(new FolderCancelClick(this));
            okButton.setOnClickListener(new FolderOkClick(this));
            AppUtils.prepareDialog();
            Button extraButton = (Button) view.findViewById(com.dv.adm2.R.id.dialog_load);
            extraButton.setVisibility(View.VISIBLE);
            extraButton.setOnClickListener(new FolderLoadClick(this));
            AppUtils.setButtonText(extraButton, com.dv.adm2.R.string.s501);
            AppUtils.setButtonEnabled(extraButton, true);
            // The persisted path is read again on every open, so folders browsed earlier without
            // confirming are forgotten.
            currentPath = getPersistedString(defaultPath);
            if (currentPath.length() == 0)
                currentPath = downloadDirs.substring(0);
            listView = (ListView) view.findViewById(com.dv.adm2.R.id.dialog_list);
            listView.setVisibility(View.VISIBLE);
            AppUtils.styleList(listView);
            listView.setOnItemClickListener(this);
            listView.setDividerHeight(0);
            try {
                Pref.this.dialog = AppUtils.createDialog(Pref.this.activity, view);
                // The folder is created before listing, so a default path that doesn't exist yet
                // can still be opened. A failed mkdirs is not reported.
                new File(currentPath).mkdirs();
                refreshList();
            } catch (Throwable t) {
                Pref.this.dialog = null;
            }
        }

        private void refreshList()
        {
            String path = currentPath;
            String root = "/";
            // A null path becomes "/", and an empty one becomes downloadDirs.
            if (path == null)
                currentPath = "/";
            if (currentPath.length() == 0)
                currentPath = downloadDirs.substring(0);
            int mode = this.pathMode;
            if (mode == 0)
                pathLabel.setText(currentPath);
            else if (mode == 1)
                pathLabel.setText(getCurrentPath());
            else if (mode == 2)
                pathLabel.setText(currentPath + " + /" + this.subPath);
            List list = new Vector<>();
            HashMap map = new HashMap<>();
            int lastIndexOf = currentPath.lastIndexOf("/");
            // For "/a/b" the parent is "/a". Both "/a" and "/" give "/", so ".." never leaves the
            // root.
            String parent = lastIndexOf > 0 ? currentPath.substring(0, lastIndexOf) : root;
            map.put("name", "..");
            map.put("path", parent);
            list.add(map);
            // listFiles returns null for an unreadable path or a non-directory. Only the ".." row
            // is shown then.
            File[] files = new File(currentPath).listFiles();
            if (files != null) {
                // This sorts with compare above, by name and ignoring case. Only directories are
                // listed.
                Arrays.sort(files, this);
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (file.isDirectory()) {
                        HashMap item = new HashMap<>();
                        item.put("name", file.getName());
                        item.put("path", file.getAbsolutePath());
                        list.add(item);
                    }
                }
            }
            Button button = loadButton;
            if (button != null)
                button.setVisibility(currentPath.compareTo(AppUtils.rootDir) == 0 ? View.GONE : View.VISIBLE);
            // the OK button is enabled only if a file can be written to the folder
            try {
                // A test file is created and deleted. OK is disabled when that fails, for example
                // in a read-only folder.
                File file = new File(currentPath, "123456.789");
                new RandomAccessFile(file, "rw").close();
                file.delete();
                AppUtils.setButtonEnabled(okButton, true);
            } catch (Throwable t) {
                AppUtils.setButtonEnabled(okButton, false);
            }
            // The name goes to the visible item1 and the path to item2, which onItemClick reads
            // back.
            listView.setAdapter(new SimpleAdapter(Pref.this.activity, list, com.dv.adm2.R.layout.item_path,
                    new String[]{"name", "path"},
                    new int[]{com.dv.adm2.R.id.folder_item1, com.dv.adm2.R.id.folder_item2}));
        }

        public FolderPref addFolder(PreferenceScreen screen, int titleRes, String key, String defPath)
        {
            // A plain folder entry has no sub path, so pathMode ends up 0, and the summary is read
            // from "CARD_PATH".
            addFolderPath(screen, titleRes, key, defPath, "", "CARD_PATH", 0);
            return this;
        }

        public String getSummaryText()
        {
            String value = AppUtils.readString(summaryPath, "");
            return value.length() != 0 ? Uri.parse(value).getLastPathSegment() : getCurrentPath();
        }

        public View.OnClickListener getClickListener()
        {
            return clickListener;
        }

        public void updateSummary()
        {
            setSummary(getSummaryText());
        }

        public FolderPref addFolderPath(PreferenceScreen screen, int titleRes, String key, String defPath,
                                        String sub, String summaryKey, int level)
        {
            setTitle(titleRes);
            setKey(key);
            defaultPath = defPath;
            screen.addPreference(this);
            // The mode is 0 with no sub path, 2 when the sub path starts with the app_main string,
            // and 1 otherwise. refreshList uses it to choose the title text.
            pathMode = 1;
            this.subPath = sub;
            if (this.subPath.length() == 0)
                pathMode = 0;
            else if (this.subPath.startsWith(AppUtils.getStr(com.dv.adm2.R.string.app_main)))
                pathMode = 2;
            this.summaryPath = summaryKey;
            this.pathLevel = level;
            return this;
        }

        public void setSubPath(String sub)
        {
            // The summary is refreshed at once, so it shows the new sub path.
            this.subPath = sub;
            updateSummary();
        }

        public String getCurrentPath()
        {
            if (currentPath.length() == 0) currentPath = downloadDirs.substring(0);
            // The sub path is appended only when the current folder equals downloadDirs, ignoring
            // case. For example, "/sdcard/Download" with sub "x" gives "/sdcard/Download + /x".
            return currentPath +
                    (currentPath.compareToIgnoreCase(downloadDirs) != 0 ? ""
                            : " + /" + subPath);
        }

        public FolderPref setClickListener(View.OnClickListener listener)
        {
            clickListener = listener;
            return this;
        }
    }
}
