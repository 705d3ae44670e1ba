package com.dalrinex.m.usage;

import static org.junit.Assert.assertEquals;

import com.dalrinex.m.web.policy.DomainPolicy;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebLogJSONManagerTest {
	/** An entry names the server's address as its url and the policy's root domain as its domain policy. */
	@Test
	public void usageEntryNamesThePolicysDomain() throws Exception {
		DomainPolicy policy = new DomainPolicy();
		policy.setRootDomainId("dalrinex");
		policy.setRootUrl("http://127.0.0.1:8080");
		WebLogJSONManager log = new WebLogJSONManager(null, policy);

		log.addUsageLog(WebLogJSONManager.ACTION_ACCESS, true, new Date(), null, null);

		assertEquals("http://127.0.0.1:8080", log.mUsageArray.getJSONObject(0).getString("url"));
		assertEquals("dalrinex", log.mUsageArray.getJSONObject(0).getString("domainPolicy"));
	}
}
