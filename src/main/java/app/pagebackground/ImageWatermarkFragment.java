package app.pagebackground;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.database.TrackedFragment;
import app.resources.IdRes;
import app.resources.LayoutIds;

import com.privenex.document.word.PageUserWatermarkActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image tab of the user watermark screen: the picked image is copied into the cache folder, and
 * its path, scale and washout flag are the extras the watermark tab reads for selector 1.
 */
public class ImageWatermarkFragment extends TrackedFragment implements PageUserWatermarkActivity.WatermarkIntentWriter {
    public TextView pathText;
    public EditText scaleInput;
    public CheckBox washoutButton;
    public String imagePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.word_page_background_image_watermark, container, false);
        pathText = (TextView) root.findViewById(IdRes.watermark_image_path);
        scaleInput = (EditText) root.findViewById(IdRes.watermark_image_scale);
        washoutButton = (CheckBox) root.findViewById(IdRes.watermark_image_washout);
        root.findViewById(IdRes.watermark_image_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 17);
            }
        });
        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 17 || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        Uri uri = data.getData();
        File file = new File(getActivity().getCacheDir(), "watermark_image");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            imagePath = file.getPath();
            pathText.setText(uri.getLastPathSegment());
        } catch (IOException | NullPointerException e) {
            imagePath = null;
            pathText.setText(null);
        }
    }

    @Override
    public void putWatermarkExtras(Intent intent) {
        String scale = scaleInput.getText().toString();
        intent.putExtra("watermark_selector", 1);
        intent.putExtra("watermark_image_path", imagePath);
        intent.putExtra("watermark_image_scale", TextUtils.isEmpty(scale) ? 0 : Integer.parseInt(scale));
        intent.putExtra("watermark_image_faintly", washoutButton.isChecked());
    }
}
