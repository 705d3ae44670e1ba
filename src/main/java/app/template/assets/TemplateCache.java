/*
 * Builds a map from template asset paths to thumbnail drawable ids and lists the template file
 * names under the docx, xlsx and pptx asset folders. Everything is stored in static fields, so
 * readers such as the grid adapter use TemplateCache.templateIds directly once an instance has
 * been created. getInstance creates the shared instance lazily. Constructing another instance
 * rebuilds the map and replaces the arrays for every reader.
 */
package app.template.assets;

import app.ui.style.UiUtils;

import android.content.Context;
import android.content.res.AssetManager;

import app.core.res.DrawableIds;

import java.io.IOException;
import java.util.HashMap;

public class TemplateCache {
	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * partly built instance.
	 */
	public static volatile TemplateCache instance = null;
	
	public static HashMap<String, Integer> templateIds;
	public static String[] docxNames;
	public static String[] xlsxNames;
	public static String[] pptxNames;


    public static final int blankTemplate = DrawableIds.fm_template_blank;
    public static final int blankPptxTemplate = DrawableIds.fm_template_pptx_blank;
	
	public static final int docxLetter = DrawableIds.fm_template_docx_01; 
	public static final int docxMinutes = DrawableIds.fm_template_docx_02; 
	public static final int docxRecipe = DrawableIds.fm_template_docx_03;
	public static final int docxReport = DrawableIds.fm_template_docx_04; 
	public static final int docxOfficialDocument = DrawableIds.fm_template_docx_05; 
	public static final int docxNewsletter = DrawableIds.fm_template_docx_06;
	public static final int docxResume = DrawableIds.fm_template_docx_07;

	public static final int xlsxBreakEven = DrawableIds.fm_template_xlsx_01; 
	public static final int xlsxBudgetPlanner = DrawableIds.fm_template_xlsx_02; 
	public static final int xlsxChart = DrawableIds.fm_template_xlsx_03; 
	public static final int xlsxLoanCalculator = DrawableIds.fm_template_xlsx_04;
	public static final int xlsxMeetingAnnouncement = DrawableIds.fm_template_xlsx_05; 
	public static final int xlsxReport= DrawableIds.fm_template_xlsx_06; 
	public static final int xlsxTripItinerary= DrawableIds.fm_template_xlsx_07; 
	
	public static final int pptxInterior = DrawableIds.fm_template_pptx_01; 
	public static final int pptxRecipe = DrawableIds.fm_template_pptx_02; 
	public static final int pptxBusinessPlan = DrawableIds.fm_template_pptx_03; 
	public static final int pptxChartStyle = DrawableIds.fm_template_pptx_04; 
	public static final int pptxResearchPaper = DrawableIds.fm_template_pptx_05;
	public static final int pptxProposal = DrawableIds.fm_template_pptx_06; 
	public static final int pptxMarketing = DrawableIds.fm_template_pptx_07; 
	
	/**
	 * Only the first call's context is used. Later calls return the existing instance and ignore
	 * their argument.
	 */
	public static TemplateCache getInstance(Context knot) {
		if(instance==null) {
			synchronized (TemplateCache.class) {
				if (instance==null) {
					instance = new TemplateCache(knot);			
				}	
			}
		}
		return instance;
	}

	public TemplateCache(Context knot) {
		templateIds = new HashMap<String, Integer>();
		// Keys are the folder and file name joined by a slash. The blank entries use the bare name
		// Blank with no extension. docx and xlsx share one blank thumbnail, while pptx has its
		// own.
		templateIds.put("docx/Blank", blankTemplate);
		templateIds.put("docx/eng/Letter.docx", docxLetter);
		templateIds.put("docx/eng/Minutes.docx", docxMinutes);	
		templateIds.put("docx/eng/Recipe.docx", docxRecipe);			
		templateIds.put("docx/eng/Report.docx", docxReport);			
		templateIds.put("docx/eng/Official document.docx", docxOfficialDocument);		 				
		templateIds.put("docx/eng/News letter.docx", docxNewsletter);			
		templateIds.put("docx/eng/Resume.docx", docxResume);		
		templateIds.put("xlsx/Blank", blankTemplate);		
		templateIds.put("xlsx/eng/Budget Planner.xlsx", xlsxBudgetPlanner);					
		templateIds.put("xlsx/eng/Break-even point.xlsx", xlsxBreakEven);			
		templateIds.put("xlsx/eng/Chart.xlsx", xlsxChart);			
		templateIds.put("xlsx/eng/Loan Calculator.xlsx", xlsxLoanCalculator);			
		templateIds.put("xlsx/eng/Meeting announcement.xlsx", xlsxMeetingAnnouncement);		
		templateIds.put("xlsx/eng/Report.xlsx", xlsxReport);			
		templateIds.put("xlsx/eng/Trip Itinerary.xlsx", xlsxTripItinerary);						 
		
		templateIds.put("pptx/Blank", blankPptxTemplate);		
		templateIds.put("pptx/eng/Interior.pptx", pptxInterior);			
		templateIds.put("pptx/eng/Recipe.pptx", pptxRecipe);
		templateIds.put("pptx/eng/Business Plan.pptx", pptxBusinessPlan);			
		templateIds.put("pptx/eng/Chart style.pptx", pptxChartStyle);			
		templateIds.put("pptx/eng/Research paper.pptx", pptxResearchPaper);			
		templateIds.put("pptx/eng/Proposal.pptx", pptxProposal);		
		templateIds.put("pptx/eng/Marketing.pptx", pptxMarketing);		

		// Each array holds the entry names of one format's eng asset folder.
		AssetManager assetManager = knot.getResources().getAssets();
		try {
			docxNames = assetManager.list("docx/eng");
	    	xlsxNames = assetManager.list("xlsx/eng");
	    	pptxNames = assetManager.list("pptx/eng");
		} catch (IOException e) {
			UiUtils.logStackTrace(e.getStackTrace());
		}
	}
}
