package app.pagebackground;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.database.TrackedFragment;
import app.resources.IdRes;
import app.resources.LayoutIds;

import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

/**
 * Text tab of the user watermark screen. Its result extras are the ones the watermark tab reads
 * for selector 2.
 */
public class TextWatermarkFragment extends TrackedFragment implements PageUserWatermarkActivity.WatermarkIntentWriter {
    /** The automatic colour, the one the preset watermarks use. */
    public static final long AUTO_COLOR = -4144960L;

    public EditText textInput;
    public EditText sizeInput;
    public CheckBox autoColorButton;
    public CheckBox translucentButton;
    public RadioGroup layoutGroup;
    public CommonPanelColor colorPanel;
    public long color = AUTO_COLOR;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.word_page_background_text_watermark, container, false);
        textInput = (EditText) root.findViewById(IdRes.watermark_text_input);
        textInput.setOnFocusChangeListener(new HideKeyboardOnFocusLostListener(this));
        sizeInput = (EditText) root.findViewById(IdRes.watermark_text_size);
        autoColorButton = (CheckBox) root.findViewById(IdRes.watermark_auto_color);
        translucentButton = (CheckBox) root.findViewById(IdRes.watermark_translucent);
        layoutGroup = (RadioGroup) root.findViewById(IdRes.watermark_layout_group);
        colorPanel = (CommonPanelColor) root.findViewById(IdRes.watermark_color_panel);
        colorPanel.selectColor(color, true);
        colorPanel.setOnChangeColorHandler(new ColorPanelUpdateCallback(this));
        return root;
    }

    /**
     * While the automatic button is checked the colour is the automatic one, otherwise the one
     * picked in the colour panel; fromUser is true when the user changed the button.
     */
    public void updateAutoColor(boolean fromUser) {
        if (autoColorButton.isChecked()) {
            color = AUTO_COLOR;
        } else {
            color = colorPanel.getColor();
        }
    }

    @Override
    public void putWatermarkExtras(Intent intent) {
        updateAutoColor(false);
        String size = sizeInput.getText().toString();
        intent.putExtra("watermark_selector", 2);
        intent.putExtra("watermark_text_string", textInput.getText().toString());
        intent.putExtra("watermark_text_font", "Times New Roman");
        intent.putExtra("watermark_text_size", TextUtils.isEmpty(size) ? 0 : Integer.parseInt(size));
        intent.putExtra("watermark_text_translucent", translucentButton.isChecked());
        intent.putExtra("watermark_text_color", color);
        intent.putExtra("watermark_text_layout", layoutGroup.getCheckedRadioButtonId() == IdRes.watermark_layout_diagonal);
    }
}
