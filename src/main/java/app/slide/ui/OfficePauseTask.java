package app.slide.ui;

import java.util.TimerTask;

import app.database.ActivityRegistry;
import office.viewer.AppState;

/**
 * SlideTemplateActivity 의 상태 체크 타이머.
 *
 * 동작:
 *   1. 액티비티 수 ≥ 1 이고 paused 이면 resume 콜백 후 paused 를 false 로.
 *   2. 액티비티 수 < 1 이고 paused 가 false 이면 pause 콜백 후 paused 를 true 로.
 *
 * Handler 를 통해 main thread 에서 콜백 실행.
 */
public class OfficePauseTask extends TimerTask {

    public final SlideTemplateActivity activity;

    public OfficePauseTask(SlideTemplateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Callbacks fire only on a change of state. paused is flipped here on the timer thread,
        // while the listener call runs later on the handler's thread.
        if(ActivityRegistry.getInstance().getActivityCount()>=1)
        {
            if(activity.paused)
            {

                activity.handler.post(new Runnable(){
                    public void run()
                    {
                        AppState appState= AppState.getInstance();
                        // No callback is made when no office listener is registered, but paused
                        // still flips.
                        if(appState.registry.officeLifecycle!=null)
                            AppState.getInstance().registry.officeLifecycle.onOfficeResume();
                    }
                });
                activity.paused=false;
            }
        }
        else if(!activity.paused)
        {
            activity.handler.post(new Runnable(){
                public void run()
                {
                    AppState appState= AppState.getInstance();
                    if(appState.registry.officeLifecycle!=null)
                        AppState.getInstance().registry.officeLifecycle.onOfficePause();
                }
            });
            activity.paused=true;
        }
    }
}
