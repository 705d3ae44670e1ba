/*
 * Keeps one boolean per policy tag name telling whether the parser is inside that element, and
 * names the elements and attributes of the policy XML. DomainPolicyHandler calls doProcessTag with
 * true on each start tag and false on each end tag. It then reads combinations of flags, such as
 * isWATERMARK_GROUP with isWATERMARKS, to decide where text belongs. The only state is these
 * public flags, and the handler makes a new instance per parse. Unknown tag names leave every flag
 * as it is.
 */
package com.dalrinex.m.web.policy;

/**
 * <pre>
 * file:DomainPolicyXmlChecker.java
 * desc: checker class for DomainPolicyHandler.
 * </pre>
 */
public class DomainPolicyXmlChecker {
	/**
	 * Element names, compared exactly and case-sensitively against the SAX local name in
	 * doProcessTag.
	 */
	public static final String DomainPolicy = "DomainPolicy";
	public static final String AUTHENTICATION = "AUTHENTICATION";

	public static final String STATUS = "STATUS";
	public static final String CODE = "CODE";
	public static final String MESSAGE = "MESSAGE";
	public static final String URL = "URL";
	public static final String WEB_USAGE = "WEB_USAGE";
	public static final String WEB_SECURITY_POLICY = "WEB_SECURITY_POLICY";

	public static final String WATERMARK_GROUP = "WATERMARK_GROUP";
	public static final String WATERMARKS = "WATERMARKS";
	public static final String WATERMARK = "WATERMARK";
	public static final String DIGEST = "DIGEST";
	public static final String ALGORITHM = "ALGORITHM";
	public static final String VALUE = "VALUE";
	public static final String IMAGEDATA = "IMAGEDATA";

	/**
	 * VALUE is shared by DIGEST and SIGNATURE, so isVALUE has to be read together with isDIGEST or
	 * isSIGNATURE.
	 */
	public static final String SIGNATURE = "SIGNATURE";
	public static final String ID = "ID";

	public static final String WebPolicy = "WebPolicy";

	/**
	 * Location policy tags; doProcessTag tracks them, but toString leaves their flags out.
	 */
	public static final String LOCATION_BASED_POLICY = "LOCATION_BASED_POLICY";
	public static final String LOCATION = "LOCATION";
	public static final String LAT = "LAT";
	public static final String LNG = "LNG";
	public static final String RADIUS = "RADIUS";

	/**
	 * Login, web access and screen capture tags, tracked like the rest but not read by
	 * DomainPolicyHandler.
	 */
	public static final String LOGIN = "LOGIN";
	public static final String WEB_ACCESS = "WEB_ACCESS";
	public static final String SCREENCAPTURE = "SCREENCAPTURE";
	/**
	 * ROOTEDDEVICE and USB have no flag; doProcessTag ignores these tags as it does any unknown
	 * name.
	 */
	public static final String ROOTEDDEVICE = "ROOTEDDEVICE";
	public static final String USB = "USB";

	/** 워터마크 타입 */
	public static final String WM_TYPE = "type";
	/** 워터마크 포지션 */
	public static final String WM_POSITION = "position";
	/** 워터마크 정렬 */
	public static final String WM_ALIGN = "align";

	/** 워터마크 투명도 */
	public static final String WM_TRANSPARENCY = "transparency";
	/** 이미지 워터마크 이미지 타입 */
	public static final String WM_IMGTYPE = "imagetype";
	/** 워터마크 사이즈 */
	public static final String WM_SIZE = "size";
	/** 워터마크 ID */
	public static final String WM_ID = "id";

	/**
	 * One flag per tracked tag, true between its start and end tag. A flag is not a depth count,
	 * so a same-name tag nested inside another would clear it on its own end.
	 */
	public boolean isDomainPolicy;
	public boolean isSTATUS;
	public boolean isCODE;
	public boolean isMESSAGE;
	public boolean isURL;
	public boolean isWEB_USAGE;
	public boolean isWEB_SECURITY_POLICY;
	public boolean isAUTHENTICATION;
	public boolean isWATERMARK_GROUP;
	public boolean isWATERMARKS;
	public boolean isWATERMARK;
	public boolean isDIGEST;
	public boolean isALGORITHM;
	public boolean isVALUE;
	public boolean isIMAGEDATA;
	public boolean isSIGNATURE;
	public boolean isID;

	public boolean isWebPolicy;
	
	public boolean isLOGIN;
	public boolean isWEB_ACCESS;
	public boolean isSCREENCAPTURE;

	public boolean isLOCATION_BASED_POLICY;
	public boolean isLOCATION;
	public boolean isLAT;
	public boolean isLNG;
	public boolean isRADIUS;
	
	/**
	 * All flags start false, so a new checker reports no open tags.
	 */
	public DomainPolicyXmlChecker() {
	}

	/**
	 * <pre>
	 * desc: mark the given tag as entered or left.
	 * </pre>
	 * 
	 * @param tag
	 * @param isStart
	 */
	public void doProcessTag(String tag, boolean isStart) {
		// Sets only the flag of the given tag and leaves all others alone. Example:
		// doProcessTag("CODE", true) inside STATUS keeps isSTATUS true, so both are true until
		// </CODE>. Names outside the list change nothing.
		if (tag.equals(DomainPolicy)) {
			isDomainPolicy = isStart;
		} else if (tag.equals(STATUS)) {
			isSTATUS = isStart;
		} else if (tag.equals(CODE)) {
			isCODE = isStart;
		} else if (tag.equals(MESSAGE)) {
			isMESSAGE = isStart;
		} else if (tag.equals(URL)) {
			isURL = isStart;
		} else if (tag.equals(WEB_USAGE)) {
			isWEB_USAGE = isStart;
		} else if (tag.equals(WEB_SECURITY_POLICY)) {
			isWEB_SECURITY_POLICY = isStart;
		} else if (tag.equals(AUTHENTICATION)) {
			isAUTHENTICATION = isStart;
		} else if (tag.equals(WATERMARKS)) {
			isWATERMARKS = isStart;
		} else if (tag.equals(WATERMARK)) {
			isWATERMARK = isStart;
		} else if (tag.equals(DIGEST)) {
			isDIGEST = isStart;
		} else if (tag.equals(ALGORITHM)) {
			isALGORITHM = isStart;
		} else if (tag.equals(VALUE)) {
			isVALUE = isStart;
		} else if (tag.equals(IMAGEDATA)) {
			isIMAGEDATA = isStart;
		} else if (tag.equals(SIGNATURE)) {
			isSIGNATURE = isStart;
		} else if (tag.equals(ID)) {
			isID = isStart;
		} else if (tag.equals(LOGIN)) {
			isLOGIN = isStart;
		} else if (tag.equals(WEB_ACCESS)) {
			isWEB_ACCESS = isStart;
		} else if (tag.equals(SCREENCAPTURE)) {
			isSCREENCAPTURE = isStart;
		} else if (tag.equals(WebPolicy)) {
			isWebPolicy = isStart;
		} else if (tag.equals(WATERMARK_GROUP)) {
			// The order of this chain does not matter, since each test is an exact match against a
			// distinct name.
			isWATERMARK_GROUP = isStart;
		} else if (tag.equals(LOCATION_BASED_POLICY)) {
			isLOCATION_BASED_POLICY = isStart;
		} else if (tag.equals(LOCATION)) {
			isLOCATION = isStart;
		} else if (tag.equals(LAT)) {
			isLAT = isStart;
		} else if (tag.equals(LNG)) {
			isLNG = isStart;
		} else if (tag.equals(RADIUS)) {
			isRADIUS = isStart;
		}
	}

	public void exitTag(String tag) {

	}

	/**
	 * Lists the flags from isDomainPolicy through isSCREENCAPTURE in declaration order, for
	 * logging the parse state.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DomainPolicyXmlChecker [isDomainPolicy=");
		builder.append(isDomainPolicy);
		builder.append(", isSTATUS=");
		builder.append(isSTATUS);
		builder.append(", isCODE=");
		builder.append(isCODE);
		builder.append(", isMESSAGE=");
		builder.append(isMESSAGE);
		builder.append(", isURL=");
		builder.append(isURL);
		builder.append(", isWEB_USAGE=");
		builder.append(isWEB_USAGE);
		builder.append(", isWEB_SECURITY_POLICY=");
		builder.append(isWEB_SECURITY_POLICY);
		builder.append(", isAUTHENTICATION=");
		builder.append(isAUTHENTICATION);
		builder.append(", isWATERMARK_GROUP=");
		builder.append(isWATERMARK_GROUP);
		builder.append(", isWATERMARKS=");
		builder.append(isWATERMARKS);
		builder.append(", isWATERMARK=");
		builder.append(isWATERMARK);
		builder.append(", isDIGEST=");
		builder.append(isDIGEST);
		builder.append(", isALGORITHM=");
		builder.append(isALGORITHM);
		builder.append(", isVALUE=");
		builder.append(isVALUE);
		builder.append(", isIMAGEDATA=");
		builder.append(isIMAGEDATA);
		builder.append(", isSIGNATURE=");
		builder.append(isSIGNATURE);
		builder.append(", isID=");
		builder.append(isID);
		
		builder.append(", isWebPolicy=");
		builder.append(isWebPolicy);
		builder.append(", isLOGIN=");
		builder.append(isLOGIN);
		builder.append(", isWEB_ACCESS=");
		builder.append(isWEB_ACCESS);
		builder.append(", isSCREENCAPTURE=");
		builder
				.append(isSCREENCAPTURE);		
		builder.append("]");
		return builder.toString();
	}
	
	/**
	 * Attribute names rather than element names, spelled as in the XML, hyphens included, such as
	 * usage-log-enable.
	 */
	public static final String version = "version";
    public static final String until = "until";
    public static final String required = "required";//auth
    public static final String usage_log_enable = "usage-log-enable";
    public static final String connect_enable = "connect-enable";
    public static final String web_use_enable  = "web-use-enable";
    public static final String timeout = "timeout";
    public static final String accessable = "accessable";
    public static final String allowuser  = "allowuser";
    public static final String image_log_enable  = "image-log-enable";
    public static final String access_log_enable  = "access-log-enable";
    public static final String type  = "type";
    public static final String isAllowAutoLogin  = "isAllowAutoLogin";
    public static final String autoLoginPeriod  = "autoLoginPeriod";
    public static final String prevent = "prevent";

}
