package app.edit.layout;

/**
 * Holds two corner points as given; nothing requires the start to come before the end on either
 * axis.
 */
public class Span{

    //======================================================="
    //       V A R I A B L E  &  C O N S T A N T                                            "
    //======================================================="
    /** 시작 x */
    public int startX = 0;

    /** 시작 y */
    public int startY = 0;

    /** 끝 x */
    public int endX = 0;

    /** 끝 y */
    public int endY = 0;

    //======================================================="
    //       C O N S T R U C T O R                                                                    "
    //======================================================="
    public Span(){
        // Repeats the field initializers, so a no-argument Span is always all zeros.
        startX = 0;
        startY = 0;
        endX = 0;
        endY = 0;
    }

    /**
     * Stores the four values unchanged, without swapping or clamping.
     */
    public Span(int startX, int startY, int endX, int endY){
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
}
