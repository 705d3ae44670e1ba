package gardevio;

public class GardeVioControlImpl extends GardeVioControl {
    @Override
    public void setGardeVioVisible(boolean bShow, boolean bAlways) {
        // ISetGardeVioShow is called only when the pen draw frame is in the opposite state to the
        // one requested.
        if ( bShow ) {
            if ( evInterface.IsPenDrawFrameShow() == false )
                evInterface.ISetGardeVioShow( 1, bAlways ? 1 : 0 );
        } else {
            if ( evInterface.IsPenDrawFrameShow() == true )
                evInterface.ISetGardeVioShow( 0, bAlways ? 1 : 0 );
        }
    }
}
