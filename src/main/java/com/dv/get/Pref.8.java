package com.dv.get;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import com.dv.adm2.R;
import java.util.ArrayList;

public class Pref extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	public static boolean autoStart;
	public static String downloadDirs;
	public static boolean downFileNew;
	public static boolean prefsChanged;
	public static int dialogStyle;
	
	private static int zoomLevel;
	private static int colorIndex;

	private static int downThreads3GWF;
	private static int downThreadsWF;
	private static int downTimeoutWF;
	private static int downSpeed3G;
	private static int dialogStyle2;
	
	private class SwitchPref extends CheckBoxPreference {
		SwitchPref(Context context) {
			super(context);
		}

		public SwitchPref configure(PreferenceScreen screen, int titleRes, int summaryRes, String key, Boolean defaultValue) {
			setTitle(titleRes);
			// A summaryRes of 0 means no summary is set.
			if (summaryRes != 0) {
				setSummary(summaryRes);
			}
			setKey(key);
			setDefaultValue(defaultValue);
			screen.addPreference(this);
			return this;
		}

		@Override
		protected View onCreateView(ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_pref, parent, false);
			// The switch uses the android checkbox id, so CheckBoxPreference's binding finds it as
			// its Checkable and sets its state.
			SwitchCompat switchView = (SwitchCompat) view.findViewById(android.R.id.checkbox);
			switchView.setVisibility(View.VISIBLE);
			return view;
		}
	}

	private SwitchPref dummyField;
	private SeekBarPreference prefListener;
	LayoutInflater inflater;
	Activity activity;
	/**
	 * Holds the dialog last shown by any of these preferences. It is null when building that
	 * dialog failed.
	 */
	AlertDialog dialog;

	class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	    SeekBar seekBar;
	    private TextView valueLabel;
	    private TextView leftLabel;
	    int titleRes;
        TextView rightLabel;
        
        int minValue=0;
    	int maxValue=0;
    	int savedValue=0;
    	int currentValue=0;
    	private int defaultValue=0;
    	private boolean percentFlag=false;
    	private boolean maxLabelFlag=false;
    	private boolean offLabelFlag=false;

		public SeekBarPreference withPercent() {
			percentFlag=true;
			return this;
		}
		public SeekBarPreference withMaxLabel() {
			maxLabelFlag=true;
			return this;
		}
		public SeekBarPreference withOffLabel() {
			offLabelFlag=true;
			return this;
		}

		public SeekBarPreference(Context context, int minValue, int maxValue) {
			super(context,null,0);
			this.minValue=minValue;
			this.maxValue=maxValue;
		}

		@Override
		protected void onSetInitialValue(boolean restore, Object defaultValue) {
			// When restoring, the fallback is savedValue, which is still 0 on first use. Otherwise
			// the default must be an Integer or the cast throws.
			savedValue = restore ? getPersistedInt(savedValue) : ((Integer)defaultValue).intValue();
			currentValue=savedValue;
		}

		@Override
		public void setDefaultValue(Object defaultValue) {
			this.defaultValue = ((Integer)defaultValue).intValue();
		}

		@Override
		protected Object onGetDefaultValue(TypedArray a, int index) {
			return a.getInt(index, defaultValue);
		}

	    @Override
	    protected View onCreateView(ViewGroup parent) {
	        return inflater.inflate(R.layout.item_pref, parent, false);
	    }

		@Override
		protected void showDialog(Bundle state) {
			View content;
			// If the dialog frame or its title cannot be set up, dialog is cleared and nothing is
			// shown.
			try {
				content = inflater.inflate(R.layout.activity_dialog, null);
				((TextView) content.findViewById(R.id.dialog_title)).setText(titleRes);
			} catch (Throwable th) {
				dialog=null;
				return;
			}			
			Button btnCancel = (Button) content.findViewById(R.id.dialog_canc);
			Button btnSave = (Button) content.findViewById(R.id.dialog_okay);
			Utils.setButtonEnabled(btnCancel,true);
			Utils.setButtonEnabled(btnSave,true);
			Utils.setButtonText(btnCancel,R.string.s017);
			Utils.setButtonText(btnSave,R.string.s016);
			btnCancel.setOnClickListener(new ApplyClickListener(this));
			btnSave.setOnClickListener(new SaveClickListener(this));

			// The value is read again from storage on every open, so a change left unsaved does
			// not carry into the next dialog.
			currentValue = getPersistedInt(defaultValue);
			
			View progContent=inflater.inflate(R.layout.dialog_seek, null);
			
			seekBar = (SeekBar)progContent.findViewById(R.id.seekBarPrefSeekBar);
			valueLabel = (TextView)progContent.findViewById(R.id.seekBarPrefValue);
			leftLabel = (TextView)progContent.findViewById(R.id.seekBarPrefUnitsLeft);
			rightLabel = (TextView)progContent.findViewById(R.id.seekBarPrefUnitsRight);

			// The bar runs from 0 to maxValue - minValue and every progress value is shifted by
			// minValue. For example, min 2 and max 10 give a bar of 0..8, and a stored 5 shows as
			// progress 3.
			seekBar.setMax(maxValue - minValue);
			seekBar.setOnSeekBarChangeListener(this);

			seekBar.setProgress(currentValue - minValue);
			
			// The MAX label takes priority over the OFF label when both are set. MAX appears only
			// when the value equals maxValue.
			if (maxLabelFlag) {
				leftLabel.setText(percentFlag ? Utils.formatValue(minValue) : "" + minValue);
				rightLabel.setText("MAX");
				valueLabel.setText(currentValue == maxValue ? "MAX" : percentFlag ? Utils.formatValue(currentValue) : "" + currentValue);
			} else if (offLabelFlag) {
				leftLabel.setText("OFF");
				rightLabel.setText("" + maxValue);
				// OFF appears only for a value of exactly 0, whatever minValue is.
				valueLabel.setText(currentValue == 0 ? "OFF" : "" + currentValue);
			} else {
				leftLabel.setText("" + minValue);
				rightLabel.setText("" + maxValue);
				valueLabel.setText("" + currentValue);
			}

			leftLabel.setOnClickListener(new DecrementClickListener(this));
			rightLabel.setOnClickListener(new IncrementClickListener(this));

			try {
				dialog = Utils.showDialog(activity,content,progContent);
			} catch (Throwable err) {
				dialog=null;
			}
			
		}

		/**
		 * The title resource is kept separately because showDialog sets the dialog title from it.
		 */
		public SeekBarPreference addToScreen(PreferenceScreen screen, int titleRes, String summary, String key, int value) {
			this.titleRes = titleRes;
			setTitle(titleRes);
			setSummary(summary);
			setKey(key);
			setDefaultValue(value);
			screen.addPreference(this);
			return this;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// The offset is taken off, and the result is kept within minValue..maxValue before any
			// listener sees it.
			int newValue = progress + minValue;

			if (newValue > maxValue)
				newValue = maxValue;
			else if (newValue < minValue)
				newValue = minValue;

			// If a listener vetoes the value, the bar is moved back to the last accepted value and
			// currentValue keeps its old value.
			if (!callChangeListener(newValue)) {
				// Listener didn't like it, change it back.
				seekBar.setProgress(currentValue - minValue);
				return;
			}

			currentValue = newValue;

			if (maxLabelFlag) {
				valueLabel.setText(currentValue == maxValue ? "MAX" : percentFlag ? Utils.formatValue(currentValue) : "" + currentValue);
			} else if (offLabelFlag) {
				valueLabel.setText(currentValue == 0 ? "OFF" : "" + currentValue);
			} else {
				valueLabel.setText("" + currentValue);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seek) {}

		@Override
		public void onStopTrackingTouch(SeekBar seek) {}

	}
	
	class TextPreference extends EditTextPreference {
	    private String title;
	    String text;
        Button okButton;
        EditText input;

		public TextPreference(Context context) {
			super(context);
		}

	    @Override
	    protected View onCreateView(ViewGroup parent) {
	        return inflater.inflate(R.layout.item_pref, parent, false);
	    }
	    
		@Override
		protected void showDialog(Bundle state) {
			View content;
			try {
				content = inflater.inflate(R.layout.activity_dialog, null);
				((TextView) content.findViewById(R.id.dialog_title)).setText(title);
			} catch (Throwable th) {
				dialog=null;
				return;
			}			
			Button btnCancel = (Button) content.findViewById(R.id.dialog_canc);
			okButton = (Button) content.findViewById(R.id.dialog_okay);
			Utils.setButtonEnabled(btnCancel,true);
			Utils.setButtonEnabled(okButton,true);
			Utils.setButtonText(btnCancel,R.string.s017);
			Utils.setButtonText(okButton,R.string.s016);
			btnCancel.setOnClickListener(new RefreshClickListener(this));
			okButton.setOnClickListener(new PrefStringClickListener(this));

			// OK starts disabled while the current text is empty.
			Utils.setButtonEnabled(okButton,text.length()!=0);
			
			input = (EditText) content.findViewById(R.id.dialog_edittext);
			input.setVisibility(View.VISIBLE);
			input.setText(text);
			input.setSelection(input.length());
			input.setOnKeyListener(new Utils.KeyFilterListener());
			input.addTextChangedListener(new PrefTextWatcher(this));
			
			try {
				dialog = Utils.showDialog(activity,content);
				Utils.setupInputDialog(dialog);
			} catch (Throwable err) {
				dialog=null;
			}				
		}
		
		public TextPreference addToScreen(PreferenceScreen screen, int title, String key, String defaultValue) {
			addToScreen(screen, Utils.getString(title), key, defaultValue);
			return this;
		}

		public TextPreference addToScreen(PreferenceScreen screen, String title, String key, String defaultValue) {
			this.title = title;
			text = defaultValue;
			setTitle(title);
			setDialogTitle(title);
			setSummary(defaultValue);
			setKey(key);
			setDefaultValue(defaultValue);
			screen.addPreference(this);
			return this;
		}
		
	}

	class NumberPreference extends EditTextPreference {
	    int numberValue;
        Button okButton;
        EditText input;
	    private int titleRes;

		public NumberPreference(Context context) {
			super(context);
		}
	    @Override
	    protected View onCreateView(ViewGroup parent) {
	        return inflater.inflate(R.layout.item_pref, parent, false);
	    }
	    
	    @Override
	    protected void showDialog(Bundle state) {
			View content;
			try {
				content = inflater.inflate(R.layout.activity_dialog, null);
				((TextView) content.findViewById(R.id.dialog_title)).setText(titleRes);
			} catch (Throwable th) {
				dialog=null;
				return;
			}			
			Button btnCancel = (Button) content.findViewById(R.id.dialog_canc);
			okButton = (Button) content.findViewById(R.id.dialog_okay);
			Utils.setButtonEnabled(btnCancel,true);
			Utils.setButtonEnabled(okButton,true);
			Utils.setButtonText(btnCancel,R.string.s017);
			Utils.setButtonText(okButton,R.string.s016);
			btnCancel.setOnClickListener(new PrefUpdateClickListener(this));
			okButton.setOnClickListener(new PrefSaveClickListener(this));

			Utils.setButtonEnabled(okButton,(""+numberValue).length()!=0);
			input = (EditText) content.findViewById(R.id.dialog_editnumb);
			input.setVisibility(View.VISIBLE);
			input.setText(""+numberValue);
			input.setSelection(input.length());
			input.setOnKeyListener(new Utils.KeyFilterListener());
			input.addTextChangedListener(new NumberTextWatcher(this));
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Nine digits allow at most 999,999,999, which stays below the int limit of
			// 2,147,483,647. The number input type also admits digits only, with no sign.
			input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
			
			try {
				dialog = Utils.showDialog(activity,content);
				Utils.setupInputDialog(dialog);
			} catch (Throwable err) {
				dialog=null;
			}				

		}
	    
		public NumberPreference addToScreen(PreferenceScreen screen, int titleRes, String summary, String key, int value) {
			this.titleRes = titleRes;
			numberValue = value;
			setTitle(titleRes);
			setDialogTitle(titleRes);
			setSummary(summary);
			setKey(key);
			// The default is stored as a string, which is the form EditTextPreference persists.
			setDefaultValue(""+value);
			screen.addPreference(this);
			return this;
		}
	}
	
	class TimePreference extends DialogPreference {
		String value="";
		String persisted="";
		private String newDefault="";
		TimePicker picker;
	    private int titleRes;
	    
		public TimePreference(Context context) {
			super(context,null,0);
		}
		
	    @Override
	    protected View onCreateView(ViewGroup parent) {
	        return inflater.inflate(R.layout.item_pref, parent, false);
	    }
	    
		@Override
		protected Object onGetDefaultValue(TypedArray a, int index) {
			return a.getString(index);
		}

		@Override
		protected void onSetInitialValue(boolean restore, Object defaultValue) {
			value = restore ? getPersistedString(value) : (String) defaultValue;
			persisted=value;
		}
		
		@Override
		public void setDefaultValue(Object defaultValue) {
			newDefault = (String) defaultValue;
		}
		
		
		@Override
		protected void showDialog(Bundle state) {
			View content;
			try {
				content = inflater.inflate(R.layout.activity_dialog, null);
				((TextView) content.findViewById(R.id.dialog_title)).setText(titleRes);
			} catch (Throwable th) {
				dialog=null;
				return;
			}
			Button btnCancel = (Button) content.findViewById(R.id.dialog_canc);
			Button btnSave = (Button) content.findViewById(R.id.dialog_okay);
			Utils.setButtonEnabled(btnCancel,true);
			Utils.setButtonEnabled(btnSave,true);
			Utils.setButtonText(btnCancel,R.string.s017);
			Utils.setButtonText(btnSave,R.string.s016);
			btnCancel.setOnClickListener(new PrefHourClickListener(this));
			btnSave.setOnClickListener(new PrefTimeClickListener(this));
			
			try {
				persisted=getPersistedString(newDefault);
				picker=new TimePicker(activity);
				picker.setIs24HourView(true);
				// The stored time must be "H:M", as in "07:30", which gives hour 7 and minute 30.
				// A missing colon or a non-numeric part throws, and the catch below leaves no
				// dialog shown.
				String[] pieces = persisted.split(":");
				picker.setCurrentHour(Integer.parseInt(pieces[0]));
				picker.setCurrentMinute(Integer.parseInt(pieces[1]));
				dialog = Utils.showDialog(activity,content,picker);
				Utils.styleTimePicker(picker,-1,0,-1,0);
			} catch (Throwable err) {
				dialog=null;
			}		
		}
				
		public TimePreference addToScreen(PreferenceScreen screen, int titleRes, String key, String summary) {
			this.titleRes = titleRes;
			setTitle(titleRes);
			setSummary(summary);
			setKey(key);
			newDefault=summary;
			screen.addPreference(this);
			return this;
		}
	}

	class MelodyPreference extends DialogPreference {
		ArrayList<Melody> externalMelodies;
		ArrayList<Melody> melodies;
		MelodyAdapter adapter;
		boolean externalFlag;
		String defaultValue;
		String currentValue;
		ListView melodyList;
	    private int titleRes;
		Button loadButton;
		Melody selected;
		
		public MelodyPreference(Context context) {
			super(context,null,0);
		}

	    @Override
	    protected View onCreateView(ViewGroup parent) {
	        return inflater.inflate(R.layout.item_pref, parent, false);
	    }

		@Override
		protected void showDialog(Bundle state) {
			View content;
			try {
				content = inflater.inflate(R.layout.activity_dialog, null);
				((TextView) content.findViewById(R.id.dialog_title)).setText(titleRes);
			} catch (Throwable th) {
				dialog=null;
				return;
			}			
			Button btnCancel = (Button) content.findViewById(R.id.dialog_canc);
			Button btnSave = (Button) content.findViewById(R.id.dialog_okay);
			Utils.setButtonEnabled(btnCancel,true);
			Utils.setButtonEnabled(btnSave,true);
			Utils.setButtonText(btnCancel,R.string.s017);
			Utils.setButtonText(btnSave,R.string.s016);
			btnCancel.setOnClickListener(new PrefDClickListener(this));
			btnSave.setOnClickListener(new PrefDSaveClickListener(this));

			ArrayList<String> melodyNames=new ArrayList<String>();
			
			String path = MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/";

			// Built-in sounds first, then internal media, then external media (names de-duplicated)
			melodies = new ArrayList<Melody>();
			melodies.add(new Melody("None","none"));
			melodies.add(new Melody("Add.mp3","com.dv.get.Add.mp3"));
			melodies.add(new Melody("Done.mp3","com.dv.get.Done.mp3"));
			melodies.add(new Melody("Error.mp3","com.dv.get.Error.mp3"));
			
			Cursor testCursor=null;
			try {
				testCursor = Utils.appContext.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, null, null, null);
				// A null cursor throws here and an empty one ends the loop at once. Either way the
				// list keeps only what was added so far.
				testCursor.moveToFirst();
				while (testCursor.isAfterLast() == false) {
					String name = testCursor.getString(testCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
					// Names are de-duplicated across internal and then external media by display
					// name. The four built-in entries are not in melodyNames, so a media file with
					// the same name can still be listed.
					if (!melodyNames.contains(name)){
						melodyNames.add(name);
						String ur = testCursor.getString(testCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
						// Internal entries are stored as content URIs built from the row _ID.
						// External entries below store the DATA column path instead.
						melodies.add(new Melody(name,path+ur));
					}
					testCursor.moveToNext();
				}
			} catch (Throwable err) {}
			// This close runs outside the try, so the cursor is closed even when reading fails
			// partway.
			if (testCursor!=null)
				testCursor.close();

			
			externalMelodies = new ArrayList<Melody>();
			try {
				testCursor = Utils.appContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
				testCursor.moveToFirst();
				while (testCursor.isAfterLast() == false) {
					String name = testCursor.getString(testCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
					if (!melodyNames.contains(name)){
						melodyNames.add(name);
						externalMelodies.add(new Melody(name, testCursor.getString(testCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))));
					}
					testCursor.moveToNext();
				}
			} catch (Throwable err) {}
			if (testCursor!=null)
				testCursor.close();

			// currentValue starts as a copy of the saved choice. The saved choice is held in
			// defaultValue.
			currentValue = defaultValue.substring(0);

			adapter = new MelodyAdapter();
			// The load button's listener is run once below with this flag before the dialog is
			// shown.
			externalFlag = !Utils.hasOption("EXTERNAL_STORAGE_MELODIES");

			View.OnClickListener clickListener = new ListToggleListener(this);

			loadButton = (Button) content.findViewById(R.id.dialog_load);
			loadButton.setVisibility(View.VISIBLE);
			loadButton.setOnClickListener(clickListener);

			melodyList = (ListView) content.findViewById(R.id.dialog_list);
			melodyList.setVisibility(View.VISIBLE);
			Utils.styleList(melodyList);
			melodyList.setDividerHeight(0);
			melodyList.setAdapter(adapter);
			melodyList.setOnItemClickListener(new ListItemClickListener(this));
			
			Utils.setButtonEnabled(loadButton,true);
			clickListener.onClick(loadButton);
			try {
				dialog = Utils.showDialog(activity,content);
			} catch (Throwable err) {
				dialog=null;
			}			
		}

		final void updateSummary() {
			// An empty value or "none" shows a fixed string. Built-in entries lose their prefix,
			// so "com.dv.get.Done.mp3" shows as "Done.mp3". Any other value shows its file name.
			if (defaultValue.length() == 0 || defaultValue.compareTo("none")==0)
				setSummary(Utils.getString(R.string.s076));
			else
				if (defaultValue.startsWith("com.dv.get."))
					setSummary(defaultValue.replace("com.dv.get.", ""));
				else
					setSummary(Utils.getFileName(defaultValue,true));
		}

		final void stopPlayer() {
			try {
				// The player is stopped and released only while it is playing. The shared
				// reference itself is left in place, and any error is ignored.
				if (Utils.mediaPlayer!=null && Utils.mediaPlayer.isPlaying()) {
					Utils.mediaPlayer.stop();
					Utils.mediaPlayer.release();
				}
			} catch (Throwable e) {}
		}

		public MelodyPreference addToScreen(PreferenceScreen screen, int titleRes, String key, String defaultValue) {
			this.titleRes = titleRes;
			// The value is set before updateSummary because the summary is built from it.
			this.defaultValue = defaultValue;

			updateSummary();
			setTitle(titleRes);
			setKey(key);
			setDefaultValue(defaultValue);
			screen.addPreference(this);
			return this;
		}

		private class RowHolder {
			public RadioButton radio;	
			public TextView title;
		}

		class MelodyAdapter extends BaseAdapter {
			ArrayList<Melody> items=new ArrayList<Melody>();
			
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The row position doubles as the id, so ids change whenever the items list
				// changes.
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup list) {
				RowHolder holder;
				// Rows are reused through a RowHolder kept in the view tag.
				if (view==null){
					view = inflater.inflate(R.layout.item_line, null);
					holder=new RowHolder();
					holder.radio = ((RadioButton)view.findViewById(R.id.line_radio));
					holder.title= ((TextView)view.findViewById(R.id.line_title));
					view.setTag(holder);
				} else
					holder = (RowHolder) view.getTag();

				Melody melody=items.get(position);
				// A row is checked when its path matches the selection. With no selection, no row
				// is checked.
				holder.radio.setChecked(selected!=null && selected.path.compareTo(melody.path)==0);
				holder.title.setText(melody.name);
				return view;
			}
		}

		class Melody {
			public String name;
			public String path;

			public Melody(String n,String p) {
				name=n;
				path=p;
			}
		}

	}
	
	
}
