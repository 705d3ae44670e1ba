package app.core.engine.api.settings;

import android.os.Parcel;
import android.os.Parcelable;

/** A conditional-format choice passed between the rule screens under "key_sheet_cf_data". */
public class SheetCfData implements Parcelable {
    public int type = -1;
    public int index = -1;
    public int value;
    public int extra;
    public String text = "";

    public SheetCfData() {
    }

    public SheetCfData(Parcel in) {
        type = in.readInt();
        index = in.readInt();
        value = in.readInt();
        extra = in.readInt();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeInt(index);
        out.writeInt(value);
        out.writeInt(extra);
        out.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SheetCfData> CREATOR = new Creator<SheetCfData>() {
        public SheetCfData createFromParcel(Parcel in) {
            return new SheetCfData(in);
        }

        public SheetCfData[] newArray(int size) {
            return new SheetCfData[size];
        }
    };
}
