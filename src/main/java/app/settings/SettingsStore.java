/*
 * Maps integer setting ids to string preference keys and reads or writes those keys in one
 * SharedPreferences file. The id table is filled once in the constructor, and getInstance lazily
 * creates one shared instance. Each id-based getter or putter first looks up the id, returning the
 * default or doing nothing when the id is unknown. The ForKey variants take the key name directly,
 * and putUpdateFlag writes fixed boolean keys chosen by a switch without using the table.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

public class SettingsStore {

	public static SettingsStore instance;
	/**
	 * Ids are not contiguous (for example 14, 19 to 20 and 125 to 129 are unused), and any id
	 * missing here makes getters return their default and putters do nothing.
	 */
	public SparseArray<String> keys = null;

	public SettingsStore() {
		keys = new SparseArray<String>(); 

		// Each id must map to one name; a second put with the same id would silently replace the
		// earlier name.
		keys.put(1, "key_last_tab");
		keys.put(2, "key_last_type");
		keys.put(3, "key_last_path");
		keys.put(4, "key_last_storage");
		keys.put(11, "key_default_format");
		keys.put(12, "key_is_backup");
		keys.put(13, "key_show_ext");
		keys.put(15, "key_start_folder");
		keys.put(135, "key_view_mode");
		keys.put(136, "key_length_unit");
		keys.put(218, "key_notify_permissions");
		// Recovery
		keys.put(16, "key_recovery_use");
		keys.put(17, "key_recovery_cycle");
		keys.put(18, "key_use_network");
		// Sync
		keys.put(80, "key_sync_use");
		keys.put(81, "key_sync_period");
		keys.put(82, "key_sync_wifi_only");		
		keys.put(83, "key_sync_max_size");
		// Text
		keys.put(21, "key_text_font_size");
		keys.put(22, "key_text_theme");
		keys.put(23, "key_text_encoding");
		keys.put(24, "key_text_font_type");
		// Sort
		keys.put(31, "key_sort_browser");
		keys.put(32, "key_sort_alltypes");
		keys.put(33, "key_sort_types");
		keys.put(34, "key_sort_favorite");
		keys.put(41, "key_sort_name_browser");
		keys.put(42, "key_sort_date_browser");
		keys.put(43, "key_sort_size_browser");
		keys.put(44, "key_sort_type_browser");
		keys.put(51, "key_sort_name_alltypes");
		keys.put(52, "key_sort_date_alltypes");
		keys.put(53, "key_sort_size_alltypes");
		keys.put(54, "key_sort_path_alltypes");
		keys.put(55, "key_sort_type_alltypes");
		keys.put(61, "key_sort_name_types");
		keys.put(62, "key_sort_date_types");
		keys.put(63, "key_sort_size_types");
		keys.put(64, "key_sort_path_types");
		keys.put(65, "key_sort_type_types");
		keys.put(71, "key_sort_recent_favorite");
		keys.put(72, "key_sort_name_favorite");
		keys.put(73, "key_sort_date_favorite");
		keys.put(74, "key_sort_size_favorite");
		keys.put(75, "key_sort_path_favorite");
		keys.put(76, "key_sort_type_favorite");
		// License
		keys.put(84, "key_license_showed");
		keys.put(85, "key_license_agree");
		// Dictionary
		keys.put(90, "key_dictionay_ko");
		keys.put(91, "key_dictionay_en");
		keys.put(92, "key_dictionay_zh");
		keys.put(93, "key_dictionay_ja");
		// Overlay
		keys.put(94, "key_navigation_overlay");
		keys.put(95, "key_hand_animation");
		// Storage index
		keys.put(100, "key_storage_index_00");
		keys.put(101, "key_storage_index_01");
		keys.put(102, "key_storage_index_02");
		keys.put(103, "key_storage_index_03");
		keys.put(104, "key_storage_index_04");
		keys.put(105, "key_storage_index_05");
		keys.put(106, "key_storage_index_06");
		keys.put(107, "key_storage_index_07");
		keys.put(108, "key_storage_index_08");
		keys.put(109, "key_storage_index_09");
		keys.put(110, "key_storage_index_10");
		keys.put(111, "key_storage_index_11");
		keys.put(112, "key_storage_index_12");
		keys.put(113, "key_storage_index_13");
		keys.put(114, "key_storage_index_14");
		keys.put(115, "key_storage_index_15");
		keys.put(116, "key_storage_index_16");
		keys.put(117, "key_storage_index_17");
		keys.put(118, "key_storage_index_18");
		keys.put(119, "key_storage_index_19");
		keys.put(120, "key_storage_index_20");
		keys.put(121, "key_storage_index_21");
		keys.put(122, "key_storage_index_22");
		keys.put(123, "key_storage_index_23");		
		keys.put(124, "key_storage_index_24");
		// Recent item
		keys.put(200, "key_recent_symbol");
		keys.put(210, "key_recent_shape_ppt");
		keys.put(211, "key_recent_shape_2003_ppt");
		keys.put(212, "key_recent_shape");
		keys.put(213, "key_recent_shape_2003");
		keys.put(130, "key_sample_document");
		keys.put(131, "key_sample_slide");
		keys.put(132, "key_sample_sheet");
		keys.put(214, "key_auto_save_state");
		keys.put(215, "key_temp_save_path");
		keys.put(216, "key_skip_user_guide");
		keys.put(217, "key_user_name");
	}
	
	/**
	 * The first call builds the instance and its table; later calls return the same object.
	 */
	public static SettingsStore getInstance(){
		if(instance == null) {
			instance = new SettingsStore();
		}
		return instance;
	}	
	
	public boolean getBoolean(Context context, int key, boolean defVal){
		String sKey = keys.get(key);
		// Of the getters, only this one also returns the default for a null context.
		if(sKey == null || context == null)
			return defVal;
		// MODE_MULTI_PROCESS asks the platform to reload the file if another process changed it.
		return context.getSharedPreferences("polaris:preferences", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE).getBoolean(sKey, defVal);
	}

	public int getInt(Context context, int key, int defVal){
		String sKey = keys.get(key);
		if(sKey == null){
			return defVal;
		}

		// This getter opens the file with MODE_PRIVATE only, unlike getBoolean and getString.
		return context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE).getInt(sKey, defVal);
	}
	
	public String getString(Context context, int key, String defVal){
		String sKey = keys.get(key);
		if(sKey == null)
			return defVal;
		return context.getSharedPreferences("polaris:preferences", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE).getString(sKey, defVal);
	}	
	
	/**
	 * Lets callers use key names outside the id table; a null name returns the default.
	 */
	public String getStringForKey(Context context, String sKey, String defVal){
		if(sKey == null)
			return defVal;
		return context.getSharedPreferences("polaris:preferences", Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE).getString(sKey, defVal);
	}
	
	public void putBoolean(Context context, int key, boolean newValue){
		String sKey = keys.get(key);
		if(sKey == null)
			return;

		SharedPreferences.Editor editor = context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE).edit();
		editor.putBoolean(sKey, newValue);
		// apply updates the in-memory values at once and writes to disk in the background,
		// returning no success result.
		editor.apply();
	}
	
	public void putInt(Context context, int key, int newValue){
		String sKey = keys.get(key);
		if(sKey == null)
			return;

		SharedPreferences.Editor editor = context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE).edit();
		editor.putInt(sKey, newValue);
		editor.apply();
	}
	
	/**
	 * Like putInt but with a key name; a null name writes nothing.
	 */
	public void putIntForKey(Context context, String sKey, int newValue){
		if(sKey == null)
			return;

		SharedPreferences.Editor editor = context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE).edit();
		editor.putInt(sKey, newValue);
		editor.apply();
	}	
	
	public void putString(Context context, int key, String newValue){
		String sKey = keys.get(key);
		if(sKey == null)
			return;

		SharedPreferences.Editor editor = context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE).edit();
		editor.putString(sKey, newValue);
		editor.apply();
	}
	
	/**
	 * A null name writes nothing; a null value is passed through to putString as it stands.
	 */
	public void putStringForKey(Context context, String sKey, String newValue){
		if(sKey == null)
			return;

		SharedPreferences.Editor editor = context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE).edit();
		editor.putString(sKey, newValue);
		editor.apply();
	}	
	
	/** Stores the update flag for the document type given by key; 11 sets the flag for all types. */
	public void putUpdateFlag(Context context, int key, boolean newValue) {
		
		SharedPreferences.Editor editor = context.getSharedPreferences("polaris:preferences", Context.MODE_PRIVATE).edit();
		// Pairs of ids share a key: 1 and 4 set key_update_doc, 2 and 5 set key_update_ppt, and 3
		// and 6 set key_update_xls. Any id other than 1 to 8 or 11 writes nothing, and apply still
		// runs on the empty edit.
		switch (key) {
			case 11 :
				editor.putBoolean("key_update_all", newValue);
				break;
			case 1 :
			case 4 :
				editor.putBoolean("key_update_doc", newValue);
				break;
			case 2 :
			case 5 :
				editor.putBoolean("key_update_ppt", newValue);
				break;
			case 3 :
			case 6 :
				editor.putBoolean("key_update_xls", newValue);
				break;
			case 7 :
				editor.putBoolean("key_update_pdf", newValue);
				break;
			case 8 :
				editor.putBoolean("key_update_txt", newValue);
				break;
			default :
				break;
		}
		editor.apply();		
	}	

	/**
	 * Same as putInt, so unknown ids are ignored.
	 */
	public void setValue(Context context, int key, int newValue) { putInt(context, key, newValue); }
}
