package com.dalrinex.stub;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the nine-patch decoding that Robolectric's legacy graphics leave out (a Robolectric shadow): a bitmap
 * decoded from a compiled .9.png resource gets the chunk aapt wrote into it (npTc), in the device's byte order, as the
 * platform decoder gives it. The native graphics mode keeps its own decoder.
 */
@Implements(value = BitmapFactory.class, shadowPicker = ShadowNinePatchBitmapFactory.Picker.class, isInAndroidSdk = false)
public class ShadowNinePatchBitmapFactory extends ShadowBitmapFactory {
	static final int NPTC = 0x6e705463, IEND = 0x49454e44;

	@Implementation
	protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
		Bitmap bitmap = ShadowBitmapFactory.decodeResource(res, id, options);
		if (bitmap == null)
			return null;
		TypedValue value = new TypedValue();
		res.getValue(id, value, true);
		if (!value.string.toString().contains(".9."))
			return bitmap;
		try (DataInputStream in = new DataInputStream(res.openRawResource(id))) {
			in.skipBytes(8);
			for (int length = in.readInt(), type = in.readInt(); type != IEND; length = in.readInt(), type = in.readInt()) {
				if (type != NPTC) {
					in.skipBytes(length + 4);
					continue;
				}
				ByteBuffer file = ByteBuffer.allocate(length), device = ByteBuffer.allocate(length).order(ByteOrder.nativeOrder());
				in.readFully(file.array());
				device.put(file.array(), 0, 4).position(4); // the four count bytes
				file.position(4);
				while (file.hasRemaining())
					device.putInt(file.getInt());
				// marked deserialized, with the offsets of the divisions and colours filled in
				device.put(0, (byte) 1).putInt(4, 32).putInt(8, 32 + 4 * file.get(1)).putInt(28, 32 + 4 * (file.get(1) + file.get(2)));
				ReflectionHelpers.callInstanceMethod(bitmap, "setNinePatchChunk", ClassParameter.from(byte[].class, device.array()));
				break;
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bitmap;
	}

	public static class Picker extends GraphicsShadowPicker<Object> {
		public Picker() {
			super(ShadowNinePatchBitmapFactory.class, ShadowNativeBitmapFactory.class);
		}
	}
}
