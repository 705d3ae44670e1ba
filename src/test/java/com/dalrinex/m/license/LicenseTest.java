package com.dalrinex.m.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LicenseTest {
	static final long DAY = 86400000L;

	static String at(long offset) {
		SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(System.currentTimeMillis() + offset));
	}

	static License licence(String type, long until, long from, long to) throws Exception {
		return new License(("<License type=\"" + type + "\" version=\"2.5\" result=\"success\" until=\"" + at(until)
				+ "\"><VIEW><ACCESS><TIME><FROM>" + at(from) + "</FROM><UNTIL>" + at(to) + "</UNTIL></TIME></ACCESS></VIEW>"
				+ "<SIGNATURE><VALUE>AA==</VALUE></SIGNATURE></License>").getBytes());
	}

	@Test
	public void licenceHoldsOnlyWithinItsWindow() throws Exception {
		assertTrue(licence("off-line", -DAY, -DAY, DAY).checkLicense());
		assertFalse(licence("on-line", -DAY, -DAY, DAY).checkLicense());
		try {
			licence("off-line", DAY, -2 * DAY, -DAY).checkLicense();
			fail("expired licence held");
		} catch (ExpiredLicenseException expected) {
		}
		try {
			licence("on-line", DAY, DAY, 2 * DAY).checkLicense();
			fail("licence held before its start");
		} catch (NotStartedLicenseException expected) {
		}
	}
}
