/*
 * Shows the watermark page and carries watermark state between the document engine and the style
 * manager's shared ShapeInfo. onCreateView builds the view once, reads the engine's watermark into
 * that ShapeInfo and checks the matching preset box. Picking a preset box, or a reply from the
 * watermark editor under request code 68, edits the same ShapeInfo, and apply() writes it back to
 * the engine. ShapeInfo fields carry watermark data: text is the image path, left the scale, top
 * the text size, timestamp the color, title the font, author the text, and hidden, locked and
 * selected the washout, semitransparent and diagonal flags.
 */
package app.pagebackground;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.layout.DefaultStyleManager;
import app.layout.StyleManager;
import app.resources.DrawableIds;
import app.resources.IdRes;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.review.actions.CheckBoxGroup;
import app.review.actions.TextUpdater;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.office.evengine.EV;
import ui.keyboard.DisplayUtil;

public class PageBackgroundWatermarkFragment extends ConfigChangeFragment implements PageBackgroundActivity.Applicable, CheckBoxGroup.OnSelectListener {

	public View rootView;
	public LinearLayout buttonLayout;
	public Button userWatermarkButton;
	public Button deleteWatermarkButton;
	public StyleManager.ShapeInfo watermarkSettings;
	public CheckBoxGroup styleSelector;

	/**
	 * Twelve text presets, each of six titles used twice, first with diagonal layout and then
	 * without. onSelect takes the preset at the same position as the box id in watermarkImageIds,
	 * and onCreateView scans this list to find the box to check.
	 */
	public WatermarkPreset[] watermarkPresets = {
		new WatermarkPreset(StringRes.dm_word_watermark_style_01, true),
		new WatermarkPreset(StringRes.dm_word_watermark_style_01, false),
		new WatermarkPreset(StringRes.dm_word_pagebackground_urgency_title, true),
		new WatermarkPreset(StringRes.dm_word_pagebackground_urgency_title, false),
		new WatermarkPreset(StringRes.dm_word_pagebackground_restricted_title, true),
		new WatermarkPreset(StringRes.dm_word_pagebackground_restricted_title, false),
		new WatermarkPreset(StringRes.dm_word_watermark_style_04, true),
		new WatermarkPreset(StringRes.dm_word_watermark_style_04, false),
		new WatermarkPreset(StringRes.dm_word_watermark_style_05, true),
		new WatermarkPreset(StringRes.dm_word_watermark_style_05, false),
		new WatermarkPreset(StringRes.dm_word_watermark_style_06, true),
		new WatermarkPreset(StringRes.dm_word_watermark_style_06, false),
	};


	/**
	 * Ids of the twelve preset check boxes. Index i lines up with watermarkTitleIds,
	 * watermarkSelectorIds and watermarkPresets, so the four arrays must keep the same order and
	 * length.
	 */
	public int[] watermarkImageIds = {
		IdRes.water_mark_urgency_01,
		IdRes.water_mark_urgency_02,
		IdRes.water_mark_urgency_03,
		IdRes.water_mark_urgency_04,
		IdRes.water_mark_restricted_01,
		IdRes.water_mark_restricted_02,
		IdRes.water_mark_restricted_03,
		IdRes.water_mark_restricted_04,
		IdRes.water_mark_sample_01,
		IdRes.water_mark_sample_02,
		IdRes.water_mark_sample_03,
		IdRes.water_mark_sample_04,
	};

	public int[] watermarkTitleIds = {
		StringRes.dm_word_pagebackground_urgency_01,
		StringRes.dm_word_pagebackground_urgency_02,
		StringRes.dm_word_pagebackground_urgency_03,
		StringRes.dm_word_pagebackground_urgency_04,
		StringRes.dm_word_pagebackground_restricted_01,
		StringRes.dm_word_pagebackground_restricted_02,
		StringRes.dm_word_pagebackground_restricted_03,
		StringRes.dm_word_pagebackground_restricted_04,
		StringRes.dm_word_pagebackground_sample_01,
		StringRes.dm_word_pagebackground_sample_02,
		StringRes.dm_word_pagebackground_sample_03,
		StringRes.dm_word_pagebackground_sample_04,
	};

	public int[] watermarkSelectorIds = {
		DrawableIds.pagebackground_watermark_urgency_01_selector,
		DrawableIds.pagebackground_watermark_urgency_02_selector,
		DrawableIds.pagebackground_watermark_urgency_03_selector,
		DrawableIds.pagebackground_watermark_urgency_04_selector,
		DrawableIds.pagebackground_watermark_restricted_01_selector,
		DrawableIds.pagebackground_watermark_restricted_02_selector,
		DrawableIds.pagebackground_watermark_restricted_03_selector,
		DrawableIds.pagebackground_watermark_restricted_04_selector,
		DrawableIds.pagebackground_watermark_sample_01_selector,
		DrawableIds.pagebackground_watermark_sample_02_selector,
		DrawableIds.pagebackground_watermark_sample_03_selector,
		DrawableIds.pagebackground_watermark_sample_04_selector,
	};

	/**
	 * anchorIds and presetTitleIds both hold five entries and are handed together to registerViews
	 * in onCreateView.
	 */
	public int[] anchorIds = {
		IdRes.anchor_pagebackground_urgency,
		IdRes.anchor_pagebackground_restricted,
		IdRes.anchor_pagebackground_sample,
		IdRes.user_watermark,
		IdRes.delete_watermark,
	};

	public int[] presetTitleIds = {
		StringRes.dm_word_pagebackground_urgency_title,
		StringRes.dm_word_pagebackground_restricted_title,
		StringRes.dm_word_pagebackground_sample_title,
		StringRes.dm_custom,
		StringRes.dm_word_pagebackground_watermark_delete
	};

	public int[] spaceIds = {
		IdRes.space_01,
		IdRes.space_02,
		IdRes.space_03,
		IdRes.space_04,
		IdRes.space_05,
		IdRes.space_06,
		IdRes.space_07,
		IdRes.space_08,
		IdRes.space_09,
	};

	/**
	 * Sized from spaceIds but full of nulls until onCreateView fills it, so setOrientationLayout
	 * must not run before the view is built.
	 */
	public View[] spaceViews = new View[spaceIds.length];

	/**
	 * Pushes watermarkSettings into the engine by fetching the engine's current WATERMARK,
	 * overwriting its fields from the ShapeInfo and handing it back with ISetWatermark, so any
	 * field not set here keeps the engine's value. watermarkSettings must already be assigned by
	 * onCreateView.
	 */
	@Override
	public void apply() {
		DefaultStyleManager styleManager = (DefaultStyleManager) StyleManager.getInstance();
		StyleManager.ShapeInfo settings = watermarkSettings;
		EV.WATERMARK evWatermark = styleManager.evInterface.IGetWatermark();
		// maps the content type to the engine's selector value
		switch (settings.contentType.ordinal()) {
			case 0:
				evWatermark.nSelector = 0;
				break;
			// Ordinals 1 and 2 cross over, becoming selectors 2 and 1; an ordinal above 2 leaves
			// nSelector as the engine reported it.
			case 1:
				evWatermark.nSelector = 2;
				break;
			case 2:
				evWatermark.nSelector = 1;
				break;
		}
		String imagePath = settings.text;
		// The image path is written only for image content with a non-null path, so otherwise the
		// engine keeps its earlier path. The fields below are copied whatever the content type.
		if (imagePath != null && settings.contentType == StyleManager.ContentType.IMAGE) {
			evWatermark.strImagePath = imagePath;
		}
		evWatermark.bitmap = settings.image;
		evWatermark.nScale = settings.left;
		evWatermark.nTextSize = settings.top;
		evWatermark.nColor.nColor = settings.timestamp;
		evWatermark.strFont = settings.title;
		evWatermark.strText = settings.author;
		evWatermark.bWashout = settings.hidden;
		evWatermark.bSemitransparent = settings.locked;
		evWatermark.bLayoutDiagonal = settings.selected;
		styleManager.evInterface.ISetWatermark(evWatermark);
	}

	/**
	 * Handles the watermark editor's reply to request 68; other request codes and any result other
	 * than RESULT_OK change nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) return;
		switch (requestCode) {
			case 68:
				// A missing selector extra counts as 0, which clears the watermark; selectors
				// other than 0, 1 and 2 leave the settings untouched.
				switch (data.getIntExtra("watermark_selector", 0)) {
					case 0:
						watermarkSettings.contentType = StyleManager.ContentType.NONE;
						if (styleSelector != null)
							styleSelector.clearChecked();

						// Each preset box is also unchecked directly, in addition to the group's
						// clearChecked.
						for (int boxId : watermarkImageIds) {
							((CheckBox) rootView.findViewById(boxId)).setChecked(false);
						}
						break;
					case 1:
						watermarkSettings.contentType = StyleManager.ContentType.IMAGE;
						watermarkSettings.text = data.getStringExtra("watermark_image_path");
						watermarkSettings.left = data.getIntExtra("watermark_image_scale", 0);
						watermarkSettings.hidden = data.getBooleanExtra("watermark_image_faintly", false);
						// A custom image or text watermark matches no preset, so the preset boxes
						// are unchecked.
						styleSelector.clearChecked();
						break;
					case 2:
						watermarkSettings.contentType = StyleManager.ContentType.TEXT;
						watermarkSettings.author = data.getStringExtra("watermark_text_string");
						watermarkSettings.title = data.getStringExtra("watermark_text_font");
						watermarkSettings.top = data.getIntExtra("watermark_text_size", 0);
						watermarkSettings.locked = data.getBooleanExtra("watermark_text_translucent", false);
						// The color arrives as a long to fit ShapeInfo.timestamp, and the layout
						// flag below defaults to true when its extra is absent.
						watermarkSettings.timestamp = data.getLongExtra("watermark_text_color", 0L);
						watermarkSettings.selected = data.getBooleanExtra("watermark_text_layout", true);
						styleSelector.clearChecked();
						break;
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Builds the page only on the first call and returns the cached rootView afterwards, so the
	 * engine watermark is read into watermarkSettings once per fragment instance.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = LayoutInflater.from(getActivity()).inflate(LayoutIds.word_page_background_watermark, null);

			// For each preset box, queues a title item and a drawable item on itemManager; they
			// take effect when applyToViews runs below.
			for (int i = 0; i < watermarkImageIds.length; i++) {
				TextView imageView = (TextView) rootView.findViewById(watermarkImageIds[i]);
				// kind 1 takes the title string, kind 2 the selector drawable
				TextUpdater.TextUpdateItem titleItem = new TextUpdater.TextUpdateItem(1, imageView, watermarkTitleIds[i]);
				TextUpdater.TextUpdateItem selectorItem = new TextUpdater.TextUpdateItem(2, imageView, watermarkSelectorIds[i]);
				itemManager.items.add(titleItem);
				itemManager.items.add(selectorItem);
			}

			for (int i = 0; i < spaceIds.length; i++) {
				spaceViews[i] = rootView.findViewById(spaceIds[i]);
			}

			registerViews(rootView, anchorIds, presetTitleIds);
			itemManager.applyToViews();

			buttonLayout = (LinearLayout) rootView.findViewById(IdRes.button_layout);
			userWatermarkButton = (Button) rootView.findViewById(IdRes.user_watermark);
			deleteWatermarkButton = (Button) rootView.findViewById(IdRes.delete_watermark);
			userWatermarkButton.setOnClickListener(new WatermarkActivityLauncher(this));
			deleteWatermarkButton.setOnClickListener(new WatermarkResetListener(this));
			// Runs only after buttonLayout, both buttons and spaceViews are assigned above, since
			// setOrientationLayout dereferences all of them.
			setOrientationLayout(getResources().getConfiguration().orientation);
			styleSelector = new CheckBoxGroup();
			for (int boxId : watermarkImageIds) {
				styleSelector.addBox((CheckBox) rootView.findViewById(boxId));
			}
			styleSelector.listener = this;
			styleSelector.allowDeselect = false;
			DefaultStyleManager styleManager = (DefaultStyleManager) StyleManager.getInstance();
			EV.WATERMARK evWatermark = styleManager.evInterface.IGetWatermark();
			// The style manager's ShapeInfo is shared state. It is created here only when absent
			// and is then overwritten from the engine, replacing any earlier edits in it.
			if (styleManager.shapeInfo == null) {
				styleManager.shapeInfo = styleManager.new ShapeInfo();
			}
			// Selector 1 is read as IMAGE and 2 as TEXT; any other selector value keeps the
			// previous contentType.
			switch (evWatermark.nSelector) {
				case 0:
					styleManager.shapeInfo.contentType = StyleManager.ContentType.NONE;
					break;
				case 1:
					styleManager.shapeInfo.contentType = StyleManager.ContentType.IMAGE;
					break;
				case 2:
					styleManager.shapeInfo.contentType = StyleManager.ContentType.TEXT;
					break;
			}
			styleManager.shapeInfo.text = evWatermark.strImagePath;
			styleManager.shapeInfo.image = evWatermark.bitmap;
			styleManager.shapeInfo.left = evWatermark.nScale;
			styleManager.shapeInfo.top = evWatermark.nTextSize;
			styleManager.shapeInfo.timestamp = evWatermark.nColor.nColor;
			// The font is also kept in a local for the preset match below.
			String font = styleManager.shapeInfo.title = evWatermark.strFont;
			styleManager.shapeInfo.author = evWatermark.strText;
			styleManager.shapeInfo.hidden = evWatermark.bWashout;
			styleManager.shapeInfo.locked = evWatermark.bSemitransparent;
			styleManager.shapeInfo.selected = evWatermark.bLayoutDiagonal;
			// watermarkSettings and styleManager.shapeInfo are the same object, so edits made by
			// onSelect and onActivityResult are seen through the style manager too.
			watermarkSettings = styleManager.shapeInfo;
			// checks the preset box whose style matches the current text watermark
			if (watermarkSettings.contentType == StyleManager.ContentType.TEXT) {
				// These are the fixed font, color and translucency that onSelect writes for every
				// preset, so only text carrying all three can match a preset.
				if (font.equalsIgnoreCase("Times New Roman") &&
				    watermarkSettings.timestamp == -4144960L &&
				    watermarkSettings.locked) {
					// The first preset whose diagonal flag and title string (ignoring case) equal
					// the watermark's is checked. Because titles repeat in pairs, the diagonal
					// flag decides between the two.
					for (int i = 0; i < watermarkPresets.length; i++) {
						if (watermarkSettings.selected == watermarkPresets[i].diagonal &&
						    watermarkSettings.author.equalsIgnoreCase(getResources().getString(watermarkPresets[i].titleResId))) {
							styleSelector.setCheckedAt(i, true);
							break;
						}
					}
				}
			}
		}

		return rootView;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		setOrientationLayout(orientation);
	}

	/**
	 * Arranges the two buttons and the spacers for the given orientation, and is called from
	 * onCreateView and onOrientationChanged. In multi-window mode it returns at once and leaves
	 * the current layout.
	 */
	@SuppressLint("NewApi")
	public final void setOrientationLayout(int orientation) {
		if (DisplayUtil.supportsMultiWindow() && getActivity().isInMultiWindowMode()) {
			return;
		}
		LinearLayout.LayoutParams layoutParams;
		// Landscape puts the buttons in a row at zero width and swaps the portrait spacer for the
		// landscape one; the other branch stacks the buttons at full width.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
			userWatermarkButton.getLayoutParams().width = 0;
			deleteWatermarkButton.getLayoutParams().width = 0;
			buttonLayout.findViewById(IdRes.port_space).setVisibility(View.GONE);
			buttonLayout.findViewById(IdRes.land_space).setVisibility(View.VISIBLE);

			for (View view : spaceViews) {
				layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
				layoutParams.width = 0;
				layoutParams.weight = 1.0f;
				view.setLayoutParams(layoutParams);
			}
		}
		else {
			buttonLayout.setOrientation(LinearLayout.VERTICAL);
			buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			userWatermarkButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			deleteWatermarkButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			buttonLayout.findViewById(IdRes.port_space).setVisibility(View.VISIBLE);
			buttonLayout.findViewById(IdRes.land_space).setVisibility(View.GONE);

			// Both branches give every spacer width 0 and weight 1.
			for (int i = 0; i < spaceViews.length; i++) {
				layoutParams = (LinearLayout.LayoutParams) spaceViews[i].getLayoutParams();
				layoutParams.width = 0;
				layoutParams.weight = 1.0f;
				spaceViews[i].setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Applies a preset when a box is selected. The box id is looked up in watermarkImageIds
	 * instead of using selectedIndex, and that position picks the preset.
	 */
	@Override
	public void onSelect(CheckBoxGroup group, int id, int selectedIndex) {
		int index = -1;
		for (int i = 0; i < watermarkImageIds.length; i++) {
			if (watermarkImageIds[i] == id) {
				index = i;
				break;
			}
		}
		// An id not among the preset boxes is ignored.
		if (index < 0) {
			return;
		}
		// With twelve ids and twelve presets, every found index passes this check.
		if (index <= watermarkPresets.length) {
			WatermarkPreset preset = watermarkPresets[index];
			// The preset sets text content with its title string, text size 0, and the fixed font,
			// color and translucency that onCreateView tests when re-checking a box; the diagonal
			// flag comes from the preset.
			watermarkSettings.contentType = StyleManager.ContentType.TEXT;
			watermarkSettings.author = getResources().getString(preset.titleResId);
			watermarkSettings.top = 0;
			watermarkSettings.title = "Times New Roman";
			watermarkSettings.timestamp = -4144960L;
			watermarkSettings.locked = true;
			watermarkSettings.selected = preset.diagonal;
		}
	}


	/**
	 * Pairs a title string resource with a diagonal-layout flag; as an inner class, each instance
	 * holds its fragment.
	 */
	public class WatermarkPreset {
		public int titleResId;
		public boolean diagonal;
		public WatermarkPreset(int titleResId, boolean diagonal) {
			this.titleResId = titleResId;
			this.diagonal = diagonal;
		}
	}
}
