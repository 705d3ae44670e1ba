/*
 * Lets the user pick one of eleven slide layout templates. onCreate starts a polling timer when a
 * document handler exists, records whether it was launched from the PPT screen, builds the layout
 * and skips the choice for a zero-byte document. setupLayout picks a content view from the
 * document type and screen shape, creates the menu controller and wires the template views to a
 * touch listener that keeps only one template pressable at a time. onClick turns the tapped view
 * into a template number and either reopens PPTActivity with it or returns it as the activity
 * result.
 */
package app.slide.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import app.core.ui.ColorBitmapActivity;
import app.database.AppFeatures;
import app.document.toolbar.items.PenDrawController;
import app.document.toolbar.items.DialogType;
import app.docformat.OfficeFormat;
import app.res.IdRes;
import app.res.LayoutIds;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SlideLayoutImageView;
import com.privenex.office.evengine.E;
import ui.keyboard.DisplayUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SlideTemplateActivity extends ColorBitmapActivity implements E.EV_SLIDE_TEMPLATE_TYPE {

    /**
     * Read from the EV_DOCEXTENSION_TYPE extra with default 6; 5 selects the ppt layouts and 6
     * adds templates 03, 05, 08 and 09.
     */
    public int docType;
    /**
     * True when the intent's INTCMD extra is 1; the choice is then sent to a new PPTActivity
     * instead of being returned as a result.
     */
    public boolean launchedFromPpt = false;

    /**
     * Templates 03, 05, 08 and 09 are looked up only when docType is 6 and stay null otherwise;
     * setupLayout and setTemplatesEnabled both check docType before touching them.
     */
    public SlideLayoutImageView templateView01 = null;
    public SlideLayoutImageView templateView02 = null;
    public SlideLayoutImageView templateView03 = null;
    public SlideLayoutImageView templateView04 = null;
    public SlideLayoutImageView templateView05 = null;
    public SlideLayoutImageView templateView06 = null;
    public SlideLayoutImageView templateView07 = null;
    public SlideLayoutImageView templateView08 = null;
    public SlideLayoutImageView templateView09 = null;
    public SlideLayoutImageView templateView10 = null;
    public SlideLayoutImageView templateView11 = null;

    /**
     * Set from the zero_byte_ppt_document extra; when true, onCreate finishes the activity without
     * waiting for a choice.
     */
    public boolean zeroByteDocument;
    /**
     * Created with the activity on the main thread, so OfficePauseTask posts its lifecycle
     * callbacks through it to run there rather than on the Timer thread.
     */
    public Handler handler = new Handler();
    public TimerTask pollTask = null;
    private Timer polling = null;
    /**
     * Shared with OfficePauseTask, which flips it when the registry's activity count crosses 1, so
     * each pause or resume callback fires once per change.
     */
    public boolean paused = false;

    // 터치 이벤트
    public View.OnTouchListener templateTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent ev) {
            // Pressing one template disables all of them and then re-enables the pressed one, so
            // no other template can be started at the same time.
            if (ev.getAction() == MotionEvent.ACTION_DOWN)
            {
                // 다른 템플릿 누를수 없게
                setTemplatesEnabled(SlideTemplateActivity.this, false);

                view.setEnabled(true);
            }
            else if (ev.getAction() == MotionEvent.ACTION_UP) {

                Rect rect = new Rect();
                view.getDrawingRect(rect);

                // A release outside the pressed view re-enables all templates; a release inside
                // keeps the others disabled.
                if (!rect.contains((int)ev.getX(), (int)ev.getY())) {
                    // 다른 템플릿 누를수 있게
                    setTemplatesEnabled(SlideTemplateActivity.this, true);
                }
            }
            else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // 다른 템플릿 누를수 있게
                setTemplatesEnabled(SlideTemplateActivity.this, true);
            }
            // Returning false lets the view's own handling, such as click detection, still receive
            // the event.
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // The task first runs 500 ms after creation and then every 1000 ms; the null check keeps
        // it to one task per instance.
        if(AppFeatures.hasDocumentHandler() && pollTask == null)
        {
            pollTask = new OfficePauseTask(this);
            polling = new Timer();
            polling.schedule(pollTask, 500, 1000);
        }
        Intent intent = getIntent();
        if (intent.getIntExtra("INTCMD", -1) == 1) {
            launchedFromPpt = true;
        }

        // 최초의 레이아웃 설정
        setupLayout();

        // A zero-byte document gets no template choice: when launched from PPT it reopens
        // PPTActivity with template 1, and either way this activity finishes after setupLayout has
        // already run.
        zeroByteDocument = getIntent().getBooleanExtra("zero_byte_ppt_document", false);
        if(zeroByteDocument)
        {
            AppFeatures.Vendor vendor = AppFeatures.vendor;
            if (launchedFromPpt)
            {
                Intent sintent = new Intent(this, PPTActivity.class);
                // With overridePendingTransition(0, 0), the switch shows no animation.
                sintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // CLEAR_TOP brings back an existing PPTActivity in the task and removes the
                // activities above it.
                sintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sintent.putExtra("INTCMD", 1);
                sintent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
                sintent.putExtra("key_ppt_template", 1);
                startActivity(sintent);
                overridePendingTransition(0, 0);
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {

        // Releases the view tree from the window root found through the first template, if the
        // layout was set.
        View rootView = findViewById(IdRes.slide_layout_template01);
        if (rootView != null) DisplayUtil.releaseRootView(rootView.getRootView());

        // Cancelling the task and the Timer stops polling this activity after it is destroyed.
        if (AppFeatures.hasDocumentHandler() && pollTask != null) {
            pollTask.cancel();
        }
        if (polling != null) {
            polling.cancel();
        }

        super.onDestroy();
    }


    /**
     * 문서 형식과 화면 비율에 맞는 레이아웃을 설정하고 템플릿 뷰에 터치 listener 를 연결한다.
     */
    public final void setupLayout()
    {
        // Defaults to 6 when the extra is missing, which also enables the four extra templates.
        this.docType = getIntent().getIntExtra("EV_DOCEXTENSION_TYPE", 6);
        int widthDp = getResources().getConfiguration().screenWidthDp;
        int heightDp = getResources().getConfiguration().screenHeightDp;
        boolean isLarge ;
        // Width below 1.5 times height picks the portrait layout on API 24 and above: 800x600 dp
        // gives 800 < 900, portrait; 1280x720 dp gives 1280 >= 1080, landscape.
        if (widthDp < (heightDp * 1.5)) {


            isLarge = true;
        } else {
            isLarge = false;
        }
        // PPT 일경우
        if (docType == 5) {
            if (Build.VERSION.SDK_INT >= 24)
            {
                if (isLarge)
                {
                    setContentView(LayoutIds.slide_layout_portrait_ppt);
                }
                else
                {
                    setContentView(LayoutIds.slide_layout_landscape_ppt);
                }
            }
            else
            {
                // Below API 24 the orientation flag alone decides, so the same 800x600 dp
                // landscape screen gets the landscape layout here.
                Configuration config = getResources().getConfiguration();
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 가로모드
                    setContentView(LayoutIds.slide_layout_landscape_ppt);
                }
                else {
                    // 세로모드
                    setContentView(LayoutIds.slide_layout_portrait_ppt);
                }
            }
        }
        // PPT 가 아닐경우
        else
        {
            if (Build.VERSION.SDK_INT >= 24)
            {
                if (isLarge)
                {
                    setContentView(LayoutIds.slide_layout_portrait);
                }
                else
                {
                    setContentView(LayoutIds.slide_layout_landscape);
                }
            }
            else
            {
                Configuration config = getResources().getConfiguration();
                if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 가로모드
                    setContentView(LayoutIds.slide_layout_landscape);
                }
                else {
                    // 세로모드
                    setContentView(LayoutIds.slide_layout_portrait);
                }
            }
        }

        // 메뉴 구성 및 초기화
        menuController = new PenDrawController(this, null, DialogType.SLIDE_LAYOUT, OfficeFormat.eSlide);
        // A new PenDrawController is created on every setupLayout call, including the one made
        // from setWindowColor.
        menuController.show();

        // These seven templates are wired for every document type; the layout must contain them or
        // the setOnTouchListener calls below throw NullPointerException.
        templateView01 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template01);
        templateView02 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template02);
        templateView04 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template04);
        templateView06 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template06);
        templateView07 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template07);
        templateView10 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template10);
        templateView11 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template11);

        templateView01.setOnTouchListener(templateTouchListener);
        templateView02.setOnTouchListener(templateTouchListener);
        templateView04.setOnTouchListener(templateTouchListener);
        templateView06.setOnTouchListener(templateTouchListener);
        templateView07.setOnTouchListener(templateTouchListener);
        templateView10.setOnTouchListener(templateTouchListener);
        templateView11.setOnTouchListener(templateTouchListener);

        if (docType == 6)
        {
            templateView03 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template03);
            templateView05 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template05);
            templateView08 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template08);
            templateView09 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template09);

            templateView03.setOnTouchListener(templateTouchListener);
            templateView05.setOnTouchListener(templateTouchListener);
            templateView08.setOnTouchListener(templateTouchListener);
            templateView09.setOnTouchListener(templateTouchListener);
        }

        // Initial focus goes to the first template.
        templateView01.requestFocus();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        AppFeatures.Vendor vendor = AppFeatures.vendor;
    }

    public void onClick(View view)
    {
        int templateType;

        // Maps the tapped view to its template number, e.g. slide_layout_template07 gives 7; any
        // other id gives 0.
        if (view.getId() == IdRes.slide_layout_template01)
            templateType = 1;
        else if (view.getId() == IdRes.slide_layout_template02)
            templateType = 2;
        else if (view.getId() == IdRes.slide_layout_template03)
            templateType = 3;
        else if (view.getId() == IdRes.slide_layout_template04)
            templateType = 4;
        else if (view.getId() == IdRes.slide_layout_template05)
            templateType = 5;
        else if (view.getId() == IdRes.slide_layout_template06)
            templateType = 6;
        else if (view.getId() == IdRes.slide_layout_template07)
            templateType = 7;
        else if (view.getId() == IdRes.slide_layout_template08)
            templateType = 8;
        else if (view.getId() == IdRes.slide_layout_template09)
            templateType = 9;
        else if (view.getId() == IdRes.slide_layout_template10)
            templateType = 10;
        else if (view.getId() == IdRes.slide_layout_template11)
            templateType = 11;
        else
            templateType = 0;

        // From PPT, the number goes to PPTActivity as key_ppt_template along with the original
        // file name; otherwise it is put on the launching intent as TEMPLATE_TYPE and returned
        // with RESULT_OK. Both paths finish this activity.
        if (launchedFromPpt) {
            Intent intent = new Intent(SlideTemplateActivity.this, PPTActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("INTCMD", 1);
            intent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
            intent.putExtra("key_ppt_template", templateType);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
        else
        {
            Intent intent = getIntent();
            intent.putExtra("TEMPLATE_TYPE", templateType);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Used by the touch listener; calls setEnable on the seven templates every layout wires and,
     * for docType 6, on the other four.
     */
    public static void setTemplatesEnabled(SlideTemplateActivity Activity, boolean bEnable)
    {
        Activity.templateView01.setEnable(bEnable);
        Activity.templateView02.setEnable(bEnable);
        Activity.templateView04.setEnable(bEnable);
        Activity.templateView06.setEnable(bEnable);
        Activity.templateView07.setEnable(bEnable);
        Activity.templateView10.setEnable(bEnable);
        Activity.templateView11.setEnable(bEnable);

        if (Activity.docType == 6) {
            Activity.templateView03.setEnable(bEnable);
            Activity.templateView05.setEnable(bEnable);
            Activity.templateView08.setEnable(bEnable);
            Activity.templateView09.setEnable(bEnable);
        }
    }

    @Override
    public void setWindowColor(int penType) {
        // Rebuilds the whole layout through setupLayout, then passes the pen type to the new menu
        // controller and to the status bar color helper.
        setupLayout();

        if(menuController != null) {
            menuController.onPenModeChanged(penType);
        }
        DisplayUtil.setStatusBarColor(getWindow(), penType);
    }
}
