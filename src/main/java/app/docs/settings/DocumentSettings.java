/*
 * Defines plain data holders for a set of rules and exposes them through getSettings and
 * getRuleCount, with one DocumentSettingsImpl created lazily by getInstance. Layout2 holds a
 * count, a scale and an array of Config, and each Config carries its scope, type, stop flag,
 * target range and one holder for each kind of rule. String fields start as "", and Config
 * allocates its nested holders eagerly, while the three fields of SettingsBundle and Layout2.rules
 * start null. The holder classes are inner, not static, so creating one needs an enclosing
 * DocumentSettings, as in settings.new Config().
 */
package app.docs.settings;

import app.docs.DocTypeHelper;
import app.sheet.model.ChartRange;

public abstract class DocumentSettings extends DocTypeHelper {
    public static volatile DocumentSettings instance;

    /**
     * Four numbered slots, each with a type code, a string value and a greaterOrEqual flag, plus
     * an icon type and two display flags.
     */
    public class ToolbarFlags {
        public int valueType3;
        public int valueType4;
        public int iconType;
        public int valueType2;
        public int valueType1;
        public boolean greaterOrEqual2;
        public boolean greaterOrEqual1;
        public boolean greaterOrEqual3;
        public boolean greaterOrEqual4;
        public boolean reverseOrder;
        public boolean showValue;
        public String value1 = "";
        public String value2 = "";
        public String value3 = "";
        public String value4 = "";
    }

    /**
     * Minimum and maximum each have a type code and a string value; the negative colours come with
     * flags that tie them to the positive ones.
     */
    public class DisplayOptions {
        public boolean gradient;
        public boolean drawBorder;
        public boolean rightToLeft;
        public boolean showValue;
        public int negativeFillColor;
        public int axisColor;
        public int negativeBorderColor;
        public boolean sameAsPositiveFill;
        public boolean sameAsPositiveBorder;
        public int minType;
        public int maxType;
        public int negativeAxisColor;
        public int axisType;
        public int fillColor;
        public int borderColor;
        public String minValue = "";
        public String maxValue = "";
    }

    /**
     * Minimum, midpoint and maximum each have a type, a string value and a colour.
     */
    public class PageSetup {
        public String minValue = "";
        public String midValue = "";
        public int minType;
        public int midType;
        public int maxType;
        public int minColor;
        public int midColor;
        public int maxColor;
        public String maxValue = "";
    }

    /**
     * rules starts null, and nothing here keeps ruleCount equal to rules.length.
     */
    public class Layout2 {
        public int ruleCount;
        public float scale;
        public Config[] rules = null;
    }

    public class Config {
        public boolean stopIfTrue;
        public String scope = "";
        public int ruleType;
        public ChartRange targetRange = new ChartRange();
        /**
         * The bundle object is created, but its three fields stay null until assigned, unlike the
         * other holders Config creates.
         */
        public SettingsBundle bundle = new SettingsBundle();
        public TextStyle containFormat = new TextStyle();
        public Toggles top10 = new Toggles();
        public StateFlags aboveAverage = new StateFlags();
        public Position dupUnique = new Position();
        public TextInfo2 expression = new TextInfo2();
    }

    public class Position {
        public int fillColor;
        public int textColor;
        public int borderColor;
    }

    public class SettingsBundle {
        public ToolbarFlags iconSet;
        public DisplayOptions dataBar;
        public PageSetup colorScale;
    }

    public class StateFlags {
        public boolean equalAverage;
        public int fillColor;
        public boolean aboveAverage;
        public int stdDev;
        public int borderColor;
        public int textColor;
    }

    public class TextInfo2 {
        public int textColor;
        public int fillColor;
        public int borderColor;
        public String text = "";
    }

    public class TextStyle {
        public int operatorType;
        public int fillColor;
        public int textColor;
        public int borderColor;
        public String formula1 = "";
        public String timePeriod = "";
        public String formula2 = "";
    }

    public class Toggles {
        public boolean percent;
        public boolean bottom;
        public int rank;
        public int borderColor;
        public int textColor;
        public int fillColor;
    }

    /**
     * Returned on its own, apart from getSettings; the shown code does not tie it to
     * Layout2.ruleCount.
     */
    public abstract int getRuleCount();

    public abstract Layout2 getSettings();

    /**
     * Uses the same double-checked locking on the volatile field as the other singletons in this
     * package.
     */
    public static DocumentSettings getInstance() {
        if (instance == null) {
            synchronized (DocumentSettings.class) {
                if (instance == null) {
                    instance = new DocumentSettingsImpl();
                }
            }
        }
        return instance;
    }
}
