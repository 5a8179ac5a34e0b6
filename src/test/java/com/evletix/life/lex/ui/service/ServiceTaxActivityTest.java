/*
 * Checks the two entries of the tax-benefit screen and the wizard button on its content page. Each
 * test logs in first because the screens read the current user, and the second test switches users
 * midway to reach the used-up branch.
 */
package com.evletix.life.lex.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evletix.life.lex.AppTestRunner;
import com.evletix.life.lex.Session;
import com.evletix.life.lex.cache.TpDataCache;
import com.evletix.life.lex.ui.webview.WebViewActivity;
import com.evletix.life.tpllex.R;
import com.evletix.tp.healthy.server.LxServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** 税优专享 and its 重疾国内 content page. */
@RunWith(AppTestRunner.class)
public class ServiceTaxActivityTest extends Session {

	@Test
	public void chronicCareAsksConsentThenOpensThePartnerPage() throws Exception {
		login("zhangsan");
		ServiceTaxActivity tax = start(ServiceTaxActivity.class);
		// The green entry asks for consent; confirming starts the web page with a code for the
		// user and sets the per-user preference flag.
		tax.findViewById(R.id.green).performClick();
		confirm();
		Intent web = awaitNext();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("url");
		assertTrue(url, url.contains("over_index.html?code="));
		// Adding 5 to the index of code= skips its five characters, leaving only the code.
		assertEquals("10001", LxServer.userForCode(url.substring(url.indexOf("code=") + 5)));
		assertTrue(tax.getSharedPreferences("tple_tple", 0).getBoolean("self_10001", false));

		tax.findViewById(R.id.blue).performClick();
		assertEquals(ServiceTaxContentActivity.class.getName(), awaitNext().getComponent().getClassName());
	}

	@Test
	public void theContentPageOpensTheWizardOrSaysUsedUp() throws Exception {
		login("zhangsan");
		ServiceTaxContentActivity content = start(ServiceTaxContentActivity.class);
		content.findViewById(R.id.icon_tplService_blue).performClick();
		assertEquals(ServiceAskForStartActivity.class.getName(), awaitNext().getComponent().getClassName());
		// Before the wizard starts, the chosen qualification, service S05, is placed in the shared
		// data cache.
		assertEquals("S05", TpDataCache.getDataCache().getQueryCustQualOut().getServiceId());

		// The second user has this service used up, so only a toast appears.
		login("lisi");
		content = start(ServiceTaxContentActivity.class);
		content.findViewById(R.id.icon_tplService_blue).performClick();
		awaitToast("该服务您已使用完！");
	}
}
