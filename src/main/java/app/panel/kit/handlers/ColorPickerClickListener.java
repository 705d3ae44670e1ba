/*
 * Opens ColorPickerActivity for panelColor, passing its color type, current color, style code and
 * an INTCMD command, always with request code 21. The activity is started through
 * startPickerListener when that is set, otherwise through panelColor.fragment, otherwise through
 * panelColor's Context. In that last case the Context must be an Activity for the cast to succeed.
 */
package app.panel.kit.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

import app.doc.session.OfficeDocumentState;

public class ColorPickerClickListener implements View.OnClickListener {

	public final CommonPanelColor panelColor;
	
	public ColorPickerClickListener(CommonPanelColor panelColor) {
		this.panelColor = panelColor;
	}

	@Override
	public void onClick(View v) {
		
		final Intent intent = new Intent(panelColor.getContext(), ColorPickerActivity.class);
		// Each extra is read from panelColor at click time, so the picker opens on the color
		// currently held.
		intent.putExtra("color_type", panelColor.type );
		intent.putExtra("color_value", panelColor.color);
		intent.putExtra("style_type", panelColor.styleType.code);
		
		// An openType of -1 means the host document's command is sent instead. With no host, the
		// INTCMD extra is left out.
		if( panelColor.openType == -1 ) {
			if( panelColor.fragment != null )
				intent.putExtra("INTCMD", ((OfficeDocumentState)panelColor.fragment.docInfo).command );
		}
		else {
			intent.putExtra("INTCMD", panelColor.openType);
		}
		
		if( panelColor.startPickerListener != null ) {
			panelColor.startPickerListener.onStartPicker(intent, 21);
		} else if (null != panelColor.fragment) {
			panelColor.fragment.startActivityForResult( intent, 21 );
		} else {
			Context context = panelColor.getContext();
			((Activity)context).startActivityForResult( intent, 21 );
		}
	}
}
