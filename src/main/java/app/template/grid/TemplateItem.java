/*
 * Holds one template's folder and file name, which joined with a slash key its thumbnail.
 */
package app.template.grid;

public class TemplateItem {
	public String folder = "";
	public String fileName = "";	
}
